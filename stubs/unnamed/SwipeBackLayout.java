// Stand-in for the swipe-back library's layout: dragging from the left edge slides the page and finishes the activity.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    private final Activity activity;
    private final int touchSlop;
    private float edgeFraction = 0.1f;
    private boolean disallowIntercept;
    private boolean dragging;
    private float downX;
    private float downY;
    private VelocityTracker velocityTracker;

    public SwipeBackLayout(Activity activity) {
        super(activity);
        this.activity = activity;
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    public void setDisallowInterceptTouchEvent(boolean disallow) {
        disallowIntercept = disallow;
    }

    /** A higher sensitivity widens the edge strip where a swipe may start. */
    public void setSensitivity(Context context, float sensitivity) {
        edgeFraction = Math.max(0.02f, Math.min(1f, sensitivity * 0.2f));
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (disallowIntercept || content() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (downX <= getWidth() * edgeFraction && dx > touchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (!dragging || content == null) {
            return super.onTouchEvent(ev);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(Math.max(0, ev.getX() - downX));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                boolean finish = ev.getActionMasked() == MotionEvent.ACTION_UP
                        && (content.getTranslationX() > getWidth() / 3f || velocityTracker.getXVelocity() > 2000);
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                if (finish) {
                    // The page jumps off screen and the activity finishes at once, while the
                    // library animates the slide out first.
                    content.setTranslationX(getWidth());
                    activity.finish();
                } else {
                    content.setTranslationX(0);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
