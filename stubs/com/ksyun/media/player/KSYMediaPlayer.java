// Stand-in for the Kingsoft player SDK's decoder (com.ksyun.media.player.KSYMediaPlayer). A player is a device:
// prepareAsync reads what the platform's MediaMetadataRetriever knows of the source (size, rotation, streams,
// duration, frame rate) and answers on the main thread; start "decodes" the video to the source's own bytes (no
// codec: they fill the buffers handed in with addVideoRawBuffer, one frame a buffer, spread over the duration) and
// the audio to one 20 ms silent PCM buffer, then completes.
package com.ksyun.media.player;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.Deque;

public class KSYMediaPlayer implements IMediaPlayer {

    public enum KSYDecodeMode {
        KSY_DECODE_MODE_SOFTWARE
    }

    public interface OnVideoRawDataListener {
        void onVideoRawDataAvailable(IMediaPlayer player, byte[] rawData, int dataSize, int width, int height,
                                     int pixelFormat, long timestamp);
    }

    public interface OnAudioPCMListener {
        void onAudioPCMAvailable(IMediaPlayer player, ByteBuffer buffer, long timestamp, int channels,
                                 int sampleRate, int sampleFormat);
    }

    public static class MediaInfo {
        public KSYMediaMeta mMeta = new KSYMediaMeta();
    }

    public static class Builder {
        private final Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        public KSYMediaPlayer build() {
            return new KSYMediaPlayer(mContext);
        }
    }

    private static final int SAMPLE_RATE = 44100;
    private static final int CHANNELS = 2;
    private static final int SAMPLE_FMT_S16 = 1;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Deque<byte[]> mRawBuffers = new ArrayDeque<>();

    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnInfoListener mOnInfoListener;
    private OnErrorListener mOnErrorListener;
    private OnVideoRawDataListener mVideoRawDataListener;
    private OnAudioPCMListener mAudioPCMListener;

    private String mDataSource;
    private MediaInfo mMediaInfo = new MediaInfo();
    private int mVideoWidth;
    private int mVideoHeight;
    private long mDuration;
    private long mPosition;
    private boolean mPrepared;
    private boolean mPlaying;
    private boolean mAutoPlay = true;

    private KSYMediaPlayer(Context context) {
    }

    /**
     * Ignored here, as are the decode mode, fast play mode and buffer time below; the SDK applies
     * such settings to its native player.
     */
    public void setOption(int category, String name, long value) {
    }

    public void setDecodeMode(KSYDecodeMode mode) {
    }

    public void shouldAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public void enableFastPlayMode(boolean enable) {
    }

    public void setBufferTimeMax(float seconds) {
    }

    public void setVideoRawDataListener(OnVideoRawDataListener listener) {
        mVideoRawDataListener = listener;
    }

