/*
 * Describes one table as a set of named columns and turns them into a "create table if not exists"
 * statement. create runs that DDL through a short-lived Database and closes it. isExist probes the
 * table with a select, and commit simply calls create.
 */
package com.evvimex.zishuo.persist.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import java.util.Iterator;

public final class Table {

    /**
     * Columns are keyed by name, so adding a column whose name is already present replaces the
     * earlier one.
     */
    private final ArrayMap<String, Column> columns = new ArrayMap<>();
    private final String name;

    private static final String CREATE_DDL_PREFIX = " create table if not exists ";
    private static final char BLANK = ' ';

    public Table(String tblName) {
        this.name = tblName;
    }

    /**
     * Columns appear in map iteration order. For example, "id" INTEGER and "n" TEXT with default 0
     * give " create table if not exists t ( id INTEGER,n TEXT default 0 ) ".
     */
    public String getDDL() {
        StringBuilder sb = new StringBuilder(CREATE_DDL_PREFIX);
        sb.append(name);
        sb.append(" ( ");
        Iterator<String> iterator = columns.keySet().iterator();
        while (iterator.hasNext()) {
            Column column = columns.get(iterator.next());
            sb.append(column.getName());
            sb.append(BLANK);
            sb.append(column.getType());
            // The default clause is left out when the default value is null or empty.
            if (!TextUtils.isEmpty(column.getDefValue())) {
                sb.append(" default ");
                sb.append(column.getDefValue());
            }
            // A comma goes only between columns, so none follows the last one.
            if (iterator.hasNext()) {
                sb.append(",");
            }
        }
        sb.append(" ) ");
        return sb.toString();
    }

    public boolean create(Context context) {
        final Database database = new Database(context.getApplicationContext());
        Cursor cursor = database.exeSQL(getDDL(), null);
        // rawQuery only compiles the statement; stepping the cursor is what runs the DDL.
        if (cursor != null) cursor.moveToFirst();
        // Success means only that a cursor came back. SQL errors from rawQuery are thrown, not
        // returned as false.
        boolean createSuccess = cursor != null;
        if (cursor != null) cursor.close();
        database.close();
        return createSuccess;
    }

    public boolean isExist(Context context) {
        final Database database = new Database(context.getApplicationContext());
        // If the table is missing, SQLite rejects this statement with an exception, which is
        // reported as false.
        Cursor cursor = null;
        boolean isExist;
        try {
            cursor = database.exeSQL("select * from " + name, null);
            // A table with no rows still has columns, so it counts as existing.
            isExist = cursor != null && cursor.getColumnCount() > 0;
        } catch (SQLiteException e) {
            isExist = false;
        } finally {
            if (cursor != null) cursor.close();
        }
        database.close();
        return isExist;
    }

    public void addColumn(Column column) {
        columns.put(column.getName(), column);
    }

    /**
     * Because the DDL uses "if not exists", repeated commits leave an existing table unchanged.
     */
    public void commit(Context context) {
        create(context);
    }

    /**
     * Looks up a column by name and returns null when none was added under it.
     */
    public Column getColomn(String script) {
        return columns.get(script);
    }
}
