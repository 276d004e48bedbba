// Stand-in for the chart library's gesture callbacks (com.github.mikephil.charting.listener), written from this app's callers.
package com.github.mikephil.charting.listener;

import android.view.MotionEvent;

/** Told of the touch gestures made on a chart. */
public interface OnChartGestureListener {
    /** A touch begins; lastPerformedGesture is the one of the touch before. */
    void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture);

    /** A touch ends; lastPerformedGesture is what this touch did. */
    void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture);

    void onChartLongPressed(MotionEvent me);

    void onChartDoubleTapped(MotionEvent me);

    void onChartSingleTapped(MotionEvent me);

    void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY);

    void onChartScale(MotionEvent me, float scaleX, float scaleY);

    void onChartTranslate(MotionEvent me, float dX, float dY);
}
