/*
 * Starts user-service requests for contacts, following and like-style actions, each enqueued
 * asynchronously with a callback that reports back on this presenter's event bus.
 */
package unnamed;

import com.zendelia.android.base.BaseApplication;
import com.zendelia.android.biz.login.service.UserApiService;

public final class FollowPresenter  {

  final EventBus eventBus;

  public FollowPresenter(EventBus eventBus) {
    this.eventBus = eventBus;
  }

  public final void loadContacts(int requestCode, String filterContent) {
    RetrofitFactory.getInstance();
    RetrofitFactory.createService(UserApiService.class).getContactsList(20, filterContent).enqueue(new ActionContactsCallback(this));
  }

  /**
   * is_new_follow is written before the request is sent, so the flag is set even when the follow
   * later fails.
   */
  public final void followByType(int requestCode, String userId, int type) {
    SharedPrefsUtils.putDefaultBoolean(BaseApplication.getContext(), "is_new_follow", true);
    RetrofitFactory.getInstance();
    RetrofitFactory.createService(UserApiService.class).
        followByType(userId, type)
        .enqueue(new FollowCallback(this, requestCode));
  }

  /**
   * type goes both to the service and to ActionCallback, where it picks the success event;
   * position becomes the id that the events are addressed to.
   */
  public final void actionByType(int position, String userId, int type) {
    RetrofitFactory.getInstance();
    RetrofitFactory.createService(UserApiService.class).actionByType(
        userId, type).enqueue(new ActionCallback(this, type, position));
  }
}
