/*
 * A vertical wheel picker view that draws a list of strings centered on the selected item, scaling
 * text size and alpha by distance from the center, and optionally drawing a highlight band,
 * divider lines, a fade shader and a unit label beside the items. Touch events go to doDown,
 * doMove and doUp, which track a pixel offset, mMoveLen. Each time that offset passes half a row,
 * the selection shifts by one: the list rotates when looping, or mCurrentSelected steps otherwise.
 * On release a Scroller fling replays its positions through doMove from computeScroll. The select
 * listener is called after setData and on every move and release.
 */
package cn.ralravik.activity.alarm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import cn.ralravik.App;

import java.util.ArrayList;
import java.util.List;

public class NumberPickerView extends View {

    public static final String TAG = "PickerView";
    private int position = 0;
    private int mViewHeight;
    private int mViewWidth;
    /**
     * Multiplied by mMinTextSize, gives the row pitch in pixels used for row spacing, the band,
     * the divider lines and the drag threshold.
     */
    private float marginAlpha = 1.8f;
    private boolean needAlpha = false;
    /**
     * A value of 1 centers text at mTextMaxWidth/2 from the left edge; any other value centers it
     * on the view width.
     */
    private int positionType = 0;
    /**
     * Pixel width of the longest item, measured only while a unit string is set; used to place the
     * text and the unit label.
     */
    private float mTextMaxWidth;
    private float mMaxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
    private float mMinTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics());
    private float mMaxTextAlpha = 255f;
    private float mMinTextAlpha = 120f;
    private int mColorText = 0x9AC11F;//默认颜色
    private boolean needBold = false;
    private boolean needLine = true;
    private boolean needLoop = true;//是否需要循环
    private List<String> mDataList;
    /**
     * Index drawn at the center; with looping it stays at size/2 and the list rotates instead.
     */
    private int mCurrentSelected;
    private Paint mPaint,mMaxTextPaint;

    /**
     * Current drag offset in pixels from the rest position; positive moves rows downward, and
     * doMove keeps it near half a row or less.
     */
    private float mMoveLen = 0;
    private boolean isInit = true;
    private boolean needDrawRecw = true;
    private int lineColor = App.getInstance().getResources().getColor(android.R.color.darker_gray);
    private Shader mEdgeFadeShader;//边缘渐隐效果
    private onSelectListener mSelectListener;

    private VelocityTracker mVelocityTracker;
    private Scroller mScroller;

    /**
     * Divisor applied to the maximum fling velocity when a fast fling is capped.
     */
    public static final float SPEED = 2;//易变滑动速度比例属性

    private int mMinVelocity;
    private int mMaxVelocity;
    private float mLastDownY;

    private boolean mEdgeFade = false;

    public NumberPickerView(Context context) {
        super(context);
        init();
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setPosition(int position) {
        // Converted from sp to pixels and added to every drawn x coordinate, including the unit
        // label.
        this.position = sp2px(position);
    }

    public void setMarginAlpha(float marginAlpha) {
        this.marginAlpha = marginAlpha;
    }

    public void setTextNeedAlpha(boolean needAlpha) {
        this.needAlpha = needAlpha;
    }

    public void setMaxTextSize(float mMaxTextSize) {
        // Converted from sp to pixels; init calls this with 25, replacing the 20sp initializer.
        this.mMaxTextSize = sp2px(mMaxTextSize);
    }

    public void setMinTextSize(float mMinTextSize) {
        this.mMinTextSize = sp2px(mMinTextSize);
    }

    public void setPositionType(int positionType) {
        this.positionType = positionType;
    }

    public void setmColorText(int mColorText) {
        this.mColorText = mColorText;
    }

    public void setNeedLoop(boolean needLoop) { this.needLoop = needLoop; postInvalidate(); }

    private Typeface typeface;
    public void setTypeface(Typeface typeface){
        this.typeface = typeface;
        postInvalidate();
    }

    public void setNeedBold(boolean needBold) {
        this.needBold = needBold;
        postInvalidate();
    }

    public void setNeedLine(boolean needLine) { this.needLine = needLine;  }

    public void setLineColor(int lineColor) { this.lineColor = lineColor; postInvalidate(); }

    public void setNeedDrawRecw(boolean needDrawRecw) {
        this.needDrawRecw = needDrawRecw;
        postInvalidate();
    }

    public interface onSelectListener {
        void onSelect(String text);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    private void performSelect() {
        // Receives the current item on every move and release, so listeners may get the same value
        // repeatedly.
        if (mSelectListener != null)
            mSelectListener.onSelect(mDataList.get(mCurrentSelected));
    }

    public String getCurrentSelectedStr(){
        return mDataList.get(mCurrentSelected);
    }

    public void setData(List<String> data) {
        setData(data,-1);
    }

    /**
     * The list is kept by reference and, when looping, rotated in place, so the caller's list
     * order changes. Example with items a..e and selected 4: mCurrentSelected is 2, and two
     * head-to-tail rotations give c,d,e,a,b, putting e at index 2. A negative selection means the
     * middle item, and one past the end means the last.
     */
    public void setData(List<String> data, int selected) {
        mDataList = data;
        // Runs after mDataList is assigned because the width is measured from the new items.
        computeTextMaxWidth();
        mCurrentSelected = data.size()/2;
        if(selected<0)selected = data.size()/2;
        if(selected>data.size()-1)selected = data.size()-1;
        if (needLoop) {
            if (selected > mCurrentSelected) {
                for (int i = 0; i < selected - mCurrentSelected; i++) {
                    moveHeadToTail();
                }
            } else if (selected < mCurrentSelected) {
                for (int i = 0; i < mCurrentSelected - selected; i++) {
                    moveTailToHead();
                }
            }
        } else {
            mCurrentSelected = selected;
        }
        performSelect();
        postInvalidate();
    }

    public void setData(List<String> data, Object selected) {
        // indexOf gives -1 for a value not in the list, which setData treats as the middle item.
        setData(data,data.indexOf(selected));
    }

    /**
     * Items and the selection are turned into strings through toString before matching, so
     * equality is by text.
     */
    public <T> void setDataCopyList(List<T> data, T selected) {
        List<String> list = new ArrayList<>();
        for (T object : data) {list.add(object.toString());}
        setData(list,selected.toString());
    }

    /**
     * Sets the center index directly, without redrawing or notifying the listener.
     */
    public void setSelected(int selected) {
        mCurrentSelected = selected;
    }

    /**
     * Looping shifts the items so the next one reaches the fixed center index; otherwise the index
     * advances, stopping at the last item.
     */
    private void moveHeadToTail() {
        if (needLoop) {
            String head = mDataList.get(0);
            mDataList.remove(0);
            mDataList.add(head);
        } else {
            if (mCurrentSelected < mDataList.size() - 1) {
                mCurrentSelected++;
            }
        }
    }

    /**
     * Mirror of moveHeadToTail: brings the previous item to the center, or steps the index down,
     * stopping at 0.
     */
    private void moveTailToHead() {
        if (needLoop) {
            String tail = mDataList.get(mDataList.size() - 1);
            mDataList.remove(mDataList.size() - 1);
            mDataList.add(0, tail);
        } else {
            if (mCurrentSelected > 0) {
                mCurrentSelected--;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These cached sizes drive all vertical centering and the band and lines in onDraw.
        mViewHeight = getMeasuredHeight();
        mViewWidth = getMeasuredWidth();
        postInvalidate();
    }

    public void setTextAlign(Paint.Align align) {
        mPaint.setTextAlign(align);
        postInvalidate();
    }

    private void init() {
        mDataList = new ArrayList<>();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(mColorText);
        if (isInEditMode()) {
            mDataList.add("2000");
            mDataList.add("3000");
            mDataList.add("4000");
            mDataList.add("5000");
        }
        // Sizes are given in sp and converted to pixels, overriding the field initializers.
        setMaxTextSize(25);
        setMinTextSize(22);
        mScroller = new Scroller(getContext());//创建Scroller滚动初始化
        //获取能够进行手势滑动的速度
        mMaxVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();//最大的滑动速度
        mMinVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();//最小的有效的滑动速度
    }

    public void setUnitTextColor(int color) { unitTextColor = color; postInvalidate(); }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The band is drawn with a copy so its gray color does not carry over to mPaint.
        Paint tmp = new Paint(mPaint);
        if (needDrawRecw) {
            tmp.setColor(getResources().getColor(android.R.color.darker_gray));
            // The band is one row pitch tall and centered vertically; with height 300 and pitch 80
            // it spans 110 to 190.
            canvas.drawRect(0, mViewHeight / 2 - marginAlpha*mMinTextSize / 2, mViewWidth, mViewHeight / 2+marginAlpha*mMinTextSize / 2, tmp);
        }

        if (mEdgeFade) {
            if (mEdgeFadeShader == null) {
                // Created once, from the height at the first faded draw, so later height changes
                // keep the old gradient.
                mEdgeFadeShader = new LinearGradient(0, 0, 0, getHeight(), new int[]{0xffffffff, 0xff000000, 0xff000000, 0xffffffff}, new float[]{0f, 0.25f, 0.75f, 1f}, Shader.TileMode.CLAMP);
            }
            mPaint.setShader(mEdgeFadeShader);
        } else {
            mPaint.setShader(null);
        }
        if (isInit) drawData(canvas);
        if (needLine) {
            // Changing the color here is harmless because drawData sets it again on each pass.
            mPaint.setColor(lineColor);
            canvas.drawLine(0, mViewHeight / 2+marginAlpha*mMinTextSize / 2, mViewWidth, mViewHeight / 2+marginAlpha*mMinTextSize / 2, mPaint);
            canvas.drawLine(0, mViewHeight / 2-marginAlpha*mMinTextSize / 2, mViewWidth, mViewHeight / 2-marginAlpha*mMinTextSize / 2, mPaint);
        }
        if(!TextUtils.isEmpty(unitStr)){
            if(mUnitPaint == null){
                mUnitPaint = new Paint();
                mUnitPaint.setAntiAlias(true);
                mUnitPaint.setColor(unitTextColor);
                mUnitPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 19, getResources().getDisplayMetrics()));
            }
            mUnitPaint.setColor(unitTextColor);
            Paint.FontMetrics fontMetrics = mUnitPaint.getFontMetrics();
            // With positionType 1 the unit sits 15dp right of the widest item measured from the
            // left edge; otherwise it sits 15dp right of where a centered widest item would end.
            if(positionType == 1){
                canvas.drawText(unitStr, position+mTextMaxWidth+ TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()), mViewHeight / 2 - (fontMetrics.top + fontMetrics.bottom) / 2f, mUnitPaint);
            }else{
                canvas.drawText(unitStr, position+(mViewWidth + mTextMaxWidth)/2f+ TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()), mViewHeight / 2 - (fontMetrics.top + fontMetrics.bottom) / 2f, mUnitPaint);
            }
        }
    }

    private Paint mUnitPaint;
    private String unitStr = "";
    int unitTextColor = App.getInstance().getResources().getColor(android.R.color.holo_red_dark);

    private void computeTextMaxWidth() {
        // Width is measured only when a unit label is set and items exist; otherwise mTextMaxWidth
        // keeps its earlier value.
        if(TextUtils.isEmpty(unitStr) || mDataList == null || mDataList.size() == 0)return;
        int index = 0;
        for(int j=0;j<mDataList.size();j++){
            // Picks the first item with the most characters; a later item of equal length does not
            // replace it.
            if(mDataList.get(index).length()<mDataList.get(j).length()){
                index = j;
            }
        }
        // The measuring paint gets its text size only once, so a later setMaxTextSize does not
        // change the measurement.
        if(mMaxTextPaint == null) {
            mMaxTextPaint = new Paint();
            mMaxTextPaint.setTextSize(mMaxTextSize);
        }
        mTextMaxWidth = mMaxTextPaint.measureText(mDataList.get(index));
    }

    public void setUnitStr(String unitStr){
        this.unitStr = unitStr;
        computeTextMaxWidth();
    }

    private void drawData(Canvas canvas) {
        // Text uses mColorText when the band or alpha is enabled; otherwise it is gray.
        if (needDrawRecw || needAlpha) {
            mPaint.setColor(mColorText);
        } else {
            mPaint.setColor(getResources().getColor(android.R.color.darker_gray));
        }
        // The center item shrinks and fades as the drag moves it off center. With mMaxTextSize
        // 50px and an offset of 25px, scale is 0.75, so alpha is (255-120)*0.75+120 = 221.
        float scale = parabola(mMaxTextSize, mMoveLen);
        float size = (mMaxTextSize - mMinTextSize) * scale + mMinTextSize;
        mPaint.setTextSize(size);
        mPaint.setAlpha((int)((mMaxTextAlpha - mMinTextAlpha) * scale + mMinTextAlpha));
        mPaint.setFakeBoldText(needBold);
        if(typeface!=null)  mPaint.setTypeface(typeface);
        float x = 0;
        if(positionType == 1){
            x = mTextMaxWidth/2f;
        }else{
            x = (float) (mViewWidth / 2.0);
        }
        float y = (float) (mViewHeight / 2.0 + mMoveLen);
        Paint.FontMetricsInt fmi = mPaint.getFontMetricsInt();
        // Shifts the baseline by the average of the font's top and bottom so the glyphs are
        // vertically centered on y.
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(mDataList.get(mCurrentSelected), x + position, baseline, mPaint);//绘制中间的数字
        //分别绘制上方和下方的数字
        int distance = 1;
        // Every item above and below the center is drawn, not just the visible ones; distant rows
        // get the minimum size and alpha.
        while (mCurrentSelected - distance >= 0) {
            drawOtherText(canvas, distance, -1);
            distance++;
        }
        distance = 1;
        while (mCurrentSelected + distance < mDataList.size()) {
            drawOtherText(canvas, distance, 1);
            distance++;
        }
    }

    /**
     * @param canvas
     * @param position
     * @param type     -1 ,向上          1，向下
     */
    private void drawOtherText(Canvas canvas, int position, int type) {
        // Gives the distance from center for the row this many steps away, and type flips the sign
        // of the drag so rows on both sides move together. With pitch 80, one row above and a drag
        // of +20: d = 80-20 = 60, so the row is drawn 60px above center.
        float d = marginAlpha*mMinTextSize * position + type * mMoveLen;
        float scale = parabola(mMaxTextSize, d);
        float size = (mMaxTextSize - mMinTextSize) * scale + mMinTextSize;
        mPaint.setTextSize(size);
        mPaint.setAlpha((int) ((mMaxTextAlpha - mMinTextAlpha) * scale + mMinTextAlpha));
        float y = (float) (mViewHeight / 2.0 + type * d);
        Paint.FontMetricsInt fmi = mPaint.getFontMetricsInt();
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        float x = 0;
        if(positionType == 1){
            x = mTextMaxWidth/2f;
        }else{
            x = (float) (mViewWidth / 2.0);
        }
        canvas.drawText(mDataList.get(mCurrentSelected + type * position), x + this.position, baseline, mPaint);
    }

    private float parabola(float zero, float x) {
        // Returns 1 at x = 0, falls to 0 at |x| = zero and is clamped to 0 beyond, so scale and
        // alpha fade quadratically within one max text size of center.
        float f = (float) (1 - Math.pow(x / zero, 2));
        return f < 0 ? 0 : f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Stopping a running fling on touch-down lets the finger take over at once.
                mScroller.forceFinished(true);
                doDown(y);
                break;
            case MotionEvent.ACTION_MOVE:
                doMove(y);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // doUp runs before the velocity check, so the offset snaps to zero when no fling
                // starts.
                doUp();
                countVelocityTracker();
                break;

        }
        // Always consumes the event so the view receives the rest of the gesture.
        return true;
    }

    private void countVelocityTracker() {
        // Velocity is measured in pixels per 500 ms, and that value is what gets compared with the
        // min and max limits below.
        mVelocityTracker.computeCurrentVelocity(500);
        float yV = mVelocityTracker.getYVelocity();//当前Y轴每500毫秒滑动的像素
        if (Math.abs(yV) > mMinVelocity) {//验证有效性
            // Fast flings are capped at half the maximum, since the compound division truncates to
            // int; slower ones, up to half the maximum, use the measured velocity as is.
            int velocity = yV < 0 ? -mMaxVelocity : mMaxVelocity;
            velocity /= SPEED;//定义的速度参数属性 值为2
            //限制刷新速度范围
            if (Math.abs(yV) <= mMaxVelocity / 2) {
                velocity = (int) yV;
            }
            // Resets mLastDownY to 0 to match the fling's start at y 0, so the Scroller positions
            // fed in by computeScroll become deltas in doMove.
            doUp();
            mScroller.fling(0, 0, 0, velocity, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller.computeScrollOffset()) {
            // Reaching the final position snaps the offset back to zero and notifies once more.
            if (mScroller.getCurrY() == mScroller.getFinalY()) {
                doUp();
            } else {
                doMove(mScroller.getCurrY());
            }
        }
    }

    private void doDown(float y) {
        mLastDownY = y;
        mMoveLen = 0;
    }

    private void doMove(float y) {
        // Adds the change since the last event, so touch moves and Scroller positions build up one
        // shared offset.
        mMoveLen += (y - mLastDownY);
        // Passing half a row shifts the selection by one and subtracts a full row pitch, keeping
        // the motion continuous. With pitch 80 and offset 45, the previous item moves to center
        // and the offset becomes -35. Without looping, the shift is skipped at the ends and the
        // offset keeps growing.
        if (mMoveLen > marginAlpha*mMinTextSize / 2) {
            if (needLoop || mCurrentSelected > 0) {
                moveTailToHead();
                mMoveLen = mMoveLen - marginAlpha*mMinTextSize;
            }
        } else if (mMoveLen < -marginAlpha*mMinTextSize / 2) {
            if (needLoop || mCurrentSelected < mDataList.size() - 1) {
                moveHeadToTail();
                mMoveLen = mMoveLen + marginAlpha*mMinTextSize;
            }
        }
        notifyValueChange();
        postInvalidate();
        mLastDownY = y;
    }

    private void doUp() {
        // Snaps straight to the rest position without animating.
        mMoveLen = 0;
        mLastDownY = 0;
        notifyValueChange();
        postInvalidate();
    }

    public void setEdgeFade(boolean fade) {
        this.mEdgeFade = fade;
    }

    private void notifyValueChange() {
        performSelect();
    }

    /**
     * Converts through the application's display metrics rather than this view's context.
     */
    public int sp2px(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, App.getInstance().getResources().getDisplayMetrics());
    }
}
