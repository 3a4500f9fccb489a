/*
 * Infers soft-keyboard state from the on-screen y position of a view, read on each global layout.
 * A rise of more than 100 pixels marks the keyboard open; a later drop of more than 100 while open
 * marks it closed and calls the callback. The owner resets location[1] to 0 to make the next
 * layout record a fresh baseline.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

final public class KeyboardLayoutListener
        implements ViewTreeObserver.OnGlobalLayoutListener
{
    private boolean keyboardOpen;
    KeyboardListener callback;
    View view;
    int[] location = new int[2];

    public KeyboardLayoutListener(View view)
    {
        this.view = view;
    }

    @Override
    public final void onGlobalLayout()
    {
        int lastBottom = location[1];
        view.getLocationOnScreen(location);
        int newBottom = location[1];

        // A zero previous y means no baseline yet, so this pass only records the position.
        if (lastBottom != 0)
        {
            new StringBuilder("checkInputLayout: lastBottom=").append(lastBottom).append(",newBottom=").append(newBottom);
            // E.g. y going from 1200 to 700 gives -500 and marks open; going back from 700 to 1200
            // gives +500, marks closed and calls the callback.
            int diff = newBottom - lastBottom;
            if (!keyboardOpen && diff < -100)
            {
                // 键盘被呼出
                keyboardOpen = true;
            } else if (keyboardOpen && diff > 100)
            {
                // 键盘关闭
                keyboardOpen = false;
                if (callback != null)
                    callback.onKeyboardHidden();
            }
        }
    }

    public interface KeyboardListener
    {
        void onKeyboardHidden();
    }

}
