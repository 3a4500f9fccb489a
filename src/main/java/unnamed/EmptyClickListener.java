/*
 * Click listener that does nothing. The progress dialog uses it to fill a button slot whose layout
 * is then hidden.
 */
package unnamed;

import android.content.DialogInterface;

final class EmptyClickListener implements DialogInterface.OnClickListener {
    private final UpgradeDialogManager owner;

    EmptyClickListener(UpgradeDialogManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // 空的操作监听器
    }
}
