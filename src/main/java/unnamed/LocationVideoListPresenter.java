/*
 * Pages the video list around a video's user-selected latitude and longitude, 20 items per
 * request, and reports the results to a VideoListView obtained through getUI. The after-cursor
 * from each response is kept in lastAfter and sent with the next request. A refresh resets the
 * cursor to an empty string so paging starts again.
 */
package unnamed;

import com.zendelia.android.biz.video.model.LocationVideoListModelImpl;
import com.zendelia.android.biz.video.model.OnLocationVideoListListener;
import com.zendelia.android.biz.video.model.Video;
import com.zendelia.android.biz.video.model.VideoData;

public final class LocationVideoListPresenter extends BasePresenter implements OnLocationVideoListListener {

    private LocationVideoListModelImpl model;
    /**
     * Cursor for the next page: null before the first response, empty right after a refresh.
     */
    private String lastAfter;

    public LocationVideoListPresenter(VideoListView view) {
        addWeakRefObj(view);
        this.model = new LocationVideoListModelImpl();
    }

    private VideoListView getView() {
        return getUI(VideoListView.class);
    }

    public final void loadVideoList(Video video, boolean refresh) {
        if (model != null) {
            lastAfter = refresh ? "" : lastAfter;
            model.locationVideoList(video.getUserSelectLat(),
                    video.getUserSelectLng(),
                    20,
                    lastAfter,
                    this);
        }
    }

    @Override
    public final void locationVideoListSuccess(VideoData data) {
        VideoListView view = getView();
        if (view != null) {
            // This is read before lastAfter is overwritten below, so an empty cursor means the
            // response answers a first-page request and is passed as isRefresh. An empty after in
            // the data is passed as isEnd.
            boolean isEmpty = AppUtils.isEmpty(lastAfter);
            view.showVideoList(data.getList(), isEmpty, AppUtils.isEmpty(data.getAfter()));
        }
        lastAfter = data.getAfter();
    }

    @Override
    public final void locationVideoListError(int code, String msg) {
        // getUI can return null, and then the error is dropped.
        VideoListView view = getView();
        if (view != null) {
            view.showLoadError();
        }
    }
}
