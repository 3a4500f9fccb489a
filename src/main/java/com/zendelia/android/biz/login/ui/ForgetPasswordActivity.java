/*
 * Password-reset screen with account, verification-code and new-password fields. The code field
 * and the reset button share one ForgetPasswordClickListener, which reaches the presenter through
 * getPresenter. The presenter and a store created for this activity share the EventBus instance.
 * OnStoreChange answers that store's events only between onStart and onStop, with a toast for a
 * sent code and for a changed password.
 */
package com.zendelia.android.biz.login.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;

import com.zendelia.android.R;
import com.zendelia.android.base.activity.BaseActivity;

import unnamed.EventBus;
import unnamed.ForgetPasswordClickListener;
import unnamed.LoginPresenter;
import unnamed.LoginStore;
import org.greenrobot.eventbus.Subscribe;

public class ForgetPasswordActivity extends BaseActivity {

    @BindView(R.id.account_num)
    public EditText mAccount;
    @BindView(R.id.verification_code)
    public EditText mVerificationCode;
    @BindView(R.id.password)
    public EditText mPassword;
    @BindView(R.id.to_resert_button)
    Button mResertButton;


    private LoginStore store;
    private LoginPresenter presenter;
    private EventBus storeDispatcher;

    /**
     * A single listener handles both views, so it tells them apart by which view was clicked.
     */
    private View.OnClickListener clickListener = new ForgetPasswordClickListener(this);

    public static LoginPresenter getPresenter(ForgetPasswordActivity activity) {
        return activity.presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_forget_password_activity);

        storeDispatcher = EventBus.getInstance();
        presenter = new LoginPresenter(storeDispatcher);
        // Events are matched to this instance through validStore, so other screens' LoginStore
        // events are ignored.
        store = new LoginStore();

        mVerificationCode.setOnClickListener(clickListener);
        mResertButton.setOnClickListener(clickListener);
    }

    /**
     * 0 is never a valid resource id, so neither hook supplies a layout.
     */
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
        // Registration is tied to the visible lifetime; unregister in onStop must pass the same
        // store.
        storeDispatcher.register(this, store);
    }

    @Override
    public void onStop() {
        super.onStop();
        storeDispatcher.unregister(this, store);
    }

    @Subscribe
    public void OnStoreChange(LoginStore.StoreChangeEvent event) {
        if (event == null || !event.validStore(store)) {
            return;
        }
        switch (event.getOperationType()) {
            case "get_verification_code":
                Toast.makeText(this, getString(R.string.toast_virification_code_sended_text), Toast.LENGTH_SHORT).show();
                break;
            case "forget_passwrod":
                // The success toast appends store.user's text, so store.user must be set whenever
                // this operation type arrives, or toString() throws. Unlisted operation types are
                // ignored.
                Toast.makeText(this, getString(R.string.toast_change_password_success_text) + "\n" + store.user.toString(),
                        Toast.LENGTH_SHORT).show();
                break;
        }
    }

}
