/*
 * Converts between media store content uris and file paths. getPath dispatches on the uri's scheme
 * and authority. A file uri yields its path directly. A media document id is split into a type and
 * a row id, and that row is queried in the matching external media table. Any other content uri is
 * queried as it is. Both query routes read the DATA column of the first row through getDataColumn.
 * getImageContentUri looks up an image row by its DATA path and inserts a row when none exists and
 * the file is present.
 */
package com.selnelio.tools.content;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;

/**
 * Between file paths and content uris of the media store.
 */
public final class ContentUriKits {

    private ContentUriKits() {
    }

    /**
     * The file path behind a file:// uri, a media store uri or a media document uri; null when the
     * provider gives none.
     */
    public static String getPath(Context context, Uri uri) {
        if (null == uri) {
            return null;
        }
        // A file uri already carries the path, so no query is needed.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // A document id such as "image:42" splits into the type, split[0], and the row id,
            // split[1].
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            // Any type other than video or audio falls back to the images table.
            Uri table = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            return getDataColumn(context, table, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // Other content uris are queried whole, with no selection.
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    /**
     * The media store uri of an image file, adding the file to the store when it is not there.
     */
    public static Uri getImageContentUri(Context context, String path) {
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                new String[]{path}, null)) {
            // Only the first matching row is used.
            if (null != cursor && cursor.moveToFirst()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A row is inserted only for a file that exists; otherwise the result is null.
        if (!new File(path).exists()) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        // Returns the uri that the resolver's insert gives for the new row.
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] args) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                selection, args, null)) {
            // A null or empty cursor leaves the method to return null.
            if (null != cursor && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
