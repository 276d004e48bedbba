// Stand-in for the chart library's view port (com.github.mikephil.charting.utils.ViewPortHandler), written from this app's callers.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/**
 * The part of the data a chart shows: its content area in pixels, the zoom on each axis and the
 * scroll offset, kept as fractions of the whole value range (0 = left/bottom end).
 */
public class ViewPortHandler {
    private final RectF mContentRect = new RectF();
    private float mScaleX = 1f, mScaleY = 1f;
    private float mMinScaleX = 1f, mMaxScaleX = Float.MAX_VALUE;
    private float mMinScaleY = 1f, mMaxScaleY = Float.MAX_VALUE;
    private float mOffX, mOffY;

    public void setMaximumScaleX(float xScale) {
        mMaxScaleX = Math.max(1f, xScale);
        zoom(1f, 1f, 0f, 0f);
    }

    /** Sets the least zoom of each axis (1 = all data in view) and zooms in to it if needed. */
    public void setMinimumScales(float xScale, float yScale) {
        mMinScaleX = Math.max(1f, xScale);
        mMinScaleY = Math.max(1f, yScale);
        zoom(1f, 1f, 0f, 0f);
    }

    /** Zooms by the factors, keeping the value under the focus (fractions of the content) in place. */
    public void zoom(float fx, float fy, float focusX, float focusY) {
        float vx = mOffX + focusX / mScaleX;
        float vy = mOffY + focusY / mScaleY;
        mScaleX = Math.min(mMaxScaleX, Math.max(mMinScaleX, mScaleX * fx));
        mScaleY = Math.min(mMaxScaleY, Math.max(mMinScaleY, mScaleY * fy));
        setOffsets(vx - focusX / mScaleX, vy - focusY / mScaleY);
    }

    /** Moves the view by the given fractions of the whole range. */
    public void translate(float dx, float dy) {
        setOffsets(mOffX + dx, mOffY + dy);
    }

    public void setOffsets(float offX, float offY) {
        mOffX = Math.max(0f, Math.min(1f - 1f / mScaleX, offX));
        mOffY = Math.max(0f, Math.min(1f - 1f / mScaleY, offY));
    }

    public void setContent(float left, float top, float right, float bottom) {
        mContentRect.set(left, top, right, bottom);
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public float getScaleX() {
        return mScaleX;
    }

    public float getScaleY() {
        return mScaleY;
    }

    public float getOffX() {
        return mOffX;
    }

    public float getOffY() {
        return mOffY;
    }
}
