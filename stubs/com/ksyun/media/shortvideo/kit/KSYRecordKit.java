// Stand-in for the Kingsoft short-video SDK's record kit (com.ksyun.media.shortvideo.kit.KSYRecordKit).
// Camera, microphone and encoder are a device that can't be had, and the SDK records only behind its licence
// check (AuthInfoManager, whose stand-in always refuses): startRecord then returns false and nothing is
// recorded. The kit keeps its settings, the preview state and the list of recorded segment files.
package com.ksyun.media.shortvideo.kit;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.ksyun.media.shortvideo.utils.AuthInfoManager;
import com.ksyun.media.streamer.capture.CameraCapture;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterMgt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class KSYRecordKit {

    public interface MergeFilesFinishedListener {
        void onFinished(String outFilePath);
    }

    public interface OnLogEventListener {
        void onLogEvent(StringBuilder log);
    }

    private final Context mContext;
    private final CameraCapture mCameraCapture = new CameraCapture();
    private final ImgTexFilterMgt mImgTexFilterMgt = new ImgTexFilterMgt();
    private final List<String> mRecordedFiles = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private GLSurfaceView mDisplayPreview;
    private OnLogEventListener mLogEventListener;
    private int mPreviewWidth;
    private int mPreviewHeight;
    private int mTargetWidth;
    private int mTargetHeight;
    private int mVideoKBitrate;
    private float mTargetFps;
    private boolean mPreviewing;
    private boolean mResumed;
    private String mRecordingFile;

    public KSYRecordKit(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * These settings are only stored here; the SDK sets up capture and encoding with them.
     */
    public void setPreviewResolution(int width, int height) {
        mPreviewWidth = width;
        mPreviewHeight = height;
    }

    public void setTargetResolution(int width, int height) {
        mTargetWidth = width;
        mTargetHeight = height;
    }

    public void setVideoKBitrate(int kBitrate) {
        mVideoKBitrate = kBitrate;
    }

    public void setTargetFps(float fps) {
        mTargetFps = fps;
    }

    public void setCameraFacing(int facing) {
        mCameraCapture.setCameraFacing(facing);
    }

    public int getCameraFacing() {
        return mCameraCapture.getCameraFacing();
    }

    public CameraCapture getCameraCapture() {
        return mCameraCapture;
    }

    public ImgTexFilterMgt getImgTexFilterMgt() {
        return mImgTexFilterMgt;
    }

    public void setDisplayPreview(GLSurfaceView view) {
        mDisplayPreview = view;
    }

    public void setOnLogEventListener(OnLogEventListener listener) {
        mLogEventListener = listener;
    }

    public void onResume() {
        mResumed = true;
    }

    public void onPause() {
        mResumed = false;
    }

    /**
     * Only sets the flag, and only when a preview view was given; the SDK opens the camera.
     */
    public void startCameraPreview() {
        mPreviewing = mDisplayPreview != null;
    }

    public void stopCameraPreview() {
        mPreviewing = false;
    }

    /** Records only behind the licence check; the device writes the segment when it stops. */
    public boolean startRecord(String path) {
        if (!AuthInfoManager.getInstance().getAuthState() || !mPreviewing || mRecordingFile != null) {
            return false;
        }
        mRecordingFile = path;
        return true;
    }

    public void stopRecord() {
        if (mRecordingFile == null) {
            return;
        }
        // An empty file stands for the segment here; the SDK writes the encoded video into it.
        File file = new File(mRecordingFile);
        try {
            if (file.exists() || file.createNewFile()) {
                mRecordedFiles.add(mRecordingFile);
            }
        } catch (IOException ignored) {
        }
        mRecordingFile = null;
    }

    /** Stops recording and joins the recorded segments into outFilePath, then calls back on the main thread. */
    public void stopRecord(final String outFilePath, final MergeFilesFinishedListener listener) {
        stopRecord();
        if (mRecordedFiles.isEmpty()) {
            return;
        }
        final List<String> files = new ArrayList<>(mRecordedFiles);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean merged = merge(files, outFilePath);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onFinished(merged ? outFilePath : null);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The segments' bytes are appended one file after another here; the SDK merges them into one
     * media file.
     */
    private static boolean merge(List<String> files, String outFilePath) {
        byte[] buffer = new byte[8192];
        try (OutputStream out = new FileOutputStream(outFilePath)) {
            for (String path : files) {
                try (InputStream in = new FileInputStream(path)) {
                    int read;
                    while ((read = in.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public int getRecordedFilesCount() {
        return mRecordedFiles.size();
    }

    public String getLastRecordedFiles() {
        return mRecordedFiles.isEmpty() ? null : mRecordedFiles.get(mRecordedFiles.size() - 1);
    }

    public void deleteRecordFile(String path) {
        if (path != null && mRecordedFiles.remove(path)) {
            new File(path).delete();
        }
    }

    /**
     * Does nothing here; the SDK stops the background music.
     */
    public void stopBgm() {
    }

    public void release() {
        stopRecord();
        mPreviewing = false;
        mDisplayPreview = null;
        mLogEventListener = null;
    }
}
