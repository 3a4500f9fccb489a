/*
 * Dispatches taps on the settings screen by view id: toggling push messages and saving the choice,
 * clearing the cache directories, showing the feedback dialog, checking for updates, opening the
 * about screen, logging out, and showing the API host switch dialog. Most actions call back into
 * the activity's static helpers and fields. The update check hands its result to
 * UpdateCheckCallback, which reaches the activity through this listener's field.
 */
package unnamed;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.zendelia.android.R;
import com.zendelia.android.base.BaseApplication;
import com.zendelia.android.base.view.BaseDialog;
import com.zendelia.android.base.view.CenterDialog;
import com.zendelia.android.base.view.SwitchUrlActionView;
import com.zendelia.android.biz.personal.ui.AboutActivity;
import com.zendelia.android.biz.personal.ui.SettingActivity;

public final class SettingClickListener implements View.OnClickListener {
    final SettingActivity activity;

    public SettingClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            // The row and the switch share one handler, so tapping either one toggles the switch
            // exactly once.
            case R.id.layout_new_message:
            case R.id.new_message_switch:
                activity.mNewMessageSwitch.toggle();
                // The state is read after toggle(), so push registration and the stored preference
                // both follow the new value.
                if (activity.mNewMessageSwitch.checked) {
                    PushHelper.enablePush(activity.getContext());
                } else {
                    PushHelper.disablePush(activity.getContext());
                }
                // Saved under "message_switch" in default preferences.
                SharedPrefsUtils.putDefaultBoolean(
                        activity.getContext(),
                        "message_switch", activity.mNewMessageSwitch.checked);
                break;
            case R.id.layout_clear_cache:
                // Deletion runs synchronously between showing and dismissing the loading dialog,
                // on the thread that delivered the click.
                activity.showLoadingDialog(R.string.clearing_cache_text);
                // 清除缓存
                FileHelper2.deleteRecursively(
                        BaseApplication.getContext().getCacheDir());
                String sDStateString =
                        Environment.getExternalStorageState();
                // External cache is cleared only when external storage reports MEDIA_MOUNTED;
                // internal cache is always cleared.
                if (sDStateString.equals(Environment.MEDIA_MOUNTED)) {
                    FileHelper2.deleteRecursively(
                            BaseApplication.getContext().getExternalCacheDir());
                }
                activity.dismissLoadingDialog();
                // Refreshed after both deletions, so the shown size reflects the cleared state.
                SettingActivity.refreshCacheSize(activity);
                Toast.makeText(activity.getApplicationContext(),
                        R.string.clear_cache_success_text,
                        Toast.LENGTH_SHORT).show();
                break;
            case R.id.layout_feedback:
                // The confirm button's listener comes from the activity; cancel uses the
                // platform's string.
                new CenterDialog.Builder(activity).setTitleRes(
                        R.string.title_feedback_dialog).setMessageRes(
                        R.string.message_feedback_dialog).setButtonsRes(
                        android.R.string.cancel,
                        R.string.go_to_add_group_text,
                        SettingActivity.getDialogClickListener(activity)).dialog.dialog.show();
                break;
            case R.id.layout_update:
                // When the update is already ready, the upgrade flow starts directly without a
                // loading dialog; otherwise a check runs and UpdateCheckCallback dismisses the
                // dialog shown here.
                if (CloudSettings.isUpdateReady(activity.getApplicationContext())) {
                    SettingActivity.getUpdateManager(activity).checkUpgrade();
                } else {
                    activity.showLoadingDialog(R.string.update_check);
                    // Callback is assigned before checkForUpdate() so the result reaches this screen.
                    SettingActivity.getCacheHolder(activity).callback = new UpdateCheckCallback(this);
                    SettingActivity.getCacheHolder(activity).checkForUpdate(activity);
                }
                break;
            case R.id.layout_about:
                Intent intent = new Intent(activity, AboutActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.login_out_btn:
                SettingActivity.loginOut(activity);
                break;
            case R.id.switch_api_host:
                // The action view is given its dialog after the dialog is built and before it is
                // shown, so it can close the dialog itself.
                SwitchUrlActionView actionView = new SwitchUrlActionView(activity);
                BaseDialog dialog = new BaseDialog.Builder(activity, false).setView(
                        actionView).dialog;
                actionView.setDialog(dialog);
                dialog.dialog.show();
                break;
        }
    }
}
