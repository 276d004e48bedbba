// Stand-in for the chart library's candle entry (com.github.mikephil.charting.data.CandleEntry), written from this app's callers.
package com.github.mikephil.charting.data;

/** A candle's entry; the app's markers show its high. */
public class CandleEntry extends Entry {
    private final float mHigh;

    public CandleEntry(float x, float high) {
        super(x, high);
        mHigh = high;
    }

    public float getHigh() {
        return mHigh;
    }
}
