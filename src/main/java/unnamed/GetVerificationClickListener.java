/*
 * Moves the phone login flow from entering a number to entering the code. On tap, a phone number
 * that validates is saved on the host activity and step 2 is shown.
 */
package unnamed;

import android.view.View;

import com.zendelia.android.R;
import com.zendelia.android.biz.login.ui.LoginPhoneNumFragment;
import com.zendelia.android.biz.login.ui.LoginRegisterActivity;

public final class GetVerificationClickListener implements View.OnClickListener {
    final LoginPhoneNumFragment fragment;

    public GetVerificationClickListener(LoginPhoneNumFragment loginPhoneNumFragment) {
        this.fragment = loginPhoneNumFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_get_verification_code:
                // Spaces are removed before validation, so a number typed with separators is
                // checked and stored without them.
                String replace = this.fragment.mPhoneNum.getText().toString().replace(" ", "");
                String phoneError = AppUtils.getPhoneError(replace);
                if (!AppUtils.showToast(this.fragment.getContext(), phoneError)) {
                    // The host is cast to LoginRegisterActivity, so this fragment must live in
                    // that activity. VerificationSubmitListener later reads a phoneNumber field
                    // from its host activity.
                    LoginRegisterActivity loginRegisterActivity = (LoginRegisterActivity) this.fragment.getActivity();
                    loginRegisterActivity.phoneNumber = replace;
                    loginRegisterActivity.showStep(2);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
