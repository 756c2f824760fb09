/*
 * Registers a content provider under the media store's authority so that MediaScanner's image
 * queries read three fixed rows. It then checks what queryImages keeps and how groupByBucket
 * groups the result. The provider answers every query with the same rows in the same order,
 * building each row from whatever projection the scanner asks for.
 */
package com.selnelio.tools.content;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Images read from the media store become MediaFiles (rows without a path skipped, the filter
 * applied) and group by folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaScannerTest {

    /** A media store holding three image rows, one of them without a path. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * Returning true marks the provider ready for queries.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri, selection, arguments and sort order are all ignored; the rows always come
            // back as a, b, c.
            MatrixCursor cursor = new MatrixCursor(projection);
            add(cursor, projection, 1, "a.jpg", "/sdcard/DCIM/a.jpg", "DCIM", 100);
            add(cursor, projection, 2, "b.png", "/sdcard/Pictures/b.png", "Pictures", 200);
            // The third row has no path, so the scanner is expected to drop it.
            add(cursor, projection, 3, "c.jpg", null, "DCIM", 300);
            return cursor;
        }

        /**
         * Fills one value per projected column in the projection's order, so the row lines up with
         * the cursor's columns.
         */
        private static void add(MatrixCursor cursor, String[] projection, long id, String name, String path, String bucket, long added) {
            List<Object> row = new ArrayList<>();
            for (String column : projection) {
                switch (column) {
                    case MediaStore.Images.Media._ID: row.add(id); break;
                    case MediaStore.Images.Media.DISPLAY_NAME: row.add(name); break;
                    // The path is stored as its bytes, or as null when the path is missing.
                    case MediaStore.Images.Media.DATA: row.add(path == null ? null : path.getBytes()); break;
                    case MediaStore.Images.Media.BUCKET_DISPLAY_NAME: row.add(bucket); break;
                    case MediaStore.Images.Media.DATE_ADDED: row.add(added); break;
                    case MediaStore.Images.Media.WIDTH:
                    // Width and height share the value 64.
                    case MediaStore.Images.Media.HEIGHT: row.add(64); break;
                    case MediaStore.Images.Media.MIME_TYPE: row.add(name.endsWith("png") ? "image/png" : "image/jpeg"); break;
                    // Any other column the scanner asks for gets 0.
                    default: row.add(0);
                }
            }
            cursor.addRow(row.toArray());
        }

        /**
         * query is the only method the test exercises; these return null or 0.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void imagesAreReadFilteredAndGroupedByFolder() {
        // setupContentProvider creates the provider and binds it to MediaStore.AUTHORITY, so the
        // application's content resolver sends media queries to it.
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();

        List<MediaFile> all = MediaScanner.queryImages(app, null, null, null, null);
        // Three rows minus the pathless c.jpg leave 2, with a.jpg first as in the provider's
        // order.
        assertEquals(2, all.size());
        assertEquals("/sdcard/DCIM/a.jpg", all.get(0).getUri());
        // DCIM holds only a.jpg, since c.jpg was dropped before grouping.
        assertEquals(1, MediaScanner.groupByBucket(all).get("DCIM").size());

        List<MediaFile> pngs = MediaScanner.queryImages(app, null, null, null,
                file -> "image/png".equals(file.getMimeType()));
        assertEquals(1, pngs.size());
        assertEquals("b.png", pngs.get(0).getName());
    }
}
