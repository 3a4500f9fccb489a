/*
 * Receives the birthday picker's result for the profile completion screen. Either outcome
 * dismisses the dialog, and a selection also writes the chosen date string into the birthday
 * field.
 */
package unnamed;

import com.zendelia.android.base.view.ChooseBirthdayDialog;
import com.zendelia.android.biz.login.ui.CompleteInfoActivity;

public final class BirthdayDialogListener implements ChooseBirthdayDialog.Callback2 {
    final CompleteInfoActivity activity;

    public BirthdayDialogListener(CompleteInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelect(String date) {
        CompleteInfoActivity.dismissBirthdayDialog(this.activity);
        this.activity.mBirthday.setText(date);
    }

    @Override
    public final void onCancel() {
        CompleteInfoActivity.dismissBirthdayDialog(this.activity);
    }
}
