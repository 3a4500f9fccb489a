/*
 * Compound view for a track cover: it inflates music_cover_view and exposes the round cover image
 * plus a pause mark, a loading spinner and a rotating progress ring. Callers toggle each of these
 * on its own through setVisible, setLoading and setRotating. Clicks on the pause mark go to a
 * PauseButtonClickListener built with this view, which can reach the registered CoverClickListener
 * through the static getClickListener.
 */
package com.zendelia.android.biz.music.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zendelia.android.R;
import com.zendelia.android.base.view.CircleImageView;

import unnamed.PauseButtonClickListener;

public class MusicCoverView extends RelativeLayout {

    public CircleImageView coverImage;

    private CircleImageView pauseButton;
    private ProgressBar loadingProgress;
    private ProgressBar rotateProgress;
    private CoverClickListener clickListener;

    /**
     * Returns null until setClickListener has been called.
     */
    public static CoverClickListener getClickListener(MusicCoverView t) {
        return t.clickListener;
    }


    /**
     * Both shorter constructors chain to the three-argument one, so inflation and view lookup
     * happen on every creation path.
     */
    public MusicCoverView(Context context) {
        this(context, null);
    }

    public MusicCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.music_cover_view, this);
        pauseButton = (CircleImageView) findViewById(R.id.pause);
        coverImage = (CircleImageView) findViewById(R.id.cover);
        loadingProgress = (ProgressBar) findViewById(R.id.loading_progress);
        rotateProgress = (ProgressBar) findViewById(R.id.rotate_progressBar);
        pauseButton.setOnClickListener(new PauseButtonClickListener(this));
    }

    /**
     * Turning rotation on reloads and restarts the animation on each call; turning it off clears
     * the animation before hiding, so the ring is not left spinning while GONE.
     */
    public final void setRotating(boolean active) {
        if (active) {
            rotateProgress.setVisibility(View.VISIBLE);
            Animation ra = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_music_playing);
            rotateProgress.startAnimation(ra);
        } else {
            rotateProgress.clearAnimation();
            rotateProgress.setVisibility(View.GONE);
        }
    }

    /** Shows or hides the pause mark over the cover. */
    public final void setVisible(boolean visible) {
        pauseButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void setLoading(boolean loading) {
        // GONE rather than invisible, so the hidden spinner takes no space in the layout.
        loadingProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    public void setClickListener(CoverClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Callback for a tap on the cover, stored through setClickListener.
     */
    public interface CoverClickListener {
        void onCoverClick();
    }
}
