/*
 * Lets the user edit their self-introduction, prefilled from the current user in UserManager, with
 * a counter showing the typed length next to a maximum-length text. A text watcher built on this
 * fragment updates the counter through the static refreshTextNum. A daemon Timer runs
 * ShowKeyboardTask 100ms after the view is created, and the timer is cancelled when the view is
 * destroyed.
 */
package com.zendelia.android.biz.personal.ui;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.zendelia.android.R;

import java.util.Timer;

import unnamed.AutographTextWatcher;
import unnamed.BaseViewFragment;
import unnamed.ShowKeyboardTask;
import unnamed.UserManager;

/**
 * 功能：更改自我介绍的界面
 */
@SuppressWarnings("unused")
public class AutographChangeFragment
        extends BaseViewFragment {

    @BindView(R.id.change_autograph)
    public EditText mChangeAutograph;
    @BindView(R.id.text_num)
    TextView mTextNum;
    private TextWatcher textWatcher = new AutographTextWatcher(this);
    private String autograph;
    private UserInfoChangeActivity activity;
    private Timer keyboardTimer;

    public static void refreshTextNum(AutographChangeFragment fragment, String text) {
        fragment.updateTextNum(text);
    }

    @Override
    protected int createView() {
        return R.layout.personal_autograph_change_fragment;
    }

    @Override
    public void onBackPressed() {
        // 重写不处理
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mChangeAutograph.addTextChangedListener(textWatcher);
        activity = (UserInfoChangeActivity) mActivity;

        // A daemon timer cannot keep the process alive on its own; the task runs once, after
        // 100ms.
        keyboardTimer = new Timer(true);
        keyboardTimer.schedule(new ShowKeyboardTask(this), 100);

        // Expects non-null text, because setSelection and updateTextNum both call length() on it;
        // the selection puts the cursor at the end.
        autograph = UserManager.getInstance().getUser().getUsertext();
        mChangeAutograph.setText(autograph);
        mChangeAutograph.setSelection(autograph.length());
        updateTextNum(autograph);
    }

    @Override
    public void onDestroyView() {
        // Cancelled before the view goes away so a pending keyboard task does not run later. The
        // field is nulled so a repeat call does nothing.
        if (keyboardTimer != null) {
            keyboardTimer.cancel();
            keyboardTimer = null;
        }
        super.onDestroyView();
    }

    /**
     * Counts characters: for example, 12 characters shows "12" followed by the max-number resource
     * text.
     */
    private void updateTextNum(String charsequence) {
        mTextNum.setText(charsequence.length() + getString( R.string.personal_autograph_max_num_text));
    }
}
