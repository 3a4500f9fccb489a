/*
 * Click handler for a message dialog's negative button that reads the builder's negativeListener
 * at click time and calls it with the dialog and BUTTON_NEGATIVE.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

public final class NegativeButtonListener implements View.OnClickListener {
  final MessageDialog.MessageDialogBuilder builder;

  final MessageDialog dialog;

  public NegativeButtonListener(MessageDialog.MessageDialogBuilder builder, MessageDialog dialog) {
    this.builder = builder;
    this.dialog = dialog;
  }

  @Override public final void onClick(View v) {
    builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
  }
}
