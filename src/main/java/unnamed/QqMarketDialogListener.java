/*
 * Handles the feedback dialog's button: it first tries SocialAuthShare.openQqScanner, and if that
 * returns false, it opens the messaging app's page in the app store. If starting that intent
 * throws, a toast says the app is missing instead. The dialog is dismissed in every case.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.zendelia.android.R;
import com.zendelia.android.biz.personal.ui.SettingActivity;

/**
 * 反馈对话框：加入QQ群，失败则打开QQ应用市场页面
 */
public final class QqMarketDialogListener implements
        DialogInterface.OnClickListener {
    final SettingActivity activity;

    public QqMarketDialogListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // 打开QQ群，失败则跳转应用市场
        if (!SocialAuthShare.openQqScanner(activity)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The market: scheme is handled by whatever store app is installed; with none,
                // startActivity throws and the catch shows the toast.
                intent.setData(Uri.parse("market://details?id=com.tencent" +
                        ".mobileqq"));
                activity.startActivity(intent);
            } catch (Exception ignore) {
                Toast.makeText(activity.getApplicationContext(),
                        activity.getString(R.string.toast_no_qq_text),
                        Toast.LENGTH_SHORT).show();
            }
        }
        // Runs after every branch, including the caught exception.
        dialog.dismiss();
    }
}
