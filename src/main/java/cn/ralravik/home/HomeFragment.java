/*
 * Fills the home screen with today's step, distance, calorie and active-time figures, a sleep
 * summary and chart, and heart-rate averages with a full-day line chart. Bluetooth events reach
 * OnDataReceived, which tells them apart by msg.what and hands each list to HomePresenter. The
 * presenter then calls back through HomeContract.View into the show* methods, or the *WithNull
 * variants when there is nothing to show. Raw sleep batches restart a five-second timer, and the
 * presenter's sleep analysis runs only once no new batch has arrived in that time. Taps open
 * HistoryDataActivity with a dataType per block, and the share icon saves a screenshot for
 * OnekeyShare.
 */
package cn.ralravik.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ce.com.cenewbluesdk.entity.k6.K6_HeartStruct;
import ce.com.cenewbluesdk.entity.k6.K6_Sport;
import ce.com.cenewbluesdk.entity.k6.SleepRawData;

import cn.ralravik.HomeHistory.HistoryDataActivity;
import cn.ralravik.activity.new_main_activity.ExerciseUtil;
import cn.ralravik.baseActivity.BaseBlueFragment;
import cn.ralravik.data.sql.entity.DevSport;
import cn.ralravik.data.sql.entity.HeartData;
import cn.ralravik.data.sql.entity.SleepData;
import cn.ralravik.util.L;
import cn.ralravik.util.SharedPreferenceUtils;
import cn.ralravik.util.TimeUtil;
import cn.ralravik.util.UnitUtil;
import cn.ralravik.view.MyMarkerView;
import cn.ralravik.view.SlideColumnChartView;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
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
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 首页Fragment
 */
public class HomeFragment extends BaseBlueFragment implements View.OnClickListener, HomeContract.View {

    /**
     * Created in onCreateView after initView. It is used by onResume, the sleep timeout runnable
     * and OnDataReceived, and it fills the views by calling the show* methods below.
     */
    private HomePresenter mHomePresenter;

    //普通文本
    private TextView movement_time_1, movement_time_2, movement_time_unit_1;//运动时间
    private TextView sleep_all_time_1_tv, sleep_all_time_2_tv; //睡眠时间
    private TextView sleep_deep_time_tv, sleep_shallow_time_tv;//深度睡眠，浅度睡眠
    private TextView average_heart_rate_tv, max_heart_rate_tv;//心率
    private TextView steps_tv, complete_tv, distance_tv, distance_unit_tv, calories_tv;//运动
    private TextView tv_no_data_second;
    private TextView goal_tv;

    //layout
    private LinearLayout ll_heart;
    private LinearLayout sleep_ll;
    private RelativeLayout rl_sleep_noData;
    private SlideColumnChartView sleepSlideChartView;
    private LineChart mLineChart;//心率折线图


    //睡眠数据解析超时
    private Handler timeOutHandler = new Handler();
    /**
     * A single shared instance, so removeCallbacks can cancel exactly the pending run.
     * timeOutHandler is built without a looper argument, so it posts to the looper of the thread
     * that constructs the fragment.
     */
    private ReceivedSleepDataRunnable sleepDataRun = new ReceivedSleepDataRunnable();
    /**
     * 开启睡眠数据解析计时器
     */
    private void startSleepTimeOut() {
        // Removing before posting keeps at most one analysis pending, and each new batch pushes
        // the deadline 5000 ms forward. Example: batches at 0 s and 3 s lead to one analysis at 8
        // s.
        timeOutHandler.removeCallbacks(sleepDataRun);
        timeOutHandler.postDelayed(sleepDataRun, 5000);
    }

    /**
     * 停止睡眠数据解析计时器
     */
    private void endSleepTimeOut() {
        timeOutHandler.removeCallbacks(sleepDataRun);
    }

