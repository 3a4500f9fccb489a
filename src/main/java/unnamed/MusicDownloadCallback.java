/*
 * Receives download events for the search activity and shows them on the selected row, which it
 * finds through the activity's playing position. onStatus marks that row as downloading and
 * disables its action button. onProgress animates the row's background progress bar to the
 * reported fraction. onCompleted closes the loading dialog, then either restores the download
 * button after a failure or fills the bar and hands the track to the activity. All state is read
 * and written through the activity's static accessors: the action button, progress bar, cover
 * animator and the flags behind setHasMore, setHasPendingDownload and setDownloading.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Toast;

import com.zendelia.android.R;
import com.zendelia.android.biz.editor.download.MusicDownloadManager;
import com.zendelia.android.biz.music.model.Music;
import com.zendelia.android.biz.music.ui.MusicSearchActivity;

public final class MusicDownloadCallback implements MusicDownloadManager.DownloadCallback {
    final MusicSearchActivity activity;

    public MusicDownloadCallback(MusicSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStatus(String resId, AbstractDownloadQueue.DownloadStatus downloadStatus, String path) {
        // The row is looked up by the current playing position on every event, so a status is
        // matched against whichever track is selected now; with no item at that position, nothing
        // changes.
        Music item = (Music) MusicSearchActivity.getAdapter(activity).getItem(MusicSearchActivity.getPlayingPosition(activity));
        // No button means no row is bound, so there is nothing to update. A status for another
        // track than the selected row's leaves the row as it is.
        if (MusicSearchActivity.getActionButton(this.activity) != null && downloadStatus.equals(AbstractDownloadQueue.DownloadStatus.DOWNLOADING)
                && item != null && resId.equals(item.getMusicId())) {
            // The pending flag is read by the item click listener, which clears the more-flag
            // through setHasMore when the selection moves away from this row.
            MusicSearchActivity.setHasPendingDownload(this.activity, true);
            MusicSearchActivity.getActionButton(this.activity).setEnabled(false);
            MusicSearchActivity.getActionButton(this.activity).setText(this.activity.getString(R.string.chartlet_downloading));
            MusicSearchActivity.getActionButton(this.activity).setTextColor(this.activity.getResources().getColor(R.color.color_9b9b9b));
        }
    }

    @Override
    public final void onProgress(String musicId, float progress, String filePath) {
        // Progress is drawn only while the bar exists and hasMoreData reports true, and only for
        // the selected row's track.
        if (MusicSearchActivity.getBackgroundProgressBar(activity) != null && MusicSearchActivity.hasMoreData(activity)) {
            Music item = (Music) MusicSearchActivity.getAdapter(activity).getItem(MusicSearchActivity.getPlayingPosition(activity));
            if (item != null && musicId.equals(item.getMusicId())) {
                // The animator is stored on the activity so that a later row switch can cancel it
                // before resetting the bar to 0.
                MusicSearchActivity.setCoverAnimator(activity,
                        ObjectAnimator.ofInt(MusicSearchActivity.getBackgroundProgressBar(activity), "progress", new int[]{(int) (progress * 100.0f)}));
                MusicSearchActivity.getCoverAnimator(activity).setDuration(100);
                MusicSearchActivity.getCoverAnimator(activity).setInterpolator(new AccelerateDecelerateInterpolator());
                MusicSearchActivity.getCoverAnimator(activity).start();
            }
        }
    }

    @Override
    public final void onCompleted(String musicId, boolean success, String filePath, String errorMsg) {
        // The dialog is closed on every completion, before any check on the button, the flag or
        // the track id.
        activity.dismissLoadingDialog();
        if (MusicSearchActivity.getActionButton(this.activity) != null && MusicSearchActivity.hasMoreData(this.activity)) {
            // Both flags are cleared before the success check, so a failure also takes the row out
            // of its in-progress state.
            MusicSearchActivity.setHasMore(this.activity, false);
            MusicSearchActivity.setHasPendingDownload(this.activity, false);
            // On failure, a toast is shown and the button is re-enabled with its download label
            // and colour, so the track can be downloaded again.
            if (!success) {
                Toast.makeText(this.activity.getContext(), R.string.download_failed, Toast.LENGTH_SHORT).show();
                MusicSearchActivity.getActionButton(this.activity).setEnabled(true);
                MusicSearchActivity.getActionButton(this.activity).setText(this.activity.getString(R.string.chartlet_download));
                MusicSearchActivity.getActionButton(this.activity).setTextColor(this.activity.getResources().getColor(R.color.color_fe3824));
                return;
            }
            // On success, the bar is animated to 100 and the button is re-enabled. Then
            // setDownloading(true) is recorded before the activity finishes with the file for this
            // music id.
            ObjectAnimator animator = ObjectAnimator.ofInt(MusicSearchActivity.getBackgroundProgressBar(this.activity), "progress", new int[]{100});
            animator.setDuration(100);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
            MusicSearchActivity.getActionButton(this.activity).setEnabled(true);
            MusicSearchActivity.getActionButton(this.activity).setText(17039370);
            MusicSearchActivity.getActionButton(this.activity).setTextColor(this.activity.getResources().getColor(R.color.color_fe3824));
            MusicSearchActivity.setDownloading(this.activity, true);
            MusicSearchActivity.finishWithDownloadedFile(this.activity, musicId);
        }
    }
}
