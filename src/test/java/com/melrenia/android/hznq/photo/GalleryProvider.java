/*
 * Answers gallery queries for the photo forms: any query returns one row whose DATA column holds
 * the path part of the URI, so a URI built by uri turns back into the file's path. Insert, delete
 * and update change nothing and return null or 0.
 */
package com.melrenia.android.hznq.photo;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

/** The phone's gallery as the photo forms query it: content://photo.gallery.test/<file path>. */
public class GalleryProvider extends ContentProvider {
    static final String AUTHORITY = "photo.gallery.test";

    /**
     * An absolute path starts with a slash, so it becomes the URI path right after the authority,
     * and query reads it back with getPath.
     */
    static Uri uri(java.io.File file) {
        return Uri.parse("content://" + AUTHORITY + file.getAbsolutePath());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Projection, selection, arguments and order are ignored; the only column is
        // MediaStore.Images.Media.DATA.
        MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
        cursor.addRow(new Object[] {uri.getPath()});
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
