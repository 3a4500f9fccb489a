/*
 * Forwards media player errors to the owner's error listener as code -1, with the player's what
 * value as the extra and its own extra dropped. It returns false, reporting the error as not
 * handled.
 */
package unnamed;

import com.ksyun.media.player.IMediaPlayer;

final class PlayerErrorHandler implements IMediaPlayer.OnErrorListener {
    PlayerErrorHandler(LiveStreamer owner) {
        this.owner = owner;
    }

    @SuppressWarnings("FieldCanBeLocal")
    final LiveStreamer owner;

    @Override
    public boolean onError(final IMediaPlayer iMediaPlayer, final int what, final int extra) {
        if (owner.errorListener != null) {
            owner.errorListener.onError(owner, -1, what);
        }
        return false;
    }
}
