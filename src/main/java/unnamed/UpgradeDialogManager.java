/*
 * Runs the upgrade flow for one activity. It asks UpgradePresenter to check, receives the outcome
 * as an UpgradeView, and shows prompt, progress and install dialogs whose buttons are the small
 * listener classes. It also registers as an UpgradeListener on the UpgradeManager singleton, so
 * download progress and results update the dialog in the dialog field and the settings screen's
 * label. Those listeners read and write activity, dialog, forceUpgrade and upgradeManager
 * directly. destroy must be called when the activity goes away: it unregisters, cancels pending
 * checks and closes any dialog.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zendelia.android.R;
import com.zendelia.android.base.activity.BaseActivity;
import com.zendelia.android.base.view.BaseDialog;
import com.zendelia.android.biz.personal.ui.SettingActivity;
import com.zendelia.android.biz.upgrade.model.Upgrade;
import com.belralin.common.v1.view.MaxHeightScrollView;

import java.io.File;

public class UpgradeDialogManager implements UpgradeListener, UpgradeView {
    private static final String TAG = UpgradeDialogManager.class.getSimpleName();

    public static void setLatestTitle(String latestTitle) {
        UpgradeDialogManager.latestTitle = latestTitle;
    }

    public static String getLatestTitle() {
        return latestTitle;
    }

    /**
     * Static, so the value outlives any one instance. showNoUpgrade and showOptionalUpgrade write
     * it only while the activity is valid.
     */
    private static String latestTitle = "";

    private UpgradePresenter presenter;
    BaseActivity activity;
    /**
     * Set by onFinished. It lets a later manual check install the cached APK instead of asking the
     * server.
     */
    private boolean downloadSucceeded;
    /**
     * Chooses checkUser or checkAuto, and decides whether errors and the no-upgrade notice are
     * shown.
     */
    private boolean manualCheck;
    /**
     * Set by showForceUpgrade. It makes the finished dialog non-cancelable and keeps that dialog
     * open after the install button is pressed.
     */
    boolean forceUpgrade;

    public UpgradeDialogManager(BaseActivity activity, boolean manualCheck) {
        this.activity = activity;
        this.manualCheck = manualCheck;

        this.presenter = new UpgradePresenter(this);

        // upgradeManager must be assigned before addListener, because addListener calls onProgress
        // right away when a download is running. dialog is still null at that point, so only the
        // settings label changes.
        upgradeManager = UpgradeManager.getInstance(this.activity);
        upgradeManager.addListener(this);
    }

    UpgradeManager upgradeManager;
    /**
     * The progress or finished dialog this manager currently shows. A non-null value is how
     * onFinished knows a progress dialog is on screen.
     */
    BaseDialog dialog;

    // 检测更新逻辑：
    // 下载中时询问是否取消下载；
    // 手动检测时若已成功下载升级包则直接安装，否则请求服务器
    public final void checkUpgrade() {
        if (!CloudSettings.isActivityValid(this.activity)) {
            return;
        }
        if (upgradeManager.isDownloading()) {
            // While a download runs, the check becomes a no/yes prompt whose yes button cancels
            // the running task.
            new BaseDialog.Builder(this.activity)
                    .setTitle("取消下载新版本？")
                    .setButtons("否", "是",
                            new NegativeDismissListener(this),
                            new CancelDownloadClickListener(this)).dialog.dialog.show();
        } else {
            if (manualCheck) {
                boolean installed = false;
                // Installs directly only when onFinished recorded success and getDownloadedApkPath
                // is non-empty. Otherwise the loading dialog covers a server request.
                if (downloadSucceeded) {
                    String apkPath = UpgradeManager.getDownloadedApkPath();
                    if (!TextUtils.isEmpty(apkPath)) {
                        installed = true;
                        installApk(apkPath);
                    }
                }
                if (!installed) {
                    this.activity.showLoadingDialog(R.string.update_check);
                    this.presenter.checker.checkUser(this.presenter);
                }
            } else {
                // Automatic checks show no loading dialog.
                this.presenter.checker.checkAuto(this.presenter);
            }
        }
    }

    /*************************************UpgradeView**************************************/
    @Override
    public final void showError() {
        this.activity.dismissLoadingDialog();
        // Automatic checks fail silently; only a manual check tells the user.
        if (manualCheck) {
            this.activity.showErrorMsg("获取版本更新异常");
        }
    }

    @Override  // 不必要更新
    public final void showNoUpgrade(Upgrade upgrade) {
        this.activity.dismissLoadingDialog();
        if (CloudSettings.isActivityValid(this.activity)) {
            // Stores the server's title as is, even when it is empty.
            latestTitle = upgrade.getTitle();
        }
        if (manualCheck) { // 自动更新检测没有更新时没有交互
            // An empty server title falls back to a default text. The message comes from
            // ContactUtils.getSubtitle.
            String titleStr = TextUtils.isEmpty(upgrade.getTitle()) ? "已经是最新版本了" : upgrade.getTitle();
            String messageStr = ContactUtils.getSubtitle();
            new BaseDialog.Builder(this.activity)
                    .setTitle(titleStr)
                    .setMessage(messageStr)
                    .setOnlyButton("知道了", new AcknowledgeClickListener(this)).dialog.dialog.show();
        }
    }

    @Override  // 强制更新弹框
    public final void showForceUpgrade(final Upgrade upgrade) {
        this.activity.dismissLoadingDialog();
        // Set before the dialog appears, so onFinished and InstallClickListener treat this
        // download as mandatory.
        this.forceUpgrade = true;
        String titleStr = TextUtils.isEmpty(upgrade.getTitle()) ? "发现新版本" : upgrade.getTitle();
        String downloadUrl = upgrade.getDownloadUrl();
        View view = createLogView(upgrade.getNewVersion(), upgrade.getUpdateLog());
        // With setCancelable2(false), the only ways out are exiting the app or starting the
        // download.
        new BaseDialog.Builder(this.activity)
                .setTitle(titleStr)
                .setView(view)
                .setCancelable2(false)
                .setButtons("退出", "立即升级",
                        new ExitAppClickListener(UpgradeDialogManager.this),
                        new ForceUpgradeDownloadListener(this, downloadUrl)).dialog.dialog.show();
    }

    @Override  // 可选更新弹框
    public final void showOptionalUpgrade(final Upgrade upgrade) {
        this.activity.dismissLoadingDialog();

        if (CloudSettings.isActivityValid(activity)) {
            // Unlike showNoUpgrade, the latest title here is a string resource followed by the new
            // version, not the server title.
            latestTitle = this.activity.getString(R.string.update_find_new_version) + upgrade.getNewVersion();
        }

        String titleStr = TextUtils.isEmpty(upgrade.getTitle()) ? "发现新版本" : upgrade.getTitle();
        String downloadUrl = upgrade.getDownloadUrl();
        View view = createLogView(upgrade.getNewVersion(), upgrade.getUpdateLog());
        // A cancelable prompt. Its upgrade button goes through OptionalUpgradeDownloadListener,
        // which allows a background download.
        new BaseDialog.Builder(this.activity)
                .setTitle(titleStr)
                .setView(view)
                .setButtons("取消", "立即升级",
                        new CancelOptionalClickListener(UpgradeDialogManager.this),
                        new OptionalUpgradeDownloadListener(this, downloadUrl)).dialog.dialog.show();
    }

    private View createLogView(String newVersion, String updateLog) {
        // The version row and the log rows stay hidden unless their text is non-empty. A long log
        // scrolls inside a container whose maximum height is dpToPx(150).
        View view = LayoutInflater.from(activity).inflate(R.layout.upgrade_log_layout, null);
        if (!TextUtils.isEmpty(newVersion)) {
            TextView versionView = (TextView) view.findViewById(R.id.upgrade_version);
            versionView.setVisibility(View.VISIBLE);
            versionView.setText(newVersion);
        }
        if (!TextUtils.isEmpty(updateLog)) {
            MaxHeightScrollView container = (MaxHeightScrollView) view.findViewById(R.id.upgrade_log_container);
            container.setMaxHeight(DensityUtils2.dpToPx(150.0F));
            container.setVisibility(View.VISIBLE);
            TextView logView = (TextView) view.findViewById(R.id.upgrade_log);
            logView.setVisibility(View.VISIBLE);
            logView.setText(updateLog);
        }
        return view;
    }

    // Activity销毁时 取消listener防泄露
    public final void destroy() {
        // Unregisters explicitly rather than waiting for the weak map to drop this object.
        upgradeManager.listeners.remove(this);
        presenter.onDestroy();
        dismissDialog();
    }

    /****************************************内部处理逻辑******************************************/
    void installApk(String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Passes the APK file to the system installer as an ACTION_VIEW intent with the APK MIME
        // type.
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

    final void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the field is what tells onProgress and onFinished that no progress dialog
            // is showing.
            dialog = null;
        }
    }

    // 升级监听
    @Override
    public final void onProgress(int progress) {
        updateSettingProgress(false, progress);
        if (dialog != null) {
            TextView message = (TextView) dialog.findDialogViewById(R.id.message);
            if (message != null) {
                // For example, progress 42 sets the dialog message to "42%".
                message.setText(progress + "%");
            }
        }
    }

    @Override
    public final void onReset() {
        // -1 clears the settings label.
        updateSettingProgress(false, -1);
        dismissDialog();
    }

    @Override
    public final void onFinished(boolean succeed, String downloadUrl, String apkPath) {
        // Recorded even when no dialog is showing, so a later manual check can install straight
        // away.
        downloadSucceeded = succeed;
        updateSettingProgress(succeed, -1);
        // A failure or an empty path closes the progress dialog and shows a download error.
        if (!succeed || TextUtils.isEmpty(apkPath)) {
            dismissDialog();
            this.activity.showErrorMsg("新版本下载异常");
        } else {
            boolean seeing = dialog != null;
            // The install dialog only replaces a visible progress dialog. With none showing,
            // success just updates the label and the flag.
            if (seeing) {
                dismissDialog();
                File file = new File(apkPath);
                // The file's existence is checked before installation is offered. A missing file
                // gets the same error as a failed download.
                if (file.exists()) {
                    // Under a forced upgrade the finished dialog cannot be cancelled.
                    new BaseDialog.Builder(this.activity)
                            .setTitle("新版本下载完成")
                            .setMessage("100%")
                            .setCancelable2(!forceUpgrade)
                            .setOnlyButton("立即安装", new InstallClickListener(this, apkPath)).dialog.dialog.show();
                } else {
                    this.activity.showErrorMsg("新版本下载异常");
                }
            }
        }
    }

    /**
     * Acts only when the host activity is SettingActivity. succeed takes priority; -1 clears the
     * label; any other value, e.g. 42, shows the downloading text with 42%.
     */
    private void updateSettingProgress(boolean succeed, int progress) {
        if (this.activity instanceof SettingActivity) {
            SettingActivity activity = (SettingActivity) this.activity;
            if (succeed) {
                activity.updateProgress.setText("下载完成，点击安装");
            } else if (progress == -1) {
                activity.updateProgress.setText("");
            } else {
                activity.updateProgress.setText("正在下载" + progress + "%");
            }
        }
    }
}
