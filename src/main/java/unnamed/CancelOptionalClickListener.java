/*
 * Cancel button of the optional-upgrade prompt. Closing the dialog is its only action, so nothing
 * gets downloaded.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelOptionalClickListener implements DialogInterface.OnClickListener {
    private final UpgradeDialogManager owner;

    CancelOptionalClickListener(UpgradeDialogManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
