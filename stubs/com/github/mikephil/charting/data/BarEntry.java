// Stand-in for the chart library's bar entry (com.github.mikephil.charting.data.BarEntry), written from this app's callers.
package com.github.mikephil.charting.data;

/** One bar: its x position, height and the caller's data. */
public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }

    public BarEntry(float x, float y, Object data) {
        super(x, y, data);
    }
}
