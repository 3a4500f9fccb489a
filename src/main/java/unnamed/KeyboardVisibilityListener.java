/*
 * Detects the soft keyboard opening and closing by comparing the root view's height with the
 * visible window frame on every global layout pass, and reports each change of state once through
 * the public listener field.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private View rootView;
    private boolean keyboardShown;

    public KeyboardListener listener;

    public KeyboardVisibilityListener(View rootView) {
        this.rootView = rootView;
        // Registers itself at construction; the listener can be assigned afterwards, and layout
        // passes before that still update keyboardShown without notifying anyone.
        this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public final void onGlobalLayout() {
        int displayHeight;
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);

        int navigation_bar_height = 0;
        Resources resources = rootView.getContext().getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            navigation_bar_height = resources.getDimensionPixelSize(resourceId);
        }

        // height of the root view not covered by the visible window frame
        displayHeight = rootView.getRootView().getHeight() - (rect.bottom - rect.top);
        // The threshold is the navigation bar height plus 100 px. With a 2000 px root, a 1200 px
        // visible frame and a 130 px bar, the hidden height 800 exceeds 230, so shown fires; only
        // a later value below 230 hides it, and exactly 230 changes nothing.
        if (!keyboardShown && displayHeight > navigation_bar_height + 100) {
            keyboardShown = true;
            if(listener != null) {
                listener.onKeyboardShown();
            }
        } else if (keyboardShown && displayHeight < navigation_bar_height + 100) {
            keyboardShown = false;
            if(listener != null) {
                listener.onKeyboardHidden();
            }
        }
    }

    public interface KeyboardListener {
        void onKeyboardShown();
        void onKeyboardHidden();
    }
}
