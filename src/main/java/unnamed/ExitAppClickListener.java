/*
 * Exit button of the forced-upgrade prompt. It closes the prompt, then finishes this activity and
 * the activities below it that share its affinity.
 */
package unnamed;

import android.content.DialogInterface;

final class ExitAppClickListener implements DialogInterface.OnClickListener {
    private final UpgradeDialogManager owner;

    ExitAppClickListener(UpgradeDialogManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) { // 强制升级时退出本app
        dialog.dismiss();
        this.owner.activity.finishAffinity();
    }
}
