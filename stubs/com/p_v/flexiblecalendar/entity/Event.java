// Stand-in for the month calendar library's day event (com.p_v.flexiblecalendar.entity.Event), written from this app's callers.
package com.p_v.flexiblecalendar.entity;

/** Something on a day, shown in the day's cell in its colour (a colour resource id). */
public interface Event {
    int getColor();
}
