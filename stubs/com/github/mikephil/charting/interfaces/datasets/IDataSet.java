// Stand-in for the chart library's data set interface (com.github.mikephil.charting.interfaces.datasets), written from this app's callers.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/** What a chart reads from a data set to draw it. */
public interface IDataSet<E extends Entry> {
    int getEntryCount();

    E getEntryForIndex(int index);

    String getLabel();

    /** The colour of the entry at index (the colours repeat). */
    int getColor(int index);

    int getHighLightColor();

    boolean isDrawValuesEnabled();

    void setDrawValues(boolean enabled);

    float getValueTextSize();

    void setValueTextSize(float size);

    void calcMinMax();

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();
}
