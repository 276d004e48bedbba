// Stand-in for the chart library's axis label formatter (com.github.mikephil.charting.formatter), written from this app's callers.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    /** The label drawn at value on the given axis. */
    String getFormattedValue(float value, AxisBase axis);
}
