/*
 * Shows whether the current user's QQ, WeChat, Weibo and Xiaomi accounts are bound, and starts
 * binding or unbinding when a row is clicked. Each constructor sets up a dispatcher, a LoginStore
 * and a LoginPresenter, then inflates the layout and attaches one click listener to all four rows.
 * onBindClicked reads bindType (1 QQ, 2 Weibo, 3 WeChat, 4 Xiaomi). For an unbound account it
 * starts that platform's login, whose callback sends a bind request; for a bound account it sends
 * an unbind request at once. Results arrive as LoginStore events in OnStoreChane, which dismisses
 * the host's loading dialog and redraws the labels with setDate.
 */
package com.zendelia.android.biz.personal.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendelia.android.R;
import com.zendelia.android.base.activity.BaseActivity;
import com.zendelia.android.biz.login.model.User;
import com.zendelia.android.biz.wallet.ui.BindWeiXinActivity;
import com.xiaomi.account.openauth.XiaomiOAuthFuture;
import com.xiaomi.account.openauth.XiaomiOAuthResults;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.EventBus;
import unnamed.LoginPresenter;
import unnamed.LoginStore;
import unnamed.ResultCallback;
import unnamed.ContactUtils;
import unnamed.ShareError;
import unnamed.SocialAuthShare;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ThirdBindClickListener;
import unnamed.UserManager;
import unnamed.WeiboAccessToken;
import unnamed.WeiboAuthCallback;
import unnamed.XiaomiOAuthTask;

public class ThirdBindView extends LinearLayout {

    /**
     * Sent as the bind parameter: 0 goes out when an account is already bound (see onBindClicked),
     * and 1 goes out from the login callbacks when it is not.
     */
    private final int bindStatusUnbound = 0;
    private final int bindStatusBound = 1;

    @BindView(R.id.layout_qq)
    RelativeLayout mLayoutQq;
    @BindView(R.id.layout_wechat)
    RelativeLayout mLayoutWechat;
    @BindView(R.id.layout_weibo)
    RelativeLayout mLayoutWeibo;
    @BindView(R.id.layout_xiaomi)
    RelativeLayout mLayoutXiaomi;
    @BindView(R.id.bind_qq)
    TextView mBindQq;
    @BindView(R.id.bind_wechat)
    TextView mBindWechat;
    @BindView(R.id.bind_weibo)
    TextView mBindWeibo;
    @BindView(R.id.bind_xiaomi)
    TextView mBindXiaomi;
    @BindView(R.id.line_wechat)
    View mLineWechat;

    /**
     * At most one of these two is set in initViews, depending on the host activity; the other
     * stays null.
     */
    private UserInfoActivity userInfoActivity;
    private BindWeiXinActivity bindWeiXinActivity;
    /**
     * Because this is static, the last parsed Weibo token is shared by every instance of this
     * view.
     */
    private static WeiboAccessToken weiboToken;
    private View.OnClickListener clickListener = new ThirdBindClickListener(this);

    /**
     * Chooses the platform in onBindClicked; it is public and is never assigned inside this class.
     */
    public int bindType;
    EventBus accountManager;
    /**
     * OnStoreChane drops events whose validStore check fails against this instance.
     */
    LoginStore bindStore;
    private LoginPresenter bindRequester;

    /**
     * Every constructor runs initServices before initViews, so the presenter and store exist
     * before a click can reach them.
     */
    public ThirdBindView(Context context) {
        super(context);
        initServices();
        initViews();
    }

