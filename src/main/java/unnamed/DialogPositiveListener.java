/*
 * Click handler for a BaseDialog's positive button that calls the caller's listener directly with
 * the underlying dialog and BUTTON_POSITIVE; it closes nothing itself, and a null listener throws
 * on click.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.zendelia.android.base.view.BaseDialog;

public final class DialogPositiveListener implements View.OnClickListener {
  final BaseDialog dialog;

  final DialogInterface.OnClickListener listener;

  public DialogPositiveListener(BaseDialog dialog, DialogInterface.OnClickListener listener) {
    this.dialog = dialog;
    this.listener = listener;
  }

  @Override public final void onClick(View v) {
    listener.onClick(BaseDialog.getDialog(dialog), DialogInterface.BUTTON_POSITIVE);
  }
}
