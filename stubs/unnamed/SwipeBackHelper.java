// Stand-in for the swipe-back library's helper (SwipeBackHelper: attach, onPostCreate, detach, holder lookup).
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.WeakHashMap;

public final class SwipeBackHelper {
    private static final WeakHashMap<Activity, SwipeBackLayoutHolder> HOLDERS = new WeakHashMap<>();

    private SwipeBackHelper() {
    }

    public static void attach(Activity activity) {
        if (!HOLDERS.containsKey(activity)) {
            HOLDERS.put(activity, new SwipeBackLayoutHolder(activity));
        }
    }

    /** Moves the window content into the swipe layout once the content view is set. */
    public static void onPostCreate(Activity activity) {
        SwipeBackLayoutHolder holder = getLayoutHolder(activity);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (holder.swipeLayout.getParent() != null || decor.getChildCount() == 0) {
            return;
        }
        View content = decor.getChildAt(0);
        decor.removeView(content);
        holder.swipeLayout.addView(content);
        decor.addView(holder.swipeLayout);
    }

    public static void detach(Activity activity) {
        HOLDERS.remove(activity);
    }

    /**
     * An activity that was never attached is attached here on lookup, while the library's page
     * lookup throws instead.
     */
    public static SwipeBackLayoutHolder getLayoutHolder(Activity activity) {
        attach(activity);
        return HOLDERS.get(activity);
    }

    public static SwipeBackLayoutHolder getHolder(Activity activity) {
        return getLayoutHolder(activity);
    }
}
