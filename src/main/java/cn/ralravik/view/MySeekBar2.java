/*
 * Draws a ten-step slider with a blue track, round end caps and a single red thumb, and reports
 * the selected stop to a listener. onMeasure supplies a default size when the parent does not fix
 * one. Touch events store the finger's x in mWidth and set isTouching. onDraw derives the step
 * width from the view width, turns mWidth into a rounded, clamped stop index, and draws the thumb
 * either under the finger or snapped to a stop. The listener is called on every draw and on
 * release.
 */
package cn.ralravik.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class MySeekBar2 extends View {


    private Paint mPaint;
    private Paint fPaint;
    private Paint tPaint;
    private boolean isTouching = false;
    private float mWidth;
    private float mHeight;
    private int bColor;
    private int fColor;
    private int mProgress;
    private int pCount;
    private int mDuration;
    private float[] points;
    private float mStrokeWidth;
    private int mRadius;
    private MySeekBar.OnProgressChangedListener mOnProgressChangedListener= new MySeekBar.OnProgressChangedListener() {
        @Override
        public void onProgressChanged(int progress) {
        }
    };



    public int getProgress(){
        return mProgress;
    }

    public void setProgress(int pro){
       mProgress=pro;
       mWidth=0;
       invalidate();
    }
    public MySeekBar2(Context context) {
        this(context, null);
    }

    public MySeekBar2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySeekBar2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        bColor = Color.BLUE;
        fColor = Color.RED;
        mStrokeWidth = 12F;
        mPaint = new Paint();
        mPaint.setColor(bColor);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setAntiAlias(true);
        fPaint = new Paint();
        fPaint.setColor(fColor);
        fPaint.setStrokeWidth(mStrokeWidth);
        fPaint.setAntiAlias(true);
        tPaint=new Paint();
        tPaint.setColor(fColor);
        tPaint.setTextSize(20);
        // Ten segments give eleven stops, 0..10, and points is sized pCount + 1.
        pCount = 5*2;
        mRadius = 10;
        mProgress=1;
        points = new float[pCount + 1];
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int width,height;
        // Without an EXACTLY spec the view takes radius × pCount × 6 = 600 px of width and radius
        // × 6 = 60 px of height, for AT_MOST and UNSPECIFIED alike.
        if(widthMode!=MeasureSpec.EXACTLY){
            width=mRadius * pCount*6;
            setMinimumWidth(width);
        }else{
            width=widthSpecSize;
        }
        if(heightMode!=MeasureSpec.EXACTLY){
            height= mRadius*6;
            setMinimumHeight(height);
        }else{
            height=heightSpecSize;
        }
        setMeasuredDimension(width,height);
    }

    //画布 直线

    @Override
    protected void onDraw(Canvas canvas) {
        // The track runs from half a stroke in from the left to radius plus half a stroke from the
        // right edge; the circles drawn at both ends give it round caps.
        canvas.drawLine(mStrokeWidth / 2, getHeight() / 2, getWidth() - mRadius -mStrokeWidth / 2, getHeight() / 2, mPaint);
        canvas.drawCircle(mStrokeWidth / 2, getHeight() / 2, mStrokeWidth / 2, mPaint);
        canvas.drawCircle(getWidth() - mRadius*1 -mStrokeWidth / 2, getHeight() / 2, mStrokeWidth / 2, mPaint);
        // With width 600, mDuration = 580 / 10 = 58, so the stops sit at 10, 68, ..., 590.
        mDuration = (getWidth() - mRadius * 2) / pCount;
        points[0]=mRadius;
        for (int i = 0; i < pCount + 1; i++) {
            points[i]=mRadius+mDuration * i;
        }
        for (int i=0;i<=pCount;i++){
             Log.d("rd95","points["+i+"]"+"========>"+points[i]);
         }
        // Progress comes from mWidth on every draw. Before any touch and after setProgress, mWidth
        // is 0 and is first put on the stop of the current progress, so that progress is drawn.
        if (!isTouching && mWidth == 0) {
            mWidth = points[Math.max(0, Math.min(pCount, mProgress))];
        }
        // The index is always re-derived from mWidth, so the truncated value stored by ACTION_MOVE
        // is replaced by a rounded one before drawing: x 330 gives 320 / 58 ≈ 5.52, which rounds
        // to 6.
        mProgress=floatToInt((mWidth - mRadius) / mDuration);
        // mWidth is clamped to the track after the index is taken, so the thumb stays inside the
        // view; the index gets its own clamp below.
        if (mWidth <mRadius){mWidth=mRadius;}else  if (mWidth >getWidth()-mRadius){mWidth=getWidth()-mRadius;}
        if (mProgress>pCount){mProgress=pCount;}
        if (mProgress<0){mProgress=0;}

        //画选中后直线
        if (isTouching) {//控制进度条 滑动后
            Log.d("rd95","isTouching" + isTouching);
            // While dragging, the red fill and the thumb follow the finger, not the nearest stop.
            canvas.drawLine(mStrokeWidth / 2, getHeight() / 2, mWidth, getHeight() / 2, fPaint);
            canvas.drawCircle(mStrokeWidth / 2, getHeight() / 2, mStrokeWidth / 2, fPaint);
            canvas.drawCircle(mWidth, getHeight() / 2, (float) (mRadius * 1.0), fPaint);
            for (int i = 0; i < mProgress; i++) {
                if (mWidth >points[i]){
                Log.d("rd95","mWidth"+mWidth);
                Log.d("rd95","points[i]"+i+"========>"+points[i]);
                 }
            }
            canvas.drawText(mProgress+":"+isTouching, mWidth, getHeight() / 2f-mRadius*3, tPaint);
        } else {
            if (mWidth != 0) {
                mProgress = floatToInt((mWidth - mRadius) / mDuration);
                if (mProgress > pCount){ mProgress = pCount;}
                if (mProgress < 0){mProgress = 0;}
            }
            canvas.drawCircle(mStrokeWidth / 2, getHeight() / 2, mStrokeWidth / 2, fPaint);
            for (int i = 0; i<mProgress+1; i++) {
            }
            // At rest the thumb snaps to the selected stop, for example 10 + 58 × 6 = 358 for stop
            // 6, while mWidth still holds the raw release x.
            canvas.drawCircle(mRadius + mDuration * mProgress, getHeight() / 2, mRadius, fPaint);
            canvas.drawLine(mStrokeWidth / 2, getHeight() / 2, mDuration*mProgress+mRadius, getHeight() / 2, fPaint);
           canvas.drawText(mProgress+":"+isTouching, mRadius + mDuration * mProgress-(7.0F), getHeight() / 2f-mRadius*2, tPaint);
        }

        // Called on every draw, so the listener hears the value repeatedly, including during
        // drags.
        if (mOnProgressChangedListener != null) {
            mOnProgressChangedListener.onProgressChanged(getProgress());
        }


    }




    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                Log.d("rd9511","ACTION_DOWN");
                isTouching=true;
                mWidth = event.getX();
                mHeight = event.getY();
                // Keeps the view two levels up from intercepting the drag.
                if (getParent().getParent()!=null) {
                    Log.d("rd95", getParent().getParent().toString());
                    getParent().getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
                //处理放下事件
            case MotionEvent.ACTION_UP:
                Log.d("rd9511","ACTION_UP");
                mWidth = event.getX();
                mHeight = event.getY();
                isTouching=false;
                // The release position is rounded to the nearest stop and kept within 0..pCount.
                mProgress = Math.max(0, Math.min(pCount, floatToInt((event.getX() - mRadius) / mDuration)));
                invalidate();
                // The listener hears the release stop here, then again from the redraw.
                if (mOnProgressChangedListener != null) {
                    mOnProgressChangedListener.onProgressChanged(getProgress());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel leaves mWidth at the last x, so the redraw snaps to the stop nearest it.
                isTouching=false;
                invalidate();
                break;
                //处理触摸移动事件
            case MotionEvent.ACTION_MOVE:
                Log.d("rd9511","ACTION_MOVE");
                isTouching=true;
               mProgress =(int)( (event.getX() - mRadius) / mDuration);
                // Capped at the view width here; onDraw narrows it to width minus radius and
                // raises small or negative x to the radius.
                mWidth=getWidth() < event.getX() ?getWidth():event.getX();
                mHeight = event.getY();
               Log.d("rd9511","ACTION_MOVE Y"+mHeight+";getHeight "+getHeight());
               Log.d("rd9511","ACTION_MOVE "+isTouching);
                invalidate();
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * Takes MySeekBar's nested listener type, which is the type stored and called; null is
     * accepted because every call is null-checked.
     */
    public void setOnProgressChangedListener(MySeekBar.OnProgressChangedListener mOnProgressChangedListener) {
        this.mOnProgressChangedListener = mOnProgressChangedListener;
    }


    public interface OnProgressChangedListener {
        void onProgressChanged(int progress);
    }

    private int getClosestPoint(float x, float[] points) {
        int ret = 0;
        for (int i = 0; i < points.length; i++) {
            float distance = x > points[i] ? x - points[i] : points[i] - x;
            if (distance < mDuration / 2) {
                ret = i;
                break;
            }
        }
        return ret;
    }
    //四舍五入取整
    int

    floatToInt(float f){
        // Uses the same half-away-from-zero rounding as MySeekBar: 5.52 gives (int) 60.2 / 10 = 6,
        // and 5.4 gives 59 / 10 = 5.
        int s;
        if(f>0){
            s = (int) ((f*10)+5f)/10;
        }else if(f<0){
            s = (int) ((f*10)-5f)/10;
        }else{
            s = 0;
        }
        return s;
    }

}
