package com.ksyun.media.streamer.capture;

import com.ksyun.media.streamer.framework.AVConst;
import com.ksyun.media.streamer.framework.AudioBufFormat;
import com.ksyun.media.streamer.framework.AudioBufFrame;
import com.ksyun.media.streamer.framework.SrcPin;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Emits silent frames paced by a timer thread, so downstream pins receive a steady audio stream
 * without a real input device.
 */
public class AudioDummyCapture {
    private static final String TAG = "AudioDummyCapture";
    private static final boolean DEBUG = false;

    private static final long FRAME_INTERVAL_MS = 20;

    private volatile boolean stopRequested;
    private Thread captureThread;

    private AudioBufFormat format = new AudioBufFormat(1, 44100, 1);
    private SrcPin<AudioBufFrame> srcPin = new SrcPin<>();

    public void setFormat(AudioBufFormat format) {
        this.format = format;
    }

    public SrcPin<AudioBufFrame> getSrcPin() {
        return srcPin;
    }

    public boolean isRecordingState() {
        // Recording state is tied to the thread's existence, not to whether frames are flowing.
        return captureThread != null;
    }

    public void start() {
        if (captureThread == null) {
            stopRequested = false;
            // The thread keeps the format it was given here, so a later setFormat takes effect
            // only on the next start.
            captureThread = new CaptureThread(format);
            captureThread.setPriority(Thread.MAX_PRIORITY);
            captureThread.start();
        }
    }

    public void stop() {
        if (captureThread != null) {
            stopRequested = true;
            // The interrupt wakes the thread from sleep so join does not wait out a full interval.
            captureThread.interrupt();
            try {
                captureThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                captureThread = null;
            }
        }
    }

    public void release() {
        stop();
        srcPin.disconnect(true);
    }

    class CaptureThread extends Thread {
        private AudioBufFormat format;

        CaptureThread(AudioBufFormat format) {
            this.format = format;
        }

        @Override
        public void run() {
            long lastTimeUs = System.nanoTime() / 1000;
            // Holds two 20 ms intervals. For example, 44100 Hz mono gives 882 samples per 20 ms,
            // so 1764 samples per buffer.
            int audioBufSize = toByteCount(FRAME_INTERVAL_MS * 1000) * 2;
            ByteBuffer readBuf = ByteBuffer.allocateDirect(audioBufSize);
            readBuf.order(ByteOrder.nativeOrder());
            srcPin.onFormatChanged(format);
            long sleepTimeMs = FRAME_INTERVAL_MS;
            while (!stopRequested) {
                try {
                    sleep(sleepTimeMs);
                } catch (InterruptedException e) {
                    break;
                }
                long curTimeUs = System.nanoTime() / 1000;
                // Elapsed time since the last emitted timestamp is converted to bytes and sent in
                // chunks of at most one buffer.
                int remains = toByteCount(curTimeUs - lastTimeUs);
                while (remains > 0) {
                    int readBytes = remains > audioBufSize ? audioBufSize : remains;
                    ((Buffer) readBuf).clear();
                    for (int i = 0; i < readBytes; i++) {
                        readBuf.put((byte)0);
                    }
                    ((Buffer) readBuf).flip();
                    AudioBufFrame audioFrame = new AudioBufFrame(format, readBuf, lastTimeUs / 1000);
                    srcPin.onFrameAvailable(audioFrame);

                    remains -= readBytes;
                    // Each chunk advances the timestamp by one full buffer's duration (40 ms).
                    lastTimeUs += FRAME_INTERVAL_MS * 2 * 1000;
                }
                // time left until the next frame interval, rounded to ms
                sleepTimeMs = (FRAME_INTERVAL_MS * 1000 + curTimeUs - System.nanoTime()/1000 + 500) / 1000;
                // Thread.sleep rejects negative values, so an overrun turns into no sleep at all.
                if (sleepTimeMs < 0) {
                    sleepTimeMs = 0;
                }
                // The next pass measures elapsed time from this wake-up.
                lastTimeUs = curTimeUs;
            }
        }

        /**
         * Takes duration in microseconds. Integer division truncates, so a very short span yields
         * zero bytes.
         */
        private int toByteCount(long duration) {
            return AVConst.getBytesPerSample(format.sampleFormat) *
                (int)(format.sampleRate * duration * format.channels / 1000 / 1000);
        }
    }
}
