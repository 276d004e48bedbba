/*
 * Draws today's activity from the local database as a custom View: either half-hourly bars for one
 * sport measure over a four-hour window, or a horizontal band of sleep stages when the type is 4.
 * The constructor and setDataType load data first through setSportData or setSleepData, each of
 * which also calls setGoalandUnit, and store the results in mData, mMax, mCloumnColor, sleepData
 * and sleepArray. onDraw then derives all geometry from the current size and reads those fields.
 * setData can replace mData from outside, but mMax and the bar color stay as the last load left
 * them. When nothing was loaded, both drawing paths fall back to a bitmap and an empty-data
 * message.
 */
package cn.ralravik.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import cn.ralravik.data.manager.DataManagerFactory;
import cn.ralravik.data.sql.entity.DevSport;
import cn.ralravik.data.sql.entity.SleepData;
import cn.ralravik.util.L;
import cn.ralravik.util.SharedPreferenceUtils;
import cn.ralravik.util.TimeUtil;
import cn.ralravik.util.UnitUtil;
import cn.ralravik.util.Utils;

import com.ydzncd.sport.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//一天的数据
public class HomeCloumnChartType2 extends View{
    private Paint mPaint;
    //画笔
    private int dataType = 0;


    private Paint.FontMetricsInt mFontMetrics;
    //字体间距

    private int totalCount;

    private int mDx;
    //柱形水平间距
    private float mRadius;
    //圆点半径
    private float mScalleY;
    //y方向步长
    private List<CloumnChartItemData> mData;
    //数据

    private int mMax;
    //最大值
    private int mHeight;
    private int mWidth;
    private String mUnit = "";
    private String unit;
    private int mMargin;
    private int mGoal;
    private int mCloumnColor;
    /**
     * Today's sleep record, or null when the lookup finds none; its sleep time is the denominator
     * for every segment width.
     */
    SleepData sleepData;
    JSONObject item;
    /**
     * Parsed sleep detail, where each element is an object whose first key names a stage and whose
     * value is that stage's duration; it is null after a parse failure.
     */
    private JSONArray sleepArray;

    /**
     * Looks up today's sleep record by user id, day start in seconds and device address, then
     * parses its detail JSON. A parse failure sets sleepArray to null so drawSleepChart shows the
     * empty state. When no record exists, sleepArray keeps its old value, but drawSleepChart
     * ignores it because it also requires sleepData.
     */
    private void setSleepData(){

        totalCount = 0;
        sleepData = (SleepData) DataManagerFactory.getInstance()
                .getSleepDataManager()
                .getData(SleepData.class, new String[]{
                        SharedPreferenceUtils.getInstance().getUserId()+""
                        ,(TimeUtil.getNowLongDayStart() / 1000) +""
                        ,SharedPreferenceUtils.getInstance().getBlueAddress()});
        if(sleepData != null){
            try {
                sleepArray = new JSONArray(sleepData.getSleepDetail());
            } catch (JSONException e) {
                sleepArray = null;
            }
        }
        setGoalandUnit();
    }

    public HomeCloumnChartType2(Context context) {
        this(context,null);
    }

