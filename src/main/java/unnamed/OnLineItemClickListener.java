/*
 * Handles taps in OnLineMusicFragment's list by working directly on the fragment's shared fields.
 * A tap on the selected row toggles pause and resume. A tap on another row plays that track, from
 * its downloaded file if present and from its remote url otherwise. It also moves the selection
 * and points the fragment's row-view fields at the tapped row. A tap on the row's action button
 * either starts a download, tracked in the fields that DownloadStatusListener's tasks read, or
 * returns the downloaded file to the activity's caller.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zendelia.android.R;
import com.zendelia.android.biz.editor.BlockingLoadingDialog;
import com.zendelia.android.biz.editor.download.MusicDownloadManager;
import com.zendelia.android.biz.editor.util.ToastUtils;
import com.zendelia.android.biz.music.model.Music;
import com.zendelia.android.biz.music.ui.MusicCoverView;
import com.zendelia.android.biz.music.ui.OnLineMusicActivity;

final class OnLineItemClickListener extends OnItemClickListener {
    /**
     * 音乐列表Fragment
     */
    final OnLineMusicFragment fragment;

    OnLineItemClickListener(OnLineMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        Music item = (Music) adapter.getItem(position);
        switch (view.getId()) {
            case R.id.btn:
                // fileReady belongs to the selected row. It is set when that row is chosen and
                // again after a successful download.
                if (!fragment.fileReady) {
                    //等待框
                    if (fragment.loadingDialog == null) {
                        // Created once and reused for every later download.
                        fragment.loadingDialog = new BlockingLoadingDialog(fragment.activity);
                        fragment.loadingDialog.setLoadingText(fragment.getResources().getString(R.string.music_downloading));
                    }
                    fragment.loadingDialog.showLoadingDialog();
                    MusicDownloadManager.getInstance(fragment.getContext()).startDownload(item);
                    // DownloadProgressTask and DownloadCompleteTask touch the row only while
                    // progressVisible is true. downloadingId lets a rebound row show the
                    // downloading state.
                    fragment.progressVisible = true;
                    fragment.presenter.reportDownload(item.getMusicId());
                    fragment.downloadingId = item.getMusicId();
                } else { // 文件存在
                    String filePath = MusicDownloadManager.getInstance(fragment.getContext())
                            .getFilePath(item.getMusicId());
                    // Same check as DownloadCompleteTask: a zero duration means an unusable file,
                    // so only a notice is shown.
                    if (VideoMetadataUtils.getVideoDuration(filePath) == 0) {
                        ToastUtils.makeText(fragment.getContext(), R.string.audio_error_notice);
                    } else {
                        // Pauses playback and returns the path and the row's displayed name in the
                        // activity's intent, then finishes.
                        fragment.activity.pausePlayback();
                        Intent data = fragment.activity.getIntent()
                                .putExtra("request_key_file_path", filePath);
                        data.putExtra("request_key_file_name",
                                fragment.nameView.getText());
                        fragment.activity.setResult(Activity.RESULT_OK, data);
                        fragment.activity.finish();
                    }
                }
                break;

            default:
        }
    }

    @Override
    public final void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (fragment.playingPosition == position) { // 当前位置
            // On the same row: pause and stop the cover if playing. Otherwise resume only once the
            // player is prepared, notifying the playback listener first so the cover stops loading
            // and rotates.
            if (fragment.activity.isPlaying()) {
                fragment.activity.pausePlayback();
                if (fragment.musicCover != null) {
                    fragment.musicCover.setRotating(false);
                }
            } else {
                OnLineMusicActivity onLineActivity = fragment.activity;
                if (onLineActivity.mediaPlayer != null && !onLineActivity.mediaPlayer.isPlaying() && onLineActivity.prepared) {
                    if (onLineActivity.playbackListener != null) {
                        onLineActivity.playbackListener.onPlaybackStarted();
                    }
                    onLineActivity.mediaPlayer.start();
                }
            }
        } else {
            Music item = (Music) adapter.getItem(position);
            // fileReady is recomputed for the newly tapped track before anything else reads it.
            fragment.fileReady = MusicDownloadManager.getInstance(fragment.getContext())
                    .checkFileExists(item.getMusicId());
            if (fragment.fileReady) { // 文件存在
                String filePath = MusicDownloadManager.getInstance(fragment.getContext())
                        .getFilePath(item.getMusicId());
                fragment.activity.playUrl(filePath);
            } else {
                fragment.activity.playUrl(item.getResUrl());
            }

            fragment.adapter.changeSelection(fragment.playingPosition, position);

            // playingPosition still holds the old row here, so setPlayingPosition deselects it,
            // undoes the held views' selected look and makes the old holder recyclable. Only then
            // are the fields rebound to the tapped row.
            if (fragment.currentHolder != null) {
                fragment.setPlayingPosition(fragment.playingPosition);
            }
            fragment.playingPosition = position;
            // The row view's tag must hold its BaseViewHolder. The holder is pinned non-recyclable
            // so the saved views stay attached to this row while it is selected.
            fragment.currentHolder = (BaseViewHolder) view.getTag();
            fragment.currentHolder.setIsRecyclable(false);
            fragment.musicCover = (MusicCoverView) fragment.currentHolder.getView(R.id.music_cover);
            // The cover shows loading until OnLinePlaybackListener.onPlaybackStarted clears it.
            fragment.musicCover.setLoading(true);
            fragment.nameView = (TextView) fragment.currentHolder.getView(R.id.name);
            fragment.authorView = (TextView) fragment.currentHolder.getView(R.id.author);
            fragment.musicCover = (MusicCoverView) fragment.currentHolder.getView(R.id.music_cover);
            fragment.actionButton = (TextView) fragment.currentHolder.getView(R.id.btn);
            fragment.downloadProgressBar = (ProgressBar) fragment.currentHolder.getView(R.id.background_progress_bar);
            fragment.downloadProgressBar.setProgress(0);
            // From here the binding repeats ViewHolderBinder.onItemBind.
            if (fragment.activity.isPlaying()) {
                fragment.musicCover.setRotating(true);
            }
            fragment.actionButton.setVisibility(View.VISIBLE);
            // The downloading look appears only when this track is the one being downloaded and is
            // not yet on disk, for example when the user returns to a row whose download is still
            // running.
            if (!fragment.fileReady && fragment.downloading && TextUtils.equals(fragment.downloadingId, item.getMusicId())) {
                fragment.actionButton.setEnabled(false);
                fragment.actionButton.setText(fragment.getString(R.string.chartlet_downloading));
                fragment.actionButton.setTextColor(fragment.getResources().getColor(R.color.color_9b9b9b));
            } else {
                fragment.actionButton.setEnabled(true);
                fragment.actionButton.setText(fragment.getString(android.R.string.ok));
                fragment.actionButton.setTextColor(fragment.getResources().getColor(R.color.editor_main_color));
            }
            fragment.nameView.setTextColor(fragment.getResources().getColor(R.color.editor_main_color));
            fragment.authorView.setTextColor(fragment.getResources().getColor(R.color.editor_main_color));
            fragment.musicCover.setClickListener(fragment.coverClickListener);
            // A new playback listener replaces the activity's previous one, so play and stop
            // events update the cover now held in musicCover.
            fragment.activity.playbackListener = new OnLinePlaybackListener(fragment);
        }
    }
}
