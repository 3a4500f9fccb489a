/*
 * A layout with phone, WeChat and QQ entries that all share one click listener. It also prepares,
 * but does not show, a full-screen popup with cancel and start buttons and a checkbox, wired to
 * that same listener. The static getters expose the activity, popup, popup view and checkbox to
 * code holding the view. The context passed in must be an Activity, since it is cast during
 * construction.
 */
package com.zendelia.android.base.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendelia.android.R;

import unnamed.InvitationClickListener;

public class InvitationView extends LinearLayout {
    @BindView(R.id.invitation_phone) TextView mPhoneText;
    @BindView(R.id.invitation_wechat) TextView mWechatText;
    @BindView(R.id.invitation_qq) TextView mQQText;
    /**
     * Initialized before the constructor body runs, so it is ready when attached to the views
     * below.
     */
    private View.OnClickListener clickListener = new InvitationClickListener(this);
    private PopupWindow popupWindow;
    private Activity activity;
    private View popupView;
    private CheckBox checkBox;

    public static Activity getActivity(InvitationView view) {
        return view.activity;
    }

    public static PopupWindow getPopupWindow(InvitationView view) {
        return view.popupWindow;
    }

    public static View getPopupView(InvitationView view) {
        return view.popupView;
    }

    public static CheckBox getCheckBox(InvitationView view) {
        return view.checkBox;
    }

    public InvitationView(Context context) {
        this(context, null);

    }

    public InvitationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InvitationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Throws ClassCastException for a context that is not an Activity, such as an application
        // context.
        activity = (Activity) context;
        LayoutInflater.from(context).inflate(R.layout.invitation_view_layout, this);
        ButterKnife.bind(this);
        mPhoneText.setOnClickListener(clickListener);
        mWechatText.setOnClickListener(clickListener);
        mQQText.setOnClickListener(clickListener);
        //提示框
        popupView = activity.getLayoutInflater().inflate(R.layout.popup_window_invitation, null);
        // The final true makes the popup focusable, and MATCH_PARENT in both dimensions makes it
        // cover the screen.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setFocusable(true);
        // With clipping off, the popup may extend beyond the screen edges.
        popupWindow.setClippingEnabled(false);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.popup_window_bg));

        popupView.findViewById(R.id.btn_cancel).setOnClickListener(clickListener);
        popupView.findViewById(R.id.btn_start).setOnClickListener(clickListener);
        checkBox = (CheckBox) popupView.findViewById(R.id.checkbox);
    }

}
