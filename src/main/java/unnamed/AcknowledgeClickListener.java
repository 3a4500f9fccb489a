/*
 * Button handler for the no-upgrade notice. A click only closes that dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class AcknowledgeClickListener implements DialogInterface.OnClickListener {
    private final UpgradeDialogManager owner;

    AcknowledgeClickListener(UpgradeDialogManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
