/*
 * Drives three wheel views as a year, month and day picker limited to dates from 1950 through
 * today. The constructor builds the year list and sets the selection to today. initView must be
 * called next, because every other method uses the wheels it stores. Each wheel change maps the
 * new index back to a value. updateDates then pulls the selection back from future months or days
 * and rebuilds the day wheel when the month length changes. The getters read the tracked fields,
 * not the wheels.
 */
package com.selnelio.ui.custom.picker.date;

import android.content.Context;

import com.selnelio.ui.R;
import com.selnelio.ui.custom.wheel.OnWheelChangedListener;
import com.selnelio.ui.custom.wheel.OnWheelScrollListener;
import com.selnelio.ui.custom.wheel.WheelTextView;
import com.selnelio.ui.custom.wheel.WheelView;
import com.selnelio.ui.custom.wheel.adapter.ArrayWheelAdapter;

import java.util.Calendar;

/**
 * 日期选择
 */
public final class DatePicker implements OnWheelChangedListener, OnWheelScrollListener {

    private Context context;
    private WheelTextView mViewYear;
    private WheelTextView mViewMonth;
    private WheelTextView mViewDay;

    /**
     * Index 0 holds 1950, so a year's wheel index is the year minus 1950; 1960 sits at index 10.
     */
    private final MYear[] mYearData;
    private final MMonth[] mMonthData;

    /**
     * Current selection, kept in step by onChanged and onScrollingFinished; month and day are
     * 1-based.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;

    /**
     * Today's date, read once at construction and used as the upper bound for the selection.
     */
    private int yearNow;
    private int monthNow;
    private int dayNow;

    public DatePicker(Context c) {
        yearNow = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar months start at 0, so adding 1 gives 1 to 12.
        monthNow = Calendar.getInstance().get(Calendar.MONTH) + 1;
        dayNow = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        // One entry for each year from 1950 to the current year inclusive.
        mYearData = new MYear[yearNow - 1950 + 1];
        mMonthData = MMonth.MONTHS;

        currentYear = yearNow;
        currentMonth = monthNow;
        currentDay = dayNow;

        context = c;

        for (int i = 1950, j = 0; i <= yearNow; i++, j++) {
            mYearData[j] = new MYear(i);
        }
    }

    public void initView(final WheelTextView yearView, final WheelTextView monthView,
                         final WheelTextView dayView) {

        mViewYear = yearView;
        mViewMonth = monthView;
        mViewDay = dayView;

        mViewYear.addChangingListener(this);
        mViewMonth.addChangingListener(this);
        mViewDay.addChangingListener(this);

        mViewYear.setViewAdapter(new ArrayWheelAdapter(context, R.layout.ui_picker_item, R.id.ui_tv_picker, mYearData));
        mViewMonth.setViewAdapter(new ArrayWheelAdapter(context, R.layout.ui_picker_item, R.id.ui_tv_picker, mMonthData));
        // The day wheel starts sized for today's month.
        mViewDay.setViewAdapter(new ArrayWheelAdapter(context, R.layout.ui_picker_item, R.id.ui_tv_picker, generateDays(getDays(currentYear, currentMonth))));

        mViewYear.setCurrentItem(yearNow - mYearData[0].year);
        mViewMonth.setCurrentItem(monthNow - 1);
        mViewDay.setCurrentItem(dayNow - 1);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mViewYear) {
            // newValue is the new index; it is mapped back to a year, month or day value.
            currentYear = mYearData[newValue].year;
        } else if (wheel == mViewMonth) {
            currentMonth = mMonthData[newValue].month;
        } else if (wheel == mViewDay) {
            // Day items run from 1 to n, so index 0 is day 1.
            currentDay = newValue + 1;
        }

        updateDates();
    }

    @Override
    public void onScrollingStarted(WheelView view) {
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // Reads the settled index once scrolling ends; unlike onChanged, it does not call
        // updateDates.
        if (wheel == mViewYear) {
            currentYear = mYearData[wheel.getCurrentItem()].year;
        } else if (wheel == mViewMonth) {
            currentMonth = mMonthData[wheel.getCurrentItem()].month;
        } else if (wheel == mViewDay) {
            currentDay = wheel.getCurrentItem() + 1;
        }
    }

    private void updateDates() {
        // A later month in the current year snaps the month wheel back to this month, and a later
        // day in this month snaps the day wheel back to today. Only the last branch resizes the
        // day wheel.
        if (currentYear == yearNow && currentMonth > monthNow) {
            // 不能选择今天以后的时间
            mViewMonth.setCurrentItem(monthNow - 1, false);
        } else if (currentYear == yearNow && currentMonth == monthNow && currentDay > dayNow) {
            // 不能选择今天以后的时间
            mViewDay.setCurrentItem(dayNow - 1, true);
        } else {
            // 根据月份调整日期的显示
            int newDays = getDays(currentYear, currentMonth);
            // The day wheel is rebuilt only when the day count differs, so its position is kept
            // otherwise.
            if (newDays != mViewDay.getViewAdapter().getItemsCount()) {
                mViewDay.setViewAdapter(new ArrayWheelAdapter(context, R.layout.ui_picker_item, R.id.ui_tv_picker, generateDays(newDays)));
                // Keeps the day when it fits, else clamps to the last day: day 31 moving to a
                // 30-day month lands on index 29, which is day 30.
                mViewDay.setCurrentItem(currentDay < newDays ? currentDay - 1 : newDays - 1);
            }
        }
    }

    /**
     * Takes a 1-based month and day; the year must be 1950 or later to give a valid index.
     */
    public void setDate(int year, int Month, int day) {
        mViewYear.setCurrentItem(year - mYearData[0].year);
        mViewMonth.setCurrentItem(Month - 1);
        mViewDay.setCurrentItem(day - 1);
    }

    public int getYear() {
        return currentYear;
    }

    public int getMonth() {
        return currentMonth;
    }

    public int getDay() {
        return currentDay;
    }

    /**
     * Pads month and day with a zero below 10: month 3 and day 5 give "-03-05" after the year.
     */
    public String getDate() {
        return currentYear + "-"
                + (currentMonth > 9 ? currentMonth : "0" + currentMonth) + "-"
                + (currentDay > 9 ? currentDay : "0" + currentDay);
    }

    private int getDays(final int year, final int month) {
        int days;
        if (1 == month || 3 == month || 5 == month || 7 == month || 8 == month
                || 10 == month || 12 == month) {
            days = 31;
        } else if (2 == month) {
            // Any year divisible by 4 counts as a leap year: 1952 gets 29 February days and 1953
            // gets 28.
            days = year % 4 == 0 ? 29 : 28;
        } else {
            days = 30;
        }
        return days;
    }

    private Integer[] generateDays(int days) {
        // Days 1 to n as boxed Integers for the array adapter; 30 gives 1 through 30.
        Integer[] d = new Integer[days];
        for (int i = 0; i < days; i++) {
            d[i] = i + 1;
        }
        return d;
    }

    @Override
    public String toString() {
        return "{year: " + getYear() + "; month: " + getMonth() + "; day: " + getDay() + "}";
    }

}
