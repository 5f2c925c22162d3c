/*
 * Opens, creates and upgrades the app's single SQLite content database, and sends every read and
 * write to a gateway object for one table. onCreate builds eleven tables, one createTable call per
 * gateway. onUpgrade runs the version-gated schema steps and then adds three columns to every
 * table. Most public methods build a gateway by reflection from a class that has a constructor
 * taking a SQLiteDatabase, then delegate loading, saving or unlocking to it. The availability
 * checks report whether a table holds at least one row.
 */
package mcpe.minecraft.stoke.stokedatabase;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.List;

import mcpe.minecraft.stoke.stokedatabase.gateways.StokeGatewayAddons;
import mcpe.minecraft.stoke.stokedatabase.gateways.StokeGatewayAddonsUi;
import mcpe.minecraft.stoke.stokedatabase.gateways.StokeGatewayAllMaps;
import mcpe.minecraft.stoke.stokedatabase.gateways.StokeGatewayCustomUrls;
import mcpe.minecraft.stoke.stokedatabase.gateways.StokeGatewayExclusiveMaps;
import mcpe.minecraft.stoke.stokedatabase.gateways.StokeGatewayMapsBase;
import mcpe.minecraft.stoke.stokedatabase.gateways.StokeGatewayRussianMaps;
import mcpe.minecraft.stoke.stokedatabase.gateways.StokeGatewayShaders;
import mcpe.minecraft.stoke.stokedatabase.gateways.StokeGatewaySkinPacks;
import mcpe.minecraft.stoke.stokedatabase.gateways.StokeGatewaySkins;
import mcpe.minecraft.stoke.stokedatabase.gateways.StokeGatewayTextures;
import mcpe.minecraft.stoke.stokedatabase.gateways.StokeGatewayTop10Maps;
import mcpe.minecraft.stoke.stokedatamodel.StokeMapModel;
import mcpe.minecraft.stoke.stokehelpers.StokeEnums;

public class StokeDatabaseHelper extends SQLiteOpenHelper {

    public static final long EMPTY_ID = -1L;

    private static final String TAG = "StokeDatabaseHelper";

    /**
     * Schema versions at which an upgrade step applies: a step runs when the stored version is
     * below its threshold and the target version is at or above it.
     */
    private static final int RECREATE_ALL = 3;
    private static final int ADD_IMAGES_AND_CUSTOM_KEYS = 4;
    private static final int ADD_TAGS_AND_VERSIONS_KEYS = 5;

    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on existing installs; any stored
     * version below 6 also goes through addNewColumns.
     */
    private static final int DATABASE_VERSION = 6;
    private static final String DATABASE_NAME = "mcpe_master_database.db";
    /**
     * Created on the first call to shared(Context) and reused after that.
     */
    private static StokeDatabaseHelper shared;

    /**
     * Gives the order of the drop and alter loops; custom_urls is in the list, so loops that must
     * not touch it skip it by name.
     */
    private List<String> allTablesList = Arrays.asList(
            StokeGatewayAllMaps.TABLE_NAME,
            StokeGatewayTop10Maps.TABLE_NAME,
            StokeGatewayAddons.TABLE_NAME,
            StokeGatewayAddonsUi.TABLE_NAME,
            StokeGatewayTextures.TABLE_NAME,
            StokeGatewayShaders.TABLE_NAME,
            StokeGatewaySkins.TABLE_NAME,
            StokeGatewaySkinPacks.TABLE_NAME,
            StokeGatewayExclusiveMaps.TABLE_NAME,
            StokeGatewayRussianMaps.TABLE_NAME,
            StokeGatewayCustomUrls.TABLE_NAME
    );