    public ThirdBindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initServices();
        initViews();

    }

    public ThirdBindView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initServices();
        initViews();
    }

    private void initServices() {
        accountManager = EventBus.getInstance();
        bindStore = new LoginStore();
        bindRequester = new LoginPresenter(accountManager);
    }

    private void initViews() {

        // getContext() must be a BaseActivity or this cast throws; only UserInfoActivity and
        // BindWeiXinActivity hosts are remembered.
        BaseActivity context = (BaseActivity) getContext();
        if (context instanceof com.zendelia.android.biz.personal.ui.UserInfoActivity) {
            userInfoActivity = (UserInfoActivity) getContext();
        } else if (context instanceof BindWeiXinActivity) {
            bindWeiXinActivity = (BindWeiXinActivity) getContext();
        }
        // Binding must follow inflation so the bound fields exist before updateWechatVisibility
        // and the listener calls below use them.
        ButterKnife.bind(this, View
                .inflate(getContext(), R.layout.personal_third_bind_view, this));

        updateWechatVisibility(UserManager.getInstance().getUser());
        mLayoutXiaomi.setOnClickListener(clickListener);
        mLayoutWechat.setOnClickListener(clickListener);
        mLayoutWeibo.setOnClickListener(clickListener);
        mLayoutQq.setOnClickListener(clickListener);

    }

    /**
     * Hides the WeChat row and its divider only when the com.tencent.mm package is not installed
     * and the user has no WeChat openid, so a bound account stays listed even without the app.
     */
    private void updateWechatVisibility(User user) {
        if (!ContactUtils.isPackageInstalled(getContext(), "com.tencent.mm")
                && AppUtils.isEmpty(user.getWxOpenid())) {
            mLayoutWechat.setVisibility(GONE);
            mLineWechat.setVisibility(GONE);
        } else {
            mLayoutWechat.setVisibility(VISIBLE);
            mLineWechat.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置绑定数据
     */
    public void setDate() {
        // Reads the user from UserManager, not from the store, and rechecks WeChat visibility
        // first. Each platform with an empty openid gets the not-bound text in color_9b9b9b;
        // otherwise it gets the bound text in default_text_dark.
        User user = UserManager.getInstance().getUser();
        Context context = getContext();

        updateWechatVisibility(user);

        if (AppUtils.isEmpty(user.getMiOpenid())) {
            mBindXiaomi.setText(context.getString(R.string.personal_no_bind_text));
            mBindXiaomi
                    .setTextColor(ContextCompat.getColor(getContext(), R.color.color_9b9b9b));
        } else {
            mBindXiaomi.setText(context.getString(R.string.personal_binded_text));
            mBindXiaomi
                    .setTextColor(ContextCompat
                            .getColor(getContext(), R.color.default_text_dark));
        }

        if (AppUtils.isEmpty(user.getWxOpenid())) {
            mBindWechat.setText(context.getString(R.string.personal_no_bind_text));
            mBindWechat
                    .setTextColor(ContextCompat.getColor(getContext(), R.color.color_9b9b9b));
        } else {
            mBindWechat.setText(context.getString(R.string.personal_binded_text));
            mBindWechat
                    .setTextColor(ContextCompat
                            .getColor(getContext(), R.color.default_text_dark));
        }

        if (AppUtils.isEmpty(user.getWeiboOpenid())) {
            mBindWeibo.setText(context.getString(R.string.personal_no_bind_text));
            mBindWeibo
                    .setTextColor(ContextCompat.getColor(getContext(), R.color.color_9b9b9b));
        } else {
            mBindWeibo.setText(context.getString(R.string.personal_binded_text));
            mBindWeibo
                    .setTextColor(ContextCompat
                            .getColor(getContext(), R.color.default_text_dark));
        }

        if (AppUtils.isEmpty(user.getQqOpenid())) {
            mBindQq.setText(context.getString(R.string.personal_no_bind_text));
            mBindQq.setTextColor(ContextCompat.getColor(getContext(), R.color.color_9b9b9b));
        } else {
            mBindQq.setText(context.getString(R.string.personal_binded_text));
            mBindQq
                    .setTextColor(ContextCompat
                            .getColor(getContext(), R.color.default_text_dark));
        }
    }

    /**
     * For an empty openid, the platform login starts and the bind request is sent later from its
     * callback. Otherwise an unbind request goes out at once with an empty token and the stored
     * openid. The QQ, Weibo and Xiaomi branches go through userInfoActivity, so they rely on a
     * UserInfoActivity host; WeChat uses whichever host was recorded. Other types do nothing.
     */
    public static void onBindClicked(ThirdBindView bindView) {
        User user = UserManager.getInstance().getUser();
        switch (bindView.bindType) {
            case 1:
                if (AppUtils.isEmpty(user.getQqOpenid())) {
                    // The QQ callback and the Tencent instance are stored on the activity, and
                    // loginQq receives both.
                    bindView.userInfoActivity.resultCallback = bindView.new QqBindListener();
                    bindView.userInfoActivity.resultDispatcher = SocialAuthShare
                            .createQqTencent(bindView.userInfoActivity);
                    SocialAuthShare
                            .loginQq(bindView.userInfoActivity.resultDispatcher,
                                    bindView.userInfoActivity,
                                    bindView.userInfoActivity.resultCallback);
                } else {
                    bindView.requestBind(bindView.bindStatusUnbound, 1, "", user.getQqOpenid());
                }
                break;
            case 2:
                if (AppUtils.isEmpty(user.getWeiboOpenid())) {
                    bindView.userInfoActivity.resultListener = SocialAuthShare
                            .createWeiboApi(bindView.userInfoActivity);
                    SocialAuthShare.loginWeibo(bindView.userInfoActivity.resultListener, bindView.new WeiboBindListener());
                } else {
                    bindView.requestBind(bindView.bindStatusUnbound, 2, "", user.getWeiboOpenid());
                }
                break;
            case 3:
                if (AppUtils.isEmpty(user.getWxOpenid())) {
                    BaseActivity context = (BaseActivity) bindView.getContext();
                    if (context instanceof com.zendelia.android.biz.personal.ui.UserInfoActivity) {
                        SocialAuthShare.initWechat((Context) bindView.userInfoActivity);
                    } else if (context instanceof BindWeiXinActivity) {
                        SocialAuthShare.initWechat((Context) bindView.bindWeiXinActivity);
                    }
                    // Only the auth request is sent here; the WeChat result is not handled in this
                    // class.
                    SocialAuthShare.sendWechatAuth();
                } else {
                    bindView.requestBind(bindView.bindStatusUnbound, 3, "", user.getWxOpenid());
                }
                break;
            case 4:
                if (AppUtils.isEmpty(user.getMiOpenid())) {
                    // The future is not read here; XiaomiOAuthTask receives it along with this
                    // view and is started with execute().
                    XiaomiOAuthFuture<XiaomiOAuthResults> future = SocialAuthShare.loginXiaomi(bindView.userInfoActivity);
                    new XiaomiOAuthTask(bindView, future).execute();
                } else {
                    bindView.requestBind(bindView.bindStatusUnbound, 4, "", user.getMiOpenid());
                }
                break;
            default:
                break;
        }

    }


    /**
     * Builds the thirdBind parameters as strings. For example, unbinding a bound Weibo account
     * sends bind=0, type=2, an empty access_token and the stored Weibo openid.
     */
    private void requestBind(int bound, int bindType, String accessToken, String openid) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("bind", String.valueOf(bound));
        params.put("type", String.valueOf(bindType));
        params.put("access_token", accessToken);
        params.put("openid", openid);
        bindRequester.thirdBind(params);
    }

    @Subscribe
    public void OnStoreChane(LoginStore.StoreChangeEvent event) {
        if (event == null) {
            return;
        }
        if (!event.validStore(bindStore)) {
            return;
        }

        BaseActivity context = (BaseActivity) getContext();
        if (context instanceof com.zendelia.android.biz.personal.ui.UserInfoActivity) {
            userInfoActivity.dismissLoadingDialog();
        } else if (context instanceof BindWeiXinActivity) {
            bindWeiXinActivity.dismissLoadingDialog();
        }

        switch (event.getOperationType()) {
            case "third_bind":
                if (bindStore != null && bindStore.user != null) {
                    setDate();
                }
                break;
            case "third_bind_error": {
                if (bindStore != null && null != bindStore.httpError) {
                    Toast
                            .makeText(getContext(), bindStore.httpError.message,
                                    Toast.LENGTH_SHORT)
                            .show();
                }
            }
            default:
                break;
        }
    }

    /**
     * Qq选择登录后相关操作
     */
    final class QqBindListener implements ResultCallback {

        /**
         * Acts only while the QQ openid is still empty, so bindState below is always 1 here. The
         * result is cast to JSONObject, and a missing access_token or openid key throws
         * JSONException, which is printed and sends no request.
         */
        @Override
        public final void onComplete(Object result) {
            try {
                if (AppUtils.isEmpty(UserManager.getInstance().getUser().getQqOpenid())) {
                    getUserInfoActivity(ThirdBindView.this)
                            .showLoadingDialog(getContext().getString(R.string.binding_text));
                    JSONObject jsonObject = (JSONObject) result;
                    String access_token = jsonObject.getString("access_token");
                    String openid = jsonObject.getString("openid");

                    int bindState = AppUtils.isEmpty(UserManager.getInstance().getUser().getQqOpenid()) ? 1 : 0;
                    requestBindFrom(ThirdBindView.this, bindState, 1, access_token, openid);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(ShareError uiError) {
            getUserInfoActivity(ThirdBindView.this).dismissLoadingDialog();
        }

        @Override
        public void onCancel() {
            getUserInfoActivity(ThirdBindView.this).dismissLoadingDialog();
        }
    }

    /**
     * 微博登录后回调
     */
    final class WeiboBindListener implements WeiboAuthCallback {

        /**
         * A valid session shows the loading dialog and sends a bind request with the token and
         * uid. bindState is 1 when no Weibo openid is stored yet and 0 otherwise. An invalid
         * session sends no request.
         */
        @Override
        public final void onComplete(Bundle values) {
            weiboToken = WeiboAccessToken.parseAccessToken(values);
            if (weiboToken.isSessionValid()) {
                getUserInfoActivity(ThirdBindView.this)
                        .showLoadingDialog(getContext().getString(R.string.binding_text));

                int bindState = AppUtils.isEmpty(UserManager.getInstance().getUser().getWeiboOpenid()) ? 1 : 0;
                requestBindFrom(ThirdBindView.this, bindState, 2, weiboToken.accessToken, weiboToken.uid);

            } else {
                String code = values.getString("code", "");
            }
        }

        @Override
        public final void onCancel() {
            getUserInfoActivity(ThirdBindView.this).dismissLoadingDialog();
        }

        @Override
        public final void onFailure() {
            getUserInfoActivity(ThirdBindView.this).dismissLoadingDialog();
        }
    }

    /**
     * Opens UnBindActivity for the given type through userInfoActivity with request code 9, so the
     * result returns to that activity's onActivityResult.
     */
    public static void openUnBind(ThirdBindView bindView, int bindType) {
        Intent intent = new Intent(bindView.userInfoActivity, UnBindActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("extra_bind_type", bindType);
        intent.putExtras(bundle);
        bindView.userInfoActivity.startActivityForResult(intent, 9);
    }

    /**
     * These static methods let the inner listeners and outside code reach the private requestBind
     * and the host fields.
     */
    public static void requestBindFrom(ThirdBindView bindView
            , int bindStatus, int thirdType
            , String accessToken, String openId) {
        bindView.requestBind(bindStatus, thirdType, accessToken, openId);
    }

    public static UserInfoActivity getUserInfoActivity(ThirdBindView bindView) {
        return bindView.userInfoActivity;
    }

    public static BindWeiXinActivity getBindWeiXinActivity(ThirdBindView bindView) {
        return bindView.bindWeiXinActivity;
    }

}
