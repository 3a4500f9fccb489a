/*
 * Wheel adapter for the years minYear to maxYear inclusive, each shown as the year followed by
 * suffix. The year goes through the format string when one is given, else plain digits. It
 * replaces the base item view: the item at selectedPosition gets a 20sp size and the rest get the
 * base style. Every TextView it binds is kept in itemViews.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * numeric Wheel adapter.
 */
public final class YearWheelAdapter extends AbstractWheelAdapter {

    // Values
    private int minYear;
    private int maxYear;

    /**
     * A String.format pattern applied to the year as an int; when null, Integer.toString is used.
     */
    private String format;

    /**
     * Collects each distinct TextView bound by getItemView, in first-bound order.
     */
    private ArrayList<View> itemViews = new ArrayList();
    /**
     * Index drawn with the larger selected style; it starts at 0 and no method here changes it.
     */
    private int selectedPosition;

    public String suffix;


    /**
     * Constructor
     *
     * @param context The current context
     * @param minYear the wheel min value
     * @param maxYear the wheel max value
     * @param format  the format string
     */
    public YearWheelAdapter(Context context, int minYear, int maxYear, String format) {
        super(context);
        this.minYear = minYear;
        this.maxYear = maxYear;
        this.format = format;
    }

    /**
     * Constructor
     *
     * @param context The current context
     * @param minYear unused, the min value is always 1900
     * @param maxYear the wheel max value
     */
    public YearWheelAdapter(Context context, int minYear, int maxYear) {
        // Passes a null format, so years are shown as plain digits.
        this(context, 1900, maxYear, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getItemsCount() {
        // Inclusive span: 1900 to 2024 gives 125 items.
        return maxYear - minYear + 1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final CharSequence getItemText(int index) {
        CharSequence itemText = null;

        if (index >= 0 && index < getItemsCount()) {
            // Index 0 maps to minYear; with minYear 1900, index 124 gives 2024.
            int value = minYear + index;
            itemText = format != null ? String.format(format, value)
                    : Integer.toString(value);
        }
        return itemText;
    }

    @Override
    public final View getItemView(final int currentPos, View cachedView, ViewGroup parent) {
        if (currentPos >= 0 && currentPos < getItemsCount()) {
            View currView = cachedView;
            if (currView == null) {
                View nextView = createItemView(itemResource, parent);
                currView = nextView;
            }

            final TextView textView = findTextView(currView, textViewId);

            // contains compares by equals, so a reused view is added once.
            if (!itemViews.contains(textView))
                itemViews.add(textView);

            if ((textView != null)) {
                CharSequence text = getItemText(currentPos);
                if (text == null) {
                    text = "";
                }
                // The suffix is concatenated on every bind, so it follows the formatted year.
                text = String.valueOf(text) + suffix;
                textView.setText(text);

                if ((itemResource == -1)) {
                    // The selected item gets the same style as applyTextStyle but a fixed 20sp
                    // size instead of textSize, which defaults to 18.
                    if (currentPos == selectedPosition) {
                        textView.setTextColor(textColor);
                        textView.setGravity(Gravity.CENTER);
                        textView.setTextSize(20.0F);
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        textView.setLines(1);
                    } else {
                        applyTextStyle(textView);
                    }
                }
            }
            return currView;
        } else {
            return null;
        }
    }
}
