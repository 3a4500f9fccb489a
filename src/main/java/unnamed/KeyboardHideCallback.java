/*
 * Dismisses its InputDialog when the keyboard listener reports that the soft keyboard has closed.
 */
package unnamed;

final class KeyboardHideCallback
        implements KeyboardLayoutListener.KeyboardListener
{
    final InputDialog dialog;

    KeyboardHideCallback(InputDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onKeyboardHidden()
    {
        this.dialog.dismiss();
    }
}
