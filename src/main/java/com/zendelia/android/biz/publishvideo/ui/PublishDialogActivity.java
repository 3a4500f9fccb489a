/*
 * Shows one non-cancelable warning dialog over a transparent window, with a single publish_sure
 * button wired to PublishDialogClickListener. Any message posted to the public handler finishes
 * the activity. onDestroy dismisses the dialog and drops pending messages whose what is 0.
 */
package com.zendelia.android.biz.publishvideo.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zendelia.android.R;
import com.zendelia.android.base.activity.AppActivity;
import com.zendelia.android.base.view.BaseDialog;

import java.lang.ref.WeakReference;

import unnamed.PublishDialogClickListener;

public class PublishDialogActivity extends AppActivity {
    public DialogHandler handler = new DialogHandler(this);
    public BaseDialog dialog;
    private DialogInterface.OnClickListener confirmListener = new PublishDialogClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_dialog_layout);
        BaseDialog.Builder builder = new BaseDialog.Builder(this).setTitleRes(R.string.warning_title)
                .setCancelable2(false);
        BaseDialog.showOnlyButtonRes(builder.dialog, R.string.publish_sure, confirmListener);
        dialog = builder.dialog;
        // The builder's dialog is kept in the field so onDestroy can dismiss it.
        dialog.dialog.show();
    }

    @Override
    protected void onDestroy() {
        dialog.dismiss();
        // Removes only messages whose what is 0, so a queued finish of that kind never reaches a
        // destroyed activity.
        handler.removeMessages(0);
        super.onDestroy();
    }

    public static final class DialogHandler extends Handler {

        private WeakReference<PublishDialogActivity> activityRef;

        public DialogHandler(PublishDialogActivity activity) {
            // A weak reference lets the activity be collected while messages are still queued;
            // handleMessage skips finish when it is already gone.
            activityRef = new WeakReference<PublishDialogActivity>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            PublishDialogActivity activity = activityRef.get();
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
