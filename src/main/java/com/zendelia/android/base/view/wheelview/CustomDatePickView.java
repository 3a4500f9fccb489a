/*
 * Three wheels pick a birthday: year from 1900 to this year, then month and day. initView builds
 * the year and month wheels and attaches change listeners that receive this view plus today's
 * year, month and day. Those listeners use the static accessors to read and write year and month
 * and to rebuild the month and day wheels. setData moves the wheels to a date given as text or
 * numbers, and getDate reads the wheel positions back as yyyy-MM-dd. A zero part, or text that
 * does not split into three parts, falls back to a default date 18 years back.
 */
package com.zendelia.android.base.view.wheelview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zendelia.android.R;

import java.util.Calendar;

import unnamed.MonthChangeListener;
import unnamed.PickerUpdateListener;
import unnamed.YearChangeListener;
import unnamed.YearWheelAdapter;

/**
 * 客制化用于生日选择
 */

public class CustomDatePickView extends LinearLayout{

    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;

    private final int maxMonth = 12;

    /**
     * Kept in step with the wheels by setDate and by the static setters the change listeners call;
     * only setDate writes day.
     */
    private int year;
    private int month;
    private int day;
    private Context context;

    private ScrollerListener scrollerListener;

    /**
     * These static accessors let listener classes elsewhere reach this view's private state.
     */
    public static int getYear(CustomDatePickView view) {
        return view.year;
    }

    public static int setYear(CustomDatePickView view, int year) {
        view.year = year;
        return year;
    }

    /**
     * Ignores the view argument and only forwards to daysInMonth.
     */
    public static int daysInMonthOf(CustomDatePickView view, int curYear, int curMonth) {
        return daysInMonth(curYear, curMonth);
    }

    public static int getMonth(CustomDatePickView view) {
        return view.month;
    }

    public static void refreshMonthWheelOf(CustomDatePickView view, int maxMonth) {
        view.refreshMonthWheel(maxMonth);
    }

    public static WheelView getDayWheel(CustomDatePickView view) {
        return view.dayWheel;
    }

    public static void refreshDayWheelOf(CustomDatePickView view, int maxDay) {
        view.refreshDayWheel(maxDay);
    }

    public static int setMonth(CustomDatePickView view, int month) {
        view.month = month;
        return month;
    }

    public static ScrollerListener getScrollerListener(CustomDatePickView view) {
        return view.scrollerListener;
    }

    public CustomDatePickView(Context context) {
        super(context);
        initView(context);
    }

