/*
 * Submits the phone login. The code screen's inputs are locked and a logging-in message is shown.
 * The phone number from the host activity and the entered code are then passed to the login
 * requester with type -1.
 */
package unnamed;

import android.util.ArrayMap;
import android.view.View;

import com.zendelia.android.R;
import com.zendelia.android.biz.login.ui.LoginVerificationCodeFragment;

public final class VerificationSubmitListener implements View.OnClickListener {
    final LoginVerificationCodeFragment fragment;

    public VerificationSubmitListener(LoginVerificationCodeFragment loginVerificationCodeFragment) {
        this.fragment = loginVerificationCodeFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.mConfirmBtn.setEnabled(false);
        this.fragment.mVerificationCode.setEnabled(false);
        this.fragment.mSendAgain.setEnabled(false);
        // Zeroing the countdown clears the resend timer value that SendAgainClickListener sets to
        // 30.
        LoginVerificationCodeFragment.setCountdown(this.fragment, 0);
        this.fragment.mErrorText.setText(this.fragment.getString(R.string.login_register_logining_text));
        ArrayMap arrayMap = new ArrayMap();
        arrayMap.put("phone", LoginVerificationCodeFragment.getHostActivity(this.fragment).phoneNumber);
        // The code is trimmed and also has its inner spaces stripped.
        arrayMap.put("verifycode", this.fragment.mVerificationCode.getText().toString().trim().replace(" ", ""));
        arrayMap.put("type", "-1");
        LoginVerificationCodeFragment.getLoginRequester(this.fragment).login(arrayMap);
    }
}
