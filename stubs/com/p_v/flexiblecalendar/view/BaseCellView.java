// Stand-in for the month calendar library's cell view (com.p_v.flexiblecalendar.view.BaseCellView), written from this app's callers.
package com.p_v.flexiblecalendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.p_v.flexiblecalendar.entity.Event;

import java.util.List;

/**
 * A day or weekday cell of the calendar: the day number (or weekday name) as text, and the day's
 * events for subclasses to draw. The cell types tell the cell provider how to style a day.
 */
public class BaseCellView extends TextView {
    /** Today, not selected. */
    public static final int TODAY = 0;
    /** The selected day (not today). */
    public static final int SELECTED = 1;
    /** Any other day of the shown month. */
    public static final int REGULAR = 2;
    /** Today while it is the selected day. */
    public static final int SELECTED_TODAY = 4;
    /** A day of the month before or after the shown one. */
    public static final int OUTSIDE_MONTH = 5;

    /** The day's events (null or empty: none). */
    protected List<? extends Event> events;

    public BaseCellView(Context context) {
        this(context, null);
    }

    public BaseCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setEvents(List<? extends Event> events) {
        this.events = events;
        invalidate();
    }
}
