/*
 * An SQLiteOpenHelper over data.db at version 11. It offers table-bound insert, query, update and
 * delete, plus raw SQL through exeSQL. The public constructor leaves tableName null, so only
 * exeSQL and close can be used on such an instance; Table uses it that way. getHelper builds a new
 * instance bound to a TableName for the table methods. CREATE_TBL is empty, so onCreate only
 * records the handle, and onUpgrade logs the change and reruns onCreate.
 */
package com.evvimex.zishuo.persist.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selnelio.tools.log.Logcat;

public final class Database extends SQLiteOpenHelper {

    /**
     * When this is higher than the stored version, onUpgrade runs on open.
     */
    private static final int VERSION = 11;
    private static final String DB_NAME = "data.db";

    private final Logcat logcat = Logcat.obtain(this);

    private static final String[] CREATE_TBL = {};

    private SQLiteDatabase db;
    private TableName tableName;

    /**
     * tableName stays null here, so insert, query, update and delete would dereference null.
     */
    public Database(@NonNull Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    private Database(@NonNull Context context, @NonNull TableName tableName) {
        super(context, DB_NAME, null, VERSION);
        this.tableName = tableName;
    }

    /**
     * Each call returns a fresh instance, so each caller closes its own.
     */
    public static synchronized Database getHelper(@NonNull Context context, @NonNull TableName tableName) {
        return new Database(context, tableName);
    }

    public void onCreate(SQLiteDatabase db) {
        // This handle is kept only when onCreate runs. When the file already exists, close() finds
        // it null and relies on the parent close.
        this.db = db;
        for (String table : CREATE_TBL) {
            db.execSQL(table);
        }
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert.
     */
    public long insert(@NonNull ContentValues values) {
        SQLiteDatabase db = getWritableDatabase();
        return db.insert(tableName.getTableName(), null, values);
    }

    /**
     * The caller must close the returned Cursor. The null column list selects all columns.
     */
    public Cursor query(@Nullable String selection, @Nullable String[] selectionArgs,
                        @Nullable String groupBy, @Nullable String having,
                        @Nullable String orderBy, @Nullable String limit) {
        SQLiteDatabase db = getWritableDatabase();
        return db.query(false, tableName.getTableName(), null, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    public int update(ContentValues values, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = getWritableDatabase();
        return db.update(tableName.getTableName(), values, whereClause, whereArgs);
    }

    /**
     * Runs arbitrary SQL through rawQuery, independent of tableName. Table uses this to run its
     * DDL and existence probe.
     */
    public Cursor exeSQL(@NonNull String sql, @Nullable String[] selectionArgs) {
        SQLiteDatabase db = getWritableDatabase();
        return db.rawQuery(sql, selectionArgs);
    }

    public int delete(String whereClause, String[] whereArgs) {
        SQLiteDatabase db = getWritableDatabase();
        return db.delete(tableName.getTableName(), " " + whereClause + " ", whereArgs);
    }

    public void close() {
        if (db != null) {
            db.close();
            // Clearing the field means a second close call does not close the same handle again.
            db = null;
        }
        super.close();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        logcat.e("Upgrade sqlite3: V" + oldVersion + "----> V" + newVersion);

        db.beginTransaction();
        try {

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        logcat.e("Upgrade complete");
        // Reruns onCreate so the version-11 schema in CREATE_TBL is applied after the upgrade.
        onCreate(db);
    }
}
