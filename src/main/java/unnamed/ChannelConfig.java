package unnamed;

import android.content.Context;

public abstract interface ChannelConfig {
	public abstract String getChannelId(Context context);

	/**
	 *
	 * @param context          应用的上下文
	 * @param defaultKey       默认填充的key
	 * @return AppKey
	 */
	public abstract String getAppKey(Context context, String defaultKey);

}
