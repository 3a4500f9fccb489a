package unnamed;

import android.content.DialogInterface;

import com.zendelia.android.base.activity.BaseActivity;

/**
 * Positive button of BaseActivity's message dialog: closes the dialog.
 */
public final class ConfirmListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    public ConfirmListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
