// Stand-in for the chart library's touch handling (com.github.mikephil.charting.listener.ChartTouchListener), written from this app's callers.
package com.github.mikephil.charting.listener;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.charts.BarLineChartBase;

/**
 * Turns touches on a chart into its gestures: a tap highlights the nearest entry, a drag scrolls,
 * two fingers zoom; each is reported to the chart's OnChartGestureListener.
 */
public class ChartTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    /**
     * The library's ChartGesture has more values than this stub's, among them X_ZOOM, Y_ZOOM and
     * ROTATE.
     */
    public enum ChartGesture {
        NONE, DRAG, PINCH_ZOOM, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
    }

    private final BarLineChartBase<?> mChart;
    private final GestureDetector mGestureDetector;
    private final float mTouchSlop;
    private ChartGesture mLastGesture = ChartGesture.NONE;
    private ChartGesture mMode = ChartGesture.NONE;
    private float mDownX, mDownY, mLastX, mLastY, mSpanX, mSpanY, mSpan;

    public ChartTouchListener(BarLineChartBase<?> chart) {
        mChart = chart;
        mGestureDetector = new GestureDetector(chart.getContext(), this);
        mTouchSlop = ViewConfiguration.get(chart.getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (l != null) {
                l.onChartGestureStart(ev, mLastGesture);
            }
            mLastGesture = ChartGesture.NONE;
            mMode = ChartGesture.NONE;
            mDownX = mLastX = ev.getX();
            mDownY = mLastY = ev.getY();
        }
        mGestureDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (ev.getPointerCount() >= 2 && (mChart.isScaleXEnabled() || mChart.isScaleYEnabled())) {
                    mMode = ChartGesture.PINCH_ZOOM;
                    mSpanX = spanX(ev);
                    mSpanY = spanY(ev);
                    mSpan = (float) Math.hypot(mSpanX, mSpanY);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mMode == ChartGesture.PINCH_ZOOM && ev.getPointerCount() >= 2) {
                    zoom(ev, l);
                } else if (mMode != ChartGesture.PINCH_ZOOM) {
                    drag(ev, l);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mMode = ChartGesture.NONE;
                int keep = ev.getActionIndex() == 0 ? 1 : 0;
                mLastX = ev.getX(keep);
                mLastY = ev.getY(keep);
                mDownX = mDownY = Float.NaN;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMode = ChartGesture.NONE;
                if (v.getParent() != null) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                if (l != null) {
                    l.onChartGestureEnd(ev, mLastGesture);
                }
                break;
        }
        return true;
    }

    private void drag(MotionEvent ev, OnChartGestureListener l) {
        if (!mChart.isDragEnabled()) {
            return;
        }
        float x = ev.getX(), y = ev.getY();
        if (mMode == ChartGesture.NONE) {
            if (!Float.isNaN(mDownX) && Math.hypot(x - mDownX, y - mDownY) < mTouchSlop) {
                return;
            }
            mMode = ChartGesture.DRAG;
            mLastGesture = ChartGesture.DRAG;
            if (mChart.getParent() != null) {
                mChart.getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        float dX = x - mLastX, dY = y - mLastY;
        mLastX = x;
        mLastY = y;
        mChart.translateBy(dX, dY);
        if (l != null) {
            l.onChartTranslate(ev, dX, dY);
        }
    }

    private void zoom(MotionEvent ev, OnChartGestureListener l) {
        float sx = spanX(ev), sy = spanY(ev), s = (float) Math.hypot(sx, sy);
        float fx = 1f, fy = 1f;
        if (mChart.isPinchZoomEnabled()) {
            float f = mSpan > 0 ? s / mSpan : 1f;
            fx = mChart.isScaleXEnabled() ? f : 1f;
            fy = mChart.isScaleYEnabled() ? f : 1f;
        } else {
            if (mChart.isScaleXEnabled() && mSpanX > mTouchSlop && sx > 0) {
                fx = sx / mSpanX;
            }
            if (mChart.isScaleYEnabled() && mSpanY > mTouchSlop && sy > 0) {
                fy = sy / mSpanY;
            }
        }
        mSpanX = sx;
        mSpanY = sy;
        mSpan = s;
        if (fx == 1f && fy == 1f) {
            return;
        }
        mLastGesture = ChartGesture.PINCH_ZOOM;
        RectF c = mChart.getViewPortHandler().getContentRect();
        float midX = (ev.getX(0) + ev.getX(1)) / 2f, midY = (ev.getY(0) + ev.getY(1)) / 2f;
        mChart.getViewPortHandler().zoom(fx, fy,
                c.width() > 0 ? (midX - c.left) / c.width() : 0f,
                c.height() > 0 ? (c.bottom - midY) / c.height() : 0f);
        mChart.invalidate();
        if (l != null) {
            l.onChartScale(ev, fx, fy);
        }
    }

    private static float spanX(MotionEvent ev) {
        return Math.abs(ev.getX(0) - ev.getX(1));
    }

    private static float spanY(MotionEvent ev) {
        return Math.abs(ev.getY(0) - ev.getY(1));
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        mLastGesture = ChartGesture.SINGLE_TAP;
        // This stub highlights on every tap, while the library's touch listener highlights only
        // when highlight-per-tap is enabled on the chart.
        mChart.highlightTouch(e.getX(), e.getY());
        if (mChart.getOnChartGestureListener() != null) {
            mChart.getOnChartGestureListener().onChartSingleTapped(e);
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // A double tap is only reported here, while the library also zooms the chart in around the
        // tapped point when double-tap zoom is enabled.
        mLastGesture = ChartGesture.DOUBLE_TAP;
        if (mChart.getOnChartGestureListener() != null) {
            mChart.getOnChartGestureListener().onChartDoubleTapped(e);
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        mLastGesture = ChartGesture.LONG_PRESS;
        if (mChart.getOnChartGestureListener() != null) {
            mChart.getOnChartGestureListener().onChartLongPressed(e);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        mLastGesture = ChartGesture.FLING;
        if (mChart.getOnChartGestureListener() != null) {
            mChart.getOnChartGestureListener().onChartFling(e1, e2, velocityX, velocityY);
        }
        return true;
    }
}
