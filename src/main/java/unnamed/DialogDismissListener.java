/*
 * Click handler that dismisses the dialog held by a BaseDialog directly, skipping cancel, so no
 * cancel listener runs.
 */
package unnamed;

import android.view.View;

import com.zendelia.android.base.view.BaseDialog;

public final class DialogDismissListener implements View.OnClickListener {
  final BaseDialog dialog;

  public DialogDismissListener(BaseDialog dialog) {
    this.dialog = dialog;
  }

  @Override public final void onClick(View v) {
    BaseDialog.getDialog(dialog).dismiss();
  }
}
