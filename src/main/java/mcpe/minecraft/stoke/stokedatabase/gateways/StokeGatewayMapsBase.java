/*
 * Stores map entries in a SQLite table whose name and log tag a subclass supplies, with the
 * database handle and query-string helpers coming from the gateway base. Rows are written from
 * StokeSqlMap through getContentValues and read back through getEntryFromCursor. The public list
 * methods wrap the results in StokeMapModel with the caller's download file type. Writes are keyed
 * on the name column: update inserts when no row has that name, and otherwise overwrites the
 * stored row while keeping its premium, locked and custom key values. Bulk writes and key deletes
 * run inside a transaction and report -1 when anything throws. Static helpers add columns and
 * indexes to tables created with an older schema.
 */
package mcpe.minecraft.stoke.stokedatabase.gateways;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import mcpe.minecraft.stoke.stokedatabase.entities.StokeSqlMap;
import mcpe.minecraft.stoke.stokedatamodel.StokeMapModel;
import mcpe.minecraft.stoke.stokehelpers.StokeEnums;
import mcpe.minecraft.stoke.stokehelpers.StokeStringHelper;
import mcpe.minecraft.stoke.stokeutils.SearchUtils;

public abstract class StokeGatewayMapsBase extends StokeGatewayBase {

    /**
     * Every one of these columns is declared NOT NULL in createTableQuery, so each must get a
     * non-null value in getContentValues before an insert or update can succeed.
     */
    public final static String TABLE_KEY_NAME = "name";
    private final static String TABLE_KEY_AUTHOR = "author";
    private final static String TABLE_KEY_TIKTOK = "tiktok";
    private final static String TABLE_KEY_CATEGORY = "category";
    private final static String TABLE_KEY_CUSTOM_KEY = "custom_key";
    private final static String TABLE_KEY_IMAGE_URL = "image_url";
    private final static String TABLE_KEY_IMAGES_LIST = "image_list";
    private final static String TABLE_KEY_MAP_URL = "map_url";
    private final static String TABLE_KEY_BACKUP_URL = "backup_url";
    private final static String TABLE_KEY_DATA = "data";
    private final static String TABLE_KEY_TYPE = "type";
    public final static String TABLE_KEY_DESCRIPTION = "description";
    private final static String TABLE_KEY_EXPERIMENTAL = "experimental";
    private final static String TABLE_KEY_PREMIUM = "premium";
    private final static String TABLE_KEY_LOCKED = "locked";
    public final static String TABLE_KEY_TAGS = "tags";
    private final static String TABLE_KEY_SUPPORTED_VERSIONS = "supported_versions";

    /**
     * Index name prefixes; the table name is appended after an underscore so each table gets its
     * own index, e.g. table maps gives index_name_maps and custom_key_name_maps.
     */
    final static String TABLE_KEY_NAME_INDEX = "index_name";
    final static String TABLE_KEY_CUSTOM_KEY_INDEX = "custom_key_name";
    private final static String TABLE_KEY_SUPPORTED_VERSIONS_INDEX = "index_supported_versions";
    private final static String TABLE_KEY_TAGS_INDEX = "index_tags";

