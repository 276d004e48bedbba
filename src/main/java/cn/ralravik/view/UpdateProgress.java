/*
 * Draws a grey full circle and over it a green arc whose sweep is the set fraction of 360 degrees,
 * starting at twelve o'clock; each setCurrentPr call repaints.
 */
package cn.ralravik.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.ydzncd.sport.R;

/**
 * Ring that fills clockwise from the top with the download's progress.
 */
public class UpdateProgress extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final float mStroke;
    // done part, 0..1
    private float mCurrentPr;

    public UpdateProgress(Context context) {
        this(context, null);
    }

    public UpdateProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke is 6 dp in pixels, so the ring's thickness follows screen density.
        mStroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStroke);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * @param pr the part downloaded, 0 to 1
     */
    public void setCurrentPr(float pr) {
        mCurrentPr = pr;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A full stroke width of margin keeps the stroke and its round caps inside the view: a 100
        // px view with an 18 px stroke gets r = 50 - 18 = 32.
        float r = Math.min(getWidth(), getHeight()) / 2f - mStroke;
        mOval.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
        mPaint.setColor(getResources().getColor(R.color.gray_cc));
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(getResources().getColor(R.color.green_50));
        // -90 degrees is the top; pr 0.25 sweeps 90 degrees to three o'clock.
        canvas.drawArc(mOval, -90, 360 * mCurrentPr, false, mPaint);
    }
}
