/*
 * Wraps a month number from 1 to 12 for the month wheel; MONTHS is the shared list, and toString
 * gives the shown label.
 */
package com.selnelio.ui.custom.picker.date;

public class MMonth {
    final int month;

    public MMonth(int month) {
        this.month = month;
    }

    static final MMonth[] MONTHS = new MMonth[]{
            new MMonth(1), new MMonth(2), new MMonth(3), new MMonth(4),
            new MMonth(5), new MMonth(6), new MMonth(7), new MMonth(8),
            new MMonth(9), new MMonth(10), new MMonth(11), new MMonth(12)
    };

    @Override
    public String toString() {
        return month + "月";
    }

}
