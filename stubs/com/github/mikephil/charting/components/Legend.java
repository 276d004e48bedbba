// Stand-in for the chart library's legend (com.github.mikephil.charting.components.Legend), written from this app's callers.
package com.github.mikephil.charting.components;

/** The key under the chart: one coloured form and the label per data set. */
public class Legend extends ComponentBase {

    /** SQUARE draws a square of the set's colour; EMPTY draws none but keeps its space. */
    public enum LegendForm {
        SQUARE, EMPTY
    }

    private LegendForm mForm = LegendForm.SQUARE;

    public void setForm(LegendForm form) {
        mForm = form;
    }

    public LegendForm getForm() {
        return mForm;
    }
}
