/*
 * Runs the SMS verification-code screen of the login flow. Each time the view is created or
 * unhidden, it shows the host's phone number split into groups, clears the code field, restarts
 * the resend countdown handler and requests a new code through the presenter shared with the host
 * activity. Results arrive as store change events while the fragment is started. A login either
 * finishes the activity or opens the info-completion screen, and errors show a message and
 * re-enable input. The countdown field is shared: CountdownHandler lowers it each second, and the
 * back and code-error paths set it to zero to stop the timer.
 */
package com.zendelia.android.biz.login.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.zendelia.android.R;

import java.lang.ref.WeakReference;

import unnamed.AppUtils;
import unnamed.BaseViewFragment;
import org.greenrobot.eventbus.Subscribe;
import unnamed.LoginPresenter;
import unnamed.LoginStore;
import unnamed.SendAgainClickListener;
import unnamed.SharedPrefsUtils;
import unnamed.EventBus;
import unnamed.UserManager;
import unnamed.VerificationCodeTextWatcher;
import unnamed.VerificationSubmitListener;

/**
 * 短信登录界面验证时界面
 */
@SuppressWarnings("ConstantConditions")
public class LoginVerificationCodeFragment extends BaseViewFragment {
    @BindView(R.id.phone_num_text)
    TextView mPhoneNum;

    @BindView(R.id.verification_code)
    public EditText mVerificationCode;

    @BindView(R.id.send_again)
    public TextView mSendAgain;

    @BindView(R.id.btn_confirm)
    public TextView mConfirmBtn;

    @BindView(R.id.time_text)
    public TextView mErrorText;

    @BindView(R.id.layout_verification_code_state)
    RelativeLayout mLayoutVerificationCodeState;

    /**
     * Both are taken from the host in onAttach rather than created here, so events are matched
     * against the store the activity owns.
     */
    private LoginPresenter loginRequester;
    private LoginStore loginStore;
    private LoginRegisterActivity activity;
    private CountdownHandler handler; // 重获短信验证码倒计时
    private String resendCountdownText; // 重获短信验证码倒计时文本
    private String resendText; // 完成重获短信验证码倒计时后的文本
    private int countdown; // 重获验证码倒计时
    /**
     * Message what value for countdown ticks; refreshPhoneDisplay's obtainMessage(1) uses the same
     * value.
     */
    protected final int stepIndex = 1; // 倒计时消息标识
    private final String separator = " ";

    private View.OnClickListener sendAgainClickListener = new SendAgainClickListener(this);

    private TextWatcher codeTextWatcher = new VerificationCodeTextWatcher(this);

    @SuppressWarnings("all")
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host is LoginRegisterActivity.
        loginRequester = ((LoginRegisterActivity) getActivity()).loginRequester;
        loginStore = ((LoginRegisterActivity) getActivity()).loginStore;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The only place countdown is set to 30. After back or a code error sets it to 0, a later
        // refresh starts at 0 unless setCountdown changes it, so the first tick shows the resend
        // text at once.
        countdown = 30;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The countdown text is appended after the remaining seconds; resendText replaces it when
        // the timer ends.
        resendCountdownText = getActivity().getString(R.string.can_send_again_text);
        resendText = getActivity().getString(R.string.send_again_text);
        // Registration is paired with the unregister in onStop, so store events reach this
        // fragment only while it is started.
        if (loginRequester != null) {
            EventBus.getInstance().register(this, loginStore);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (loginRequester != null) {
            EventBus.getInstance().unregister(this, loginStore);
        }
    }

    @Override
    protected int createView() {
        return R.layout.login_verification_code_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cached here for the phone number and finishWithResult, and cleared in onDestroy.
        activity = (LoginRegisterActivity) getActivity();
        refreshPhoneDisplay();
    }

