/*
 * Plays the tap-to-focus ring animation. focusView scales from 1.5x down to its own size about its
 * centre over 300 ms. 800 ms after the animation ends, the view is hidden and state.phase is set
 * to 1. The phase lives in a separate State object, so this controller's callback and outside code
 * read and write the same value.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

/**
 * The focus ring of RecordActivity: shrinks in where the preview was tapped, then hides.
 * state.phase is 0 while the ring is shown and 1 once it has hidden.
 */
public final class FocusViewController {
    public final ImageView focusView;
    public final State state = new State();

    public static final class State {
        public int phase = 1;
    }

    public FocusViewController(ImageView focusView) {
        this.focusView = focusView;
    }

    public void startFocusAnimation() {
        ScaleAnimation animation = new ScaleAnimation(1.5f, 1f, 1.5f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting on the view runs the hide on its UI thread. Each call posts its own
                // delayed hide, and starting a new animation removes none that are already
                // pending.
                focusView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        focusView.setVisibility(View.GONE);
                        state.phase = 1;
                    }
                }, 800);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        focusView.startAnimation(animation);
    }
}
