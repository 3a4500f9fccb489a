/*
 * Shares a web page to Weibo. For the "share" action only, onCreate registers the app with the
 * share API, fills a MultiMessage with a web page object and starts WeiboShareImageTask with the
 * image URL and that object. The request is sent through the static sendShareRequest, and Weibo's
 * reply arrives in onNewIntent, which hands it to onResponse. A success reports the share for
 * ShareView.videoId and returns RESULT_OK with a share_success extra before finishing.
 */
package com.zendelia.android.wxapi;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.zendelia.android.R;
import com.zendelia.android.base.activity.AppActivity;
import com.zendelia.android.biz.share.ui.ShareView;
import com.sina.weibo.sdk.api.WebpageObject;

import java.util.UUID;

import unnamed.VideoDataSource;
import unnamed.EventBus;
import unnamed.WeiboShareImageTask;
import unnamed.MultiMessage;
import unnamed.WeiboResponse;
import unnamed.WeiboHandler;
import unnamed.WeiboShareApi;
import unnamed.WeiboShareRequest;
import unnamed.WeiboShareApiImpl;

public class WBShareActivity extends AppActivity implements WeiboHandler.Response {

	private MultiMessage multiMessage;
	private WeiboShareApi shareHandler;
	private VideoDataSource shareApi;
	private EventBus sdkHelper;
	public static MultiMessage getMultiMessage(WBShareActivity cls) {
		return cls.multiMessage;
	}
	/**
	 * Uses the current time in milliseconds as the transaction id; it needs shareHandler and
	 * multiMessage, which are set only when onCreate saw the "share" action.
	 */
	public static void sendShareRequest(WBShareActivity cls) {
		WeiboShareRequest request = new WeiboShareRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = cls.multiMessage;
		cls.shareHandler.sendRequest(cls, request);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Passes this activity as the handler, so the reply is delivered to onResponse.
		shareHandler.handleResponse(intent, this);
	}

	@Override
	public final void onResponse(WeiboResponse r) {
		// Codes 1 and 2 finish without setting a result; any other code leaves the activity open.
		switch (r.errCode){
			case 0:
				shareApi.reportShareCount(ShareView.videoId);
				Intent intent = getIntent();
				intent.putExtra("share_success",1);
				// -1 is RESULT_OK.
				setResult(-1,intent);
				// falls through to finish
			case 1:
			case 2:
				WBShareActivity.this.finish();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 0 is RESULT_CANCELED, so a cancelled child activity closes this one; other
		// codes are ignored.
		switch (resultCode)
		{
			case 0:
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if ("share".equals(intent.getAction())) {
			String targetUrl = intent.getStringExtra("url");
			String title = intent.getStringExtra("title");
			String description = intent.getStringExtra("description");
			String image = intent.getStringExtra("image");
			this.shareHandler = new WeiboShareApiImpl(this, "YOUR_WEIBO_APP_KEY", false);
			this.shareHandler.registerApp();
			this.multiMessage = new MultiMessage();
			MultiMessage message = this.multiMessage;
			WebpageObject webpageObject = new WebpageObject();
			// A random UUID with its dashes removed, giving a 32-character hex string.
			webpageObject.c = UUID.randomUUID().toString().replace("-", "");
			webpageObject.d = description;
			webpageObject.e = title;
			// The launcher icon bitmap is set here, before the image task is started.
			webpageObject.a(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
			webpageObject.a = targetUrl;
			new WeiboShareImageTask(this, image, webpageObject).execute();
			message.mediaObject = webpageObject;
		}
		// Created whatever the action, after the share setup.
		sdkHelper = EventBus.getInstance();
		shareApi = new VideoDataSource(sdkHelper);
	}
}
