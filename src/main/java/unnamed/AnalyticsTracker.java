/*
 * Base for an analytics backend. It holds a context and a default app key and resolves the real
 * key and channel through a ChannelConfig. Every event and page hook has an empty body, so
 * subclasses override only what they report.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

abstract class AnalyticsTracker {

	private Context context;
	private String appKey;

	AnalyticsTracker(Context context, String appKey) {
		this.context = context;
		this.appKey = appKey;
	}

	public Context getContext() {
		return this.context;
	}

	public String resolveChannelId(ChannelConfig configHandler) {
		// A null configHandler throws NullPointerException here.
		return configHandler.getChannelId(context);
	}

	public String resolveAppKey(ChannelConfig configHandler) {
		// The stored app key is passed as the default that the config may replace or return as is.
		return configHandler.getAppKey(context, appKey);
	}

	protected abstract void init(ChannelConfig configHandler);

	public void onEvent(String actionId) {
	}

	public void onEvent(String actionId, String key_1, String... key_n) {
	}

	public void onEvent(String actionId, Map<String, String> properties) {
	}

	public void onEvent(String actionId, Map<String, String> properties, int duration) {
	}

	public void onPageResume(Activity c) {
	}

	public void onPagePause(Activity c) {
	}

	/**
	 * 页面访问统计（页面起始点）
	 */
	public void onPageStart(Object object) {
	}

	/**
	 * 页面访问统计（页面结束点）
	 */
	public void onPageEnd(Object object) {
	}
}
