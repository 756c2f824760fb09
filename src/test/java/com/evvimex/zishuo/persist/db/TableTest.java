/*
 * Checks Table, which turns its added Columns into DDL, creates or commits the table in the app's
 * database and reports whether the table exists. Database and AppDBHelper then open the same table
 * by its TableName, so rows go in and out through the same file that Table wrote to. Each test
 * uses its own TableName.
 */
package com.evvimex.zishuo.persist.db;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Local data: a table built from its columns is created in data.db and takes rows through
 * Database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TableTest {

    @Test
    public void aCommittedTableExistsAndTakesRows() {
        Context context = RuntimeEnvironment.getApplication();
        Table table = new Table(TableName.KeywordHistory.getTableName());
        table.addColumn(new Column("keyword", TypeName.Text, null));
        table.addColumn(new Column("times", TypeName.Integer, "0"));
        // The Integer type is written as "int" with the column's default of 0, which is what lets
        // the insert below leave times out.
        assertTrue(table.getDDL().contains("times int default 0"));
        // commit has to run before isExist and before Database.getHelper opens the table for rows.
        table.commit(context);
        assertTrue(table.isExist(context));

        Database database = Database.getHelper(context, TableName.KeywordHistory);
        ContentValues values = new ContentValues();
        values.put("keyword", "字说");
        // insert returns the new row id, which is positive on success.
        assertTrue(database.insert(values) > 0);
        try (Cursor cursor = database.query("keyword = ?", new String[]{"字说"}, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // times was never set, so this 0 can only come from the column default.
            assertEquals(0, cursor.getInt(cursor.getColumnIndex("times")));
            assertFalse(cursor.moveToNext());
        }
    }

    @Test
    public void aTableNeverCreatedIsAbsentUntilCreateReportsIt() {
        Context context = RuntimeEnvironment.getApplication();
        Table table = new Table(TableName.Contacts.getTableName());
        table.addColumn(new Column("name", TypeName.Text, null));
        // isExist is false before the first create, and create answers true once it has made the
        // table.
        assertFalse(table.isExist(context));
        assertTrue(table.create(context));
        assertTrue(table.isExist(context));
    }

    @Test
    public void aTableIsCreatedAfterAppDBHelperOpenedTheFile() {
        Context context = RuntimeEnvironment.getApplication();
        AppDBHelper helper = AppDBHelper.getHelper(context, TableName.CacheManager);
        // The query makes the helper open the database file before the table is created, so create
        // is tested against a file that already exists; the cursor is closed at once.
        helper.exeSQL("select 1", null).close();
        helper.close();
        Table table = new Table(TableName.CacheManager.getTableName());
        table.addColumn(new Column("path", TypeName.Text, null));
        assertTrue(table.create(context));
        assertTrue(table.isExist(context));
    }
}
