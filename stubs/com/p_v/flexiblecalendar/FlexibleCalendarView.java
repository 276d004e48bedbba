// Stand-in for the month calendar library's view (com.p_v.flexiblecalendar.FlexibleCalendarView), written from this app's callers.
package com.p_v.flexiblecalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.p_v.flexiblecalendar.entity.Event;
import com.p_v.flexiblecalendar.entity.SelectedDateItem;
import com.p_v.flexiblecalendar.view.BaseCellView;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A month: a row of weekday cells over up to six weeks of day cells, all made by the caller's
 * CalendarView. A tap on a day selects it (and shows its month); a horizontal swipe shows the
 * month after (to the left) or before (to the right).
 */
public class FlexibleCalendarView extends LinearLayout {

    public interface OnMonthChangeListener {
        /** A new month is shown; month is 0-based, direction is 1 forward and -1 back. */
        void onMonthChange(int year, int month, int direction);
    }

    public interface OnDateClickListener {
        void onDateClick(int year, int month, int dayOfMonth);
    }

    /** Makes the cells; convertView is the cell the position had before, or null. */
    public interface CalendarView {
        BaseCellView getCellView(int position, View convertView, ViewGroup parent, int cellType);

        BaseCellView getWeekdayCellView(int position, View convertView, ViewGroup parent);

        /** dayOfWeek is Calendar's 1 (Sunday) to 7; defaultValue is its short name. */
        String getDayOfWeekDisplayValue(int dayOfWeek, String defaultValue);
    }

    public interface EventDataProvider {
        List<? extends Event> getEventsForTheDay(int year, int month, int day);
    }

    private static final int WEEKS = 6;

    private final LinearLayout mWeekdayRow;
    private final LinearLayout[] mWeekRows = new LinearLayout[WEEKS];
    private final BaseCellView[] mWeekdayCells = new BaseCellView[7];
    private final BaseCellView[] mDayCells = new BaseCellView[7 * WEEKS];
    private final int mTouchSlop;
    private OnMonthChangeListener mMonthChangeListener;
    private OnDateClickListener mDateClickListener;
    private CalendarView mCalendarView;
    private EventDataProvider mEventDataProvider;
    private int mStartDayOfWeek = Calendar.SUNDAY;
    private boolean mShowDatesOutsideMonth;
    private int mYear, mMonth;
    private SelectedDateItem mSelected;
    private float mDownX, mDownY;

    public FlexibleCalendarView(Context context) {
        this(context, null);
    }

