package cn.ralravik.activity.history_gps;

import android.content.Context;
import android.util.AttributeSet;

import cn.ralravik.view.SmoothNumberPickerView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The vertical scroll picker of the settings dialogs (alarm time, goals, heart rate, swimming
 * lane, register info): the app's smooth wheel, filled from an array of values.
 */
public class PlanPickerView extends SmoothNumberPickerView {

    private int mShowCount = 0;

    public PlanPickerView(Context context) {
        super(context);
    }

    public PlanPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * How many rows a wrap_content picker is high.
     */
    public void setShowCount(int showCount) {
        mShowCount = showCount;
        requestLayout();
    }

    /**
     * Shows the values with the one at pickedIndex in the middle (-1: the middle value).
     */
    public void setDisplayedValuesAndPickedIndex(String[] values, int pickedIndex, boolean needRefresh) {
        setData(new ArrayList<>(Arrays.asList(values)), pickedIndex);
        if (needRefresh) {
            invalidate();
        }
    }

    public void setNormalTextColor(int color) {
        setTextColor(color);
        invalidate();
    }

    public void setSelectedTextColor(int color) {
        setTextColor(color);
        invalidate();
    }

    /**
     * The value now in the middle of the wheel.
     */
    public String getContentByCurrValue() {
        return getCurrentSelectedStr();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mShowCount > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // a row is 1.8 times the 22sp text the wheel draws its rows with
            int height = (int) (mShowCount * 1.8f * sp2px(22));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
