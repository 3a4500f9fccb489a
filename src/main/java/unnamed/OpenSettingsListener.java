package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

/**
 * Opens this app's details page in system settings and returns the result to the host with the
 * request code.
 */
final class OpenSettingsListener implements DialogInterface.OnClickListener {
    final DialogHelper dialog;
    final Context context;
    final Object host;
    final int requestCode;

    OpenSettingsListener(DialogHelper dialog, Context context, Object obj, int i) {
        this.dialog = dialog;
        this.context = context;
        this.host = obj;
        this.requestCode = i;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", this.context.getPackageName(), null));
        DialogHelper dialog = this.dialog;
        Object obj = this.host;
        int i2 = this.requestCode;
        // Support and platform fragments are separate types, so both are checked. Any other host
        // type does nothing.
        if (obj instanceof Activity) {
            ((Activity) obj).startActivityForResult(intent, i2);
        } else if (obj instanceof Fragment) {
            ((Fragment) obj).startActivityForResult(intent, i2);
        } else if (obj instanceof android.app.Fragment) {
            ((android.app.Fragment) obj).startActivityForResult(intent, i2);
        }
    }
}
