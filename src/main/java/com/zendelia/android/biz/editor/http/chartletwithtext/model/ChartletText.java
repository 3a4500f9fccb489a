package com.zendelia.android.biz.editor.http.chartletwithtext.model;

import android.content.Context;
import android.os.AsyncTask;

import com.zendelia.android.biz.editor.database.EditorDBHelper;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import lombok.Getter;
import lombok.Setter;

/**
 * A page of text stickers (a picture with room for words) from the server, and the ones the
 * editor offers: built-in from assets and downloaded ones kept in the database.
 */
@Getter
@Setter
public class ChartletText implements Serializable {

    public interface ChartletTextLoadListener {
        void onLoadSuccess(ArrayList<ChartletTextInfo> list);
    }

    public interface RefreshDataListener {
        void onRefreshData(List<ChartletTextInfo> data);
    }

    private String after;
    private List<ChartletTextInfo> list;

    public List<ChartletTextInfo> getList() {
        // When no list was parsed, a new empty list is returned but not stored, so anything added
        // to it is lost; call setList first if the page must grow.
        return list == null ? new ArrayList<ChartletTextInfo>() : list;
    }

    public static ArrayList<ChartletTextInfo> getDataFromDB() {
        // A new helper is made on each call, and the caller's thread waits until the list comes
        // back.
        return new EditorDBHelper().getChartletTextList();
    }

    /**
     * A built-in text sticker: {"name", "image", "preview", "textColor", "padding": [l, t, r, b]}.
     */
    public static ChartletTextInfo parseJsonObject(Context context, JSONObject json) {
        String image = json.optString("image");
        // An entry without an image has nothing to show, so this returns null and the caller has
        // to skip it.
        if (image.isEmpty()) {
            return null;
        }
        String dir = "assets://" + json.optString("asset_dir", "chartlet_text") + "/";
        ChartletTextInfo info = new ChartletTextInfo(0);
        // The id falls back to the image name, so two entries that share an image and have no id
        // also share an id.
        info.setResId(json.optString("id", image));
        info.setResName(json.optString("name"));
        info.setImageLocalPath(dir + image);
        info.setPreviewImageLocalPath(dir + json.optString("preview", image));
        info.setTextColor(json.optString("textColor", "#ffffff"));
        JSONArray padding = json.optJSONArray("padding");
        // Without padding, all four values stay 0; entries that are missing or not numbers also
        // become 0, so [4, 8] gives left 4, top 8, right 0, bottom 0.
        if (padding != null) {
            info.setPaddingLeft((float) padding.optDouble(0, 0));
            info.setPaddingTop((float) padding.optDouble(1, 0));
            info.setPaddingRight((float) padding.optDouble(2, 0));
            info.setPaddingBottom((float) padding.optDouble(3, 0));
        }
        // The files ship in the assets, so the sticker counts as downloaded.
        info.setDownloaded(true);
        return info;
    }

    /** Loads built-in and downloaded text stickers; the listener gets them on the main thread. */
    public static void loadAllChartletTextInfo(Context context, final RefreshDataListener listener) {
        // The task gets the application context, so it holds no activity while it runs.
        new ChartletTextLoadTask(context.getApplicationContext(), list -> listener.onRefreshData(list))
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * One text sticker. type: 0 built in, 1 the "recent" entry, 2 market item, 3 downloaded.
     */
    @Getter
    @Setter
    public static class ChartletTextInfo implements Serializable {
        private int type;
        private String resId;
        private String resName;
        private String imageUrl;
        private String imageLocalPath;
        private String previewImageUrl;
        private String previewImageLocalPath;
        private String textFontId;
        private String textFontUrl;
        private String textFontLocalPath;
        private String textColor;
        private float paddingLeft;
        private float paddingRight;
        private float paddingTop;
        private float paddingBottom;
        private float rotation;
        /**
         * The scale starts at 1, so a new sticker is drawn unscaled.
         */
        private float imageScale = 1f;
        private long publishTime;
        private String description;
        private int downloadTimes;
        private boolean downloaded;
        private float score;
        private int imageRes;
        private int preImageRes;
        /**
         * These four fields are transient, so serialization leaves them out and a restored object
         * has them as 0 or false.
         */
        private transient int tabPage;
        private transient boolean downloading;
        private transient boolean selected;
        private transient float progress;

        public ChartletTextInfo() {
            // An object made without a type is a market item (2).
            this(2);
        }

        public ChartletTextInfo(int type) {
            this.type = type;
        }

        public String getName() {
            return resName;
        }

        public boolean isExternal() {
            // Only downloaded stickers (3) count as external; built-in ones (0) do not.
            return type == 3;
        }

        public void deleteChartletFile() {
            // Each local file that is set is deleted; the result of delete is ignored, so a file
            // that cannot be removed is skipped without notice.
            for (String path : new String[]{imageLocalPath, previewImageLocalPath, textFontLocalPath}) {
                if (path != null) {
                    new File(path).delete();
                }
            }
        }
    }
}
