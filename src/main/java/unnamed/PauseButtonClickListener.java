package unnamed;

import android.view.View;

import com.zendelia.android.biz.music.ui.MusicCoverView;

/**
 * A tap on the cover's pause button goes to the cover's click listener, when one is set.
 */
public final class PauseButtonClickListener implements View.OnClickListener {
    final MusicCoverView view;

    public PauseButtonClickListener(MusicCoverView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        MusicCoverView.CoverClickListener listener = MusicCoverView.getClickListener(view);
        if (listener != null) {
            listener.onCoverClick();
        }
    }
}
