/*
 * A vertical wheel picker that draws a list of strings around a fixed center row. Touch drags add
 * to mMoveLen, and a fling is replayed through the Scroller in computeScroll; each crossing of
 * half a row shifts the selection by one item, either by rotating the list (loop mode) or by
 * moving mCurrentSelected. When motion ends, a ValueAnimator eases the leftover offset back to 0.
 * onDraw draws an optional gray band, then the items, whose size and alpha fall off with distance
 * from center along parabola(), then the two lines and an optional unit label. Listeners get the
 * centered string on each move and settle.
 */
package cn.ralravik.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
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
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择数据的自定义view
 */
public class SmoothNumberPickerView extends View {
    /**
     * Shared paint for the items and the lines; drawData and drawOtherText change its size, alpha
     * and color for every item they draw.
     */
    private Paint mPaint;
    /**
     * Width of the longest item at the max text size. It is computed only while a unit string is
     * set, and it places the unit label and the left column used when positionType is 1.
     */
    private float mTextMaxWidth;
    private Paint mMaxTextPaint;
    /**
     * Number of visible rows, recalculated on each drawData call.
     */
    private int data_offset = 0;
    // 文字的水平偏移
    private int position = 0;
    /**
     * Row pitch factor: one row is marginAlpha * mMinTextSize pixels high, for example 1.8 * 44 px
     * = 79.2 px.
     */
    private float marginAlpha = 1.8f;
    private boolean needAlpha = false;

