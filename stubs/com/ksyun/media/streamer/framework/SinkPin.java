// Stand-in for the Kingsoft streamer SDK's input pin (com.ksyun.media.streamer.framework.SinkPin).
package com.ksyun.media.streamer.framework;

public abstract class SinkPin<T> {
    protected boolean mConnected;

    public void onConnected() {
        mConnected = true;
    }

    public void onDisconnect(boolean recursive) {
        mConnected = false;
    }

    public abstract void onFormatChanged(Object format);

    public abstract void onFrameAvailable(T frame);
}
