// Stand-in for the chart library's bar chart (com.github.mikephil.charting.charts.BarChart), written from this app's callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/** Draws each entry as a bar from 0 to its value, centred on its x; a highlighted bar takes the set's highlight colour. */
public class BarChart extends BarLineChartBase<BarData> {
    private boolean mFitBars;
    private boolean mDrawBarShadow;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Widens the x axis by half a bar at each end so the outer bars are drawn whole. */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
        notifyDataSetChanged();
    }

    /** Draws a grey shadow over the full height behind each bar. */
    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    @Override
    protected float getXRangeExtra() {
        return mFitBars && mData != null ? mData.getBarWidth() / 2f : 0f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        RectF c = getViewPortHandler().getContentRect();
        float half = mData.getBarWidth() / 2f;
        mPaint.setPathEffect(null);
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IBarDataSet set = mData.getDataSetByIndex(i);
            Entry highlighted = getHighlightedEntry(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                float left = pixelX(e.getX() - half), right = pixelX(e.getX() + half);
                if (right < c.left || left > c.right) {
                    continue;
                }
                if (mDrawBarShadow) {
                    mPaint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, c.top, right, c.bottom, mPaint);
                }
                float top = pixelY(Math.max(e.getY(), 0f)), bottom = pixelY(Math.min(e.getY(), 0f));
                mPaint.setColor(e == highlighted ? set.getHighLightColor() : set.getColor(j));
                canvas.drawRect(left, top, right, bottom, mPaint);
                if (set.isDrawValuesEnabled()) {
                    drawValue(canvas, set, e.getY(), (left + right) / 2f, top);
                }
            }
        }
    }
}
