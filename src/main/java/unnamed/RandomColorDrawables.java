/*
 * Hands out solid ColorDrawables, either for a given color string or picked at random from a fixed
 * palette. The palette drawables are built once into a static list, and the same instances are
 * returned on later calls.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class RandomColorDrawables {

    private final static String TAG = RandomColorDrawables.class.getSimpleName();

    final static String COLORS[] = { //
        "#F44336", "#E66A5A", "#F7D387", //
        "#B4D562", "#84BD65", "#8694C7", //
        "#6162B5", "#BBBDB8", "#839C94", //
        "#C5C55A", "#6162B5", "#FF7331"
    };
    static List<Drawable> cachedDrawables;// 随机颜色图片缓存容器

    private static Drawable getDrawableAt(int position) {
        if(cachedDrawables == null || cachedDrawables.size() == 0) {
            cachedDrawables = new ArrayList<Drawable>(COLORS.length);
            for(int i = 0; i < COLORS.length; i++) {
                int color = Color.parseColor(COLORS[i]);
                ColorDrawable drawable = new ColorDrawable(color);
                cachedDrawables.add(drawable);
            }
        }
        // Example: position 99 gives 99 % 12 = 3, the fourth entry. Across positions 0 to 99,
        // entries 0 to 3 are hit nine times and the rest eight.
        return cachedDrawables.get(position % COLORS.length);
    }

    public static Drawable getRandomDrawable() {
        int position = (int) (Math.random() * 100);
        new StringBuilder("position : ").append(position);
        return getDrawableAt(position);
    }

    public static ColorDrawable getColorDrawable(String color) {
        // Null or empty falls back to a random palette drawable. Any other string goes to
        // Color.parseColor, which throws IllegalArgumentException for an unknown color.
        if(color == null || color.length() == 0)
            return (ColorDrawable) getRandomDrawable();
        return new ColorDrawable(Color.parseColor(color));
    }
}
