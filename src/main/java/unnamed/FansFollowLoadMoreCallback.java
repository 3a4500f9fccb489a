/*
 * Handles a later page of the fans or follow list, requested with an after cursor. Data with a
 * list posts "fans_follow_load_more". Otherwise "fans_follow_no_more" is posted with the data,
 * which may be null. Failure posts "fans_follow_error", as the first-page callback does.
 */
package unnamed;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.personal.model.FansFollowData;

final class FansFollowLoadMoreCallback extends BaseCallback<Result<FansFollowData>> {
    final PersonalPresenter presenter;
    final int requestCode;

    FansFollowLoadMoreCallback(PersonalPresenter presenter, int requestCode) {
        super();
        this.presenter = presenter;
        this.requestCode = requestCode;
    }

    @Override
    public final void onResponse(Result<FansFollowData> result) {
        FansFollowData data;
        // Only a null result posts no event.
        if(result != null) {
            data = result.getData();
            if(data != null && data.list != null) {
                this.presenter.dispatcher.postToListener(new BusEvent("fans_follow_load_more", data), this.requestCode);
            }
            else {
                this.presenter.dispatcher.postToListener(new BusEvent("fans_follow_no_more", data), this.requestCode);
            }
        }
    }

    @Override
    public final void onFailure(int code, String message) {
        this.presenter.dispatcher.postToListener(new BusEvent("fans_follow_error", new ResponseError(code, message)), this.requestCode);
    }
}
