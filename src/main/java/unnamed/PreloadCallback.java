package unnamed;

import android.graphics.drawable.Drawable;

final class PreloadCallback extends SimpleImageTarget {
	final PreloadCache owner;
	final String key;

	PreloadCallback(PreloadCache owner, String key) {
		this.owner = owner;
		this.key = key;
	}

	@Override
	public final void onResourceReady(Object resource, ImageTransition transition) {
		owner.removeTarget(key);
	}

	@Override
	public final void onLoadCleared(Drawable errorDrawable) {
		super.onLoadCleared(errorDrawable);
		owner.removeTarget(key);
	}

	@Override
	public final void onLoadFailed(Exception e, Drawable errorDrawable) {
		super.onLoadFailed(e, errorDrawable);
		owner.removeTarget(key);
	}
}
