/*
 * Turns transfer events for one task into queue notifications: start and pause become status
 * events, progress is posted straight to the queue's handler, and completion or failure goes
 * through notifyCompleted, which also moves the queue on. Progress is throttled by whole-percent
 * change using lastProgress, which is stored on the downloader and therefore shared by whichever
 * task is running.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

final class DownloadCallback implements TransferListener {

    final FileDownloader downloader;
    final FileDownloader.DownloadTask task;

    DownloadCallback(FileDownloader downloader, FileDownloader.DownloadTask task) {
        this.downloader = downloader;
        this.task = task;
    }

    @Override
    public final void onTransferAdded(DownloadRequest dr) {
        // do nothing you want
    }

    @Override
    public final void onTransferProgress(DownloadRequest dr) {
        // Compares truncated percentages, e.g. 41.3 then 41.8 both give 41 so only the first is
        // posted, as the fraction 0.413.
        if (downloader.lastProgress != (int) task.getProgress()) {
            float progress = task.getProgress() / 100.0F;
            if (downloader.notifyHandler != null) {
                Message msg = Message.obtain();
                msg.what = AbstractDownloadQueue.MSG_PROGRESS;
                Bundle bundle = new Bundle();
                bundle.putString("bundle_key_res_id", task.resId);
                bundle.putString("bundle_key_url", task.url);
                bundle.putFloat("bundle_key_progress", progress);
                bundle.putLong("bundle_key_flag", task.flag);
                msg.setData(bundle);
                downloader.notifyHandler.sendMessage(msg);
            }
            // Updated even when no handler exists, so the throttle still advances.
            downloader.lastProgress = (int) task.getProgress();
        }
    }

    @Override
    public final void onTransferStarted(DownloadRequest dr) {
        downloader.notifyStatus(task.resId, AbstractDownloadQueue.DownloadStatus.DOWNLOADING, task.url, task.flag);
    }

    @Override
    public final void onTransferPaused() {
        downloader.notifyStatus(task.resId, AbstractDownloadQueue.DownloadStatus.PAUSE, task.url, task.flag);
    }

    @Override
    public final void onTransferResumed() {

    }

    @Override
    public final void onTransferCompleted(DownloadRequest dr) {
        // Reset to -1 so the next task's first update, even 0, differs and is posted.
        downloader.lastProgress = -1;
        // dirPath already ends with "/", so this yields e.g. musicDir + "/abc.mp3".
        downloader.notifyCompleted(task.resId, true, task.dirPath + task.fileName, task.url, task.flag);
    }

    @Override
    public final void onTransferFailed() {
        downloader.lastProgress = -1;
        // A failure reports the same path with success false, and still starts the next task.
        downloader.notifyCompleted(task.resId, false, task.dirPath + task.fileName, task.url, task.flag);
    }
}
