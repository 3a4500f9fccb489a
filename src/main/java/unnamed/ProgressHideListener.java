package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.belralin.videoplayer.ugcplayer.UgcVideoView;

/**
 * Hides the buffering bar once its fade-out ends and restores its alpha for the next show.
 */
public final class ProgressHideListener extends AnimatorListenerAdapter {
    final UgcVideoView videoView;

    public ProgressHideListener(UgcVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        View progressBar = UgcVideoView.getProgressBar(videoView);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            progressBar.setAlpha(1f);
        }
    }
}
