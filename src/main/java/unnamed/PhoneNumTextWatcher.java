/*
 * Watches the phone number field. Before each edit the current text is saved to the fragment.
 * After each change, the get-code button is enabled only when the text is exactly 11 characters
 * long.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.zendelia.android.biz.login.ui.LoginPhoneNumFragment;

public final class PhoneNumTextWatcher implements TextWatcher {
    final LoginPhoneNumFragment fragment;

    public PhoneNumTextWatcher(LoginPhoneNumFragment loginPhoneNumFragment) {
        this.fragment = loginPhoneNumFragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        LoginPhoneNumFragment.setPhoneNumber(this.fragment, charSequence.toString());
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Every character counts toward the length, spaces included; 10 or 12 characters both
        // disable the button.
        if (charSequence.length() == 11) {
            this.fragment.mLayoutGetVerificationCode.setEnabled(true);
        } else {
            this.fragment.mLayoutGetVerificationCode.setEnabled(false);
        }
    }
}
