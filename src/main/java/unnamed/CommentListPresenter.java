package unnamed;

import com.zendelia.android.biz.message.model.CommentModelImpl;
import com.zendelia.android.biz.message.model.MessageData;
import com.zendelia.android.biz.message.model.OnCommentListSueccessListener;

/**
 * Presenter for the comment message list. The view is held weakly; answers for a view that is gone
 * are dropped.
 */
public final class CommentListPresenter extends BasePresenter implements OnCommentListSueccessListener {
    private CommentModelImpl model;

    public CommentListPresenter(CommentDataCallback view) {
        addWeakRefObj(view);
        model = new CommentModelImpl();
    }

    private CommentDataCallback getView() {
        return getUI(CommentDataCallback.class);
    }

    /** First page or a refresh: cursor "0". */
    public final void loadComments(String cursor) {
        model.getCommentList(cursor, this);
    }

    /** The next page after the given cursor. */
    public final void loadMessages(String cursor) {
        model.getCommentList(cursor, this);
    }

    @Override
    public final void onsuccess(MessageData messageData) {
        CommentDataCallback view = getView();
        if (view != null) {
            view.onDataLoaded(messageData);
        }
    }

    @Override
    public final void onError(int code, String message) {
        CommentDataCallback view = getView();
        if (view != null) {
            view.onLoadFailed();
        }
    }
}
