/*
 * Tests a date picker wired by hand to three wheel views for year, month and day. It drives the
 * picker through setDate and by turning the month wheel, then reads the formatted date and the
 * state of each wheel.
 */
package com.selnelio.ui.custom.picker.date;

import android.app.Application;

import com.selnelio.ui.custom.wheel.WheelTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatePickerTest {
    private DatePicker picker;
    private WheelTextView year;
    private WheelTextView month;
    private WheelTextView day;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        year = new WheelTextView(app);
        month = new WheelTextView(app);
        day = new WheelTextView(app);
        picker = new DatePicker(app);
        // initView binds these three wheels, and both tests read their results back from the same
        // wheel objects.
        picker.initView(year, month, day);
    }

    @Test
    public void returnsTheDateSetOnItsWheels() {
        picker.setDate(2000, 2, 29);

        assertEquals("2000-02-29", picker.getDate());
        // The year wheel's index is the year minus 1950, so 2000 sits at index 50.
        assertEquals(2000 - 1950, year.getCurrentItem());
        // February 2000 is a leap month, so the day wheel lists 29 days.
        assertEquals(29, day.getViewAdapter().getItemsCount());
    }

    @Test
    public void dayThatDoesNotFitTheNewMonthMovesToItsLastDay() {
        picker.setDate(2001, 1, 31);

        // turning the month wheel to April rebuilds the day wheel with 30 days
        month.setCurrentItem(3);

        // Index 3 is April with January at 0. The 31st does not exist in April, so the day is
        // clamped to 30 while year and month keep their new values.
        assertEquals(30, day.getViewAdapter().getItemsCount());
        assertEquals("2001-04-30", picker.getDate());
    }
}
