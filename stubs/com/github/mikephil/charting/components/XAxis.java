// Stand-in for the chart library's x axis (com.github.mikephil.charting.components.XAxis), written from this app's callers.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    /** Where the labels go: under or over the chart. */
    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition mPosition = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }
}
