/*
 * Popup that lets the user pick a birthday on a CustomDatePickView and reports the result through
 * Callback2. The constructor inflates the layout, configures the window, binds views with
 * ButterKnife and seeds the picker with the given birthday string. onClick then turns a tap on
 * root_view into onCancel and a tap on complete_btn into onSelect with the picker's current date.
 */
package com.zendelia.android.base.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendelia.android.R;
import com.zendelia.android.base.view.wheelview.CustomDatePickView;

import unnamed.BirthdayPickListener2;

public class ChooseBirthdayDialog extends PopupWindow implements View.OnClickListener {
    @BindView(R.id.date_picker)
    CustomDatePickView mDatePicker;
    @BindView(R.id.root_view)
    RelativeLayout mRootView;
    @BindView(R.id.complete_btn)
    TextView mCompleteBtn;

    private String birthday;
    private Context context;
    private Callback2 listener;

    /**
     * Created during field initialization, before the constructor body stores context, listener
     * and birthday.
     */
    private CustomDatePickView.ScrollerListener scrollerListener = new BirthdayPickListener2(this);

    public ChooseBirthdayDialog(Context context, Callback2 listener, String birthday) {
        this.context = context;
        this.listener = listener;
        this.birthday = birthday;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout viewRoot = (RelativeLayout) inflater.inflate(R.layout.view_dialog_choose_birthday, null);
        viewRoot.setOnClickListener(this);
        this.setContentView(viewRoot);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setAnimationStyle(R.style.CameraAnimStyle);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);

        // Must follow inflation and come before the listener and picker calls below, which use the
        // bound fields.
        ButterKnife.bind(this, viewRoot);

        mRootView.setOnClickListener(this);
        mCompleteBtn.setOnClickListener(this);

        mDatePicker.setScrollerListener(scrollerListener);
        mDatePicker.setData(birthday);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view fall through without calling the listener, which must be
        // non-null for the two handled ids.
        switch (v.getId()) {
            case R.id.root_view:
                listener.onCancel();
                break;
            case R.id.complete_btn:
                listener.onSelect(mDatePicker.getDate());
                break;
        }
    }

    public interface Callback2 {
        void onSelect(String date);
        void onCancel();
    }
}
