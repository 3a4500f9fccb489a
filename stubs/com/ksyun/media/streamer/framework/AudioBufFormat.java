// Stand-in for the Kingsoft streamer SDK's PCM format (com.ksyun.media.streamer.framework.AudioBufFormat).
package com.ksyun.media.streamer.framework;

public class AudioBufFormat {
    public int sampleFormat;
    public int sampleRate;
    public int channels;

    public AudioBufFormat(int sampleFormat, int sampleRate, int channels) {
        this.sampleFormat = sampleFormat;
        this.sampleRate = sampleRate;
        this.channels = channels;
    }
}
