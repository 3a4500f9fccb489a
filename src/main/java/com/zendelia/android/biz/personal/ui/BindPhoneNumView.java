/*
 * Composite view for entering a phone number and a verification code, requesting a bind code, and
 * counting down before another code can be requested. Text watchers and one shared click listener
 * call back into the static helpers. These helpers enable the send and confirm buttons and send
 * the code request through Retrofit with a callback built from the LoginPresenter and this view's
 * store hash. Replies come back as LoginStore events in onStoreChange, and CountdownHandler steps
 * countdownLeft once a second. The view never registers userStore itself; the hosting activity
 * must register and unregister it.
 */
package com.zendelia.android.biz.personal.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendelia.android.R;
import com.zendelia.android.biz.login.service.LoginApiService;

import java.lang.ref.WeakReference;

import unnamed.BindPhoneClickListener;
import unnamed.EventBus;
import unnamed.GetBindVerificationCodeCallback;
import unnamed.LoginPresenter;
import unnamed.LoginStore;
import unnamed.AppUtils;
import unnamed.PhoneNumberWatcher;
import unnamed.RetrofitFactory;
import unnamed.VerificationCodeWatcher;
import org.greenrobot.eventbus.Subscribe;

/**
 * 功能：输入手机号并获取验证码的View
 */