    /**
     * 收到睡眠数据后超时未再收到新数据时，解析睡眠数据
     */
    class ReceivedSleepDataRunnable implements Runnable {
        @Override
        public void run() {
            // Runs only after five seconds with no new RCVD_SLEEP_DATA_k6 message, so the
            // presenter analyses everything collected through handleBleRecvSleepData up to then.
            mHomePresenter.sleepDataAnalysis();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Views are bound before the presenter exists, so every field is set before any presenter
     * callback can reach the show* methods.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        initView(view);
        mHomePresenter = new HomePresenter(this);
        return view;
    }

    private void initView(View view) {

        tv_no_data_second = view.findViewById(R.id.tv_no_data_second);
        //睡眠
        sleep_all_time_1_tv = view.findViewById(R.id.sleep_all_time_1_tv);
        sleep_all_time_2_tv = view.findViewById(R.id.sleep_all_time_2_tv);
        sleep_deep_time_tv = view.findViewById(R.id.sleep_deep_time_tv);
        sleep_shallow_time_tv = view.findViewById(R.id.sleep_shallow_time_tv);

        //心率
        average_heart_rate_tv = view.findViewById(R.id.average_heart_rate_tv);
        max_heart_rate_tv = view.findViewById(R.id.max_heart_rate_tv);

        //运动
        steps_tv = view.findViewById(R.id.steps_tv);
        complete_tv = view.findViewById(R.id.complete_tv);
        distance_tv = view.findViewById(R.id.distance_tv);
        distance_unit_tv = view.findViewById(R.id.distance_unit_tv);
        calories_tv = view.findViewById(R.id.calories_tv);
        goal_tv = view.findViewById(R.id.goal_tv);

        movement_time_1 = view.findViewById(R.id.movement_time_1);
        movement_time_2 = view.findViewById(R.id.movement_time_2);
        movement_time_unit_1 = view.findViewById(R.id.movement_time_unit_1);


        rl_sleep_noData = view.findViewById(R.id.rl_sleep_noData);
        sleep_ll = view.findViewById(R.id.sleep_ll);
        ll_heart = view.findViewById(R.id.ll_current_heart);
        mLineChart = view.findViewById(R.id.home_lineChart);


        // These three ids are the ones onSingleClick groups together to open the step history with
        // dataType 0.
        view.findViewById(R.id.foot_iamge).setOnClickListener(this);
        view.findViewById(R.id.steps_rl).setOnClickListener(this);//运动模块
        view.findViewById(R.id.complete_tv).setOnClickListener(this);//运动模块

        view.findViewById(R.id.share_image).setOnClickListener(this);
        sleep_ll.setOnClickListener(this);//睡眠模块
        ll_heart.setOnClickListener(this);//心率模块

        sleepSlideChartView = view.findViewById(R.id.sleep_view);
        // A tap on the sleep chart opens history with dataType 2, the same target as the sleep_ll
        // block in onSingleClick.
        sleepSlideChartView.setClickListener(new SlideColumnChartView.onChartClickListener() {
            @Override
            public void onChartClick() {
                Intent intent = new Intent(getActivity(), HistoryDataActivity.class);
                intent.putExtra("dataType", 2);
                startActivity(intent);
            }
        });
        // Posting defers the scroll to the view's message queue, so it runs after the current
        // layout pass rather than during initView.
        sleepSlideChartView.post(new Runnable() {
            @Override
            public void run() {
                sleepSlideChartView.smoothScrollTo(0);
            }
        });
        sleepSlideChartView.setDataType(4);

        //心率
        initHeartLineChart();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is started before the steps text is read, so the parse sees whatever text
        // the presenter has already written. The percentage is then recomputed against the goal
        // currently stored in preferences, using integer division as in showStepSport.
        mHomePresenter.start();
        // showStepSport writes the steps with digit grouping ("4,321"), so only the digits are parsed.
        int step = Integer.parseInt(String.valueOf(steps_tv.getText()).replaceAll("\\D", ""));
        //显示完成率
        complete_tv.setText(getString(R.string.liu_complete) + " " + ((step * 100) / SharedPreferenceUtils.getInstance().getGoalStep()) + "%");
        // This is the same goal text showStepSport writes, refreshed on every resume.
        goal_tv.setText(SharedPreferenceUtils.getInstance().getGoalStep() + "");
    }


