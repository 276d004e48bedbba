// Stand-in for the chart library's bar data set interface (com.github.mikephil.charting.interfaces.datasets), written from this app's callers.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {
}
