// Stand-in for the chart library's line data set interface (com.github.mikephil.charting.interfaces.datasets), written from this app's callers.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

public interface ILineDataSet extends IDataSet<Entry> {
    LineDataSet.Mode getMode();

    /** Line width in pixels. */
    float getLineWidth();

    boolean isDrawCirclesEnabled();

    int getCircleColor();

    /** Circle radius in pixels. */
    float getCircleRadius();
}
