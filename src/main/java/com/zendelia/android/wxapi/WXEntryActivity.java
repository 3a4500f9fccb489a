/*
 * Receives WeChat callbacks for both login and sharing. Each incoming intent goes to the WeChat
 * API, which calls onReq or onResp; onResp rebuilds the response from the current intent's extras
 * and, on success, treats an auth code as a login and its absence as a completed share. A login
 * exchanges the code for an access token through WxAccessTokenCallback, and thirdBind, thirdLogin,
 * startCompleteActivity and finishActivity are public entry points for the later steps. The public
 * mIsCompleteInfoClose flag makes the activity close the next time it resumes.
 */
package com.zendelia.android.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.widget.Toast;

import com.zendelia.android.R;
import com.zendelia.android.base.activity.AppActivity;
import com.zendelia.android.biz.login.model.User;
import com.zendelia.android.biz.login.service.LoginApiService;
import com.zendelia.android.biz.login.ui.CompleteInfoActivity;
import com.zendelia.android.biz.share.ui.ShareView;

import unnamed.SocialAuthShare;
import unnamed.WxAccessTokenCallback;
import unnamed.BindWeChatCallback;
import unnamed.LoginResultCallback;
import unnamed.WxRequest;
import unnamed.WxResponse;
import unnamed.WxEventHandler;
import unnamed.WxAuth;
import org.greenrobot.eventbus.EventBus;
import unnamed.ShareSuccessEvent;
import unnamed.RetrofitFactory;

/**
 * Wechat entry
 */
public class WXEntryActivity extends AppActivity implements WxEventHandler {
    private Bundle   bundle;
		/**
		 * Reset to false in onCreate; once another caller sets it, onResume finishes the activity.
		 */
		public boolean   mIsCompleteInfoClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsCompleteInfoClose = false;
				// Skipped when the WeChat API object is not set, which leaves the activity open
				// with nothing handled.
				if (SocialAuthShare.wechatApi != null) {
					SocialAuthShare.wechatApi.handleIntent(getIntent(), this);
				}
    }

		@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent matters because onResp reads its response from getIntent() rather
        // than from its argument.
        setIntent(intent);
				SocialAuthShare.wechatApi.handleIntent(intent, this);
    }

		@Override
		public void onReq(WxRequest baseReq) {
			finish();
		}

		@Override
		public void onResp(WxResponse baseResp) {
			bundle = getIntent().getExtras();
			WxAuth.Resp resp = new WxAuth.Resp(bundle);
			// Every non-zero code, including -4 and -2, just finishes the activity.
			switch (resp.errCode) {
				case 0:
					// an auth code means login, otherwise it was a share
					String code = resp.code;
					if (code != null) {
						getToken(code);
					} else {
						handleShare();
					}
					break;
				case -4:
					finish();
					break;
				case -2:
					finish();
					break;
				default:
					finish();
					break;
			}
		}

		private void handleShare() {
			// Shows a toast, reports the shared video and posts a ShareSuccessEvent on the default
			// EventBus before closing.
			Toast.makeText(this, getString(R.string.share_success), Toast.LENGTH_SHORT).show();
			ShareView.reportShareVideo();
			EventBus.getDefault().post(new ShareSuccessEvent());
			finish();
		}

		@Override
		protected void onResume() {
			super.onResume();

			if (mIsCompleteInfoClose) {
				finish();

			}
		}

		private void getToken(String code) {
			if (code != null) {
				RetrofitFactory.getInstance();
				// The token request runs asynchronously, so the activity stays open until
				// WxAccessTokenCallback acts on the reply.
				RetrofitFactory.createServiceForUrl("https://api.weixin.qq.com/", LoginApiService.class)
						.getWxToken("https://api.weixin.qq.com/sns/oauth2/access_token",
								"YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", code,
								"authorization_code")
						.enqueue(new WxAccessTokenCallback(this));
			}
		}

		public void thirdBind(ArrayMap params) {
			RetrofitFactory.getInstance();
			RetrofitFactory.createService(LoginApiService.class).thirdBindV2(params)
					.enqueue(new BindWeChatCallback(this));
		}

		public void thirdLogin(ArrayMap params) {
			RetrofitFactory.getInstance();
			RetrofitFactory.createService(LoginApiService.class).login(params)
					.enqueue(new LoginResultCallback(this));
		}

		public void startCompleteActivity(User user) {
			Intent intent = new Intent(this, CompleteInfoActivity.class);
			Bundle bundle = new Bundle();
			// The user is passed under the "user" key as a Parcelable.
			bundle.putParcelable("user", user);
			intent.putExtras(bundle);
			startActivity(intent);
		}

		public void finishActivity() {
			// Sets result code 1 with the current intent before closing.
			setResult(1, getIntent());
			finish();
		}

		@Override
    protected void onDestroy() {
            super.onDestroy();

    }
}
