/*
 * Downloads music files through the shared download queue. startDownload enqueues a track's url
 * under its music id and keeps the Music object in a pending list. The listener forwards status
 * and progress unchanged to weakly held callbacks. On a successful completion it removes the
 * pending entry whose id matches and marks an upgrade timestamp in the background. Local file
 * locations come from DownloadPaths, keyed on the url and the MUSIC type.
 */
package com.zendelia.android.biz.editor.download;

import android.content.Context;

import com.zendelia.android.biz.music.model.Music;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import unnamed.AbstractDownloadQueue;
import unnamed.AbstractDownloadQueue.DownloadListener;
import unnamed.AbstractDownloadQueue.DownloadStatus;
import unnamed.DownloadPaths;
import unnamed.DownloadPaths.FileType;
import unnamed.DownloaderProvider;
import unnamed.TaskExecutor;

public class MusicDownloadManager {

    private static volatile MusicDownloadManager mInstance;
    private static final Object obj = new Object();

    /**
     * Weak set of callbacks; values are always null, and entries can vanish once a callback has no
     * other strong reference.
     */
    WeakHashMap<DownloadCallback, Object> mCallbackList = new WeakHashMap<>();
    /**
     * Unlike the chartlet managers, position here carries no meaning; entries are looked up by
     * music id.
     */
    ArrayList<Music> mMusicList = new ArrayList<>();

    private Context mContext;

    /**
     * Passed both to enqueue and to the listener's constructor.
     */
    private long mCallbackFlag = System.currentTimeMillis();

    /**
     * Field initializers run before this body, so mCallback is already built with mCallbackFlag
     * when it is registered.
     */
    private MusicDownloadManager(Context context) {
        // init member fields
        mContext = context.getApplicationContext();

        // configure download manager
        DownloaderProvider.getInstance(mContext);
        AbstractDownloadQueue.addListener(mCallback);
    }

    /**
     * Only the first caller's context is kept, as its application context.
     */
    public static MusicDownloadManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (obj) {
                if (mInstance == null) {
                    mInstance = new MusicDownloadManager(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * @param url The url of the file to be checked.
     * @return Whether the file exists.
     */
    public boolean checkFileExists(String url) {
        // Uses the same url-to-path mapping as getFilePath, so both methods refer to the same
        // local file.
        String path = DownloadPaths.getFilePath(url, FileType.MUSIC);
        File file = new File(path);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param url The url of the file.
     * @return Get file path.
     */
    public String getFilePath(String url) {
        return DownloadPaths.getFilePath(url, FileType.MUSIC);
    }

    /**
     * Add music that needs to be downloaded to the queue.
     */
    public void startDownload(Music music) {
        DownloaderProvider.getInstance(mContext).enqueue(music.getResUrl(), music.getMusicId(),
                FileType.MUSIC, mCallbackFlag);
        mMusicList.add(music);
    }

    /**
     * Add download callbacks.
     */
    public void addDownloadCallback(DownloadCallback callback) {
        if (!mCallbackList.containsKey(callback)) {
            mCallbackList.put(callback, null);
        }
    }

    /**
     * Remove download callbacks.
     */
    public void removeDownloadCallback(DownloadCallback callback) {
        mCallbackList.remove(callback);
    }

    /**
     * Status and progress pass through untouched; only completion touches the pending list.
     */
    private DownloadListener mCallback = new DownloadListener(mCallbackFlag) {

        @Override
        public void onStatus(String resId, DownloadStatus status, String path) {
            // Iterating over a copy lets a callback add or remove callbacks during the loop.
            List<DownloadCallback> datas = new ArrayList<>();
            datas.addAll(mCallbackList.keySet());
            for (DownloadCallback callback : datas) {
                callback.onStatus(resId, status, path);
            }
        }

        @Override
        public void onProgress(String resId, float progress, String path) {
            List<DownloadCallback> datas = new ArrayList<>();
            datas.addAll(mCallbackList.keySet());
            for (DownloadCallback callback : datas) {
                callback.onProgress(resId, progress, path);
            }
        }

        @Override
        public void onCompleted(final String resId, boolean success, String path, String desc) {
            Music currentMusic = null;
            // The pending list is searched only on success, so failed tracks stay in it. The first
            // entry with the same id is taken, so duplicates are removed one per completion.
            if (success) {
                for (Music music : mMusicList) {
                    if (music.getMusicId().equals(resId)) {
                        currentMusic = music;
                        break;
                    }
                }
                final Music music = currentMusic;
                // The timestamp is marked on every success, even when no pending entry matched the
                // id.
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        UpgradeDataManager.markTimeStamp("M", UpgradeDataManager.MUSIC_ITEM, 1);
                    }
                });
            }
            if (currentMusic != null) {
                mMusicList.remove(currentMusic);
            }
            // Callbacks are told of every completion, success or failure, after the pending list
            // is updated.
            List<DownloadCallback> datas = new ArrayList<>();
            datas.addAll(mCallbackList.keySet());
            for (DownloadCallback callback : datas) {
                callback.onCompleted(resId, success, path, desc);
            }
        }
    };

    /**
     * Mirrors the queue listener's signature, so callbacks see the raw res id, path and
     * description.
     */
    public interface DownloadCallback {
        void onStatus(String resId, DownloadStatus status, String path);

        void onProgress(String resId, float progress, String path);

        void onCompleted(String resId, boolean success, String path, String desc);
    }
}
