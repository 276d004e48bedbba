/*
 * Draws either today's activity as a horizontally scrollable column chart of half-hour slots or
 * one night's sleep as a row of deep and light bands, chosen by dataType: -1 draws nothing, 0 to 3
 * select a sport measure and 4 selects sleep. setDataType or setSleepDataType loads mData or
 * sleepArray and adjusts the scroll, then onDraw reads those fields with the current view size.
 * Column geometry comes from computeIndicateLoc, which several methods share through the scratch
 * rect mIndicateLoc. Drags move the scroll through overScrollBy, flings and spring-backs run on an
 * OverScroller stepped by computeScroll, and onOverScrolled applies each position and reports the
 * selected column to an OnScaleListener.
 */
package cn.ralravik.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.IntegerRes;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import cn.ralravik.data.manager.DataManagerFactory;
import cn.ralravik.data.manager.SleepDataManager;
import cn.ralravik.data.sql.entity.DevSport;
import cn.ralravik.data.sql.entity.SleepData;
import cn.ralravik.util.L;
import cn.ralravik.util.SharedPreferenceUtils;
import cn.ralravik.util.TimeUtil;
import cn.ralravik.util.UnitUtil;
import cn.ralravik.util.Utils;
import cn.starwrist.sport.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 滑动柱状图表
 */
public class SlideColumnChartView extends View {
    final String TAG = SlideColumnChartView.class.getSimpleName();
    /**
     * Scratch rectangle reused for every column bound; computeIndicateLoc and getTextBounds both
     * overwrite it, so it must be read right after the call that fills it.
     */
    private Rect mIndicateLoc;
    private int mIndicateColor, mTextColor;
    private float mTextSize, mIndicateHeight;
    private OnScaleListener mListener;
    /**
     * mIsWithText reserves text height in computeIndicateLoc and adds a start offset in
     * getStartOffsets.
     */
    private boolean mIsAutoAlign = true, mIsWithText = true;
    /**
     * Column positions run from mBeginRange to mEndRange; setSportData sets mEndRange to the
     * number of slots it keeps.
     */
    private int mBeginRange = 0, mEndRange;
    private Paint.FontMetricsInt mFontMetrics;
    /**
     * 刻度线间隔
     */
    private int mIndicateWidth, mIndicatePadding;
    /**
     * mInnerWidth is the full content width, the column count times getIndicateWidth(); mWidth and
     * mHeight are refreshed from the view size on each draw.
     */
    private int mInnerWidth, mHeight, mWidth;
    /**
     * 历史滑动位置
     */
    private int mLastMotionX, mDownX;
    private OverScroller mOverScroller;
    private int mTouchSlop;
    private int mMinimumVelocity;
    private int mMaximumVelocity;
    private VelocityTracker mVelocityTracker;
    /**
     * True once movement passes the touch slop, or at once when a touch lands on a running fling.
     */
    private boolean mIsDragged;
    private Paint mIndicatePaint, mLinePaint, mTextPaint, mSleepPaint;
    private int mGravity;// 保存刻度上文本的位置
    private float mIndicateScale;// 刻度大小的百分比
    private int mCloumnColor;
    /**
     * The last running sport total once every record has been matched, or the sleep time once the
     * sleep chart is drawn; each loader resets it to 0.
     */
    private int totalCount;
    /**
     * One entry per half-hour slot from midnight up to the end slot, or null when today has no
     * sport records.
     */
    private List<CloumnChartItemData> mData;
    private String mUnit = "";
    /**
     * Starts at -1, for which onDraw draws nothing; lastType keeps the previous type so a switch
     * into or out of sleep mode can reset the scroll.
     */
    private int dataType = -1;
    private int lastType = 0;
    private int mGoal;
    /**
     * Largest slot value, used to scale every column height.
     */
    private int mMax;
    private float mScalleY;
    private float mRadius;
    private int mMargin;
    SleepData sleepData;
    /**
     * Parsed sleep segments: each element is an object whose single key, the sleep status, maps to
     * a duration; null when parsing fails.
     */
    private JSONArray sleepArray;
    JSONObject item;
    private String unit;
    private onChartClickListener mClickListener;

