/*
 * Sends the personal-page network calls. Each public method gets a service from RetrofitFactory,
 * queues one call and gives its callback this presenter and the requestCode. Results reach the
 * outside only as events through the shared dispatcher, where PersonalStore turns them into store
 * changes.
 */
package unnamed;

import android.util.ArrayMap;

import com.zendelia.android.R;
import com.zendelia.android.base.BaseApplication;
import com.zendelia.android.biz.personal.service.PersonalApiService;

/**
 * Issues the personal-page requests. Every callback posts an BusEvent through the dispatcher,
 * keyed by the caller's requestCode.
 */
public class PersonalPresenter {
    private static final String TAG;
    /**
     * Shared with every callback, which reads this field directly to post its events.
     */
    final EventBus dispatcher;

    static {
        TAG = PersonalPresenter.class.getSimpleName();
    }

    public PersonalPresenter(EventBus dispatcher) {
        super();
        this.dispatcher = dispatcher;
    }

    public final void loginOut2(int requestCode, ArrayMap params) {
        // The value returned by getInstance is ignored; the service comes from the static
        // createService.
        RetrofitFactory.getInstance();
        RetrofitFactory.createService(PersonalApiService.class).loginOut(params).enqueue(new LoginOutCallback(this, requestCode));
    }

    public final void loadProfile(int requestCode, String userId) {
        // A signed-out user gets no request. An error event with code -101 and the network-error
        // text is posted at once instead.
        if(UserManager.getInstance().isLoggedIn()) {
            RetrofitFactory.getInstance();
            RetrofitFactory.createService(PersonalApiService.class).profile(userId).enqueue(new ProfileCallback(this, userId, requestCode));
        }
        else {
            this.dispatcher.postToListener(new BusEvent("profile_error_intnet_complete_info", new ResponseError(-101, BaseApplication.getContext().getString(R.string.net_error_text)), requestCode), requestCode);
        }
    }

    public final void changeUserInfo(int requestCode, ArrayMap params) {
        RetrofitFactory.getInstance();
        RetrofitFactory.createService(PersonalApiService.class).userInfoChange(params).enqueue(new UserInfoChangeCallback(this, requestCode));
    }

    public final void loadFansFollowCache(int requestCode, int type, String userId) {
        FansFollowCacheCallback fansFollowCacheCallback = new FansFollowCacheCallback(this, requestCode);
        RetrofitFactory.getInstance();
        // The first page always starts at cursor "0" with page size 20. It goes through a service
        // built with the "first_net_next_cache" policy text, and FansFollowCacheCallback handles
        // the reply.
        RetrofitFactory.createServiceWithCache(PersonalApiService.class, new TextHolder("first_net_next_cache")).getFansFollowByCache(type, userId, 20, "0").enqueue(fansFollowCacheCallback);
    }

    public final void loadFansFollow(int requestCode, int type, String userId, String afterCursor) {
        FansFollowLoadMoreCallback callback = new FansFollowLoadMoreCallback(this, requestCode);
        RetrofitFactory.getInstance();
        // Later pages take their cursor from the caller and use the service built without a cache
        // policy.
        RetrofitFactory.createService(PersonalApiService.class).getFansFollow(type, userId, 20, afterCursor).enqueue(callback);
    }

    public final void bindPhone2(int requestCode, ArrayMap params) {
        RetrofitFactory.getInstance();
        RetrofitFactory.createService(PersonalApiService.class).bindPhone(params).enqueue(new BindPhoneCallback(this, requestCode));
    }
}
