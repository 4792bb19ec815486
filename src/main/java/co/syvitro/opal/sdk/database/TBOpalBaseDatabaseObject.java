/*
 * Keeps the core's rows in one SQLite database, which open(Context) opens once and holds in the
 * static db. Each row keeps its columns in contentValues. save writes them back: it inserts when
 * no Id is set and records the new Id, so later saves update. selectSingle makes a row of the
 * requested class with its no-argument constructor and fills contentValues from the cursor by
 * column type. Every query and write goes through openDb, so open must run first or
 * TBOpalNotInitializedException is thrown.
 */
package co.syvitro.opal.sdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import co.syvitro.opal.sdk.exception.TBOpalNotInitializedException;

/**
 * A row of one of the core's tables, held in contentValues under its column names, with its
 * primary key in "Id". The static part opens the database and runs the queries.
 */
public abstract class TBOpalBaseDatabaseObject {

    /**
     * onCreate runs these in order on a fresh database. applicationKey is UNIQUE, so inserting a
     * second Application row with the same key makes insertOrThrow throw. The inAppConfig default
     * of -1 matches the value the Application constructor sets.
     */
    private static final String[] TABLES = {
        "CREATE TABLE IF NOT EXISTS Application (Id INTEGER PRIMARY KEY AUTOINCREMENT, applicationKey TEXT UNIQUE, inAppConfig INTEGER DEFAULT -1)",
        "CREATE TABLE IF NOT EXISTS InAppConfig (Id INTEGER PRIMARY KEY AUTOINCREMENT, applicationID INTEGER, status INTEGER, etag TEXT, lastModified INTEGER, serverStatus INTEGER)",
        "CREATE TABLE IF NOT EXISTS InAppCampaign (Id INTEGER PRIMARY KEY AUTOINCREMENT, campaignID TEXT, inAppConfigID INTEGER, presentationCount INTEGER, lastPresentation INTEGER)"
    };

    public static SQLiteDatabase db;

    /**
     * Maps column names to this row's values. Id is absent until the first save or a selectSingle
     * fills it.
     */
    protected final ContentValues contentValues = new ContentValues();
    private final String table;

    protected TBOpalBaseDatabaseObject(String table) {
        this.table = table;
    }

    /**
     * Each subclass returns a fixed number; Application returns 1.
     */
    public abstract int getType();

    public static SQLiteDatabase getDb() {
        return db;
    }

    public static synchronized void open(Context context) {
        // Later calls return at once, so a second start does not open another helper. synchronized
        // keeps two first calls from both opening it.
        if (db != null) return;
        // Version 1 of opal.db. getWritableDatabase creates the file and runs onCreate on first
        // use.
        db = new SQLiteOpenHelper(context, "opal.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase database) {
                for (String sql : TABLES) database.execSQL(sql);
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    private static SQLiteDatabase openDb() {
        if (db == null) throw new TBOpalNotInitializedException();
        return db;
    }

    public Long getId() {
        return contentValues.getAsLong("Id");
    }

    public void save() {
        save(true);
    }

    /**
     * Inserts the row the first time and updates it by Id after that; with inTransaction the
     * write runs in a transaction of its own.
     */
    public void save(boolean inTransaction) {
        SQLiteDatabase database = openDb();
        // With inTransaction false the write joins whatever transaction the caller already holds,
        // so a caller can group several save(false) calls under one transaction.
        if (inTransaction) database.beginTransaction();
        try {
            Long id = getId();
            if (id == null) {
                // insertOrThrow returns the new rowid, which is stored as Id so the next save
                // takes the update branch. For example, a new Application gets Id 1, and a second
                // save updates WHERE Id = 1.
                contentValues.put("Id", database.insertOrThrow(table, null, contentValues));
            } else {
                database.update(table, contentValues, "Id = ?", new String[]{id.toString()});
            }
            if (inTransaction) database.setTransactionSuccessful();
        } finally {
            if (inTransaction) database.endTransaction();
        }
    }

    public static <T extends TBOpalBaseDatabaseObject> T selectSingle(Class<T> type, String table, String where, String[] args, String orderBy) {
        return selectSingle(type, table, where, args, orderBy, true);
    }

    /**
     * Returns the first row that matches, or null. orderBy may carry a LIMIT clause.
     */
    public static <T extends TBOpalBaseDatabaseObject> T selectSingle(Class<T> type, String table, String where, String[] args, String orderBy, boolean inTransaction) {
        SQLiteDatabase database = openDb();
        if (inTransaction) database.beginTransaction();
        try (Cursor cursor = database.query(table, null, where, args, null, null, orderBy)) {
            T row = null;
            if (cursor.moveToFirst()) {
                // The row class needs a no-argument constructor. A reflection failure is rethrown
                // as IllegalStateException below.
                row = type.getDeclaredConstructor().newInstance();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String column = cursor.getColumnName(i);
                    // Each column is copied by its stored type, so INTEGER columns come back as
                    // Long, which getAsLong and getAsInteger then read. A NULL column is kept as
                    // an explicit null rather than left out.
                    switch (cursor.getType(i)) {
                        case Cursor.FIELD_TYPE_NULL: row.contentValues.putNull(column); break;
                        case Cursor.FIELD_TYPE_INTEGER: row.contentValues.put(column, cursor.getLong(i)); break;
                        case Cursor.FIELD_TYPE_FLOAT: row.contentValues.put(column, cursor.getDouble(i)); break;
                        default: row.contentValues.put(column, cursor.getString(i));
                    }
                }
            }
            if (inTransaction) database.setTransactionSuccessful();
            return row;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            if (inTransaction) database.endTransaction();
        }
    }

    public static void deleteFromTable(String table, String where, String[] args) {
        openDb().delete(table, where, args);
    }

    public static void emptyTable(String table) {
        openDb().delete(table, null, null);
    }
}
