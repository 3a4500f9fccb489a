/*
 * Broadcasts the recommended-user list on the presenter's bus. Success posts action_recommend_list
 * with the result's data, and failure posts action_recommend_list_error with the code and message.
 */
package unnamed;

import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.search.model.UserData;

public final class RecommendListCallback extends BaseCallback<Result<UserData>> {
  @Override
  public final void onResponse(Result<UserData> result) {
    presenter.eventBus.post(new BusEvent("action_recommend_list", result.getData()));
  }

  @Override
  public final void onFailure(int errorCode, String errorMessage) {
    presenter.eventBus.post(new BusEvent("action_recommend_list_error", new ResponseError(errorCode, errorMessage)));
  }

  final FollowPresenter presenter;

  public RecommendListCallback(FollowPresenter presenter) {
    super();
    this.presenter = presenter;
  }
}
