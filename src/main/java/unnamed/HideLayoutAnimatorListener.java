/*
 * Cleans up after a hide animation. When the animation ends or is cancelled, one layout is removed
 * from view and the other layout's vertical translation is reset to zero.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;
import android.widget.LinearLayout;

public final class HideLayoutAnimatorListener implements Animator.AnimatorListener {
    final WithdrawPresenter presenter;
    final LinearLayout hideLayout;
    final LinearLayout slideLayout;

    public HideLayoutAnimatorListener(final WithdrawPresenter presenter,
            final LinearLayout hideLayout, final LinearLayout slideLayout) {
        this.presenter = presenter;
        this.hideLayout = hideLayout;
        this.slideLayout = slideLayout;
    }

    @Override
    public final void onAnimationStart(final Animator mAnimator) {
    }

    @Override
    public final void onAnimationEnd(final Animator mAnimator) {
        // GONE frees the layout's space, and the reset translation puts the sliding layout back at
        // its laid-out position.
        this.hideLayout.setVisibility(View.GONE);
        this.slideLayout.setTranslationY(0.0f);
    }

    @Override
    public final void onAnimationCancel(final Animator mAnimator) {
        // Cancel repeats the end steps, so an interrupted animation leaves the same final state.
        this.hideLayout.setVisibility(View.GONE);
        this.slideLayout.setTranslationY(0.0f);
    }

    @Override
    public final void onAnimationRepeat(final Animator mAnimator) {
    }
}
