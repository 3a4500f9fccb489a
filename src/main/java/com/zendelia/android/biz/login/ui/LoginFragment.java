/*
 * Third-party login screen hosted in LoginRegisterActivity, with Xiaomi, QQ, Weibo and Weixin
 * buttons, a login button and an agreement checkbox, all clicked through
 * LoginFragmentClickListener. LoginHandler reads loginType when a message arrives and starts the
 * matching platform flow through SocialAuthShare. The QQ and Weibo callbacks, and XiaomiAuthTask
 * through the static loginWithToken, turn a token and an openid into presenter.login, using the
 * presenter and store borrowed from the host activity. OnStoreChane then records the platform and
 * either finishes the host or sends the user to complete their profile. Weixin has no callback in
 * this class; its outcome is checked in onResume through UserManager.
 */
package com.zendelia.android.biz.login.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.ArrayMap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.zendelia.android.R;
import com.xiaomi.account.openauth.XiaomiOAuthFuture;
import com.xiaomi.account.openauth.XiaomiOAuthResults;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AgreementSpan;
import unnamed.BaseViewFragment;
import unnamed.ContactUtils;
import unnamed.EventBus;
import unnamed.LoginFragmentClickListener;
import unnamed.LoginPresenter;
import unnamed.LoginStore;
import unnamed.SharedPrefsUtils;
import unnamed.ResultCallback;
import unnamed.ShareError;
import unnamed.SocialAuthShare;
import org.greenrobot.eventbus.Subscribe;
import unnamed.UserManager;
import unnamed.WeiboAuthCallback;
import unnamed.WeiboToken;
import unnamed.XiaomiAuthTask;

public class LoginFragment extends BaseViewFragment {

    @BindView(R.id.xiaomi)
    TextView mXiaomi;
    @BindView(R.id.qq)
    TextView mQq;
    @BindView(R.id.weibo)
    TextView mWeibo;
    @BindView(R.id.weixin)
    TextView mWeixin;
    @BindView(R.id.login_btn)
    TextView mLoginBtn;
    @BindView(R.id.agreement)
    public CheckBox mAgreement;

    private LoginStore store;
    private LoginPresenter presenter;
    /**
     * Set in onViewCreated and cleared in onDestroy; callbacks and OnStoreChane check it for null
     * before using it.
     */
    private LoginRegisterActivity activity;
    private LoginHandler handler;

    // 登录的方式：0，没有登录。1.QQ。2.Sina。3.Weixin 4.Xiaomi
    private int loginType;
    /**
     * Only "none" and QQ have constants; 2 to 4 appear as literals below.
     */
    private final int loginTypeNone = 0;
    private final int loginTypeQq = 1;

    private final int requestCode = 100;

    private View.OnClickListener clickListener = new LoginFragmentClickListener(this);


