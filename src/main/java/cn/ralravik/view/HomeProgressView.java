/*
 * Draws a white circular progress ring: a faint full circle as the track and a round-capped arc
 * for progress out of max. setMax and setProgress store a value and invalidate, and onDraw derives
 * the stroke and bounds from the current width and height.
 */
package cn.ralravik.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class HomeProgressView extends View{
    private int max = 100;
    private int progress;

    private float mWidth;
    private float mHeight;
    private float mBand;

    private float mRadius;
    Paint mPaint;

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public HomeProgressView(Context context) {
        this(context,null);
    }

    public HomeProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);

    }

    public HomeProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onPreDraw();
    }

    private void onPreDraw() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);  // 使用抗锯齿功能
        mPaint.setStyle(Paint.Style.STROKE); // 设置为描边
        mPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mWidth = getWidth();
        mHeight = getHeight();

        // The stroke is a sixteenth of the width, and the oval is inset by half of it so the
        // stroke stays inside the view. Example: 160 px wide gives a 10 px band and an oval from 5
        // to 155.
        mBand = mWidth/16;

        mPaint.setStrokeWidth(mBand);

        mRadius = mWidth/2-mBand;

        RectF rectF = new RectF(mBand/2,mBand/2,mWidth-mBand/2,mHeight-mBand/2);
        // Alpha 32 on the white paint draws the faint track; full alpha is restored before the
        // progress arc.
        mPaint.setAlpha(32);
        canvas.drawArc(rectF,0,360,false,mPaint);

        mPaint.setAlpha(255);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // The arc starts at -90 degrees, the top, and sweeps clockwise by progress/max of a full
        // turn: 25 of 100 gives 90 degrees.
        canvas.drawArc(rectF,-90,progress*1f/max*360,false,mPaint);


    }
}
