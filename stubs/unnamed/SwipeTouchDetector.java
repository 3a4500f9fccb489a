// Stand-in for the swipe-back library's touch hook that activities feed from dispatchTouchEvent.
package unnamed;

import android.view.MotionEvent;

public class SwipeTouchDetector {
    private boolean touching;
    private float downX;

    /** Records whether a finger is down and where the gesture began. */
    public void handleTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                downX = event.getRawX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
            default:
                break;
        }
    }

    public boolean isTouching() {
        return touching;
    }

    public float getDownX() {
        return downX;
    }
}
