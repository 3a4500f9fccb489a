/*
 * Upgrade button of the optional-upgrade prompt. When startDownload accepts the URL, it shows a
 * cancelable progress dialog starting at 0% with a background-download button. That button is
 * wired to BackgroundDownloadListener with the same URL.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.zendelia.android.R;
import com.zendelia.android.base.view.BaseDialog;

final class OptionalUpgradeDownloadListener implements DialogInterface.OnClickListener {
    private final UpgradeDialogManager owner;
    private final String downloadUrl;

    OptionalUpgradeDownloadListener(UpgradeDialogManager owner, String downloadUrl) {
        this.owner = owner;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) { // 新版本下载中进度
        if (this.owner.upgradeManager.startDownload(this.downloadUrl)) {
            boolean backgroundDownloadSupported = true; // 可选升级支持后台下载
            this.owner.dismissDialog();
            BaseDialog.Builder builder = new BaseDialog.Builder(this.owner.activity)
                    .setTitle("正在下载新版本")
                    .setMessage("0%")
                    .setCancelable2(backgroundDownloadSupported);
            if (backgroundDownloadSupported) {
                builder.setOnlyButton("后台下载", new BackgroundDownloadListener(this.owner, this.downloadUrl));
            } else {
                builder.setOnlyButton("", new EmptyClickListener(this.owner));
            }
            BaseDialog progressDialog = builder.dialog;
            if (!backgroundDownloadSupported) {
                progressDialog.findDialogViewById(R.id.alert_button_layout).setVisibility(View.GONE); // 不展示操作按钮
            }
            progressDialog.dialog.show();
            // Stored on the owner so that onProgress updates its message and onFinished replaces
            // it with the install dialog.
            this.owner.dialog = progressDialog;
        }
        dialog.dismiss();
    }
}
