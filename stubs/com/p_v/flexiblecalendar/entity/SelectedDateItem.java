// Stand-in for the month calendar library's selected date (com.p_v.flexiblecalendar.entity.SelectedDateItem), written from this app's callers.
package com.p_v.flexiblecalendar.entity;

/** The selected date; month is 0-based as in java.util.Calendar. */
public class SelectedDateItem {
    private final int mYear;
    private final int mMonth;
    private final int mDay;

    public SelectedDateItem(int year, int month, int day) {
        mYear = year;
        mMonth = month;
        mDay = day;
    }

    public int getYear() {
        return mYear;
    }

    public int getMonth() {
        return mMonth;
    }

    public int getDay() {
        return mDay;
    }
}
