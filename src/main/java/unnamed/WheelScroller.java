package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.widget.Scroller;

/**
 * Scroller class handles scrolling and flinging events of a wheel
 */
public final class WheelScroller {
    /**
     * Message id for justifying
     */
    private final int justifyMessage;

    /**
     * Scrolling listener
     */
    public ScrollListener listener;

    public float speed;

    /**
     * Gesture listener
     */
    private GestureDetector.SimpleOnGestureListener gestureListener;
    /**
     * Scrolling flag
     */
    boolean scrolling;
    /**
     * Last scrolled Y position
     */
    int lastScrollY;
    /**
     * Message id for scrolling
     */
    private final int scrollMessage;
    /**
     * Scrolling handler to process messages
     */
    Handler handler;
    /**
     * Gesture detector
     */
    public GestureDetector gestureDetector;
    /**
     * Scrolls the wheel
     */
    public Scroller scroller;
    /**
     * The current context
     */
    public Context context;

    /**
     * Scrolling listener interface
     */
    public interface ScrollListener {
        /**
         * Scrolling callback called when scrolling
         *
         * @param distance the moving distance
         */
        void onScroll(int distance);

        /**
         * Starting callback called when scrolling
         * starts
         */
        void onScrollStarted();

        /**
         * Finishing callback called after justifying
         */
        void onScrollFinished();

        /**
         * Justifying callback called to justify a view
         * when scrolling is over
         */
        void onJustify();
    }


    /**
     * Cancels any running scroll and restarts lastScrollY at 0, since ScrollHandler works in
     * deltas from it. A pause of 0 means 400 ms.
     */
    public void startScroll(int theUnits, int thePause) {
        this.scroller.forceFinished(true);
        this.lastScrollY = 0;
        this.scroller.startScroll(0, 0, 0, theUnits, thePause != 0 ? thePause : 400);
        // Message 0 is the scroll step. When the scroller finishes, that step leads into justify.
        scheduleMessage(0);
        notifyScrollStart();
    }

    public void stop() {
        this.scroller.forceFinished(true);
    }

    /**
     * Schedules a message after provided time
     *
     * @param what the message id
     */
    void scheduleMessage(int what) {
        // Pending scroll and justify messages are dropped first so only one message chain runs.
        // The new message is sent at once, not delayed.
        removeScrollMessages();
        this.handler.sendEmptyMessage(what);
    }

    /**
     * Removes scroll related messages
     */
    public void removeScrollMessages() {
        this.handler.removeMessages(scrollMessage);
        this.handler.removeMessages(justifyMessage);
    }

    /**
     * Starts justifying
     */
    public void justify() {
        // The listener may start a new scroll here. The justify message then drives that scroll,
        // and its finish ends the session with onScrollFinished.
        this.listener.onJustify();
        scheduleMessage(justifyMessage);
    }

    /**
     * Notify scroll start
     */
    public void notifyScrollStart() {
        // onScrollStarted fires only once per scroll session. ScrollHandler clears the flag when a
        // justify step finishes.
        if (!this.scrolling) {
            this.scrolling = true;
            this.listener.onScrollStarted();
        }
    }

    /**
     * Constructor
     *
     * @param context  the current context
     * @param listener the scrolling listener
     */
    public WheelScroller(Context context, ScrollListener listener) {
        this.gestureListener = new FlingListener(this);
        // ScrollHandler tests what == 0 to tell a scroll step from a justify step, so these ids
        // must stay 0 and 1.
        this.scrollMessage = 0x0;
        this.justifyMessage = 0x1;
        this.handler = new ScrollHandler(this);
        this.gestureDetector = new GestureDetector(context, gestureListener);
        // With long press disabled, holding a finger still and then dragging still reaches the
        // gesture listener.
        this.gestureDetector.setIsLongpressEnabled(false);
        this.scroller = new Scroller(context);
        this.listener = listener;
        this.context = context;
    }
}
