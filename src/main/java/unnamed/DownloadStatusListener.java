/*
 * Download callback that OnLineMusicFragment registers with MusicDownloadManager. Each callback is
 * wrapped in a task and posted to the fragment's handler, so the widget changes run on that
 * handler's thread and not on the calling thread.
 */
package unnamed;

import com.zendelia.android.biz.editor.download.MusicDownloadManager;

final class DownloadStatusListener implements MusicDownloadManager.DownloadCallback {

    /**
     * 音乐Fragment
     */
    final OnLineMusicFragment fragment;

    DownloadStatusListener(OnLineMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStatus(String musicId, AbstractDownloadQueue.DownloadStatus status, String errmsg) {
        // The error message is dropped. The status applies only to the current row's music.
        fragment.handler.post(new DownloadStatusTask(this, musicId, status));
    }

    @Override
    public final void onProgress(String musicId, float progress, String errmsg) {
        // Only the id and fraction are passed on; the error text is ignored.
        fragment.handler.post(new DownloadProgressTask(this, musicId, progress));
    }

    @Override
    public final void onCompleted(String musicId, boolean isSucceed, String errcode,
                                  String errmsg) {
        // Completion is posted whatever the music id; DownloadCompleteTask relies on
        // progressVisible instead of comparing ids. Only the success flag survives from errcode
        // and errmsg.
        fragment.handler.post(new DownloadCompleteTask(this, isSucceed, musicId));
    }
}
