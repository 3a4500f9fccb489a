/*
 * Shares a link with a title and image to QQ or Qzone, chosen by the launching intent's action,
 * then waits for the result to come back through onActivityResult. onCreate reads the intent
 * extras, builds a parameter bundle and hands it to a share helper along with the shared
 * QQShareCallback, which later also receives the result data. A cancelled result ends the activity
 * after a one second delay posted on the handler. Static accessors expose the private share API
 * and the delayed finish to code outside the class.
 */
package com.zendelia.android.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.zendelia.android.base.activity.AppActivity;

import java.util.ArrayList;

import unnamed.VideoDataSource;
import unnamed.EventBus;
import unnamed.QQShareCallback;
import unnamed.FinishActivityTask;
import unnamed.QQResultHandler;
import unnamed.QQShareHelper;
import unnamed.QzoneShareHelper;
import unnamed.LogUtils;
import unnamed.OpenSdkLog;
import unnamed.ResultCallback;
import unnamed.ActivityResultDispatcher;

public class QQShareActivity extends AppActivity {
	private ResultCallback   listener  = new QQShareCallback(this);
	private VideoDataSource shareApi;
	private EventBus sdkHelper;
	/**
	 * Built with the no-argument constructor, so posted tasks run on the looper of the thread that
	 * creates the activity.
	 */
	private Handler   handler = new Handler();

	private String    description;

	private ActivityResultDispatcher tencent;

	public static VideoDataSource getShareApi(QQShareActivity self) {
		return self.shareApi;
	}

	public static void scheduleFinish(QQShareActivity self) {
		self.finishDelayed();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.tencent = ActivityResultDispatcher.createInstance("YOUR_QQ_APP_ID", this);
		Intent intent = getIntent();
		String targetUrl = intent.getStringExtra("url");
		String title = intent.getStringExtra("title");
		description = intent.getStringExtra("description");
		String imageUrl = intent.getStringExtra("image");
		String action = intent.getAction();
		sdkHelper = EventBus.getInstance();
		shareApi = new VideoDataSource(sdkHelper);
		// Any other action, including a missing one, takes the Qzone branch.
		if ("share_qq".equals(action)) {
			ResultCallback listener = this.listener;
			// With a missing title, URL or image the share is skipped and the activity stays open.
			if (title == null || targetUrl == null || imageUrl == null) {
				LogUtils.error("QQ SHARE", "lack of data!");
				return;
			}
			Bundle params = new Bundle();
			params.putString("title", title);
			params.putString("targetUrl", targetUrl);
			params.putString("imageUrl", imageUrl);
			// A null or empty description adds no summary key.
			if (!TextUtils.isEmpty(description)) {
				params.putString("summary", description);
			}
			OpenSdkLog.info("openSDK_LOG.Tencent", "shareToQQ()");
			QQShareHelper helper = new QQShareHelper(this.tencent.auth.token);
			helper.share(this, params, listener);
		} else {
			ResultCallback listener = this.listener;
			if (title == null || targetUrl == null || imageUrl == null) {
				LogUtils.error("QQZone SHARE", "lack of data!");
				return;
			}
			Bundle params = new Bundle();
			// Qzone takes its image as a list, so the single image URL is wrapped in a one-element
			// list below.
			params.putInt("req_type", 1);
			params.putString("title", title);
			params.putString("targetUrl", targetUrl);
			ArrayList<String> imageUrlList = new ArrayList<>();
			imageUrlList.add(imageUrl);
			params.putStringArrayList("imageUrl", imageUrlList);
			params.putInt("cflag", 1);
			OpenSdkLog.info("openSDK_LOG.Tencent", "shareToQzone()");
			QzoneShareHelper helper = new QzoneShareHelper(this.tencent.auth.token);
			helper.share(this, params, listener);
		}
	}

	private void finishDelayed() {
		// Waits 1000 ms before running FinishActivityTask with this activity.
		handler.postDelayed(new FinishActivityTask(this), 1000);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtils.debug("'QQSahreActivity : ",
				" , requestCode = " + requestCode + " , resultCode = " + resultCode);
		// Only these two request codes are handled; results for any other code are ignored.
		if (requestCode != 10103 && requestCode != 10104) {
			return;
		}
		if (resultCode == RESULT_OK) {
			ResultCallback listener = this.listener;
			OpenSdkLog.info("openSDK_LOG.Tencent",
					"handleResultData() data = null ? " + (data == null) + ", listener = null ? "
							+ (listener == null));
			QQResultHandler.getInstance();
			QQResultHandler.handleResultData(data, listener);
		} else if (resultCode == RESULT_CANCELED) {
			finishDelayed();
		}
	}
}
