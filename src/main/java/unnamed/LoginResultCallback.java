/*
 * Handles the server reply to a WeChat login. A missing result or missing data shows a failure
 * toast and finishes the activity. Otherwise the token is saved to the default preferences and the
 * user is stored; the activity then either closes or opens the profile completion screen,
 * depending on UserManager.isInfoComplete.
 */
package unnamed;

import android.widget.Toast;

import com.zendelia.android.R;
import com.zendelia.android.base.BaseApplication;
import com.zendelia.android.base.http.Result;
import com.zendelia.android.biz.login.model.User;
import com.zendelia.android.wxapi.WXEntryActivity;

public final class LoginResultCallback extends BaseCallback<Result<User>> {
    final WXEntryActivity activity;

    public LoginResultCallback(WXEntryActivity wXEntryActivity) {
        this.activity = wXEntryActivity;
    }

    public final void onResponse(Result<User> result) {
        if (result == null || result.getData() == null) {
            // This path calls plain finish rather than the finishActivity used on the other paths.
            Toast.makeText(this.activity.getBaseContext(), this.activity.getString(R.string.toast_get_wechat_login_info_failed_text), Toast.LENGTH_SHORT).show();
            this.activity.finish();
            return;
        }
        User user = result.getData();
        SharedPrefsUtils.putDefaultString(BaseApplication.getContext(), "token", user.getToken());
        UserManager.getInstance().updateUser(user, null);
        if (UserManager.getInstance().isInfoComplete(user)) {
            this.activity.finishActivity();
            return;
        }
        this.activity.startCompleteActivity(user);
        // The flag is set only on this incomplete-profile path, after the completion screen has
        // been started.
        this.activity.mIsCompleteInfoClose = true;
    }

    public final void onFailure(int code, String msg) {
        super.onFailure(code, msg);
        this.activity.finishActivity();
    }
}
