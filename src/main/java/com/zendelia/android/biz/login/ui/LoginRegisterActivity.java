/*
 * Runs a three-step phone login flow (login screen, phone-number entry, SMS code check), keeping
 * each step as a fragment in one container and showing one while hiding the others. showStep
 * records the current step and swaps fragments, and the back key walks backwards from verification
 * to phone to login, finishing from the login step. The login fragments read the presenter, store
 * and phoneNumber fields straight from this activity. Within this class the flow ends through
 * finishWithResult, which posts a login event and returns result code 1. An info-completion screen
 * started with request code 8 also ends the flow when it returns OK.
 */
package com.zendelia.android.biz.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.zendelia.android.R;
import com.zendelia.android.base.activity.BaseActivity;
import com.zendelia.android.biz.login.model.User;

import java.lang.ref.WeakReference;

import unnamed.ActivityResultDispatcher;
import unnamed.ActivityResultListener;
import unnamed.LoginEvent;
import unnamed.LoginPresenter;
import unnamed.LoginRegisterClickListener;
import unnamed.LoginStore;
import unnamed.ResultCallback;
import unnamed.EventBus;
import unnamed.UserManager;

/**
 * 用户登录注册界面
 */
public class LoginRegisterActivity extends BaseActivity {
    /**
     * Step indexes shared by showStep, onKeyDown and ActivityHandler.pendingStep; they are
     * compile-time constants so they can be used as switch labels.
     */
    private final int stepLogin = 0; // 登录步骤
    private final int stepPhone = 1; // 使用手机号登录步骤
    private final int stepVerification = 2; // 验证短信步骤

    private int step; // 当前步骤

