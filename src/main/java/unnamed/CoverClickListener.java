/*
 * Forwards a click on a music cover to the listener set on that MusicCoverView, calling its
 * onCoverClick, and does nothing when no listener is set.
 */
package unnamed;

import android.view.View;

import com.zendelia.android.biz.music.ui.MusicCoverView;

public final class CoverClickListener implements View.OnClickListener {
    /**
     * 音乐封面控件
     */
    final MusicCoverView coverView;

    public CoverClickListener(MusicCoverView coverView) {
        this.coverView = coverView;
    }

    @Override
    public final void onClick(View v) {
        // The listener is looked up again on each click, so the one set at click time is used.
        if (MusicCoverView.getClickListener(coverView) != null) {
            MusicCoverView.getClickListener(coverView).onCoverClick();
        }
    }
}
