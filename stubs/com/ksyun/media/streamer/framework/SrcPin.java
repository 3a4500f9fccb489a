// Stand-in for the Kingsoft streamer SDK's output pin (com.ksyun.media.streamer.framework.SrcPin): hands each
// format and frame to the sink pins connected to it.
package com.ksyun.media.streamer.framework;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SrcPin<T> {
    private final List<SinkPin<T>> mSinkPins = new CopyOnWriteArrayList<>();
    private Object mFormat;

    public void connect(SinkPin<T> sinkPin) {
        if (!mSinkPins.contains(sinkPin)) {
            mSinkPins.add(sinkPin);
            sinkPin.onConnected();
            if (mFormat != null) {
                sinkPin.onFormatChanged(mFormat);
            }
        }
    }

    public void disconnect(SinkPin<T> sinkPin, boolean recursive) {
        if (mSinkPins.remove(sinkPin)) {
            sinkPin.onDisconnect(recursive);
        }
    }

    public void disconnect(boolean recursive) {
        for (SinkPin<T> sinkPin : mSinkPins) {
            disconnect(sinkPin, recursive);
        }
    }

    public void onFormatChanged(Object format) {
        mFormat = format;
        for (SinkPin<T> sinkPin : mSinkPins) {
            sinkPin.onFormatChanged(format);
        }
    }

    public void onFrameAvailable(T frame) {
        for (SinkPin<T> sinkPin : mSinkPins) {
            sinkPin.onFrameAvailable(frame);
        }
    }
}
