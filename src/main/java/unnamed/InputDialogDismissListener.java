/*
 * Runs on each dismissal of an InputDialog: zeroes the keyboard listener's stored y position so
 * the next show starts without a baseline, unregisters that listener from layout callbacks, then
 * calls any listener stored on the dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class InputDialogDismissListener
        implements DialogInterface.OnDismissListener
{
    final InputDialog dialog;

    InputDialogDismissListener(InputDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        KeyboardLayoutListener helper = this.dialog.helper;
        helper.location[1] = 0;
        helper.view.getViewTreeObserver().removeOnGlobalLayoutListener(helper);
        if (this.dialog.onDismissListener != null)
            this.dialog.onDismissListener.onDismiss(dialog);
    }
}