    StokeGatewayMapsBase(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public void onAfterCreateTable() {
        super.onAfterCreateTable();
        // Only the name and custom key indexes are created with a new table; the supported
        // versions and tags indexes come only from addCustomVersionsAndTagsIndex.
        database.execSQL(getIndexQuery(TABLE_KEY_NAME_INDEX + "_" + getTableName() , getTableName(), TABLE_KEY_NAME));
        addCustomKeyIndex(getTableName(), database);


    }
    public static void addCustomKeyAndImagesList(String tableName, SQLiteDatabase database){
        // ALTER TABLE throws an SQLException when the column already exists, so this must run only
        // once per table, and SQLite only accepts an added NOT NULL column when it has a non-null
        // default, hence DEFAULT ''.
        String query = "ALTER TABLE " + tableName + " ADD COLUMN " + TABLE_KEY_CUSTOM_KEY + " TEXT DEFAULT '' NOT NULL";
        database.execSQL(query);

        query = "ALTER TABLE " + tableName + " ADD COLUMN " + TABLE_KEY_IMAGES_LIST + " TEXT DEFAULT '' NOT NULL";
        database.execSQL(query);

        // The index is built after both ALTER statements, since it refers to the custom_key column
        // that the first one adds.
        addCustomKeyIndex(tableName, database);
    }

    public static void addCustomKeyIndex(String tableName, SQLiteDatabase database){
        database.execSQL(getIndexQuery(TABLE_KEY_CUSTOM_KEY_INDEX + "_" + tableName , tableName, TABLE_KEY_CUSTOM_KEY));
    }

    public static void addSupportedVersionsAndTags(String tableName, SQLiteDatabase database) {

        // Same one-time rule as addCustomKeyAndImagesList: if the first ALTER throws because the
        // column exists, neither the second column nor the indexes are created.
        String query = "ALTER TABLE " + tableName + " ADD COLUMN " + TABLE_KEY_SUPPORTED_VERSIONS + " TEXT DEFAULT '' NOT NULL";
        database.execSQL(query);

        query = "ALTER TABLE " + tableName + " ADD COLUMN " + TABLE_KEY_TAGS + " TEXT DEFAULT '' NOT NULL";
        database.execSQL(query);

        addCustomVersionsAndTagsIndex(tableName, database);
    }


    /**
     * This is a schema upgrade for older tables, as addCustomKeyAndImagesList is; the text columns
     * get an empty default so that existing rows stay readable.
     */
    public static void addAuthorTiktokAndExperimental(String tableName, SQLiteDatabase database) {
        database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + TABLE_KEY_AUTHOR + " TEXT DEFAULT '' NOT NULL");
        database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + TABLE_KEY_TIKTOK + " TEXT DEFAULT '' NOT NULL");
        // Rows that existed before this column get 0, which getEntryFromCursor reads back as not
        // experimental.
        database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + TABLE_KEY_EXPERIMENTAL + " INTEGER DEFAULT 0");
    }

    public static void addCustomVersionsAndTagsIndex(String tableName, SQLiteDatabase database){
        // Index names follow the same prefix plus table pattern, e.g. index_tags_maps for table
        // maps.
        database.execSQL(getIndexQuery(TABLE_KEY_SUPPORTED_VERSIONS_INDEX + "_" + tableName , tableName, TABLE_KEY_SUPPORTED_VERSIONS));
        database.execSQL(getIndexQuery(TABLE_KEY_TAGS_INDEX + "_" + tableName , tableName, TABLE_KEY_TAGS));
    }

    /**
     * Every query, insert, update and delete in this class targets the table named here.
     */
    protected abstract String getTableName();

    @Override
    String createTableQuery(){
        // The column list sits between the base class's start and end strings; with ON CONFLICT
        // FAIL, a row carrying null for any column is rejected, and insertOrThrow reports that as
        // an exception.
        String result = getStartCreateTableString(getTableName());
        result += getDefaultPrimaryKey();

        result +=
                TABLE_KEY_NAME + " TEXT NOT NULL ON CONFLICT FAIL, " +
                        TABLE_KEY_AUTHOR + " TEXT NOT NULL ON CONFLICT FAIL, " +
                        TABLE_KEY_TIKTOK + " TEXT NOT NULL ON CONFLICT FAIL, " +
                        TABLE_KEY_CATEGORY + " TEXT NOT NULL ON CONFLICT FAIL, " +
                        TABLE_KEY_CUSTOM_KEY + " TEXT NOT NULL ON CONFLICT FAIL, " +
                        TABLE_KEY_IMAGE_URL + " TEXT NOT NULL ON CONFLICT FAIL, " +
                        TABLE_KEY_IMAGES_LIST + " TEXT NOT NULL ON CONFLICT FAIL, " +
                        TABLE_KEY_MAP_URL + " TEXT NOT NULL ON CONFLICT FAIL, " +
                        TABLE_KEY_BACKUP_URL + " TEXT NOT NULL ON CONFLICT FAIL, " +
                        TABLE_KEY_DATA + " TEXT NOT NULL ON CONFLICT FAIL, " +
                        TABLE_KEY_TYPE + " TEXT NOT NULL ON CONFLICT FAIL, " +
                        TABLE_KEY_SUPPORTED_VERSIONS + " TEXT NOT NULL ON CONFLICT FAIL, " +
                        TABLE_KEY_TAGS + " TEXT NOT NULL ON CONFLICT FAIL, " +
                        TABLE_KEY_DESCRIPTION + " TEXT NOT NULL ON CONFLICT FAIL, " +
                        TABLE_KEY_EXPERIMENTAL + " INTEGER NOT NULL ON CONFLICT FAIL, " +
                        TABLE_KEY_PREMIUM + " INTEGER NOT NULL ON CONFLICT FAIL, " +
                        TABLE_KEY_LOCKED + " INTEGER NOT NULL ON CONFLICT FAIL";

        result += getEndCreateTableString();
        return result;
    }


    /*
        Getting Content Values
    */

    // Entry to table mapping
    private ContentValues getContentValues(StokeSqlMap item){
        // Every column but the id is set, so the same values serve insertEntry and updateEntry,
        // which therefore also rewrites the name. Lists go in as the strings StokeSqlMap produces,
        // the type as its type string, and the three flags as booleans.
        ContentValues values = new ContentValues();

        values.put(TABLE_KEY_NAME, item.getName());
        values.put(TABLE_KEY_AUTHOR, item.getAuthor());
        values.put(TABLE_KEY_TIKTOK, item.getTiktok());
        values.put(TABLE_KEY_CATEGORY, item.getCategory());
        values.put(TABLE_KEY_CUSTOM_KEY, item.getCustomKey());
        values.put(TABLE_KEY_IMAGE_URL, item.getImageUrl());
        values.put(TABLE_KEY_IMAGES_LIST, item.getImagesListString());
        values.put(TABLE_KEY_MAP_URL, item.getMapUrl());
        values.put(TABLE_KEY_BACKUP_URL, item.getBackupMapUrl());
        values.put(TABLE_KEY_DATA, item.getData());
        values.put(TABLE_KEY_TYPE, item.getType().getTypeString());
        values.put(TABLE_KEY_DESCRIPTION, item.getDescription());
        values.put(TABLE_KEY_EXPERIMENTAL, item.isExperimental());
        values.put(TABLE_KEY_PREMIUM, item.isPremium());
        values.put(TABLE_KEY_LOCKED, item.isLocked());
        values.put(TABLE_KEY_SUPPORTED_VERSIONS, item.getVersionsListString());
        values.put(TABLE_KEY_TAGS, item.getTagsListString());

        return  values;
    }

    private StokeSqlMap getEntryFromCursor(Cursor cursor){

        StokeSqlMap value = new StokeSqlMap();

        try {
            // getColumnIndex gives -1 for a column the cursor lacks; any exception from the reads
            // below is caught, logged under the subclass tag, and turns the row into null, which
            // getListFromCursor skips.
            int idColumnIndex = cursor.getColumnIndex(DEFAULT_TABLE_KEY_ID);
            int nameColumnIndex = cursor.getColumnIndex(TABLE_KEY_NAME);
            int authorColumnIndex = cursor.getColumnIndex(TABLE_KEY_AUTHOR);
            int tiktokColumnIndex = cursor.getColumnIndex(TABLE_KEY_TIKTOK);
            int categoryColumnIndex = cursor.getColumnIndex(TABLE_KEY_CATEGORY);
            int customKeyColumnIndex = cursor.getColumnIndex(TABLE_KEY_CUSTOM_KEY);
            int imageUrlColumnIndex = cursor.getColumnIndex(TABLE_KEY_IMAGE_URL);
            int imagesListColumnIndex = cursor.getColumnIndex(TABLE_KEY_IMAGES_LIST);
            int mapUrlColumnIndex = cursor.getColumnIndex(TABLE_KEY_MAP_URL);
            int backupMapUrlColumnIndex = cursor.getColumnIndex(TABLE_KEY_BACKUP_URL);
            int dataColumnIndex = cursor.getColumnIndex(TABLE_KEY_DATA);
            int typeColumnIndex = cursor.getColumnIndex(TABLE_KEY_TYPE);
            int descriptionColumnIndex = cursor.getColumnIndex(TABLE_KEY_DESCRIPTION);
            int isExperimentalColumnIndex = cursor.getColumnIndex(TABLE_KEY_EXPERIMENTAL);
            int isPremiumColumnIndex = cursor.getColumnIndex(TABLE_KEY_PREMIUM);
            int isLockedColumnIndex = cursor.getColumnIndex(TABLE_KEY_LOCKED);
            int tagsColumnIndex = cursor.getColumnIndex(TABLE_KEY_TAGS);
            int versionsColumnIndex = cursor.getColumnIndex(TABLE_KEY_SUPPORTED_VERSIONS);

            value.setId(cursor.getLong(idColumnIndex));
            value.setName(cursor.getString(nameColumnIndex));
            value.setAuthor(cursor.getString(authorColumnIndex));
            value.setTiktok(cursor.getString(tiktokColumnIndex));
            value.setCategory(cursor.getString(categoryColumnIndex));
            value.setCustomKey(cursor.getString(customKeyColumnIndex));
            value.setImageUrl(cursor.getString(imageUrlColumnIndex));
            value.setImagesListString(cursor.getString(imagesListColumnIndex));
            value.setMapUrl(cursor.getString(mapUrlColumnIndex));
            value.setBackupMapUrl(cursor.getString(backupMapUrlColumnIndex));
            value.setData(cursor.getString(dataColumnIndex));
            value.setDescription(cursor.getString(descriptionColumnIndex));
            // Any value above zero counts as true, so the booleans written in getContentValues
            // come back as true and false.
            value.setExperimental(cursor.getInt(isExperimentalColumnIndex) > 0);
            value.setPremium(cursor.getInt(isPremiumColumnIndex) > 0);
            value.setLocked(cursor.getInt(isLockedColumnIndex) > 0);
            value.setTagsListString(cursor.getString(tagsColumnIndex));
            value.setVersionsListString(cursor.getString(versionsColumnIndex));
            // The type column holds the text from getTypeString, and getMapType turns it back into
            // a MapType.
            value.setType(StokeMapModel.MapType.Companion.getMapType(cursor.getString(typeColumnIndex)));

            return value;
        } catch (Exception e) {
            e.printStackTrace();
            Log.w(getTag(), "getEntryFromCursor ", e);
            return null;
        }
    }




    /**
     * When several rows share a name only the first is used; returns null when none match or the
     * row fails to map, and the cursor is closed in getSingleEntryFromCursor.
     */
    public StokeSqlMap getEntryByName(String name){
        return (getSingleEntryFromCursor(getCursorByName(name)));
    }

    protected abstract String getTag();

    // Creating cursor by name
    private Cursor getCursorByName(String name){
        String query = getQueryForField(TABLE_KEY_NAME);
        // String.valueOf turns a null name into the text null, so a null name searches for that
        // literal text instead of failing.
        String[] selectionArguments = {String.valueOf(name)};
        return (database.query(getTableName(),
                null,
                query,
                selectionArguments,
                null,
                null,
                null));
    }

    /**
     * Each stored row becomes a StokeMapModel built with the same download file type; an empty
     * table gives an empty list.
     */
    public List<StokeMapModel> getAllEntriesList(StokeEnums.DownloadFileType downloadFileType){
        List<StokeMapModel> result = new ArrayList<>();
        for (StokeSqlMap entry : getAllSqlEntriesList()) {
            result.add(new StokeMapModel(entry, downloadFileType));
        }
        return (result);
    }
    public List<StokeMapModel> getFilteredEntriesList(StokeEnums.DownloadFileType downloadFileType, String searchQuery, int predefinedTag, List<String> predefinedCategories){
        List<StokeMapModel> result = new ArrayList<>();
        for (StokeSqlMap entry : getFilteredEntriesList(searchQuery, predefinedTag, predefinedCategories)) {
            result.add(new StokeMapModel(entry, downloadFileType));
        }
        return (result);
    }

    public List<StokeMapModel> getTagsFilteredEntriesList(StokeEnums.DownloadFileType downloadFileType, List<String> tags){
        List<StokeMapModel> result = new ArrayList<>();
        for (StokeSqlMap entry : getTagsFilteredEntriesList(tags)) {
            result.add(new StokeMapModel(entry, downloadFileType));
        }
        return (result);
    }

    /**
     * Rows are matched on the custom_key column by exact value and come back ordered by id.
     */
    public List<StokeMapModel> getAllEntriesListByKey(String customKey, StokeEnums.DownloadFileType downloadFileType){
        List<StokeMapModel> result = new ArrayList<>();
        for (StokeSqlMap entry : getEntriesByKey(customKey)) {
            result.add(new StokeMapModel(entry, downloadFileType));
        }
        return (result);
    }

    // get list of all entries ascending
    public List<StokeSqlMap> getAllSqlEntriesList(){
        return (getListFromCursor(getAllEntriesCursor()));
    }



    private List<StokeSqlMap> getFilteredEntriesList(String searchQuery, int predefinedTag, List<String> predefinedCategories) {
        return (getListFromCursor(getFilteredCursor(searchQuery, predefinedTag, predefinedCategories)));
    }

    private List<StokeSqlMap> getTagsFilteredEntriesList(List<String> tags) {
        return (getListFromCursor(getTagsCursor(tags)));
    }

    public List<StokeSqlMap> getEntriesByKey(String key){
        return (getListFromCursor(getEntriesByKeyCursor(key)));
    }


    // all entries
    private Cursor getAllEntriesCursor(){
        String orderByColumn = DEFAULT_TABLE_KEY_ID;
        // A null selection makes query return every row of the table.
        return (database.query(getTableName(),
                null,
                null,
                null,
                null,
                null,
                getOrderByString(orderByColumn, true)));
    }

    private Cursor getFilteredCursor(String searchQuery, int predefinedTag, List<String> predefinedCategories) {

        // SearchUtils returns the WHERE text and its bound arguments as a pair, which go to query
        // unchanged; results are ordered by name.
        Pair<String, String[]> queryParams = SearchUtils.Companion.buildFilterCursorQuery(searchQuery, predefinedCategories);

        String orderByColumn = TABLE_KEY_NAME;
        return (database.query(getTableName(),
                null,
                queryParams.getFirst(),
                queryParams.getSecond(),
                null,
                null,
                getOrderByString(orderByColumn, true)));
    }

    private Cursor getTagsCursor(List<String> tags) {

        // The tag selection and its arguments also come from SearchUtils as a pair, and results
        // are ordered by name.
        Pair<String, String[]> queryParams = SearchUtils.Companion.buildTagsCursorQuery(tags);

        String orderByColumn = TABLE_KEY_NAME;
        return (database.query(getTableName(),
                null,
                queryParams.getFirst(),
                queryParams.getSecond(),
                null,
                null,
                getOrderByString(orderByColumn, true)));
    }

    private Cursor getEntriesByKeyCursor(String key){
        String query = getQueryForField(TABLE_KEY_CUSTOM_KEY);
        String[] selectionArguments = {String.valueOf(key)};
        String orderByColumn = DEFAULT_TABLE_KEY_ID;

        return (database.query(getTableName(),
                null,
                query,
                selectionArguments,
                null,
                null,
                getOrderByString(orderByColumn, true)));
    }



    // Getting entry
    private StokeSqlMap getSingleEntryFromCursor(Cursor cursor){
        StokeSqlMap result = null;
        if (cursor != null){
            // moveToFirst is false on an empty result, leaving result null; a non-null cursor is
            // closed either way.
            if (cursor.moveToFirst()){
                result = getEntryFromCursor(cursor);
            }

            cursor.close();
        }
        return (result);
    }


    //update

    protected long insertEntry(StokeSqlMap entry){
        ContentValues values = getContentValues(entry);

        // insertOrThrow throws instead of returning -1, so a NOT NULL failure reaches the caller,
        // and inside updateSqlList that rolls back the whole batch.
        long result = database.insertOrThrow(getTableName(), null, values);

        return (result);
    }

    // returns the new row id when inserted, 0 otherwise
    public long update(StokeSqlMap entry) {
        // The name is the only lookup key: a name with no stored row is inserted, a stored row
        // that hasChanged reports as equal is left alone, and both the unchanged and the
        // overwritten cases return 0.
        StokeSqlMap currentEntry = getEntryByName(entry.getName());
        if (currentEntry == null)
            return (insertEntry(entry));
        else if (currentEntry.hasChanged(entry)){
            // The incoming entry is written over the stored row; the row's premium and lock state
            // and its custom key are kept from the stored entry.
            entry.setPremium(currentEntry.isPremium());
            entry.setLocked(currentEntry.isLocked());
            entry.setCustomKey(currentEntry.getCustomKey());
            // Example: stored Castle has premium true, locked true and custom key k; a changed
            // incoming Castle with premium false and key empty is written with premium true,
            // locked true and key k, and the caller's object is altered the same way.
            updateEntry(entry, currentEntry.getId());
        }
        return (0L);
    }


    private List<StokeSqlMap> getListFromCursor(Cursor cursor) {
        List<StokeSqlMap> result = new ArrayList<>();

        if (cursor != null){
            StokeSqlMap entry;

            // A fresh cursor starts before the first row, so moveToNext visits each row once; rows
            // that fail to map are dropped without ending the loop.
            while (cursor.moveToNext()){
                entry = getEntryFromCursor(cursor);

                if (entry != null)
                    result.add(entry);
            }
            cursor.close();
        }
        return (result);
    }



    /*
    *
    * DELETING
    * */

    protected int deleteFromDatabase(String fieldKey, String value){
        // Returns the number of rows deleted whose fieldKey column equals value.
        String deleteQuery = getQueryForField(fieldKey);
        String[] selectionArguments = {value};

        return (database.delete(getTableName(), deleteQuery, selectionArguments));

    }

    public int deleteSqlListByKey(String key){
        // Returns 0 after a successful delete even when no row had the key, and -1 when the delete
        // throws, in which case the transaction is never marked successful and rolls back.
        database.beginTransaction();
        int result = 0;
        try {
            String deleteQuery = getQueryForField(TABLE_KEY_CUSTOM_KEY);
            String[] selectionArguments = {key};
            database.delete(getTableName(), deleteQuery, selectionArguments);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            result = -1;
        } finally {
            database.endTransaction();
        }

        return (result);
    }

    // updating list of objects - returns number of newly inserted entries
    public int updateSqlList(List<StokeSqlMap> entries){
        database.beginTransaction();
        int result = 0;
        try {
            // Walking from the end writes the last item first; for three new items X, Y, Z the ids
            // are assigned to Z, then Y, then X. Reads inside the transaction see earlier writes,
            // so if two items share a name, the later one is inserted and the earlier one then
            // updates that row.
            for (int i = entries.size() - 1; i >= 0; i--) {
                StokeSqlMap entry = entries.get(i);
                // Items whose name fails hasChars are skipped, since the name is both the lookup
                // key and a NOT NULL column.
                if (StokeStringHelper.hasChars(entry.getName()))
                {
                    // Only an insert returns a positive row id, so result counts new rows; e.g.
                    // five items of which two have new names give 2.
                    if(update(entry) > 0){
                        result++;
                    }
                }

            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as a NOT NULL failure from insertOrThrow, discards every write
            // in the batch because setTransactionSuccessful was never reached, and the caller gets
            // -1 instead of a count.
            result = -1;
        } finally {
            database.endTransaction();
        }

        return (result);
    }

    protected List<StokeSqlMap> mapModelsToSql(List<StokeMapModel> entries, String key){
        List<StokeSqlMap> sqlEntries = new ArrayList<>();
        for (StokeMapModel map : entries) {
            // The key goes to each StokeSqlMap constructor; for names already stored, update
            // replaces the entry's custom key with the stored one anyway.
            StokeSqlMap sqlMap = new StokeSqlMap(map, key);
            sqlEntries.add(sqlMap);
        }
        return (sqlEntries);
    }

    // updating list of objects - returns number of newly inserted entries
    public int update(List<StokeMapModel> entries){
        // Models go through mapModelsToSql with an empty key and then through one updateSqlList
        // transaction, so the result is the count of new rows or -1.
        List<StokeSqlMap> sqlEntries = mapModelsToSql(entries, "");
        return (updateSqlList(sqlEntries));
    }

    private boolean insert(StokeMapModel map){
        // True only when the name has characters and save inserted a new row; an existing name
        // gives 0 from update and so false.
        return (StokeStringHelper.hasChars(map.getName()) && save(map) > 0L);
    }

    private long save(StokeMapModel map) {
        return update(new StokeSqlMap(map));
    }


    public long unlock(StokeMapModel map){
        // The stored entry is rewritten whole with only locked changed; returns the row count from
        // updateEntry, or -1 when no row has the model's name.
        StokeSqlMap entry = getEntryByName(map.getName());
        if (entry != null){
            entry.setLocked(false);
            return updateEntry(entry, entry.getId());
        }
        return -1L;
    }





    protected long updateEntry(StokeSqlMap entry, long id){

        // The row is matched by id, so every column from getContentValues, the name included, is
        // replaced; the return is the number of rows updated.
        String query = getDefaultIdQueryString();
        String[] selectionArguments = {String.valueOf(id)};
        ContentValues values = getContentValues(entry);

        return (database.update(getTableName(), values, query, selectionArguments));
    }

}
