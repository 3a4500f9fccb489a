package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.zendelia.android.base.view.BaseDialog;

/**
 * Right button of a BaseDialog's two-button row: hands the click to the positive listener.
 */
public final class DoubleRightClickListener implements View.OnClickListener {
    final BaseDialog dialog;

    final DialogInterface.OnClickListener listener;

    public DoubleRightClickListener(BaseDialog dialog, DialogInterface.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        BaseDialog.clickPositive(dialog, listener);
    }
}
