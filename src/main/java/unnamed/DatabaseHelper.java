/*
 * Creates and migrates the local SQLite schema of four tables: user_table, draft_table,
 * chartlet_table and chartlet_text_table. onCreate builds all four with IF NOT EXISTS. onUpgrade
 * runs a fall-through switch from the stored version up to the current one. Most upgrade steps ask
 * hasColumn first and skip any column that is already there.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens "zendelia.db" at schema version 10. A fresh install runs only onCreate, which already
 * holds every column the upgrade steps add, so a schema change must be made in both places.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context) {
        // The null argument selects the default cursor factory. When a device holds a database
        // with a lower stored version, SQLiteOpenHelper calls onUpgrade on first open, so raising
        // this number needs a matching case in onUpgrade.
        super(context, "zendelia.db", null, 10);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // All four statements share one try. If one fails, the tables after it are not created,
        // and the exception is printed rather than rethrown.
        try {
            // follow is the only column in the whole schema with a default (0). Every other column
            // is NULL when an insert leaves it out, and _id is assigned by AUTOINCREMENT.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + "user_table" + " (" + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " + "background" + " VARCHAR, " + "birthday" + " VARCHAR, " + "blackReportCnts" + " INTEGER, " + "commentcnts" + " INTEGER, " + "createtime" + " VARCHAR, " + "province" + " VARCHAR, " + "city" + " VARCHAR, " + "district" + " VARCHAR, " + "fans" + " INTEGER, " + "follow" + " INTEGER DEFAULT 0, " + "follows" + " INTEGER, " + "headurl" + " VARCHAR, " + "likecnts" + " INTEGER, " + "likes" + " INTEGER, " + "newFansCnts" + " INTEGER, " + "nickname" + " VARCHAR, " + "phone" + " VARCHAR, " + "reportPeopleCnts" + " INTEGER, " + "videoUniquePlayCnts" + " INTEGER, " + "reportVideos" + " INTEGER, " + "sex" + " INTEGER, " + "sharecnts" + " INTEGER, " + "token" + " VARCHAR, " + "userid" + " VARCHAR, " + "username" + " VARCHAR, " + "usertext" + " VARCHAR, " + "utype" + " INTEGER, " + "videoLikeCnts" + " INTEGER, " + "videoPlayCnts" + " INTEGER, " + "videoShareCnts" + " INTEGER, " + "videos" + " INTEGER, " + "miOpenid" + " VARCHAR, " + "wxOpenid" + " VARCHAR, " + "weiboOpenid" + " VARCHAR, " + "qqOpenid" + " VARCHAR, " + "qqNickname" + " VARCHAR, " + "weiboNickname" + " VARCHAR, " + "wxNickname" + " VARCHAR, " + "miNickname" + " VARCHAR, " + "showAvatar" + " INTEGER, " + "newCommentCnts" + " INTEGER, " + "newBeLikeCnts" + " INTEGER, " + "newNoticeCnts" + " INTEGER, " + "withdrawable" + " VARCHAR, " + "walletAllowed" + " INTEGER);");
            // column_trace_id and column_cover_path are the same columns that cases 7 and 8 of
            // onUpgrade add. SQLite gives the DOUBLE type of time REAL affinity.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + "draft_table" + "(" + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT," + "desc" + " VARCHAR," + "is_public" + " INTEGER," + "path" + " VARCHAR, " + "text_list" + " VARCHAR, " + "need_encode" + " INTEGER, " + "need_ksy_encode" + " INTEGER, " + "video_source" + " INTEGER, " + "rotation" + " INTEGER, " + "column_nex_path" + " VARCHAR, " + "COLUMN_KSY_PATH" + " VARCHAR, " + "column_cover_path" + " VARCHAR, " + "column_nex_encode_completed" + " INTEGER, " + "column_ksy_encode_completed" + " INTEGER, " + "column_trace_id" + " VARCHAR, " + "time" + " DOUBLE" + ");");
            // The same text appears again in onUpgrade. The two copies have to stay identical, or
            // fresh and upgraded databases will differ.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + "chartlet_table" + "(" + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT," + "res_id" + " VARCHAR," + "res_name" + " INTEGER," + "image_url" + " VARCHAR, " + "image_local_path" + " VARCHAR, " + "preview_image_url" + " VARCHAR, " + "preview_image_local_path" + " VARCHAR, " + "rotation" + " VARCHAR, " + "image_scale" + " VARCHAR, " + "publish_time" + " INTEGER, " + "description" + " VARCHAR, " + "downloaded" + " INTEGER, " + "download_time" + " INTEGER, " + "score" + " VARCHAR" + ");");
            // Shares its first seven and last seven columns with chartlet_table. The text font,
            // color and padding columns sit between them.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + "chartlet_text_table" + "(" + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT," + "res_id" + " VARCHAR," + "res_name" + " INTEGER," + "image_url" + " VARCHAR, " + "image_local_path" + " VARCHAR, " + "preview_image_url" + " VARCHAR, " + "preview_image_local_path" + " VARCHAR, " + "text_font_id" + " VARCHAR, " + "text_color" + " VARCHAR, " + "text_font_url" + " VARCHAR, " + "text_font_local_path" + " VARCHAR, " + "padding_left" + " VARCHAR, " + "padding_right" + " VARCHAR, " + "padding_top" + " VARCHAR, " + "padding_bottom" + " VARCHAR, " + "rotation" + " VARCHAR, " + "image_scale" + " VARCHAR, " + "publish_time" + " INTEGER, " + "description" + " VARCHAR, " + "downloaded" + " INTEGER, " + "download_time" + " INTEGER, " + "score" + " VARCHAR" + ");");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        new StringBuilder("onUpgrade ").append(oldVersion).append("=>").append(newVersion);
        // Cases fall through so every later migration step runs as well
        switch (oldVersion) {
            // Versions 1 to 5 share one step. For example, oldVersion 5 runs this block, then
            // cases 6, 7, 8 and 9 in turn, and stops at break. oldVersion 9 only gets the two
            // wallet columns.
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                // SQLite rejects ALTER TABLE ADD COLUMN for a name that already exists. These
                // hasColumn guards let the block run against a draft_table that already has some
                // of the columns.
                if (!hasColumn(db, "draft_table", "need_encode")) {
                    db.execSQL("ALTER TABLE " + "draft_table" + " ADD COLUMN " + "need_encode" + " INTEGER;");
                }
                if (!hasColumn(db, "draft_table", "need_ksy_encode")) {
                    db.execSQL("ALTER TABLE " + "draft_table" + " ADD COLUMN " + "need_ksy_encode" + " INTEGER;");
                }
                if (!hasColumn(db, "draft_table", "column_nex_path")) {
                    db.execSQL("ALTER TABLE " + "draft_table" + " ADD COLUMN " + "column_nex_path" + " VARCHAR;");
                }
                if (!hasColumn(db, "draft_table", "COLUMN_KSY_PATH")) {
                    db.execSQL("ALTER TABLE " + "draft_table" + " ADD COLUMN " + "COLUMN_KSY_PATH" + " VARCHAR;");
                }
                if (!hasColumn(db, "draft_table", "column_nex_encode_completed")) {
                    db.execSQL("ALTER TABLE " + "draft_table" + " ADD COLUMN " + "column_nex_encode_completed" + " INTEGER;");
                }
                if (!hasColumn(db, "draft_table", "column_ksy_encode_completed")) {
                    db.execSQL("ALTER TABLE " + "draft_table" + " ADD COLUMN " + "column_ksy_encode_completed" + " INTEGER;");
                }
                // IF NOT EXISTS stops this from failing where the table already exists. An
                // existing table keeps its old columns, because nothing here alters it.
                db.execSQL("CREATE TABLE IF NOT EXISTS " + "chartlet_table" + "(" + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT," + "res_id" + " VARCHAR," + "res_name" + " INTEGER," + "image_url" + " VARCHAR, " + "image_local_path" + " VARCHAR, " + "preview_image_url" + " VARCHAR, " + "preview_image_local_path" + " VARCHAR, " + "rotation" + " VARCHAR, " + "image_scale" + " VARCHAR, " + "publish_time" + " INTEGER, " + "description" + " VARCHAR, " + "downloaded" + " INTEGER, " + "download_time" + " INTEGER, " + "score" + " VARCHAR" + ");");
                db.execSQL("CREATE TABLE IF NOT EXISTS " + "chartlet_text_table" + "(" + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT," + "res_id" + " VARCHAR," + "res_name" + " INTEGER," + "image_url" + " VARCHAR, " + "image_local_path" + " VARCHAR, " + "preview_image_url" + " VARCHAR, " + "preview_image_local_path" + " VARCHAR, " + "text_font_id" + " VARCHAR, " + "text_color" + " VARCHAR, " + "text_font_url" + " VARCHAR, " + "text_font_local_path" + " VARCHAR, " + "padding_left" + " VARCHAR, " + "padding_right" + " VARCHAR, " + "padding_top" + " VARCHAR, " + "padding_bottom" + " VARCHAR, " + "rotation" + " VARCHAR, " + "image_scale" + " VARCHAR, " + "publish_time" + " INTEGER, " + "description" + " VARCHAR, " + "downloaded" + " INTEGER, " + "download_time" + " INTEGER, " + "score" + " VARCHAR" + ");");
                // The same guard pattern as for draft_table, applied to the four user_table count
                // columns.
                if (!hasColumn(db, "user_table", "showAvatar")) {
                    db.execSQL("ALTER TABLE " + "user_table" + " ADD COLUMN " + "showAvatar" + " INTEGER;");
                }
                if (!hasColumn(db, "user_table", "newCommentCnts")) {
                    db.execSQL("ALTER TABLE " + "user_table" + " ADD COLUMN " + "newCommentCnts" + " INTEGER;");
                }
                if (!hasColumn(db, "user_table", "newBeLikeCnts")) {
                    db.execSQL("ALTER TABLE " + "user_table" + " ADD COLUMN " + "newBeLikeCnts" + " INTEGER;");
                }
                if (!hasColumn(db, "user_table", "newNoticeCnts")) {
                    db.execSQL("ALTER TABLE " + "user_table" + " ADD COLUMN " + "newNoticeCnts" + " INTEGER;");
                }
            case 6:
                // Rows are deleted but the tables and their columns stay. Databases coming from
                // versions 1 to 5 also reach this point, right after the step above.
                db.execSQL("delete from chartlet_table");
                db.execSQL("delete from chartlet_text_table");
            case 7:
                // Unlike the guarded steps, cases 7 and 8 need the column to be absent. A
                // duplicate name makes execSQL throw, nothing here catches it, and
                // SQLiteOpenHelper's transaction then ends without committing the upgrade.
                db.execSQL("ALTER TABLE " + "draft_table" + " ADD COLUMN " + "column_trace_id" + " VARCHAR;");
            case 8:
                db.execSQL("ALTER TABLE " + "draft_table" + " ADD COLUMN " + "column_cover_path" + " VARCHAR;");
            case 9:
                // Both wallet columns are guarded, so a user_table that already has them passes
                // through unchanged.
                if (!hasColumn(db, "user_table", "withdrawable")) {
                    db.execSQL("ALTER TABLE " + "user_table" + " ADD COLUMN " + "withdrawable" + " VARCHAR;");
                }
                if (!hasColumn(db, "user_table", "walletAllowed")) {
                    db.execSQL("ALTER TABLE " + "user_table" + " ADD COLUMN " + "walletAllowed" + " VARCHAR;");
                }
                break;
            // An oldVersion outside 1 to 9 matches no case and leaves the schema as it is.
            default:
                break;
        }
    }

    // Checks the table's CREATE statement in sqlite_master for the column name
    private static boolean hasColumn(SQLiteDatabase db, String table, String column) {
        String sql = null;
        Cursor cursor = db.rawQuery(String.format("select sql from sqlite_master where type = 'table' and name = '%s'", new Object[]{table}), null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    sql = cursor.getString(cursor.getColumnIndex("sql"));
                }
            } catch (Throwable e) {
                if (cursor != null) {
                    cursor.close();
                }
                throw e;
            }
        }
        // This is reached only when no exception was thrown, so each path closes the cursor
        // exactly once.
        if (cursor != null) {
            cursor.close();
        }
        // A missing table leaves sql null and gives false. Otherwise the test is a case-sensitive
        // substring search of the whole CREATE text, so a name that appears inside another
        // identifier counts as present.
        if (sql == null || !sql.contains(column)) {
            return false;
        }
        return true;
    }

    @Override
    public final void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }
}
