package com.zendelia.android.biz.editor.encoder;

/**
 * An encoder run before a video is uploaded. Results go to its callback on the main thread.
 */
public abstract class BaseEncoder {

    /**
     * The publish service's view of an encode. Encoders report through the final methods, which
     * hand on to the four the service implements.
     */
    public abstract static class EncoderCallback {
        public abstract void onEncodeStart();

        public abstract void onEncodeProgress(int progress);

        /** The flag is true when the output at the path is to be used. */
        public abstract void onEncodeSuccess(String outputPath, Object useOutput);

        public abstract void onEncodeFailed(int errorCode, String errorMessage, Object extra);

        public final void onStart() {
            onEncodeStart();
        }

        public final void onProgress(int progress) {
            onEncodeProgress(progress);
        }

        public final void onCompleted(String outputPath) {
            onEncodeSuccess(outputPath, Boolean.TRUE);
        }

        public final void onFailed(int errorCode, long extra) {
            onEncodeFailed(errorCode, String.valueOf(extra), null);
        }
    }

    protected EncoderCallback mCallback;

    public abstract void encode(String videoFilePath);

    public void setEncoderCallback(EncoderCallback callback) {
        mCallback = callback;
    }

    public abstract void cancelEncode();

    public abstract void release();
}
