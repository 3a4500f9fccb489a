/*
 * Click handler for a message dialog's positive button that reads the builder's positiveListener
 * at click time and calls it with the dialog and BUTTON_POSITIVE.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

public final class PositiveButtonListener implements View.OnClickListener {
  final MessageDialog.MessageDialogBuilder builder;

  final MessageDialog dialog;

  public PositiveButtonListener(MessageDialog.MessageDialogBuilder builder, MessageDialog dialog) {
    this.builder = builder;
    this.dialog = dialog;
  }

  @Override public final void onClick(View v) {
    builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
  }
}
