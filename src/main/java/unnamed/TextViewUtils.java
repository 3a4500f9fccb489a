package unnamed;

import android.view.View;

/**
 * View helpers of the player views.
 */
public final class TextViewUtils {

    /** VISIBLE or GONE; a null view is ignored. */
    public static void setViewVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
