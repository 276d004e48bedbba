/*
 * Shows a history screen for one kind of fitness data, chosen by the integer intent extra
 * "dataType": steps, sleep, calories, duration, distance or heart rate. A horizontal date strip
 * and a bar chart are kept in step. A tap or a stopped scroll in the strip goes through
 * onItemClick, which moves the chart and reloads that day or week. Dragging the bar chart in week
 * or month mode scrolls the strip back through recycleScrollTo. One day of heart rate is drawn
 * instead as a line chart of 144 slots, and BarChartUtils reports a picked sport entry through
 * sendData, which fills the summary texts.
 */
package cn.ralravik.HomeHistory;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ce.com.cenewbluesdk.uitl.Lg;

import cn.ralravik.activity.history.BarChartUtils;
import cn.ralravik.activity.history.RecyclerAdapter;
import cn.ralravik.activity.history.RecyclerUtil;
import cn.ralravik.activity.new_main_activity.ExerciseUtil;
import cn.ralravik.baseActivity.BaseActivity;
import cn.ralravik.data.manager.BaseDataManager;
import cn.ralravik.data.manager.DataManagerFactory;
import cn.ralravik.data.manager.HeartDataManager;
import cn.ralravik.data.sql.entity.DevDaySport;
import cn.ralravik.data.sql.entity.DevSport;
import cn.ralravik.data.sql.entity.HeartData;
import cn.ralravik.data.sql.entity.HeartDayData;
import cn.ralravik.data.sql.entity.SleepData;
import cn.ralravik.home.HeartEntry;
import cn.ralravik.util.L;
import cn.ralravik.util.SharedPreferenceUtils;
import cn.ralravik.util.TimeEnum;
import cn.ralravik.util.TimeUtil;
import cn.ralravik.util.UnitUtil;
import cn.ralravik.view.MyMarkerView;
import cn.ralravik.view.SleepDataView;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.ydzncd.sport.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Implements the strip's click and scroll-stop callbacks and BarChartUtils' data callback, so all
 * three feed the same text and chart state held in the fields below.
 */
public class HistoryDataActivity extends BaseActivity implements View.OnClickListener, RecyclerAdapter.OnItemClickListener, RecyclerUtil.OnRecystoped, BarChartUtils.DataListener {

    private ImageView mIbBack, mDaySwitchIv, mWeekSwitchIv;
    private TextView mTvType, mDaySwitchTv, mWeekSwitchTv, data_text_1, data_text_2, data_text_3, data_text_4,text1,text2,text3,text4;
    private RecyclerView mRvNyr;
    private BarChart mChart;
    private RelativeLayout rl_1, rl_2, rl_3, rl_4;
    private LinearLayout mDayWeekLL, mLlBarBg;
    /**
     * Background drawable of the bar area, recoloured per data type in initView.
     */
    GradientDrawable myGrad;
    private RecyclerAdapter mAdapter;
    private RecyclerUtil recyclerUtil;
    private BarChartUtils barChartUtils;
    /**
     * Strip position last handled by recycleScrollTo; a drag calls onItemClick only when the
     * position it maps to differs from this one.
     */
    private int temp = 0;
    SleepDataView mSleepView;
    /**
     * Integer part of the last translate delta seen during a bar chart drag; reset at each gesture
     * start.
     */
    private int lastDragX = 0;
    private LineChart mLineChart;
    /**
     * Heart records of the day being shown; refilled by loadDayHeart and timeLoadDayHeart and read
     * slot by slot in setLineChartData.
     */
    private List<HeartData> mHeartDataList = new ArrayList<>();
    /**
     * Current strip and chart granularity; starts as DAY and is switched only by the day and week
     * buttons in onClick.
     */
    private TimeEnum mTimType = TimeEnum.DAY;
    /**
     * Set from the intent in initView; STEP remains for any intent value not handled there.
     */
    private DataType mDataType = DataType.STEP;
    /**
     * Sleep record last shown in the sleep view, or null when that day has no record.
     */
    private SleepData sleepData;
    private int type = 1;//1表示天视图 2表示周视图
    /**
     * True after onItemClick until the next onScrollStoped, so the scroll that a tap starts does
     * not select the item a second time.
     */
    private boolean isClickTimeItem;
    /**
     * Start of the day last picked in day mode; upStepText falls back to it when a DevSport has no
     * start seconds.
     */
    private long selectDayTime = 0;


    /**
     * Measure shown on the screen; initView maps intent values 0, 2, 3, 4, 5 and 6 to STEP, SLEEP,
     * CALORIE, DURATION, DISTANCE and Heart.
     */
    public enum DataType {
        STEP, DISTANCE, DURATION, CALORIE,SLEEP,Heart
    }

    /**
     * Captured when the activity is created, so upStepText formats the creation day rather than
     * following the clock.
     */
    private Calendar calendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Value 0, also the default when the extra is absent, gets the step layout; every other
        // value shares the general layout.
        int intExtra = getIntent().getIntExtra("dataType",0);
        if (intExtra == 0 ){
            setContentView(R.layout.activity_hisdata_step);

        }else {
            setContentView(R.layout.activity_hisdata);

        }
        // initView must run first: it reads the same extra to set mDataType, which
        // initShowdataTitle and the BarChartUtils constructor below both read.
        initView();
        initShowdataTitle();
        // Creates recyclerUtil, which must exist before setOnRecystoped is called below.
        initRec();
        initLineChart();

