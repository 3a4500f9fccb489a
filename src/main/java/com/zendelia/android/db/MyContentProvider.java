package com.zendelia.android.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

/**
 * A provider over one SQLite database: the first path segment names the table, and a query with
 * the raw_query parameter runs that SQL with the selection arguments.
 */
public abstract class MyContentProvider extends ContentProvider {

    protected SQLiteOpenHelper databaseHelper;

    private static String tableOf(Uri uri) {
        return uri.getPathSegments().isEmpty() ? null : uri.getPathSegments().get(0);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String rawQuery = uri.getQueryParameter("raw_query");
        if (!TextUtils.isEmpty(rawQuery)) {
            return databaseHelper.getReadableDatabase().rawQuery(rawQuery, selectionArgs);
        }
        return databaseHelper.getReadableDatabase().query(tableOf(uri), projection, selection, selectionArgs,
                null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = databaseHelper.getWritableDatabase().insert(tableOf(uri), null, values);
        return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return databaseHelper.getWritableDatabase().delete(tableOf(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return databaseHelper.getWritableDatabase().update(tableOf(uri), values, selection, selectionArgs);
    }
}
