/*
 * Dialog anchored to the bottom of the screen, assembled from the base_dialog layout. The
 * BaseDialog view only holds references: initView inflates the layout into a separate Dialog, kept
 * in the public dialog field, and that Dialog is what appears on screen. The Builder creates a
 * BaseDialog and fills it through those references. Each setter makes its part visible, so
 * untouched parts keep their layout visibility. No show method exists here; callers show the
 * Dialog from getDialog or the dialog field, while BaseDialog serves as the DialogInterface handed
 * to button listeners.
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

import unnamed.DialogCancelListener;
import unnamed.DialogConfirmListener;
import unnamed.DialogDismissListener;
import unnamed.DialogNegativeListener;
import unnamed.DialogPositiveListener;
import unnamed.DoubleRightClickListener;

/**
 * 用于底部差异化Dialog
 */
public class BaseDialog extends FrameLayout implements DialogInterface {
    /**
     * Created in initView, which every constructor reaches, so it is non-null once construction
     * ends and cancel, dismiss and getDialog can use it directly.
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

    public BaseDialog(Context context) {
        this(context, null, 0);
    }

    public BaseDialog(Context context, boolean androidOverlay) {
        // Builds the same dialog as the one-argument constructor.
        this(context);
    }

    public BaseDialog(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        dialog = new Dialog(getContext(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Zero decor padding together with the MATCH_PARENT width below lets the content reach
        // both screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Inflated without a parent, so the root's own layout parameters are not applied.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.base_dialog, null);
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
        // The cancel button is wired here once; the button setters below hide its row but leave
        // this listener in place.
        cancelButton.setOnClickListener(new DialogCancelListener(this));
    }

    /**
     * Switches from the cancel row to the two-button row. leftListener goes to the left button
     * through DialogNegativeListener and rightListener to the right one through
     * DoubleRightClickListener, each also given this dialog.
     */
    private void showDoubleButtons(String left, String right, DialogInterface.OnClickListener leftListener,
                                   DialogInterface.OnClickListener rightListener) {
        cancelLayout.setVisibility(GONE);
        buttonLayout.setVisibility(VISIBLE);
        leftButton.setVisibility(VISIBLE);
        leftButton.setText(left);
        rightButton.setVisibility(VISIBLE);
        rightButton.setText(right);
        leftButton.setOnClickListener(new DialogNegativeListener(this, leftListener));
        rightButton.setOnClickListener(new DoubleRightClickListener(this, rightListener));
    }

    /**
     * Shows the single button and hides the two-button group, so this mode replaces any earlier
     * left and right buttons.
     */
    private void showOnlyButton(String text, final DialogInterface.OnClickListener listener) {
        cancelLayout.setVisibility(GONE);
        buttonLayout.setVisibility(VISIBLE);
        onlyButton.setVisibility(VISIBLE);
        doubleButtonLayout.setVisibility(GONE);
        onlyButton.setText(text);
        onlyButton.setOnClickListener(new DialogPositiveListener(this, listener));
    }

