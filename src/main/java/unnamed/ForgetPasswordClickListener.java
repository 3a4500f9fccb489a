/*
 * Handles the password reset screen's two buttons. One asks the presenter for a verification code
 * once the phone number validates. The other validates the phone, code and new password, then
 * posts a reset request whose reply goes to ForgetPasswordCallback.
 */
package unnamed;

import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;

import com.zendelia.android.R;
import com.zendelia.android.base.BaseApplication;
import com.zendelia.android.biz.login.service.LoginApiService;
import com.zendelia.android.biz.login.ui.ForgetPasswordActivity;

import java.util.regex.Pattern;

public final class ForgetPasswordClickListener implements View.OnClickListener {
    final ForgetPasswordActivity activity;

    public ForgetPasswordClickListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // All three fields are read and trimmed on every click, whichever button was pressed.
        String trim = this.activity.mAccount.getText().toString().trim();
        String trim2 = this.activity.mVerificationCode.getText().toString().trim();
        String trim3 = this.activity.mPassword.getText().toString().trim();
        switch (view.getId()) {
            case R.id.verification_code:
                if (!AppUtils.showToast(this.activity.getBaseContext(), AppUtils.getPhoneError(trim))) {
                    ForgetPasswordActivity.getPresenter(this.activity).requestVerificationCode(trim);
                    return;
                }
                return;
            case R.id.to_resert_button:
                // Picks the message for the first failing rule, or null when all pass. The rules
                // run in order: empty phone, empty code, empty password, bad phone, then a
                // password of 6 to 12 letters or digits only. Example: with a valid phone and code
                // present, the password "abc12" has length 5 and yields the password message,
                // while "abc_123" fails only the pattern.
                String string = TextUtils.isEmpty(trim) ?
                        BaseApplication.getContext().getString(R.string.string_utils_input_phone_num) : TextUtils.isEmpty(trim2) ?
                        BaseApplication.getContext().getString(R.string.string_utils_input_verification_code) : TextUtils.isEmpty(trim3) ?
                        BaseApplication.getContext().getString(R.string.string_utils_input_password) : AppUtils.getPhoneError(trim) != null ? BaseApplication.getContext().getString(R.string.string_utils_input_right_phone_num) : trim3.length() < 6 ?
                        BaseApplication.getContext().getString(R.string.string_utils_input_right_password) : trim3.length() > 12 ?
                        BaseApplication.getContext().getString(R.string.string_utils_input_right_password) : !Pattern.compile("^[a-zA-Z0-9]+$").matcher(trim3).matches() ?
                        BaseApplication.getContext().getString(R.string.string_utils_input_right_password) : null;
                // The reset request is built and sent only when showToast returns false for the
                // chosen message.
                if (!AppUtils.showToast(this.activity.getBaseContext(), string)) {
                    ArrayMap<String, String> arrayMap = new ArrayMap<>();
                    arrayMap.put("phone", trim);
                    arrayMap.put("password", trim3);
                    arrayMap.put("verifycode", trim2);
                    RetrofitFactory.getInstance();
                    RetrofitFactory.createService(LoginApiService.class).forgetPassword(arrayMap).enqueue(new ForgetPasswordCallback(ForgetPasswordActivity.getPresenter(this.activity)));
                    return;
                }
                return;
            default:
                return;
        }
    }
}
