/*
 * Handles the two buttons of the bottom dialog on PersonalActivity. The first reports the shown
 * user and the second only closes the dialog. Reporting requires a logged-in user.
 */
package unnamed;

import android.widget.Toast;

import com.zendelia.android.R;
import com.zendelia.android.base.view.BottomActionView;
import com.zendelia.android.biz.personal.ui.PersonalActivity;
import com.zendelia.android.biz.report.ui.ReportActivity;

public final class PersonalBottomActionListener implements BottomActionView.ActionListener {
    final PersonalActivity personalActivity;

    public PersonalBottomActionListener(PersonalActivity personalActivity) {
        this.personalActivity = personalActivity;
    }

    @Override // com.zendelia.android.base.view.BottomActionView.ActionListener
    public final void onFirstActionClick() {
        if (UserManager.getInstance().isLoggedIn()) {
            // Opens ReportActivity with type "user" and the viewed user's id. The dialog is closed
            // only on this path.
            ReportActivity.start(this.personalActivity, "user", PersonalActivity.getUser(this.personalActivity).getUserid(), "", "");
            PersonalActivity.getDialog(this.personalActivity).dismiss();
            return;
        }
        // When logged out, a toast asks the user to log in and the login screen starts, while the
        // dialog stays open.
        Toast.makeText(this.personalActivity.getApplicationContext(), this.personalActivity.getString(R.string.toast_please_login_first_text), Toast.LENGTH_SHORT).show();
        LoginLauncher.launch(this.personalActivity);
    }

    @Override // com.zendelia.android.base.view.BottomActionView.ActionListener
    public final void onSecondActionClick() {
        PersonalActivity.getDialog(this.personalActivity).dismiss();
    }
}
