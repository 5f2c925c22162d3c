/*
 * Shared base for the table gateways: it holds the SQLiteDatabase and static helpers that build
 * SQL text from fragments. Subclasses supply createTableQuery. createTable runs that query and
 * then calls the onAfterCreateTable hook, which is empty here and can be overridden, for example
 * to add indexes. The fragments carry their own spaces and commas so they can be joined directly:
 * "name" + TEXT_NOT_NULL_COMMA gives "name TEXT NOT NULL ON CONFLICT FAIL, ".
 */
package mcpe.minecraft.stoke.stokedatabase.gateways;

import android.database.sqlite.SQLiteDatabase;

abstract class StokeGatewayBase {

    static final String TEXT = " TEXT ";
    static final String TEXT_COMMA = " TEXT, ";
    /**
     * With ON CONFLICT FAIL, SQLite stops the statement with an error when a NOT NULL rule is
     * broken, but keeps the changes that statement already made.
     */
    static final String TEXT_NOT_NULL = " TEXT NOT NULL ON CONFLICT FAIL ";
    static final String TEXT_NOT_NULL_COMMA = " TEXT NOT NULL ON CONFLICT FAIL, ";
    static final String INTEGER_NOT_NULL_COMMA = " INTEGER NOT NULL ON CONFLICT FAIL, ";
    static final String INTEGER_NOT_NULL = " INTEGER NOT NULL ON CONFLICT FAIL";
    static final String IS_NOT_NULL_AND = " IS NOT NULL and ";
    static final String INTEGER_NOT_NULL_UNIQUE_COMMA = " INTEGER NOT NULL UNIQUE ON CONFLICT FAIL, ";
    static final String INTEGER_NOT_NULL_UNIQUE = " INTEGER NOT NULL UNIQUE ON CONFLICT FAIL";
    public static final long EMPTY_ID = -1L;
    protected final SQLiteDatabase database;
    static final String IS_NOT_NULL = " IS NOT NULL";
    static final String DESC = " DESC";
    static final String CLOSE_BRACKET_AS = ") as ";
    static final String COMMA = ", ";
    static final String INTEGER = " INTEGER ";
    static final String INTEGER_COMMA = " INTEGER, ";
    static final String REAL = " REAL ";
    static final String REAL_COMMA = " REAL, ";
    static final String REAL_NOT_NULL_COMMA = " REAL NOT NULL ON CONFLICT FAIL, ";

    static final String DEFAULT_TABLE_KEY_ID = "_id";

    abstract String createTableQuery();

    StokeGatewayBase(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Builds a selection with a bound placeholder; getQueryForField("name") gives "name = ? ", and
     * the value goes in the selection arguments.
     */
    static String getQueryForField(String fieldName) {
        return fieldName + " = ? ";
    }

    /**
     * Meant to follow getStartCreateTableString directly, because it ends with a comma for the
     * next column.
     */
    static String getDefaultPrimaryKey() {
        return DEFAULT_TABLE_KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, ";
    }


    static String getNotEqualQuery(String fieldName) {
        return fieldName + " != ? ";
    }


    static String getStartCreateTableString(String tableName) {
        return "CREATE TABLE " + tableName + "(";
    }

    static String getDefaultIdQueryString() {
        return DEFAULT_TABLE_KEY_ID + " = ? ";
    }

    protected String emptyOrValue(String input) {
        return input == null ? "" : input;
    }

    /**
     * The value is placed into the SQL as it is, not bound; ("t", "_id", "5") gives "DELETE from t
     * WHERE _id = 5".
     */
    static String getDeleteQueryString(String tableName, String defaultKey, String value) {
        return "DELETE from " + tableName + " WHERE " + defaultKey + " = " + value;
    }

    static String getIndexQuery(String idxName, String tableName, String columnName) {
        return String.format("CREATE INDEX %s ON %s(%s) ", idxName, tableName, columnName);
    }

    /**
     * A null number throws NullPointerException.
     */
    static String getTopQueryString(Integer number) {
        return number.toString();
    }

    static String getEndCreateTableString() {
        return ");";
    }

    /**
     * getOrderByString("name", true) gives "name DESC"; false gives just "name".
     */
    static String getOrderByString(String fieldName, boolean descending) {
        return (descending) ? fieldName + DESC : fieldName;
    }

    /**
     * The query is built without IF NOT EXISTS, so if the table already exists execSQL throws
     * SQLException and the hook is not called.
     */
    public void createTable() {
        database.execSQL(createTableQuery());
        onAfterCreateTable();
    }

    public void onAfterCreateTable() {

    }

    static String getUniqueTripleIndexQuery(String idxName, String tableName, String columnName1,
                                            String columnName2, String columnName3) {
        return String.format("CREATE UNIQUE INDEX %s ON %s(%s,%s,%s) ", idxName, tableName, columnName1, columnName2,
                columnName3);
    }

    static String getUniqueDoubleIndexQuery(String idxName, String tableName, String columnName1,
                                            String columnName2) {
        return String.format("CREATE UNIQUE INDEX %s ON %s(%s,%s) ", idxName, tableName, columnName1, columnName2);
    }

    /**
     * columnType is expected to carry its own spaces, for example TEXT. defaultValue is inserted
     * as it is, so a text default must include its quotes. SQLite rejects the statement if the
     * column already exists.
     */
    public static void addColumn(SQLiteDatabase database, String tableName, String columnName, String columnType, String defaultValue) {
        String query = "ALTER TABLE " + tableName + " ADD COLUMN " + columnName + columnType + " DEFAULT " + defaultValue + ";";
        database.execSQL(query);
    }


}