    public CustomDatePickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomDatePickView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.view_costom_date_picker, this);
        Calendar calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR);
        int curMonth = calendar.get(Calendar.MONTH) + 1;
        int curDay = calendar.get(Calendar.DAY_OF_MONTH);

        yearWheel = (WheelView) findViewById(R.id.wl_year);
        monthWheel = (WheelView) findViewById(R.id.wl_month);
        dayWheel = (WheelView) findViewById(R.id.wl_day);

        // Item i of this wheel is year 1900 + i, which is why setDate subtracts 1900 and getDate
        // adds it back; 1995 is item 95.
        YearWheelAdapter yadapter = new YearWheelAdapter(this.context, 1900, curYear);
        yadapter.suffix = "年";
        yadapter.textColor = ContextCompat.getColor(context, R.color.black);
        yadapter.textSize = 20;
        yearWheel.setViewAdapter(yadapter);
        yearWheel.setCyclic(true);

        // Starts with all 12 months. The change listeners can shrink the list through
        // refreshMonthWheelOf.
        refreshMonthWheel(maxMonth);

        // Each listener captures today's date at construction, not at the time of the scroll.
        yearWheel.addChangeListener(new YearChangeListener(this, curYear, curMonth));
        monthWheel.addChangeListener(new MonthChangeListener(this, curYear, curMonth, curDay));
        dayWheel.addChangeListener(new PickerUpdateListener(this));
    }

    /**
     * Swaps in a new adapter from 1 to maxMonth shown as two digits; a one-item wheel is made
     * non-cyclic, and any longer one wraps.
     */
    private void refreshMonthWheel(int maxMonth) {
        YearWheelAdapter madapter = new YearWheelAdapter(context, 1, maxMonth, "%02d");
        madapter.suffix = "月";
        madapter.textColor = ContextCompat.getColor(context, R.color.black);
        madapter.textSize = 20;
        monthWheel.setViewAdapter(madapter);
        if (maxMonth == 1) {
            monthWheel.setCyclic(false);
        } else {
            monthWheel.setCyclic(true);
        }
    }

    /**
     * Works like the month wheel, with the size given by the caller; February 2000 gives 29 items.
     */
    private void refreshDayWheel(int maxDay) {
        YearWheelAdapter dadapter = new YearWheelAdapter(context, 1, maxDay, "%02d");
        dadapter.suffix = "日";
        dadapter.textColor = ContextCompat.getColor(context, R.color.black);
        dadapter.textSize = 20;
        dayWheel.setViewAdapter(dadapter);
        if (maxDay == 1) {
            dayWheel.setCyclic(false);
        } else {
            dayWheel.setCyclic(true);
        }
    }

    /**
     * 设置滑轮数据
     *
     * @param rawDate 日期 字符串
     */
    public void setData(String rawDate) {
        if (rawDate == null) {
            return;
        }
        // "1990-05-07" splits into three parts and becomes 1990, 5, 7; "1990/05/07" gives one part
        // and falls back to the default, and a non-numeric part makes parseInt throw
        // NumberFormatException.
        String[] dates = rawDate.split("-");
        if (dates.length == 3) {
            setDate(Integer.parseInt(dates[0]), Integer.parseInt(dates[1]), Integer.parseInt(dates[2]));
        } else {
            setDefaultDate();
        }
    }

    /**
     * 设置滑轮数据
     *
     * @param curYear 年
     * @param curMonth 月
     * @param curDay 日
     */
    public void setData(int curYear, int curMonth, int curDay) {
        setDate(curYear, curMonth, curDay);
    }

    private void setDate(int curYear, int curMonth, int curDay) {
        // A zero part, as from "0-0-0", is treated as no date.
        if (curYear == 0 || curMonth == 0 || curDay == 0) {
            setDefaultDate();
            return;
        }
        year = curYear;
        month = curMonth;
        day = curDay;
        // The day wheel is resized for the month before its position is set, so day 29 of February
        // in a leap year has an item to land on.
        refreshDayWheel(daysInMonth(year, month));

        // Each wheel index is the value minus that wheel's first value.
        yearWheel.setCurrentItem(curYear - 1900);
        monthWheel.setCurrentItem(curMonth - 1);
        dayWheel.setCurrentItem(curDay - 1);
    }

    /**
     * The default is today's month and day, 18 years back, with the day capped at that month's length.
     */
    private void setDefaultDate() {
        Calendar calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR) - 18;
        int curMonth = calendar.get(Calendar.MONTH) + 1;
        // If today is 29 February, the day becomes 28, because the year 18 before a leap year is
        // never divisible by 4.
        int curDay = Math.min(calendar.get(Calendar.DAY_OF_MONTH), daysInMonth(curYear, curMonth));
        setDate(curYear, curMonth, curDay);
    }

    /**
     * 从滚动选择器获取日期
     * yyyy-MM-dd
     *
     * @return 日期 字符串
     */
    public final String getDate() {
        StringBuilder builder = new StringBuilder();
        // Wheel indexes 95, 4 and 6 give "1995-05-07"; months and days under 10 get a leading
        // zero.
        int y = yearWheel.currentItem + 1900;
        int m = monthWheel.currentItem + 1;
        int d = dayWheel.currentItem + 1;
        builder.append(y).append("-");
        if (m < 10) {
            builder.append("0");
        }
        builder.append(m).append("-");
        if (d < 10) {
            builder.append("0");
        }
        builder.append(d);
        return builder.toString();
    }

    /**
     * Follows the Gregorian rule: February 1900 gives 28 because 1900 is divisible by 100 but not
     * 400, and February 2000 gives 29; any month outside 1 to 12 also takes the February branch.
     */
    private static int daysInMonth(int curYear, int curMonth) {
        switch (curMonth) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return 31;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            default:
                if ((0 == curYear % 4 && 0 != curYear % 100) || 0 == curYear % 400) {
                    return 29;
                }
                return 28;
        }
    }

    /**
     * 生日滚动选择的监听
     */
    public void setScrollerListener(ScrollerListener scrollerListener) {
        this.scrollerListener = scrollerListener;
    }

    public interface ScrollerListener {
        void onDateChanged();
    }
}
