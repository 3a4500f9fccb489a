/*
 * Reads, inserts and deletes sticker records in two tables, chartlet_table and
 * chartlet_text_table, through the ContentHelper singleton and the application context. The two
 * list methods select every row, skip rows that lack either local image path, copy the remaining
 * columns into info objects and insert each one at index 0, so the returned list is in reverse
 * cursor order. The save methods write the same column names that the list methods read, so a
 * saved object comes back with the same field values. The delete methods remove rows by res_id.
 * The column strings must stay in step across all of these methods and the table schema.
 */
package com.zendelia.android.biz.editor.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.zendelia.android.base.BaseApplication;
import com.zendelia.android.biz.editor.http.chartlet.model.Chartlet;
import com.zendelia.android.biz.editor.http.chartletwithtext.model.ChartletText;

import java.util.ArrayList;

import unnamed.ContentHelper;
import unnamed.AppUtils;

/**
 * 贴图和文字贴图进行数据库的操作：查询，保存，删除等
 */

public class EditorDBHelper {

    /**
     * 贴图
     */
    public ArrayList<Chartlet.ChartletInfo> getChartletList() {
        ArrayList<Chartlet.ChartletInfo> chartletInfoArrayList = new ArrayList<>();
        String sqlSelect = "select * from chartlet_table";
        // The query has no placeholders, so the selection arguments are an empty array; a null
        // cursor skips the loop and gives an empty list.
        Cursor cursor = ContentHelper.getInstance().rawQuery(BaseApplication.getContext(), sqlSelect,
                new String[0]);
        // The count check guarantees that moveToFirst lands on a row, so the do-while body never
        // reads from an empty cursor.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                String resId = cursor.getString(cursor.getColumnIndex("res_id"));
                String resName = cursor.getString(cursor.getColumnIndex("res_name"));
                String imageUrl = cursor.getString(cursor.getColumnIndex("image_url"));
                String imageLocalPath = cursor.getString(cursor.getColumnIndex("image_local_path"));
                String previewImageUrl = cursor.getString(cursor.getColumnIndex("preview_image_url"));
                String previewImageLocalPath = cursor.getString(cursor.getColumnIndex
                        ("preview_image_local_path"));

                // A row that is missing either local path is dropped whole; the columns already
                // read for it are discarded.
                if (!AppUtils.isEmpty(previewImageLocalPath) && !AppUtils.isEmpty
                        (imageLocalPath)) {
                    String rotation = cursor.getString(cursor.getColumnIndex("rotation"));
                    float imageScale = cursor.getFloat(cursor.getColumnIndex("image_scale"));
                    long publishTime = cursor.getLong(cursor.getColumnIndex("publish_time"));
                    String description = cursor.getString(cursor.getColumnIndex("description"));
                    int downloadTime = cursor.getInt(cursor.getColumnIndex("download_time"));
                    int downloaded = cursor.getInt(cursor.getColumnIndex("downloaded"));
                    float score = cursor.getFloat(cursor.getColumnIndex("score"));
                    Chartlet.ChartletInfo info = new Chartlet.ChartletInfo(4);
                    info.setResId(resId);
                    info.setResName(resName);
                    info.setImageUrl(imageUrl);
                    info.setImageLocalPath(imageLocalPath);
                    info.setPreviewImageUrl(previewImageUrl);
                    info.setPreviewImageLocalPath(previewImageLocalPath);
                    // Rotation is read back as text and parsed with Float.valueOf, e.g. a stored
                    // "90.0" becomes 90.0f.
                    info.setRotation(Float.valueOf(rotation));
                    info.setImageScale(imageScale);
                    info.setPublishTime(publishTime);
                    info.setDescription(description);
                    info.setDownloadTimes(downloadTime);
                    // saveChartlet writes only 1 or 0 here, so the value survives a save and read
                    // unchanged; any other stored value would read as false.
                    info.setDownloaded(downloaded == 1); // downloaded  == 1 转成boolean型 也就是 TRUE
                    info.setScore(score);
                    // Prepending reverses the cursor order: rows A, B, C come back as C, B, A.
                    chartletInfoArrayList.add(0, info);
                }
            } while (cursor.moveToNext());
            // Both branches close a non-null cursor, whether or not it had rows.
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }

        return chartletInfoArrayList;
    }

    /**
     * Writes every column that getChartletList reads. Nothing checks for an existing row with the
     * same res_id first, so saving the same object twice inserts two rows unless the table schema
     * rejects the second.
     */
    public void saveChartlet(Chartlet.ChartletInfo chartletInfo) {
        ContentValues values = new ContentValues();
        values.put("res_id", chartletInfo.getResId());
        values.put("res_name", chartletInfo.getResName());
        values.put("image_url", chartletInfo.getImageUrl());
        values.put("image_local_path", chartletInfo.getImageLocalPath());
        values.put("preview_image_url", chartletInfo.getPreviewImageUrl());
        values.put("preview_image_local_path", chartletInfo
                .getPreviewImageLocalPath());
        values.put("rotation", chartletInfo.getRotation());
        values.put("image_scale", chartletInfo.getImageScale());
        values.put("publish_time", chartletInfo.getPublishTime());
        values.put("description", chartletInfo.getDescription());
        values.put("downloaded", chartletInfo.isDownloaded() ? 1 : 0);
        values.put("download_time", chartletInfo.getDownloadTimes());
        values.put("score", chartletInfo.getScore());

        ContentHelper.getInstance().insert(BaseApplication.getContext(),
                "chartlet_table", values);
    }

    /**
     * Removes every row whose res_id matches, so duplicate rows from repeated saves are all
     * deleted together.
     */
    public void deleteChartlet(Chartlet.ChartletInfo chartletInfo) {
        ContentHelper.getInstance().delete(BaseApplication.getContext(),
                "chartlet_table",
                "res_id = ?",
                new String[]{String.valueOf(chartletInfo.getResId())});
    }

    /**
     * 贴字贴图
     */
    public ArrayList<ChartletText.ChartletTextInfo> getChartletTextList() {
        // Follows the same flow as getChartletList, over chartlet_text_table, and also reads the
        // font, colour and padding columns.
        ArrayList<ChartletText.ChartletTextInfo> chartletTextInfoArrayList = new ArrayList<>();
        String sqlSelect = "select * from chartlet_text_table";
        Cursor cursor = ContentHelper.getInstance().rawQuery(BaseApplication.getContext(),
                sqlSelect, new String[0]);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                String resId = cursor.getString(cursor.getColumnIndex("res_id"));
                String resName = cursor.getString(cursor.getColumnIndex("res_name"));
                String imageUrl = cursor.getString(cursor.getColumnIndex("image_url"));
                String imageLocalPath = cursor.getString(cursor.getColumnIndex("image_local_path"));
                String previewImageUrl = cursor.getString(cursor.getColumnIndex("preview_image_url"));
                String previewImageLocalPath = cursor.getString(cursor.getColumnIndex
                        ("preview_image_local_path"));
                // The font columns are read before the local-path check and are discarded along
                // with any row that fails it.
                String textFontId = cursor.getString(cursor.
                        getColumnIndex("text_font_id"));
                String textFontUrl = cursor.getString(cursor.
                        getColumnIndex("text_font_url"));
                String textFontLocalPath = cursor.getString(cursor
                        .getColumnIndex("text_font_local_path"));

                // Only the two image paths decide whether a row is kept; an empty
                // text_font_local_path does not cause the row to be skipped.
                if (!AppUtils.isEmpty(previewImageLocalPath) && !AppUtils.isEmpty
                        (imageLocalPath)) {
                    String textColor = cursor.getString(cursor
                            .getColumnIndex("text_color"));
                    float paddingLeft = cursor.getFloat(cursor
                            .getColumnIndex("padding_left"));
                    float paddingRight = cursor.getFloat(cursor
                            .getColumnIndex("padding_right"));
                    float paddingTop = cursor.getFloat(cursor
                            .getColumnIndex("padding_top"));
                    float paddingBottom = cursor.getFloat(cursor
                            .getColumnIndex("padding_bottom"));
                    String rotation = cursor.getString(cursor.getColumnIndex("rotation"));
                    float imageScale = cursor.getFloat(cursor.getColumnIndex("image_scale"));
                    long publishTime = cursor.getLong(cursor.getColumnIndex("publish_time"));
                    String description = cursor.getString(cursor.getColumnIndex("description"));
                    int downloadTime = cursor.getInt(cursor.getColumnIndex("download_time"));
                    int downloaded = cursor.getInt(cursor.getColumnIndex("downloaded"));
                    float score = cursor.getFloat(cursor.getColumnIndex("score"));
                    ChartletText.ChartletTextInfo info = new ChartletText.ChartletTextInfo(3);
                    info.setResId(resId);
                    info.setResName(resName);
                    info.setImageUrl(imageUrl);
                    info.setImageLocalPath(imageLocalPath);
                    info.setPreviewImageUrl(previewImageUrl);
                    info.setPreviewImageLocalPath(previewImageLocalPath);
                    info.setTextFontId(textFontId);
                    info.setTextFontUrl(textFontUrl);
                    info.setTextFontLocalPath(textFontLocalPath);
                    info.setTextColor(textColor);
                    info.setPaddingLeft(paddingLeft);
                    info.setPaddingRight(paddingRight);
                    info.setPaddingTop(paddingTop);
                    info.setPaddingBottom(paddingBottom);
                    // Rotation is stored as text and parsed back to a float, in the same way as in
                    // getChartletList.
                    info.setRotation(Float.valueOf(rotation));
                    info.setImageScale(imageScale);
                    info.setPublishTime(publishTime);
                    info.setDescription(description);
                    info.setDownloadTimes(downloadTime);
                    info.setDownloaded(downloaded == 1);
                    info.setScore(score);
                    // Prepending reverses the cursor order here as well.
                    chartletTextInfoArrayList.add(0, info);
                }
            } while (cursor.moveToNext());
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }

        return chartletTextInfoArrayList;
    }

    /**
     * Writes the shared sticker columns plus the font, colour and padding columns, which are
     * exactly the columns getChartletTextList reads back. As with saveChartlet, no earlier row
     * with the same res_id is checked for before the insert.
     */
    public void saveChartletText(ChartletText.ChartletTextInfo chartletTextInfo) {
        ContentValues values = new ContentValues();
        values.put("res_id", chartletTextInfo.getResId());
        values.put("res_name", chartletTextInfo.getResName());
        values.put("image_url", chartletTextInfo.getImageUrl());
        values.put("image_local_path", chartletTextInfo.getImageLocalPath());
        values.put("preview_image_url", chartletTextInfo.getPreviewImageUrl());
        values.put("preview_image_local_path", chartletTextInfo
                .getPreviewImageLocalPath());
        values.put("rotation", chartletTextInfo.getRotation());
        values.put("image_scale", chartletTextInfo.getImageScale());
        values.put("publish_time", chartletTextInfo.getPublishTime());
        values.put("description", chartletTextInfo.getDescription());
        values.put("downloaded", chartletTextInfo.isDownloaded() ? 1 : 0);
        values.put("download_time", chartletTextInfo.getDownloadTimes());
        values.put("score", chartletTextInfo.getScore());
        values.put("text_font_id", chartletTextInfo.getTextFontId());
        values.put("text_color", chartletTextInfo.getTextColor());
        values.put("text_font_url", chartletTextInfo.getTextFontUrl());
        values.put("text_font_local_path", chartletTextInfo.getTextFontLocalPath
                ());
        values.put("padding_left", chartletTextInfo.getPaddingLeft());
        values.put("padding_right", chartletTextInfo.getPaddingRight());
        values.put("padding_top", chartletTextInfo.getPaddingTop());
        values.put("padding_bottom", chartletTextInfo.getPaddingBottom());

        ContentHelper.getInstance().insert(BaseApplication.getContext(),
                "chartlet_text_table", values);
    }

    /**
     * Deletes every chartlet_text_table row whose res_id matches; rows in chartlet_table are left
     * untouched.
     */
    public void deleteChartletText(ChartletText.ChartletTextInfo chartletTextInfo) {
        ContentHelper.getInstance().delete(BaseApplication.getContext(),
                "chartlet_text_table",
                "res_id = ?",
                new String[]{String.valueOf(chartletTextInfo.getResId())});
    }
}