    /**
     * 刷新显示手机号码
     */
    private void refreshPhoneDisplay() {
        StringBuilder phoneText = new StringBuilder();
        phoneText.append(getString(R.string.china_area_code_text));
        phoneText.append(separator);
        String phone = activity.phoneNumber;
        // Only 11-character numbers are grouped; for example "13812345678" becomes the area code
        // text, a space, then "138 1234 5678". Any other length shows just the area code.
        if (!AppUtils.isEmpty(phone) && phone.length() == 11) {
            phoneText.append(phone.substring(0, 3));
            phoneText.append(separator);
            phoneText.append(phone.substring(3, 7));
            phoneText.append(separator);
            phoneText.append(phone.substring(7, 11));
        }
        mPhoneNum.setText(phoneText);
        mVerificationCode.setText("");
        // Removing before adding keeps repeated refreshes from stacking duplicate watchers on the
        // field.
        mVerificationCode.removeTextChangedListener(codeTextWatcher);
        mVerificationCode.addTextChangedListener(codeTextWatcher);
        mVerificationCode.setFocusable(true);
        mVerificationCode.setFocusableInTouchMode(true);
        mVerificationCode.requestFocus();
        showKeyboard();
        mSendAgain.setOnClickListener(sendAgainClickListener);
        // Drops pending ticks from the previous handler so two countdown loops never run at the
        // same time.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = new CountdownHandler(this);
        // The first tick runs right away, and each tick schedules the next one 1000 ms later
        // through fragment.handler.
        handler.sendMessage(handler.obtainMessage(1));
        // Every refresh, including each unhide, sends a new code request.
        requestVerificationCode();
        mConfirmBtn.setOnClickListener(new VerificationSubmitListener(this));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            this.refreshPhoneDisplay();
        }
    }

    @Override
    public void onBackPressed() {
        // Only stops the countdown; the next tick sees 0, shows the resend text and schedules
        // nothing more.
        countdown = 0;
    }

    public static void setCountdown(LoginVerificationCodeFragment fragment, int countdown) {
        fragment.countdown = countdown;
    }

    public static CountdownHandler getResendHandler(LoginVerificationCodeFragment fragment) {
        return fragment.handler;
    }

    public static LoginRegisterActivity getHostActivity(LoginVerificationCodeFragment fragment) {
        return fragment.activity;
    }

    public static LoginPresenter getLoginRequester(LoginVerificationCodeFragment fragment) {
        return fragment.loginRequester;
    }

    public static void triggerRequestCode(LoginVerificationCodeFragment fragment) {
        fragment.requestVerificationCode();
    }

    /**
     * 请求获取验证码
     */
    private void requestVerificationCode() {
        // The request goes out only when AppUtils.showToast returns false for the error computed
        // from the number.
        String error = AppUtils.getPhoneError(activity.phoneNumber);
        if (!AppUtils.showToast(getContext(), error)) {
            loginRequester.requestVerificationCode(activity.phoneNumber);
        }
    }

    @Subscribe
    public void OnStoreChane(LoginStore.StoreChangeEvent event) {
        // Events from any other store instance are ignored.
        if (event != null && event.validStore(loginStore)) {
            switch (event.getOperationType()) {
                case "get_verification_code":
                    if (loginStore != null) {
                        Toast.makeText(getActivity(),
                                getString(R.string.toast_virification_code_sended_text),
                                Toast.LENGTH_LONG).show();
                    }
                    break;
                case "get_verification_code_error":
                    mErrorText.setText(loginStore.httpError.message);
                    // Ends the countdown so the next tick shows the resend text and enables the
                    // resend view.
                    countdown = 0;
                    break;
                case "login":
                    if (loginStore != null && loginStore.user != null) {
                        // Stores 0 under "login_with_platform" before handing the user to
                        // UserManager.
                        SharedPrefsUtils.putDefaultInt(getContext(),
                                "login_with_platform", 0);
                        // If UserManager accepts the login, the countdown stops and the flow
                        // finishes; otherwise the completion screen opens, and its OK result
                        // (request code 8) finishes the flow in the activity.
                        if (UserManager.getInstance().login(loginStore.user)) {
                            onBackPressed();
                            activity.finishWithResult();
                        } else {
                            ((LoginRegisterActivity) getActivity()).startCompleteInfo(
                                    loginStore.user);
                        }
                    }
                    break;
                case "login_error":
                    // Only these three codes change the message, and other codes leave the earlier
                    // text; in every case the input is re-enabled and cleared.
                    if (loginStore.errorCode == -2014) {// 验证错误
                        mErrorText.setText(getString(R.string.verification_code_error_text));
                    } else if (loginStore.errorCode == -101){// 网络错误
                        mErrorText.setText(getString(R.string.net_error_text));
                    } else if (loginStore.errorCode == -2001){// 登录错误
                        mErrorText.setText(getString(R.string.login_register_fail_text));
                    }
                    // 恢复编辑
                    mVerificationCode.setEnabled(true);
                    mSendAgain.setEnabled(true);
                    mVerificationCode.setText("");
                    showKeyboard();
                    break;
                default:
                    break;
            }
        }
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) mVerificationCode.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mVerificationCode, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activity = null;
    }

    /**
     * Holds the fragment weakly, so queued ticks do not keep a destroyed fragment reachable.
     */
    public static final class CountdownHandler extends Handler {
        private WeakReference<LoginVerificationCodeFragment> fragmentRef;

        public CountdownHandler(LoginVerificationCodeFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);

            LoginVerificationCodeFragment fragment = fragmentRef.get();
            // Messages with any other what value are ignored.
            if (fragment != null && msg != null && msg.what == fragment.stepIndex) {
                fragment.mLayoutVerificationCodeState.setVisibility(View.VISIBLE);
                if (fragment.countdown > 0) {
                    // Pre-decrement: from 30 the first tick shows 29, and the last counting tick
                    // shows 0. The tick after that finds countdown at 0 and switches to the resend
                    // text, so a full run takes about 30 seconds.
                    fragment.mSendAgain.setText((--fragment.countdown) +
                            fragment.resendCountdownText);
                    Message message = Message.obtain();
                    message.what = fragment.stepIndex;
                    fragment.handler.sendMessageDelayed(message, 1000);
                } else {
                    // No further message is scheduled in this branch, so the countdown loop stops
                    // here.
                    fragment.mSendAgain.setText(fragment.resendText);
                    fragment.mSendAgain.setEnabled(true);
                }
            }
        }
    }
}
