/*
 * Draws a stepped slider with pCount equal segments: a blue track with blue stop dots, overlaid in
 * red up to the current stop, plus a text label of the progress. Touch events store the finger's x
 * in mWidth and set the isTouching flag, then invalidate. onDraw recomputes the step width
 * mDuration from the view width and draws either the dragging or the resting state; at rest it
 * rounds mWidth to the nearest stop. The progress listener is called on every draw and on release,
 * so it receives the same value repeatedly.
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

public class MySeekBar extends View {

    private Paint mPaint;
    private Paint fPaint;
    private Paint tPaint;
    /**
     * Set by DOWN and MOVE, cleared by UP and CANCEL; it selects which branch onDraw takes.
     */
    private boolean isTouching=false;
    /**
     * Last touch x in pixels, capped at the view width during moves; 0 means no touch position is
     * held, so the resting draw keeps mProgress as it is.
     */
    private float mWidth;
    private float mHeight;
    private int bColor;
    private int fColor;
    private int mProgress;
    private int pCount;
    /**
     * Pixel distance between stops, recomputed on each draw; touch handling divides by the value
     * from the last draw.
     */
    private int mDuration;
    private float[] points;
    private float mStrokeWidth;
    private int mRadius;
    /**
     * Starts as a no-op listener so callbacks work before one is set; the null checks matter only
     * if null is passed to the setter.
     */
    private OnProgressChangedListener mOnProgressChangedListener = new OnProgressChangedListener() {
        @Override
        public void onProgressChanged(int progress) {
        }
    };

    public int getProgress(){
        return mProgress;
    }

    /**
     * The value is stored unchecked and onDraw clamps it to 0..pCount. It stands until the next
     * touch.
     */
    public void setProgress(int pro){
        mProgress=pro;
        // Clearing mWidth keeps the resting draw from overwriting the new value with one rounded
        // from an old touch position.
        mWidth=0;
        invalidate();
    }
    public MySeekBar(Context context) {
        this(context, null);
    }

    public MySeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        bColor = Color.BLUE;
        fColor = Color.RED;
        mStrokeWidth = 8F;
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
        // Five segments give six stops, 0..5, so points has pCount + 1 slots.
        pCount = 5;
        mRadius = 10;
        mProgress=1;
        points=new float[pCount + 1];

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected void MyDraw(Canvas canvas){

        //画布 直线
        Log.d("rd95","+++++++++++++++++++++++++++++++++++++++++++++");
        canvas.drawLine(0, getHeight() / 2, getWidth() - mRadius * 2, getHeight() / 2, mPaint);
        mDuration = (getWidth() - mRadius * 2) / pCount;
        Log.d("rd95","mWidth"+mWidth);
        points[0]=mRadius;
        for (int i = 0; i < pCount + 1; i++) {
            canvas.drawCircle(mRadius + mDuration * (i + 1), getHeight() / 2, mRadius, mPaint);
            points[i]=mRadius+mDuration * i;
        }
        for (int i=0;i<=pCount;i++){
            Log.d("rd95","points["+i+"]"+"========>"+points[i]);
        }
        //画选中后直线
        if (isTouching) {//控制进度条 滑动后

            Log.d("rd95","isTouching" + isTouching);
            //滑动后的起点
            canvas.drawCircle(mRadius, getHeight() / 2, mRadius, fPaint);
            //滑动后的直线
            canvas.drawLine(0, getHeight() / 2, mWidth, getHeight() / 2, fPaint);
            //滑动后改变大小的原点
            canvas.drawCircle(mWidth, getHeight() / 2, mRadius * 1.0F, fPaint);

//判断滑动点是否处在某个范围内，并且 画出滑动过并且选中的圆点
            for (int i = 0; i < mProgress; i++) {
                if (mWidth >points[i]){
                    Log.d("rd95","mWidth"+mWidth);
                    Log.d("rd95","points[i]"+i+"========>"+points[i]);
                canvas.drawCircle(mRadius + mDuration * (i + 1), getHeight() / 2, mRadius, fPaint);
                }
            }
            //画出mProgress进度和Touching转态
            canvas.drawText(mProgress+":"+isTouching, mWidth, getHeight() / 2f-mRadius*3, tPaint);
        } else {
            if (mWidth != 0) {
                mProgress = floatToInt((mWidth - mRadius) / mDuration);
                if (mProgress > pCount){ mProgress = pCount;}
                if (mProgress < 0){mProgress = 0;}
            }
            canvas.drawLine(0, getHeight() / 2, mProgress * mDuration + mRadius, getHeight() / 2, fPaint);
           //画起点
            canvas.drawCircle(mRadius, getHeight() / 2, mRadius, fPaint);

            for (int i = 0; i<mProgress; i++) {
                if (i==mProgress-1&&mProgress==pCount){
                    canvas.drawCircle(getWidth()-mRadius, getHeight() / 2, mRadius, fPaint);
                }else{
                    canvas.drawCircle(mRadius + mDuration * (i + 1), getHeight() / 2, mRadius, fPaint);
                }
            }
            canvas.drawText(mProgress+":"+isTouching, mRadius + mDuration * mProgress-(7.0F), getHeight() / 2f-mRadius*2, tPaint);
        }


        if (mOnProgressChangedListener != null) {
            mOnProgressChangedListener.onProgressChanged(getProgress());
           }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //画布 直线
        canvas.drawLine(0, getHeight() / 2, getWidth() - mRadius * 2, getHeight() / 2, mPaint);
        // Integer division: with width 520 and radius 10, mDuration = 500 / 5 = 100, and points
        // become 10, 110, ..., 510.
        mDuration = (getWidth() - mRadius * 2) / pCount;
        points[0]=mRadius;
        for (int i = 0; i < pCount + 1; i++) {
            canvas.drawCircle(mRadius + mDuration * (i + 1), getHeight() / 2, mRadius, mPaint);
            points[i]=mRadius+mDuration * i;
        }
        for (int i=0;i<=pCount;i++){
            Log.d("rd95","points["+i+"]"+"========>"+points[i]);
        }
        // These clamps cover values from setProgress and the truncated index stored by
        // ACTION_MOVE, which may be negative or above pCount.
        if (mProgress>pCount){mProgress=pCount;}
        if (mProgress<0){mProgress=0;}
        //画选中后直线
        if (isTouching) {//控制进度条 滑动后
            Log.d("rd95","isTouching" + isTouching);
            //滑动后的起点
            canvas.drawCircle(mRadius, getHeight() / 2, mRadius, fPaint);
            //滑动后的直线
            canvas.drawLine(0, getHeight() / 2, mWidth, getHeight() / 2, fPaint);
            //滑动后改变大小的原点
            canvas.drawCircle(mWidth, getHeight() / 2, mRadius * 1.1F, fPaint);

            // While dragging, for each stop i below mProgress that the finger has passed, a red
            // dot is drawn at the next stop, points[i + 1].
            for (int i = 0; i < mProgress; i++) {

                if (mWidth >points[i]){
                    Log.d("rd95","mWidth"+mWidth);
                    Log.d("rd95","points[i]"+i+"========>"+points[i]);
                    canvas.drawCircle(mRadius + mDuration * (i + 1), getHeight() / 2, mRadius, fPaint);
                }
            }
            canvas.drawText(mProgress+":"+isTouching, mWidth, getHeight() / 2f-mRadius*3, tPaint);
        } else {
            // At rest a held touch position is rounded to the nearest stop: mWidth 270 gives (270
            // - 10) / 100 = 2.6, rounded to 3.
            if (mWidth != 0) {
                //"ACTION_UP"
                mProgress = floatToInt((mWidth - mRadius) / mDuration);
                if (mProgress > pCount){ mProgress = pCount;}
                if (mProgress < 0){mProgress = 0;}
            }


            // The red line runs to the selected stop (3 × 100 + 10 = 310 in the example), and red
            // dots fill stops 0 through mProgress.
            canvas.drawLine(0, getHeight() / 2, mProgress * mDuration + mRadius, getHeight() / 2, fPaint);
            for (int i = 0; i<mProgress+1; i++) {
                canvas.drawCircle(mRadius + mDuration * i, getHeight() / 2, mRadius, fPaint);

            }
            canvas.drawText(mProgress+":"+isTouching, mRadius + mDuration * mProgress-(7.0F), getHeight() / 2f-mRadius*2, tPaint);
        }


        // Runs on every redraw, including while dragging, so the listener hears the current value
        // each frame, not only when it changes.
        if (mOnProgressChangedListener != null) {
            mOnProgressChangedListener.onProgressChanged(getProgress());
        }


    }




    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                Log.d("rd9511","ACTION_DOWN");
                // DOWN alone does not invalidate, so nothing is redrawn until the first move or
                // the release.
                isTouching=true;
                mWidth = event.getX();
                mHeight = event.getY();
                // Asks the view two levels up not to intercept the gesture, so a scrolling
                // container does not take over the drag.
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
                // The rounded, clamped index is reported here first. The invalidate above leads to
                // onDraw, which rounds from mWidth and reports again.
                mProgress = floatToInt((event.getX() - mRadius) / mDuration);
                if (mProgress > pCount){ mProgress = pCount;}
                if (mProgress < 0){mProgress = 0;}
                invalidate();
                if (mOnProgressChangedListener != null) {
                    mOnProgressChangedListener.onProgressChanged(getProgress());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel keeps the last mWidth, so the redraw snaps to the stop nearest the last
                // finger position.
                isTouching=false;
                invalidate();
                break;
                //处理触摸移动事件
            case MotionEvent.ACTION_MOVE:
                Log.d("rd9511","ACTION_MOVE");
                isTouching=true;

               // During a drag the index is truncated, not rounded: x = 270 gives 2, while a
               // release at the same x gives 3.
               mProgress =(int)( (event.getX() - mRadius) / mDuration);
                // Only the right edge is capped; a negative x passes through, and onDraw clamps
                // the resulting index to 0.
                mWidth=getWidth() < event.getX() ?getWidth():event.getX();
                mHeight = event.getY();

               Log.d("rd9511","ACTION_MOVE Y"+mHeight+";getHeight "+getHeight());
               Log.d("rd9511","ACTION_MOVE "+isTouching);
                invalidate();  //onDraw(Canvas canvas)
        }
        // Returning true consumes every event, so the view keeps receiving the rest of the
        // gesture.
        return true;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener mOnProgressChangedListener) {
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
        // Rounds half away from zero: 2.5 gives (25 + 5) / 10 = 3 and 2.4 gives 29 / 10 = 2. For
        // negatives, -1.5 gives -20 / 10 = -2, and since integer division truncates toward zero,
        // -0.4 gives -9 / 10 = 0.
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
