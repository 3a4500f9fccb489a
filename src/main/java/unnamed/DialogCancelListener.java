/*
 * Click handler that cancels the dialog held by a BaseDialog, notifying its cancel listeners
 * before it closes.
 */
package unnamed;

import android.view.View;

import com.zendelia.android.base.view.BaseDialog;

public final class DialogCancelListener implements View.OnClickListener {
  final BaseDialog dialog;

  public DialogCancelListener(BaseDialog dialog) {
    this.dialog = dialog;
  }

  @Override public final void onClick(View v) {
    BaseDialog.getDialog(dialog).cancel();
  }
}