    /**
     * 初始化心率线条图表
     */
    private void initHeartLineChart() {
        // 图表手势监听
        mLineChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            // Clearing highlights when the finger lifts removes the marker popup, so the marker is
            // only visible while the chart is being touched.
            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                //当手指离开的时候隐藏点击提示框
                mLineChart.highlightValues(null);
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            // A single tap on the heart chart opens history with dataType 6, the same value used
            // for the ll_current_heart block.
            @Override
            public void onChartSingleTapped(MotionEvent me) {
                Log.e("qob", "onChartSingleTapped");
                Intent intent = new Intent(getActivity(), HistoryDataActivity.class);
                intent.putExtra("dataType", 6);
                startActivity(intent);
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

        //不绘制网格背景
        mLineChart.setDrawGridBackground(false);
        // 设置触摸
        mLineChart.setTouchEnabled(true);
        // 设置拖拽
        mLineChart.setDragEnabled(true);
        mLineChart.setScaleMinima(1f, 0f); //设置x轴和y轴的最小缩放

        // Scaling is off on both axes, so touch can drag and highlight the chart but cannot zoom
        // it.
        mLineChart.setScaleEnabled(false);//禁止缩放
        mLineChart.setScaleXEnabled(false);
        mLineChart.setScaleYEnabled(false);
        // The left axis keeps the fixed 10 to 220 span set below, whatever values are visible.
        mLineChart.setAutoScaleMinMaxEnabled(false);//不根据可见数据自动调整y轴范围
        mLineChart.setPivotX(1f);
        mLineChart.setPinchZoom(true);//X,Y轴能够同时缩放。 false，X,Y轴单独放大缩小
        // An alpha of 0x01 makes the background almost fully transparent.
        mLineChart.setBackgroundColor(Color.parseColor("#01000000"));// 设置背景
        mLineChart.setDrawGridBackground(false);
        mLineChart.getLegend().setEnabled(false);   // 设置比例图标示，就是那个一组y的value的
        // 去掉右侧的Y轴
        mLineChart.getAxisRight().setEnabled(false);
        mLineChart.setBorderColor(Color.parseColor("#00000000"));//设置包裹y轴的箱体颜色
        mLineChart.setDrawBorders(false);//是否绘制y轴的箱体

        mLineChart.getViewPortHandler().setMaximumScaleX(4f);//设置x轴的最大缩放
        mLineChart.getDescription().setEnabled(false);//不绘制描述

        // 设置折线图图例的形状
        Legend legend = mLineChart.getLegend();
        legend.setForm(Legend.LegendForm.EMPTY);
        // This runs after the setEnabled(false) call above, and the last call wins. The legend
        // therefore ends up enabled, with the EMPTY form and the data set's "" label from
        // setLineChartData.
        legend.setEnabled(true);


        // The marker is drawn on the highlighted entry until onChartGestureEnd clears the
        // highlight.
        MyMarkerView mv = new MyMarkerView(getActivity(), R.layout.custom_home_marker_view);
        // Set the marker to the chart
        mLineChart.setMarker(mv);
        //---------------------X轴--------------------------
        XAxis xAxis = mLineChart.getXAxis();//获取底部的x轴，可以自定义样式
        xAxis.setTextColor(this.getResources().getColor(R.color.color_6D819C));// 更改X轴字体颜色
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);// 设置x轴位置
        xAxis.setAxisLineColor(0xCCE9E9E9);//设置x轴线的颜色
        xAxis.setDrawGridLines(false);//去掉网格中竖线
        // A day has 144 ten-minute slots, so 36 slots equal six hours. A granularity of 36 keeps
        // labels at least six hours apart, and the requested count of 120 cannot push them closer.
        // The label positions that remain are 0, 36, 72, 108 and 144.
        xAxis.setGranularity(36f); // 设置最小间隔，防止当放大时，出现重复标签。
        xAxis.setLabelCount(120);//设置想要显示的label个数
        // 设置X轴的数值格式
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // "value" represents the position of the label on the axis (x or y)
                // "axis" represents the AxisBase currently used axis to draw the labels (x-axis or y-axis)
                if (value < 0 || value >= 144) {
                    if (value < 0) {
                        return "00:00";
                    }
                    return "23:59";
                } else {
                    // Only the indices 0, 36, 72, 108 and 144 get a label. All other positions
                    // return an empty string, so the axis shows at most five texts.
                    int intvalue = (int) value;
                    if (intvalue == 0) {
                        return "00:00";
                    } else if (intvalue == 36) {
                        return "06:00";
                    } else if (intvalue == 72) {
                        return "12:00";
                    } else if (intvalue == 108) {
                        return "18:00";
                    } else if (intvalue == 144) {
                        return "24:00";
                    }
                    return "";
                }
            }
        });


        //---------------------Y轴--------------------------
        YAxis leftAxis = mLineChart.getAxisLeft();//获取左下角的y轴
        leftAxis.setTextColor(this.getResources().getColor(R.color.color_6D819C));//左下角y轴字体颜色
        leftAxis.setAxisLineColor(0xE9E9E9);//边框颜色
        leftAxis.setGridColor(0xCCE9E9E9);//y轴刻度线的颜色，包括原点的0的颜色
        leftAxis.setDrawGridLines(true);//设置y轴是否显示网格线

        leftAxis.setAxisMinimum(10f);//设置y轴的最小值
        leftAxis.setAxisMaximum(220f); //最大值220
        leftAxis.setSpaceBottom(0); //底部和left原点的间距
        leftAxis.setSpaceTop(40); //顶部和最大值的间距
        leftAxis.setLabelCount(4);//设置y轴的label个数
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The int cast truncates, so a label value of 62.5 would read 62.
                return "" + (int) value;
            }
        });
    }

    /**
     * 设置折线图表数据
     */
    private void setLineChartData(List<HeartData> heartDataList) {
        // Builds one entry for each ten-minute slot of today, 24 × 60 / 10 = 144 slots in all. A
        // reading is plotted only when its startTime equals a slot boundary exactly. Slots without
        // a reading get value 0 and an empty label, so the data set always holds 144 points.
        ArrayList<Entry> yValues = new ArrayList<>();//y轴的点数据
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        for (int i = 0; i < (24 * 60) / 10; i++) {
            boolean isHadAdd = false;
            // Example: i = 45 gives 45 × 600000 = 27000000 ms after the start of the day, which is
            // 07:30. The largest offset, 143 × 600000 = 85800000, still fits in an int.
            long time = (i * 60 * 10 * 1000) + TimeUtil.getNowLongDayStart();//每10分钟一个点
            for (int j = 0; j < heartDataList.size(); j++) {
                // The scan stops at the first match, so when start times are duplicated only the
                // first reading in list order is used.
                if (heartDataList.get(j).getStartTime() == time) {
                    String str = simpleDateFormat.format(new Date(heartDataList.get(j).getStartTime()));
                    // The x value is the slot index rather than a time; the axis formatter turns
                    // indices back into clock labels. The "HH:mm" text and the trailing 1 are
                    // passed to HeartEntry as they are.
                    yValues.add(new HeartEntry(i, heartDataList.get(j).getHeartNumber(), str, 1));
                    isHadAdd = true;
                    break;
                }
            }
            if (!isHadAdd) {
                yValues.add(new HeartEntry(i, 0, "", 1));
            }
        }

        if (yValues.size() > 0) {
            LineDataSet set1 = new LineDataSet(yValues, "");
            set1.setColors(new int[]{this.getResources().getColor(R.color.common_heart_red)}); //折线颜色
            set1.setHighLightColor(this.getResources().getColor(R.color.color_cc999999));//设置定位线的颜色
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set1.setDrawCircles(false);//是否显示点
            dataSets.add(set1); // 添加数据源
        }
        // create a data object with the datasets
        LineData data = new LineData(dataSets);

        // set data
        data.setValueTextSize(10f);
        data.setDrawValues(false);//数据点上是否显示数据，如果要显示改为true
        //向图表中传入数据
        mLineChart.setData(data);
        // Moves the view to x = 144, the end of the day, once the new data is set.
        mLineChart.moveViewToX(yValues.size());
        //刷新图表
        mLineChart.invalidate();
    }

    @Override
    public void onSingleClick(View view) {
        // dataType is 0 for the step area, 2 for sleep and 6 for heart. These match the values the
        // chart tap handlers send.
        switch (view.getId()) {
            case R.id.foot_iamge:
            case R.id.steps_rl:
            case R.id.complete_tv:

                Intent intent = new Intent(getActivity(), HistoryDataActivity.class);
                intent.putExtra("dataType", 0);
                startActivity(intent);
                break;
            case R.id.sleep_ll:
                //去看睡眠历史
                Intent intentSleep = new Intent(getActivity(), HistoryDataActivity.class);
                intentSleep.putExtra("dataType", 2);
                startActivity(intentSleep);
                break;
            case R.id.ll_current_heart:
                Intent intentHeart = new Intent(getActivity(), HistoryDataActivity.class);
                intentHeart.putExtra("dataType", 6);
                startActivity(intentHeart);
                break;
            case R.id.share_image:
                showShare();//截屏分享
                break;
        }
    }
    /**
     * Takes the drawing cache of the activity's whole decor view and writes it as a JPEG at
     * quality 80 to yuedong/ydShare.jpg under external storage. That path is then given to the
     * OnekeyShare dialog.
     */
    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();

        View view = getActivity().getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = view.getDrawingCache();
        File file = new File(Environment.getExternalStorageDirectory() + "/yuedong");
        file.mkdirs();
        File f = new File(file, "ydShare.jpg");
        // Any previous screenshot is deleted first, so the file is always recreated.
        if (f.exists()) {
            f.delete();
        }
        try {
            f.createNewFile();
            FileOutputStream fos = new FileOutputStream(f);
            try {
                // The finally block closes the stream even if compress or flush throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            // On any IOException the method returns before the dialog, so sharing is offered only
            // after the image has been written.
            e.printStackTrace();
            return;
        }

        // Rebuilds the same path as f above, so the two must be kept in step.
        String  imagePath = Environment.getExternalStorageDirectory() + "/yuedong"+ "/ydShare.jpg";  //确保SDcard下面存在此张图片

        oks.setImagePath(imagePath);

        oks.show(getActivity());
    }

    @Override
    public void OnDataReceived(Message msg) {
        super.OnDataReceived(msg);
        // Event kinds are matched by comparing what with the String.hashCode() of a fixed name, so
        // the sender must use the same names. Each branch casts the Serializable stored under
        // "data" to that event's list type.
        if (msg.what == "RCVD_SPORT_DATA_k6".hashCode()) //获取历史运动数据
        {
            L.e("rd95", "OnDataReceived: todayfragment sport");
            Bundle bundle = msg.getData();
            ArrayList<K6_Sport> resultData = (ArrayList<K6_Sport>) bundle.getSerializable("data");
            mHomePresenter.handleBleRecvStepData(resultData);
        } else if (msg.what == "RCVD_Daily_Heart_k6".hashCode()) {//每天的心率数据
            Bundle bundle = msg.getData();
            ArrayList<K6_HeartStruct> heartData = (ArrayList<K6_HeartStruct>) bundle.getSerializable("data");
            mHomePresenter.handleBleRecvHeartData(heartData);
        }  else if(msg.what == "RCVD_Sport_Heart_k6".hashCode()){//实时心率
            Bundle bundle = msg.getData();
            ArrayList<K6_HeartStruct> heartData = (ArrayList<K6_HeartStruct>) bundle.getSerializable("data");
            mHomePresenter.handleBleRecvSportHeartData(heartData);
        }else if (msg.what == "RCVD_SLEEP_DATA_k6".hashCode()) {//睡眠原始数据
            Bundle bundle = msg.getData();
            ArrayList<SleepRawData> rawData = (ArrayList<SleepRawData>) bundle.getSerializable("data");
            // The timer is restarted before the null and empty checks, so even an empty batch
            // delays the analysis by another five seconds.
            endSleepTimeOut();
            startSleepTimeOut();
            if (rawData == null) {
                return;
            } else if (rawData.size() == 0) {
                return;
            } else {
                L.e("YAN_SLEEP_DATA:","收到睡眠原始数据\n："+rawData.toString());
                // Non-empty batches go to the presenter as they arrive, but the analysis itself
                // waits for the timeout.
                mHomePresenter.handleBleRecvSleepData(rawData);
            }
        }
    }

    //======================================接口==================================================== //
    @Override
    public void showStepSport(DevSport sport) {
        // Formats with the default locale's grouping, so 4321 becomes "4,321". onResume strips the
        // non-digits to read the number back.
        String str = NumberFormat.getNumberInstance().format(sport.getWalkSteps());
        steps_tv.setText(str);
        // Integer division rounds down: 4321 steps against a goal of 8000 gives 432100 / 8000 =
        // 54%.
        int precent = (sport.getWalkSteps() * 100) / SharedPreferenceUtils.getInstance().getGoalStep();
        //显示完成率
        complete_tv.setText(getString(R.string.liu_complete) + " " + precent + "%");
        String distance = TimeUtil.tranStr(UnitUtil.getDistance(sport.getDistance()));
        distance_tv.setText(distance);
        // A unit setting of 0 selects the kilometre label; any other value selects miles.
        if (SharedPreferenceUtils.getInstance().isLengthUnit() == 0) {
            distance_unit_tv.setText(getString(R.string.Comment_Kilometer));
        } else {
            distance_unit_tv.setText(getString(R.string.CE_unitMile));
        }
        //卡路里
        calories_tv.setText(TimeUtil.tranK2(sport.getCalories()));

        goal_tv.setText(SharedPreferenceUtils.getInstance().getGoalStep() + "");

        //运动时间
        if(sport.getDuration() == 0){
            // Below one hour only the minute field stays visible, and the hour value and its unit
            // are hidden.
            movement_time_1.setVisibility(View.GONE);
            movement_time_unit_1.setVisibility(View.GONE);
            movement_time_2.setText("0");
        }else if(sport.getDuration() <= 60){
            // Any duration from 1 to 60 shows 1, so a short session never reads 0.
            movement_time_1.setVisibility(View.GONE);
            movement_time_unit_1.setVisibility(View.GONE);
            movement_time_2.setText("1");
        }else if(sport.getDuration() < 60*60){
            movement_time_1.setVisibility(View.GONE);
            movement_time_unit_1.setVisibility(View.GONE);
            // Whole minutes, rounded down: a duration of 150 shows 2.
            int minuteUint = sport.getDuration() / 60;
            movement_time_2.setText(minuteUint+"");
        }else{
            movement_time_1.setVisibility(View.VISIBLE);
            movement_time_unit_1.setVisibility(View.VISIBLE);
            // Example: 3725 gives 3725 / 60 / 60 = 1 hour and (3725 / 60) % 60 = 62 % 60 = 2
            // minutes.
            int hourUint = sport.getDuration() / 60 / 60;
            int minuteUint = (sport.getDuration() / 60) % 60;
            movement_time_1.setText(hourUint+"");
            movement_time_2.setText(minuteUint+"");
        }

    }

    @Override
    public void showStepSportWithNull() {
        // Zeroes every sport field but keeps the goal from preferences, using the same hidden-hour
        // layout as a zero duration. The distance unit label is left as it was.
        distance_tv.setText("0");
        complete_tv.setText(getString(R.string.liu_complete) + " " + "0%");
        steps_tv.setText("0");
        //卡路里
        calories_tv.setText("0");
        goal_tv.setText(SharedPreferenceUtils.getInstance().getGoalStep() + "");

        //运动时间
        movement_time_1.setVisibility(View.GONE);
        movement_time_unit_1.setVisibility(View.GONE);
        movement_time_2.setText("0");
    }

    @Override
    public void showHeartChart(List<HeartData> data) {
        Log.e("qob", "showHeartChart " + data.size());
        tv_no_data_second.setVisibility(View.GONE);
        // One pass finds the maximum and the sum, and the average uses integer division. Example:
        // 70, 80 and 95 give 245 / 3 = 81 bpm, with a maximum of 95.
        int max = 0;
        int total = 0;
        for (int i = 0; i < data.size(); i++) {
            if (max < data.get(i).getHeartNumber()) {
                max = data.get(i).getHeartNumber();
            }
            total = total + data.get(i).getHeartNumber();
        }
        int avg = total / data.size();
        average_heart_rate_tv.setText(avg + " bpm");
        max_heart_rate_tv.setText(max + " bpm");
        setLineChartData(data);
    }

    @Override
    public void showHeartChartWithNull() {
        Log.e("qob", "showHeartChartWithNull");
        // clear() drops the old data. The empty list then still yields 144 zero entries, so the
        // chart keeps its full-day x range.
        mLineChart.clear();
        tv_no_data_second.setVisibility(View.GONE);
        average_heart_rate_tv.setText("-- bpm");
        max_heart_rate_tv.setText("-- bpm");
        setLineChartData(new ArrayList<HeartData>());
    }

    @Override
    public void showSleepChart(SleepData sleepData) {
        Log.e("qob", "showSleepChart");
        //睡眠时长
        int time[] = ExerciseUtil.getHourAndMin(sleepData.getSleepTime());
        sleep_all_time_1_tv.setText(time[0] + "");
        sleep_all_time_2_tv.setText(time[1] + "");

        //深度睡眠时间
        int shenshui[] = ExerciseUtil.getHourAndMin(sleepData.getDeepTime());
        sleep_deep_time_tv.setText(shenshui[0] + " " + getString(R.string.Comment_Hour) + " " + shenshui[1] + " " + getString(R.string.Comment_Min));

        //浅度睡眠时间
        int qianshui[] = ExerciseUtil.getHourAndMin(sleepData.getSleepTime() - sleepData.getDeepTime());
        // Shallow time is not read from sleepData; it is the total sleep time minus the deep time.
        sleep_shallow_time_tv.setText(qianshui[0] + " " + getString(R.string.Comment_Hour) + " " + qianshui[1] + " " + getString(R.string.Comment_Min));

        //睡眠图表
        sleepSlideChartView.setVisibility(View.VISIBLE);
        // The chart and the no-data panel swap visibility here, and showSleepChartWithNull does
        // the reverse.
        rl_sleep_noData.setVisibility(View.GONE);
        sleepSlideChartView.setSleepDataType(sleepData);
    }

    @Override
    public void showSleepChartWithNull() {
        Log.e("qob", "showSleepChartWithNull");
        // Hides the chart, shows the no-data panel, and then sets all four sleep texts to zero.
        sleepSlideChartView.setVisibility(View.GONE);
        rl_sleep_noData.setVisibility(View.VISIBLE);
        //睡眠时长
        sleep_all_time_1_tv.setText("0");
        sleep_all_time_2_tv.setText("0");
        //深度睡眠时间
        sleep_deep_time_tv.setText("0 " + getString(R.string.Comment_Hour) + " 0 " + getString(R.string.Comment_Min));
        //浅度睡眠时间
        sleep_shallow_time_tv.setText("0 " + getString(R.string.Comment_Hour) + " 0 " + getString(R.string.Comment_Min));
    }

}
