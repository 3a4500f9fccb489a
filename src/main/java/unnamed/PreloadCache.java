/*
 * Starts Glide preloads by URL and keeps each pending Target in a map. PreloadCallback removes the
 * URL when its load finishes, fails or is cleared.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.util.HashMap;
import java.util.Map;

public final class PreloadCache {
	private Map<String, Target> preloadTargets = new HashMap<String, Target>();

	public Target removeTarget(String url) {
		// An empty or null URL returns null without touching the map.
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
		Target imgTarget = Glide.with(context).load(url).into(new PreloadCallback(this, url));
		if (!TextUtils.isEmpty(url) && imgTarget != null && !preloadTargets.containsKey(url))
			preloadTargets.put(url, imgTarget);
	}
}
