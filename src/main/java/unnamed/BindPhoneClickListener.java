/*
 * Handles the two buttons of BindPhoneNumView. Resend restarts a 30-step countdown, clears the
 * code field and any error, starts the countdown handler with message 1, refocuses the code field
 * and sends a new code. Confirm lets the view prepare, then notifies its complete listener.
 */
package unnamed;

import android.view.View;

import com.zendelia.android.R;
import com.zendelia.android.biz.personal.ui.BindPhoneNumView;

public final class BindPhoneClickListener implements View.OnClickListener {
    final BindPhoneNumView view;

    public BindPhoneClickListener(BindPhoneNumView view) {
        super();
        this.view = view;
    }

    @Override
    public final void onClick(View clicked) {
        switch(clicked.getId()) {
            case R.id.send_again: {
                // A tap on a disabled resend button does nothing, so no code is requested.
                if(this.view.mSendAgain.isEnabled()) {
                    BindPhoneNumView.resetCountdown(this.view, 30);
                    this.view.mVerificationCode.setText("");
                    this.view.showError(false, null);
                    BindPhoneNumView.getCountdownHandler(this.view).sendMessage(BindPhoneNumView.getCountdownHandler(this.view).obtainMessage(1));
                    this.view.mVerificationCode.requestFocus();
                    BindPhoneNumView.sendVerificationCode(this.view);
                }
                break;
            }
            // onComplete runs only after prepareConfirm, so the view is settled when
            // BindPhoneListener submits the request.
            case R.id.btn_confirm: {
                BindPhoneNumView.CompleteListener listener = BindPhoneNumView.getCompleteListener(this.view);
                this.view.prepareConfirm();
                listener.onComplete();
                break;
            }
        }

    }
}