    /**
     * The listener gets a call when ACTION_UP lands at the same x as ACTION_DOWN outside sleep
     * mode.
     */
    public void setClickListener(onChartClickListener listener) {
        mClickListener = listener;
    }

    public SlideColumnChartView(Context context) {
        this(context, null);
    }

    public SlideColumnChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads colors, text size, range and column spacing from the styleable by index, with pixel
     * defaults when an attribute is absent (width 5, padding 15, so each column takes 35 px), then
     * reads gravity from the platform attribute, defaulting to BOTTOM. initValue runs last and
     * already builds today's sport slots, but dataType is still -1, so nothing is drawn until a
     * type is set.
     */
    public SlideColumnChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlideColumnChartView);
        mIndicateColor = a.getColor(2, Color.BLACK);
        mTextColor = a.getColor(6, Color.GRAY);
        mTextSize = a.getDimension(7, 18);
        mBeginRange = a.getInt(0, 0);
        mEndRange = a.getInt(1, 100);
        mIndicateWidth = (int) a.getDimension(4, 5);
        mIndicatePadding = (int) a.getDimension(3, 15);
        a.recycle();
        final TypedArray a2 = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.gravity});
        mGravity = a2.getInt(a2.getIndex(0), Gravity.BOTTOM);
        a2.recycle();
        mIndicateScale = 0.6f;
        initValue();
    }

    /**
     * 设置监听事件
     */
    public void setOnScaleListener(OnScaleListener listener) {
        // A null listener is ignored, so an existing listener cannot be cleared here.
        if (listener != null) {
            mListener = listener;
        }
    }

    public void setData(List<CloumnChartItemData> list) {
        mData = list;
    }

    /**
     * Switches to sleep mode with caller-supplied data instead of today's stored record; the
     * scroll returns to position 0 only when coming from a non-sleep type.
     */
    public void setSleepDataType(SleepData data) {
        lastType = dataType;
        dataType = 4;
        if (lastType != 4) {
            smoothScrollTo(0);
        }
        setSleepData(data);
        invalidate();
    }

    /**
     * 设置数据类型
     */
    public void setDataType(int type) {
        // Type 4 loads today's stored sleep record; any other type rebuilds today's sport slots.
        // After a sport load, a laid-out view that was showing sleep slides to the latest columns,
        // while a view with no width yet is scrolled to position 0.
        lastType = dataType;
        dataType = type;
        if (type == 4) {
            if (lastType != 4) {
                smoothScrollTo(0);
            }
            setSleepData();
            invalidate();
        } else {
            setSportData();
            if (getWidth() > 0) {
                if (lastType == 4) {
                    slideToEnd();
                }
            } else {
                smoothScrollTo(0);
            }
            invalidate();
        }
    }

    /**
     * Scrolls so the last full screen of columns is visible: 20 slots, a 350 px width and 35 px
     * columns give position 20 - 10 = 10. When every column fits, the position is negative and
     * smoothScrollTo ignores it.
     */
    public void slideToEnd() {
        if (mData != null && mData.size() > 0) {
            smoothScrollTo(mData.size() - getWidth() / getIndicateWidth());
        }
    }

    /**
     * Loads the stored goal and unit label for the current dataType; any other value leaves mGoal
     * and mUnit unchanged.
     */
    private void setGoalandUnit() {
        switch (dataType) {
            case 0:
                mGoal = SharedPreferenceUtils.getInstance().getGoalStep();
                mUnit = getContext().getString(com.ydzncd.sport.R.string.CE_Step);
                break;
            case 1:
                mGoal = SharedPreferenceUtils.getInstance().getGoalCalorie();
                mUnit = getContext().getString(com.ydzncd.sport.R.string.CE_Calories);
                break;
            case 2:
                mGoal = SharedPreferenceUtils.getInstance().getGoalDistance();
                mUnit = getContext().getString(com.ydzncd.sport.R.string.Comment_Distance);
                break;
            case 3:
                mGoal = SharedPreferenceUtils.getInstance().getGoalDuration();
                mUnit = getContext().getString(com.ydzncd.sport.R.string.Comment_Time);
                break;
            case 4:
                mGoal = SharedPreferenceUtils.getInstance().getGoalSleep();
                mUnit = getContext().getString(com.ydzncd.sport.R.string.Comment_Sleep);
                break;
            default:
                break;
        }

    }

    /**
     * A null s leaves the previous sleepArray in place, but drawSleepChart also checks sleepData
     * and draws nothing.
     */
    private void setSleepData(SleepData s) {
        totalCount = 0;
        sleepData = s;
        if (sleepData != null)
            try {
                // If parsing fails, sleepArray is cleared and no segments are drawn.
                sleepArray = new JSONArray(sleepData.getSleepDetail());
            } catch (JSONException e) {
                sleepArray = null;
            }
        setGoalandUnit();
    }

    /**
     * Looks up the sleep record for the current user, today's start in seconds and the bound
     * device address; a missing record leaves sleepData null, so the chart stays empty.
     */
    private void setSleepData() {
        totalCount = 0;
        SleepDataManager manager = DataManagerFactory.getInstance().getSleepDataManager();
        sleepData = (SleepData) manager.getData(SleepData.class, "" + SharedPreferenceUtils.getInstance().getUserId(), "" + TimeUtil.getNowLongDayStart() / 1000, SharedPreferenceUtils.getInstance().getBlueAddress());
        if (sleepData != null)
            try {
                sleepArray = new JSONArray(sleepData.getSleepDetail());
            } catch (JSONException e) {
                sleepArray = null;
            }
        setGoalandUnit();
    }

    /**
     * Builds one entry per half-hour slot of today from the day's stored records, which hold
     * running totals, so each slot value is the increase over the previous matched record. A slot
     * starts at zero and takes a value only when its time equals getStartSecs() of the next
     * unmatched record, so records are matched in slot order.
     */
    public void setSportData() {
        setGoalandUnit();
        long now = System.currentTimeMillis();
        long todayStart = TimeUtil.getNowLongDayStart();
        long todayEnd = todayStart + DateUtils.DAY_IN_MILLIS;
        List<DevSport> list = DataManagerFactory.getInstance().getDevSportDataManager().getDayDetailList("" + SharedPreferenceUtils.getInstance().getUserId(), todayStart, todayEnd, SharedPreferenceUtils.getInstance().getBlueAddress());
        // With no records the chart is cleared and the slot loop is skipped; mEndRange and
        // mInnerWidth keep their previous values.
        if (list == null || list.size() <= 0) {
            mData = null;
            totalCount = 0;
            return;
        }
        // end caps the slots kept below: before 04:00 it becomes 04:00, and after 20:00 it becomes
        // the end of the day.
        long end = DataManagerFactory.getInstance().getDevSportDataManager().getHalfHourTime(now);
        long start = end - 4 * 3600 * 1000;
        if (now < todayStart + 4 * 3600 * 1000) {
            start = todayStart;
            end = todayStart + 4 * 3600 * 1000;
        } else if (now > todayStart + 20 * 3600 * 1000) {
            start = todayStart + 20 * 3600 * 1000;
            end = todayStart + DateUtils.DAY_IN_MILLIS;
        }
        mData = new ArrayList<>();
        // sum holds the last matched running total, so totals of 300 and then 1000 give slot
        // values of 300 and 700.
        int index = 0, value = 0, max = 0, sum = 0;
        L.e("rd95", "setSportData: start = " + start + ";end =" + end + ";now=" + now);
        // 48 slots of 30 minutes cover the day; slot 20 starts at 10:00.
        for (int i = 0; i < 48; i++) {
            long time = todayStart + i * 30 * 60 * 1000;
            CloumnChartItemData chartItemData = new CloumnChartItemData(0, TimeUtil.long2String(time, "HH:mm"));
            if (time == list.get(index).getStartSecs()) {
                switch (dataType) {
                    case 0:
                        value = list.get(index).getWalkSteps() - sum;
                        sum = list.get(index).getWalkSteps();
                        mCloumnColor = getResources().getColor(com.ydzncd.sport.R.color.no_step);
                        break;
                    case 1:
                        value = list.get(index).getDistance() - sum;
                        sum = list.get(index).getDistance();
                        value = (int) UnitUtil.getDistancem(value);
                        mCloumnColor = getResources().getColor(com.ydzncd.sport.R.color.distance);
                        break;
                    case 2:
                        value = list.get(index).getDuration() - sum;
                        sum = list.get(index).getDuration();
                        mCloumnColor = getResources().getColor(com.ydzncd.sport.R.color.duration);
                        break;
                    case 3:
                        value = list.get(index).getCalories() - sum;
                        sum = list.get(index).getCalories();
                        mCloumnColor = getResources().getColor(com.ydzncd.sport.R.color.calories);
                        break;
                }
                if (value > max) {
                    max = value;
                }
                chartItemData.setCount(value);
                index++;
                // After the last record, totalCount takes the final running total and index wraps
                // to 0, so later slots are compared with the first record again.
                if (index == list.size()) {
                    totalCount = sum;
                    index = 0;
                }
            }
            // Slots after end are built but not added: with end at 04:00, slots 00:00 through
            // 04:00 give nine entries.
            if (time <= end) {
                mData.add(chartItemData);
            }
        }
        mMax = max;
        // Nine slots at 35 px each give a 315 px content width when mBeginRange is 0.
        mEndRange = mData.size();
        mInnerWidth = (mEndRange - mBeginRange) * getIndicateWidth();
    }

    /**
     * 初始化值操作
     */
    private void initValue() {
        // Runs before the paints and the scroller exist; the loader needs only the spacing fields
        // set by the constructor.
        setSportData();
        mOverScroller = new OverScroller(getContext());
        // Over-scroll is always allowed, so drags and flings can pass the content edges before
        // springing back.
        setOverScrollMode(OVER_SCROLL_ALWAYS);
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        mIndicatePaint = new Paint();
        mIndicatePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mIndicatePaint.setStrokeCap(Paint.Cap.ROUND);
        mIndicatePaint.setAntiAlias(true);
        mLinePaint = new Paint();
        mLinePaint.setColor(Color.BLACK);
        mLinePaint.setTextSize(1f);
        mLinePaint.setAntiAlias(true);
        mTextPaint = new Paint();
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setAntiAlias(true);
        mSleepPaint = new Paint();
        mSleepPaint.setAntiAlias(true);
        mSleepPaint.setStyle(Paint.Style.FILL);
        mIndicateLoc = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dataType == -1) {
            return;
        }
        // The margin follows the current height on every frame: a 700 px tall view gets a 100 px
        // margin.
        mWidth = getWidth();
        mHeight = getHeight();
        mMargin = mHeight / 7;
        mScalleY = 3 * mMargin / (float) (mMax);
        mRadius = mMargin - Utils.dp2px(16);
        int count = canvas.save();
        if (dataType == 4) {
            canvas.drawColor(Color.WHITE,PorterDuff.Mode.OVERLAY);
            drawSleepChart(canvas);
        } else {
            if (mData != null) {
                for (int i = 0; i < mData.size(); i++) {

                    drawIndicate(canvas, i);
                    if (mIsWithText) {

                    } else {

                    }
                }
            }
            // The baseline uses slot 0's bounds, three column widths above their bottom, and spans
            // the full content width so it scrolls with the columns.
            computeIndicateLoc(mIndicateLoc, 0);
            int y = mIndicateLoc.bottom;
            canvas.drawLine(0, y - 3 * mIndicateWidth, mInnerWidth, y - 3 * mIndicateWidth, mLinePaint);
        }
        canvas.restoreToCount(count);
    }

    /**
     * Lays bands left to right from x = mMargin, each taking a share of the width between the
     * margins equal to its duration over the total sleep time. Example: width 1000 and margin 100
     * leave 800 px, so a segment of 60 out of a sleep time of 480 gets rate 0.125 and a 100 px
     * band.
     */
    private void drawSleepChart(Canvas canvas) {
        if (sleepArray == null || sleepData == null) {
            return;
        }
        // curY holds the x where the next band starts; each band is a vertical line whose stroke
        // width equals the band width, centered half that width to the right.
        float curY = mMargin;
        for (int i = 0; i < sleepArray.length(); i++) {
            String status = "";
            int time = 0;
            try {
                item = sleepArray.getJSONObject(i);
                // Only the first key of each object is read; a malformed element yields a duration
                // of 0 and adds nothing to curY.
                status = item.keys().next();
                time = item.getInt(status);
            } catch (JSONException e) {
                time = 0;
            }
            float rate = (time * 1.0f) / sleepData.getSleepTime();
            float max = mWidth - 2 * mMargin;
            if (status.equals("8")) {
                mSleepPaint.setColor(getResources().getColor(com.ydzncd.sport.R.color.sleep_deep));
            } else {
                mSleepPaint.setColor(getResources().getColor(com.ydzncd.sport.R.color.sleep_light));
            }
            mSleepPaint.setStrokeWidth(rate * max);
            // With height 700 and margin 100, deep bands (status "8") start at (100 + 700) * 0.3 =
            // 240 and the others at 400, and all end at 600.
            canvas.drawLine(curY + (rate * max) / 2, (status.equals("8")) ? (mMargin + mHeight) * ((float) 3 / 10) : ((mMargin + mHeight) * 0.5f), curY + (rate * max) / 2, mHeight - mMargin, mSleepPaint);
            curY += (rate * max);
        }
        // These changes to the shared text paint persist after this method; drawIndicate sets
        // color, size and alignment again for each column.
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextSize(Utils.dp2px(10));
        mTextPaint.setStrokeWidth(10);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        // Start and end times are stored in seconds and converted to milliseconds before
        // formatting; they sit at the left and right margins, half a margin above the bottom.
        canvas.drawText(TimeUtil.long2String(sleepData.getStartTime()*1000L,"HH:mm"), mMargin, mHeight - mMargin / 2, mTextPaint);
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(TimeUtil.long2String(sleepData.getEndTime()*1000L,"HH:mm"), mWidth - mMargin, mHeight - mMargin / 2, mTextPaint);
        totalCount = sleepData.getSleepTime();
    }

    /**
     * 画刻度线
     *
     * @param canvas
     * @param position
     */
    private void drawIndicate(Canvas canvas, int position) {
        computeIndicateLoc(mIndicateLoc, position);
        int left = mIndicateLoc.left + mIndicatePadding;
        int right = mIndicateLoc.right - mIndicatePadding;
        int top = mIndicateLoc.top;
        int bottom = mIndicateLoc.bottom;
        // Forces bottom gravity, so isAlignTop is false and computeIndicateLoc reserves text
        // height at the top of the rect for the following columns; it also requests another frame.
        setGravity(Gravity.BOTTOM);
        mIndicateHeight = bottom - 4 * mIndicateWidth - (bottom - top) * (mData.get(position).getCount() / (float) mMax) * mIndicateScale;
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mIndicatePaint.setColor(mCloumnColor);
        // The stroke width is the column width minus both paddings, so the vertical line draws a
        // bar of that width centered on the column.
        mIndicatePaint.setStrokeWidth(right - left);
        // Slots with a value of 0 draw only their label.
        if (mData.get(position).getCount() > 0) {
            // Type 2 values are formatted by TimeUtil.tranMinSec, type 3 values by
            // UnitUtil.cal2Kcal, and other types as plain integers.
            if (dataType == 2) {
                String str = "" + TimeUtil.tranMinSec(mData.get(position).getCount());
                canvas.drawText(str, left / 2 + right / 2, mIndicateHeight - mIndicateWidth, mTextPaint);
            } else {
                String str = "";
                if (dataType== 3) {
                     str = "" + UnitUtil.cal2Kcal(mData.get(position).getCount());
                } else {
                     str = "" + mData.get(position).getCount();
                }
                canvas.drawText(str, left / 2 + right / 2, mIndicateHeight - mIndicateWidth, mTextPaint);
            }
            canvas.drawLine(left / 2 + right / 2, bottom - 4 * mIndicateWidth, left / 2 + right / 2, mIndicateHeight, mIndicatePaint);
        }
        canvas.drawText("" + mData.get(position).getLabel(), left / 2 + right / 2, bottom - mIndicateWidth, mTextPaint);
    }

    /**
     * 绘制刻度文本
     *
     * @param canvas
     * @param position
     * @param text
     */
    private void drawText(Canvas canvas, int position, String text) {
        if (position % 5 != 0) {
            // 只绘制5的整数倍
            return;
        }
        computeIndicateLoc(mIndicateLoc, position);
        final int textHeight = computeTextHeight();
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        final int left = (mIndicateLoc.left + mIndicateLoc.right) / 2;
        int top = mIndicateLoc.bottom + textHeight;
        if (!isAlignTop()) {
            top = mIndicateLoc.top;
            mTextPaint.getTextBounds(text, 0, text.length(), mIndicateLoc);
            top = top + mIndicateLoc.top / 2;
        }
        canvas.drawText(text, left, top, mTextPaint);
    }

    /**
     * 得到刻度的边界值
     *
     * @param outRect
     * @param position
     */
    private void computeIndicateLoc(Rect outRect, int position) {
        if (outRect == null) {
            return;
        }
        final int height = getHeight();
        final int temp = getIndicateWidth();
        final int left = position * temp;
        final int right = left + temp;
        int top = getPaddingTop();
        int bottom = height - getPaddingBottom();
        if (mIsWithText) {
            // 如果有文本，需要预留存放文本的空间
            final int textHeight = computeTextHeight();
            if (isAlignTop()) {
                bottom = bottom - textHeight;
            } else {
                top = top + textHeight;
            }
        }
        // 计算偏移量
        final int startOffsets = getStartOffsets();
        outRect.set(left + startOffsets, top, right + startOffsets, bottom);
    }

    /**
     * 得到起点的坐标偏移值
     */
    private int getStartOffsets() {
        if (mIsWithText) {
            final String text = String.valueOf(mBeginRange);
            return (int) mTextPaint.measureText(text, 0, text.length()) / 2;
        }
        return 0;
    }

    /**
     * Sleep mode returns false, so the chart neither scrolls nor reports taps. Otherwise every
     * event feeds the velocity tracker, which is created on first use and recycled on up or
     * cancel.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dataType == 4) {
            return false;
        }
        initVelocityTrackerIfNotExists();
        mVelocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch on a running fling counts as a drag straight away, and the fling stops
                // where it is.
                mIsDragged = !mOverScroller.isFinished();
                if (mIsDragged && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (!mOverScroller.isFinished()) {
                    mOverScroller.abortAnimation();
                }
                mLastMotionX = (int) event.getX();
                mDownX = mLastMotionX;
                break;
            case MotionEvent.ACTION_UP:
                // A tap needs the exact same integer x on up as on down; any horizontal movement,
                // even within the slop, skips the click.
                if (mDownX == (int) event.getX()) {
                    //点击事件
                    if (mClickListener != null) {
                        mClickListener.onChartClick();
                    }
                }
                if (mIsDragged) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int initialVelocity = (int) mVelocityTracker.getXVelocity();
                    // The velocity is negated because scroll x grows as the finger moves left;
                    // releases slower than the minimum spring back into range instead.
                    if (Math.abs(initialVelocity) > mMinimumVelocity) {
                        fling(-initialVelocity);
                    } else {
                        sprintBack();
                    }
                }
                mIsDragged = false;
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_MOVE:
                int x = (int) event.getX();
                int deltaX = mLastMotionX - x;
                // The first drag step subtracts the slop so the content does not jump by it: a 30
                // px move with an 8 px slop scrolls 22 px.
                if (!mIsDragged && Math.abs(deltaX) > mTouchSlop) {
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    mIsDragged = true;
                    if (deltaX > 0) {
                        deltaX -= mTouchSlop;
                    } else {
                        deltaX += mTouchSlop;
                    }
                }
                if (mIsDragged) {
                    // Scroll to follow the motion event
                    mLastMotionX = x;
                    // Inside the range the delta is kept; at either end or beyond it, it is cut to
                    // 70%, which slows over-scrolling.
                    if ((getScrollX() > 0 && getScrollX() < getMaximumScroll())) {// 不用越界
                        deltaX = (int) (deltaX * 1.f);
                    } else {
                        deltaX = (int) (deltaX * .7);
                    }
                    final int oldX = getScrollX();
                    final int oldY = getScrollY();
                    final int range = getMaximumScroll();
                    // Allows up to one view width of over-scroll and routes the move through
                    // onOverScrolled; true means the position was clamped.
                    if (overScrollBy(deltaX, 0, oldX, oldY, range, 0, getWidth(), 0, true)) {
                        // Break our velocity if we hit a scroll barrier.
                        mVelocityTracker.clear();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag springs back only when no scroller animation is already
                // running.
                if (mIsDragged) {
                    if (mOverScroller.isFinished()) {
                        sprintBack();
                    }
                }
                mIsDragged = false;
                recycleVelocityTracker();
                break;
        }

        return true;
    }

    /**
     * 重新修改属性值
     */
    private void refreshValues() {
        // Recomputes the content width after a spacing or text change; mEndRange must already hold
        // the column count.
        mInnerWidth = (mEndRange - mBeginRange) * getIndicateWidth();
        invalidateView();
    }

    /**
     * 得到刻度线的总长度
     */
    private int getIndicateWidth() {
        // Example: 5 px width and 15 px padding give a 35 px column.
        return mIndicateWidth + mIndicatePadding + mIndicatePadding;
    }

    /**
     * 得到最小的滚动偏移值
     */
    private int getMinimumScroll() {
        return getStartOffsets();
    }

    /**
     * 得到最大的滚动偏移值
     */
    private int getMaximumScroll() {
        // Negative when every column fits in the view: 315 px of content in a 400 px view gives
        // -85.
        return mInnerWidth - getWidth();
    }

    /**
     * 调整刻度线的位置 可以使刻度线居中显示
     */
    private void adjustIndicate() {
        if (!mOverScroller.isFinished()) {
            mOverScroller.abortAnimation();
        }
        final int position = computeSelectedPosition();
        final int newScrollX = getScrollByPosition(position);
        final int delta = newScrollX - getScrollX();
        if (delta != 0) {
            mOverScroller.startScroll(getScrollX(), getScrollY(), delta, 0);
            invalidateView();
        }
    }

    /**
     * Flings between the minimum and maximum scroll with up to half a view width of over-scroll;
     * computeScroll then drives each frame.
     */
    public void fling(int velocityX) {

        mOverScroller.fling(getScrollX(), // startX
                getScrollY(), // startY
                velocityX, // velocityX
                0, // velocityY
                getMinimumScroll(), // minX
                getMaximumScroll(), // maxX
                0, // minY
                0, // maxY
                getWidth() / 2, // overX
                0);// overY
        invalidateView();
    }

    /**
     * 设置滚动，最大或最小（取决于滚动偏移值，如它小于最小偏移，则取最小，否则取最大）
     */
    public void sprintBack() {
        // The scroller animates back only when the current x lies outside the range; inside it, no
        // animation starts.
        mOverScroller.springBack(getScrollX(), // startX
                getScrollY(), // startY
                getMinimumScroll(), // minX
                getMaximumScroll(), // maxX
                0, // minY
                0// maxY
        );
        invalidateView();
    }

    /**
     * 通过给出的刻度位置计算出其对应的滚动偏移值
     *
     * @param position
     * @return 返回刻度线所在的滚动坐标
     */
    private int getScrollByPosition(final int position) {
        computeIndicateLoc(mIndicateLoc, position);
        return mIndicateLoc.left - getStartOffsets() + getMinimumScroll();
    }

    /**
     * 销毁速度追踪
     */
    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * 初始化速度追踪
     */
    private void initVelocityTrackerIfNotExists() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
    }

    @Override
    protected int computeHorizontalScrollRange() {
        // Scroll bars use the maximum scroll as the range.
        return getMaximumScroll();
    }

    /**
     * 根据滚动的坐标计算是到了那一个刻度对应的位置
     */
    public int computeSelectedPosition() {
        final int scrollPos = getScrollX() - getMinimumScroll() + getIndicateWidth() / 2;
        final int boundPos = Math.max(0, Math.min(mInnerWidth, scrollPos));
        return boundPos / getIndicateWidth();
    }

    /**
     * 滚动到指定的刻度位置处
     *
     * @param position
     */
    public void smoothScrollTo(int position) {
        if (position < 0 || (mBeginRange + position > mEndRange)) {// 越界了
            return;
        }
        if (!mOverScroller.isFinished()) {
            mOverScroller.abortAnimation();
        }
        final int newScrollX = getScrollByPosition(position);
        mOverScroller.startScroll(getScrollX(), getScrollY(), newScrollX - getScrollX(), 0);
        invalidateView();
    }

    /**
     * 滚动到指定值处，主要用于修改当前位置，如它超出最小和最大值范围，则失效
     *
     * @param value
     */
    public void smoothScrollToValue(int value) {
        // Turns an absolute value into a position by subtracting mBeginRange.
        smoothScrollTo(value - mBeginRange);
    }

    /**
     * 设置游标当前的位置
     *
     * @param referValue
     */
    private void onScaleChanged(int referValue) {
        if (mListener != null) {
            mListener.onScaleChanged(referValue);
        }
    }

    /**
     * While the scroller runs, x is set directly and onScrollChanged is called by hand; otherwise
     * scrollTo applies both coordinates. Either way the listener then gets the selected column
     * plus mBeginRange, on every drag or animation step.
     */
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (!mOverScroller.isFinished()) {
            final int oldX = getScrollX();
            final int oldY = getScrollY();
            setScrollX(scrollX);
            onScrollChanged(scrollX, scrollY, oldX, oldY);
        } else {
            super.scrollTo(scrollX, scrollY);
        }
        if (mListener != null) {
            onScaleChanged(computeSelectedPosition() + mBeginRange);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 计算绘制文本的高度
     */
    private int computeTextHeight() {
        // Full line height from ascent to descent, truncated to int.
        final Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        return (int) (fontMetrics.descent - fontMetrics.ascent);
    }

    /**
     * 是否是居上对齐
     */
    private boolean isAlignTop() {
        // All TOP bits must be set; BOTTOM shares only one of them, so it reads as not
        // top-aligned.
        return (mGravity & Gravity.TOP) == Gravity.TOP;
    }

    /**
     * 设置刻度居中位置
     *
     * @param gravity
     */
    public void setGravity(int gravity) {
        mGravity = gravity;
        invalidateView();
    }

    @Override
    public void computeScroll() {
        if (mOverScroller.computeScrollOffset()) {
            final int oldX = getScrollX();
            final int oldY = getScrollY();
            final int x = mOverScroller.getCurrX();
            final int y = mOverScroller.getCurrY();
            final int range = getMaximumScroll();
            overScrollBy(x - oldX, y - oldY, oldX, oldY, range, 0, getWidth(), 0, false);
            invalidateView();
        }
    }

    /**
     * From API 16 the redraw is posted for the next display frame; older versions use a plain
     * invalidate.
     */
    public void invalidateView() {
        if (Build.VERSION.SDK_INT >= 16) {
            postInvalidateOnAnimation();
        } else {
            invalidate();
        }
    }

    /**
     * The value is used directly as pixels, then the content width is recomputed.
     */
    public void setIndicateWidth(@IntegerRes int indicateWidth) {
        mIndicateWidth = indicateWidth;
        refreshValues();
    }

    public void setIndicatePadding(@IntegerRes int indicatePadding) {
        mIndicatePadding = indicatePadding;
        refreshValues();
    }

    public void setWithText(boolean withText) {
        mIsWithText = withText;
        refreshValues();
    }

    /**
     * The flag is only stored and returned by isAutoAlign, but the content width is still
     * recomputed.
     */
    public void setAutoAlign(boolean autoAlign) {
        this.mIsAutoAlign = autoAlign;
        refreshValues();
    }

    public boolean isWithText() {
        return mIsWithText;
    }

    public boolean isAutoAlign() {
        return mIsAutoAlign;
    }

    /**
     * 监听当前被选择的参考值
     */
    public interface OnScaleListener {
        /**
         * 当前位置改变了，由滚动引起
         *
         * @param referValue 当前选择的值
         */
        void onScaleChanged(int referValue);
    }

    /**
     * One chart slot: its value and an HH:mm label; setSportData sets the count after construction
     * when a record matches the slot.
     */
    class CloumnChartItemData {

        private int count;
        private String label;

        public CloumnChartItemData(int count, String label) {
            this.count = count;
            this.label = label;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }

    /**
     * Called from onTouchEvent on a tap outside sleep mode.
     */
    public interface onChartClickListener {
        void onChartClick();
    }
}
