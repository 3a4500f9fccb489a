/*
 * Callback through which the location presenter hands a page of videos, or a load failure, to the
 * screen.
 */
package unnamed;

import com.zendelia.android.biz.video.model.Video;

import java.util.List;

public interface VideoListView {
    void showVideoList(List<Video> videoList, boolean isRefresh, boolean isEnd);

    void showLoadError();
}
