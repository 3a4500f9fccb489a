/*
 * Enables the confirm button on the code screen only while the code field holds exactly 6
 * characters, checking after every edit. The other two watcher callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.zendelia.android.biz.login.ui.LoginVerificationCodeFragment;

public final class VerificationCodeTextWatcher implements TextWatcher {
    final LoginVerificationCodeFragment fragment;

    public VerificationCodeTextWatcher(LoginVerificationCodeFragment loginVerificationCodeFragment) {
        this.fragment = loginVerificationCodeFragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // For example, "12345" keeps the button disabled, typing a sixth character enables it, and
        // a seventh disables it again.
        if (editable.length() == 6) {
            this.fragment.mConfirmBtn.setEnabled(true);
        } else {
            this.fragment.mConfirmBtn.setEnabled(false);
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
