/*
 * Receives the result code of the settings screen's update check. It first dismisses the loading
 * dialog that SettingClickListener showed, then acts on the code. Code 0 shows an update dialog
 * whose confirm button goes through UpdateDialogListener2. Codes 1, 3 and 4 show toasts for no
 * update, no network and failure. Any other code only dismisses the loading dialog.
 */
package unnamed;

import android.widget.Toast;

import com.zendelia.android.R;
import com.zendelia.android.base.view.BaseDialog;

final class UpdateCheckCallback implements UpdateChecker.UpdateCallback {
    final SettingClickListener owner;

	UpdateCheckCallback(SettingClickListener owner) {
        this.owner = owner;
	}

    @Override
    public final void onUpdateResult(int updateRes) {
        // Dismissed before the switch, so every result code clears the loading dialog.
        owner.activity.dismissLoadingDialog();
        switch (updateRes) {
            case 0:
                // Both buttons get the same listener, which does not check which button was
                // pressed.
                new BaseDialog.Builder(owner.activity).setTitleRes(
                        R.string.update).setButtonsRes(R.string.update_no,
                        R.string.update_now, new UpdateDialogListener2(this))
                        .dialog.dialog
                        .show();
                break;
            case 1:
                Toast.makeText(owner.activity, R.string.update_no_update,
                        Toast.LENGTH_SHORT)
                        .show();
                break;
            case 3:
                Toast.makeText(owner.activity, R.string.update_no_net,
                        Toast.LENGTH_SHORT)
                        .show();
                break;
            case 4:
                Toast.makeText(owner.activity, R.string.update_fail,
                        Toast.LENGTH_SHORT)
                        .show();
                break;
            default:
                break;
        }
    }
}
