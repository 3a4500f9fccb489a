// Stand-in for the NexStreaming editor SDK's overlay picture (com.nexstreaming.nexeditorsdk.nexOverlayImage).
package com.nexstreaming.nexeditorsdk;

public final class nexOverlayImage {
    private final String mId;
    private final String mPath;

    public nexOverlayImage(String id, String path) {
        mId = id;
        mPath = path;
    }
}
