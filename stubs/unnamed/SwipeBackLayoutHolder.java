// Stand-in for the swipe-back library's per-activity page (its layout and the activity it belongs to).
package unnamed;

import android.app.Activity;

public class SwipeBackLayoutHolder {
    public final Activity layoutView;
    public final SwipeBackLayout swipeLayout;

    public SwipeBackLayoutHolder(Activity activity) {
        layoutView = activity;
        swipeLayout = new SwipeBackLayout(activity);
    }
}
