/*
 * Keeps unfinished publish attempts as rows in draft_table through ContentHelper, mapping each
 * field of PublishLocalVideoInfo to a column and back. One shared instance holds the application
 * context. saveDraft writes one row, loadDrafts reads every row back in cursor order, and
 * clearDrafts deletes them. Callers that resume a draft take the first entry that loadDrafts
 * returns.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zendelia.android.biz.publishvideo.model.PublishLocalVideoInfo;

import java.util.ArrayList;
import java.util.List;

public class PublishDraftDao {
    /**
     * volatile, so the double-checked creation in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile PublishDraftDao instance;
    Context context;

    private PublishDraftDao(Context context) {
        this.context = context;
    }

    public static PublishDraftDao getInstance(Context context) {
        if (instance == null) {
            synchronized (PublishDraftDao.class) {
                if (instance == null) {
                    // Only the first caller's context is used. Its application context is kept, so
                    // no activity is held beyond its life.
                    instance = new PublishDraftDao(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    /**
     * Synchronized, so concurrent saves insert one at a time; a null info writes nothing.
     */
    public final synchronized void saveDraft(PublishLocalVideoInfo info) {
        if (info == null) {
            return;
        }

        ContentValues contentValues = new ContentValues();
        contentValues.put("desc", info.getDesc());
        // Booleans are stored as 1 or 0, and loadDrafts turns any non-zero value back into true.
        contentValues.put("is_public", info.isPublic() ? 1 : 0);
        contentValues.put("path", info.getSourcePath());
        contentValues.put("time", info.getTotalTime());
        contentValues.put("rotation", info.getRotation());
        // The text list column is set only when the value is non-null and non-empty; otherwise the
        // row gets whatever the table gives an unset column.
        if (info.getTextList() != null && !info.getTextList().equals("")) {
            contentValues.put("text_list", info.getTextList());
        }

        contentValues.put("video_source", info.getVideoSource());
        contentValues.put("column_nex_path", info.getNexEncodePath());
        contentValues.put("COLUMN_KSY_PATH", info.getKsyEncodePath());
        contentValues.put("need_encode", info.needNexEncode() ? 1 : 0);
        contentValues.put("need_ksy_encode", info.needKsyEncode() ? 1 : 0);
        contentValues.put("column_nex_encode_completed", info.nexEncodeCompleted() ? 1 : 0);
        contentValues.put("column_ksy_encode_completed", info.ksyEncodeCompleted() ? 1 : 0);
        contentValues.put("column_cover_path", info.getCoverPath());
        // The trace id is likewise written only when AppUtils reports it non-empty, and loadDrafts
        // sets it back under the same test.
        if (!AppUtils.isEmpty(info.getTraceId())) {
            contentValues.put("column_trace_id", info.getTraceId());
        }

        ContentHelper.getInstance().insert(context, "draft_table", contentValues);
    }

    public final List<PublishLocalVideoInfo> loadDrafts() {
        List<PublishLocalVideoInfo> drafts = new ArrayList<>();

        ContentHelper helper = ContentHelper.getInstance();
        // Every column of every row is read; a null cursor or an empty table gives an empty list.
        Cursor cursor = helper.rawQuery(context, "select * from draft_table", new String[0]);

        int id;
        if (cursor != null && cursor.getCount() > 0) {
            // The cursor starts before the first row, so this move lands on the first row, and the
            // do-while reads it before advancing.
            cursor.moveToNext();

            do {
                // Columns are looked up by name on each row, so their order in the table does not
                // matter.
                id = cursor.getInt(cursor.getColumnIndex("_id"));
                String desc = cursor.getString(cursor.getColumnIndex("desc"));
                String path = cursor.getString(cursor.getColumnIndex("path"));
                int isPublic = cursor.getInt(cursor.getColumnIndex("is_public"));
                long time = cursor.getLong(cursor.getColumnIndex("time"));
                String text = cursor.getString(cursor.getColumnIndex("text_list"));
                int videoSource = cursor.getInt(cursor.getColumnIndex("video_source"));
                int rotation = cursor.getInt(cursor.getColumnIndex("rotation"));
                int needEncode = cursor.getInt(cursor.getColumnIndex("need_encode"));
                int needKsyEncode = cursor.getInt(cursor.getColumnIndex("need_ksy_encode"));
                String nexPath = cursor.getString(cursor.getColumnIndex("column_nex_path"));
                String ksyPath = cursor.getString(cursor.getColumnIndex("COLUMN_KSY_PATH"));
                int mNexEncodeCompleted = cursor.getInt(cursor.getColumnIndex("column_nex_encode_completed"));
                int mKsyEncodeCompleted = cursor.getInt(cursor.getColumnIndex("column_ksy_encode_completed"));
                String traceId = cursor.getString(cursor.getColumnIndex("column_trace_id"));
                String coverPath = cursor.getString(cursor.getColumnIndex("column_cover_path"));
                PublishLocalVideoInfo info = new PublishLocalVideoInfo();
                info.setId(id);
                info.setDesc(desc);
                info.setSourcePath(path);
                info.setNexEncodePath(nexPath);
                info.setKsyEncodePath(ksyPath);
                info.setPublic(isPublic != 0);
                info.setTotalTime(time);
                info.setTextList(text);
                info.setVideoSource(videoSource);
                info.setRotation(rotation);
                info.setNeedNexEncode(needEncode != 0);
                info.setNeedKsyEncode(needKsyEncode != 0);
                info.setNexEncodeCompleted(mNexEncodeCompleted != 0);
                info.setKsyEncodeCompleted(mKsyEncodeCompleted != 0);
                if (!AppUtils.isEmpty(traceId)) {
                    info.setTraceId(traceId);
                }

                // Unlike the trace id, the cover path is set even when it is null.
                info.setCoverPath(coverPath);
                drafts.add(info);
            } while (cursor.moveToNext());
        }

        // The cursor is closed whether or not it had rows.
        if (cursor != null) {
            cursor.close();
        }

        return drafts;
    }

    /**
     * Passes no where clause values through ContentHelper. DraftClearRunnable calls this, while
     * DraftClearTask issues the same delete directly with the dao's context.
     */
    public final void clearDrafts() {
        ContentHelper.getInstance().delete(context, "draft_table", "", new String[0]);
    }

}
