/*
 * A red-envelope prompt that is both the dialog's content view and a DialogInterface wrapper
 * around that dialog. init builds a centered, full-width dialog, inflates the layout into this
 * frame, sets it as the dialog content and fills the description from a cloud setting or a default
 * string. Tapping the open button stamps openTime and calls the OpenClickListener. openRecord then
 * stops any running animation, dismisses the dialog, clears openTime and starts
 * RedEnvelopesRecordActivity with the result. cancel also clears openTime, but dismiss does not.
 */
package com.zendelia.android.base.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendelia.android.R;
import com.zendelia.android.biz.wallet.model.RedEnvelopesInfo;
import com.zendelia.android.biz.wallet.ui.RedEnvelopesRecordActivity;

import unnamed.CloudSettings;
import unnamed.AppUtils;

public class ReceiveRedEnvelopesDialog extends FrameLayout implements DialogInterface, View.OnClickListener {
    private static final String TAG = ReceiveRedEnvelopesDialog.class.getSimpleName();
    public Dialog dialog;
    public ImageView openButton;
    private TextView descText;
    private OpenClickListener openClickListener;
    public AnimationDrawable animation;
    public long openTime;

    /**
     * Static entry point that lets code holding only the instance trigger openRecord.
     */
    public static void openRecordFor(ReceiveRedEnvelopesDialog dialog, RedEnvelopesInfo info) {
        dialog.openRecord(info);
    }

    public ReceiveRedEnvelopesDialog(Context context) {
        super(context);
        init();
    }

    public ReceiveRedEnvelopesDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReceiveRedEnvelopesDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        dialog = new Dialog(getContext(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // 设置宽度
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height wraps the content while the width fills the window.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Inflating with this as root attaches the layout to the frame, so the returned view is
        // this frame itself, which then becomes the dialog content.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.wallet_red_envelopes_dialog, this);
        openButton = (ImageView) view.findViewById(R.id.open_btn);
        descText = (TextView) view.findViewById(R.id.video_red_packet_show_desc);
        openButton.setOnClickListener(this);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // An empty cloud value falls back to the built-in string; a non-empty one is read a second
        // time and shown.
        descText.setText(AppUtils.isEmpty(CloudSettings.getVideoRedPacketDesc(getContext())) ? getContext().getString(R.string.wallet_share_get_red_envelopes_text) : CloudSettings.getVideoRedPacketDesc(getContext()));
    }

    public void setOpenClickListener(OpenClickListener openClickListener) {
        this.openClickListener = openClickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.open_btn:
                if(openClickListener!=null){
                    // openTime is stamped only when a listener exists, so without one a tap
                    // changes nothing.
                    openTime = System.currentTimeMillis();
                    openClickListener.onOpenClick();
                }
                break;
        }
    }

    @Override
    public void cancel() {
        dialog.cancel();
        // Reset to 0 here and in openRecord, but dismiss leaves it unchanged.
        openTime = 0;
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
    }

    public void openRecord(RedEnvelopesInfo result) {
        // animation is public and may be null; it is stopped only when it has been set and is
        // running.
        if(animation!=null&&animation.isRunning()){
            animation.stop();
        }
        dialog.dismiss();
        openTime = 0;
        RedEnvelopesRecordActivity.start(getContext(),result);
    }

    public interface OpenClickListener {
        void onOpenClick();
    }
}
