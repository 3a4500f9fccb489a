package unnamed;

import android.content.DialogInterface;

import com.zendelia.android.biz.main.MainActivity;

/**
 * "Go on as a tourist" of the token-expired dialog: the expired session is dropped.
 */
public final class ClearCacheDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    public ClearCacheDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        UserManager.getInstance().logout();
        MainActivity.refreshTab(activity, MainActivity.getTabPosition(activity));
    }
}
