/*
 * Playback callback that the fragment installs on OnLineMusicActivity whenever a row is bound or
 * selected. It drives the cover held by the fragment: a start ends the loading indicator and
 * starts rotation, and a stop resets the cover. Both do nothing once the fragment is detached.
 */
package unnamed;

import com.zendelia.android.biz.music.ui.OnLineMusicActivity;

final class OnLinePlaybackListener implements OnLineMusicActivity.PlaybackListener {

    /**
     * 音乐列表fragment
     */
    final OnLineMusicFragment fragment;


    OnLinePlaybackListener(OnLineMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPlaybackStarted() {
        if (fragment.isAdded()) {
            if (fragment.musicCover != null) {
                fragment.musicCover.setLoading(false);
                fragment.musicCover.setRotating(true);
            }
        }
    }

    @Override
    public final void onPlaybackStopped() {
        if (fragment.isAdded()) {
            fragment.resetCover();
        }
    }
}
