/*
 * Draws a custom on/off switch and changes it from touch input. onTouchEvent records where the
 * finger went down, flips the state on a short tap, sets it from the finger's half of the view
 * while dragging, and calls invalidate so onDraw repaints. On every lift it reports the current
 * state to the listener. onDraw picks one of four pictures from the open and isTouching flags;
 * while touching, it draws the knob at the last finger x, kept in mWidth. setOpen changes the
 * state and repaints without calling the listener.
 */
package cn.ralravik.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ydzncd.sport.R;

public class MySwitchButton extends View {
    private boolean open = true;
    private Paint mPaint;
    private int mRadius;
    private int mStroke;
    /**
     * Holds the finger's last x coordinate in pixels, not a width; onDraw clamps it into the track
     * and uses it as the knob centre while touching.
     */
    private float mWidth;
    private float mHeight;
    private RectF oval1;
    private RectF oval2;
    private boolean isTouching = false;
    /**
     * X coordinate of ACTION_DOWN. Later x values are compared with it to tell a tap (under 5 px
     * of travel) from a drag.
     */
    private float mfPos;

    /**
     * Defaults to a listener that does nothing; the setter can replace it with null, which
     * onTouchEvent checks for.
     */
    private OnSwithButonChangedListener mOnSwithButonChangedListener = new OnSwithButonChangedListener() {
        @Override
        public void onCheckedChanged(boolean isChecked) {

        }
    };


    public MySwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MySwitchButton(Context context) {
        this(context, null);
    }


