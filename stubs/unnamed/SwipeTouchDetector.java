// Stand-in for the swipe-back library's touch hook that activities feed from dispatchTouchEvent;
// it tracks no gesture.
package unnamed;

import android.view.MotionEvent;

public class SwipeTouchDetector {
    public void handleTouch(MotionEvent event) {
    }
}
