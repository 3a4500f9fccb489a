/*
 * Install button of the download-finished dialog. It launches the installer for apkPath. Under a
 * forced upgrade the dialog stays open, so the user cannot close it and carry on.
 */
package unnamed;

import android.content.DialogInterface;

final class InstallClickListener implements DialogInterface.OnClickListener {
    private final UpgradeDialogManager owner;
    private final String apkPath;

    InstallClickListener(UpgradeDialogManager owner, String apkPath) {
        this.owner = owner;
        this.apkPath = apkPath;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.installApk(this.apkPath);
        if (!this.owner.forceUpgrade) {
            dialog.dismiss();
        }
    }
}
