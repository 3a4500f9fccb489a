/*
 * First step of phone login, with a phone-number field and a "get verification code" area wired in
 * initListeners. That method runs when the view is created and again each time the fragment
 * becomes visible. It re-attaches PhoneNumTextWatcher, posts PhoneFocusRunnable after 100 ms and
 * disables the get-code area; enabling it again is left to code outside this class.
 */
package com.zendelia.android.biz.login.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.zendelia.android.R;

import unnamed.BaseViewFragment;
import unnamed.GetVerificationClickListener;
import unnamed.PhoneFocusRunnable;
import unnamed.PhoneNumTextWatcher;

public class LoginPhoneNumFragment extends BaseViewFragment {

    @BindView(R.id.phone_num)
    public EditText mPhoneNum;
    @BindView(R.id.layout_get_verification_code)
    public LinearLayout mLayoutGetVerificationCode;

    private String phoneNumber;

    private View.OnClickListener clickListener = new GetVerificationClickListener(this);
    private TextWatcher phoneTextWatcher = new PhoneNumTextWatcher(this);

    @Override
    protected int createView() {
        return R.layout.login_phone_num_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListeners();
    }

    private void initListeners() {
        // Removing before adding keeps repeated calls from onHiddenChanged from stacking duplicate
        // watchers.
        mPhoneNum.removeTextChangedListener(phoneTextWatcher);
        mPhoneNum.addTextChangedListener(phoneTextWatcher);
        // The 100 ms delay lets the view finish layout before the runnable acts on the field.
        mPhoneNum.postDelayed(new PhoneFocusRunnable(this), 100);
        mLayoutGetVerificationCode.setOnClickListener(clickListener);
        mLayoutGetVerificationCode.setEnabled(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initListeners();
        }
    }

    @Override
    public void onBackPressed() {

    }

    /**
     * Static setter for classes outside the fragment; nothing in this class reads the field.
     */
    public static void setPhoneNumber(LoginPhoneNumFragment fragment, String phoneNumber) {
        fragment.phoneNumber = phoneNumber;
    }

    /**
     * Showing targets the phone field. Hiding uses the decor view's window token, so it works
     * whichever view holds focus.
     */
    public final void setKeyboardShown(boolean show) {
        InputMethodManager imm = (InputMethodManager) (mActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE));
        if (show) {
            imm.showSoftInput(mPhoneNum, 0);
        } else {
            imm.hideSoftInputFromWindow(mActivity.getWindow().getDecorView()
                    .getWindowToken(), 0);
        }
    }
}