    @Override
    public void cancel() {
        // cancel and dismiss forward to the wrapped Dialog, so a listener holding this
        // DialogInterface closes the window that is actually shown.
        dialog.cancel();
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Searches the Dialog's content, not this FrameLayout, because the inflated views live in the
     * Dialog.
     */
    public final View findDialogViewById(int id) {
        return dialog.findViewById(id);
    }

    @SuppressWarnings("UnusedReturnValue")
    public final static class Builder {
        public BaseDialog dialog;

        public Builder(Context context) {
            dialog = new BaseDialog(context);
        }

        public Builder(Context context, boolean androidOverlay) {
            dialog = new BaseDialog(context, false);
        }

        /**
         * Each call adds another child to contentLayout, so calling it twice shows both views.
         */
        public final Builder setView(View view) {
            dialog.contentLayout.setVisibility(VISIBLE);
            dialog.contentLayout.addView(view);
            return this;
        }

        /**
         * The Res and String variants of title and message behave alike; only the source of the
         * text differs.
         */
        public final Builder setTitleRes(int titleId) {
            dialog.titleView.setVisibility(VISIBLE);
            dialog.titleView.setText(titleId);
            return this;
        }

        public final Builder setTitle(String title) {
            dialog.titleView.setVisibility(VISIBLE);
            dialog.titleView.setText(title);
            return this;
        }

        public final Builder setMessageRes(int msgId) {
            dialog.messageView.setVisibility(VISIBLE);
            dialog.messageView.setText(msgId);
            return this;
        }

        public final Builder setMessage(String message) {
            dialog.messageView.setVisibility(VISIBLE);
            dialog.messageView.setText(message);
            return this;
        }

        /**
         * The text of positiveId goes on the left button, which gets DialogDismissListener. The
         * text of negativeId goes on the right button, which gets DialogConfirmListener with
         * listener. Unlike the other button setters, this one does not go through
         * showDoubleButtons.
         */
        public final Builder setButtonsRes(int positiveId, int negativeId,
                                           DialogInterface.OnClickListener listener) {
            String left = dialog.getResources().getString(positiveId);
            String right = dialog.getResources().getString(negativeId);
            dialog.cancelLayout.setVisibility(GONE);
            dialog.buttonLayout.setVisibility(VISIBLE);
            dialog.leftButton.setVisibility(VISIBLE);
            dialog.leftButton.setText(left);
            dialog.rightButton.setVisibility(VISIBLE);
            dialog.rightButton.setText(right);
            dialog.leftButton.setOnClickListener(new DialogDismissListener(dialog));
            dialog.rightButton.setOnClickListener(new DialogConfirmListener(dialog, listener));
            return this;
        }

        public final Builder setButtonsResListeners(int positiveId, int negativeId,
                                                    DialogInterface.OnClickListener negativeClickListener,
                                                    DialogInterface.OnClickListener positiveClickListener) {
            // positiveId's text is placed on the left with negativeClickListener and negativeId's
            // text on the right with positiveClickListener, following showDoubleButtons'
            // left-then-right order.
            final String left = dialog.getResources().getString(positiveId);
            final String right = dialog.getResources().getString(negativeId);
            dialog.showDoubleButtons(left, right, negativeClickListener, positiveClickListener);
            return this;
        }

        public final Builder setButtons(String left, String right,
                                        DialogInterface.OnClickListener negativeClickListener,
                                        DialogInterface.OnClickListener positiveClickListener) {
            dialog.showDoubleButtons(left, right, negativeClickListener, positiveClickListener);
            return this;
        }

        public final Builder setOnlyButton(String text, DialogInterface.OnClickListener listener) {
            dialog.showOnlyButton(text, listener);
            return this;
        }

        public final Builder setCancelable2(boolean cancelable) {
            // Applied to the wrapped Dialog, where cancelability takes effect, rather than to this
            // view.
            BaseDialog.getDialog(dialog).setCancelable(cancelable);
            return this;
        }
    }

    public static Dialog getDialog(BaseDialog dialog) {
        return dialog.dialog;
    }

    /**
     * Resolves the string from this dialog's resources, then behaves like the Builder's
     * setOnlyButton.
     */
    public static void showOnlyButtonRes(final BaseDialog builder,
                                         int text,
                                         final DialogInterface.OnClickListener listener) {
        builder.showOnlyButton(builder.getResources().getString(text), listener);
    }

    /**
     * Calls the listener directly with this dialog and BUTTON_POSITIVE (-1), as if the positive
     * button had been pressed; the listener must not be null.
     */
    public static void clickPositive(BaseDialog dialogInterface, DialogInterface.OnClickListener onClickListener) {
        onClickListener.onClick(dialogInterface, BUTTON_POSITIVE);
    }

    /**
     * Does the same with BUTTON_NEGATIVE (-2).
     */
    public static void clickNegative(BaseDialog dialogInterface, DialogInterface.OnClickListener onClickListener) {
        onClickListener.onClick(dialogInterface, BUTTON_NEGATIVE);
    }
}
