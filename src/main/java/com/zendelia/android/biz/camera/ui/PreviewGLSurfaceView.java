/*
 * Forwards only the finger-lift of a touch to a single listener, and reports the handled touch as
 * a click.
 */
package com.zendelia.android.biz.camera.ui;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The camera preview of RecordActivity; a tap on it is handed to the TouchListener (focus).
 */
public class PreviewGLSurfaceView extends GLSurfaceView {

    public interface TouchListener {
        void onPreviewTouch(MotionEvent event);
    }

    private TouchListener mListener;

    public PreviewGLSurfaceView(Context context) {
        super(context);
    }

    public PreviewGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPreviewListener(TouchListener listener) {
        mListener = listener;
    }

    /**
     * Returns true for every event so the view consumes ACTION_DOWN and therefore receives the
     * later ACTION_UP. Only UP is forwarded, and only while a listener is set.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mListener != null) {
            mListener.onPreviewTouch(event);
            // Calling performClick after a handled touch keeps click and accessibility handling in
            // step with onTouchEvent.
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
