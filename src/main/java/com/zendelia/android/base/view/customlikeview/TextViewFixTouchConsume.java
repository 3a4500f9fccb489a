/*
 * Touch handling for a TextView holding ClickableSpans. The shared TouchMovementMethod turns an
 * ACTION_DOWN or ACTION_UP point into a character offset, runs the span found there on ACTION_UP,
 * and claims the touch only when a span is hit. Touches on empty space or beside the text return
 * false, so the TextView does not consume them. Every other action type goes to LinkMovementMethod
 * unchanged.
 */
package com.zendelia.android.base.view.customlikeview;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Holds the movement method of the likers line: a tap on a name runs its span, a tap beside the
 * names is left to the views around it.
 */
public final class TextViewFixTouchConsume {

    private TextViewFixTouchConsume() {
    }

    public static class TouchMovementMethod extends LinkMovementMethod {
        private static TouchMovementMethod instance;

        /**
         * Lazily creates one shared instance with no locking, so it is meant to be reached from
         * the UI thread.
         */
        public static TouchMovementMethod getInstance() {
            if (instance == null) {
                instance = new TouchMovementMethod();
            }
            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                // Turns the view-relative touch point into layout coordinates: padding is
                // subtracted and scroll is added, so a scrolled text still maps to the right line.
                int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
                int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
                Layout layout = widget.getLayout();
                if (layout == null) {
                    return false;
                }
                int line = layout.getLineForVertical(y);
                // A point right of the line's last glyph or below the last line has no character
                // under it, so it is not treated as a tap on the nearest span.
                if (x > layout.getLineRight(line) || y > layout.getLineBottom(line)) {
                    return false;
                }
                int offset = layout.getOffsetForHorizontal(line, x);
                ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
                // No span at that offset means plain text was touched; returning false leaves the
                // gesture to the views around it.
                if (links.length == 0) {
                    return false;
                }
                // The span runs only on ACTION_UP, but ACTION_DOWN still returns true so that the
                // UP of the same gesture is delivered here.
                if (action == MotionEvent.ACTION_UP) {
                    links[0].onClick(widget);
                }
                return true;
            }
            // Move, cancel and every other action keep the stock LinkMovementMethod behaviour.
            return super.onTouchEvent(widget, buffer, event);
        }
    }
}
