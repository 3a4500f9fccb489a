/*
 * Runnable that DownloadStatusListener posts to show a download status on the selected row. Only
 * DOWNLOADING has an effect. It sets the fragment's downloading flag and disables the action
 * button with the downloading label in grey. Any other status leaves the row unchanged.
 */
package unnamed;

import com.zendelia.android.R;
import com.zendelia.android.biz.music.model.Music;

/**
 * 设置下载状态任务
 */
final class DownloadStatusTask implements Runnable {

    /**
     * 下载状态监听器
     */
    final DownloadStatusListener listener;

    /**
     * 下载状态
     */
    final AbstractDownloadQueue.DownloadStatus status;

    /**
     * Id of the music the status belongs to, compared against the selected row's music.
     */
    final String musicId;

    DownloadStatusTask(DownloadStatusListener listener, String musicId, AbstractDownloadQueue.DownloadStatus status) {
        this.listener = listener;
        this.musicId = musicId;
        this.status = status;
    }

    /**
     * 设置下载状态
     */
    @Override
    public final void run() {
        if (!listener.fragment.isAdded() || listener.fragment.actionButton == null) {
            return;
        }
        Music p = (Music) listener.fragment.adapter.getItem(listener.fragment.playingPosition);
        // A status for another track leaves the current row as it is.
        if (p == null || !musicId.equals(p.getMusicId())) {
            return;
        }

        // No branch restores the button for other statuses; DownloadCompleteTask re-enables it
        // when the download ends.
        if (status.equals(AbstractDownloadQueue.DownloadStatus.DOWNLOADING)) {
            listener.fragment.downloading = true;
            listener.fragment.actionButton.setEnabled(false);
            listener.fragment.actionButton
                    .setText(listener.fragment.getString(R.string.chartlet_downloading));
            listener.fragment.actionButton
                    .setTextColor(listener.fragment.getResources()
                            .getColor(R.color.color_9b9b9b));
        }
    }
}
