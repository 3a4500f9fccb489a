// Stand-in for the NexStreaming editor SDK's colour filters (com.nexstreaming.nexeditorsdk.nexColorEffect):
// a named look-up-table effect; the stand-in renders nothing.
package com.nexstreaming.nexeditorsdk;

public final class nexColorEffect {
    private final String mPresetName;

    private nexColorEffect(String presetName) {
        mPresetName = presetName;
    }

    public static nexColorEffect getLutColorEffect(String id) {
        return id == null ? null : new nexColorEffect(id);
    }

    public String getPresetName() {
        return mPresetName;
    }
}
