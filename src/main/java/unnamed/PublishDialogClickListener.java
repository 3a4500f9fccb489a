/*
 * Closes the publish dialog when one of its buttons is pressed, then posts message 0 to the
 * activity's handler after 200 ms, so the follow-up runs after the dismissal.
 */
package unnamed;

import android.content.DialogInterface;

import com.zendelia.android.biz.publishvideo.ui.PublishDialogActivity;

public final class PublishDialogClickListener implements DialogInterface.OnClickListener {
    final PublishDialogActivity activity;

    public PublishDialogClickListener(PublishDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.dialog.dismiss();

        activity.handler.sendEmptyMessageDelayed(0, 200L);
    }

}
