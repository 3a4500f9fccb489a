/*
 * A content provider backed by DatabaseHelper. Its static helpers build content URIs under the
 * BaseContentProvider authority: one for a path, one carrying encoded SQL.
 */
package com.zendelia.android.db;

import android.net.Uri;

import unnamed.DatabaseHelper;

/**
 * 公共ContentProvider，可通过 raw_query 参数执行原始SQL查询
 */
public class BaseContentProvider extends MyContentProvider {

    public static Uri buildUri(String path) {
        return Uri.parse("content://BaseContentProvider/" + path);
    }

    public static Uri buildRawQueryUri(String sql) {
        // Uri.encode escapes the SQL so that spaces, quotes and '&' stay inside the single
        // raw_query value.
        return Uri.parse("content://BaseContentProvider/" + "?raw_query=" + Uri.encode(sql));
    }

    @Override
    public boolean onCreate() {
        databaseHelper = new DatabaseHelper(getContext());
        return true;
    }
}
