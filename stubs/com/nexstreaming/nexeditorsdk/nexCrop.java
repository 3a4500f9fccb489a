// Stand-in for the NexStreaming editor SDK's clip crop (com.nexstreaming.nexeditorsdk.nexCrop): keeps the
// crop mode; the stand-in renders nothing.
package com.nexstreaming.nexeditorsdk;

public final class nexCrop {
    public enum CropMode {
        FIT, FILL, PAN_RAND
    }

    private CropMode mMode = CropMode.FIT;

    public void resetStartEndPosition() {
        mMode = CropMode.FIT;
    }

    public void randomizeStartEndPosition(boolean fitStart, CropMode mode) {
        mMode = mode;
    }
}
