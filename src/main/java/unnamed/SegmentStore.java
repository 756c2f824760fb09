/*
 * Stores download segments in a SQLite table keyed by url and thread id, so a partly finished
 * download can be resumed. init must run first, because every other database method uses the
 * helper it creates. Those methods are synchronized on the single shared instance, so calls from
 * several threads run one at a time. Writes replace any row with the same key. deleteStale drops
 * all rows of a url whose temp file is missing.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torberio.fontsdk.download.DownloadSegment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps each download's segments (range and bytes done) in a database, so a download can resume
 * after the app restarts. One row per url and thread id.
 */
public final class SegmentStore {
    private static final SegmentStore INSTANCE = new SegmentStore();
    private static final String TABLE = "segments";

    private SQLiteOpenHelper helper;

    public static SegmentStore getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        // A second init keeps the existing helper, so every call after the first has no effect.
        if (helper != null) {
            return;
        }
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "download_segments.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The composite primary key makes (url, thread_id) unique, which lets the
                // CONFLICT_REPLACE writes overwrite a segment's earlier row.
                db.execSQL("CREATE TABLE " + TABLE + " (url TEXT NOT NULL, thread_id INTEGER NOT NULL, start_pos INTEGER, end_pos INTEGER,"
                        + " downloaded INTEGER, status INTEGER, temp_path TEXT, PRIMARY KEY (url, thread_id))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public synchronized void saveAll(List<DownloadSegment> segments) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The whole list is written in one transaction. If an insert throws before
        // setTransactionSuccessful, endTransaction rolls all of the list's inserts back.
        db.beginTransaction();
        try {
            for (DownloadSegment segment : segments) {
                db.insertWithOnConflict(TABLE, null, toValues(segment), SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public synchronized void update(DownloadSegment segment) {
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, toValues(segment), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized boolean hasSegments(String url) {
        // A limit of "1" stops at the first matching row, since only whether a row exists matters.
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"thread_id"}, "url = ?", new String[]{url}, null, null, null, "1")) {
            return cursor.moveToFirst();
        }
    }

    public synchronized List<DownloadSegment> getSegments(String url) {
        List<DownloadSegment> segments = new ArrayList<>();
        // Rows come back ordered by thread_id, so the list follows thread order. A url with no
        // rows gives an empty list.
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE, null, "url = ?", new String[]{url}, null, null, "thread_id")) {
            while (cursor.moveToNext()) {
                segments.add(new DownloadSegment(
                        cursor.getInt(cursor.getColumnIndexOrThrow("thread_id")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("start_pos")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("end_pos")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("downloaded")),
                        url,
                        cursor.getInt(cursor.getColumnIndexOrThrow("status")),
                        cursor.getString(cursor.getColumnIndexOrThrow("temp_path"))));
            }
        }
        return segments;
    }

    public synchronized void delete(String url) {
        helper.getWritableDatabase().delete(TABLE, "url = ?", new String[]{url});
    }

    /**
     * Drops the records of downloads whose temp file is gone: they cannot resume.
     */
    public synchronized void deleteStale() {
        List<String> stale = new ArrayList<>();
        // The distinct query returns each url and temp_path pair once. The urls are collected
        // first and deleted only after the cursor has closed.
        try (Cursor cursor = helper.getReadableDatabase().query(true, TABLE, new String[]{"url", "temp_path"}, null, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                if (!new File(cursor.getString(1)).exists()) {
                    stale.add(cursor.getString(0));
                }
            }
        }
        for (String url : stale) {
            // delete removes the rows of every thread for the url, so one missing temp file drops
            // all of that url's segments.
            delete(url);
        }
    }

    /**
     * Maps a segment to the table's columns. The url and the thread id fill the two key columns.
     */
    private static ContentValues toValues(DownloadSegment segment) {
        ContentValues values = new ContentValues();
        values.put("url", segment.getUrl());
        values.put("thread_id", segment.getThreadId());
        values.put("start_pos", segment.getStartPosition());
        values.put("end_pos", segment.getEndPosition());
        values.put("downloaded", segment.getDownloadedBytes());
        values.put("status", segment.getStatus());
        values.put("temp_path", segment.getTempPath());
        return values;
    }
}
