/*
 * Click handler that dismisses the dialog wrapped by a CenterDialog directly, so no cancel
 * listener is notified.
 */
package unnamed;

import android.view.View;

import com.zendelia.android.base.view.CenterDialog;

public final class CenterDialogDismissListener implements View.OnClickListener {
  final CenterDialog dialog;

  public CenterDialogDismissListener(CenterDialog dialog) {
    this.dialog = dialog;
  }

  @Override public final void onClick(View v) {
    CenterDialog.getDialog(dialog).dismiss();
  }
}
