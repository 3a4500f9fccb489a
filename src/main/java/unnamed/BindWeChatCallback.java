/*
 * Handles the server reply to binding a WeChat account to the signed-in user, then closes the
 * WeChat entry activity. On success it stores the returned user through UserManager, shows a
 * confirmation toast and posts a FlagHolder with the WeChat attention value on the default
 * EventBus. On failure it clears the stored WeChat open ID and shows the server message.
 */
package unnamed;

import android.widget.Toast;

import com.zendelia.android.R;
import com.zendelia.android.base.BaseApplication;
import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.login.model.BindWeChatData;
import com.zendelia.android.biz.login.model.User;
import com.zendelia.android.wxapi.WXEntryActivity;

public final class BindWeChatCallback extends BaseCallback<Result<BindWeChatData>> {
    final WXEntryActivity activity;

    public BindWeChatCallback(WXEntryActivity wXEntryActivity) {
        this.activity = wXEntryActivity;
    }

    public final void onResponse(Result<BindWeChatData> result) {
        // If the result, its data or its user is null, nothing is shown and the activity is left
        // open.
        if (result != null && result.getData() != null && result.getData().getUser() != null) {
            User user = result.getData().getUser();
            new StringBuilder("bind success openId : ").append(user.getWxOpenid());
            Toast.makeText(BaseApplication.getContext(), BaseApplication.getContext().getString(R.string.bind_success_text), Toast.LENGTH_SHORT).show();
            UserManager.getInstance().updateUser(user, null);
            User user2 = UserManager.getInstance().getUser();
            String str = "bind success openId : ";
            new StringBuilder(str).append(user.getWxOpenid()).append(" , isLogin : ").append(UserManager.getInstance().isLoggedIn()).append(" , user2 : ").append(user2.toString());
            // Subscribers to FlagHolder on the default bus receive the attention value before the
            // activity finishes.
            org.greenrobot.eventbus.EventBus.getDefault().post(new FlagHolder(result.getData().getWeChatAttention()));
            this.activity.finishActivity();
        }
    }

    public final void onFailure(int code, String msg) {
        super.onFailure(code, msg);
        // The current user's WeChat open ID is emptied and saved, so the local user no longer
        // looks bound; the server message is shown as given.
        User user = UserManager.getInstance().getUser();
        user.setWxOpenid("");
        UserManager.getInstance().updateUser(user, null);
        Toast.makeText(this.activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        this.activity.finishActivity();
    }
}
