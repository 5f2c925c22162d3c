/*
 * Gateway for the custom_urls table, where map entries are grouped under a shared key. update
 * turns the models into rows tagged with that key. It then syncs them inside one transaction: it
 * inserts or updates entries by name, refreshes changed image lists, and deletes stored entries
 * for the key that the new list no longer names.
 */
package mcpe.minecraft.stoke.stokedatabase.gateways;

import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mcpe.minecraft.stoke.stokedatabase.entities.StokeSqlMap;
import mcpe.minecraft.stoke.stokedatamodel.StokeMapModel;
import mcpe.minecraft.stoke.stokehelpers.StokeStringHelper;

public class StokeGatewayCustomUrls extends StokeGatewayMapsBase {

    public static final String TABLE_NAME = "custom_urls";

    public StokeGatewayCustomUrls(SQLiteDatabase database) {
        super(database);
    }

    public int update(List<StokeMapModel> list, String sharedKey) {
        return updateSqlList(mapModelsToSql(list, sharedKey), sharedKey);
    }

    public int updateSqlList(List<StokeSqlMap> list, String sharedKey) {
        database.beginTransaction();
        int insertCount = 0;
        try {
            // The stored entries are read before any insert, so rows added in this call are never
            // candidates for the deletion pass.
            List<StokeSqlMap> currentEntries = getEntriesByKey(sharedKey);
            Set<Long> receivedIds = new HashSet<>();

            // Items are processed from last to first; items whose name has no characters are
            // skipped entirely.
            for (int i = list.size()-1; i>=0; i--) {
                StokeSqlMap item = list.get(i);
                if (StokeStringHelper.hasChars(item.getName())) {
                    // A stored entry with the same name has its id kept, so the deletion pass
                    // spares it; its image list is rewritten only when the text differs.
                    StokeSqlMap entryWithSameName = getEntryByName(item.getName());

                    if (entryWithSameName != null) {
                        receivedIds.add(entryWithSameName.getId());
                        if (!entryWithSameName.getImagesListString().equals(item.getImagesListString())) {
                            entryWithSameName.setImagesListString(item.getImagesListString());
                            updateEntry(entryWithSameName, entryWithSameName.getId());
                        }

                    }

                    // The counter goes up whenever update returns a positive id. Example: stored A
                    // and B under the key, received A and C: B is deleted, and the count covers
                    // the positive ids returned for A and C.
                    long id = update(item);

                    if (id > 0) {
                        insertCount++;
                    }
                }
            }

            // Remove stored entries for this key that were not matched by name in the new list
            for (StokeSqlMap oldItem : currentEntries) {
                if (!receivedIds.contains(oldItem.getId())) {
                    deleteFromDatabase(DEFAULT_TABLE_KEY_ID, String.valueOf(oldItem.getId()));
                }
            }
            // Without this call, endTransaction would roll back every insert, update and delete
            // made above.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception, finally still runs endTransaction; the transaction is rolled back
            // because it was never marked successful, and the caller gets -1.
            return -1;
        } finally {
            database.endTransaction();
        }
        return insertCount;
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected String getTag() {
        return "StokeGatewayCustomUrls";
    }
}