@SuppressWarnings("unused")
public class BindPhoneNumView
        extends RelativeLayout {

    protected final int mode = 1;
    /**
     * Value countdownLeft holds when no countdown is running; resetSendButton enables sending only
     * in that state.
     */
    private final int countdownSeconds = 30;
    private final int initialCount = 0;
    /**
     * Required trimmed length of the phone field before the send button can be enabled.
     */
    private final int phoneLength = 11;
    private BindPhoneNumView.CompleteListener completeListener;
    /**
     * Its hash tags code requests, and onStoreChange ignores events that do not validate against
     * it. It is package-visible so the hosting activity can register it.
     */
    LoginStore store;
    EventBus userStore;
    View.OnClickListener clickListener = new BindPhoneClickListener(this);
    private LoginPresenter verificationCodeSender;
    private BindPhoneNumView.CountdownHandler countdownHandler;
    @BindView(R.id.send_again)
    public TextView mSendAgain;
    @BindView(R.id.btn_confirm)
    TextView mConfirmBtn;
    @BindView(R.id.error_text)
    TextView mErrorText;
    @BindView(R.id.phone_num)
    EditText mPhoneNum;
    @BindView(R.id.verification_code)
    public EditText mVerificationCode;
    private TextWatcher codeWatcher = new VerificationCodeWatcher(this);
    private TextWatcher phoneWatcher = new PhoneNumberWatcher(this);
    private String sentCode;
    private String sentPhone;
    /**
     * Seconds left: equals countdownSeconds when idle, and 0 makes the next tick reset the
     * countdown.
     */
    private int countdownLeft;

    /**
     * Sets the countdown back to 30 and returns 30; the count argument is not read.
     */
    public static int resetCountdown(BindPhoneNumView view, int count) {
        view.countdownLeft = 30;
        return 30;
    }

    public static CountdownHandler getCountdownHandler(BindPhoneNumView view) {
        return view.countdownHandler;
    }

    public static String setSentPhone(BindPhoneNumView view, String phone) {
        view.sentPhone = phone;
        return phone;
    }

    public static String setSentCode(BindPhoneNumView view, String code) {
        view.sentCode = code;
        return code;
    }

    /**
     * Acts only when isPhoneValid returns false. The send button is disabled first so repeat taps
     * cannot queue extra requests, and it stays disabled until resetSendButton runs. The store
     * hash goes with the callback so the reply can reach this view's onStoreChange.
     */
    public static void sendVerificationCode(BindPhoneNumView view) {
        if (!view.isPhoneValid()) {
            view.mSendAgain.setEnabled(false);
            LoginPresenter sender = view.verificationCodeSender;
            int storeHash = view.store.hashCode();
            String phone = view.getPhone();
            RetrofitFactory.getInstance();
            RetrofitFactory.createService(LoginApiService.class).getBindVerificationCode("72", phone)
                    .enqueue(new GetBindVerificationCodeCallback(sender, storeHash));
        }
    }

    public static CompleteListener getCompleteListener(BindPhoneNumView view) {
        return view.completeListener;
    }

    /**
     * Confirm is enabled only when isPhoneValid returns false and the trimmed code has exactly 6
     * characters; "12345" or "1234567" leave it disabled.
     */
    public static void updateConfirmButton(BindPhoneNumView view) {
        if (view.isPhoneValid() ||
                view.mVerificationCode.getText().toString().trim().length() != 6) {
            view.mConfirmBtn.setEnabled(false);
        } else {
            view.mConfirmBtn.setEnabled(true);
        }
    }

    /**
     * Sending is enabled only when no countdown is running (countdownLeft is 30) and the trimmed
     * phone is exactly 11 characters. Spaces inside the number count, so "123 4567 8901" (13
     * characters) stays disabled. The label is reset in both cases.
     */
    public static void resetSendButton(BindPhoneNumView view) {
        if (view.countdownLeft == view.countdownSeconds &&
                view.mPhoneNum.getText().toString().trim().length() == view.phoneLength) {
            view.mSendAgain.setEnabled(true);
        } else {
            view.mSendAgain.setEnabled(false);
        }
        view.mSendAgain.setText(view.getContext().getString( R.string.get_verification_code_text));
    }

    public BindPhoneNumView(Context context) {
        super(context);
        initModels();
        initViews(context);
    }

    public BindPhoneNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initModels();
        initViews(context);
    }

    public BindPhoneNumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initModels();
        initViews(context);
    }

    /**
     * Each view gets its own LoginStore, so its hash tags only this view's requests; the presenter
     * posts on the EventBus instance.
     */
    private void initModels() {
        userStore = EventBus.getInstance();
        store = new LoginStore();
        verificationCodeSender = new LoginPresenter(userStore);
    }

    /**
     * Starts idle with countdownLeft at 30. Listeners and watchers are attached only after
     * ButterKnife binds the fields, and the handler is created on the constructing thread's
     * looper.
     */
    private void initViews(Context context) {
        countdownLeft = countdownSeconds;
        View view = View.inflate(context, R.layout.personal_bind_phone_num_view, this);

        ButterKnife.bind(this, view);
        mSendAgain.setOnClickListener(clickListener);
        mConfirmBtn.setOnClickListener(clickListener);
        mPhoneNum.addTextChangedListener(phoneWatcher);
        mVerificationCode.addTextChangedListener(codeWatcher);
        countdownHandler = new CountdownHandler(this);
    }

    /**
     * Strips outer whitespace and every inner space, so " 123 4567 8901 " becomes "12345678901".
     */
    public final String getPhone() {
        return mPhoneNum.getText().toString().trim().replace(" ", "");
    }

    /**
     * Removes all spaces, but leaves tabs or line breaks in place.
     */
    public final String getVerificationCode() {
        return mVerificationCode.getText().toString().replace(" ", "");
    }

    /**
     * Returns AppUtils.showToast's result for the phone error tip, and every caller goes on only
     * when it is false.
     */
    public final boolean isPhoneValid() {
        String errorTip = AppUtils.getPhoneError(getPhone());
        return AppUtils.showToast(getContext(), errorTip);
    }

    /**
     * INVISIBLE rather than GONE keeps the error line's space reserved when it is hidden.
     */
    public final void showError(boolean show, String tip) {
        if (show) {
            mErrorText.setVisibility(View.VISIBLE);
            mErrorText.setText(tip);
        } else {
            mErrorText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Clears the last tip before the confirm is handed to the listener.
     */
    public final void prepareConfirm() {
        showError(false, null);
    }

    public void setCompleteListener(BindPhoneNumView.CompleteListener listener) {
        completeListener = listener;
    }

    /**
     * Success shows a code-sent notice in the error line. Failure zeroes countdownLeft so the next
     * countdown tick resets the send button, then shows the server message.
     */
    @Subscribe
    public void onStoreChange(LoginStore.StoreChangeEvent event) {
        if (event == null || !event.validStore(this.store)) {
            return;
        }

        switch (event.getOperationType()) {
            case "get_bind_verification_code":
                showError(true, getContext().getString( R.string.toast_virification_code_sended_text));
                break;
            case "get_bind_verification_code_error":
                countdownLeft = 0;
                new StringBuilder().append(String.valueOf(store.httpError.code))
                        .append(" ---msg : ").append(store.httpError.message);
                showError(true, store.httpError.message);
                break;
            default:
                break;
        }
    }

    public interface CompleteListener {
        public void onComplete();
    }

    /**
     * Holds the view weakly so a pending delayed message does not keep a detached view alive.
     */
    public static final class CountdownHandler
            extends Handler {

        private WeakReference<BindPhoneNumView> viewRef;

        public CountdownHandler(BindPhoneNumView bindPhoneNumView) {
            viewRef = new WeakReference<>(bindPhoneNumView);
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            BindPhoneNumView view = viewRef.get();
            if (view == null) {
                return;
            }

            // Each message with what 1 decrements first, shows the new value, and reschedules
            // itself 1s later. Starting from 30, the label reads 29 down to 0, and the tick after
            // that, at 0, resets to 30 and restores the send button.
            if (msg.what == 1) {
                if (view.countdownLeft > 0) {
                    view.mSendAgain.setText(--view.countdownLeft + view.getContext().getString(R.string.can_send_again_text));
                    Message message = Message.obtain();
                    message.what = 1;
                    view.countdownHandler.sendMessageDelayed(message, 1000);
                } else {
                    view.countdownLeft = view.countdownSeconds;
                    BindPhoneNumView.resetSendButton(view);
                }
            }
        }
    }
}
