/*
 * Supplies channel settings: the channel id comes from ChannelUtil, and the app key is a fixed
 * string that ignores defaultAppKey.
 */
package com.zendelia.android.statistics.v1;

import android.content.Context;

import unnamed.ChannelUtil;
import unnamed.ChannelConfig;

public class StatisticConfigV1 implements ChannelConfig  {
	@Override public String getChannelId(Context context) {
		return ChannelUtil.getChannel(context);
	}

	@Override public String getAppKey(Context context, String defaultAppKey) {
		return "YOUR_APP_KEY";
	}
}
