/*
 * Connects the notice screen to NoticeModelImpl. It holds the view only through a weak reference
 * and forwards each model callback to it, doing nothing once the view is gone. Deletion relies on
 * pendingNoticeId being set before the model reports success, because the success callback carries
 * no id of its own.
 */
package unnamed;

import com.zendelia.android.biz.message.model.Notice;
import com.zendelia.android.biz.message.model.NoticeData;
import com.zendelia.android.biz.message.model.NoticeModelImpl;
import com.zendelia.android.biz.message.model.OnNoticeListSuccessListener;

import java.util.List;

public final class NoticePresenter extends BasePresenter implements OnNoticeListSuccessListener {
    public NoticeModelImpl model;

    /**
     * Id and type of the notice chosen for deletion. They are written from outside by the
     * long-press handler, and only the id is read here.
     */
    public String pendingNoticeId;
    public String pendingNoticeType;


    public NoticePresenter(NoticeListener view) {
        addWeakRefObj(view);
        model = new NoticeModelImpl();
    }

    private NoticeListener getView() {
        return getUI(NoticeListener.class);
    }

    public final void loadLikeList(String afterToken) {
        if (model != null) {
            model.getLikeList(afterToken, this);
        }
    }

    @Override
    public final void onError(int code, String msg) {
        NoticeListener noticeViewOps = getView();
        if (noticeViewOps != null) {
            noticeViewOps.onLoadFailed();
        }
    }

    @Override
    public final void onsuccess(NoticeData data) {
        NoticeListener view = getView();
        if (view != null) {
            view.onDataLoaded(data);
        }
    }

    @Override
    public final void onDeleteSysNotifyError(int code, String msg) {
        NoticeListener noticeViewOps = getView();
        if (noticeViewOps != null) {
            noticeViewOps.onDeleteFailed(msg);
        }
    }

    /**
     * Removes only the first notice whose id equals itemId, then stops. A null itemId throws, and
     * an id that is not found leaves the list unchanged.
     */
    public static void removeNotice(NoticeAdapter adapter, String itemId) {
        if (adapter != null && adapter.getData() != null) {
            List<Notice> list = adapter.getData();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (itemId.equals(list.get(i).getId())) {
                    adapter.remove(i);
                    return;
                }
            }
        }
    }

    @Override
    public final void onDeleteSysNotifySuccess() {
        NoticeListener view = getView();
        if (view != null) {
            view.onDeleteSucceeded(pendingNoticeId);
        }
    }
}
