/*
 * Confirm button of the cancel-download prompt. It cancels the task filed under UpgradeManager's
 * upgrade task id, then closes the prompt.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelDownloadClickListener implements DialogInterface.OnClickListener {
    private final UpgradeDialogManager owner;

    CancelDownloadClickListener(UpgradeDialogManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.upgradeManager.downloadManager.cancel("UPGRADE_DOWNLOADER_TASK_ID");
        dialog.dismiss();
    }
}
