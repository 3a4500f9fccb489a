/*
 * Click handler that cancels the dialog wrapped by a CenterDialog; cancel, unlike dismiss, also
 * notifies any cancel listener registered on it.
 */
package unnamed;

import android.view.View;

import com.zendelia.android.base.view.CenterDialog;

public final class CenterDialogCancelListener implements View.OnClickListener {
  final CenterDialog dialog;

  public CenterDialogCancelListener(CenterDialog dialog) {
    this.dialog = dialog;
  }

  @Override public final void onClick(View v) {
    CenterDialog.getDialog(dialog).cancel();
  }
}