    private StokeDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Returns the same instance on every call; the context passed on later calls is ignored.
     */
    public static StokeDatabaseHelper shared(Context context) {
        if (shared == null) {
            shared = new StokeDatabaseHelper(context);
        }
        return shared;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // One try block covers all calls, so if one createTable throws, the tables after it are
        // not created and the failure is only printed.
        try {
            new StokeGatewayRussianMaps(db).createTable();
            new StokeGatewayAllMaps(db).createTable();
            new StokeGatewayTop10Maps(db).createTable();
            new StokeGatewayAddons(db).createTable();
            new StokeGatewayAddonsUi(db).createTable();
            new StokeGatewaySkins(db).createTable();
            new StokeGatewaySkinPacks(db).createTable();
            new StokeGatewayTextures(db).createTable();
            new StokeGatewayShaders(db).createTable();
            new StokeGatewayExclusiveMaps(db).createTable();
            new StokeGatewayCustomUrls(db).createTable();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The versioned steps in upgradeDatabase run first, then the three columns are added.
        if (oldVersion < DATABASE_VERSION) {
            // A table whose ALTER TABLE fails (e.g. a column it already has) is logged and skipped
            // inside addNewColumns, so the remaining tables are still altered.
            try {
                // Example: upgrading from version 4 to 6 runs only the version-5 step, then
                // addNewColumns; from version 2, all three steps run.
                upgradeDatabase(db, oldVersion, newVersion);
                addNewColumns(db);
            } catch (Exception e) {
                // If upgradeDatabase throws, addNewColumns is skipped for this upgrade, because
                // the exception leaves the try block first.
                Log.e(TAG, "Error upgrading database: ", e);
            }
        }
    }

    /**
     * Issues one ALTER step per table and catches SQLException for each table on its own, so one
     * failing table does not stop the rest.
     */
    private void addNewColumns(SQLiteDatabase db) {
        for (String table : allTablesList) {
            try {
                StokeGatewayMapsBase.addAuthorTiktokAndExperimental(table, db);
            } catch (SQLException e) {
                Log.e(TAG, "Error upgrading table " + table + ": ", e);
            }
        }
    }



    /**
     * The checks run in ascending order, so a database several versions behind gets every step it
     * missed, oldest first.
     */
    private void upgradeDatabase(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < RECREATE_ALL && newVersion >= RECREATE_ALL) {
            recreate(db);
        }

        if (oldVersion < ADD_IMAGES_AND_CUSTOM_KEYS && newVersion >= ADD_IMAGES_AND_CUSTOM_KEYS) {
            addImagesAndCustomKey(db);
        }

        if (oldVersion < ADD_TAGS_AND_VERSIONS_KEYS && newVersion >= ADD_TAGS_AND_VERSIONS_KEYS) {
            addTagsAndVersionsKey(db);
        }
    }

    /**
     * custom_urls is not altered here because it is created by the createTable call right after
     * the loop.
     */
    private void addImagesAndCustomKey(SQLiteDatabase db) {
        for (String table : allTablesList) {
            if (!table.equals(StokeGatewayCustomUrls.TABLE_NAME))
                StokeGatewayMapsBase.addCustomKeyAndImagesList(table, db);
        }
        StokeGatewayCustomUrls gatewayCustomUrls = new StokeGatewayCustomUrls(db);
        gatewayCustomUrls.createTable();
    }

    private void addTagsAndVersionsKey(SQLiteDatabase db) {
        for (String table : allTablesList) {
            if (!table.equals(StokeGatewayCustomUrls.TABLE_NAME))
                StokeGatewayMapsBase.addSupportedVersionsAndTags(table, db);
        }

    }

    /**
     * Every table in allTablesList is dropped with its data, then rebuilt through onCreate.
     */
    private void recreate(SQLiteDatabase db) {
        dropAllTables(db);
        onCreate(db);
    }

    /**
     * The table name is joined into the SQL text; callers pass only the constant names from
     * allTablesList.
     */
    private static String dropTableQuery(String tableName) {
        return "DROP TABLE IF EXISTS " + tableName;
    }

    private void dropAllTables(SQLiteDatabase db) {
        for (String table : allTablesList) {
            db.execSQL(dropTableQuery(table));
        }
    }

    /**
     * gatewayClass needs a public constructor taking SQLiteDatabase; reflection failures are
     * thrown to the caller, and a class that is not a StokeGatewayMapsBase gives 0.
     */
    public int saveMaps(List<StokeMapModel> list, Class gatewayClass) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
        Object gateway = gatewayClass.getConstructor(SQLiteDatabase.class).newInstance(getWritableDatabase());
        if (gateway instanceof StokeGatewayMapsBase) {
            return ((StokeGatewayMapsBase) gateway).update(list);
        }

