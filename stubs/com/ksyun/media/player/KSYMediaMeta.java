// Stand-in for the Kingsoft player SDK's stream info (com.ksyun.media.player.KSYMediaMeta): one map of values
// per stream, null when the source has no such stream.
package com.ksyun.media.player;

import java.util.HashMap;
import java.util.Map;

public class KSYMediaMeta {

    public static class StreamMeta {
        private final Map<String, Integer> mValues = new HashMap<>();

        public void put(String key, int value) {
            mValues.put(key, value);
        }

        public int getInt(String key, int defaultValue) {
            Integer value = mValues.get(key);
            return value != null ? value : defaultValue;
        }
    }

    public StreamMeta mVideoStream;
    public StreamMeta mAudioStream;
}
