package com.ksyun.media.streamer.capture.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class KSYAudioRecordES implements AudioRecorder {
    public static String TAG = "KSYAudioRecord";
    public static final int STATE_UNINITIALIZED = 0;
    public static final int STATE_INITIALIZED = 1;
    public static final int STATE_RECORDING = 2;
    public static final int STATE_STOPPED = 3;

    private long handle;
    private ByteBuffer buffer;
    private int audioSource;

    /**
     * 构造函数
     * @param pass unused
     * @param audioSource audio source passed to the native device
     * @param ChannelMode channel config, stereo or mono
     * @param sampleRate sample rate
     * @param bufferSize bufferSizeInBytes
     */
    public KSYAudioRecordES(int pass, int audioSource, int ChannelMode, int sampleRate, int bufferSize) {
        // Any channel mode other than CHANNEL_IN_STEREO is opened as mono.
        int channel = 1;
        switch (ChannelMode) {
            case AudioFormat.CHANNEL_IN_STEREO:
                channel = 2;
                break;
            default:
                break;
        }

        if (buffer == null) {
            // A direct buffer gives the native read a stable memory address to fill.
            buffer = ByteBuffer.allocateDirect(bufferSize);
        }
        this.audioSource = audioSource;
        handle = openAudioDevice(audioSource, channel, sampleRate, bufferSize);
        int state = queryState();
        // A device that fails to initialize is released at once. Later start and stop calls then
        // return error codes from the state check.
        if (state == AudioRecord.STATE_UNINITIALIZED) {
            release2();
        }
    }

    @Override
    public int start() {
        int state = queryState();
        // Starting is refused with ERROR_BAD_VALUE until the native device reports an initialized
        // state.
        if (state == AudioRecord.STATE_UNINITIALIZED)
            return AudioRecord.ERROR_BAD_VALUE;
        return startRecording(handle);
    }

    @Override
    public int stop() {
        int ret = 0;
        int state = queryState();
        if (state == AudioRecord.STATE_UNINITIALIZED)
            return AudioRecord.ERROR_INVALID_OPERATION;
        ret = stopRecording(handle);

        return ret;
    }

    @Override
    public int release2() {

        return release(handle);
    }

    @Override
    public int queryState() {
        return getState(handle);
    }

    @Override
    public int queryRecordingState() {
        return getRecordingState(handle);
    }

    @Override
    public int read2(ByteBuffer audioBuffer, int size) {
        return read(handle, audioBuffer, size);
    }

    @Override
    public int readShorts(short[] audioBuffer, int offsetInShorts, int sizeInShorts) {
        int num = 0;

        ((Buffer) buffer).clear();
        // Always reads up to a full internal buffer, whatever offsetInShorts and sizeInShorts say.
        // audioBuffer must hold at least bufferSize / 2 shorts.
        num = read(handle, buffer, buffer.limit());

        if (audioBuffer != null && (num > 0)) {
            for (int j = 0; j < num / 2; j++) {
                short a = buffer.get(j * 2);
                short b = buffer.get(j * 2 + 1);
                // Samples are little-endian, and masking stops sign extension. For example, bytes
                // 0x34 then 0x12 give 0x1234.
                audioBuffer[j] = (short) (a & 0xFF | (b & 0xFF) << 8);
            }
        }

        // Returns the number of whole shorts; an odd trailing byte is not counted.
        return (num / 2);
    }

    @Override
    public int getAudioSource() {
        return audioSource;
    }

    private native long openAudioDevice(int audioSource, int channel, int sampleRate, int bufferSize);

    private native int startRecording(long handle);

    private native int stopRecording(long handle);

    private native int release(long handle);

    private native int getState(long handle);

    private native int getRecordingState(long handle);

    private native int read(long handle, ByteBuffer buffer, int size);
}