        return 0;
    }

    /**
     * The gateway class comes from the download type; null is returned when that class is not a
     * StokeGatewayMapsBase.
     */
    public List<StokeMapModel> loadMaps(StokeEnums.DownloadFileType type) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
        Object gateway = type.getGatewayClass().getConstructor(SQLiteDatabase.class).newInstance(getReadableDatabase());
        if (gateway instanceof StokeGatewayMapsBase) {
            return ((StokeGatewayMapsBase) gateway).getAllEntriesList(type);
        }
        return null;
    }


    /**
     * Gives null after printing the stack trace when reflection fails or the class is not a maps
     * gateway, so each caller must check for null.
     */
    private StokeGatewayMapsBase getGateway(StokeEnums.DownloadFileType type) {
        try {
            Object gateway = type.getGatewayClass().getConstructor(SQLiteDatabase.class).newInstance(getReadableDatabase());
            if (gateway instanceof StokeGatewayMapsBase) {
                return (StokeGatewayMapsBase) gateway;
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when no gateway could be built for the type.
     */
    public List<StokeMapModel> loadMapsFiltered(StokeEnums.DownloadFileType type, final String filterString,
                                                final int topRange, List<String> tags) {

        StokeGatewayMapsBase gateway = getGateway(type);
        if (gateway != null) {
            return gateway.getFilteredEntriesList(type, filterString, topRange, tags);
        }
        return null;
    }


    public List<StokeMapModel> loadMapsFilteredByCursor(StokeEnums.DownloadFileType type, List<String> tags) {
        StokeGatewayMapsBase gateway = getGateway(type);
        if (gateway != null) {
            return gateway.getTagsFilteredEntriesList(type, tags);
        }
        return null;
    }

    /**
     * Always reads the custom_urls table and labels the results with the MAPS download type.
     */
    public List<StokeMapModel> loadCustomKeyMaps(String key) {
        return new StokeGatewayCustomUrls(getReadableDatabase()).getAllEntriesListByKey(key, StokeEnums.DownloadFileType.MAPS);
    }

    /**
     * Custom-key maps go to the custom_urls table whatever their download type; for other maps, a
     * result above zero from unlock counts as success.
     */
    public boolean unlockMap(StokeMapModel map) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
        if (map.isCustomKey()) {
            return unlockCustomKeyMap(map);
        }
        Object gateway = map.getDownloadFileType().getGatewayClass().getConstructor(SQLiteDatabase.class).newInstance(getWritableDatabase());
        if (gateway instanceof StokeGatewayMapsBase) {
            long result = ((StokeGatewayMapsBase) gateway).unlock(map);
            return result > 0;
        }
        return false;
    }

    public boolean unlockCustomKeyMap(StokeMapModel map) {
        StokeGatewayCustomUrls customUrls = new StokeGatewayCustomUrls(getWritableDatabase());
        long result = customUrls.unlock(map);
        return result > 0;
    }

    public int saveCustomKeyMaps(List<StokeMapModel> entries, String sharedKey) {
        StokeGatewayCustomUrls customUrls = new StokeGatewayCustomUrls(getWritableDatabase());
        return customUrls.update(entries, sharedKey);
    }

    /**
     * The table name is joined into the query, and LIMIT 1 stops at the first row. A missing table
     * or any other error is logged and gives false. The finally block closes the cursor even after
     * a return.
     */
    public boolean isCategoryAvailable(String categoryTableName) {
        SQLiteDatabase dbReference = getReadableDatabase();
        String query = "SELECT 1 FROM " + categoryTableName + " LIMIT 1";
        Cursor cursor = null;
        try {
            cursor = dbReference.rawQuery(query, null);
            return cursor.moveToFirst();
        } catch (Exception e) {
            Log.e(TAG, "Error checking for availability in " + categoryTableName + ": ", e);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * This wrapper and the five after it each check one fixed category table through
     * isCategoryAvailable.
     */
    public boolean areTexturesAvailable() {
        return isCategoryAvailable(StokeGatewayTextures.TABLE_NAME);
    }

    public boolean areShadersAvailable() {
        return isCategoryAvailable(StokeGatewayShaders.TABLE_NAME);
    }

    public boolean areAddonsAvailable() {
        return isCategoryAvailable(StokeGatewayAddons.TABLE_NAME);
    }

    public boolean areMapsAvailable() {
        return isCategoryAvailable(StokeGatewayAllMaps.TABLE_NAME);
    }

    public boolean areSkinpacksAvailable() {
        return isCategoryAvailable(StokeGatewaySkinPacks.TABLE_NAME);
    }

    public boolean areSkinsAvailable() {
        return isCategoryAvailable(StokeGatewaySkins.TABLE_NAME);
    }

}
