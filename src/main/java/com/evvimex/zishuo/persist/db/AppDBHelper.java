/*
 * An SQLiteOpenHelper over data.db at version 11, the same name and version as Database. getHelper
 * binds each new helper to one TableName. insert, query, update and delete open the writable
 * database and act on that table, while exeSQL runs any raw SQL. onUpgrade logs the version change
 * and then reruns onCreate, which runs the non-empty entries of CREATE_TBL.
 */
package com.evvimex.zishuo.persist.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selnelio.tools.log.Logcat;

public class AppDBHelper extends SQLiteOpenHelper {
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on devices whose stored file has a
     * lower version.
     */
    private static final int VERSION = 11;
    private static final String DB_NAME = "data.db";

    private final Logcat logcat = Logcat.obtain(this);

    /**
     * The only entry is empty, and onCreate skips it, so no table is created here.
     */
    private static final String[] CREATE_TBL = {""};

    private SQLiteDatabase db;
    private TableName tableName;

    private AppDBHelper(Context context, TableName tableName) {
        // Passing the application context keeps the helper from holding a shorter-lived context
        // such as an Activity.
        super(context.getApplicationContext(), DB_NAME, null, VERSION);
        this.tableName = tableName;
    }

    /**
     * Although synchronized, this builds a new helper on every call, so callers never share an
     * instance.
     */
    public static synchronized AppDBHelper getHelper(Context context, TableName tableName) {
        return new AppDBHelper(context, tableName);
    }

    public void onCreate(SQLiteDatabase db) {
        // This field is set only here. close() closes this handle and the helper's own
        // connection.
        this.db = db;
        for (String table : CREATE_TBL) {
            if (table.isEmpty()) {
                continue;
            }
            db.execSQL(table);
        }
    }

    public long insert(ContentValues values) {
        SQLiteDatabase db = getWritableDatabase();
        return db.insert(tableName.getTableName(), null, values);
    }

    /**
     * distinct is false and the null column list selects all columns. The caller owns the returned
     * Cursor and closes it.
     */
    public Cursor query(String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        SQLiteDatabase db = getWritableDatabase();
        return db.query(false, tableName.getTableName(), null, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    public int update(ContentValues values, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = getWritableDatabase();
        return db.update(tableName.getTableName(), values, whereClause, whereArgs);
    }

    /**
     * The SQL is run as given and is not limited to tableName.
     */
    public Cursor exeSQL(String sql, String[] selectionArgs) {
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
        // Rerunning onCreate applies CREATE_TBL to the upgraded file and stores this handle in the
        // db field.
        onCreate(db);
    }
}
