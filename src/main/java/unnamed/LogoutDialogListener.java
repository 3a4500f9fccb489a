package unnamed;

import android.content.DialogInterface;

import com.zendelia.android.biz.main.MainActivity;

/**
 * "Log in again" of the token-expired dialog: the expired session is dropped and login opens;
 * result 1 of request 110 reloads the home list.
 */
public final class LogoutDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    public LogoutDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        UserManager.getInstance().logout();
        LoginLauncher.launchForResult(activity, 110);
    }
}
