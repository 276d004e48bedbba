// Stand-in for the chart library's point (com.github.mikephil.charting.utils.MPPointF), written from this app's callers.
package com.github.mikephil.charting.utils;

/** A point in pixels, e.g. the offset a marker is drawn at relative to the touched value. */
public class MPPointF {
    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
