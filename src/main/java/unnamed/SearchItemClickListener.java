/*
 * Handles taps in the music search list. A tap on a row's button either starts a download of that
 * track with a loading dialog and reports it, or, when isDownloading is already true, finishes the
 * screen with the file. A tap on the playing row toggles playback. A tap on any other row plays
 * the track from a local file if one exists, or else from its remote URL. It then moves the
 * selection, resets the old row's views and pins the new row's holder. The current holder, cover
 * view, cover animator and flags are shared with MusicDownloadCallback and SearchItemBindListener.
 */
package unnamed;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zendelia.android.R;
import com.zendelia.android.biz.editor.download.MusicDownloadManager;
import com.zendelia.android.biz.music.model.Music;
import com.zendelia.android.biz.music.ui.MusicCoverView;
import com.zendelia.android.biz.music.ui.MusicSearchActivity;

public final class SearchItemClickListener extends OnItemClickListener {
    final MusicSearchActivity activity;

    public SearchItemClickListener(MusicSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        super.onItemChildClick(baseQuickAdapter, view, i);
        Music item = (Music) baseQuickAdapter.getItem(i);
        switch (view.getId()) {
            case R.id.btn:
                // While isDownloading is false, a button tap starts a new download;
                // MusicDownloadCallback then updates the selected row's button as events arrive.
                if (!MusicSearchActivity.isDownloading(activity)) {
                    activity.showLoadingDialog(R.string.music_downloading);
                    MusicDownloadManager.getInstance(activity.getContext()).startDownload(item);
                    MusicSearchActivity.setHasMore(activity, true);
                    MusicSearchActivity.getMusicPresenter(activity).reportDownload(item.getMusicId());
                    MusicSearchActivity.setDownloadingMusicId(activity, item.getMusicId());
                    return;
                }
                MusicSearchActivity.finishWithDownloadedFile(activity, item.getMusicId());
                return;
            default:
        }
    }

    @Override
    public final void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The toggle applies only to the row already playing and only when a player exists: a
        // playing player is paused, and a paused one is resumed.
        if (MusicSearchActivity.getPlayingPosition(activity) == position && MusicSearchActivity.getMediaPlayer(activity) != null) {
            if (MusicSearchActivity.getMediaPlayer(activity).isPlaying()) {
                MusicSearchActivity.pausePlayback(activity);
                return;
            } else {
                MusicSearchActivity searchActivity = activity;
                if (searchActivity.mediaPlayer != null && !searchActivity.mediaPlayer.isPlaying()) {
                    // onPlay runs before start, so the cover is updated as playback resumes.
                    if (searchActivity.playbackCallback != null) {
                        searchActivity.playbackCallback.onPlay();
                    }
                    searchActivity.mediaPlayer.start();
                }
                return;
            }
        }

        Music item = (Music) MusicSearchActivity.getAdapter(activity).getItem(position);
        // The flag is refreshed from checkFileExists; the local path is used when it reports the
        // file, and the remote URL is used otherwise.
        MusicSearchActivity.setDownloading(activity,
                MusicDownloadManager.getInstance(activity.getContext()).checkFileExists(item.getMusicId()));
        if (MusicSearchActivity.isDownloading(activity)) {
            activity.playMusic(MusicDownloadManager.getInstance(activity.getContext()).getFilePath(item.getMusicId()));
        } else {
            activity.playMusic(item.getResUrl());
        }
        // changeSelection receives the old playing position before it is overwritten. For example,
        // a move from row 2 to row 5 passes 2 and 5, and 5 is stored afterwards.
        MusicSearchActivity.getAdapter(activity).changeSelection(MusicSearchActivity.getPlayingPosition(activity), position);
        MusicSearchActivity.setPlayingPosition(activity, position);
        // The old row is reset only if a holder was pinned. Its texts get their default colours,
        // its cover stops, its progress returns to 0, it becomes recyclable again and its button
        // is hidden.
        if (MusicSearchActivity.getViewHolder(activity) != null) {
            MusicSearchActivity.getNameView(activity).setTextColor(activity.getResources().getColor(R.color.default_text_dark));
            MusicSearchActivity.getAuthorView(activity).setTextColor(activity.getResources().getColor(R.color.color_999999));
            MusicSearchActivity.getCoverView(activity).setRotating(false);
            // If the old row had a pending download, the flag behind setHasMore is also cleared.
            if (MusicSearchActivity.hasPendingDownload(activity)) {
                MusicSearchActivity.setHasMore(activity, false);
            }
            // The stored animator is cancelled so that a running progress animation does not keep
            // writing to the old bar after it is set to 0.
            if (MusicSearchActivity.getCoverAnimator(activity) != null) {
                MusicSearchActivity.getCoverAnimator(activity).cancel();
            }
            MusicSearchActivity.getBackgroundProgressBar(activity).setProgress(0);
            MusicSearchActivity.getCoverView(activity).setLoading(false);
            MusicSearchActivity.getViewHolder(activity).setIsRecyclable(true);
            MusicSearchActivity.getActionButton(activity).setVisibility(View.INVISIBLE);
        }
        // The new holder is taken from the tapped view's tag, so a row must carry its holder as
        // its tag when the row is tapped.
        MusicSearchActivity.setViewHolder(activity, (BaseViewHolder) view.getTag());
        MusicSearchActivity.getViewHolder(activity).setIsRecyclable(false);
        MusicSearchActivity.setCoverView(activity, (MusicCoverView) MusicSearchActivity.getViewHolder(activity).getView(R.id.music_cover));
        // The new cover shows loading while its track is being prepared.
        MusicSearchActivity.getCoverView(activity).setLoading(true);
        MusicSearchActivity.bindViewHolder(activity, item);
    }
}
