// Stand-in for the Kingsoft streamer SDK's GL thread (com.ksyun.media.streamer.util.gles.GLRender).
// A renderer isn't rebuilt: queued events run on the main looper and no GL context exists.
package com.ksyun.media.streamer.util.gles;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GLRender {

    public interface GLRenderListener {
        void onReady();

        void onSizeChanged(int width, int height);

        void onDrawFrame();

        void onReleased();
    }

    private final List<GLRenderListener> mListeners = new CopyOnWriteArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void addListener(GLRenderListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(GLRenderListener listener) {
        mListeners.remove(listener);
    }

    public void queueEvent(Runnable runnable) {
        mHandler.post(runnable);
    }
}