    public MySwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
        invalidate();
    }



    public void init() {
        mPaint = new Paint();
        oval1 = new RectF();
        oval2 = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        if (!open) {
            mPaint.setStrokeWidth(3);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(getResources().getColor(R.color.switchGray));
            mPaint.setDither(true);
            mPaint.setAntiAlias(true);


            // Off-state outline: a capsule inset 12 px on every side, made of a left half arc (90
            // to 270 degrees) and a right one (270 to 450) joined by the top and bottom lines. For
            // a 120x60 view the arcs span x 12..48 and 72..108, and the lines run from x 30 to 90.
            oval1.set(12, 12, getHeight() - 12, getHeight() - 12);
            oval2.set(getWidth() - getHeight() + 12, 12, getWidth() - 12, getHeight() - 12);
            canvas.drawArc(oval1, 90, 180, false, mPaint);
            canvas.drawArc(oval2, 270, 180, false, mPaint);

            canvas.drawLine(getHeight() / 2, 12, getWidth() - getHeight() / 2, 12, mPaint);
            canvas.drawLine(getHeight() / 2, getHeight() - 12, getWidth() - getHeight() / 2, getHeight() - 12, mPaint);

            if (isTouching) {
                // Keeps the knob centre between h/2 and w-h/2 (integer division), over the
                // straight part of the track; for 120x60 that is 30..90. The clamped value is
                // written back into mWidth.
                if (mWidth < getHeight() / 2) {
                    mWidth = getHeight() / 2;
                }
                if (mWidth > getWidth() - getHeight() / 2) {
                    mWidth = getWidth() - getHeight() / 2;
                }
                mPaint.setColor(getResources().getColor(R.color.white));
                mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                canvas.drawCircle(mWidth, getHeight() / 2, (getHeight() - 10) / 2 - 1, mPaint);
            } else {
                // This local paint hides the field, so these settings stay out of the shared
                // paint. The resting knob sits at x h/2+6 with radius (h-3)/2, both integer
                // divisions; for h 60 that is x 36, radius 28.
                Paint mPaint = new Paint();
                mPaint.setStrokeWidth(3);
                mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                mPaint.setColor(getResources().getColor(R.color.switchGray));
                mPaint.setDither(true);
                mPaint.setAntiAlias(true);
                canvas.drawCircle(getHeight() /2 + 6, getHeight() /2, (getHeight() -3) / 2, mPaint);
            }


        } else {
            // On state: one thick line with round caps fills the track. Stroke width h-24 makes
            // each cap reach (h-24)/2 past the line ends at h/2 and w-h/2, so the shape covers the
            // same 12 px inset box as the off outline. For 120x60 a 36 px stroke covers x 12..108
            // and y 12..48.
            mPaint.setStrokeWidth(getHeight() - 12 - 12);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(getResources().getColor(R.color.green_93));
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setAntiAlias(true);
            canvas.drawLine(getHeight() / 2, getHeight() / 2, getWidth() - getHeight() / 2, getHeight() / 2, mPaint);


            if (isTouching) {

                if (mWidth < getHeight() / 2) {
                    mWidth = getHeight() / 2;
                }
                if (mWidth > getWidth() - getHeight() / 2) {
                    mWidth = getWidth() - getHeight() / 2;
                }
                // reset clears the thick stroke and round cap set above. The knob is then drawn
                // twice at the clamped finger x: first filled, then outlined with a 3 px stroke.
                mPaint.reset();
                mPaint.setColor(getResources().getColor(R.color.green_50));

                mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                mPaint.setAntiAlias(true);
                canvas.drawCircle(mWidth, getHeight() / 2, (getHeight() - 10) / 2 - 1, mPaint);
                mPaint.reset();
                mPaint.setColor(getResources().getColor(R.color.green_50));
                mPaint.setStrokeWidth(3);
                mPaint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(mWidth, getHeight() / 2, (getHeight() - 10) / 2 - 1, mPaint);


            } else {
                mPaint.reset();
                mPaint.setColor(Color.WHITE);
                mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                mPaint.setAntiAlias(true);
                // Resting on-state knob at the right end, x w-h/2, radius h/2-5; for 120x60 that
                // is x 90, radius 25.
                canvas.drawCircle(getWidth() - getHeight() / 2, getHeight() / 2, getHeight() / 2 - 5, mPaint);
                mPaint.reset();
                mPaint.setColor(getResources().getColor(R.color.green_50));
                mPaint.setStrokeWidth(3);
                mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                canvas.drawCircle(getWidth() - getHeight() / 2, getHeight() / 2, getHeight() / 2 - 5, mPaint);


            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            // Remembers where the gesture started and asks the grandparent not to intercept later
            // moves, so an enclosing scroller does not take the drag away.
            case MotionEvent.ACTION_DOWN:// 按下
                Log.d("rd9511", "ACTION_DOWN");
                isTouching = true;
                mWidth = event.getX();
                mHeight = event.getY();
                mfPos = mWidth;
                if (getParent().getParent() != null) {
                    Log.d("rd95", getParent().getParent().toString());
                    getParent().getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            // A lift less than 5 px from the down x, either way, counts as a tap and flips the
            // state. Down at 40 and up at 43 toggles; up at 45 or beyond keeps whatever the drag
            // set. The listener is called on every lift, whether or not the state changed.
            case MotionEvent.ACTION_UP:// 抬起
                Log.d("rd9511", "ACTION_UP");
                isTouching = false;
                mWidth = event.getX();
                mHeight = event.getY();
                if (mWidth > mfPos) {
                    if (mWidth - mfPos < 5) {
                        open = !open;
                    }
                } else {
                    if (mfPos - mWidth < 5) {
                        open = !open;
                    }
                }
                invalidate();
                if(mOnSwithButonChangedListener != null) {
                    mOnSwithButonChangedListener.onCheckedChanged(isOpen());
                }
                break;
            // Once the finger is more than 5 px from the down x, the state follows its half of the
            // view. With width 120, x 70 turns it on and x 60 or less turns it off; within 5 px
            // nothing changes, leaving a tap for ACTION_UP.
            case MotionEvent.ACTION_MOVE:// 移动
                Log.d("rd9511", "ACTION_MOVE");
                isTouching = true;
                mWidth = event.getX();
                mHeight = event.getY();
                if (mWidth > mfPos) {
                    if (mWidth - mfPos > 5) {
                        if (mWidth > getWidth() / 2) {
                            open = true;
                        } else {
                            open = false;
                        }
                    }
                } else {
                    if (mfPos - mWidth > 5) {
                        if (mWidth > getWidth() / 2) {
                            open = true;
                        } else {
                            open = false;
                        }
                    }
                }
                invalidate();
                break;
        }
        // Returns true for every action, so this view keeps getting the rest of the gesture.
        return true;
    }



    /**
     * Replaces the default listener; passing null stops the notifications.
     */
    public void setmOnSwithButonChangedListener(OnSwithButonChangedListener mOnSwithButonChangedListener) {
        this.mOnSwithButonChangedListener = mOnSwithButonChangedListener;
    }

    public interface OnSwithButonChangedListener {
        void onCheckedChanged(boolean isChecked);
    }

}
