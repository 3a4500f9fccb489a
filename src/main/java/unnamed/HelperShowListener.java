/*
 * Passes each show of the helper's dialog to the helper's showListener, read at show time so a
 * later assignment still takes effect.
 */
package unnamed;

import android.content.DialogInterface;

final class HelperShowListener
        implements DialogInterface.OnShowListener
{
    final InputDialogHelper helper;

    HelperShowListener(InputDialogHelper helper)
    {
        this.helper = helper;
    }

    @Override
    public final void onShow(DialogInterface dialog)
    {
        if (this.helper.showListener != null)
            this.helper.showListener.onShow(dialog);
    }
}
