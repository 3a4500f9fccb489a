/*
 * Collects recording and preview settings; sizes are set in width–height pairs and read back one
 * value at a time. Nothing is validated, so any size, bitrate or fps that is never set reads as 0.
 */
package com.zendelia.android.biz.camera.model;

import android.hardware.Camera;

/**
 * What RecordActivity asks of the record kit: output size, bitrate (kbps) and frame rate, the
 * preview size and the camera to start with.
 */
public class KsyRecordConfig {
    private int recordWidth;
    private int recordHeight;
    private int recordVideoBitrate;
    private int recordFps;
    private int previewWidth;
    private int previewHeight;
    /**
     * Starts as the front camera and has no setter, so every instance reports front facing.
     */
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;

    /**
     * Both values are stored together with no check that they are positive or match the preview
     * size.
     */
    public void setRecordSize(int width, int height) {
        recordWidth = width;
        recordHeight = height;
    }

    public void setRecordVideoBitrate(int bitrate) {
        recordVideoBitrate = bitrate;
    }

    public void setRecordFps(int fps) {
        recordFps = fps;
    }

    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    public int getRecordWidth() {
        return recordWidth;
    }

    public int getRecordHeight() {
        return recordHeight;
    }

    public int getRecordVideoBitrate() {
        return recordVideoBitrate;
    }

    public int getRecordFps() {
        return recordFps;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public int getCameraFacing() {
        return cameraFacing;
    }
}
