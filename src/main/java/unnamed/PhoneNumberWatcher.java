/*
 * Watches BindPhoneNumView's phone field. It records the text before each edit, and once the
 * trimmed input is 11 characters it resets the send button and refreshes the confirm button.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.zendelia.android.biz.personal.ui.BindPhoneNumView;

public final class PhoneNumberWatcher implements TextWatcher {
    final BindPhoneNumView view;

    public PhoneNumberWatcher(BindPhoneNumView view) {
        super();
        this.view = view;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
        // beforeTextChanged sees the text before the edit, so the stored phone lags one edit
        // behind the field.
        BindPhoneNumView.setSentPhone(this.view, text.toString());
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        if(text.toString().trim().length() == 11) {
            BindPhoneNumView.resetSendButton(this.view);
            BindPhoneNumView.updateConfirmButton(this.view);
        }
    }
}
