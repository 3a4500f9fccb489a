/*
 * Turns wheel items into text views. Subclasses supply the item count and each item's text.
 * getItemView reuses or creates a view, finds its TextView and sets the text. When the view was
 * built in code, it also applies the adapter's color, size and one-line centred style. A resource
 * value of -1 builds a padded TextView in code, 0 yields no view, and any other value is inflated
 * as a layout. getEmptyView does the same for filler items using emptyResource, which starts at 0.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Abstract Wheel adapter provides common functionality for adapters.
 */
public abstract class AbstractWheelAdapter extends BaseWheelAdapter {

    // Text view resource. Used as a default view for items.
    protected int itemResource;

    // Layout inflater
    protected LayoutInflater inflater;
    protected Context context;
    // Resource used for empty items
    protected int emptyResource;
    /**
     * 0 means the item view itself must be the TextView; any other value is looked up inside the
     * item view with findViewById.
     */
    protected int textViewId;

    public int textColor;

    public int textSize;

    /**
     * Returns the text for an in-range index; getItemView shows a null result as an empty string.
     */
    protected abstract CharSequence getItemText(int index);

    protected AbstractWheelAdapter(Context context) {
        textColor = 0xff585858;
        // text size in sp
        textSize = 18;
        this.context = context;
        // -1 means a plain TextView is created for each item
        this.itemResource = -1;
        this.textViewId = 0;
        // Used only for resources other than -1 and 0, which createItemView handles without
        // inflating.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getItemView(final int currentPos, View cachedView, ViewGroup parent) {
        // Positions outside 0..count-1 get null instead of a view.
        if (currentPos >= 0 && currentPos < getItemsCount()) {
            if (cachedView == null) {
                cachedView = createItemView(itemResource, parent);
            }

            // May be null when textViewId is 0 and the view is not a TextView; the view is then
            // returned with no text set.
            TextView textView = findTextView(cachedView, textViewId);

            if (textView != null) {
                CharSequence text = getItemText(currentPos);

                if (text == null) {
                    text = "";
                }

                textView.setText(text);

                // Only the code-built TextView is styled here; inflated layouts keep the look
                // defined in their XML.
                if (itemResource == -1) {
                    applyTextStyle(textView);
                }
            }

            return cachedView;
        }
        return null;
    }

    // Creates the view for empty item
    @Override
    public final View getEmptyView(View cachedView, ViewGroup parent) {
        if (cachedView == null) {
            cachedView = createItemView(emptyResource, parent);
        }

        // Same rule as for items: only a code-built TextView gets the adapter style.
        if (emptyResource == -1
                && (cachedView instanceof TextView)) {
            applyTextStyle((TextView) cachedView);
        }

        return cachedView;
    }

    protected final void applyTextStyle(TextView textView) {
        textView.setTextColor(textColor);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(textSize);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setLines(1);
    }

    /**
     * With textId 0 the view itself is returned if it is a TextView, else null. With a non-zero id
     * the matching child is cast. A match that is not a TextView turns the ClassCastException into
     * an IllegalStateException.
     */
    public static TextView findTextView(View view, int textId) {
        try {
            return (textId == 0 && (view instanceof TextView))
                    ? (TextView) view : textId != 0 ? (TextView) view
                    .findViewById(textId) : null;
        } catch (ClassCastException e) {
            throw new IllegalStateException(
                    "AbstractWheelAdapter requires the resource ID to be a TextView", e);
        }
    }

    /**
     * -1 gives a TextView built in code and 0 gives no view. Other values are inflated with
     * attachToRoot false, so the view gets the parent's layout params but is not added to it here.
     */
    public final View createItemView(int resource, ViewGroup parent) {
        switch (resource) {
            case -1:
                TextView textView = new TextView(context);
                // The padding is in pixels: 20 above and 20 below the text of each plain item.
                textView.setPadding(0, 20, 0, 20);
                return textView;
            case 0:
                return null;
        }
        return inflater.inflate(resource, parent, false);
    }
}
