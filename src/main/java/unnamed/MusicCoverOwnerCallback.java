/*
 * Cover click listener that hands each cover click to the owning fragment's activity through
 * handleCoverClick.
 */
package unnamed;

import com.zendelia.android.biz.music.ui.MusicCoverView;

final class MusicCoverOwnerCallback implements MusicCoverView.CoverClickListener {
  final OnLineMusicFragment owner;

  MusicCoverOwnerCallback(OnLineMusicFragment owner) {
    this.owner = owner;
  }

  @Override
  public final void onCoverClick() {
    owner.activity.handleCoverClick();
  }
}
