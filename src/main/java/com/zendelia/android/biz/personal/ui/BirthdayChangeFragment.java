/*
 * Lets the user pick a birthday on a date wheel, prefilled from the current user's birthday, with
 * age and zodiac labels derived from a date string. The picker's scroll listener is built on this
 * fragment and can refresh both labels through the static updateBirthdayInfo.
 */
package com.zendelia.android.biz.personal.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zendelia.android.R;
import com.zendelia.android.base.view.wheelview.CustomDatePickView;

import unnamed.BaseViewFragment;
import unnamed.BirthdayPickListener;
import unnamed.AppUtils;
import unnamed.UserManager;

/**
 * 功能：更改生日的页
 */
@SuppressWarnings("unused")
public class BirthdayChangeFragment
        extends BaseViewFragment {

    @BindView(R.id.date_picker)
    public CustomDatePickView mDatePicker;
    @BindView(R.id.age_text)
    TextView mAgeText;
    @BindView(R.id.constellation_text)
    TextView mConstellationText;
    private CustomDatePickView.ScrollerListener scrollerListener = new BirthdayPickListener(this);

    private String birthday;

    /**
     * Both labels come from the same date string, through the AppUtils age and zodiac helpers.
     */
    public static void updateBirthdayInfo(BirthdayChangeFragment fragment, String dateString) {
        fragment.mAgeText.setText(AppUtils.getAgeText(dateString));
        fragment.mConstellationText.setText(AppUtils.getZodiacSign(dateString));
    }

    @Override
    protected int createView() {
        return R.layout.personal_birthday_change_fragment;
    }

    @Override
    public void onBackPressed() {
        // 重写之后不处理返回键
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is attached before setData, so it is already in place when the picker
        // receives its first value.
        mDatePicker.setScrollerListener(scrollerListener);

        // 当前用户信息
        birthday = UserManager.getInstance().getUser().getBirthday();

        mDatePicker.setData(birthday);
    }
}
