/*
 * Runnable that DownloadStatusListener posts to the fragment's handler when a download ends, and
 * that updates OnLineMusicFragment's state and selected-row widgets. On failure it shows a toast
 * and re-enables the action button for a new download attempt. On success it fills the progress
 * bar and marks the file ready. It then returns the file path and the row's name to the activity's
 * caller, unless the file reports a zero duration.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.animation.ObjectAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Toast;

import com.zendelia.android.R;
import com.zendelia.android.biz.editor.download.MusicDownloadManager;
import com.zendelia.android.biz.editor.util.ToastUtils;

/**
 * 下载完成任务
 */
final class DownloadCompleteTask implements Runnable {

    /**
     * 下载状态监听器
     */
    final DownloadStatusListener listener;

    /**
     * 是否下载成功
     */
    final boolean success;

    /**
     * MusicId
     */
    final String musicId;

    DownloadCompleteTask(DownloadStatusListener listener, boolean success, String musicId) {
        this.listener = listener;
        this.success = success;
        this.musicId = musicId;
    }

    @Override
    public final void run() {

        // 关闭Loading框
        if (listener.fragment.loadingDialog != null) {
            listener.fragment.loadingDialog.dismissLoadingDialog();
        }
        // The dialog is dismissed before this check, so it closes even when the fragment is
        // detached, no row is bound, or progress was hidden because the user moved to another row
        // while downloading (setPlayingPosition clears progressVisible).
        if (!listener.fragment.isAdded() || listener.fragment.actionButton == null
                || !listener.fragment.progressVisible) {
            return;
        }
        // Clearing both flags makes later binds show the normal button instead of the downloading
        // state.
        listener.fragment.downloading = false;
        listener.fragment.progressVisible = false;

        if (!success) { //下载失败
            Toast.makeText(listener.fragment.getContext(),
                    R.string.download_failed, Toast.LENGTH_SHORT).show();
            listener.fragment.actionButton.setEnabled(true);
            listener.fragment.actionButton.setText(listener.fragment.getString(R.string.chartlet_download));
            listener.fragment.actionButton.setTextColor(listener.fragment.getResources().getColor(R.color.editor_main_color));
        } else {
            // Animates the bar's "progress" property to 100 over 100 ms, the same 0 to 100 scale
            // DownloadProgressTask uses.
            ObjectAnimator animator = ObjectAnimator.ofInt(listener.fragment.downloadProgressBar,
                    "progress", 100);
            animator.setDuration(100);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
            listener.fragment.actionButton.setEnabled(true);
            listener.fragment.actionButton.setText(android.R.string.ok);
            listener.fragment.actionButton.setTextColor(listener.fragment.getResources().getColor(R.color.editor_main_color));
            listener.fragment.fileReady = true;
            String filePath = MusicDownloadManager.getInstance(listener.fragment.getContext())
                    .getFilePath(musicId);
            // A zero duration is treated as an unusable audio file. Only a notice is shown, and
            // the activity stays open.
            if (VideoMetadataUtils.getVideoDuration(filePath) == 0) {
                ToastUtils.makeText(listener.fragment.getContext(), R.string.audio_error_notice);
            } else {
                // Playback is paused before the result is set. The activity's own launching intent
                // carries the path and name back as the result data.
                listener.fragment.activity.pausePlayback();
                Intent data = listener.fragment.activity.getIntent()
                        .putExtra("request_key_file_path", filePath);
                data.putExtra("request_key_file_name",
                        listener.fragment.nameView.getText());
                listener.fragment.activity.setResult(Activity.RESULT_OK, data);
                listener.fragment.activity.finish();
            }
        }
    }
}
