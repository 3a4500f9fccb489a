/*
 * Click handler for a BaseDialog's confirm button that passes the dialog and the caller's listener
 * to BaseDialog.clickPositive, which decides how the listener is invoked.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.zendelia.android.base.view.BaseDialog;

public final class DialogConfirmListener implements View.OnClickListener {
  final BaseDialog dialog;

  final DialogInterface.OnClickListener listener;

  public DialogConfirmListener(BaseDialog dialog, DialogInterface.OnClickListener listener) {
    this.dialog = dialog;
    this.listener = listener;
  }

  @Override public final void onClick(View v) {
    BaseDialog.clickPositive(dialog, listener);
  }
}
