/*
 * Passes like-list page loads to LikeModelImpl and delivers the results to the view registered in
 * the constructor. The presenter itself is the model's listener. Each answer looks the view up
 * again through getView and is dropped when that returns null.
 */
package unnamed;

import com.zendelia.android.biz.message.model.LikeMessageData;
import com.zendelia.android.biz.message.model.LikeModelImpl;
import com.zendelia.android.biz.message.model.OnLikeListSuccessListener;

/**
 * Presenter for the like message list. The view is held weakly; answers for a view that is gone
 * are dropped.
 */
public final class LikeListPresenter extends BasePresenter implements OnLikeListSuccessListener {
    private LikeModelImpl model;

    public LikeListPresenter(LikeDataCallback view) {
        addWeakRefObj(view);
        model = new LikeModelImpl();
    }

    private LikeDataCallback getView() {
        return getUI(LikeDataCallback.class);
    }

    public final void loadLikes(String cursor) {
        model.getLikeList(cursor, this);
    }

    @Override
    public final void onsuccess(LikeMessageData likeMessageData) {
        LikeDataCallback view = getView();
        if (view != null) {
            view.onDataLoaded(likeMessageData);
        }
    }

    @Override
    public final void onError(int code, String message) {
        LikeDataCallback view = getView();
        if (view != null) {
            // The error code and message are not passed on; the view only learns that the load
            // failed.
            view.onLoadFailed();
        }
    }
}
