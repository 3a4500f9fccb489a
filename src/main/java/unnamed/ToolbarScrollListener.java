/*
 * Runs before each draw of the list to keep a header view pinned and to fade the activity's title
 * bar as the first row scrolls away. The constructor registers it on the list's ViewTreeObserver.
 * The first pass caches the header's starting window Y and a scroll range of one third of the list
 * width. The header is shifted with offsetTopAndBottom so it never sits above that starting Y. The
 * alpha picks the title style and sets a lazily created white ColorDrawable behind the social
 * layout.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;

import com.zendelia.android.R;
import com.zendelia.android.biz.video.ui.VideoPlayActivity;

public final class ToolbarScrollListener implements ViewTreeObserver.OnPreDrawListener {

    private VideoPlayActivity activity;
    public ListView listView;
    private View headerView;
    private int[] location = new int[2];
    /**
     * A value of -1 marks a field as not yet measured. For lastAlpha it also makes sure the first
     * computed alpha is always applied.
     */
    private int scrollRange = -1;
    private int initialY = -1;
    private int lastTop = -1;
    private int lastOffset = -1;
    private float lastAlpha = -1;

    public ToolbarScrollListener(VideoPlayActivity activity, ListView listView, View headerView) {
        this.activity = activity;
        this.listView = listView;
        this.headerView = headerView;
        this.listView.getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    public final boolean onPreDraw() {
        int top;
        float alpha;
        int offset;
        if (initialY == -1) {
            headerView.getLocationInWindow(location);
            initialY = location[1];
        }
        // Example: a 1080-pixel-wide list gives a range of 360 pixels.
        if (scrollRange == -1) {
            scrollRange = listView.getWidth() / 3;
        }
        if (listView.getChildCount() == 0) {
            top = initialY;
            alpha = 1.0F;
            offset = getWindowY(headerView);
        } else if (listView.getFirstVisiblePosition() > 0) {
            top = initialY;
            alpha = 1.0F;
            offset = getWindowY(headerView);
        } else {
            View firstChild = listView.getChildAt(0);
            int firstOffset = getWindowY(firstChild);
            // top is the first row's bottom edge in window coordinates; the header follows it
            // while it is below the starting Y.
            top = firstOffset + firstChild.getHeight();
            offset = getWindowY(headerView);
            int fromScroll = Math.abs(firstChild.getTop());
            // the first 50 pixels of scrolling leave the toolbar transparent
            fromScroll = fromScroll >= 50 ? fromScroll - 50 : 0;
            // Alpha moves in steps of tenths. With a range of 360 and the first row scrolled 230
            // pixels, 180/360 gives 5, so alpha is 0.5. From 410 pixels on it clamps at 1.
            float aftTmp = (int) (10 * (((float) fromScroll) / scrollRange));
            alpha = Math.max(0, Math.min(1, aftTmp / 10));
        }
        // Moves the header by the gap between its current Y and max(top, initialY). The shift is
        // skipped when neither input changed since the last frame.
        if (lastTop != top || lastOffset != offset) {
            lastTop = top;
            lastOffset = Math.max(top, initialY);
            headerView.offsetTopAndBottom(lastOffset - offset);
        }
        if (lastAlpha != alpha) {
            lastAlpha = alpha;
            if (activity.titleWhite) {
                // Below 0.8 the background is still mostly see-through, so the white title style
                // is used; from 0.8 upward the black one is used.
                if (alpha < 0.8F) {
                    activity.socialLayout.setTitleStype("type_white", true);
                } else {
                    activity.socialLayout.setTitleStype("type_black", true);
                }
                if (activity.placeholder == null) {
                    activity.placeholder = new ColorDrawable(ContextCompat.getColor(activity, R.color.color_white));
                    activity.socialLayout.setBackground(activity.placeholder);
                }

                // Maps alpha 0 to 1 onto the drawable's 0 to 255 range; for example, 0.5 gives
                // 127.
                int value = (int) (255 * alpha);
                activity.placeholder.setAlpha(value);
            }
        }
        // Returning true lets the draw go ahead.
        return true;
    }

    private int getWindowY(View view) {
        view.getLocationInWindow(location);
        return location[1];
    }

}