    public FlexibleCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mWeekdayRow = newRow();
        for (int i = 0; i < WEEKS; i++) {
            mWeekRows[i] = newRow();
        }
        Calendar today = Calendar.getInstance();
        mYear = today.get(Calendar.YEAR);
        mMonth = today.get(Calendar.MONTH);
        mSelected = new SelectedDateItem(mYear, mMonth, today.get(Calendar.DAY_OF_MONTH));
        refresh();
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthChangeListener = listener;
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        mDateClickListener = listener;
    }

    /** The provider's cells replace the ones made so far (it only gets back cells it made). */
    public void setCalendarView(CalendarView calendarView) {
        mCalendarView = calendarView;
        mWeekdayRow.removeAllViews();
        for (LinearLayout row : mWeekRows) {
            row.removeAllViews();
        }
        Arrays.fill(mWeekdayCells, null);
        Arrays.fill(mDayCells, null);
        refresh();
    }

    public void setEventDataProvider(EventDataProvider provider) {
        mEventDataProvider = provider;
        refresh();
    }

    /** The first column's weekday, Calendar.SUNDAY (1) to Calendar.SATURDAY (7). */
    public void setStartDayOfTheWeek(int dayOfWeek) {
        mStartDayOfWeek = dayOfWeek;
        refresh();
    }

    /** Shows the days of the months before and after in the first and last week. */
    public void setShowDatesOutsideMonth(boolean show) {
        mShowDatesOutsideMonth = show;
        refresh();
    }

    public SelectedDateItem getSelectedDateItem() {
        return mSelected;
    }

    /** Selects the date and shows its month. */
    public void selectDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH);
        mSelected = new SelectedDateItem(mYear, mMonth, cal.get(Calendar.DAY_OF_MONTH));
        refresh();
    }

    /** Shows the month direction months away, the same day selected in it (or its last day). */
    private void moveMonth(int direction) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(mYear, mMonth, 1);
        cal.add(Calendar.MONTH, direction);
        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH);
        mSelected = new SelectedDateItem(mYear, mMonth,
                Math.min(mSelected.getDay(), cal.getActualMaximum(Calendar.DAY_OF_MONTH)));
        refresh();
        if (mMonthChangeListener != null) {
            mMonthChangeListener.onMonthChange(mYear, mMonth, direction);
        }
    }

    private void onDayClick(int year, int month, int day) {
        int direction = Integer.compare(year * 12 + month, mYear * 12 + mMonth);
        mSelected = new SelectedDateItem(year, month, day);
        if (direction != 0) {
            mYear = year;
            mMonth = month;
        }
        refresh();
        if (direction != 0 && mMonthChangeListener != null) {
            mMonthChangeListener.onMonthChange(mYear, mMonth, direction);
        }
        if (mDateClickListener != null) {
            mDateClickListener.onDateClick(year, month, day);
        }
    }

    /** Asks the cell provider for every cell again and fills in day numbers and events. */
    private void refresh() {
        String[] names = new DateFormatSymbols().getShortWeekdays();
        for (int col = 0; col < 7; col++) {
            int dayOfWeek = (mStartDayOfWeek - 1 + col) % 7 + 1;
            BaseCellView old = mWeekdayCells[col];
            BaseCellView cell = mCalendarView != null ? mCalendarView.getWeekdayCellView(col, old, mWeekdayRow)
                    : old != null ? old : new BaseCellView(getContext());
            place(mWeekdayRow, col, old, cell);
            mWeekdayCells[col] = cell;
            cell.setText(mCalendarView != null
                    ? mCalendarView.getDayOfWeekDisplayValue(dayOfWeek, names[dayOfWeek]) : names[dayOfWeek]);
        }

        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(mYear, mMonth, 1);
        int lead = (cal.get(Calendar.DAY_OF_WEEK) - mStartDayOfWeek + 7) % 7;
        int weeks = (lead + cal.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7;
        cal.add(Calendar.DAY_OF_MONTH, -lead);
        Calendar now = Calendar.getInstance();
        for (int position = 0; position < mDayCells.length; position++) {
            final int y = cal.get(Calendar.YEAR), m = cal.get(Calendar.MONTH), d = cal.get(Calendar.DAY_OF_MONTH);
            cal.add(Calendar.DAY_OF_MONTH, 1);
            LinearLayout row = mWeekRows[position / 7];
            row.setVisibility(position / 7 < weeks ? VISIBLE : GONE);
            boolean inMonth = y == mYear && m == mMonth;
            boolean today = y == now.get(Calendar.YEAR) && m == now.get(Calendar.MONTH)
                    && d == now.get(Calendar.DAY_OF_MONTH);
            boolean selected = y == mSelected.getYear() && m == mSelected.getMonth() && d == mSelected.getDay();
            int type = !inMonth ? BaseCellView.OUTSIDE_MONTH
                    : selected ? (today ? BaseCellView.SELECTED_TODAY : BaseCellView.SELECTED)
                    : today ? BaseCellView.TODAY : BaseCellView.REGULAR;
            BaseCellView old = mDayCells[position];
            BaseCellView cell = mCalendarView != null ? mCalendarView.getCellView(position, old, row, type)
                    : old != null ? old : new BaseCellView(getContext());
            place(row, position % 7, old, cell);
            mDayCells[position] = cell;
            cell.setText(String.valueOf(d));
            cell.setEvents(mEventDataProvider != null ? mEventDataProvider.getEventsForTheDay(y, m, d) : null);
            cell.setVisibility(inMonth || mShowDatesOutsideMonth ? VISIBLE : INVISIBLE);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDayClick(y, m, d);
                }
            });
        }
    }

    private static void place(LinearLayout row, int index, View old, View cell) {
        if (cell == old) {
            return;
        }
        if (old != null) {
            row.removeView(old);
        }
        if (cell.getParent() instanceof ViewGroup) {
            ((ViewGroup) cell.getParent()).removeView(cell);
        }
        row.addView(cell, Math.min(index, row.getChildCount()), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    /** A horizontal drag past the touch slop is taken from the cells as a month swipe. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - mDownX;
            return Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY);
        }
        return false;
    }

    /**
     * The library shows months as pages of a swiping pager, while this stub switches the month at
     * once, when the finger lifts after a horizontal drag.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - mDownX;
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    moveMonth(dx < 0 ? 1 : -1);
                }
                return true;
            default:
                return true;
        }
    }
}
