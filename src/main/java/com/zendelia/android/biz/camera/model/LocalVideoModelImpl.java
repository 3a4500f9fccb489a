/*
 * Loads local video lists and folder cover lists on AsyncTask's thread pool and hands each result
 * to the listener on the main thread in onPostExecute. An offset of -1 marks a full load, which
 * scans a folder under external storage or reads all camera videos, and it reports through
 * OnNewLocalVideoSuccess. Any other offset loads a page of loadSize videos through
 * VideoQueryHelper and reports through OnLocalVideoSuccess. Each call builds a new task, so
 * several loads can run at once and finish in any order.
 */
package com.zendelia.android.biz.camera.model;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.CameraMediaLoader;
import unnamed.VideoQueryHelper;

public class LocalVideoModelImpl implements LocalVideoModel {
    @Override
    public void getNewLocalVideoModel(Context context, String folderPath, OnLocalVideoCallBackListener onLocalVideoCallBackListener) {
        // An offset of -1 selects the full load in doInBackground; the load size of 0 is not read
        // on that path.
        LoadCameraInfoItemTask loadCameraInfoItemTask = new LoadCameraInfoItemTask(context, onLocalVideoCallBackListener, -1, 0, folderPath);
        loadCameraInfoItemTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void getLocalVideoModel(Context context, int offset, int loadSize, String folderPath, OnLocalVideoCallBackListener onLocalVideoCallBackListener) {
        LoadCameraInfoItemTask loadCameraInfoItemTask = new LoadCameraInfoItemTask(context, onLocalVideoCallBackListener, offset, loadSize, folderPath);
        loadCameraInfoItemTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void getLocalFolderVideoModel(Context context, OnLocalVideoCallBackListener onLocalVideoCallBackListener) {
        LoadFolderVideoItemTask loadFolderCoverItems = new LoadFolderVideoItemTask(context, onLocalVideoCallBackListener);
        loadFolderCoverItems.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * All inputs are fixed in the constructor, and AsyncTask runs a task only once, so each load
     * needs a new task.
     */
    public static class LoadCameraInfoItemTask extends AsyncTask<Void, Void, List<CameraItemInfo>> {
        private final Context mContext;
        private final int mOffset;
        private final int mLoadSize;
        private final String mFolderPath;
        private OnLocalVideoCallBackListener mListener;

        public LoadCameraInfoItemTask(Context context, OnLocalVideoCallBackListener listener, int offset, int loadSize, String folderPath) {
            // Keeping the application context avoids holding an Activity for the whole of the
            // background work.
            mContext = context.getApplicationContext();
            mOffset = offset;
            mLoadSize = loadSize;
            mListener = listener;
            mFolderPath = folderPath;
            String offsetStr = String.valueOf(mOffset);//调试用
        }

        @Override
        protected List<CameraItemInfo> doInBackground(Void... unused) {
            List<CameraItemInfo> list;
            if (mOffset == -1) {
                list = new ArrayList<CameraItemInfo>();
                if (!AppUtils.isEmpty(mFolderPath)) {
                    // The folder path is appended as it is, so it needs a leading separator:
                    // "/DCIM/Camera" yields the storage root followed by /DCIM/Camera.
                    String videoPath = Environment.getExternalStorageDirectory() + mFolderPath;
                    File file = new File(videoPath);
                    ArrayList<CameraItemInfo> fileCameras = new ArrayList<CameraItemInfo>();
                    CameraMediaLoader.collectVideoFiles(mContext, fileCameras, file);
                    list.addAll(fileCameras);
                } else {
                    list.addAll(CameraMediaLoader.getCameraVideos(mContext));
                }
            } else {
                list = new ArrayList<CameraItemInfo>();
                // Any exception from the query leaves the list empty, so a failed page reaches the
                // listener as an empty success, not as an error.
                try {
                    if (!AppUtils.isEmpty(mFolderPath)) {
                        List<CameraItemInfo> videos = VideoQueryHelper.queryVideosInFolder(mContext, mOffset, mLoadSize, mFolderPath);
                        list.addAll(videos);
                    } else {
                        List<CameraItemInfo> videos = VideoQueryHelper.queryFilteredVideoPage(mContext, mOffset, mLoadSize, (VideoQueryHelper.VideoFilter) null);
                        list.addAll(videos);
                    }
                    new StringBuilder().append(String.valueOf(list.size())).append(" ,offset : ").append(mOffset);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<CameraItemInfo> videos) {
            String.valueOf(videos.size());
            // With no listener the result is dropped.
            if (mListener != null) {
                if (mOffset == -1) {//初始化化全部数据
                    mListener.OnNewLocalVideoSuccess(mContext, videos, mFolderPath);
                } else {
                    mListener.OnLocalVideoSuccess(videos);
                }
            }
        }
    }

    public static class LoadFolderVideoItemTask extends AsyncTask<Void, Void, List<FolderCoverVideo>> {
        private final Context mContext;
        private OnLocalVideoCallBackListener mListener;

        public LoadFolderVideoItemTask(Context context, OnLocalVideoCallBackListener listener) {
            mContext = context.getApplicationContext();
            mListener = listener;
        }

        @Override
        protected List<FolderCoverVideo> doInBackground(Void... unused) {
            List<FolderCoverVideo> list = new ArrayList<FolderCoverVideo>();
            List<FolderCoverVideo> folderVideos = CameraMediaLoader.getFolderCovers(mContext);
            // A null or empty result still yields an empty list, so the listener never receives
            // null.
            if(folderVideos!=null&&folderVideos.size()!=0){
                list.addAll(folderVideos);
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<FolderCoverVideo> folderCoverVideos) {
            String.valueOf(folderCoverVideos.size());
            if (mListener != null) {
                mListener.OnLocalFolderVideoSuccess(folderCoverVideos);
            }
        }
    }

}
