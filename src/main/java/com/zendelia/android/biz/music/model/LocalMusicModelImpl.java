/*
 * Loads local music off the main thread and hands the resulting list to a listener. Both public
 * methods start a LoadFolderVideoItemTask on AsyncTask's shared thread pool. An offset of -1 marks
 * the first, unpaged request: it reads through CameraMediaLoader and reports via
 * onLocalNewMusicSuccess. Any other offset reads one page through VideoQueryHelper and reports via
 * onLocalMusicSuccess.
 */
package com.zendelia.android.biz.music.model;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import unnamed.CameraMediaLoader;
import unnamed.VideoQueryHelper;

public class LocalMusicModelImpl implements LocalMusicModel {

    @Override
    public void getLocalNewMusicList(Context context, OnLocalMusicSuccessListener listener) {
        // 加载第一页则loadSize无使用
        new LoadFolderVideoItemTask(context, listener, -1, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void getLocalMusicList(Context context, int offset, int loadSize, OnLocalMusicSuccessListener listener) {
        new LoadFolderVideoItemTask(context, listener, offset, loadSize).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static class LoadFolderVideoItemTask extends AsyncTask<Void, Void, List<Music>> {
        private final Context mContext;
        private final int mOffset;
        private final int mLoadSize;
        private OnLocalMusicSuccessListener mListener;

        public LoadFolderVideoItemTask(Context context, OnLocalMusicSuccessListener mListener, int offset, int loadSize) {
            // Keeps only the application context, so the task does not hold on to the calling
            // screen while it runs.
            mContext = context.getApplicationContext();
            mOffset = offset;
            mLoadSize = loadSize;
            this.mListener = mListener;
        }

        @Override
        protected List<Music> doInBackground(Void... params) {
            List<Music> dataList = new ArrayList<>();
            List<Music> readData;
            // -1 is the sentinel passed by getLocalNewMusicList, and mLoadSize is ignored on this
            // path.
            if (mOffset == -1) {
                readData = CameraMediaLoader.getLocalMusic(mContext);
            } else {
                readData = VideoQueryHelper.queryMusicPage(mContext, mOffset, mLoadSize);
            }
            // An empty read leaves dataList empty, so the listener still gets a non-null list.
            if (readData.size() != 0) {
                dataList.addAll(readData);
            }
            return dataList;
        }


        @Override
        protected void onPostExecute(List<Music> files) {
            String.valueOf(files.size());
            if (mListener != null) {
                // The same sentinel picks the callback, so a paged request with offset 0 still
                // goes to onLocalMusicSuccess.
                if (mOffset == -1) {
                    mListener.onLocalNewMusicSuccess(mContext, files);
                } else {
                    mListener.onLocalMusicSuccess(files);
                }
            }
        }
    }
}
