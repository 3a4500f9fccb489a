/*
 * Reacts to a new year on the date picker. It stores 1900+index, then rebuilds the month and day
 * wheels. In the limit year given at construction, the month wheel stops at month; other years
 * offer 12 months. The day wheel gets the current month's length. A day that was the last of its
 * month moves to the last day of the new month; otherwise the index is kept. The picker's listener
 * is then told the date changed.
 */
package unnamed;

import com.zendelia.android.base.view.wheelview.CustomDatePickView;

/**
 * Year changed listener
 */
public final class YearChangeListener implements ItemSelectedListener {
    final CustomDatePickView view;
    final int year;
    final int month;

    public YearChangeListener(CustomDatePickView datePickView, int year, int month) {
        this.view = datePickView;
        this.year = year;
        this.month = month;
    }

    @Override
    public final void onItemSelected(int index) {
        // Read before setYear: the old month's length and the selected 0-based day index.
        int maxDays = CustomDatePickView.daysInMonthOf(view, CustomDatePickView.getYear(view), CustomDatePickView.getMonth(view));
        int lastDay = CustomDatePickView.getDayWheel(view).currentItem;

        // Index 0 is 1900, so index 124 gives 2024.
        CustomDatePickView.setYear(view, index + 1900);
        int currMaxDays = CustomDatePickView.daysInMonthOf(view, CustomDatePickView.getYear(view), CustomDatePickView.getMonth(view));

        if (CustomDatePickView.getYear(view) == year) {
            CustomDatePickView.refreshMonthWheelOf(view, month);
            CustomDatePickView.refreshDayWheelOf(view, currMaxDays);

            // Example: index 28 of a 29-day month was the last day. If the new length is 28 days,
            // index 27 is set.
            if (maxDays - 1 == lastDay) {
                CustomDatePickView.getDayWheel(view).setCurrentItem(currMaxDays - 1);
            } else {
                CustomDatePickView.getDayWheel(view).setCurrentItem(lastDay);
            }
        } else {
            // Outside the limit year all 12 months are offered again.
            CustomDatePickView.refreshMonthWheelOf(view, 12);
            CustomDatePickView.refreshDayWheelOf(view, CustomDatePickView.daysInMonthOf(view, CustomDatePickView.getYear(view), CustomDatePickView.getMonth(view)));

            if (maxDays - 1 == lastDay) {
                CustomDatePickView.getDayWheel(view).setCurrentItem(CustomDatePickView.daysInMonthOf(view, CustomDatePickView.getYear(view), CustomDatePickView.getMonth(view)) - 1);
            } else {
                CustomDatePickView.getDayWheel(view).setCurrentItem(lastDay);
            }
        }
        CustomDatePickView.getScrollerListener(view).onDateChanged();
    }
}
