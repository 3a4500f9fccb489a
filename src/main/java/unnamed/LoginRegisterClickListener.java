/*
 * Handles the title bar of the login and registration host. The left button steps back through the
 * flow, and the right button closes the activity.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.zendelia.android.R;
import com.zendelia.android.biz.login.ui.LoginRegisterActivity;

public final class LoginRegisterClickListener implements View.OnClickListener {
    final LoginRegisterActivity activity;

    public LoginRegisterClickListener(LoginRegisterActivity loginRegisterActivity) {
        this.activity = loginRegisterActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_layout:
                // At step 0 the activity finishes with a result. At step 1 the keyboard is hidden
                // and the step handler returns the view to step 0 after 100 ms. At step 2 the
                // phone number fragment is shown again and step 1 is recorded.
                switch (LoginRegisterActivity.getStep(this.activity)) {
                    case 0:
                        this.activity.finishWithResult();
                        return;
                    case 1:
                        LoginRegisterActivity.getPhoneNumFragment(this.activity).setKeyboardShown(false);
                        LoginRegisterActivity.getStepHandler(this.activity).pendingStep = 0;
                        LoginRegisterActivity.getStepHandler(this.activity).sendMessageDelayed(Message.obtain(), 100);
                        // The step is set to 0 at once, even though the handler switches views
                        // later, so a second tap during the delay takes the step 0 path.
                        LoginRegisterActivity.setStep(this.activity, 0);
                        return;
                    case 2:
                        this.activity.showPhoneNumFragment();
                        LoginRegisterActivity.setStep(this.activity, 1);
                        return;
                    default:
                        return;
                }
            case R.id.title_right_right_layout:
                this.activity.finish();
                return;
            default:
                return;
        }
    }
}
