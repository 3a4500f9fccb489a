/*
 * Dialog button listener that holds a record activity; its onClick takes no action for any dialog
 * or any button.
 */
package unnamed;

import android.content.DialogInterface;

import com.zendelia.android.biz.camera.ui.RecordActivity;

public final class RecordDialogClickListener implements DialogInterface.OnClickListener {

    final RecordActivity activity;

    public RecordDialogClickListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
    }
}
