/*
 * Passes each dismissal of the helper's dialog to the helper's dismissListener, read at dismiss
 * time so one assigned after the dialog exists still fires.
 */
package unnamed;

import android.content.DialogInterface;

final class HelperDismissListener
        implements DialogInterface.OnDismissListener
{
    final InputDialogHelper helper;

    HelperDismissListener(InputDialogHelper helper)
    {
        this.helper = helper;
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        if (this.helper.dismissListener != null)
            this.helper.dismissListener.onDismiss(dialog);
    }
}
