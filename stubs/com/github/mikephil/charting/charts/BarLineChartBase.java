// Stand-in for the chart library's bar/line chart base (com.github.mikephil.charting.charts), written from this app's callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * A chart with an x axis, a left and a right value axis, a legend and a marker. It lays out its
 * content area, draws grid, data (in the subclass), axes with their labels and the legend, and
 * reacts to touches (see ChartTouchListener).
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    protected T mData;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private final Description mDescription = new Description();
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final ChartTouchListener mTouchListener;
    private OnChartGestureListener mGestureListener;
    private MarkerView mMarker;
    private Highlight[] mIndicesToHighlight;
    private boolean mTouchEnabled = true, mDragEnabled = true, mScaleXEnabled = true, mScaleYEnabled = true;
    /**
     * mDrawGridBackground starts as true in this stub; in the library the grid background is off
     * until setDrawGridBackground(true) is called.
     */
    private boolean mPinchZoom, mAutoScaleMinMax, mDrawGridBackground = true, mDrawBorders;
    private int mBorderColor = Color.BLACK;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float mBase = Utils.convertDpToPixel(5f);

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mXAxis.setLabelCount(6);
        mTouchListener = new ChartTouchListener(this);
    }

    /** Draws the data sets' entries into the content area (clipped to it). */
    protected abstract void drawData(Canvas canvas);

    /** How far the x axis reaches beyond the first and last x value. */
    protected float getXRangeExtra() {
        return 0f;
    }

    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        notifyDataSetChanged();
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** Removes the data; the chart shows that it has none. */
    public void clear() {
        mData = null;
        mIndicesToHighlight = null;
        invalidate();
    }

    /** Takes up changed data (after ChartData.notifyDataChanged): new x range, view kept inside it. */
    public void notifyDataSetChanged() {
        if (mData == null) {
            return;
        }
        calcXRange();
        mViewPortHandler.translate(0f, 0f);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    public void setOnChartGestureListener(OnChartGestureListener l) {
        mGestureListener = l;
    }

    public OnChartGestureListener getOnChartGestureListener() {
        return mGestureListener;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return mScaleXEnabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public boolean isScaleYEnabled() {
        return mScaleYEnabled;
    }

    /** With pinch zoom both axes zoom together; without it each zooms by its own finger span. */
    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public boolean isPinchZoomEnabled() {
        return mPinchZoom;
    }

    /** When on, the value axis spans only the entries in view. */
    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        mAutoScaleMinMax = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
    }

    /** The least zoom of each axis: scaleX 4 shows a quarter of the x range at most. */
    public void setScaleMinima(float scaleX, float scaleY) {
        mViewPortHandler.setMinimumScales(scaleX, scaleY);
        invalidate();
    }

    /** Scrolls so that xValue is at the left edge (as far as the data reaches). */
    public void moveViewToX(float xValue) {
        float range = mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum();
        if (range > 0) {
            mViewPortHandler.setOffsets((xValue - mXAxis.getAxisMinimum()) / range, mViewPortHandler.getOffY());
        }
        invalidate();
    }

    public float getLowestVisibleX() {
        float range = mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum();
        return mXAxis.getAxisMinimum() + mViewPortHandler.getOffX() * range;
    }

    public float getHighestVisibleX() {
        float range = mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum();
        float high = mXAxis.getAxisMinimum() + (mViewPortHandler.getOffX() + 1f / mViewPortHandler.getScaleX()) * range;
        return Math.min(mXAxis.getAxisMaximum(), high);
    }

    /** Highlights these entries (null: none) and shows the marker at them. */
    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs == null || highs.length == 0 ? null : highs;
        invalidate();
    }

    /** Highlights the entry nearest to the touched pixel (nearest in x, then in y); a second tap on it clears. */
    public void highlightTouch(float px, float py) {
        if (mData == null) {
            return;
        }
        prepare();
        Highlight best = null;
        float bestDx = Float.MAX_VALUE, bestDy = Float.MAX_VALUE;
        List<? extends IDataSet<? extends Entry>> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            IDataSet<? extends Entry> set = sets.get(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float dx = Math.abs(pixelX(e.getX()) - px), dy = Math.abs(pixelY(e.getY()) - py);
                if (dx < bestDx - 0.5f || (Math.abs(dx - bestDx) <= 0.5f && dy < bestDy)) {
                    bestDx = dx;
                    bestDy = dy;
                    best = new Highlight(e.getX(), e.getY(), i);
                }
            }
        }
        Highlight current = mIndicesToHighlight == null ? null : mIndicesToHighlight[0];
        if (best == null || (current != null && current.getDataSetIndex() == best.getDataSetIndex()
                && current.getX() == best.getX())) {
            highlightValues(null);
        } else {
            highlightValues(new Highlight[]{best});
        }
    }

    /** Scrolls by a drag of dX, dY pixels. */
    public void translateBy(float dX, float dY) {
        prepare();
        RectF c = mViewPortHandler.getContentRect();
        if (c.width() <= 0 || c.height() <= 0) {
            return;
        }
        mViewPortHandler.translate(-dX / (c.width() * mViewPortHandler.getScaleX()),
                dY / (c.height() * mViewPortHandler.getScaleY()));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return super.onTouchEvent(event);
        }
        return mTouchListener.onTouch(this, event);
    }

    /** The highlighted entry of data set setIndex, or null. */
    protected Entry getHighlightedEntry(int setIndex) {
        if (mIndicesToHighlight == null || mData == null || setIndex >= mData.getDataSetCount()) {
            return null;
        }
        for (Highlight h : mIndicesToHighlight) {
            if (h.getDataSetIndex() == setIndex) {
                IDataSet<? extends Entry> set = mData.getDataSetByIndex(setIndex);
                for (int j = 0; j < set.getEntryCount(); j++) {
                    if (set.getEntryForIndex(j).getX() == h.getX()) {
                        return set.getEntryForIndex(j);
                    }
                }
            }
        }
        return null;
    }

    protected float pixelX(float x) {
        RectF c = mViewPortHandler.getContentRect();
        float range = mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum();
        return c.left + ((x - mXAxis.getAxisMinimum()) / range - mViewPortHandler.getOffX())
                * mViewPortHandler.getScaleX() * c.width();
    }

    /**
     * Every value, whatever its data set, is mapped through the left axis range. The library
     * instead maps each data set through the axis it depends on, left or right. Here the right
     * axis gets the same min and max, so right-axis labels line up with the left ones.
     */
    protected float pixelY(float y) {
        RectF c = mViewPortHandler.getContentRect();
        float range = mAxisLeft.getAxisMaximum() - mAxisLeft.getAxisMinimum();
        return c.bottom - ((y - mAxisLeft.getAxisMinimum()) / range - mViewPortHandler.getOffY())
                * mViewPortHandler.getScaleY() * c.height();
    }

    private void calcXRange() {
        float extra = getXRangeExtra();
        mXAxis.calculate(mData.getXMin() - extra, mData.getXMax() + extra);
    }

    /** Ranges, labels and content area for the current size, data and view. */
    private void prepare() {
        calcXRange();
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        if (mAutoScaleMinMax) {
            float low = getLowestVisibleX(), high = getHighestVisibleX();
            for (IDataSet<? extends Entry> set : mData.getDataSets()) {
                for (int j = 0; j < set.getEntryCount(); j++) {
                    Entry e = set.getEntryForIndex(j);
                    if (e.getX() >= low && e.getX() <= high) {
                        min = Math.min(min, e.getY());
                        max = Math.max(max, e.getY());
                    }
                }
            }
        } else if (mData.getDataSets().size() > 0) {
            min = mData.getYMin();
            max = mData.getYMax();
        }
        if (min > max) {
            min = max = 0f;
        }
        mAxisLeft.calculate(min, max);
        mAxisRight.calculate(min, max);
        mXAxis.computeLabels(getLowestVisibleX(), getHighestVisibleX());
        float yRange = mAxisLeft.getAxisMaximum() - mAxisLeft.getAxisMinimum();
        float lowY = mAxisLeft.getAxisMinimum() + mViewPortHandler.getOffY() * yRange;
        float highY = lowY + yRange / mViewPortHandler.getScaleY();
        mAxisLeft.computeLabels(lowY, highY);
        mAxisRight.computeLabels(lowY, highY);

        float left = mBase, right = mBase, top = mBase, bottom = mBase;
        if (mAxisLeft.isEnabled()) {
            left += maxLabelWidth(mAxisLeft) + mBase;
        }
        if (mAxisRight.isEnabled()) {
            right += maxLabelWidth(mAxisRight) + mBase;
        }
        if (mXAxis.isEnabled()) {
            float h = textHeight(mXAxis.getTextSize()) + mBase;
            // Any x-axis position other than BOTTOM puts the labels above the content area in this
            // stub. The library also places labels on both sides or inside the chart for its other
            // positions.
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                bottom += h;
            } else {
                top += h;
            }
        }
        if (hasLegend()) {
            bottom += textHeight(mLegend.getTextSize()) + mBase;
        }
        mViewPortHandler.setContent(left, top, getWidth() - right, getHeight() - bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            mTextPaint.setColor(Color.rgb(247, 189, 51));
            mTextPaint.setTextSize(Utils.convertDpToPixel(12f));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        prepare();
        RectF c = mViewPortHandler.getContentRect();
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(c, mPaint);
        }
        drawGrid(canvas, c);
        canvas.save();
        canvas.clipRect(c);
        drawData(canvas);
        canvas.restore();
        drawXAxis(canvas, c);
        drawYAxis(canvas, c, mAxisLeft, true);
        drawYAxis(canvas, c, mAxisRight, false);
        if (mDrawBorders) {
            linePaint(mBorderColor, Utils.convertDpToPixel(1f), null);
            canvas.drawRect(c, mPaint);
        }
        drawLegend(canvas);
        drawMarker(canvas, c);
    }

    private void drawGrid(Canvas canvas, RectF c) {
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            linePaint(mXAxis.getGridColor(), mXAxis.getGridLineWidth(), mXAxis);
            for (float v : mXAxis.getLabelValues()) {
                float px = pixelX(v);
                if (px >= c.left - 1 && px <= c.right + 1) {
                    canvas.drawLine(px, c.top, px, c.bottom, mPaint);
                }
            }
        }
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (axis.isEnabled() && axis.isDrawGridLinesEnabled()) {
                linePaint(axis.getGridColor(), axis.getGridLineWidth(), axis);
                for (float v : axis.getLabelValues()) {
                    float py = pixelY(v);
                    if (py >= c.top - 1 && py <= c.bottom + 1) {
                        canvas.drawLine(c.left, py, c.right, py, mPaint);
                    }
                }
            }
        }
    }

    private void drawXAxis(Canvas canvas, RectF c) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        linePaint(mXAxis.getAxisLineColor(), Utils.convertDpToPixel(1f), null);
        canvas.drawLine(c.left, bottom ? c.bottom : c.top, c.right, bottom ? c.bottom : c.top, mPaint);
        textPaint(mXAxis, Paint.Align.CENTER);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float baseline = bottom ? c.bottom + mBase - fm.ascent : c.top - mBase - fm.descent;
        for (float v : mXAxis.getLabelValues()) {
            float px = pixelX(v);
            String label = mXAxis.getFormattedLabel(v);
            if (px < c.left - 1 || px > c.right + 1 || label == null || label.isEmpty()) {
                continue;
            }
            float half = mTextPaint.measureText(label) / 2f;
            px = Math.max(half, Math.min(getWidth() - half, px));
            canvas.drawText(label, px, baseline, mTextPaint);
        }
    }

    private void drawYAxis(Canvas canvas, RectF c, YAxis axis, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        float lineX = left ? c.left : c.right;
        linePaint(axis.getAxisLineColor(), Utils.convertDpToPixel(1f), null);
        canvas.drawLine(lineX, c.top, lineX, c.bottom, mPaint);
        textPaint(axis, left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        for (float v : axis.getLabelValues()) {
            float py = pixelY(v);
            if (py < c.top - 1 || py > c.bottom + 1) {
                continue;
            }
            canvas.drawText(axis.getFormattedLabel(v), left ? lineX - mBase : lineX + mBase,
                    py - (fm.ascent + fm.descent) / 2f, mTextPaint);
        }
    }

    /** A legend entry is drawn for each set with a label or a visible form. */
    private boolean hasLegend() {
        if (!mLegend.isEnabled() || mData == null) {
            return false;
        }
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (hasLegendEntry(set)) {
                return true;
            }
        }
        return false;
    }

    private boolean hasLegendEntry(IDataSet<? extends Entry> set) {
        return mLegend.getForm() != Legend.LegendForm.EMPTY || (set.getLabel() != null && !set.getLabel().isEmpty());
    }

    private void drawLegend(Canvas canvas) {
        if (!hasLegend()) {
            return;
        }
        textPaint(mLegend, Paint.Align.LEFT);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float form = Utils.convertDpToPixel(8f);
        float centerY = getHeight() - mBase - textHeight(mLegend.getTextSize()) / 2f;
        float x = mBase;
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (!hasLegendEntry(set)) {
                continue;
            }
            if (mLegend.getForm() == Legend.LegendForm.SQUARE) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getColor(0));
                canvas.drawRect(x, centerY - form / 2f, x + form, centerY + form / 2f, mPaint);
            }
            x += form + mBase;
            String label = set.getLabel() == null ? "" : set.getLabel();
            canvas.drawText(label, x, centerY - (fm.ascent + fm.descent) / 2f, mTextPaint);
            x += mTextPaint.measureText(label) + 2 * mBase;
        }
    }

    private void drawMarker(Canvas canvas, RectF c) {
        if (mMarker == null || mIndicesToHighlight == null) {
            return;
        }
        for (Highlight h : mIndicesToHighlight) {
            Entry e = getHighlightedEntry(h.getDataSetIndex());
            if (e == null) {
                continue;
            }
            float px = pixelX(e.getX()), py = pixelY(e.getY());
            if (px < c.left - 1 || px > c.right + 1) {
                continue;
            }
            mMarker.refreshContent(e, h);
            MPPointF offset = mMarker.getOffset();
            float mx = Math.max(0f, Math.min(getWidth() - mMarker.getWidth(), px + offset.x));
            float my = Math.max(0f, Math.min(getHeight() - mMarker.getHeight(), py + offset.y));
            canvas.save();
            canvas.translate(mx, my);
            mMarker.draw(canvas);
            canvas.restore();
        }
    }

    /** Draws an entry's value above the point (px, py). */
    protected void drawValue(Canvas canvas, IDataSet<? extends Entry> set, float value, float px, float py) {
        mTextPaint.setTextSize(set.getValueTextSize());
        mTextPaint.setColor(set.getColor(0));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(Utils.formatNumber(value, value == Math.rint(value) ? 0 : 1, true), px, py - mBase, mTextPaint);
    }

    protected void linePaint(int color, float width, AxisBase dashedBy) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(color);
        mPaint.setStrokeWidth(width);
        mPaint.setPathEffect(dashedBy == null ? null : dashedBy.getGridDashPathEffect());
    }

    private void textPaint(ComponentBase component, Paint.Align align) {
        mTextPaint.setTextSize(component.getTextSize());
        mTextPaint.setColor(component.getTextColor());
        mTextPaint.setTextAlign(align);
    }

    private float textHeight(float size) {
        mTextPaint.setTextSize(size);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    private float maxLabelWidth(YAxis axis) {
        mTextPaint.setTextSize(axis.getTextSize());
        float w = 0;
        for (float v : axis.getLabelValues()) {
            w = Math.max(w, mTextPaint.measureText(axis.getFormattedLabel(v)));
        }
        return w;
    }
}
