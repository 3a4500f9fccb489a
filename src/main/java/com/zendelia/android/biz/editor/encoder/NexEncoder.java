/*
 * Transcodes a video through VideoEditor in asynchronous steps: create it for the source path,
 * load it, transcode, and on completion export to a timestamped mp4 in the video directory.
 * mListener forwards export progress, start, completion and failure to the inherited callback and
 * reports mDesPath as the result. mTranscoding blocks a second encode; failures during creation
 * and load clear it and report codes -1001 and -1002. The instance is a lazily created singleton
 * that holds the application context.
 */
package com.zendelia.android.biz.editor.encoder;

import android.content.Context;

import com.zendelia.android.biz.editor.VideoEditor;
import com.zendelia.android.biz.editor.model.VideoEditorParams;

import unnamed.AppUtils;
import unnamed.StoragePaths;

public class NexEncoder extends BaseEncoder {
    private static volatile NexEncoder mInstance;
    private Context mContext;

    VideoEditor mVideoEditor;
    boolean mTranscoding;

    String mDesPath;

    /**
     * onCompleted reports mDesPath, the path given to export, rather than the filePath argument it
     * receives.
     */
    VideoEditor.EncodeStateInterface mListener = new VideoEditor.EncodeStateInterface() {
        @Override
        public void onProgress(VideoEditor v, int progress) {
            mCallback.onProgress(progress);
        }

        @Override
        public void onStarted(VideoEditor v) {
            mCallback.onStart();
        }

        @Override
        public void onStopped(VideoEditor v, boolean completed) {
            // no-op
        }

        @Override
        public void onCanceled(VideoEditor v) {

        }

        @Override
        public void onCompleted(VideoEditor v, String filePath) {
            mCallback.onCompleted(mDesPath);
        }

        @Override
        public void onFailed(VideoEditor v, int reason, long extra) {
            mCallback.onFailed(reason, extra);
        }

    };

    /**
     * Only the context from the first call is used. Later calls return the existing instance and
     * ignore their argument.
     */
    public static NexEncoder getInstance(Context context) {
        if (mInstance == null) {
            synchronized (NexEncoder.class) {
                if (mInstance == null) {
                    mInstance = new NexEncoder(context);
                }
            }
        }
        return mInstance;
    }

    private NexEncoder(Context context) {
        this.mContext = context.getApplicationContext();
    }

    @Override
    public void encode(String videoFilePath) {
        if (mTranscoding) {
            return;
        }
        if (AppUtils.isEmpty(videoFilePath)) {
            return;
        }

        mTranscoding = true;
        // An editor left over from an earlier run is released before a new one is created.
        if (mVideoEditor != null) {
            mVideoEditor.release();
            mVideoEditor = null;
        }
        try {
            // Create a new VideoEditor; NotSupportVideoException means the
            //  source video is not supported
            mVideoEditor = VideoEditor.create(mContext,
                    videoFilePath, -1, "nex");
        } catch (VideoEditor.NotSupportVideoException ex) {
            mTranscoding = false;
            if (mCallback != null) {
                // -1001 marks a source that VideoEditor.create rejected.
                mCallback.onFailed(-1, -1001);
            }
            ex.printStackTrace();
            return;
        }

        // load opened video
        mVideoEditor.load(new VideoEditor.OnLoadListener() {
            @Override
            public void onLoaded(VideoEditor v) {
                mVideoEditor.startTranscoding(new VideoEditor.OnCompletedListener() {
                    @Override
                    public void onCompleted() {
                        // The output path is chosen only after transcoding completes, just before
                        // export uses it.
                        mDesPath = StoragePaths.videoDir + "/" + System.currentTimeMillis() + ".mp4";
                        mVideoEditor.export(mDesPath, mListener);
                    }
                });
            }

            @Override
            public void onFailed(VideoEditor v) {
                mTranscoding = false;
                if (mCallback != null) {
                    // -1002 marks a failed load.
                    mCallback.onFailed(-1, -1002);
                }
            }

            @Override
            public void onCanceled(VideoEditor v) {
                // A load that is canceled clears the flag without any callback.
                mTranscoding = false;
            }
        }, false);
    }

    @Override
    public void cancelEncode() {
        if (mVideoEditor != null) {
            // Only asks the editor to cancel. mTranscoding is left unchanged, and the editor is
            // kept until release.
            mVideoEditor.cancelExport(null);
        }
    }

    @Override
    public void release() {
        if (mVideoEditor != null) {
            // The flag is cleared only when an editor exists.
            mTranscoding = false;
            mVideoEditor.release();
            mVideoEditor = null;
        }
    }

}
