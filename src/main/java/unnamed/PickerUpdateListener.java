/*
 * Day-wheel selection listener that leaves the date fields untouched and only tells the picker's
 * listener that the date changed.
 */
package unnamed;

import com.zendelia.android.base.view.wheelview.CustomDatePickView;

/**
 * Day changed listener
 */
public final class PickerUpdateListener implements ItemSelectedListener {
    final CustomDatePickView view;

    public PickerUpdateListener(CustomDatePickView datePickView) {
        this.view = datePickView;
    }

    @Override
    public final void onItemSelected(int index) {
        CustomDatePickView.getScrollerListener(view).onDateChanged();
    }
}