    @Override
    protected int createView() {
        return R.layout.login_fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a LoginRegisterActivity, or the cast throws; the presenter and store
        // are the host's own objects, not copies.
        presenter = ((LoginRegisterActivity) getActivity()).loginRequester;
        store = ((LoginRegisterActivity) getActivity()).loginStore;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers only when onAttach found a presenter; onStop checks the same condition.
        if (presenter != null)
            EventBus.getInstance().register(this, store);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null)
            EventBus.getInstance().unregister(this, store);
    }

    @Override
    public void onResume() {
        super.onResume();
        // For Weixin (3), coming back to this fragment is where the result is seen: the loading
        // dialog hides, and the host finishes if UserManager reports a login. For Xiaomi (4) the
        // dialog only hides here.
        if (3 == loginType) {
            if (activity != null) {
                hideLoading();
                if (UserManager.getInstance().isLoggedIn()) {
                    activity.finishWithResult();
                }
            }
        }

        if (4 == loginType) {
            hideLoading();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = (LoginRegisterActivity) mActivity;
        handler = new LoginHandler(this);

        // The Weixin button shows only when the "com.tencent.mm" package is installed.
        if (!ContactUtils.isPackageInstalled(mActivity, "com.tencent.mm")) {
            mWeixin.setVisibility(View.GONE);
        } else {
            mWeixin.setVisibility(View.VISIBLE);
        }

        // Colours the agreement text by fixed offsets: characters 0 to 6 in the white text colour,
        // and 7 to 12 in red with an AgreementSpan. The text needs at least 13 characters, or
        // setSpan throws IndexOutOfBoundsException.
        SpannableString span = new SpannableString(mAgreement.getText().toString());
        ForegroundColorSpan span1 = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.login_white_text_color));
        ForegroundColorSpan span2 = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_fe3824));
        span.setSpan(span1, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(span2, 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AgreementSpan(this), 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mAgreement.setText(span);
        // Without a movement method, a clickable span in the text would not receive taps.
        mAgreement.setMovementMethod(LinkMovementMethod.getInstance());

        mXiaomi.setOnClickListener(clickListener);
        mQq.setOnClickListener(clickListener);
        mWeibo.setOnClickListener(clickListener);
        mWeixin.setOnClickListener(clickListener);
        mLoginBtn.setOnClickListener(clickListener);
    }


    @Override
    public void onBackPressed() {

    }

    @Subscribe
    public void OnStoreChane(LoginStore.StoreChangeEvent event) {
        // Events arriving after onDestroy, when activity is null, are dropped.
        if (event == null || !event.validStore(store) || activity == null) {
            return;
        }

        hideLoading();
        switch (event.getOperationType()) {
            case "third_login":
                if (store != null && store.user != null) {
                    // Saves the platform that succeeded, for example 1 after a QQ login, under
                    // "login_with_platform".
                    SharedPrefsUtils.putDefaultInt(getContext(), "login_with_platform", loginType);
                    // A complete profile finishes the host with a result; otherwise the returned
                    // user is passed on to profile completion.
                    if (UserManager.getInstance().isInfoComplete(store.user) && activity != null) {
                        activity.finishWithResult();
                        onBackPressed();
                    } else {
                        ((LoginRegisterActivity) getActivity()).startCompleteInfo(store.user);
                    }

                }
                break;
            case "third_login_register_no_data":
                Toast.makeText(mActivity, mActivity.getString(R.string.toast_no_data_text), Toast.LENGTH_SHORT).show();
                break;
            // An error needs nothing beyond the hideLoading call above.
            case "third_login_error":
                break;
        }
    }

    /**
     * 隐藏加载弹窗
     */
    private void hideLoading() {
        if (activity != null)
            activity.dismissLoadingDialog();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        activity = null;
    }

    /**
     * Holds the fragment weakly, so a queued message does not keep it alive, and does nothing once
     * it has been collected. Built in onViewCreated with the default constructor, it uses the
     * Looper of that thread.
     */
    public static final class LoginHandler extends Handler {

        private WeakReference<LoginFragment> fragmentRef;

        public LoginHandler(LoginFragment fragment) {
            super();
            fragmentRef = new WeakReference<LoginFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (fragmentRef.get() == null) {
                return;
            }

            LoginFragment fragment = fragmentRef.get();
            // loginType is read when the message is handled, not when it is posted. QQ and Weibo
            // leave their callback and helper objects on the host activity. Weixin only sends an
            // auth request. Xiaomi hands the returned future to XiaomiAuthTask. 0 and other values
            // do nothing.
            switch (fragment.loginType) {
                case 1:
                    fragment.activity.socialCallback = fragment.new QqLoginListener();
                    fragment.activity.socialHelper = SocialAuthShare.createQqTencent(fragment.mActivity);
                    SocialAuthShare.loginQq(fragment.activity.socialHelper, fragment.activity, fragment.activity.socialCallback);
                    break;
                case 2:
                    fragment.activity.activityResultListener = SocialAuthShare.createWeiboApi(fragment.mActivity);
                    SocialAuthShare.loginWeibo(fragment.activity.activityResultListener, fragment.new WeiboLoginListener());
                    break;
                case 3:
                    SocialAuthShare.initWechat(fragment.mActivity);
                    SocialAuthShare.sendWechatAuth();
                    break;
                case 4:
                    XiaomiOAuthFuture<XiaomiOAuthResults> future = SocialAuthShare.loginXiaomi(fragment.getActivity());
                    new XiaomiAuthTask(fragment, future).execute();
                    break;
            }
        }

    }

    /**
     * The "type" parameter uses the same numbers as loginType, for example 2 for Weibo. The cast
     * holds because the map is built as an ArrayMap.
     */
    private void loginWithToken(int loginPlatform, String accessToken, String openId) {
        Map<String, String> urlParams = new ArrayMap<String, String>();
        urlParams.put("access_token", accessToken);
        urlParams.put("openid", openId);
        urlParams.put("type", String.valueOf(loginPlatform));
        presenter.login((ArrayMap) urlParams);
    }

    /**
     * An inner class, so the handler creates it with fragment.new. A result missing "access_token"
     * or "openid" throws JSONException, which clears the loading dialog instead of logging in.
     */
    final class QqLoginListener implements ResultCallback {

        @Override
        public void onComplete(Object arg0) {
            try {
                // With no host activity, a completed QQ auth is ignored.
                if (getLoginActivity() != null) {
                    getLoginActivity().showLoadingDialog(R.string.logining_text);
                    JSONObject json = (JSONObject) arg0;
                    String token = json.getString("access_token");
                    String openId = json.getString("openid");
                    loginWithToken(1, token, openId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                hideLoading();
            }
        }

        @Override
        public void onCancel() {
            hideLoading();
        }

        @Override
        public void onError(ShareError error) {
            hideLoading();
        }
    }

    final class WeiboLoginListener implements WeiboAuthCallback {

        @Override
        public void onComplete(Bundle values) {
            WeiboToken token = WeiboToken.parse(values);
            // Login goes ahead only with a valid session and a live host; every other path,
            // including cancel and failure, just hides the loading dialog.
            if (token.isSessionValid() && getLoginActivity() != null) {
                getLoginActivity().showLoadingDialog(R.string.logining_text);
                // 使用token和openid登录
                loginWithToken(2, token.accessToken, token.openId);
            } else {
                String code = values.getString("code", "");
                hideLoading();
            }
        }

        @Override
        public void onCancel() {
            hideLoading();
        }

        @Override
        public void onFailure() {
            hideLoading();
        }
    }

    private LoginRegisterActivity getLoginActivity() {
        return this.activity;
    }

    /**
     * Static forms of the private helpers, for classes outside this fragment. setLoginType must be
     * called before the handler handles its message, because handleMessage reads the field at that
     * moment.
     */
    public static LoginRegisterActivity getLoginActivity(LoginFragment fragment) {
        return fragment.activity;
    }

    public static LoginHandler getHandler(LoginFragment fragment) {
        return fragment.handler;
    }

    public static void setLoginType(LoginFragment fragment, int loginType) {
        fragment.loginType = loginType;
    }

    public static void hideLoadingFrom(LoginFragment fragment) {
        fragment.hideLoading();
    }

    public static void loginWithToken(LoginFragment fragment, int loginPlatform, String accessToken, String openId) {
        fragment.loginWithToken(loginPlatform, accessToken, openId);
    }
}
