/*
 * Handles the first page of the fans or follow list, fetched through the cache-policy service.
 * Data with a list posts "fans_follow_refresh". Data without a list posts "fans_follow_no_data".
 * Failure posts "fans_follow_error". PersonalStore stores the data for the refresh event only.
 */
package unnamed;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.personal.model.FansFollowData;

final class FansFollowCacheCallback extends BaseCallback<Result<FansFollowData>> {
    final PersonalPresenter presenter;
    final int requestCode;

    FansFollowCacheCallback(PersonalPresenter presenter, int requestCode) {
        super();
        this.presenter = presenter;
        this.requestCode = requestCode;
    }

    @Override
    public final void onResponse(Result<FansFollowData> result) {
        FansFollowData data;
        // A null result or null data posts nothing, and the listener gets no event at all.
        if(result != null && result.getData() != null) {
            data = result.getData();
            if(data != null && data.list != null) {
                this.presenter.dispatcher.postToListener(new BusEvent("fans_follow_refresh", data), this.requestCode);
            }
            else {
                this.presenter.dispatcher.postToListener(new BusEvent("fans_follow_no_data", data), this.requestCode);
            }
        }
    }

    @Override
    public final void onFailure(int code, String message) {
        this.presenter.dispatcher.postToListener(new BusEvent("fans_follow_error", new ResponseError(code, message)), this.requestCode);
    }
}
