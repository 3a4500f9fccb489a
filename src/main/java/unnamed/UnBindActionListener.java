/*
 * Handles the unbind sheet's first action. Bind type -1 unbinds the phone number, using the
 * current user's phone. Any other type unbinds a third-party account, using the saved token and
 * the activity's open id. The dialog is dismissed afterwards, and the second action does nothing.
 */
package unnamed;

import com.zendelia.android.base.view.BottomActionView;
import com.zendelia.android.biz.personal.ui.UnBindActivity;

public final class UnBindActionListener implements BottomActionView
        .ActionListener {
    final UnBindActivity presenterActivity;

    public UnBindActionListener(UnBindActivity activity) {
        presenterActivity = activity;
    }

    @Override
    public final void onFirstActionClick() {
        int bindType = UnBindActivity.getBindType(presenterActivity);
        // -1 is the bind type that UserInfoClickListener puts in the extras when the user already
        // has a phone.
        if (-1 == bindType) {
            UnBindActivity.unbindPhone(presenterActivity,
                    UserManager.getInstance().getUser().getPhone());
        } else {
            // The token is read from default preferences under "token", with an empty string when
            // it is absent.
            String defaultString = SharedPrefsUtils.getDefaultString(
                    presenterActivity.getApplicationContext(),
                    "token", "");
            String bindOpenid = UnBindActivity.getBindOpenid(presenterActivity);
            UnBindActivity.unbindThirdParty(presenterActivity, bindType, defaultString, bindOpenid);
        }
        // Dismissed after either unbind call is issued; this requires the dialog to be set, which
        // UnBindClickListener does.
        UnBindActivity.getDialog(presenterActivity).dismiss();
    }

    @Override
    public final void onSecondActionClick() {
        // do nothing
    }
}
