// Stand-in for the chart library's line chart (com.github.mikephil.charting.charts.LineChart), written from this app's callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

/** Joins each set's entries by straight or smoothed lines, with optional circles; a highlight draws cross lines. */
public class LineChart extends BarLineChartBase<LineData> {
    private static final float CUBIC_INTENSITY = 0.2f;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        RectF c = getViewPortHandler().getContentRect();
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            ILineDataSet set = mData.getDataSetByIndex(i);
            int n = set.getEntryCount();
            if (n == 0) {
                continue;
            }
            float[] xs = new float[n], ys = new float[n];
            for (int j = 0; j < n; j++) {
                xs[j] = pixelX(set.getEntryForIndex(j).getX());
                ys[j] = pixelY(set.getEntryForIndex(j).getY());
            }
            Path path = new Path();
            path.moveTo(xs[0], ys[0]);
            for (int k = 1; k < n; k++) {
                if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                    int before = Math.max(k - 2, 0), next = Math.min(k + 1, n - 1);
                    path.cubicTo(xs[k - 1] + (xs[k] - xs[before]) * CUBIC_INTENSITY,
                            ys[k - 1] + (ys[k] - ys[before]) * CUBIC_INTENSITY,
                            xs[k] - (xs[next] - xs[k - 1]) * CUBIC_INTENSITY,
                            ys[k] - (ys[next] - ys[k - 1]) * CUBIC_INTENSITY, xs[k], ys[k]);
                } else {
                    path.lineTo(xs[k], ys[k]);
                }
            }
            // The whole path is stroked in the set's first colour, whereas the library, when a set
            // has several colours, draws each segment in its entry's colour.
            linePaint(set.getColor(0), set.getLineWidth(), null);
            canvas.drawPath(path, mPaint);
            for (int j = 0; j < n; j++) {
                if (xs[j] < c.left - 1 || xs[j] > c.right + 1) {
                    continue;
                }
                if (set.isDrawCirclesEnabled()) {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(set.getCircleColor());
                    // This draws a plain filled circle, whereas the library by default also draws
                    // a hole inside each circle.
                    canvas.drawCircle(xs[j], ys[j], set.getCircleRadius(), mPaint);
                }
                if (set.isDrawValuesEnabled()) {
                    drawValue(canvas, set, set.getEntryForIndex(j).getY(), xs[j], ys[j]);
                }
            }
            Entry highlighted = getHighlightedEntry(i);
            if (highlighted != null) {
                float px = pixelX(highlighted.getX()), py = pixelY(highlighted.getY());
                linePaint(set.getHighLightColor(), Utils.convertDpToPixel(1f), null);
                canvas.drawLine(px, c.top, px, c.bottom, mPaint);
                canvas.drawLine(c.left, py, c.right, py, mPaint);
            }
        }
    }
}
