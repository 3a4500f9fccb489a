/*
 * Playback callback for the search screen that drives the cover. On play, it starts the cover's
 * playback through the activity. On pause, it stops the cover's rotation and its loading state, if
 * a cover is bound.
 */
package unnamed;

import com.zendelia.android.biz.music.ui.MusicSearchActivity;

public final class SearchActivityListener implements MusicSearchActivity.PlaybackCallback {
  final MusicSearchActivity activity;

  public SearchActivityListener(MusicSearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onPlay() {
    MusicSearchActivity.startCoverPlayback(activity);
  }

  @Override
  public final void onPausePlayback() {
    MusicSearchActivity searchActivity = activity;
    if (searchActivity.coverView != null) {
      searchActivity.coverView.setRotating(false);
      searchActivity.coverView.setLoading(false);
    }
  }
}
