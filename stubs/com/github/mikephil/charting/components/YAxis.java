// Stand-in for the chart library's y axis (com.github.mikephil.charting.components.YAxis), written from this app's callers.
package com.github.mikephil.charting.components;

/** A value axis; the space settings leave room, in percent of the range, beyond the data. */
public class YAxis extends AxisBase {
    private float mSpaceTop = 10f;
    private float mSpaceBottom = 10f;

    public YAxis() {
        setLabelCount(6);
    }

    public void setSpaceTop(float percent) {
        mSpaceTop = percent;
    }

    public void setSpaceBottom(float percent) {
        mSpaceBottom = percent;
    }

    @Override
    public void calculate(float dataMin, float dataMax) {
        super.calculate(dataMin, dataMax);
        float range = Math.abs(mAxisMaximum - mAxisMinimum);
        if (!isCustomMin()) {
            mAxisMinimum -= range / 100f * mSpaceBottom;
        }
        if (!isCustomMax()) {
            mAxisMaximum += range / 100f * mSpaceTop;
        }
    }
}
