/*
 * Popup built from one inflated view with two layouts. The one-argument constructor shows a single
 * centre button, and the two-argument one shows a left and a right button; both inflate, bind with
 * ButterKnife, then measure the content. Each click dismisses first. It then gives chooseListener
 * the button's text resource, and gives listener a position (0 left, 1 right) or, for the centre
 * button, onDeleteConfirmed. Any dismissal reaches chooseListener.onPopupDismiss through
 * onDismiss.
 */
package com.zendelia.android.base.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendelia.android.R;

/**
 * Small popup menu over a list row: one centre button, or a left and a right button.
 */
public class CustomChoosePopWindow extends PopupWindow implements PopupWindow.OnDismissListener {
    @BindView(R.id.left_btn) public TextView mLeftBtn;
    @BindView(R.id.right_btn) public TextView mRightBtn;
    @BindView(R.id.center_btn) public TextView mCenterBtn;
    @BindView(R.id.layout_more) public LinearLayout mLayoutMore;
    @BindView(R.id.layout_single) public LinearLayout mLayoutSingle;

    /**
     * Natural size of the content, filled in by the constructors, so a caller knows the popup's
     * size before showing it.
     */
    public int popupWidth;
    public int popupHeight;
    /** Told which button (by its text resource) was chosen. */
    public PopItemListener chooseListener;
    /** Told the chosen position; the single button confirms. */
    public OnChooseListener listener;
    /**
     * Text resources from the constructor, echoed back to chooseListener. Those of the hidden
     * layout stay 0.
     */
    private int leftRes;
    private int rightRes;
    private int centerRes;

    public interface PopItemListener {
        void onPopItemSelected(int resId);

        void copyCommentContent();

        void onPopupDismiss();
    }

    public interface OnChooseListener {
        void onItemPositionChanged(int position);

        void onDeleteConfirmed();
    }

    public CustomChoosePopWindow(Activity activity, int centerRes) {
        super(activity);
        init(activity);
        this.centerRes = centerRes;
        mLayoutMore.setVisibility(View.GONE);
        mLayoutSingle.setVisibility(View.VISIBLE);
        mCenterBtn.setText(centerRes);
        measure();
    }

    public CustomChoosePopWindow(Activity activity, int leftRes, int rightRes) {
        super(activity);
        init(activity);
        this.leftRes = leftRes;
        this.rightRes = rightRes;
        mLayoutMore.setVisibility(View.VISIBLE);
        mLayoutSingle.setVisibility(View.GONE);
        mLeftBtn.setText(leftRes);
        mRightBtn.setText(rightRes);
        measure();
    }

    private void init(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_custom_choose_pop_window, null);
        // Fills the @BindView fields from the inflated view and wires the @OnClick methods. The
        // constructors use those fields right afterwards, so init must run first.
        ButterKnife.bind(this, view);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus, outside touch and the non-null transparent background together let a touch
        // outside the popup dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The popup is its own dismiss listener and forwards the dismissal to chooseListener.
        setOnDismissListener(this);
    }

    private void measure() {
        View view = getContentView();
        // Passing the UNSPECIFIED constant as the whole spec means unspecified mode with size 0,
        // so the content takes its natural size.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWidth = view.getMeasuredWidth();
        popupHeight = view.getMeasuredHeight();
    }

    @OnClick(R.id.left_btn)
    public void onLeftBtnCLick(View v) {
        // Dismissal comes before the callbacks, so listeners act with the popup already closing.
        dismiss();
        if (chooseListener != null) {
            chooseListener.onPopItemSelected(leftRes);
        }
        if (listener != null) {
            // The left button reports position 0 and the right reports 1.
            listener.onItemPositionChanged(0);
        }
    }

    @OnClick(R.id.right_btn)
    public void onRightBtnCLick(View v) {
        dismiss();
        if (chooseListener != null) {
            chooseListener.onPopItemSelected(rightRes);
        }
        if (listener != null) {
            listener.onItemPositionChanged(1);
        }
    }

    @OnClick(R.id.center_btn)
    public void onCenterBtnCLick(View v) {
        dismiss();
        if (chooseListener != null) {
            chooseListener.onPopItemSelected(centerRes);
        }
        if (listener != null) {
            // The single-button layout reports to listener as a confirmation rather than a
            // position.
            listener.onDeleteConfirmed();
        }
    }

    @Override
    public void onDismiss() {
        if (chooseListener != null) {
            chooseListener.onPopupDismiss();
        }
    }
}
