/*
 * Wraps Glide request chains for the app's image views, each tied to the given context's
 * lifecycle. Avatars are cropped by CircleTransformation. Feed covers choose between caching the
 * downloaded source and caching the resized result. loadBitmapSync blocks until it has a full-size
 * bitmap. size lets callers pass 0 for an unknown dimension.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.target.Target;

/**
 * The app's image-loading helpers, on Glide.
 */
public final class ImageLoader2 {

    private ImageLoader2() {
    }

    public static void loadCircleImage(Context context, String url, ImageView view) {
        Glide.with(context).load(url).dontAnimate().transform(new CircleTransformation(context)).into(view);
    }

    /** Circle-cropped image; the placeholder shows while loading, on failure and for an empty url. */
    public static void loadCircleImageWithPlaceholder(Context context, String url, ImageView view, int placeholderRes) {
        if (TextUtils.isEmpty(url)) {
            // Clearing first cancels any request still running for this view. Without it, a
            // recycled view's older load could later overwrite the placeholder.
            Glide.clear(view);
            view.setImageResource(placeholderRes);
            return;
        }
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes).dontAnimate()
                .transform(new CircleTransformation(context)).into(view);
    }

    public static void loadUserBackground(Context context, String url, ImageView view, int defaultRes) {
        Glide.with(context).load(url).placeholder(defaultRes).error(defaultRes).centerCrop().dontAnimate().into(view);
    }

    /** Feed cover kept on disk as downloaded, shown at the given size. */
    public static void loadSourceImage(Context context, String url, ImageView view, Drawable placeholder,
                                       int width, int height) {
        // SOURCE caches the original download, so one disk entry serves any later size of the same
        // URL.
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(placeholder)
                .override(size(width), size(height)).centerCrop().dontAnimate().into(view);
    }

    /** Feed cover kept on disk at the shown size. */
    public static void loadSizedImage(Context context, String url, ImageView view, Drawable placeholder,
                                      int width, int height) {
        // RESULT caches only the transformed, resized image, so each different size is stored as a
        // separate disk entry.
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(placeholder)
                .override(size(width), size(height)).centerCrop().dontAnimate().into(view);
    }

    public static void loadUriImage(Context context, Uri uri, ImageView view, int placeholderRes) {
        Glide.with(context).load(uri).placeholder(placeholderRes).error(placeholderRes).centerCrop().dontAnimate().into(view);
    }

    /** Loads a bitmap and waits for it; call off the main thread. Null when it cannot be had. */
    public static Bitmap loadBitmapSync(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            // get() blocks until the load ends and throws on failure or interruption. The catch
            // turns every such case into null.
            return Glide.with(context).load(url).asBitmap().into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
        } catch (Exception e) {
            return null;
        }
    }

    public static void clearMemoryCache(Context context) {
        Glide.get(context).clearMemory();
    }

    private static int size(int px) {
        // A value of 0 or -1 becomes SIZE_ORIGINAL, so that dimension is loaded at the image's own
        // size.
        return px > 0 ? px : Target.SIZE_ORIGINAL;
    }

    /** Crops the bitmap to the largest centred circle. */
    static final class CircleTransformation extends BitmapTransformation {
        CircleTransformation(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // The circle's square is as wide as the shorter edge. For example, a 300x200 bitmap
            // gives size 200, x 50 and y 0.
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            int x = (toTransform.getWidth() - size) / 2;
            int y = (toTransform.getHeight() - size) / 2;
            // A bitmap of this size is taken from Glide's pool when one is available, and a new
            // one is created otherwise.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            if (x != 0 || y != 0) {
                Matrix matrix = new Matrix();
                // Shifting the shader by the crop offset centres the source on the circle. With x
                // = 50, source column 50 lands at canvas x 0.
                matrix.setTranslate(-x, -y);
                shader.setLocalMatrix(matrix);
            }
            paint.setShader(shader);
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide builds its cache keys from this id, so the id must stay unique to this
            // transformation.
            return "unnamed.ImageLoader2.CircleTransformation";
        }
    }
}
