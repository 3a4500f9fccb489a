/*
 * Cover click listener for the search screen: a click on the cover stops the activity's playback,
 * and nothing else happens.
 */
package unnamed;

import com.zendelia.android.biz.music.ui.MusicCoverView;
import com.zendelia.android.biz.music.ui.MusicSearchActivity;

public final class SearchCoverCallback implements MusicCoverView.CoverClickListener {
    final MusicSearchActivity activity;

    public SearchCoverCallback(MusicSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCoverClick() {
        activity.stopPlayback();
    }
}
