package com.zendelia.android.biz.editor.http.chartlet.model;

import android.content.Context;
import android.os.AsyncTask;

import com.zendelia.android.biz.editor.database.EditorDBHelper;
import com.zendelia.android.biz.editor.widget.RequestCallback;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import lombok.Getter;
import lombok.Setter;

/**
 * A page of image stickers from the server (list and the cursor after it), and the stickers the
 * editor offers: built-in ones from assets and the downloaded ones kept in the database.
 */
@Getter
@Setter
public class Chartlet implements Serializable {

    /** Names of downloaded stickers the user removed; pickers drop them from their lists. */
    public static ArrayList<String> sDelList = new ArrayList<>();

    public interface ChartletLoadListener {
        void onLoadSuccess(ArrayList<ChartletInfo> list);
    }

    private String after;
    private List<ChartletInfo> list;

    public List<ChartletInfo> getList() {
        return list == null ? new ArrayList<ChartletInfo>() : list;
    }

    /** Downloaded stickers, newest first. */
    public static ArrayList<ChartletInfo> getDataFromDB() {
        return new EditorDBHelper().getChartletList();
    }

    /**
     * A built-in sticker: {"name": ..., "image": file in the same asset folder, "preview": file}.
     */
    public static ChartletInfo parseJsonObject(Context context, JSONObject json) {
        String image = json.optString("image");
        if (image.isEmpty()) {
            return null;
        }
        String dir = "assets://" + json.optString("asset_dir", "chartlet") + "/";
        ChartletInfo info = new ChartletInfo(0);
        info.setResId(json.optString("id", image));
        info.setResName(json.optString("name"));
        info.setImageLocalPath(dir + image);
        info.setPreviewImageLocalPath(dir + json.optString("preview", image));
        info.setDownloaded(true);
        return info;
    }

    /** Loads built-in and downloaded stickers off the main thread. */
    public static void loadAllChartletInfo(Context context, ChartletLoadListener listener) {
        new Chartlet$1(context.getApplicationContext(), listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** The same load, answered as one Chartlet holding the list. */
    public static void loadAllChartletInfo(Context context, final RequestCallback<Chartlet> callback) {
        loadAllChartletInfo(context, (ChartletLoadListener) list -> {
            Chartlet chartlet = new Chartlet();
            chartlet.setList(list);
            callback.onSuccess(chartlet);
        });
    }

    public List<ChartletInfo> getChartletInfos() {
        return getList();
    }

    /**
     * One sticker. type: 0 built in, 1 market item, 2 the "more" entry, 4 downloaded (kept in
     * the database).
     */
    @Getter
    @Setter
    public static class ChartletInfo implements Serializable {
        private int type;
        private String resId;
        private String resName;
        private String imageUrl;
        private String imageLocalPath;
        private String previewImageUrl;
        private String previewImageLocalPath;
        private float rotation;
        private float imageScale = 1f;
        private long publishTime;
        private String description;
        private int downloadTimes;
        private boolean downloaded;
        private float score;
        private int imageRes;
        private int preImageRes;
        private transient int tabPage;
        private transient boolean downloading;
        private transient boolean selected;
        private transient float progress;

        public ChartletInfo() {
            this(1);
        }

        public ChartletInfo(int type) {
            this.type = type;
        }

        public String getName() {
            return resName;
        }

        /** Downloaded to this device rather than built in. */
        public boolean isExternal() {
            return type == 4;
        }

        public void deleteChartletFile() {
            if (imageLocalPath != null) {
                new File(imageLocalPath).delete();
            }
            if (previewImageLocalPath != null) {
                new File(previewImageLocalPath).delete();
            }
        }
    }
}
