/*
 * Stacks two full-size children in a frame: the engine's video surface below and an image view for
 * a still frame on top. Setting the image and changing its visibility are posted to the view's
 * queue, so they run on the UI thread in the order they were called. showThumbnail(Bitmap) depends
 * on that order to set the image before showing it. The last bitmap set is kept for getThumbnail.
 */
package com.zendelia.android.biz.editor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nexstreaming.nexeditorsdk.nexEngineView;
import com.zendelia.android.R;

/**
 * The editor's preview: the engine's surface with a still thumbnail over it, shown while the
 * video is not playing.
 */
public class DisplayWrapper extends FrameLayout {

    private nexEngineView mDisplayView;
    private ImageView mThumbnailView;
    private Bitmap mThumbnail;

    public DisplayWrapper(Context context) {
        super(context);
        init(context);
    }

    public DisplayWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DisplayWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mDisplayView = new nexEngineView(context);
        mDisplayView.setId(R.id.player_video_surface_view);
        addView(mDisplayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added after the surface, so it is drawn over it; FIT_CENTER keeps the frame's aspect
        // ratio inside the view.
        mThumbnailView = new ImageView(context);
        mThumbnailView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mThumbnailView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getDisplayView() {
        return mDisplayView;
    }

    public void setThumbnail(final Bitmap bitmap) {
        // may be called from a loader thread
        post(new Runnable() {
            @Override
            public void run() {
                // mThumbnail is written only inside the posted task, so getThumbnail called right
                // after setThumbnail may still return the previous bitmap.
                mThumbnail = bitmap;
                mThumbnailView.setImageBitmap(bitmap);
            }
        });
    }

    public Bitmap getThumbnail() {
        return mThumbnail;
    }

    public void showThumbnail() {
        post(new Runnable() {
            @Override
            public void run() {
                mThumbnailView.setVisibility(VISIBLE);
            }
        });
    }

    public void showThumbnail(Bitmap bitmap) {
        setThumbnail(bitmap);
        showThumbnail();
    }

    public void hideThumbnail() {
        post(new Runnable() {
            @Override
            public void run() {
                mThumbnailView.setVisibility(GONE);
            }
        });
    }
}
