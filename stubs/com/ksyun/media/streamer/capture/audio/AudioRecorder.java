// Stand-in for the Kingsoft streamer SDK's audio input interface (com.ksyun.media.streamer.capture.audio.AudioRecorder),
// implemented by the project's own KSYAudioRecordES.
package com.ksyun.media.streamer.capture.audio;

import java.nio.ByteBuffer;

public interface AudioRecorder {
    int start();

    int stop();

    int release2();

    int queryState();

    int queryRecordingState();

    int read2(ByteBuffer audioBuffer, int size);

    int readShorts(short[] audioBuffer, int offsetInShorts, int sizeInShorts);

    int getAudioSource();
}
