/*
 * Reacts to a new month on the date picker. It stores index+1 as the month, rebuilds the day wheel
 * and tries to keep the chosen day. When year and month are the limit given at construction, the
 * day wheel stops at day. In any other month it gets the month's full length. A day that was the
 * last of the old month moves to the last day of the new one; any other day is clamped to the new
 * limit. The picker's listener is then told the date changed.
 */
package unnamed;

import com.zendelia.android.base.view.wheelview.CustomDatePickView;

/**
 * Month changed listener
 */
public final class MonthChangeListener implements ItemSelectedListener {
    final CustomDatePickView view;
    final int year;
    final int month;
    final int day;

    public MonthChangeListener(CustomDatePickView datePickView, int year, int month, int day) {
        this.view = datePickView;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public final void onItemSelected(int index) {
        // Read before setMonth: the old month's length and the day wheel's 0-based index tell
        // whether the last day was chosen.
        int maxDays = CustomDatePickView.daysInMonthOf(view, CustomDatePickView.getYear(view), CustomDatePickView.getMonth(view));
        int lastDay = CustomDatePickView.getDayWheel(view).currentItem;

        CustomDatePickView.setMonth(view, index + 1);

        if (CustomDatePickView.getYear(view) == year && CustomDatePickView.getMonth(view) == month) {
            // In the limit month the day wheel only offers days 1..day.
            CustomDatePickView.refreshDayWheelOf(view, day);

            if (maxDays - 1 == lastDay) {
                CustomDatePickView.getDayWheel(view).setCurrentItem(day - 1);
            } else {
                CustomDatePickView.getDayWheel(view).setCurrentItem(Math.min(lastDay, day - 1));
            }
        } else {
            CustomDatePickView.refreshDayWheelOf(view, CustomDatePickView.daysInMonthOf(view, CustomDatePickView.getYear(view), CustomDatePickView.getMonth(view)));

            // Example: index 30 of a 31-day month was the last day. Moving to a 28-day month sets
            // index 27, the new last day.
            if (maxDays - 1 == lastDay) {
                CustomDatePickView.getDayWheel(view).setCurrentItem(CustomDatePickView.daysInMonthOf(view, CustomDatePickView.getYear(view), CustomDatePickView.getMonth(view)) - 1);
            } else {
                // Example: index 29 of a 31-day month moving to a 28-day month becomes min(29, 27)
                // = 27.
                CustomDatePickView.getDayWheel(view).setCurrentItem(Math.min(lastDay, CustomDatePickView.daysInMonthOf(view, CustomDatePickView.getYear(view), CustomDatePickView.getMonth(view)) - 1));
            }
        }
        CustomDatePickView.getScrollerListener(view).onDateChanged();
    }
}
