// Stand-in for the Kingsoft streamer SDK's camera (com.ksyun.media.streamer.capture.CameraCapture).
// A camera is a device: this one keeps its facing and torch state and focuses at once.
package com.ksyun.media.streamer.capture;

import android.hardware.Camera;

public class CameraCapture {
    private int mFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private boolean mTorchOn;

    public void setCameraFacing(int facing) {
        mFacing = facing;
    }

    public int getCameraFacing() {
        return mFacing;
    }

    public void autoFocus(Camera.AutoFocusCallback callback) {
        if (callback != null) {
            callback.onAutoFocus(true, null);
        }
    }

    /** The front camera has no torch. */
    public boolean toggleTorch(boolean open) {
        if (mFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            mTorchOn = false;
            return false;
        }
        mTorchOn = open;
        return true;
    }

    public boolean switchCamera() {
        mFacing = mFacing == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        mTorchOn = false;
        return true;
    }
}
