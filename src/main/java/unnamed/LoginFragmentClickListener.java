/*
 * Dispatches the login fragment's buttons. Phone login switches the host to step 1. Each
 * third-party button shows an opening dialog, records a login type number, and posts a delayed
 * empty message to the fragment's handler. Every action requires the agreement checkbox to be
 * ticked.
 */
package unnamed;

import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.zendelia.android.R;
import com.zendelia.android.biz.login.ui.LoginFragment;
import com.zendelia.android.biz.login.ui.LoginRegisterActivity;

public final class LoginFragmentClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    public LoginFragmentClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Does nothing at all while the fragment has no login activity.
        if (LoginFragment.getLoginActivity(this.fragment) != null) {
            // Without agreement, a toast is shown and no button acts, phone login included.
            if (!this.fragment.mAgreement.isChecked()) {
                Toast.makeText(this.fragment.getActivity(), this.fragment.getString(R.string.toast_agree_weiguan_agreenment_text), Toast.LENGTH_SHORT).show();
                return;
            }
            switch (view.getId()) {
                case R.id.login_btn:
                    ((LoginRegisterActivity) this.fragment.getActivity()).showStep(1);
                    return;
                case R.id.qq:
                    // The four third-party cases differ only in the label shown and the type
                    // stored: 1 for QQ, 2 for Weibo, 3 for WeChat and 4 for Xiaomi. XiaomiAuthTask
                    // later logs in with type 4.
                    LoginFragment.getLoginActivity(this.fragment).showLoadingDialog(this.fragment.getString(R.string.opening_text) + this.fragment.getString(R.string.qq_text));
                    LoginFragment.setLoginType(this.fragment, 1);
                    // The handler runs at least 100 ms later, after both the loading dialog and
                    // the login type have been set.
                    LoginFragment.getHandler(this.fragment).sendMessageDelayed(Message.obtain(), 100);
                    return;
                case R.id.weibo:
                    LoginFragment.getLoginActivity(this.fragment).showLoadingDialog(this.fragment.getString(R.string.opening_text) + this.fragment.getString(R.string.weibo_text));
                    LoginFragment.setLoginType(this.fragment, 2);
                    LoginFragment.getHandler(this.fragment).sendMessageDelayed(Message.obtain(), 100);
                    return;
                case R.id.weixin:
                    LoginFragment.getLoginActivity(this.fragment).showLoadingDialog(this.fragment.getString(R.string.opening_text) + this.fragment.getString(R.string.wechat_text));
                    LoginFragment.setLoginType(this.fragment, 3);
                    LoginFragment.getHandler(this.fragment).sendMessageDelayed(Message.obtain(), 100);
                    return;
                case R.id.xiaomi:
                    LoginFragment.getLoginActivity(this.fragment).showLoadingDialog(this.fragment.getString(R.string.opening_text) + this.fragment.getString(R.string.xiaomi_text));
                    LoginFragment.setLoginType(this.fragment, 4);
                    LoginFragment.getHandler(this.fragment).sendMessageDelayed(Message.obtain(), 100);
                    return;
                default:
                    return;
            }
        }
    }
}
