/*
 * Resends the verification code. The countdown is reset to 30, a what=1 message is sent to the
 * resend handler, the button is disabled, and a new code request is made.
 */
package unnamed;

import android.view.View;

import com.zendelia.android.R;
import com.zendelia.android.biz.login.ui.LoginVerificationCodeFragment;

public final class SendAgainClickListener implements View.OnClickListener {
    final LoginVerificationCodeFragment fragment;

    public SendAgainClickListener(LoginVerificationCodeFragment loginVerificationCodeFragment) {
        this.fragment = loginVerificationCodeFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_again:
                LoginVerificationCodeFragment.setCountdown(this.fragment, 30);
                LoginVerificationCodeFragment.getResendHandler(this.fragment).sendMessage(LoginVerificationCodeFragment.getResendHandler(this.fragment).obtainMessage(1));
                // The button is disabled before the request goes out, so repeated taps cannot send
                // several codes while one is pending.
                this.fragment.mSendAgain.setEnabled(false);
                LoginVerificationCodeFragment.triggerRequestCode(this.fragment);
                return;
            default:
                return;
        }
    }
}
