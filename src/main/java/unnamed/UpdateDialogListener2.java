/*
 * Calls the update agent's arrange() and dismisses the dialog for any button, since which is not
 * checked.
 */
package unnamed;

import android.content.DialogInterface;

import com.xiaomi.market.sdk.XiaomiUpdateAgent;

final class UpdateDialogListener2 implements DialogInterface.OnClickListener {
    final UpdateCheckCallback owner;

	UpdateDialogListener2(UpdateCheckCallback owner) {
        this.owner = owner;
	}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
		XiaomiUpdateAgent.arrange();
		dialog.dismiss();
	}
}
