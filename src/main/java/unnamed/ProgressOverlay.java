/*
 * Shows upload or processing progress in an overlay. start reveals the container, update maps a
 * percentage onto the bar and label, and clear hides the container and resets the bar to 0. One
 * animator field holds any running bar animation, and both update and clear cancel it before
 * setting progress, so two animations never drive the bar at once.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class ProgressOverlay implements ProgressListener {
    public View container;
    public ProgressBar progressBar;
    public TextView percentText;
    private ObjectAnimator progressAnimator;

    @Override
    public void start() {
        // Requires container to be set; update and clear check it for null.
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public void update(final String desc, final int percent, final String traceId, final String type) {

        if (container != null) {
            // Negative percentages clamp to 0.
            final int progress = percent >= 0 ? percent : 0;
            container.setVisibility(View.VISIBLE);
            if (progressBar != null) {
                // E.g. 50 percent gives 5200 and 100 gives 10200, and the result is capped at the
                // bar's max.
                final int newProgress = progress * 100 + 200;
                int maxSize = progressBar.getMax();
                final int newTarget = Math.min(newProgress, maxSize);
                if (progressAnimator != null) {
                    progressAnimator.cancel();
                    progressAnimator = null;
                }
                // A target at or below the current value is set at once, while a higher one
                // animates linearly over one second from the current value.
                if (newTarget <= progressBar.getProgress()) {
                    progressBar.setProgress(newTarget);
                } else {
                    // ProgressBar.setProgress 没有动画，所以使用属性动画来控制
                    final ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "progress", newTarget);
                    animator.setDuration(1000);
                    animator.setInterpolator(new LinearInterpolator());
                    animator.start();
                    progressAnimator = animator;
                }
            }
            if (percentText != null) {
                // desc is joined to the clamped number with no separator before the percent sign.
                percentText.setText(desc + progress + "%");
            }
        }

    }

    @Override
    public void clear() {

        if (container != null) {
            container.setVisibility(View.GONE);
            if (progressBar != null) {
                if (progressAnimator != null) {
                    progressAnimator.cancel();
                    progressAnimator = null;
                }
                progressBar.setProgress(0);
            }
        }

    }

}
