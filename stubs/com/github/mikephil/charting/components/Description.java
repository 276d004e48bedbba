// Stand-in for the chart library's description (com.github.mikephil.charting.components.Description), written from this app's callers.
package com.github.mikephil.charting.components;

/** The chart's description text; the app only switches it off, so it carries no text here. */
public class Description extends ComponentBase {
}
