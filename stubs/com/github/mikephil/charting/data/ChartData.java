// Stand-in for the chart library's chart data (com.github.mikephil.charting.data.ChartData), written from this app's callers.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/** The data sets of a chart and their common value range. */
public abstract class ChartData<S extends IDataSet<? extends Entry>> {
    private final List<S> mDataSets;
    private float mXMin, mXMax, mYMin, mYMax;

    public ChartData(List<S> dataSets) {
        mDataSets = dataSets == null ? new ArrayList<S>() : dataSets;
        notifyDataChanged();
    }

    /** Recomputes the value ranges after the data sets' entries changed. */
    public void notifyDataChanged() {
        mXMin = Float.MAX_VALUE;
        mXMax = -Float.MAX_VALUE;
        mYMin = Float.MAX_VALUE;
        mYMax = -Float.MAX_VALUE;
        for (S set : mDataSets) {
            set.calcMinMax();
            if (set.getEntryCount() == 0) {
                continue;
            }
            mXMin = Math.min(mXMin, set.getXMin());
            mXMax = Math.max(mXMax, set.getXMax());
            mYMin = Math.min(mYMin, set.getYMin());
            mYMax = Math.max(mYMax, set.getYMax());
        }
        if (mXMin > mXMax) {
            mXMin = mXMax = mYMin = mYMax = 0f;
        }
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public S getDataSetByIndex(int index) {
        return mDataSets.get(index);
    }

    public List<S> getDataSets() {
        return mDataSets;
    }

    /** Text size of the values of every set, in dp. */
    public void setValueTextSize(float size) {
        for (S set : mDataSets) {
            set.setValueTextSize(size);
        }
    }

    public void setDrawValues(boolean enabled) {
        for (S set : mDataSets) {
            set.setDrawValues(enabled);
        }
    }

    public float getXMin() {
        return mXMin;
    }

    public float getXMax() {
        return mXMax;
    }

    public float getYMin() {
        return mYMin;
    }

    public float getYMax() {
        return mYMax;
    }
}
