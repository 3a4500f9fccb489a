package unnamed;

import android.content.DialogInterface;

import com.zendelia.android.base.activity.BaseActivity;

/**
 * Negative button of BaseActivity's message dialog: cancels the dialog.
 */
public final class CancelListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    public CancelListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
