package com.zendelia.android.biz.editor;

import android.content.Context;
import android.os.AsyncTask;

import com.zendelia.android.R;
import com.zendelia.android.biz.editor.http.music.model.MusicOperationList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import lombok.Getter;
import lombok.Setter;

/**
 * An entry of the music tab. resType: 0 pick a local file, 1 built-in track, 2 no music, 3 pick
 * online music, 4 operation music to download.
 */
@Getter
@Setter
public class LocalAudio {

    public static LocalAudio NONE;
    public static LocalAudio LOCAL;
    public static LocalAudio CLOUD;
    /** Operation music from the server, shown after the fixed entries. */
    public static ArrayList<MusicOperationList.MusicOperation> OPERATION_AUDIO_LIST;

    public interface LoadListener {
        void onLoadSuccess(ArrayList<LocalAudio> list);
    }

    public interface LoadAllLocalAudioListener extends LoadListener {
        void onLoadComplete(List<LocalAudio> list);

        @Override
        default void onLoadSuccess(ArrayList<LocalAudio> list) {
            onLoadComplete(list);
        }
    }

    private int resType;
    private int nameResId;
    private int iconResId;
    private String fileUri = "";
    private boolean selected;

    public LocalAudio() {
    }

    public LocalAudio(int resType, int nameResId, int iconResId, String fileUri) {
        this.resType = resType;
        this.nameResId = nameResId;
        this.iconResId = iconResId;
        this.fileUri = fileUri;
    }

    /** Creates the fixed entries. */
    static synchronized void initData() {
        NONE = new LocalAudio(2, R.string.video_editor_audio_none, R.drawable.video_editor_audio_none, "");
        LOCAL = new LocalAudio(0, R.string.video_editor_audio_local, R.drawable.video_editor_audio_local, "");
        CLOUD = new LocalAudio(3, R.string.video_editor_audio_cloud, R.drawable.video_editor_audio_cloud, "");
    }

    /**
     * A built-in track: {"name": string resource name, "icon": drawable name, "file": file in the
     * same asset folder}. Unknown names give null.
     */
    static LocalAudio parseJsonObject(Context context, JSONObject json) {
        String file = json.optString("file");
        if (file.isEmpty()) {
            return null;
        }
        String pkg = context.getPackageName();
        int name = context.getResources().getIdentifier(json.optString("name"), "string", pkg);
        int icon = context.getResources().getIdentifier(json.optString("icon"), "drawable", pkg);
        if (name == 0 || icon == 0) {
            return null;
        }
        return new LocalAudio(1, name, icon, "assets://" + json.optString("asset_dir", "audios") + "/" + file);
    }

    /** Builds the list off the main thread; the listener gets it on the main thread. */
    public static void loadAllLocalAudios(Context context, LoadListener listener) {
        new LocalAudio$1(context.getApplicationContext(), listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** Drops the fixed entries; the next load creates them again. */
    public static synchronized void release() {
        NONE = null;
        LOCAL = null;
        CLOUD = null;
    }
}
