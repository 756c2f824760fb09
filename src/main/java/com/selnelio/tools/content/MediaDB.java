/*
 * Wraps a SQLite database file holding one media table with id, keyword and type columns. Its
 * insert, query, update, delete and raw-query methods each open the writable database on demand
 * through SQLiteOpenHelper. The table is created on first open and re-created if it is missing
 * after a version upgrade.
 */
package com.selnelio.tools.content;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selnelio.tools.log.Logcat;

final class MediaDB extends SQLiteOpenHelper {

    private final Logcat logcat = Logcat.obtain(this);

    private static final String DB_NAME = "media.db";
    private static final int DB_VERSION = 1;

    private static final String TABLE_NAME = "media";
    private final static String[] CREATE_TBL = {
            " create table if not exists media "
                    + " ("
                    + "  id varchar(30),"
                    + " keyword varchar(50), "
                    + " type int " + " )"
    };

    // DB instance
    private SQLiteDatabase db;

    // obtain instance
    public synchronized static MediaDB getHelper(Context context) {
        // Each call builds a new helper rather than reusing one, so callers hold and close their
        // own instance.
        return new MediaDB(context);
    }

    // construction method
    private MediaDB(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // db is only set when the file is created or upgraded. On later opens it stays null;
        // close() closes through the helper.
        this.db = db;
        // The statements use "if not exists", so running them again from onUpgrade leaves an
        // existing table and its rows untouched.
        for (String create : CREATE_TBL) db.execSQL(create);
    }

    /**
     * 插入数据
     */
    public long insert(ContentValues values) {
        // Returns the new row ID, or -1 if the insert fails.
        return getWritableDatabase().insert(TABLE_NAME, null, values);
    }

    /**
     * 查询数据
     */
    public Cursor query(String selection, String[] selectionArgs, String groupBy, String having,
                        String orderBy, String limit) {
        // A null column list returns every column; the caller must close the returned Cursor.
        return getWritableDatabase().query(false, TABLE_NAME, null, selection, selectionArgs,
                groupBy, having, orderBy, limit);
    }

    /**
     * 修改数据
     */
    public int update(ContentValues values, String whereClause, String[] whereArgs) {
        return getWritableDatabase().update(TABLE_NAME, values, whereClause, whereArgs);
    }

    /**
     * 执行一个SQL语句
     */
    public Cursor exeSQL(String sql, String[] selectionArgs) {
        // The caller must close the returned Cursor.
        return getWritableDatabase().rawQuery(sql, selectionArgs);
    }

    /**
     * 删除数据
     */
    public int delete(String where, String[] selectionArgs) {
        // A null where is passed on as null, which deletes every row; any other clause is padded
        // with spaces.
        String whereClause = where == null ? null : " " + where + " ";
        return getWritableDatabase().delete(TABLE_NAME, whereClause, selectionArgs);
    }

    @Override
    public void close() {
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
        // Raising DB_VERSION runs this on the next open. The transaction commits without any
        // statements, and onCreate then adds the table only if it is absent.
        onCreate(db);
    }

}
