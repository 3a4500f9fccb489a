/*
 * Click handler for a center dialog's confirm button that passes the dialog and the caller's
 * DialogInterface listener to CenterDialog.clickPositive, which decides how the listener is
 * invoked.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.zendelia.android.base.view.CenterDialog;

public final class CenterDialogButtonListener implements View.OnClickListener {
  final CenterDialog dialog;

  final DialogInterface.OnClickListener listener;

  public CenterDialogButtonListener(CenterDialog dialog, DialogInterface.OnClickListener listener) {
    this.dialog = dialog;
    this.listener = listener;
  }

  @Override public final void onClick(View v) {
    CenterDialog.clickPositive(dialog, listener);
  }
}