    public HomeCloumnChartType2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }




    /**
     * setSportData runs before preOndraw because it touches neither paint; with dataType still 0
     * it loads case 0.
     */
    public HomeCloumnChartType2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.setSportData();

        preOndraw();
    }

    /**
     * Replaces the bars directly without recomputing mMax or mCloumnColor, so heights still use
     * the scale from the last setSportData call; no redraw is requested.
     */
    public void setData(List<CloumnChartItemData> data) {
        mData = data;

    }

    //设置画图的数据
    public void setDataType(int type) {
        // Type 4 loads sleep data and any other value reloads sport data for that type; invalidate
        // then makes onDraw use the new fields.
        dataType = type;
        if(dataType==4)
            setSleepData();
        else
            setSportData();
        invalidate();
    }

    //执行画图操作之前准备画笔，和一些不会变化的值
    private void preOndraw() {
        // Both paints are reused on every frame, so onDraw sets color, stroke width and alignment
        // again before each use.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);

        this.mSleepPaint = new Paint();
        this.mSleepPaint.setAntiAlias(true);
        this.mSleepPaint.setStyle(Paint.Style.FILL);
    }

    private Paint mSleepPaint;

    //在此方法中 可以获取到view的宽高
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only EXACTLY sizes are used; AT_MOST and UNSPECIFIED both get 800 by 400 pixels, even
        // when an AT_MOST limit is smaller.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            //精确模式
            Log.e("xxx","EXACTLY");
            mWidth = widthSize;
        } else {
            //不精确模式
            mWidth = 800;
        }


        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (heightMode == MeasureSpec.EXACTLY) {
            //精确模式
            mHeight = heightSize;
        } else {
            //不精确模式
            mHeight = 400;
        }

        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Geometry comes from the laid-out size on each draw, not from the values chosen in
        // onMeasure.
        mWidth = getWidth();
        mHeight = getHeight();

        //各个坐标值
        mMargin = mHeight / 7;//下边距

        // The bottom margin is a seventh of the height, and the width minus both margins is split
        // into nine steps, one per half-hour slot of a four-hour window. Example: a 1000 by 700 px
        // view gives mMargin 100 and mDx 800/9 = 88 plus 1dp.
        mDx = (mWidth - 2 * mMargin ) / 9 + Utils.dp2px(1);

        // The largest increment reaches three margins high: with mMargin 100 and mMax 600, each
        // unit is 0.5 px and the tallest bar is 300 px. When setSportData leaves mMax at 0, no
        // count is positive, so no bar uses this scale.
        mScalleY = mMargin*3f / mMax;

        mRadius = mMargin - Utils.dp2px(16);

        // The sleep chart uses only the margin computed above and ignores mData.
        if(dataType==4){
            drawSleepChart(canvas);
            return;
        }

        mPaint.setStrokeWidth(2);
        if(mData!=null){

            //绘制X轴
            mPaint.setColor(Color.BLACK);
            mPaint.setStrokeWidth(1);
            // The axis sits 3dp above the bottom margin and reaches half a margin from each side
            // of the view.
            canvas.drawLine(mMargin/2, mHeight - mMargin-Utils.dp2px(3), mWidth - mMargin/2, mHeight - mMargin-Utils.dp2px(3), mPaint);

            // i starts at 1, so the first bar sits one step in from the left; each bar, its value
            // and its label share the x position margin/2 + mDx*i - 10dp. Example: with mMargin
            // 100 and mDx 88, the first bar is at 138 minus 10dp.
            for (int i = 1; i < mData.size()+1; i++) {

                //画柱形
                if(mData.get(i-1).getCount()>0){

                    mPaint.setColor(mCloumnColor);
                    mPaint.setStrokeWidth(getResources().getDimension(R.dimen.common_measure_16dp));
                    mPaint.setStrokeCap(Paint.Cap.ROUND);

                    // A round-capped stroke 16dp wide forms the bar, drawn upward from 12dp above
                    // the margin line with length count times mScalleY; only positive counts get a
                    // bar or a value.
                    canvas.drawLine(mMargin/2+mDx*i-Utils.dp2px(10), mHeight - mMargin-Utils.dp2px(12),
                            mMargin/2+mDx*i-Utils.dp2px(10),mHeight - mMargin-Utils.dp2px(12) - mData.get(i-1).getCount()*mScalleY *1,mPaint);
                }
                mPaint.setTextSize(Utils.dp2px(10));
                mPaint.setTextAlign(Paint.Align.CENTER);
                //柱形顶部文字
                if(mData.get(i - 1).getCount() > 0){
                    mPaint.setColor(Color.BLACK);
                    // Type 3 values are shown through UnitUtil.cal2Kcal and the other types print
                    // the raw count; the text baseline is 25dp above the bar top measured from the
                    // margin line.
                    if (dataType == 3) {
                        canvas.drawText(UnitUtil.cal2Kcal(mData.get(i - 1).getCount()) + "", mMargin / 2 + mDx * i - Utils.dp2px(10),
                                mHeight - mMargin - mData.get(i - 1).getCount() * mScalleY - Utils.dp2px(25), mPaint);
                    } else
                        canvas.drawText(mData.get(i - 1).getCount() + "", mMargin / 2 + mDx * i - Utils.dp2px(10),
                                mHeight - mMargin - mData.get(i - 1).getCount() * mScalleY - Utils.dp2px(25), mPaint);
                }

                //x轴标号
                mPaint.setColor(Color.BLACK);
                canvas.drawText(mData.get(i-1).getLabel(), mMargin/2+mDx*i - Utils.dp2px(10), mHeight - mMargin + Utils.dp2px(10),mPaint);
            }
        }else {
            // Shown when no sport records exist for today: the bitmap is drawn centered at half
            // its size, and the message uses the type's text color.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), 0);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap,null
                        ,new Rect(mWidth/2-bitmap.getWidth()/4,mHeight/2-bitmap.getHeight()/4,
                                mWidth/2+bitmap.getWidth()/4,mHeight/2+bitmap.getHeight()/4)
                        ,mPaint);
            }

            Paint paint = new Paint();
            paint.setColor(getResources().getColor(getTextColor(dataType)));
            paint.setTextSize(Utils.dp2px(12));
            canvas.drawText(getContext().getString(R.string.CE_EmptySportInfo), getWidth()/2-Utils.dp2px(22),getHeight()*4/5,paint);
        }
    }

    private void drawSleepChart(Canvas canvas){
        // Both checks are needed, because sleepArray can remain from an earlier load while
        // sleepData is null.
        if(sleepArray!=null&sleepData!=null){
            float left = mMargin;
            // Segments are laid left to right from mMargin, each as wide as its share of the sleep
            // time times the chart width, so durations that sum to the sleep time fill exactly the
            // width minus two margins. Example: 90 of 450 on an 800 px chart gives a 160 px
            // segment.
            for(int j = 0; j < sleepArray.length(); j++){
                String key = "";
                int time = 0;
                try {
                    item = sleepArray.getJSONObject(j);
                    key = item.keys().next();
                    // On a JSON error time stays 0, so that element adds a zero-width segment.
                    time = Integer.parseInt(item.getInt(key) + "");
                } catch (JSONException e) {
                }
                float percent = (1f*time / (float)(sleepData.getSleepTime()));
                float length = (mWidth - mMargin * 2) * percent;
                mSleepPaint.setColor(getResources().getColor(R.color.sleep));
                // Stage "8" is drawn opaque and every other stage at alpha 64 of 255.
                mSleepPaint.setAlpha(key.equals("8")?255:64);
                // A vertical line as wide as the segment, centered at left + length/2, fills the
                // rectangle from left to left + length. Tops are 0.3 or 0.5 of (height + margin)
                // and the bottom is the margin line: with height 700 and margin 100, stage 8 spans
                // 240 to 600 and the others 400 to 600.
                mSleepPaint.setStrokeWidth(length);
                canvas.drawLine(left + length / 2, key.equals("8")?(mHeight + mMargin) * 0.3f : (mHeight + mMargin) * 0.5f, left + length / 2, mHeight - mMargin,mSleepPaint);
                left += length;
            }

            //在两边打上时间
            mPaint.setColor(Color.BLACK);
            mPaint.setTextSize(Utils.dp2px(10));
            mPaint.setStrokeWidth(10);
            mPaint.setTextAlign(Paint.Align.LEFT);
            // Start and end times are stored in seconds and multiplied by 1000 before formatting.
            // The start is left-aligned at the left margin and the end right-aligned at the right
            // margin, half a margin below the chart.
            canvas.drawText(TimeUtil.long2String(sleepData.getStartTime()*1000L,"HH:mm"), mMargin, mHeight - mMargin/2,mPaint);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(TimeUtil.long2String(sleepData.getEndTime()*1000L,"HH:mm"), mWidth - mMargin, mHeight - mMargin/2,mPaint);
            totalCount = sleepData.getSleepTime();
        }else {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), 0);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap,null
                        ,new Rect(mWidth/2-bitmap.getWidth()/4,mHeight/2-bitmap.getHeight()/4,
                                mWidth/2+bitmap.getWidth()/4,mHeight/2+bitmap.getHeight()/4)
                        ,mPaint);
            }

            Paint paint = new Paint();
            paint.setColor(getResources().getColor(getTextColor(dataType)));
            paint.setTextSize(Utils.dp2px(12));
            canvas.drawText(getContext().getString(R.string.CE_EmptySportInfo), getWidth()/2-Utils.dp2px(22),getHeight()*4/5,paint);
        }
    }

    /**
     * One bar, where count is the increment for a half-hour slot and label is that slot's start
     * time as HH:mm.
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
     * Fetches today's records, turns their running totals into half-hour increments, and keeps
     * only the slots inside a four-hour window. It sets the goal and unit for the current type
     * first, and leaves mData null and totalCount 0 when there are no records.
     */
    public void setSportData() {
        this.setGoalandUnit();
        long now = System.currentTimeMillis();
        long start = TimeUtil.getNowLongDayStart();
        long end = start + 24*60 * 60 * 1000;
        List<DevSport> sportData = DataManagerFactory.getInstance().getDevSportDataManager()
                .getDayDetailList(SharedPreferenceUtils.getInstance().getUserId()+""
                        ,start,end,SharedPreferenceUtils.getInstance().getBlueAddress());

        if(sportData!=null&&sportData.size()>0){
            // The window spans four hours, which holds nine half-hour slots when both ends fall on
            // slot times. Within the first four hours of the day, the window is those hours; after
            // that it ends at nowTime, and after the day's last four hours begin it covers those.
            // Example: at 02:00 the slots 00:00 to 04:00 are kept.
            long nowTime = DataManagerFactory.getInstance().getDevSportDataManager().getHalfHourTime(now);
            long startTime = nowTime - 4*60*60*1000;
            long endTime = start + 4*60*60*1000;

            if(now < endTime){
                startTime = start;
                endTime = start + 4*60*60*1000;
            }else{
                endTime = end;
                startTime = end - 4*60*60*1000;
                if(now <= end - 4*60*60*1000){
                    startTime = nowTime - 4*60*60*1000;
                    endTime = nowTime;
                }
            }


            CloumnChartItemData cloumnChartItemData = null;
            mData = new ArrayList<>();
            int max = 0;
            int beforeStep = 0;
            int step = 0;
            int index = 0;
            long timeMillis = 0;
            L.e("rd95","setSportData: start = " +startTime +";end =" + endTime +";now=" + now);
            // Walks all 48 half-hour slots of the day, with index pointing at the next unmatched
            // record. A record is matched only when its getStartSecs value equals the slot's
            // timeMillis, so records must be ordered by time and lie on slot times.
            for (int i = 0; i < 48; i++) {
                timeMillis = start + 30*60*1000*i;

                cloumnChartItemData = new CloumnChartItemData(0,TimeUtil.long2String(timeMillis, "HH:mm"));

                if(timeMillis == sportData.get(index).getStartSecs()){
                    // Records hold running totals, so a slot's value is its total minus the
                    // previous matched total. Example: 120 steps at 08:00 and 300 at 08:30 give
                    // bars of 120 and 180.
                    switch (dataType){
                        case 0:
                            step = sportData.get(index).getWalkSteps() - beforeStep;
                            beforeStep = sportData.get(index).getWalkSteps();
                            mCloumnColor = getResources().getColor(R.color.no_step);
                            break;
                        case 1:
                            // Distance is differenced first, then converted with
                            // UnitUtil.getDistancem and truncated to int.
                            int temp = sportData.get(index).getDistance() - beforeStep;
                            beforeStep = sportData.get(index).getDistance();
                            step = (int)UnitUtil.getDistancem(temp);
                            mCloumnColor = getResources().getColor(R.color.distance);
                            break;
                        case 2:
                            step = sportData.get(index).getDuration() - beforeStep;
                            beforeStep = sportData.get(index).getDuration();
                            mCloumnColor = getResources().getColor(R.color.duration);
                            break;
                        case 3:
                            step = sportData.get(index).getCalories() - beforeStep;
                            beforeStep = sportData.get(index).getCalories();
                            mCloumnColor = getResources().getColor(R.color.calories);
                            break;
                    }
                    // max covers all 48 slots, not only those in the window, so the tallest bar
                    // shown may stay below three margins.
                    if(step>max){
                        max = step;
                    }
                    cloumnChartItemData.setCount(step);
                    index++;
                    // After the last record, index wraps to 0 and the final running total becomes
                    // the day's total.
                    if(index == sportData.size()){
                        index = 0;
                        totalCount = beforeStep;
                    }
                }

                // Every slot inside the window is kept, including ones with no record, which show
                // only their label.
                if(timeMillis >= startTime && timeMillis <= endTime){
                    mData.add(cloumnChartItemData);
                }

            }
            mMax = max;
        }else{
            mData = null;
            totalCount = 0;
        }
    }

    /**
     * Reads the current type's goal from preferences and the matching unit text; any other type
     * leaves both unchanged.
     */
    private void setGoalandUnit() {
        switch (dataType){
            case 0:
                mGoal = SharedPreferenceUtils.getInstance().getGoalStep();
                mUnit = getContext().getString(R.string.CE_Step);
                break;
            case 1:
                mGoal = SharedPreferenceUtils.getInstance().getGoalCalorie();
                mUnit = getContext().getString(R.string.CE_Calories);
                break;
            case 2:
                mGoal = SharedPreferenceUtils.getInstance().getGoalDistance();
                mUnit = getContext().getString(R.string.Comment_Distance);
                break;
            case 3:
                mGoal = SharedPreferenceUtils.getInstance().getGoalDuration();
                mUnit = getContext().getString(R.string.Comment_Time);
                break;
            case 4:
                mGoal = SharedPreferenceUtils.getInstance().getGoalSleep();
                mUnit = getContext().getString(R.string.Comment_Sleep);
                break;
            default:break;
        }
    }

    /**
     * Returns the short unit for the current type and stores it in unit; any other type returns
     * the previous value, which starts as null.
     */
    private String getUnit() {
        switch (dataType){
            case 0:
                unit = "";
                break;
            case 1:
                unit = "Kcal";
                break;
            case 2:
                unit = UnitUtil.getDistanceUnitEn();
                break;
            case 3:
                unit = "h";
                break;
            case 4:
                unit = "h";
                break;
            default:break;
        }
        return unit;
    }

    /**
     * Types 0 to 3 get their own light color; every other value, including 4, gets the sleep
     * color.
     */
    private int getProBgColor(int dataType){
        if(dataType == 0){
            return R.color.no_step;
        }else if(dataType == 1){
            return R.color.no_calories;
        }else if(dataType == 2){
            return R.color.no_distance;
        }else if(dataType == 3){
            return R.color.no_duration;
        }else{
            return R.color.no_sleep;
        }
    }

    /**
     * Chooses the empty-data text color; as in getProBgColor, any value outside 0 to 3 gets the
     * sleep color.
     */
    private int getTextColor(int dataType){
        if(dataType == 0){
            return R.color.no_step;
        }else if(dataType == 1){
            return R.color.no_distance;
        }else if(dataType == 2){
            return R.color.no_duration;
        }else if(dataType == 3){
            return R.color.no_calories;
        }else{
            return R.color.no_sleep;
        }
    }


}
