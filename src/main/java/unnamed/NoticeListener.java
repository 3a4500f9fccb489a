/*
 * Callbacks from NoticePresenter to the notice screen, covering list loading and the deletion of
 * one notice.
 */
package unnamed;

import com.zendelia.android.biz.message.model.NoticeData;

public interface NoticeListener {
    void onDataLoaded(NoticeData data);

    void onDeleteSucceeded(String itemId);

    void onDeleteFailed(String errMsg);

    void onLoadFailed();

    void onLoadStart();
}
