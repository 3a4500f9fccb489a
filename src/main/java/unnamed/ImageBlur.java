package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Blurs a picture by shrinking it by the radius and stretching it back with filtering.
 */
public final class ImageBlur {

    private ImageBlur() {
    }

    /**
     * Returns the blurred picture; with canReuseInBitmap the source itself (when mutable) is
     * painted over and returned. A null source or a radius below 2 gives the source back.
     */
    public static Bitmap blur(Bitmap source, int radius, boolean canReuseInBitmap) {
        if (source == null || radius < 2) {
            return source;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, width / radius), Math.max(1, height / radius), true);
        Bitmap blurred = Bitmap.createScaledBitmap(small, width, height, true);
        if (small != source && small != blurred) {
            small.recycle();
        }
        if (canReuseInBitmap && source.isMutable()) {
            new Canvas(source).drawBitmap(blurred, 0, 0, null);
            blurred.recycle();
            return source;
        }
        return blurred;
    }
}
