package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class PreloadCache {
	private Map<String, ImageTarget> preloadTargets = new HashMap<String, ImageTarget>();

	public ImageTarget removeTarget(String url) {
		if (TextUtils.isEmpty(url))
			return null;
		try {
			return preloadTargets.remove(url);
		} finally {
			new StringBuilder("mPreLoadingTargets.size()=").append(preloadTargets.size());
		}
	}

	public void preload(Context context, String url) {
		if (!TextUtils.isEmpty(url) && preloadTargets.containsKey(url))
			return;
		ImageTarget imgTarget = ImageLoader.with(context).load(url).into(new PreloadCallback(this, url));
		if (!TextUtils.isEmpty(url) && imgTarget != null && !preloadTargets.containsKey(url))
			preloadTargets.put(url, imgTarget);
	}
}