    public void setOnAudioPCMAvailableListener(OnAudioPCMListener listener) {
        mAudioPCMListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    /**
     * Only an existing local file is accepted here, and a missing one throws at once; the SDK also
     * takes network urls.
     */
    public void setDataSource(String path) throws IOException {
        if (path == null || !new File(path).exists()) {
            throw new FileNotFoundException(path);
        }
        mDataSource = path;
    }

    /** No picture is drawn: the stand-in decodes nothing onto a surface. */
    public void setSurface(Surface surface) {
    }

    public void prepareAsync() {
        final String source = mDataSource;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (source == null || !source.equals(mDataSource)) {
                    return;
                }
                if (!new File(source).exists()) {
                    if (mOnErrorListener != null) {
                        mOnErrorListener.onError(KSYMediaPlayer.this, MEDIA_ERROR_IO, 0);
                    }
                    return;
                }
                int rotation = readMeta(source);
                mPrepared = true;
                if (mOnInfoListener != null && rotation != 0) {
                    mOnInfoListener.onInfo(KSYMediaPlayer.this, MEDIA_INFO_VIDEO_ROTATION_CHANGED, rotation);
                }
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(KSYMediaPlayer.this);
                }
                if (mAutoPlay) {
                    start();
                }
            }
        });
    }

    /** Fills the media info from the platform's retriever; returns the rotation in degrees. */
    private int readMeta(String path) {
        MediaInfo info = new MediaInfo();
        int rotation = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            mVideoWidth = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            mVideoHeight = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            rotation = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            mDuration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            if ("yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO))
                    || (mVideoWidth > 0 && mVideoHeight > 0)) {
                info.mMeta.mVideoStream = new KSYMediaMeta.StreamMeta();
                int fps = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE));
                if (fps > 0) {
                    info.mMeta.mVideoStream.put("fps_num", fps);
                    info.mMeta.mVideoStream.put("fps_den", 1);
                }
            }
            if ("yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO))) {
                info.mMeta.mAudioStream = new KSYMediaMeta.StreamMeta();
            }
        } catch (RuntimeException e) {
            // the platform can't read the source: no streams
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        mMediaInfo = info;
        return rotation;
    }

    private static int parse(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return (int) Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void start() {
        if (!mPrepared || mPlaying) {
            return;
        }
        mPlaying = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mPlaying) {
                    return;
                }
                KSYMediaMeta meta = mMediaInfo.mMeta;
                if (meta.mVideoStream != null && mVideoRawDataListener != null) {
                    decodeVideo(new File(mDataSource));
                }
                if (meta.mAudioStream != null && mAudioPCMListener != null) {
                    // 44100 / 50 = 882 samples a channel, times 2 channels times 2 bytes, gives
                    // one 3528-byte buffer of silence; the SDK hands on decoded audio all through
                    // playback.
                    ByteBuffer pcm = ByteBuffer.allocateDirect(SAMPLE_RATE / 50 * CHANNELS * 2);
                    pcm.order(ByteOrder.nativeOrder());
                    mAudioPCMListener.onAudioPCMAvailable(KSYMediaPlayer.this, pcm, 0, CHANNELS, SAMPLE_RATE,
                            SAMPLE_FMT_S16);
                }
                mPosition = mDuration;
                mPlaying = false;
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(KSYMediaPlayer.this);
                }
            }
        });
    }

    /** Reads the source into each raw buffer handed back, as one frame, until the source ends. */
    private void decodeVideo(File source) {
        long total = Math.max(1, source.length());
        long done = 0;
        try (InputStream in = new FileInputStream(source)) {
            byte[] raw;
            int n;
            while ((raw = mRawBuffers.poll()) != null && (n = in.read(raw)) > 0) {
                // The timestamp here is the share of the file already read, scaled to the
                // duration: with 10,000 ms and 1,000,000 bytes, a buffer starting after 250,000
                // bytes gets 2500; the SDK stamps each decoded frame with its own time.
                mVideoRawDataListener.onVideoRawDataAvailable(this, raw, n, mVideoWidth, mVideoHeight, 0,
                        mDuration * done / total);
                done += n;
            }
        } catch (IOException e) {
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(this, MEDIA_ERROR_IO, 0);
            }
        }
    }

    public void addVideoRawBuffer(byte[] buffer) {
        if (buffer != null && !mRawBuffers.contains(buffer)) {
            mRawBuffers.add(buffer);
        }
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void stop() {
        mPlaying = false;
    }

    public void reset() {
        mPlaying = false;
        mPrepared = false;
        mDataSource = null;
        mPosition = 0;
        mRawBuffers.clear();
    }

    public void release() {
        reset();
        mHandler.removeCallbacksAndMessages(null);
    }

    public MediaInfo getMediaInfo() {
        return mMediaInfo;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public long getDuration() {
        return mDuration;
    }

    /**
     * Here this is 0 until the start run completes and then the duration; the SDK reports the
     * position as playback goes on.
     */
    public long getCurrentPosition() {
        return mPosition;
    }
}
