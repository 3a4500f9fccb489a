// Stand-in for the Kingsoft streamer SDK's software audio encoder (com.ksyun.media.streamer.encoder.AVCodecAudioEncoder).
package com.ksyun.media.streamer.encoder;

import com.ksyun.media.streamer.framework.AudioBufFrame;

import java.nio.ByteBuffer;

public class AVCodecAudioEncoder extends Encoder<AudioBufFrame, AudioBufFrame> {

    @Override
    protected AudioBufFrame encoded(AudioBufFrame frame, ByteBuffer data) {
        // Carries deflated bytes, not the SDK's encoded audio.
        AudioBufFrame out = new AudioBufFrame(frame.format, data, frame.pts);
        out.flags = frame.flags;
        return out;
    }
}
