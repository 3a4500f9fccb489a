package unnamed;

import android.content.DialogInterface;

import com.zendelia.android.biz.main.MainActivity;

/**
 * Cancel of the update prompt: a forced update closes the app, else this version is skipped.
 */
public final class ExitDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    public ExitDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (CloudSettings.isForceUpdate()) {
            activity.finish();
        } else {
            CloudSettings.markUpdateIgnored(activity);
        }
    }
}
