// Stand-in for the chart library's entry (com.github.mikephil.charting.data.Entry), written from this app's callers.
package com.github.mikephil.charting.data;

/** One value of a chart: x, y and any object the caller hangs on it. */
public class Entry {
    private final float mX;
    private final float mY;
    private final Object mData;

    public Entry(float x, float y) {
        this(x, y, null);
    }

    public Entry(float x, float y, Object data) {
        mX = x;
        mY = y;
        mData = data;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public Object getData() {
        return mData;
    }
}
