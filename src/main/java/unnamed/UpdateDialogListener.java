package unnamed;

import android.content.DialogInterface;

import com.zendelia.android.biz.main.MainActivity;

/**
 * "Update now" of the update prompt: asks the app market for the update.
 */
public final class UpdateDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    public UpdateDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        UpdateChecker checker = MainActivity.getSessionHolder(activity);
        if (checker != null) {
            checker.checkForUpdate(activity);
        }
    }
}
