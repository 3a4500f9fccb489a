/*
 * Hosts a BindPhoneNumView and submits its phone number and six-digit verification code to bind
 * the phone, then hands the phone back to the caller. The view's complete listener leads to
 * submitBindPhone, which checks the input, remembers the phone and asks PersonalPresenter to bind,
 * tagging the request with the store's hash. Results arrive as PersonalChangeEvents through the
 * EventBus. The activity and the view's store are registered only between onStart and onStop.
 */
package com.zendelia.android.biz.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;

import butterknife.BindView;

import com.zendelia.android.R;
import com.zendelia.android.base.BaseApplication;
import com.zendelia.android.base.activity.SwipeBackBaseActivity;

import unnamed.BindPhoneListener;
import unnamed.EventBus;
import unnamed.AppUtils;
import unnamed.PersonalPresenter;
import unnamed.PersonalStore;
import org.greenrobot.eventbus.Subscribe;

/**
 * 功能：绑定手机号
 */
@SuppressWarnings("unused")
public class BindPhoneNumActivity
        extends SwipeBackBaseActivity {

    private EventBus dispatcher;
    /**
     * Its hash tags each bind request, and OnStoreChane accepts only events that validate against
     * this store.
     */
    private PersonalStore bindPhoneStore;
    private PersonalPresenter bindPhoneAction;
    private BindPhoneNumView.CompleteListener completeListener = new BindPhoneListener(this);
    @BindView(R.id.bind_phone_num_view)
    BindPhoneNumView mBindPhoneNumView;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_bind_phone_num_activity);

        dispatcher = EventBus.getInstance();
        bindPhoneAction = new PersonalPresenter(dispatcher);
        bindPhoneStore = new PersonalStore();

        getToolBar().setTitleLeftButtonImage();
        getToolBar().setTitleContent(R.string.bind_phone_text);
        mBindPhoneNumView.setCompleteListener(completeListener);
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getEmptyViewLayout() {
        return 0;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers the activity and the embedded view with their own stores; onStop undoes both,
        // so neither receives events while stopped.
        dispatcher.register(this, bindPhoneStore);
        mBindPhoneNumView.userStore.register(mBindPhoneNumView, mBindPhoneNumView.store);
    }

    @Override
    public void onStop() {
        super.onStop();
        dispatcher.unregister(this, bindPhoneStore);
        mBindPhoneNumView.userStore.unregister(mBindPhoneNumView, mBindPhoneNumView.store);
    }

    @Subscribe
    public void OnStoreChane(PersonalStore.PersonalChangeEvent event) {
        // Drops null events and events that do not validate against this activity's store.
        if (event == null || !event.validStore(bindPhoneStore)) {
            return;
        }
        switch (event.getOperationType()) {
            case "bind_phone":
                // On success, the phone captured at submit time goes into the launching intent
                // with RESULT_OK, and the screen closes.
                Intent intent = getIntent();
                intent.putExtra("phone", phone);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case "bind_phone_error":
                new StringBuilder().append(String.valueOf(bindPhoneStore.httpError.code))
                        .append(" ---msg : ").append(bindPhoneStore.httpError.message);
                // On failure, the server message appears in the view's error line and the screen
                // stays open for another try.
                mBindPhoneNumView.showError(true, bindPhoneStore.httpError.message);
                break;
            default:
                break;
        }
    }

    /**
     * Acts only when isPhoneValid returns false. The code check yields the empty-code text, the
     * six-digit text, or null for a 6-character code. For example, "12345" gives the six-digit
     * text, while "123456" gives null and goes on when AppUtils.showToast returns false for it.
     */
    public static void submitBindPhone(BindPhoneNumActivity activity) {
        ArrayMap<String, String> params = new ArrayMap<>();

        if (!activity.mBindPhoneNumView.isPhoneValid()) {
            String code = activity.mBindPhoneNumView.getVerificationCode();
            String str = TextUtils.isEmpty(code) ?
                    BaseApplication.getContext().getString(R.string.string_utils_input_verification_code) :
                    (code.length() == 6 ? null :
                            BaseApplication.getContext().getString(R.string.string_utils_input_six_verification_code));
            if (AppUtils.showToast(activity.getApplicationContext(), str)) {
                return;
            }
            // Stored before the request, so the success branch returns the phone that was actually
            // sent even if the field changes afterwards.
            activity.phone = activity.mBindPhoneNumView.getPhone();
            params.put("bind", "1");
            params.put("phone", activity.mBindPhoneNumView.getPhone());
            params.put("verifycode", activity.mBindPhoneNumView.getVerificationCode());
            // The store's hash is passed so the resulting event can pass validStore in
            // OnStoreChane.
            activity.bindPhoneAction.bindPhone2(activity.bindPhoneStore.hashCode(), params);
        }
    }
}
