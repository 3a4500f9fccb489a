/*
 * Bind callback for MusicAdapter that makes each row being bound the fragment's current row. It
 * stores the holder and its views in the fragment's shared fields, pins the holder as
 * non-recyclable and resets the progress bar. It also shows the action button in either the
 * downloading or the ready state. The steps match the rebinding in
 * OnLineItemClickListener.onSimpleItemClick.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zendelia.android.R;
import com.zendelia.android.biz.music.model.Music;
import com.zendelia.android.biz.music.ui.MusicCoverView;

final class ViewHolderBinder implements MusicAdapter.ItemBindListener {
    /**
     * Music Online Fragment
     */
    final OnLineMusicFragment fragment;

    ViewHolderBinder(OnLineMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemBind(BaseViewHolder helper, Music item) {
        // Every bind overwrites these fields, so afterwards they point at the row bound last.
        fragment.currentHolder = helper;
        fragment.currentHolder.setIsRecyclable(false);
        fragment.nameView = (TextView) fragment.currentHolder.getView(R.id.name);
        fragment.authorView = (TextView) fragment.currentHolder.getView(R.id.author);
        fragment.musicCover = (MusicCoverView) fragment.currentHolder.getView(R.id.music_cover);
        fragment.actionButton = (TextView) fragment.currentHolder.getView(R.id.btn);
        fragment.downloadProgressBar = (ProgressBar) fragment.currentHolder.getView(R.id.background_progress_bar);
        fragment.downloadProgressBar.setProgress(0);
        if (fragment.activity.isPlaying()) {
            fragment.musicCover.setRotating(true);
        }
        fragment.actionButton.setVisibility(View.VISIBLE);
        // The downloading state shows only for the track in downloadingId, while downloading is
        // set and fileReady is false.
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
        // Each bind installs a new listener on the activity, replacing the previous one.
        fragment.activity.playbackListener = new OnLinePlaybackListener(fragment);
    }
}
