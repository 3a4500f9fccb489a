/*
 * Loads local videos through the model in pages of 15 and turns them into rows for the list
 * screen. The first load at page 0 runs a full query whose results are added to allItems, and the
 * success callback then chains the first paged request. Each page returned is merged with
 * allItems, sorted by modify time and grouped by buildTags into rows of at most three videos that
 * share a modify tag, and these rows go to the callback. currentPage is shared by both request
 * paths and advances each time a page is requested.
 */
package unnamed;

import android.content.Context;

import com.zendelia.android.biz.camera.model.CameraItemInfo;
import com.zendelia.android.biz.camera.model.FolderCoverVideo;
import com.zendelia.android.biz.camera.model.LocalVideoModelImpl;
import com.zendelia.android.biz.camera.model.LocalVideoTag;
import com.zendelia.android.biz.camera.model.OnLocalVideoCallBackListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Local video presenter.
 */
public final class LocalVideoPresenter extends BasePresenter implements
        OnLocalVideoCallBackListener {

    private LocalVideoCallback callback;
    public LocalVideoModelImpl model;
    private List<CameraItemInfo> allItems = new ArrayList<>();
    private List<CameraItemInfo> currentItems = new ArrayList<>();
    private int currentPage = 0;

    public LocalVideoPresenter(LocalVideoCallback callback) {
        this.callback = callback;
        model = new LocalVideoModelImpl();
    }

    /**
     * When refresh is true, both lists and the page counter are cleared first, so the next request
     * takes the page-0 path again.
     */
    public void loadVideos(Context context, String folderPath, boolean refresh) {
        if (refresh) {
            allItems.clear();
            currentItems.clear();
            currentPage = 0;
        }
        if (currentPage == 0) {
            model.getNewLocalVideoModel(context, folderPath, this);
        } else {
            // The post-increment computes the offset from the page before advancing it; for
            // example, page 2 asks for offset 30 and leaves currentPage at 3.
            int offset = 15 * currentPage++;
            model.getLocalVideoModel(context, offset, 15, folderPath, this);
        }
    }

    @Override
    public void OnNewLocalVideoSuccess(Context context, List<CameraItemInfo> result, String folderPath) {
        allItems.addAll(result);
        // The page-0 request is chained here: offset 15*0 = 0 is fetched and currentPage becomes
        // 1, which is how onVideoTags later reports the first page.
        int offset = 15 * currentPage++;
        model.getLocalVideoModel(context, offset, 15, folderPath, this);
    }

    @Override
    public void OnLocalVideoSuccess(List<CameraItemInfo> result) {
        currentItems.addAll(result);
        List<CameraItemInfo> newItems = new ArrayList<>();
        // The list returned by excludeDuplicateVideos(allItems, currentItems) goes ahead of the
        // accumulated paged items, and the combined list then replaces currentItems before
        // sorting.
        newItems.addAll(CameraMediaLoader.excludeDuplicateVideos(allItems, currentItems));
        newItems.addAll(currentItems);
        currentItems.clear();
        currentItems.addAll(newItems);
        CameraMediaLoader.sortByModifyTime(currentItems);
        // success is true only right after the first page (currentPage == 1); noVideo is true when
        // this page came back null or empty.
        callback.onVideoTags(buildTags(), currentPage == 1,
                result == null || result.size() == 0);
    }

    @Override
    public void OnLocalFolderVideoSuccess(List<FolderCoverVideo> result) {
        callback.onFolderVideos(result);
    }

    @Override
    public void OnLocalVideoError() {

    }

    // Groups the items into rows of at most three that share the same modify tag
    private List<LocalVideoTag> buildTags() {
        List<LocalVideoTag> result = new ArrayList<>();
        int size = currentItems.size();

        LocalVideoTag videoTags = new LocalVideoTag();
        for (int i = 0; i < size; ++i) {
            CameraItemInfo item = currentItems.get(i);
            // A new row starts when the modify tag differs from the previous item's tag or the
            // current row already holds three items; for example, tags A,A,A,A,B give the rows
            // [A,A,A], [A] and [B].
            if ((i > 0 && !item.getModifyTag().equals(currentItems.get(i - 1).getModifyTag())) ||
                    videoTags.getList().size() == 3) {
                result.add(videoTags);
                videoTags = new LocalVideoTag();
            }
            videoTags.setTag(item.getModifyTag());
            videoTags.getTag();
            videoTags.addItem(item);
        }
        // The last row is added only if it has items, so an empty list yields no rows.
        if (videoTags.getList().size() != 0) {
            result.add(videoTags);
        }

        return result;
    }
}
