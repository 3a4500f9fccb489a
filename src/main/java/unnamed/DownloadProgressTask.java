/*
 * Runnable that DownloadStatusListener posts to the fragment's handler, and that animates the
 * selected row's progress bar to the reported download fraction.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.zendelia.android.biz.music.model.Music;

final class DownloadProgressTask implements Runnable {

    /**
     * 下载管理监听器
     */
    final DownloadStatusListener listener;

    /**
     * 下载中的MusicId
     */
    final String musicId;

    /**
     * 下载进度
     */
    final float progress;

    DownloadProgressTask(DownloadStatusListener listener, String musicId, float progress) {
        this.listener = listener;
        this.musicId = musicId;
        this.progress = progress;
    }

    /**
     * 设置下载进度
     */
    @Override
    public final void run() {
        // Skips the update when the fragment is detached, no row is bound, or the progress display
        // was hidden by switching rows.
        if (!listener.fragment.isAdded() || listener.fragment.downloadProgressBar == null ||
                listener.fragment.adapter == null || !listener.fragment.progressVisible) {
            return;
        }
        Music p = (Music) listener.fragment.adapter.getItem(listener.fragment.playingPosition);
        // Progress for any music other than the selected row's is dropped. For example, a download
        // still running for a row the user left does not move the new row's bar.
        if (p == null || !this.musicId.equals(p.getMusicId())) {
            return;
        }
        // progress is a fraction, so 0.42 becomes 42. The animator is kept on the fragment so
        // setPlayingPosition can cancel it.
        listener.fragment.progressAnimator = ObjectAnimator.ofInt(
                listener.fragment.downloadProgressBar, "progress", (int) (this.progress * 100));
        listener.fragment.progressAnimator.setDuration(100);
        listener.fragment.progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        listener.fragment.progressAnimator.start();
    }
}
