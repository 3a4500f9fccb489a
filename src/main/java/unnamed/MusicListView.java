package unnamed;

import com.zendelia.android.biz.music.model.Music;

import java.util.List;

/**
 * Music列表接口
 */
public interface MusicListView {
    /**
     * 展示本地音乐列表
     * @param list 本地音乐列表
     */
    void showMusicList(List<Music> list);
}