    private LoginFragment loginFragment;
    private LoginPhoneNumFragment phoneNumFragment;
    private LoginVerificationCodeFragment verificationCodeFragment;
    private ActivityHandler handler;
    /**
     * Package-visible so the fragments share the single presenter and store built in onCreate;
     * LoginVerificationCodeFragment picks both up in onAttach.
     */
    LoginPresenter loginRequester;
    LoginStore loginStore;
    /**
     * Read by LoginVerificationCodeFragment both to format the number on screen and to request the
     * SMS code.
     */
    public String phoneNumber; // 登录的手机号
    /**
     * These three references are set from outside and cleared in onDestroy; socialCallback is
     * handed to ActivityResultDispatcher for results this activity does not handle itself.
     */
    public ActivityResultDispatcher socialHelper;
    public ActivityResultListener activityResultListener;
    public ResultCallback socialCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_regiester_activity);
        getToolBar().setTitleRightRightButtonImage(R.drawable.btn_cancel);

        step = stepLogin;
        loginRequester = new LoginPresenter(EventBus.getInstance());

        loginStore = new LoginStore();

        getToolBar().setTitleLeftButtonImage();
        getToolBar().setTitleBottomLineVisible(false);
        getToolBar().mTitleRightRightLayout.setOnClickListener(backClickListener);
        handler = new ActivityHandler(this);
        // Looks fragments up by their simple class name, the same tag used when they are added, so
        // fragments the FragmentManager restores after recreation are reused instead of being
        // added again.
        loginFragment = (LoginFragment) getSupportFragmentManager()
                .findFragmentByTag(LoginFragment.class.getSimpleName());
        phoneNumFragment = (LoginPhoneNumFragment) getSupportFragmentManager()
                .findFragmentByTag(LoginPhoneNumFragment.class.getSimpleName());
        verificationCodeFragment = (LoginVerificationCodeFragment) getSupportFragmentManager()
                .findFragmentByTag(LoginVerificationCodeFragment.class.getSimpleName());

        showStep(stepLogin);

        getIntent().getComponent().getClassName();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 显示对应步骤的Fragment
     *
     * @param step 步骤索引
     */
    public final void showStep(int step) {
        // The step is stored before the switch, so onKeyDown sees the step whose fragment is being
        // shown.
        this.step = step;
        FragmentManager fm;
        FragmentTransaction transaction;
        switch (step) {
            case stepLogin:
                showLoginFragment();
                break;
            case stepPhone:
                showPhoneNumFragment();
                break;
            case stepVerification:
                fm = getSupportFragmentManager();
                // Applies earlier committed transactions first, so this transaction hides and
                // shows fragments against their current state.
                fm.executePendingTransactions();
                transaction = fm.beginTransaction();
                hideFragments(transaction);
                // Created on first use and only shown afterwards; showing the existing instance
                // again triggers its onHiddenChanged(false) refresh.
                if (verificationCodeFragment == null) {
                    verificationCodeFragment = new LoginVerificationCodeFragment();
                    transaction.add(getFragmentContentId(), verificationCodeFragment,
                            verificationCodeFragment.getClass().getSimpleName());
                } else {
                    transaction.show(verificationCodeFragment);
                }
                transaction.commit();
                // The left toolbar button is visible on the phone and verification steps and
                // hidden on the login step.
                getToolBar().setTitleLeftButtonImageVisiable(true);
                break;
            default:
                break;
        }
    }

    /**
     * 显示用户登录fragment
     */
    private void showLoginFragment() {
        FragmentManager fm = getSupportFragmentManager();
        fm.executePendingTransactions();
        FragmentTransaction transaction = fm.beginTransaction();
        hideFragments(transaction);
        if (loginFragment == null) {
            loginFragment = new LoginFragment();
            transaction.add(getFragmentContentId(), loginFragment,
                    loginFragment.getClass().getSimpleName());
        } else {
            transaction.show(loginFragment);
        }
        transaction.commit();
        getToolBar().setTitleLeftButtonImageVisiable(false);
    }

    /**
     * 显示输入手机号fragment
     */
    public final void showPhoneNumFragment() {
        FragmentManager fm = getSupportFragmentManager();
        fm.executePendingTransactions();
        FragmentTransaction transaction = fm.beginTransaction();
        hideFragments(transaction);
        if (phoneNumFragment == null) {
            phoneNumFragment = new LoginPhoneNumFragment();
            transaction.add(getFragmentContentId(), phoneNumFragment,
                    phoneNumFragment.getClass().getSimpleName());
        } else {
            transaction.show(phoneNumFragment);
        }
        transaction.commit();
        getToolBar().setTitleLeftButtonImageVisiable(true);
    }

    /**
     * 显示完善信息界面
     *
     * @param user 用户数据
     */
    public final void startCompleteInfo(User user) {
        Intent intent = new Intent(this, CompleteInfoActivity.class);
        Bundle data = new Bundle();
        data.putParcelable("user", user);
        intent.putExtras(data);
        // Request code 8 is what onActivityResult checks for to finish the flow.
        startActivityForResult(intent, 8);
    }

    /**
     * Adds a hide for every fragment created so far; fragments still null are skipped.
     */
    private void hideFragments(FragmentTransaction ft) {
        if (loginFragment != null) {
            ft.hide(loginFragment);
        }
        if (phoneNumFragment != null) {
            ft.hide(phoneNumFragment);
        }
        if (verificationCodeFragment != null) {
            ft.hide(verificationCodeFragment);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Each case lets the current fragment react first and then moves one step back; from
            // the login step the whole activity finishes with a result.
            switch (step) {
                case stepLogin:
                    loginFragment.onBackPressed();
                    finishWithResult();
                    break;
                case stepPhone:
                    phoneNumFragment.onBackPressed();
                    // Set here because showLoginFragment and showPhoneNumFragment, unlike
                    // showStep, do not update step.
                    step = stepLogin;
                    showLoginFragment();
                    break;
                case stepVerification:
                    verificationCodeFragment.onBackPressed();
                    step = stepPhone;
                    showPhoneNumFragment();
                    break;
                default:
                    break;
            }
        }

        // Returns false for every key, back included.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Three cases: OK from the completion screen finishes the flow, resultCode 1 only closes
        // the loading dialog, and everything else goes to the listener and to
        // ActivityResultDispatcher with socialCallback.
        if (requestCode == 8 && resultCode == RESULT_OK) {
            // 从完善信息返回，且为登录并完善，更新用户信息
            if (!UserManager.getInstance().hasUserInfo()) {
                UserManager.getInstance().updateUserInfo();
            }
            finishWithResult();
        } else if (resultCode == 1) {
            dismissLoadingDialog();
        } else {
            if (activityResultListener != null) {
                activityResultListener.onActivityResult(requestCode, resultCode, data);
            }
            ActivityResultDispatcher.dispatchActivityResult(requestCode, resultCode, data, socialCallback);
        }
    }

    public final void finishWithResult() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new LoginEvent());
        // Result code 1, with the launching intent passed back as the result data.
        setResult(1, getIntent());
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        socialHelper = null;
        socialCallback = null;
        activityResultListener = null;
    }

    @Override
    protected int getEmptyViewLayout() {
        // Returns 0 for the empty-view layout.
        return 0;
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.continer;
    }

    /**
     * A field initializer, so it already exists when onCreate attaches it to the toolbar's right
     * button.
     */
    private View.OnClickListener backClickListener = new LoginRegisterClickListener(this);

    /**
     * Static accessors let helper classes read and change this activity's step and reach its phone
     * fragment and handler.
     */
    public static int getStep(LoginRegisterActivity activity) {
        return activity.step;
    }

    public static void setStep(LoginRegisterActivity activity, int step) {
        activity.step = step;
    }

    public static LoginPhoneNumFragment getPhoneNumFragment(LoginRegisterActivity activity) {
        return activity.phoneNumFragment;
    }

    public static ActivityHandler getStepHandler(LoginRegisterActivity activity) {
        return activity.handler;
    }

    /**
     * Shows pendingStep whenever any message arrives, so a caller sets pendingStep before sending.
     * The activity is held weakly so a queued message does not keep a destroyed activity
     * reachable.
     */
    public static final class ActivityHandler extends Handler {
        public int pendingStep;
        private WeakReference<LoginRegisterActivity> activityRef;

        public ActivityHandler(LoginRegisterActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Does nothing once the activity has been garbage-collected.
            if (activityRef.get() != null) {
                activityRef.get().showStep(pendingStep);
            }
        }
    }
}
