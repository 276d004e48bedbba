/*
 * Draws a gray ring with a green dot on it, and moves the dot along the ring to each position
 * given to smoothFlow. The move is a 500 ms animation that redraws the view on every frame.
 */
package cn.ralravik.debug;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ydzncd.sport.R;

/**
 * A point that runs round a circle: at position p it stands p hundredths of a turn clockwise
 * from the top, and smoothFlow moves it there along the circle.
 */
public class CirclePointView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Position in hundredths of a turn; only the animator's update listener changes it.
     */
    private float mPos;
    private ValueAnimator mAnimator;

    public CirclePointView(Context context) {
        this(context, null);
    }

    public CirclePointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeWidth(4);
    }

    /**
     * Cancels any running animation and starts the new one from the current, possibly mid-flight,
     * mPos, so the dot never jumps and two animators never fight over it.
     */
    public void smoothFlow(int pos) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mPos, pos).setDuration(500);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPos = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The dot radius is a twentieth of the shorter side, and the ring radius is cut by it so
        // the dot stays inside the view: a 200x100 view gives cx 100, cy 50, dot 5, r 45.
        float dot = Math.min(getWidth(), getHeight()) / 20f;
        float r = Math.min(cx, cy) - dot;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(getResources().getColor(R.color.gray_cc));
        canvas.drawCircle(cx, cy, r, mPaint);
        // Each hundredth is 3.6 degrees, and minus 90 starts the dot at the top; with y growing
        // downward the motion is clockwise, e.g. pos 25 gives angle 0, the point (cx + r, cy).
        double angle = Math.toRadians(mPos * 3.6 - 90);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getResources().getColor(R.color.green_50));
        canvas.drawCircle(cx + (float) (r * Math.cos(angle)), cy + (float) (r * Math.sin(angle)), dot, mPaint);
    }
}