        // Created with the screen's data type; loadBarChart sets the data type and time type again
        // before each reload.
        barChartUtils = new BarChartUtils(mChart, this, mDataType, mTimType, this);
        recyclerUtil.setOnRecystoped(this);
        mChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // Each new gesture starts with a cleared delta, so its first translate is not
                // skipped as a repeat.
                lastDragX = 0;
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // Any gesture other than a single tap removes the highlight from the heart line
                // chart, not from the bar chart itself.
                if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP) {
                    mLineChart.highlightValues(null);
                }
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {

            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
                // Nothing is synced while the left edge of the data is visible.
                if (mChart.getLowestVisibleX() <= 0){
                    return;
                }
                // Translate fires many times per drag; acting only when the integer delta changes
                // avoids repeating the same strip update.
                if (lastDragX != (int) dX) {
                    lastDragX = (int) dX;
                    // In day mode dragging leaves the strip alone. Otherwise bars are counted from
                    // the right: with 52 bars and a highest visible x of 50, position 2 is turned
                    // into a time by the chart's x time type.
                    if (mTimType != TimeEnum.DAY){
                        recycleScrollTo(barChartUtils.getXTimeType(mTimType).position2Time(barChartUtils.getDataCount() - (int) mChart.getHighestVisibleX()));
                    }

                }
            }
        });

    }
    /**
     * Sets the labels of the summary blocks; heart and sleep hide the third and fourth blocks,
     * while calorie, duration and distance keep the labels from the layout.
     */
    private void initShowdataTitle(){
        if (mDataType==DataType.Heart){
            text1.setText(getString(R.string.average_heart_rate));
            text2.setText(getString(R.string.max_heart_rate));
            rl_3.setVisibility(View.GONE);
            rl_4.setVisibility(View.GONE);
        }else if (mDataType==DataType.STEP){
            text1.setText(getString(R.string.Comment_Steps));
            text2.setText(R.string.CE_SportTime);
            text3.setText(getString(R.string.Comment_Distance));
            text4.setText(getString(R.string.CE_Calories));
        }else if (mDataType==DataType.SLEEP){
            text1.setText(R.string.deep_sleep);
            text2.setText(R.string.shallow_sleep);
            text3.setText("Start Time");
            text4.setText("End Time");
            rl_3.setVisibility(View.GONE);
            rl_4.setVisibility(View.GONE);
        }
    }

    /**
     * Turns a time into a strip index counted back from TimeEnum.START_DATE: if START_DATE maps to
     * position 100 and the time to 97, the index is 3. A changed index is selected by calling
     * onItemClick with index + 3, the offset onItemClick removes. The adapter highlight and
     * RecyclerUtil's last position are then set to the index even when it did not change.
     */
    private void recycleScrollTo(long time) {
        L.e("qob", "recycleScrollTo: position= " + mTimType.time2Position(time) + " temp " + temp);
        L.e("qob", "recycleScrollTo: count= " + mTimType.time2Position(TimeEnum.START_DATE));
        if (temp != mTimType.time2Position(time)) {
            this.onItemClick(null, mTimType.time2Position(TimeEnum.START_DATE) - mTimType.time2Position(time) + 3);
        }
        // Remembered so a later call that maps to the same position does not select it again.
        temp = mTimType.time2Position(time);
        mAdapter.setCurpos(mTimType.time2Position(TimeEnum.START_DATE) - mTimType.time2Position(time));
        mAdapter.notifyDataSetChanged();
        recyclerUtil.setLastPosition(mTimType.time2Position(TimeEnum.START_DATE) - mTimType.time2Position(time));
    }

    /**
     * Reloads the strip for the current time type, then passes the current data and time type to
     * BarChartUtils before reloading, so the reload uses them. Shows the bar chart and hides the
     * heart line chart.
     */
    private void loadBarChart() {
        recyclerUtil.reloadRecycler(mTimType);
        barChartUtils.setDataType(mDataType);
        barChartUtils.setTimeType(mTimType);
        L.e("rd95", "loadBarChart: start=" + System.currentTimeMillis());
        mChart.setVisibility(View.VISIBLE);
        mLineChart.setVisibility(View.GONE);
        // Heart data in week mode goes through BarChartUtils' own heart reload.
        if (mDataType==DataType.Heart){
            barChartUtils.reloadHeartData();
        }else {
            barChartUtils.reloadData();
        }
        L.e("rd95", "loadBarChart: ended= " + System.currentTimeMillis());

    }

    /**
     * Adapter and RecyclerUtil both start with the current time type; loadBarChart reloads the
     * strip when that type changes.
     */
    private void initRec() {
        mAdapter = new RecyclerAdapter(mTimType);
        mAdapter.addOnItemClickListener(this);
        recyclerUtil = new RecyclerUtil(this, mRvNyr, mTimType, mAdapter);
    }

    /**
     * Binds the views and, from the intent value, sets mDataType, the title and the colours; for
     * sleep and heart it also shows today's data at once.
     */
    private void initView() {
        mIbBack = (ImageView) findViewById(R.id.ib_back);
        mTvType = (TextView) findViewById(R.id.tv_type);
        mTvType.setTextColor(getResources().getColor(R.color.white));
        mRvNyr = (RecyclerView) findViewById(R.id.rv_nyr);
        mChart = (BarChart) findViewById(R.id.chart1);
        rl_1 = (RelativeLayout) findViewById(R.id.rl_1);
        rl_2 = (RelativeLayout) findViewById(R.id.rl_2);
        rl_3 = (RelativeLayout) findViewById(R.id.rl_3);
        rl_4 = (RelativeLayout) findViewById(R.id.rl_4);
        text1= (TextView) findViewById(R.id.text1);
        text2= (TextView) findViewById(R.id.text2);
        text3= (TextView) findViewById(R.id.text3);
        text4= (TextView) findViewById(R.id.text4);
        data_text_1 = (TextView) findViewById(R.id.data_text_1);
        data_text_2 = (TextView) findViewById(R.id.data_text_2);
        data_text_3 = (TextView) findViewById(R.id.data_text_3);
        data_text_4 = (TextView) findViewById(R.id.data_text_4);

        mSleepView = (SleepDataView) findViewById(R.id.sleep_data_view);
        mLlBarBg = (LinearLayout) findViewById(R.id.ll_barbg);
        // The cast needs ll_barbg's background to be a GradientDrawable; its colour is set per
        // type below.
        myGrad = (GradientDrawable) mLlBarBg.getBackground();
        mLineChart = (LineChart) findViewById(R.id.fragment_lineChart);
        View view_bg = findViewById(R.id.view_bg);
        findViewById(R.id.rl_dayswitch).setOnClickListener(this);
        findViewById(R.id.rl_weekswitch).setOnClickListener(this);

        mDayWeekLL = (LinearLayout) findViewById(R.id.dayWeekLl);
        mDaySwitchIv = (ImageView) findViewById(R.id.iv_day_switch);
        mWeekSwitchIv = (ImageView) findViewById(R.id.iv_week_switch);
        mDaySwitchTv = (TextView) findViewById(R.id.day_tv);
        mWeekSwitchTv = (TextView) findViewById(R.id.week_tv);
        mIbBack.setOnClickListener(this);
        // Same extra that onCreate reads, with 0 meaning steps by default.
        int flag = getIntent().getIntExtra("dataType", 0);
        //只有步数才有周视图和天视图
        if (flag != 0) {
            mDayWeekLL.setVisibility(View.GONE);
        } else {
            mDayWeekLL.setVisibility(View.VISIBLE);
        }
        switch (flag) {
            case 0:
                mDataType = DataType.STEP;
                mTvType.setText(R.string.CE_Step);
                view_bg.setBackgroundColor(getResources().getColor(R.color.green_9d));
                myGrad.setColor(getResources().getColor(R.color.green_9d));
                break;
            case 2://睡眠
                mDataType = DataType.SLEEP;
                mTvType.setText(R.string.Comment_Sleep);
                view_bg.setBackgroundColor(getResources().getColor(R.color.history_sleep));
                myGrad.setColor(getResources().getColor(R.color.history_sleep));
                // Sleep records are looked up by day start in seconds, while heart records below
                // use milliseconds.
                SleepData data = (SleepData) DataManagerFactory.getInstance().getSleepDataManager().getData(SleepData.class, SharedPreferenceUtils.getInstance().getUserId() + "", TimeUtil.getNowLongDayStart() / 1000 + "", SharedPreferenceUtils.getInstance().getBlueAddress());
                sleepData = data;
                mSleepView.setVisibility(View.VISIBLE);
                // With no record the sleep view is not given new data, but upSleepDataText still
                // resets the texts to zeros.
                if (sleepData != null) {
                    mSleepView.setData(sleepData);
                }

                upSleepDataText(sleepData); //設置睡眠文字

                // Sleep in day mode uses the sleep view instead of the bar chart.
                mChart.setVisibility(View.GONE);
                break;
            case 3:
                mDataType = DataType.CALORIE;
                mTvType.setText(R.string.Comment_Calories);
                // Calorie, duration and distance recolour only the bar background, not view_bg.
                myGrad.setColor(getResources().getColor(R.color.calories));

                break;
            case 4:
                mDataType = DataType.DURATION;
                mTvType.setText(R.string.CE_SportTime);
                myGrad.setColor(getResources().getColor(R.color.duration));
                break;
            case 5:
                mDataType = DataType.DISTANCE;
                mTvType.setText(R.string.Comment_Distance);
                myGrad.setColor(getResources().getColor(R.color.distance));
                break;
            case 6:
                //load heart resources
                mDataType = DataType.Heart;
                mTvType.setText(R.string.Comment_Heart);
                view_bg.setBackgroundColor(getResources().getColor(R.color.common_heart_red));
                myGrad.setColor(getResources().getColor(R.color.common_heart_red));
                // Draws today's heart curve straight away in the line chart.
                loadDayHeart();
                break;
        }
    }

    /**
     * Receives strip positions offset by 3, which onScrollStoped and recycleScrollTo add, and
     * moves the strip to position - 3. Week mode moves the bar chart six day positions before that
     * week's start and updates the week texts, month mode moves it four week positions before, and
     * day mode reloads one day.
     */
    @Override
    public void onItemClick(View view, int position) {
        Log.e("qob", "onItemClick position " + position);
        isClickTimeItem = true;
        recyclerUtil.move(position - 3);
        if (mTimType == TimeEnum.WEEK) {
            // The chart uses the week start taken from position - 3, while the text range below is
            // read from weekPos - position + 3, counted back from START_DATE.
            long startTime = mTimType.position2Time(position - 3);
            mChart.moveViewToX(TimeEnum.DAY.time2Position(startTime) - 6);
            int weekPos = TimeEnum.WEEK.time2Position(TimeEnum.START_DATE);
            long time = mTimType.position2Time(weekPos - position + 3);
            L.e("liu", "11111111 time= " + TimeUtil.long2String(time) + " startTime " + TimeUtil.long2String(startTime));
            upWeekDataText(time);
        } else if (mTimType == TimeEnum.MONTH) {
            long startTime = mTimType.position2Time(position - 3);
            mChart.moveViewToX(TimeEnum.WEEK.time2Position(startTime) - 4);
            L.e("liu", "222222222222  startTime=" + TimeUtil.long2String(startTime));
        } else {
            // weekPos holds the DAY position of START_DATE; if it is 100 and position is 5, the
            // day shown is position2Time(98).
            int weekPos = TimeEnum.DAY.time2Position(TimeEnum.START_DATE);
            long time = TimeEnum.DAY.position2Time(weekPos - position + 3);
            L.e("liu", "3333333333333  startTime=" + TimeUtil.long2String(time));
            selectDayTime = time;
            // Data is reloaded only while the strip can still scroll toward its start; at its left
            // edge the tap only moves the strip.
            if (mRvNyr.canScrollHorizontally(-1)) {
                barChartUtils.reloadDayData(time);
                mChart.invalidate();
                // Sleep and heart also refresh their own views and texts for the same day.
                if (mDataType == DataType.SLEEP) {
                    showDaySleepData(time);
                }

                if (mDataType == DataType.Heart) {

                    timeLoadDayHeart(time);
                }
            }
            L.e("rd95", "reloadDayData: ended=" + System.currentTimeMillis());
        }
    }

    /**
     * Loads the sleep record of the day starting at time, given in milliseconds and queried in
     * seconds, and passes it, or null when missing, to the sleep view before updating the texts.
     */
    private void showDaySleepData(long time) {
        SleepData data = (SleepData) DataManagerFactory.getInstance().getSleepDataManager().getData(SleepData.class, SharedPreferenceUtils.getInstance().getUserId() + "", time / 1000 + "", SharedPreferenceUtils.getInstance().getBlueAddress());
        sleepData = data;
        if (sleepData != null) {
            mSleepView.setData(sleepData);
            Lg.e("liu", "sleepData ..ss =" + sleepData.getSleepDetail());
        } else {
            mSleepView.setData(null);
        }
        upSleepDataText(sleepData);
    }

    /**
     * 更新日睡眠數據文字
     */
    private void upSleepDataText(SleepData sleepData) {
        // Shallow time is total sleep time minus deep time; both are split into hours and minutes
        // by ExerciseUtil.getHourAndMin. Start and end are stored in seconds, hence the * 1000L
        // before formatting as HH:mm.
        if (sleepData != null) {
            int[] deepTime = ExerciseUtil.getHourAndMin(sleepData.getDeepTime());
            data_text_1.setText(deepTime[0] + " " + getString(R.string.Comment_Hour) + " " + deepTime[1] + " " + getString(R.string.Comment_Min));
            int[] shallowTime = ExerciseUtil.getHourAndMin(sleepData.getSleepTime() - sleepData.getDeepTime());
            data_text_2.setText(shallowTime[0] + " " + getString(R.string.Comment_Hour) + " " + shallowTime[1] + " " + getString(R.string.Comment_Min));
            data_text_3.setText(TimeUtil.long2String(sleepData.getStartTime() * 1000L, "HH:mm"));
            data_text_4.setText(TimeUtil.long2String(sleepData.getEndTime() * 1000L, "HH:mm"));
        } else {
            data_text_1.setText("0 " + getString(R.string.Comment_Hour) + " 0 " + getString(R.string.Comment_Min));
            data_text_2.setText("0 " + getString(R.string.Comment_Hour) + " 0 " + getString(R.string.Comment_Min));
            data_text_3.setText("--:--");
            data_text_4.setText("--:--");
        }

    }

    /**
     * 更新步数/睡眠/心率周视图数据
     */
    private void upWeekDataText(long time) {
        // Calorie, duration and distance have no week texts, so nothing changes for them.
        if (mDataType == DataType.STEP) {
            updateStepWeekText(time);
        } else if (mDataType == DataType.SLEEP) {
            updateSleepWeekText(time);
        } else if (mDataType == DataType.Heart) {
            updateHearWeekText(time);
        }
    }

    /**
     * 週視圖的睡眠均值
     */
    private void updateSleepWeekText(long time) {
        // Queries from time to six days later in seconds, which covers the start of all seven days
        // of the week.
        long one_day_s = 24 * 60 * 60;
        List<SleepData> sleepDatas = DataManagerFactory.getInstance().getSleepDataManager().getDataList(SharedPreferenceUtils.getInstance().getUserId() + "", SharedPreferenceUtils.getInstance().getBlueAddress(), time / 1000, time / 1000 + one_day_s * 6);
        if (sleepDatas.size() == 0) {
            data_text_1.setText("0 " + getString(R.string.Comment_Hour) + " 0 " + getString(R.string.Comment_Min));
            data_text_2.setText("0 " + getString(R.string.Comment_Hour) + " 0 " + getString(R.string.Comment_Min));
        } else {
            int deepTime = 0;
            int shallowTime = 0;
            // Durations are summed over records, not days; with deep times 120, 90 and 60 in three
            // records the average passed on is 270 / 3 = 90 before it is split into hours and
            // minutes.
            for (SleepData data : sleepDatas) {
                deepTime = deepTime + data.getDeepTime();
                shallowTime = shallowTime + (data.getSleepTime() - data.getDeepTime());
            }
            // Records that exist but hold no sleep are shown like an empty week, with the time
            // placeholders also reset.
            if (deepTime == 0 && shallowTime == 0) {
                data_text_1.setText("0 " + getString(R.string.Comment_Hour) + " 0 " + getString(R.string.Comment_Min));
                data_text_2.setText("0 " + getString(R.string.Comment_Hour) + " 0 " + getString(R.string.Comment_Min));
                data_text_3.setText("--:--");
                data_text_4.setText("--:--");
            } else {
                // Integer division drops any remainder of the average.
                int deeps[] = ExerciseUtil.getHourAndMin(deepTime / sleepDatas.size());
                data_text_1.setText(deeps[0] + " " + getString(R.string.Comment_Hour) + " " + deeps[1] + " " + getString(R.string.Comment_Min));
                int shallow[] = ExerciseUtil.getHourAndMin(shallowTime / sleepDatas.size());
                data_text_2.setText(shallow[0] + " " + getString(R.string.Comment_Hour) + " " + shallow[1] + " " + getString(R.string.Comment_Min));
            }

        }
    }

    /**
     * 週視圖的步數 總時長 距離 卡路里
     */
    private void updateStepWeekText(long time) {
        // Sums the day records from time to six days later in milliseconds; 24 * 3600 * 1000 * 6
        // is 518,400,000, which still fits in an int before it is added to the long.
        int step = 0, duration = 0, distance = 0, calories = 0;
        List<DevDaySport> dayDataList = DataManagerFactory.getInstance().getDevSportDataManager().getDayDataList(SharedPreferenceUtils.getInstance().getUserId() + "", time, time + 24 * 3600 * 1000 * 6, SharedPreferenceUtils.getInstance().getBlueAddress());
        for (DevDaySport item : dayDataList) {
            step = item.getWalkSteps() + step;
            duration = item.getDuration() + duration;
            calories = item.getCalories() + calories;
            distance = item.getDistance() + distance;
        }

        data_text_1.setText(step + " " + getString(R.string.liu_steps));
        // Duration is treated as seconds: 1 to 59 shows as 1 minute so short activity is not shown
        // as zero, and 5400 gives 90 minutes, shown as 1 h 30 min.
        if (duration > 0 && duration < 60) {
            data_text_2.setText("0 " + getString(R.string.Comment_Hour) + " " + "1 " + getString(R.string.Comment_Min));
        } else {
            int min = duration / 60;
            int h = min / 60;
            data_text_2.setText(h + " " + getString(R.string.Comment_Hour) + " " + min % 60 + " " + getString(R.string.Comment_Min));
        }
        data_text_3.setText(TimeUtil.tranStr(UnitUtil.getDistance(distance)) + " " + UnitUtil.getDistanceUnit());

        data_text_4.setText(TimeUtil.tranK2(calories) + " " + getString(R.string.Comment_CalorieBig));
    }

    /**
     * Reads the week's daily heart summaries over the same six-day millisecond span as the step
     * texts.
     */
    private void updateHearWeekText(long time) {

        HeartDataManager heartDataManager = DataManagerFactory.getInstance().getHeartDataManager();
        List<HeartDayData> dayDataList = heartDataManager.getDayDataList(SharedPreferenceUtils.getInstance().getUserId() + "", time + "", (time + 24 * 3600 * 1000 * 6) + "", "0", SharedPreferenceUtils.getInstance().getBlueAddress());
        int allAvg = 0, allMax = 0, allCount = 0;
        // The average shown is the sum of the daily averages divided by the sum of the daily
        // counts: averages 70 and 80 with a count of 1 each show 75 bpm. The maximum is the
        // highest daily maximum.
        for (HeartDayData item : dayDataList) {
            allAvg += item.getAvgHeart();
            allCount += item.getCount();
            if (allMax < item.getMaxHeart()) {
                allMax = item.getMaxHeart();
            }
        }
        // A zero total count shows placeholders, which also avoids dividing by zero.
        if (allCount != 0) {
            data_text_1.setText((allAvg / allCount) + " bpm");
            data_text_2.setText(allMax + " bpm");
        } else {
            data_text_1.setText("-- bpm");
            data_text_2.setText("-- bpm");
        }


    }




    /**
     * Called when the strip stops. The stop after a tap is ignored because onItemClick already
     * ran, and the flag is cleared either way. Otherwise the stopped position is passed on with
     * the + 3 offset that onItemClick expects.
     */
    @Override
    public void onScrollStoped(int position) {
        Log.e("qob", "onScrollStoped " + position);
        if (!isClickTimeItem) {
            onItemClick(null, position + 3);
        }
        isClickTimeItem = false;

    }

    /**
     * Opens the share dialog with a screenshot of the whole window.
     */
    public void onRightBtnClickMy(View view) {
        showShare();
    }

    /**
     * 分享功能
     */
    private void showShare() {
        // Captures the window as a bitmap, writes it as a JPEG at quality 80 to a fixed file under
        // external storage, replacing any earlier copy, and hands that path to OnekeyShare.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        View view = getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        // Enabling the cache first lets getDrawingCache build it from the current window contents.
        Bitmap bitmap = view.getDrawingCache();
        String dir = Environment.getExternalStorageDirectory() + "/yuedong";
        File dirFile = new File(dir);
        dirFile.mkdirs();
        File file = new File(dirFile, "ydShare2.jpg");
        // An older screenshot is removed so the file is written fresh.
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fileOutputStream = null;
        try {
            file.createNewFile();
            fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
            fileOutputStream.flush();
        } catch (IOException e) {
            // On failure the error is printed and the share dialog is not opened.
            e.printStackTrace();
            return;
        } finally {
            // The stream is closed in finally on success and on failure, including the early
            // return.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        oks.setImagePath(dir + "/ydShare2.jpg");//确保SDcard下面存在此张图片

        // 启动分享GUI
        oks.show(this);
    }

    /**
     * Day and week buttons set the time type, swap the icon and text colours, and reload. The
     * invalidate at the end runs for every click, the back button included.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                onBackPressed();
                break;
            case R.id.rl_dayswitch:
                type = 1;
                mDaySwitchIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_day_click));
                mDaySwitchTv.setTextColor(getResources().getColor(R.color.green_9d));
                mWeekSwitchIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_week_normal));
                mWeekSwitchTv.setTextColor(getResources().getColor(R.color.ota_textcolor));
                mTimType = TimeEnum.DAY;
                // Sleep in day mode shows the sleep view instead of the bar chart; week mode below
                // does the reverse.
                if (mDataType == DataType.SLEEP) {
                    mSleepView.setVisibility(View.VISIBLE);
                    mChart.setVisibility(View.GONE);
                }
                // Heart in day mode draws today's line chart and only reloads the strip, skipping
                // the bar chart.
                if (mDataType == DataType.Heart) {
                    loadDayHeart();
                    recyclerUtil.reloadRecycler(mTimType);

                }else {
                    loadBarChart();
                }

                break;

            case R.id.rl_weekswitch:
                type = 2;
                mDaySwitchIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_day_normal));
                mDaySwitchTv.setTextColor(getResources().getColor(R.color.ota_textcolor));
                mWeekSwitchIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_week_click));
                mWeekSwitchTv.setTextColor(getResources().getColor(R.color.green_9d));
                mTimType = TimeEnum.WEEK;
                if (mDataType == DataType.SLEEP) {
                    mSleepView.setVisibility(View.GONE);
                    mChart.setVisibility(View.VISIBLE);
                }
                loadBarChart();
                // Week texts start from the week that contains the current time.
                upWeekDataText(TimeUtil.long2longWeekStart(Calendar.getInstance().getTimeInMillis(), 2));
                break;


        }
        mChart.invalidate();
    }

    /**
     * Fills the four step texts from one DevSport. Duration is read as seconds: 0 shows 0 min, 1
     * to 59 shows 1 min, under 3600 shows whole minutes, and 3725 shows 1 h 2 min.
     */
    private void upStepText(DevSport devSport) {
        // A start of zero falls back to the day last picked in the strip.
        long time = devSport.getStartSecs() == 0 ? selectDayTime : devSport.getStartSecs();
        String currentTime = TimeUtil.date2String(calendar.getTime(), "yyyy-MM-dd");
        String nowTime= TimeUtil.long2String(time, "yyyy-MM-dd");
            data_text_1.setText(devSport.getWalkSteps() + " " + getString(R.string.liu_steps));
            if (devSport.getDuration() > 0 && devSport.getDuration() < 60) {
                data_text_2.setText("1 " + getString(R.string.Comment_Min));
            } else if (devSport.getDuration() < 3600) {
                data_text_2.setText(devSport.getDuration() / 60 + " " + getString(R.string.Comment_Min));
            } else {
                data_text_2.setText(devSport.getDuration() / 60 / 60 + " " + getString(R.string.Comment_Hour) + " " + devSport.getDuration() / 60 % 60 + " " + getString(R.string.Comment_Min));
            }
            data_text_3.setText(TimeUtil.tranStr(UnitUtil.getDistance(devSport.getDistance())) + " " + UnitUtil.getDistanceUnit());
            data_text_4.setText(TimeUtil.tranK2(devSport.getCalories()) + " " + getString(R.string.Comment_CalorieBig));

    }

    /**
     * Callback from BarChartUtils; only a DevSport while steps are shown updates the texts, and
     * any other object is logged and ignored.
     */
    @Override
    public void sendData(Object data) {
        L.e("liu", "sendData = " + data.toString());
        if (data instanceof DevSport && mDataType == DataType.STEP) {
            upStepText((DevSport) data);
        }
    }


    /***
     * 获取心率数据
     */
    private void loadDayHeart() {
        // Today's heart curve: switches to the line chart, refills mHeartDataList from today's
        // start to 24 hours later in milliseconds, shows the average and maximum, then draws the
        // 144 slots.
        Log.e("qob", "loadDayHeart");
        mChart.setVisibility(View.GONE);
        mLineChart.setVisibility(View.VISIBLE);

        if (mHeartDataList != null && mHeartDataList.size() > 0) {
            mHeartDataList.clear();
        }
        final long todayDate = TimeUtil.getNowLongDayStart();
        mHeartDataList.addAll((Collection<? extends HeartData>) DataManagerFactory.getInstance().getHeartDataManager().getDataList(SharedPreferenceUtils.getInstance().getUserId() +"", todayDate + "", todayDate + 24 * 3600 * 1000 + "", "0", SharedPreferenceUtils.getInstance().getBlueAddress()));
        int max = 0, avg = 0;
        for (HeartData heartData : mHeartDataList) {
            // Start times are replaced by getMonmentTime's result; setLineChartData matches
            // records to slots by exact equality with these values, so a record whose time lands
            // on no slot is not drawn.
            heartData.setStartTime(BaseDataManager.getMonmentTime(heartData.getStartTime()));
            if (max < heartData.getHeartNumber()) {
                max = heartData.getHeartNumber();
            }
            avg = avg + heartData.getHeartNumber();
            Log.e("qob", "heartData: " + heartData.getHeartNumber() + " time " + heartData.getStartTime());
        }
        Log.e("qob", "loadDayHeart " + mHeartDataList.size());
        // Integer average over all records: 60, 70 and 83 give 213 / 3 = 71. A zero sum shows
        // placeholders.
        if (avg > 0) {
            upHeartText(avg / mHeartDataList.size(), max);
        } else {
            upHeartText(0, 0);
        }
        setLineChartData(0, todayDate);
    }

    /**
     * 根据时间返回某一天心率数据
     */
    private void timeLoadDayHeart(long time) {
        // Same as loadDayHeart for the day starting at time, except that the chart is drawn before
        // the texts are set.
        mChart.setVisibility(View.GONE);
        mLineChart.setVisibility(View.VISIBLE);


        if (mHeartDataList != null && mHeartDataList.size() > 0) {
            mHeartDataList.clear();
        }
        mHeartDataList.addAll((Collection<? extends HeartData>) DataManagerFactory.getInstance().getHeartDataManager().getDataList(SharedPreferenceUtils.getInstance().getUserId() + "", time + "", time + 24 * 3600 * 1000 + "", "0", SharedPreferenceUtils.getInstance().getBlueAddress()));
        Log.d(getClass().getSimpleName(), "time=========================>" + time + "size:" + mHeartDataList.size());
        int max = 0, avg = 0;
        for (HeartData heartData : mHeartDataList) {
            heartData.setStartTime(BaseDataManager.getMonmentTime(heartData.getStartTime()));
            if (heartData.getHeartNumber() > max) {
                max = heartData.getHeartNumber();
            }
            avg = avg + heartData.getHeartNumber();
        }
        Log.e("qob", "timeLoadDayHeart " + mHeartDataList.size() + " time " + time);
        setLineChartData(0, time);
        // With fewer than three records the curve stays drawn, but no average or maximum is shown.
        if (mHeartDataList == null || mHeartDataList.size() < 3) {
            upHeartText(0, 0);
            return;
        }
        if (avg > 0) {
            upHeartText(avg / mHeartDataList.size(), max);
        } else {
            upHeartText(0, 0);
        }


    }

    /**
     * Zero or negative values show "-- bpm", so callers pass 0 to mean no data.
     */
    private void upHeartText(int avg, int max) {
        if (avg>0){
            data_text_1.setText(avg + " bpm");
        }else {
            data_text_1.setText("-- bpm");
        }
        if (max>0){
            data_text_2.setText(max + " bpm");
        }else {
            data_text_2.setText("-- bpm");
        }
    }

    //******************************************************画折线图
    private void initLineChart() {
        // Sets up the heart line chart once: all zooming off with a maximum X scale of 4, dragging
        // allowed, a marker view for touched points, the right axis hidden, X labels at fixed
        // times of day and Y labels as whole numbers.
        mLineChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // Every gesture end clears the highlight, so the marker shows only while the chart
                // is touched.
                mLineChart.highlightValues(null);
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {

            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        });
        mLineChart.setDrawGridBackground(false);

        // 设置触摸模式
        mLineChart.setTouchEnabled(true);

        // 设置拖动
        mLineChart.setDragEnabled(true);

        // 设置x轴缩放
        mLineChart.setScaleMinima(1, 0);
        mLineChart.setScaleEnabled(false);
        mLineChart.setScaleXEnabled(false);
        mLineChart.setScaleYEnabled(false);
        mLineChart.setAutoScaleMinMaxEnabled(false);
        mLineChart.setPivotX(1f);

        // 设置双指缩放
        mLineChart.setPinchZoom(false);
        // Alpha 1 of 255 gives a nearly transparent black background.
        mLineChart.setBackgroundColor(Color.parseColor("#01000000"));
        mLineChart.setDrawGridBackground(false);
        // 禁止右Y轴
        mLineChart.getLegend().setEnabled(false);
        YAxis yAxis = mLineChart.getAxisRight();
        yAxis.setEnabled(false);
        //设置边框颜色
        mLineChart.setBorderColor(Color.parseColor("#00000000"));

        //true绘制图表边框线，false不绘制图表边框线
        mLineChart.setDrawBorders(false);
        mLineChart.getViewPortHandler().setMaximumScaleX(4f);

        Description description = mLineChart.getDescription();
        description.setEnabled(false);

        // The legend was disabled above and is enabled again here with an empty form, so it ends
        // enabled but draws no form symbol.
        Legend l = mLineChart.getLegend();
        l.setForm(Legend.LegendForm.EMPTY);
        l.setEnabled(true);
        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
        mLineChart.setMarker(mv);

        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setTextColor(Color.WHITE);
        xAxis.setAxisLineColor(0x66ffffff);


        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(36f);
        xAxis.setLabelCount(120);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Values outside 0 to 143 are clamped to the first and last times of the day;
                // slots in range that are not label positions get an empty string.
                if (value < 0 || value >= 144) {
                    if (value < 0) {
                        return "00:00";
                    }
                    if (value >= 144) {
                        return "23:59";
                    }
                }
                // Granularity 36 puts the labels on the slots of 00:00, 06:00, 12:00 and 18:00.
                if ((int) value == 0) {
                    return "00:00";
                }
                if ((int) value == 36) {
                    return "06:00";
                }
                if ((int) value == 72) {
                    return "12:00";
                }
                if ((int) value == 108) {
                    return "18:00";
                }
                // Slot 140 is 1400 minutes after midnight, 23:20, and is labelled 24:00.
                if ((int) value == 140) {
                    return "24:00";
                }
                return "";
            }

        });

        YAxis leftAxis = mLineChart.getAxisLeft();
        leftAxis.setAxisLineColor(0x00ffffff);
        leftAxis.setGridColor(0x66ffffff);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setTextColor(Color.WHITE);
        // The axis starts at 10, while slots with no record are plotted as 0.
        leftAxis.setAxisMinimum(10.0f);

        leftAxis.setSpaceBottom(0);
        // Leaves 40 percent of free space above the highest value.
        leftAxis.setSpaceTop(40);
        leftAxis.setLabelCount(3);
        leftAxis.setValueFormatter(new IAxisValueFormatter() {


            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return "" + (int) value;

            }
        });

    }

    /**
     * Builds 144 entries, one per ten-minute slot from todayDate: slot i is at todayDate + i *
     * 600,000 ms, so slot 36 is six hours later. A slot takes the heart number of the first record
     * whose start time equals it exactly, otherwise 0.
     */
    private void setLineChartData(int add, final long todayDate) {

        ArrayList<Entry> values = new ArrayList<>();


        LineDataSet set1;
        LineData data;
        ArrayList<ILineDataSet> lineSets = new ArrayList<>();

        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");

        // 一天分为144个10分钟的点
        for (int i = 0; i < 144; i++) {

            long time = todayDate + i * 10 * 60 * 1000;

            boolean flag = false;
            // Linear search per slot, about 144 times the record count comparisons in all.
            for (int k = 0; k < mHeartDataList.size(); k++) {
                if (mHeartDataList.get(k).getStartTime() == time) {
                    String date = formatter.format(new Date(mHeartDataList.get(k).getStartTime()));
                    values.add(new HeartEntry(i, mHeartDataList.get(k).getHeartNumber(), date, 2));
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                values.add(new HeartEntry(i, 0, "", 2));
            }

        }

        // values holds one entry per slot, 144 in all, so the data set is always built.
        if (values.size() > 0) {
            set1 = new LineDataSet(values, "");

            set1.setColors(new int[]{getResources().getColor(R.color.white)});
            set1.setHighLightColor(0x66ffffff);
            //設置曲線模式
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set1.setDrawCircles(false);
            lineSets.add(set1);
        }

        // Each call replaces the chart's data entirely.
        data = new LineData(lineSets);

        data.setValueTextSize(10f);
        data.setDrawValues(false);

        mLineChart.setData(data);

        // Scrolls the view to the last slot, the end of the day.
        mLineChart.moveViewToX(values.size());
        mLineChart.invalidate();

    }
//*******************************************************************

}
