/*
 * Wraps a year value; toString gives the year wheel's label.
 */
package com.selnelio.ui.custom.picker.date;

public class MYear {
    final int year;

    public MYear(int year) {
        this.year = year;
    }

    @Override
    public String toString() {
        return year + "年";
    }

}
