/*
 * Positive-button handler for DialogHelper that opens this app's details page in system settings.
 * The intent is started for a result with the stored request code from the host, which may be an
 * Activity, a support Fragment or a framework Fragment; for any other host type nothing is
 * started.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;

final class OpenSettingsListener implements DialogInterface.OnClickListener {
    final DialogHelper dialog;
    final Context context;
    final Object host;
    final int requestCode;

    OpenSettingsListener(DialogHelper dialog, Context context, Object host, int requestCode) {
        this.dialog = dialog;
        this.context = context;
        this.host = host;
        this.requestCode = requestCode;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The URI has the form package:<this package name>, which selects this app's page.
        intent.setData(Uri.fromParts("package", this.context.getPackageName(), null));
        if (host instanceof Activity) {
            ((Activity) host).startActivityForResult(intent, requestCode);
        } else if (host instanceof Fragment) {
            ((Fragment) host).startActivityForResult(intent, requestCode);
        } else if (host instanceof android.app.Fragment) {
            ((android.app.Fragment) host).startActivityForResult(intent, requestCode);
        }
    }
}
