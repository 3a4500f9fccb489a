/*
 * Centered counterpart of BaseDialog. It inflates center_dialog into a separate Dialog with the
 * same BottomDialog style but CENTER gravity and keeps the view references in this FrameLayout.
 * Its Builder sets the title, the message and a two-button row. The Dialog on screen is the public
 * dialog field, reached directly or through getDialog, and this object acts as the DialogInterface
 * for cancel, dismiss and the button listeners.
 */
package com.zendelia.android.base.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zendelia.android.R;

import unnamed.CenterDialogButtonListener;
import unnamed.CenterDialogCancelListener;
import unnamed.CenterDialogDismissListener;

public class CenterDialog extends FrameLayout implements DialogInterface{
    /**
     * Set by initView from every constructor, so it is non-null once construction ends.
     */
    public Dialog dialog;
    private ViewGroup contentLayout;
    private TextView titleView;
    private TextView messageView;
    private TextView cancelButton;
    private TextView leftButton;
    private TextView rightButton;
    private TextView onlyButton;
    private View cancelLayout;
    private View buttonLayout;
    private View doubleButtonLayout;

    public CenterDialog(Context context) {
        this(context, null, 0);
    }

    public CenterDialog(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CenterDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        dialog = new Dialog(getContext(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // Zero decor padding lets the MATCH_PARENT width span the whole screen even though the
        // window sits in the center.
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.center_dialog, null);
        contentLayout = (ViewGroup) view.findViewById(R.id.alert_dialog_layout);
        cancelButton = (TextView) view.findViewById(R.id.cancel_button);
        titleView = (TextView) view.findViewById(R.id.title);
        messageView = (TextView) view.findViewById(R.id.message);
        leftButton = (TextView) view.findViewById(R.id.btn_left);
        rightButton = (TextView) view.findViewById(R.id.btn_right);
        onlyButton = (TextView) view.findViewById(R.id.btn_only);
        cancelLayout = view.findViewById(R.id.alert_cancel_layout);
        buttonLayout = view.findViewById(R.id.alert_button_layout);
        doubleButtonLayout = view.findViewById(R.id.btn_double_layout);
        dialog.setContentView(view);
        // The cancel button keeps this listener even after setButtonsRes hides its row.
        cancelButton.setOnClickListener(new CenterDialogCancelListener(this));
    }

    @Override
    public void cancel() {
        dialog.cancel();
    }

    /**
     * Both cancel and dismiss forward to the wrapped Dialog, so listeners given this
     * DialogInterface close the visible window.
     */
    @Override
    public void dismiss() {
        dialog.dismiss();
    }

    @SuppressWarnings("UnusedReturnValue")
    public final static class Builder {
        public CenterDialog dialog;

        public Builder(Context context) {
            dialog = new CenterDialog(context);
        }

        /**
         * Each setter unhides its view, so a dialog built without setTitleRes keeps the title at
         * its layout visibility.
         */
        public final Builder setTitleRes(int titleResId) {
            dialog.titleView.setVisibility(VISIBLE);
            dialog.titleView.setText(titleResId);
            return this;
        }

        public final Builder setMessageRes(int msgResId) {
            dialog.messageView.setVisibility(VISIBLE);
            dialog.messageView.setText(msgResId);
            return this;
        }

        /**
         * Swaps the cancel row for the two-button row. positiveResId's text goes on the left
         * button with CenterDialogDismissListener, and negativeResId's text goes on the right
         * button with CenterDialogButtonListener carrying listener.
         */
        public final Builder setButtonsRes(int positiveResId, int negativeResId,
                                           DialogInterface.OnClickListener listener) {
            String left = dialog.getResources().getString(positiveResId);
            String right = dialog.getResources().getString(negativeResId);
            dialog.cancelLayout.setVisibility(GONE);
            dialog.buttonLayout.setVisibility(VISIBLE);
            dialog.leftButton.setVisibility(VISIBLE);
            dialog.leftButton.setText(left);
            dialog.rightButton.setVisibility(VISIBLE);
            dialog.rightButton.setText(right);
            dialog.leftButton.setOnClickListener(new CenterDialogDismissListener(dialog));
            dialog.rightButton.setOnClickListener(new CenterDialogButtonListener(dialog, listener));
            return this;
        }
    }

    public static Dialog getDialog(CenterDialog dialog) {
        return dialog.dialog;
    }

    /**
     * Invokes the listener directly with this dialog and BUTTON_POSITIVE (-1); a null listener
     * throws NullPointerException.
     */
    public static void clickPositive(CenterDialog dialog,
                                     DialogInterface.OnClickListener onClickListener) {
        onClickListener.onClick(dialog, BUTTON_POSITIVE);
    }

}
