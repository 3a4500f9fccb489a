// Stand-in for the Kingsoft streamer SDK's software audio encoder (com.ksyun.media.streamer.encoder.AVCodecAudioEncoder).
package com.ksyun.media.streamer.encoder;

import com.ksyun.media.streamer.framework.AVConst;
import com.ksyun.media.streamer.framework.AudioBufFrame;

public class AVCodecAudioEncoder extends Encoder<AudioBufFrame, AudioBufFrame> {

    @Override
    protected AudioBufFrame endOfStream(AudioBufFrame frame) {
        AudioBufFrame end = new AudioBufFrame(frame.format, null, frame.pts);
        end.flags |= AVConst.FLAG_END_OF_STREAM;
        return end;
    }
}
