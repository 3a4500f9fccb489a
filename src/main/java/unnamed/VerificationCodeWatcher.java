/*
 * Watches the verification-code field of BindPhoneNumView. It stores the text before each edit. A
 * code of exactly 6 characters refreshes the confirm button, and any other length clears the error
 * message.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.zendelia.android.biz.personal.ui.BindPhoneNumView;

public final class VerificationCodeWatcher implements TextWatcher {
    final BindPhoneNumView view;

    public VerificationCodeWatcher(BindPhoneNumView view) {
        super();
        this.view = view;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
        BindPhoneNumView.setSentCode(this.view, text.toString());
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        // The length is not trimmed here, unlike the phone check, so spaces count toward the 6.
        if(text.length() == 6) {
            BindPhoneNumView.updateConfirmButton(this.view);
        }
        else {
            this.view.showError(false, null);
        }
    }
}
