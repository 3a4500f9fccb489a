/*
 * Handles taps in LocalMusicActivity's list. A row tap restarts the activity's media player on
 * that row's file and records the path as the adapter's selection. It then moves the highlight:
 * the row held in the presenter's contentView goes back to its plain look, and the tapped row gets
 * a visible confirm button, a rotating cover and red text before it becomes the held row. A tap on
 * a row's confirm button ends the activity with that row's file path.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zendelia.android.R;
import com.zendelia.android.biz.music.model.Music;
import com.zendelia.android.biz.music.ui.LocalMusicActivity;
import com.zendelia.android.biz.music.ui.MusicCoverView;

import java.io.IOException;

/**
 * 本地音乐列表点击事件监听
 */
public final class LocalMusicItemClickListener extends OnItemClickListener {
    /**
     * 本地音乐Activity
     */
    final LocalMusicActivity activity;

    public LocalMusicItemClickListener(LocalMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSimpleItemClick(BaseQuickAdapter adapter, final View view, final int position) {
        // 播放文件
        if (adapter != null && adapter.getData().size() > position) {
            // The size check skips playback and selection for a position outside the data, but the
            // highlight below still runs in that case.
            String filePath = ((Music) adapter.getData().get(position)).getFilePath();
            if (activity.mediaPlayer != null) {
                try {
                    // Stopping only when playing, then resetting, returns the player to the idle
                    // state that setDataSource requires. prepareAsync returns at once;
                    // MusicPlayerPreparedListener starts the player once it is prepared.
                    if (activity.mediaPlayer.isPlaying()) {
                        activity.mediaPlayer.stop();
                    }
                    activity.mediaPlayer.reset();
                    activity.mediaPlayer.setDataSource(activity, Uri.parse(filePath));
                    activity.mediaPlayer.prepareAsync();
                } catch (IOException e) {
                    // A failing data source is only logged, and selectedFilePath is still updated
                    // below.
                    e.printStackTrace();
                }
            }
            LocalMusicActivity.getAdapter(activity).selectedFilePath = filePath;
        }
        // The presenter keeps the previously highlighted row view between clicks.
        MusicLocalPresenter localMusicPresenter = LocalMusicActivity.getLocalMusicPresenter(activity);
        Context context = activity.getContext();
        if (view != null) {
            // 还原上一个选中项
            if (localMusicPresenter.contentView != null) {
                TextView confirmButton = (TextView) localMusicPresenter.contentView.findViewById(R.id.sure_btn);
                confirmButton.setVisibility(View.INVISIBLE);
                MusicCoverView musicCover = (MusicCoverView) localMusicPresenter.contentView.findViewById(R.id.music_cover);
                musicCover.setRotating(false);
                TextView tvName = (TextView) localMusicPresenter.contentView.findViewById(R.id.name);
                TextView tvDuration = (TextView) localMusicPresenter.contentView.findViewById(R.id.author);
                tvName.setTextColor(ContextCompat.getColor(context, R.color.color_494b58));
                tvDuration.setTextColor(ContextCompat.getColor(context, R.color.color_494b58));
            }
            // 高亮当前选中项
            TextView confirmButton = (TextView) view.findViewById(R.id.sure_btn);
            confirmButton.setVisibility(View.VISIBLE);
            MusicCoverView musicCover = (MusicCoverView) view.findViewById(R.id.music_cover);
            musicCover.setRotating(true);
            TextView tvName = (TextView) view.findViewById(R.id.name);
            TextView tvDuration = (TextView) view.findViewById(R.id.author);
            tvName.setTextColor(ContextCompat.getColor(context,R.color.red));
            tvDuration.setTextColor(ContextCompat.getColor(context,R.color.red));
            // Remembered so the next tap can restore this row.
            localMusicPresenter.contentView = view;
        }

    }

    /**
     * 监听点击事件
     */
    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        switch (view.getId()) {
            // Only the confirm button is handled, and the size check skips positions outside the
            // data. Other child ids fall through to the empty default.
            case R.id.sure_btn:
                if (adapter != null && adapter.getData().size() > position) {
                    String filePath = ((Music) adapter.getData().get(position)).getFilePath();
                    LocalMusicActivity.finishWithMusicPath(activity, filePath);
                }
                break;

            default:
        }
    }
}
