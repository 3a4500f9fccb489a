/*
 * Negative answer to the cancel-download prompt. It only closes the prompt, and the download keeps
 * running.
 */
package unnamed;

import android.content.DialogInterface;

final class NegativeDismissListener implements DialogInterface.OnClickListener {
    private final UpgradeDialogManager owner;

    NegativeDismissListener(UpgradeDialogManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
