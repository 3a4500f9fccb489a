/*
 * Runs on each show of an InputDialog: registers the keyboard listener for global layout callbacks
 * on its view, then calls any listener stored on the dialog.
 */
package unnamed;

import android.content.DialogInterface;

final  class InputDialogShowListener
        implements DialogInterface.OnShowListener
{
    final InputDialog dialog;

    InputDialogShowListener(InputDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialog)
    {
        KeyboardLayoutListener helper = this.dialog.helper;

        helper.view.getViewTreeObserver().addOnGlobalLayoutListener(helper);
        if (this.dialog.onShowListener != null)
            this.dialog.onShowListener.onShow(dialog);
    }
}
