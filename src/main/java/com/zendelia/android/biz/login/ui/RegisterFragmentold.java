/*
 * Registers an account, using its own presenter and store on the shared EventBus instance instead
 * of borrowing the activity's as the login fragments do. It binds account, code and password
 * fields and listens for store change events between onStart and onStop. A sent code enables the
 * register button, a registration shows the new user and finishes the host activity, and a default
 * action error is only logged.
 */
package com.zendelia.android.biz.login.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.zendelia.android.R;
import com.zendelia.android.biz.login.model.User;

import unnamed.BaseViewFragment;
import org.greenrobot.eventbus.Subscribe;
import unnamed.LogUtils;
import unnamed.LoginPresenter;
import unnamed.LoginStore;
import unnamed.EventBus;

/**
 * 用户注册Fragment
 */
public class RegisterFragmentold extends BaseViewFragment {
    @BindView(R.id.account_num)
    EditText mAccount;

    @BindView(R.id.verification_code)
    EditText mVerificationCode;

    @BindView(R.id.get_verification_code_textview)
    TextView mGetgetVerificationCodeTextview;

    @BindView(R.id.password)
    EditText mPassword;

    @BindView(R.id.to_register_button)
    Button mRegisterButton;

    private EventBus storeDispatcher;
    private LoginPresenter loginRequester;
    private LoginStore loginStore;
    private View.OnClickListener clickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate so the register call in onStart already has the dispatcher and store.
        storeDispatcher = EventBus.getInstance();
        loginRequester = new LoginPresenter(storeDispatcher);
        loginStore = new LoginStore();
    }

    @Override
    protected int createView() {
        return R.layout.login_register_fragment;
    }

    // 初始化View
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mGetgetVerificationCodeTextview.setOnClickListener(clickListener);

        mRegisterButton.setOnClickListener(clickListener);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so events reach this fragment only while it is
        // started.
        storeDispatcher.register(this, loginStore);
    }

    @Override
    public void onStop() {
        super.onStop();
        storeDispatcher.unregister(this, loginStore);
    }

    @Subscribe
    public void OnStoreChane(LoginStore.StoreChangeEvent event) {
        // Events from other store instances are skipped.
        if (event != null && event.validStore(loginStore)) {
            switch (event.getOperationType()) {
                case "get_verification_code":
                    mRegisterButton.setEnabled(true);
                    Toast.makeText(getActivity(),
                            getString(R.string.toast_virification_code_sended_text),
                            Toast.LENGTH_SHORT).show();
                    break;
                case "register":
                    User user = loginStore.user;
                    // The toast shows the success text, a colon and newline, then the user's
                    // toString output.
                    Toast.makeText(getActivity(),
                            getString(R.string.toast_register_success_text) + ":\n" + user
                                    .toString(),
                            Toast.LENGTH_SHORT).show();
                    // 退出activity
                    getActivity().finish();
                    break;
                case "default_action_error":
                    // Logged under the "devlog" tag only; nothing changes on screen.
                    LogUtils.log("devlog", "code: " + loginStore.httpError.code +
                            ", msg " + loginStore.httpError.message);
                    break;
                default:
                    break;
            }
        }
    }
}