    /**
     * 1 puts the items in a left column of width mTextMaxWidth; any other value centers them in
     * the view.
     */
    private int positionType = 0;
    public static final float SPEED = 2;// 滑动速度
    /**
     * These initializers run after the View constructor, so getResources() is usable here; init()
     * then replaces both sizes with 25 sp and 22 sp.
     */
    private float mMaxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
    private float mMinTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics());
    private float mMaxTextAlpha = 255;
    private float mMinTextAlpha = 120;
    private int mTextColor = 0xff9ac11f;
    private int mViewHeight;// view的高度
    private int mViewWidth;// view的宽度
    private float mLastDownY;// 手指第一次按下的y坐标
    private boolean needBold = false;
    private boolean needLine = true;
    private boolean needLoop = true;
    /**
     * Positive means the items are shifted down. doMove keeps it within half a row either way,
     * except at a list end with looping off.
     */
    private float mMoveLen = 0;// 从手指按下时开始，一直向上滑动的位移
    private boolean isInit = true;// 是否是第一次初始化控件
    private onSelectListener mSelectListener;// 监听器
    private boolean needDrawRecw = true;
    private int lineColor = 0x00000AAA;
    /**
     * In loop mode this stays at size/2 and the list itself is rotated under it.
     */
    private int mCurrentSelected;// 当前选中的数据
    private Typeface typeface;
    private Scroller mScroller;

    private VelocityTracker mVelocityTracker;
    private int mMaxVelocity;// 滑动的最大速度
    private int mMinVelocity;// 滑动的最小速度

    private List<String> mDataList;
    private Interpolator mInterpolator;// 属性动画的插值器
    private ValueAnimator mValueAnimator;
    private boolean mEdgeFade = false;// 是否设置view的四周边界为虚化

    public SmoothNumberPickerView(Context context) {
        super(context);
        init();
    }

    public SmoothNumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The value is taken in sp; nothing is invalidated, so it shows on the next draw.
     */
    public void setPosition(int position) {
        this.position = sp2px(position);
    }

    public void setMarginAlpha(float marginAlpha) {
        this.marginAlpha = marginAlpha;
    }

    public void setTextNeedAlpha(boolean alpha) {
        this.needAlpha = alpha;
    }

    /**
     * Converted from sp to whole pixels. mMaxTextPaint keeps the size it had when it was first
     * created.
     */
    public void setMaxTextSize(float maxTextSize) {
        this.mMaxTextSize = sp2px(maxTextSize);
    }

    public void setMinTextSize(float minTextSize) {
        this.mMinTextSize = sp2px(minTextSize);
    }

    public void setPositionType(int type) {
        this.positionType = type;
    }

    /**
     * 设置文本颜色
     *
     * @param color
     */
    public void setTextColor(int color) {
        this.mTextColor = color;
    }

    /**
     * 设置是否可以循环
     *
     * @param need
     */
    public void setNeedLoop(boolean need) {
        // setData reads this flag to choose between rotating the list and setting the index, so
        // set it before calling setData.
        this.needLoop = need;
        this.postInvalidate();
    }

    /**
     * 设置字体
     *
     * @param typeface
     */
    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        this.postInvalidate();
    }

    /**
     * 是否设置加粗
     *
     * @param need
     */
    public void setNeedBold(boolean need) {
        this.needBold = need;
        this.postInvalidate();
    }

    /**
     * 是否需要两条线
     *
     * @param need
     */
    public void setNeedLine(boolean need) {
        this.needLine = need;
    }

    /**
     * 设置线的颜色
     */
    public void setLineColor(int color) {
        this.lineColor = color;
        this.postInvalidate();
    }

    /**
     * 显示中间选中条目的矩形背景
     *
     * @param need
     */
    public void setNeedDrawRecw(boolean need) {
        this.needDrawRecw = need;
        this.postInvalidate();
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    // 控件滑动的时候的回调
    private void performSelect() {
        // Sends the string now at the center index, whether or not it changed.
        if (mSelectListener != null)
            mSelectListener.onSelect(mDataList.get(mCurrentSelected));
    }

    // 获取当前选中条目的数据
    public String getCurrentSelectedStr() {
        // Throws IndexOutOfBoundsException when the list is empty.
        return mDataList.get(mCurrentSelected);
    }

    /**
     * 设置数据
     *
     * @param list
     */
    public void setData(List<String> list) {
        setData(list, -1);
    }

    /**
     * 设置从某个索引开始显示
     *
     * @param list
     * @param select
     */
    public void setData(List<String> list, int select) {
        // The caller's list is kept and not copied, so in loop mode the rotations below reorder
        // the caller's list.
        this.mDataList = list;
        this.computeTextMaxWidth();
        // Loop mode always draws the selection at this middle index.
        mCurrentSelected = list.size() / 2;
        if (select < 0) {// 不选任何 默认居中
            select = list.size() / 2;
        }
        if (select > list.size() - 1) {// 默认选中最后一个
            select = list.size() - 1;
        }

        // Example: with [A,B,C,D,E] and select 4, the center is 2, so two head-to-tail moves give
        // [C,D,E,A,B] and E sits at index 2.
        if (needLoop) {
            if (select > mCurrentSelected) {
                for (int i = 0; i < select - mCurrentSelected; i++) {
                    moveHeadToTail();
                }
            } else if (select < mCurrentSelected) {
                for (int i = 0; i < mCurrentSelected - select; i++) {
                    moveTailToHead();
                }
            }
        } else {
            this.mCurrentSelected = select;
        }
        this.postInvalidate();
    }

    /**
     * 选中指定的条目滚动到中间.
     */
    public void setData(List<String> list, Object select) {
        // indexOf returns -1 when the value is absent, which falls back to the middle item.
        this.setData(list, list.indexOf(select));
    }

    /**
     * Builds a new list of toString() values, so the caller's list is not rotated; the selection
     * matches the first equal string.
     */
    public <T> void setDataCopyList(List<T> list, T select) {
        List<String> lists = new ArrayList<String>();
        for (T val : list) {
            lists.add(val.toString());
        }
        this.setData(lists, select.toString());
    }

    public void setSelected(int select) {
        // Sets the index directly, with no list rotation, no redraw and no listener call.
        this.mCurrentSelected = select;
    }

    // 压栈从头部移动到尾部
    private void moveHeadToTail() {
        // An upward step: in loop mode the first item moves to the end, so the item below the
        // center becomes the center; otherwise the index moves one forward, capped at the last
        // item.
        if (needLoop) {
            String head = mDataList.get(0);
            mDataList.remove(0);
            mDataList.add(head);
        } else {
            if (mCurrentSelected < mDataList.size() - 1)
                mCurrentSelected++;
        }
    }

    // 压栈从尾部移动到头部
    private void moveTailToHead() {
        // A downward step: the last item moves to the front, so the item above the center becomes
        // the center; otherwise the index moves one back, stopping at 0.
        if (needLoop) {
            String tail = mDataList.get(mDataList.size() - 1);
            mDataList.remove(mDataList.size() - 1);
            mDataList.add(0, tail);
        } else {
            if (mCurrentSelected > 0)
                mCurrentSelected--;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached for the drawing code, which positions everything from these two values.
        mViewHeight = getMeasuredHeight();
        mViewWidth = getMeasuredWidth();
        this.postInvalidate();
    }

    public void setTextAlign(Paint.Align align) {
        mPaint.setTextAlign(align);
        this.postInvalidate();
    }

    private void init() {
        mDataList = new ArrayList<>();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(mTextColor);
        // 预览时便于观察，这儿预先设置一些数据
        if (isInEditMode()) {
            mDataList.add("2000");
            mDataList.add("3000");
            mDataList.add("4000");
            mDataList.add("5000");
            mCurrentSelected = mDataList.size() / 2;
        }
        // sp2px needs the context, which is set by now; these calls override the field defaults.
        this.setMaxTextSize(25);
        this.setMinTextSize(22);
        mInterpolator = new DecelerateInterpolator();// 这里设置插值器的规则
        mScroller = new Scroller(this.getContext(), new DecelerateInterpolator(),
                true);
        mMaxVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
        // Half the system minimum fling velocity, so slower releases still fling.
        mMinVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity() / 2;
    }

    private Paint mUnitPaint;
    private String unitStr = "";
    int unitTextColor = 0xffcc0000;

    public void setUnitTextColor(int color) {
        this.unitTextColor = color;
        // If the paint does not exist yet, onDraw creates it later from unitTextColor.
        if (mUnitPaint != null)
            mUnitPaint.setColor(color);
        this.postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws the band with a copy, so its gray color does not leak into mPaint.
        Paint mRectPaint = new Paint(mPaint);// 矩形画笔
        if (needDrawRecw) {
            mRectPaint.setColor(getResources().getColor(android.R.color.darker_gray));
            // The band is one row high (mMinTextSize * marginAlpha), centered vertically, matching
            // the two lines drawn below.
            canvas.drawRect(0, mViewHeight / 2 - mMinTextSize / 2 * marginAlpha,
                    mViewWidth, mViewHeight / 2 + mMinTextSize / 2 * marginAlpha,
                    mRectPaint);
        }

        // 上下边界虚化，产生衰减的效果
        if (mEdgeFade) {
            // Built once from the height at the first draw; later size changes reuse the same
            // gradient.
            if (mEdgeFadeShader == null)
                mEdgeFadeShader = new LinearGradient(0, 0, 0, getHeight(), new int[]{
                        0xffffffff,
                        0xff000000,
                        0xff000000,
                        0xffffffff,
                }, new float[]{.0f, .25f, .75f, 1.f}, Shader.TileMode.CLAMP);
            mPaint.setShader(mEdgeFadeShader);
        } else {
            mPaint.setShader(null);
        }

        // Items are drawn before the lines so that the lines end up on top.
        if (isInit)
            drawData(canvas);
        if (needLine) {
            // 代码画两条线
            mPaint.setColor(lineColor);
            // mPaint still holds the last item's text settings, but setColor replaces its alpha
            // with that of lineColor.
            canvas.drawLine(0, mViewHeight / 2 + mMinTextSize / 2 * marginAlpha,
                    mViewWidth, mViewHeight / 2 + mMinTextSize / 2 * marginAlpha,
                    mPaint);
            canvas.drawLine(0, mViewHeight / 2 - mMinTextSize / 2 * marginAlpha,
                    mViewWidth, mViewHeight / 2 - mMinTextSize / 2 * marginAlpha,
                    mPaint);
        }


        if (!TextUtils.isEmpty(unitStr)) {
            // Created lazily at a fixed 19 sp size.
            if (mUnitPaint == null) {
                mUnitPaint = new Paint();
                mUnitPaint.setAntiAlias(true);
                mUnitPaint.setColor(unitTextColor);
                mUnitPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 19, getResources().getDisplayMetrics()));
            }
            // Subtracting (top + bottom) / 2 from the middle y centers the label's glyph box
            // vertically.
            Paint.FontMetrics fontMetrics = mUnitPaint.getFontMetrics();
            // The label sits 15 dp right of the widest item: right of the left column when
            // positionType is 1, otherwise right of the centered text, at (width + maxWidth) / 2.
            if (positionType == 1) {
                canvas.drawText(unitStr, position + mTextMaxWidth + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()), mViewHeight / 2 - (fontMetrics.top + fontMetrics.bottom) / 2, mUnitPaint);
            } else {
                canvas.drawText(unitStr, position + (mViewWidth + mTextMaxWidth) / 2 + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()), mViewHeight / 2 - (fontMetrics.top + fontMetrics.bottom) / 2, mUnitPaint);
            }
        }


    }

    private void computeTextMaxWidth() {

        // With no unit set, or no data, the width keeps its old value, 0 at first.
        if (TextUtils.isEmpty(unitStr) || mDataList == null || mDataList.size() == 0) {
            return;
        }

        //获取最长的那个
        int index = 0;
        // Picks the item with the most characters, not the widest when measured; on a tie the
        // first one is kept.
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(index).length() < mDataList.get(i)
                    .length()) {
                index = i;
            }
        }


        // The text size is fixed when this paint is first created.
        if (mMaxTextPaint == null) {
            mMaxTextPaint = new Paint();
            mMaxTextPaint.setTextSize(mMaxTextSize);
        }
        //字符串的长度
        mTextMaxWidth = mMaxTextPaint.measureText(mDataList.get(index));
    }

    /**
     * 设置单位，并重新计算最长字符串的宽度
     *
     * @param unit
     */
    public void setUnitStr(String unit) {
        unitStr = unit;

        //重新计算最长字符串的宽度
        this.computeTextMaxWidth();

    }

    /**
     * 画数据
     *
     * @param canvas
     */
    private void drawData(Canvas canvas) {
        // Setting the color also resets the alpha that drawOtherText left on mPaint in the
        // previous frame.
        if (!needDrawRecw && !needAlpha) // 矩形是灰色的话文字也让它灰色，便于统一
            mPaint.setColor(getResources().getColor(android.R.color.darker_gray));
        else
            mPaint.setColor(mTextColor);
        // 计算开始绘制的位置
        float scale = parabola(mMaxTextSize, mMoveLen);
        // With mMoveLen 0 the scale is 1 and the size is the max; at 25 px of offset with a 50 px
        // max, the scale is 0.75 and the size is min + 0.75 * (max - min).
        float size = (mMaxTextSize - mMinTextSize) * scale + mMinTextSize;
        mPaint.setTextSize(size);
        mPaint.setFakeBoldText(needBold);
        if (typeface != null)
            mPaint.setTypeface(typeface);


        //如果是单位类型，那么重新设置x值
        float x;
        if (positionType == 1) {
            x = mTextMaxWidth / 2f;
        } else {
            x = (float) (mViewWidth / 2.0);
        }
        float y = (float) (mViewHeight / 2.0 + mMoveLen);
        Paint.FontMetricsInt fmi = mPaint.getFontMetricsInt();
        // Moves the baseline so that the middle of the glyph box sits on y.
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        // 绘制中间的
        if (Math.abs(mMoveLen) > mMinTextSize * marginAlpha * 0.5) {
            // When the center item is more than half a row off center, it is drawn at a fixed size
            // of 50 px and alpha 120 instead of the parabola values.
            mPaint.setTextSize(50);
            mPaint.setAlpha(120);
        }

        canvas.drawText(mDataList.get(mCurrentSelected), x + position, baseline,
                mPaint);

        // Example: with 10 items, a 79.2 px row and a 400 px height, 792 > 400, so round(400 /
        // 79.2) = 5 rows are drawn.
        data_offset = mDataList.size() * marginAlpha * mMinTextSize > getHeight() ? Math
                        .round(getHeight() / (marginAlpha * mMinTextSize)) : mDataList.size();
        if (needLoop) {
            // There are floor(n/2) rows above and round(n/2) - 1 rows below: 5 gives 2 and 2, and
            // 4 gives 2 and 1. The indices stay in range because the center is size/2 and n is at
            // most size.
            for (int i = 1; i <= data_offset / 2; i++) {
                drawOtherText(canvas, i, -1);
            }
            for (int i = 1; i < Math.round(data_offset * 1.0 / 2.0); i++) {
                drawOtherText(canvas, i, 1);
            }
        } else {
            // Without looping, every item above and below the selection is drawn, including those
            // off screen.
            for (int i = 1; (mCurrentSelected - i) >= 0; i++) {
                drawOtherText(canvas, i, -1);
            }
            for (int i = 1; (mCurrentSelected + i) < mDataList.size(); i++) {
                drawOtherText(canvas, i, 1);
            }
        }
    }

    /**
     * @param canvas
     */
    private void drawOtherText(Canvas canvas, int position, int flag) {

        //根据position的不同，获取不同区域的y值
        float d = marginAlpha * mMinTextSize * position + flag * mMoveLen;
        // d is the distance from center: i rows plus the drag. Example: a 79.2 px row with a 50 px
        // max gives d/max = 1.58 at rest, so the scale is 0 and the neighbors stay at the min size
        // and alpha.
        float scale = parabola(mMaxTextSize, d);
        float size = (mMaxTextSize - mMinTextSize) * scale + mMinTextSize;
        mPaint.setTextSize(size);
        // Alpha goes linearly from 120 at scale 0 to 255 at scale 1.
        mPaint.setAlpha((int) ((mMaxTextAlpha - mMinTextAlpha) * scale + mMinTextAlpha));
        // 计算Baseline绘制的Y坐标
        float y = (float) (mViewHeight
                / 2.0 + flag * d);
        Paint.FontMetricsInt fmi = mPaint.getFontMetricsInt();
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));

        //如果是单位类型，那么重新设置x值
        float x;
        if (positionType == 1) {
            x = mTextMaxWidth / 2f;
        } else {
            x = (float) (mViewWidth / 2.0);
        }
        // flag -1 reads above the selection and +1 below; the parameter position shadows the
        // field, so this.position is the horizontal offset.
        canvas.drawText(mDataList.get(mCurrentSelected + flag * position),
                x + this.position, baseline, mPaint);
    }

    private float parabola(float zero, float x) {
        // Returns 1 at x = 0, falls to 0.75 at x = zero/2, and is clamped to 0 once |x| >= zero.
        float f = (float) (1 - Math.pow(x / zero, 2));
        return f < 0 ? 0 : f;
    }

    /**
     * 触屏事件监听
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        int action = event.getAction();
        // Obtained once and reused for every gesture.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any settle animation and fling, so the drag starts from a
                // still wheel.
                if (mValueAnimator != null && mValueAnimator.isRunning()) {
                    mValueAnimator.cancel();
                }
                mScroller.forceFinished(true);
                doDown(y);
                break;
            case MotionEvent.ACTION_MOVE:
                doMove(y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.countVelocityTracker();

                break;
            default:
                break;
        }
        // Returns true for every event, so this view receives the whole gesture.
        return true;
    }

    // 处理松开
    private void countVelocityTracker() {
        // Velocity is measured in pixels per 500 ms.
        mVelocityTracker.computeCurrentVelocity(500);
        float yV = mVelocityTracker.getYVelocity();// 初始化速度
        if (Math.abs(yV) > mMinVelocity) {
            int velocityY = yV < 0 ? -mMaxVelocity : mMaxVelocity;
            velocityY = velocityY / 2;
            // Capped at half the max velocity, then halved by SPEED * 0.25. Example: yV 3000 with
            // max 8000 gives 1500, while yV 6000 is capped to 4000 and gives 2000.
            int distance = Math.abs(yV) > mMaxVelocity / 2 ? velocityY
                    : (int) yV;
            distance *= SPEED * 0.25;

            //这里使用了缩小速度
            this.doUp();

            // doUp has just set mMoveLen and mLastDownY to 0, so the fling starting at y 0 feeds
            // doMove deltas from the same origin; the computed value is passed as the fling's y
            // velocity.
            mScroller.fling(0, 0, 0, distance, 0, 0, Integer.MIN_VALUE,
                    Integer.MAX_VALUE);
        } else {
            this.stopAnimation();
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller.computeScrollOffset()) {
            // Each frame, doMove takes the fling's current y until the fling ends, then
            // stopAnimation settles the row.
            if (mScroller.getCurrY() == mScroller.getFinalY()) {// computeScrollOffset是否正在滑动？
                this.stopAnimation();
            } else {
                this.doMove(mScroller.getCurrY());
            }
        }
    }

    /**
     * Scroller移动到最终位置或者手动松开时的缓动动画
     */
    private void stopAnimation() {
        // 获取余数
        float remainder = mMoveLen % (marginAlpha * mMinTextSize);
        // Java's % keeps the sign of mMoveLen, so the animation eases back from the same side;
        // because doMove stays under half a row, the remainder is usually mMoveLen itself.
        mValueAnimator = ValueAnimator.ofFloat(remainder, 0);// 当前坐标到原点的距离
        mValueAnimator.setDuration(666);// 动画执行的时间
        mValueAnimator.setInterpolator(mInterpolator);// 减速插值器
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each step overwrites the offset, and drawing follows it.
                mMoveLen = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        mValueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears the last y so the next Scroller or touch sequence starts from 0.
                mLastDownY = 0;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        mValueAnimator.start();
        // Reports the item that will be centered once the animation ends.
        notifyValueChange();
        this.postInvalidate();
    }

    // 处理松开
    private void doUp() {
        // Drops any partial drag offset before the fling starts.
        mMoveLen = 0;
        mLastDownY = 0;
        notifyValueChange();
        this.postInvalidate();
    }

    // 处理按下
    private void doDown(float y) {
        mLastDownY = y;
        mMoveLen = 0;
    }

    // 处理拖动
    private void doMove(float y) {
        // Example with a 79.2 px row: dragging down to 50 exceeds 39.6, so the item above becomes
        // the center and the offset becomes 50 - 79.2 = -29.2, which keeps the text continuous. At
        // a non-looping end the offset keeps growing.
        mMoveLen += (y - mLastDownY);
        if (mMoveLen > marginAlpha * mMinTextSize / 2) { // 往下滑超过离开距离
            if (needLoop || mCurrentSelected > 0) {
                moveTailToHead();
                mMoveLen = mMoveLen - marginAlpha * mMinTextSize; // 保证移动无缝连接
            }
        } else if (mMoveLen < -marginAlpha * mMinTextSize / 2) {
            if (needLoop || mCurrentSelected < mDataList.size() - 1) {
                moveHeadToTail();
                mMoveLen = mMoveLen + marginAlpha * mMinTextSize;
            }
        }
        // The listener fires on every move, even when the selection did not change.
        notifyValueChange();
        this.postInvalidate();
        mLastDownY = y;
    }

    private Shader mEdgeFadeShader;

    public void setEdgeFade(boolean edgeFade) {
        mEdgeFade = edgeFade;
    }

    public interface onSelectListener {
        void onSelect(String value);
    }

    private void notifyValueChange() {
        this.performSelect();
    }

    /**
     * The fractional part of the pixel value is dropped.
     */
    public int sp2px(float spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, getContext().getResources().getDisplayMetrics());
    }

}
