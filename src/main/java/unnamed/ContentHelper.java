/*
 * Lazily created singleton that sends inserts, deletes and raw SQL queries through the app's
 * ContentResolver, using URIs that BaseContentProvider builds from a table name or SQL text. The
 * instance methods are synchronized, so calls from several threads run one at a time. Failures are
 * printed and swallowed: insert and delete report nothing, and rawQuery returns null.
 * clearUserTable hands the delete to TaskExecutor, so it returns before the rows are gone.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.zendelia.android.db.BaseContentProvider;

public final class ContentHelper {
    private static ContentHelper instance = null;

    private ContentHelper() {
        // This check can only trip if a second instance is built after the first has been
        // assigned, because getInstance creates the instance once.
        if (instance != null) throw new IllegalStateException("Already inited");
    }
    public static synchronized ContentHelper getInstance() {
        if (instance == null) {
            instance = new ContentHelper();
        }
        return instance;
    }

    public final synchronized void insert(Context context, String table, ContentValues contentValues) {
        new StringBuilder("insert ").append(table);
        try {
            context.getContentResolver().insert(BaseContentProvider.buildUri(table), contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final synchronized void delete(Context context, String table, String selection, String[] selectionArgs) {
        try {
            new StringBuilder("delete ").append(table).append(" ").append(selection == null ? "" : selection).append(" ").append(selectionArgs == null ? "" : selectionArgs.length == 0 ? "" : TextUtils.join(", ", selectionArgs));
            context.getContentResolver().delete(BaseContentProvider.buildUri(table), selection, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the resolver's cursor, or null after an exception. The caller owns any non-null
     * cursor and has to close it.
     */
    public final synchronized Cursor rawQuery(Context context, String sql, String[] selectionArgs) {
        Cursor cursor;
        new StringBuilder("rawQuery ").append(sql);
        try {
            cursor = context.getContentResolver().query(BaseContentProvider.buildRawQueryUri(sql), null, null, selectionArgs, null);
        } catch (Exception e) {
            e.printStackTrace();
            cursor = null;
        }
        return cursor;
    }

    public final synchronized void clearUserTable(Context context) {
        TaskExecutor.execute(new ClearUserTableTask(this, context));
    }
}
