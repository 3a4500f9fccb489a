/*
 * Loads local music in pages of 15 through LocalMusicModelImpl, which reports back through this
 * presenter's callbacks. A fresh load first fetches the new-music list, and its callback then
 * requests the first page; later loads fetch the next page directly. Each page is merged with the
 * new list, sorted with MusicCreateTimeComparator and handed to the MusicListView registered with
 * the base presenter, if it is still available.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.zendelia.android.biz.music.model.LocalMusicModelImpl;
import com.zendelia.android.biz.music.model.Music;
import com.zendelia.android.biz.music.model.OnLocalMusicSuccessListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MusicLocalPresenter extends BasePresenter implements OnLocalMusicSuccessListener {

    private List<Music> newMusicList = new ArrayList<>();

    private List<Music> musicList = new ArrayList<>();

    /**
     * Page counter, not an item offset; the model receives this value times 15.
     */
    private int offset = 0;

    private LocalMusicModelImpl model;
    /**
     * 当前选中View
     */
    public View contentView;


    public MusicLocalPresenter(MusicListView view) {
        addWeakRefObj(view);
        model = new LocalMusicModelImpl();
    }

    public final void loadMusic(Context context, boolean reset) {
        // 重置数据
        if (reset) {
            newMusicList.clear();
            musicList.clear();
            offset = 0;
        }
        // 加载数据
        if (model != null) {
            // A counter of 0 means no page has been requested, so the new-music list comes first.
            // Otherwise a counter of 2, for example, requests items from 30 and moves the counter
            // to 3.
            if (offset == 0) {
                model.getLocalNewMusicList(context, this);
            } else {
                int offset = this.offset++ * 15;
                model.getLocalMusicList(context, offset, 15, this);
            }
        }
    }

    @Override
    public final void onLocalNewMusicSuccess(Context context, List<Music> MusicList) {
        newMusicList.clear();
        newMusicList.addAll(MusicList);
        if (model != null) {
            // Post-increment: page 0 is requested from item 0 and the counter becomes 1, so the
            // next loadMusic takes the paging branch.
            int offset = this.offset++ * 15;
            model.getLocalMusicList(context, offset, 15, this);
        }
    }

    @Override
    public final void onLocalNewMusicError(int errCode, String errMsg) {

    }

    @Override
    public final void onLocalMusicSuccess(List<Music> MusicList) {
        musicList.addAll(MusicList);
        List<Music> tempList = new ArrayList<>();
        // The result is rebuilt each time: the new-list entries that excludeDuplicateMusic
        // returns, followed by all pages so far, then re-sorted as a whole.
        tempList.addAll(CameraMediaLoader.excludeDuplicateMusic(newMusicList, musicList));
        tempList.addAll(musicList);
        musicList.clear();
        musicList.addAll(tempList);
        Collections.sort(musicList, new CameraMediaLoader.MusicCreateTimeComparator());
        MusicListView view = getUI(MusicListView.class);
        if (view != null) {
            view.showMusicList(musicList);
        }

    }

    @Override
    public final void onLocalMusicError(int errCode, String errMsg) {

    }
}
