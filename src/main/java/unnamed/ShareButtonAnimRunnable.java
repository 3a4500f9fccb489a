/*
 * Plays a one-second pulse on the share button. Scale X and Y follow the same keyframes, from 1.0
 * up to 1.5 at fraction 0.2, back to 1.0 at 0.4, 1.2 at 0.6 and 1.0 at the end.
 */
package unnamed;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.zendelia.android.biz.home.ui.SocialLayout;

public final class ShareButtonAnimRunnable implements Runnable {

    public ShareButtonAnimRunnable(final SocialLayout layout) {
        this.layout = layout;
    }

    @SuppressWarnings("FieldCanBeLocal")
    final SocialLayout layout;

    @Override
    public void run() {
        final Keyframe kf0 = Keyframe.ofFloat(0, 1.0f);
        final Keyframe kf1 = Keyframe.ofFloat(0.2f, 1.5f);
        final Keyframe kf2 = Keyframe.ofFloat(0.4f, 1.0f);
        final Keyframe kf3 = Keyframe.ofFloat(0.6f, 1.2f);
        final Keyframe kf4 = Keyframe.ofFloat(1f, 1.0f);

        final PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X, kf0, kf1, kf2, kf3, kf4);
        final PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, kf0, kf1, kf2, kf3, kf4);

        final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this.layout.shareBtn, pvhScaleX, pvhScaleY);
        // The interpolator warps the whole timeline, so keyframes arrive earlier than their
        // fractions suggest; e.g. the 1.5 peak at fraction 0.2 is reached at about 106 ms.
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(1000L);
        animator.start();
    }

}
