// Stand-in for the NexStreaming editor SDK's media clip (com.nexstreaming.nexeditorsdk.nexClip): a readable
// file is a clip; size, duration and bitrate come from MediaMetadataRetriever (0 where it knows nothing).
package com.nexstreaming.nexeditorsdk;

import android.media.MediaMetadataRetriever;

import java.io.File;

public final class nexClip {
    private String mPath;
    private int mWidth;
    private int mHeight;
    private int mDuration;
    private int mBitrate;
    private int mClipVolume = 100;
    private int mSaturation;
    private int mRotateDegree;
    private nexColorEffect mColorEffect;
    private nexCrop mCrop = new nexCrop();
    private nexVideoClipEdit mVideoClipEdit = new nexVideoClipEdit();

    private nexClip() {
    }

    public static nexClip getSupportedClip(String path) {
        return getSupportedClip(path, false);
    }

    public static nexClip getSupportedClip(String path, boolean withThumbnails) {
        // The SDK gives null for media it cannot play; here only a null or unreadable path does.
        if (path == null || !new File(path).canRead()) {
            return null;
        }
        nexClip clip = new nexClip();
        clip.mPath = path;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            clip.mWidth = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            clip.mHeight = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            clip.mDuration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            // METADATA_KEY_BITRATE is the whole file's bitrate, audio included, so getVideoBitrate
            // can exceed the video stream's own rate.
            clip.mBitrate = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
        } catch (RuntimeException e) {
            // unknown metadata: the clip keeps zero sizes
        } finally {
            try {
                retriever.release();
            } catch (Exception ignore) {
            }
        }
        clip.mVideoClipEdit.setTrim(0, clip.mDuration);
        return clip;
    }

    private static int parse(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static nexClip dup(nexClip source) {
        if (source == null) {
            return null;
        }
        nexClip clip = getSupportedClip(source.mPath);
        if (clip == null) {
            clip = new nexClip();
            clip.mPath = source.mPath;
        }
        clip.mWidth = source.mWidth;
        clip.mHeight = source.mHeight;
        clip.mDuration = source.mDuration;
        clip.mBitrate = source.mBitrate;
        clip.mVideoClipEdit.setTrim(0, source.mDuration);
        return clip;
    }

    public String getPath() {
        return mPath;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getVideoBitrate() {
        return mBitrate;
    }

    public int getTotalTime() {
        return mDuration;
    }

    /**
     * Returns the file's duration, not the audio track's, even when the file has no audio.
     */
    public int getAudioDuration() {
        return mDuration;
    }

    /**
     * Always 0 here; the SDK gives the clip's start within the project timeline.
     */
    public int getProjectStartTime() {
        return 0;
    }

    /** Length in the project: the trimmed range at the clip's speed. */
    int getProjectDuration() {
        int start = mVideoClipEdit.getStartTrimTime();
        int end = mVideoClipEdit.getEndTrimTime();
        int length = end > start ? end - start : mDuration;
        int speed = mVideoClipEdit.getSpeedControl() > 0 ? mVideoClipEdit.getSpeedControl() : 100;
        return (int) ((long) length * 100 / speed);
    }

    public int getClipVolume() {
        return mClipVolume;
    }

    public void setClipVolume(int volume) {
        mClipVolume = volume;
    }

    public int getSaturation() {
        return mSaturation;
    }

    public void setSaturation(int saturation) {
        mSaturation = saturation;
    }

    public nexColorEffect getColorEffect() {
        return mColorEffect;
    }

    public void setColorEffect(nexColorEffect effect) {
        mColorEffect = effect;
    }

    public void setRotateDegree(int degree) {
        mRotateDegree = degree;
    }

    public nexCrop getCrop() {
        return mCrop;
    }

    public nexVideoClipEdit getVideoClipEdit() {
        return mVideoClipEdit;
    }
}
