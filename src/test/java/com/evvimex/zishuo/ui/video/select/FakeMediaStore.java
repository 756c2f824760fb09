/*
 * Serves the media store's external audio and video URIs from two static row lists that tests fill
 * through addAudio and addVideo. install clears both lists and registers the provider under
 * MediaStore.AUTHORITY, so it must run before rows are added and before the page under test
 * queries. query answers each projection by matching column names against a fixed column order for
 * each kind, so the row arrays and the names arrays in query must keep the same order. Writes
 * through the provider change nothing.
 */
package com.evvimex.zishuo.ui.video.select;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: the device's media store, holding only the files a test registers (audio rows for
 * MediaStore.Audio, video rows for MediaStore.Video); other queries find nothing.
 */
public class FakeMediaStore extends ContentProvider {

    /**
     * Static, so rows added by the test are visible to the provider instance Robolectric creates;
     * each array follows the audio column order listed in query.
     */
    public static final List<Object[]> audios = new ArrayList<>();
    /**
     * Each array follows the video column order listed in query.
     */
    public static final List<Object[]> videos = new ArrayList<>();

    /** Registers the store under the media authority and empties it. */
    public static void install() {
        audios.clear();
        videos.clear();
        Robolectric.buildContentProvider(FakeMediaStore.class).create(MediaStore.AUTHORITY);
    }

    public static void addAudio(File file, long durationMs, String mime) {
        // Ids run 1, 2, 3 in the order rows are added. DATA holds the path as bytes, and both date
        // columns hold lastModified in seconds, so 12345000 ms becomes 12345. The values keep the
        // audio names' order: id, display name, data, duration, size, date added, date modified,
        // album, mime type, is-music, title, artist.
        audios.add(new Object[]{(long) (audios.size() + 1), file.getName(), file.getAbsolutePath().getBytes(), durationMs,
                file.length(), file.lastModified() / 1000, file.lastModified() / 1000, "test", mime, 1, file.getName(), "tester"});
    }

    public static void addVideo(File file, long durationMs, int width, int height) {
        // Same leading columns as audio, then mime type, width, height and bucket display name;
        // the mime type is always video/mp4.
        videos.add(new Object[]{(long) (videos.size() + 1), file.getName(), file.getAbsolutePath().getBytes(), durationMs,
                file.length(), file.lastModified() / 1000, file.lastModified() / 1000, "video/mp4", width, height, "test"});
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The cursor's columns are exactly the caller's projection, in the caller's order.
        MatrixCursor cursor = new MatrixCursor(projection);
        // Only an exact match on an external content URI finds rows; any other URI gives an empty
        // cursor, and the video names are then used against no rows.
        List<Object[]> rows = uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI) ? audios
                : uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI) ? videos : new ArrayList<>();
        String[] names = uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)
                ? new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DATE_ADDED,
                MediaStore.Audio.Media.DATE_MODIFIED, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.MIME_TYPE,
                MediaStore.Audio.Media.IS_MUSIC, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST}
                : new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.WIDTH,
                MediaStore.Video.Media.HEIGHT, MediaStore.Video.Media.BUCKET_DISPLAY_NAME};
        // Selection, its arguments and sort order are not applied, so every registered row comes
        // back in the order it was added.
        for (Object[] row : rows) {
            Object[] values = new Object[projection.length];
            // Each row is reshaped to the projection: for projection {DATA, _ID} and the first
            // audio row, the values become {path bytes, 1L}; a projected column the names do not
            // list stays null.
            for (int i = 0; i < projection.length; i++) {
                for (int j = 0; j < names.length; j++) {
                    if (names[j].equals(projection[i])) values[i] = row[j];
                }
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Nothing is stored through the provider; rows come only from addAudio and addVideo.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
