/*
 * Runnable that asks the activity's MusicLocalPresenter for the next page of local music. Passing
 * false keeps the lists already loaded and continues from the current page counter.
 */
package unnamed;

import com.zendelia.android.biz.music.ui.LocalMusicActivity;

/**
 * 加载下一页本地音乐的任务
 */
public final class LocalMusicRefreshTask implements Runnable {

    /**
     * 本地音乐Activity
     */
    final LocalMusicActivity activity;

    public LocalMusicRefreshTask(LocalMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MusicLocalPresenter presenter = LocalMusicActivity.getLocalMusicPresenter(activity);
        presenter.loadMusic(activity.getContext(), false);
    }
}
