/*
 * Glide target for one preload. It removes its URL from the owning PreloadCache when the load
 * succeeds, fails or is cleared, so the map holds only pending loads.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

final class PreloadCallback extends SimpleTarget<GlideDrawable> {
	final PreloadCache owner;
	final String key;

	PreloadCallback(PreloadCache owner, String key) {
		this.owner = owner;
		this.key = key;
	}

	@Override
	public final void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
		// The loaded drawable is not kept; only the map entry is dropped.
		owner.removeTarget(key);
	}

	@Override
	public final void onLoadCleared(Drawable errorDrawable) {
		// super runs first so SimpleTarget's own handling still happens before the key is removed.
		super.onLoadCleared(errorDrawable);
		owner.removeTarget(key);
	}

	@Override
	public final void onLoadFailed(Exception e, Drawable errorDrawable) {
		super.onLoadFailed(e, errorDrawable);
		owner.removeTarget(key);
	}
}
