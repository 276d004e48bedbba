/*
 * Shows the details of one finished sport session, passed in through the "sport" intent extra.
 * onCreate loads that session's heart-rate samples and builds the summary tiles, whose set depends
 * on the sport type. It then styles the chart. Each onResume redraws the chart by splitting the
 * samples into line segments coloured by heart-rate zone, adding extra points where a zone
 * boundary is crossed. The activity also serves as the x-axis label formatter, so only the two
 * axis ends carry text: the session's start and end times. The right title button shares a
 * screenshot of the whole window.
 */
package cn.ralravik.activity.history_gps;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralravik.HeartRateRange.YDHeartRangeActivity;
import cn.ralravik.activity.new_main_activity.ExerciseUtil;
import cn.ralravik.baseActivity.BaseBlueActivity;
import cn.ralravik.data.manager.DataManagerFactory;
import cn.ralravik.data.sql.entity.DevMixSport;
import cn.ralravik.data.sql.entity.HeartData;
import cn.ralravik.home.HeartEntry;
import cn.ralravik.util.Global;
import cn.ralravik.util.SharedPreferenceUtils;
import cn.ralravik.util.TimeUtil;
import cn.ralravik.util.UnitUtil;
import cn.ralravik.view.MyMarkerView;
import cn.sharesdk.onekeyshare.OnekeyShare;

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
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 详细的历史运动数据(显示分时心率)
 */

public class SportRecordDetailNewActivity extends BaseBlueActivity implements IAxisValueFormatter {

    /**
     * Set once in onCreate from the intent extra and read by every later step: tiles, times and
     * the data query. So it must be present before initView runs.
     */
    DevMixSport sport;
    /**
     * Filled once in onCreate and never reloaded. setLineChartData walks it in list order, so each
     * sample moves the chart one x step to the right.
     */
    List<HeartData> mHeartDataList = new ArrayList<>();

    LineChart mLineChart;
    LinearLayout ll_chart_back;


    /**
     * Both times are set in initView as "HH:mm" strings. getFormattedValue returns them as the
     * first and last x-axis labels, and sport types 8 and 9 also show them as tiles. Until
     * initView runs they stay empty.
     */
    String start = "";
    String end = "";

    /**
     * Holds colour resource ids, not colour values; createItemView resolves them with getColor.
     * Each tile position uses the index that matches it, from 0 to 5.
     */
    private int[] newColors = {R.color.colorPrimaryDark, R.color.sleep, R.color.three_level, R.color.green_9d, R.color.five_level, R.color.common_jiang_se, R.color.sleep};


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_sport_detail_new);
        sport = (DevMixSport) getIntent().getSerializableExtra("sport");
        // Runs before onResume, so the list is full when setLineChartData first reads it. The
        // query is bounded by the session's start and end times and by the stored user id and
        // device address. The result is cast to a HeartData collection.
        mHeartDataList.addAll((Collection<? extends HeartData>) DataManagerFactory.getInstance().getHeartDataManager().getDataList(new String[]{
                "" + SharedPreferenceUtils.getInstance().getUserId(),
                "" + sport.getStartTime(),
                "" + sport.getEndTime(),
                "1",
                SharedPreferenceUtils.getInstance().getBlueAddress()}));

        // initView must run before initLineChart, because initView assigns mLineChart and
        // initLineChart dereferences it straight away.
        initView(bundle);
        initLineChart();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilds and replaces the chart data on every resume. The list is not reloaded, so
        // returning to the screen redraws the same samples.
        setLineChartData(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Looks up the chart views, sets the title and icon from the sport type, and fills the summary
     * FrameLayouts. Which tiles appear depends only on getSportType.
     */
    private void initView(Bundle savedInstanceState) {

        mLineChart = (LineChart) findViewById(R.id.history_lineChart);
        ll_chart_back = (LinearLayout) findViewById(R.id.ll_chart_back);

        int sportType = sport.getSportType();
// 设置标题，显示运动名称
        int[] sportNameAndIcon = ExerciseUtil.getSportNameAndIcon(sportType);
        // getSportNameAndIcon returns a pair: index 0 is a string resource id and index 1 is a
        // drawable resource id.
        int resStrId = sportNameAndIcon[0];
        int resIconId = sportNameAndIcon[1];

        setTitle(getString(resStrId));

        showRightImageButton();

        ((ImageView) findViewById(R.id.exe_image_icon)).setBackgroundResource(resIconId);
        ((TextView) findViewById(R.id.time_sport_type)).setText(TimeUtil.long2String(sport.getStartTime(), "HH:mm") + " " + getString(resStrId));
        start = TimeUtil.long2String(sport.getStartTime(), "HH:mm");
        end = TimeUtil.long2String(sport.getEndTime(), "HH:mm");
        // 分别显示统计的数值
        FrameLayout view1 = (FrameLayout) findViewById(R.id.view1);
        FrameLayout view2 = (FrameLayout) findViewById(R.id.view2);
        FrameLayout view3 = (FrameLayout) findViewById(R.id.view3);
        FrameLayout view4 = (FrameLayout) findViewById(R.id.view4);
        FrameLayout view5 = (FrameLayout) findViewById(R.id.view5);
        FrameLayout view6 = (FrameLayout) findViewById(R.id.view6);
        // Splits getTotalTime as a count of seconds. For example, 3725 gives hour 1, minute 2,
        // second 5, which the format below shows as "01:02:05". Hours are not wrapped, so 90000
        // shows as "25:00:00".
        int second = sport.getTotalTime() % 60;
        int minute = sport.getTotalTime() / 60 % 60;
        int hour = sport.getTotalTime() / 60 / 60;
        // Types 2 and 5 show pace; types 3, 4 and 7 show steps; type 6 shows pace but leaves view5
        // and view6 empty; types 8 and 9 lead with clock times. Any other type adds no tiles at
        // all. In each case view5 gets the average heart rate and view6 the maximum.
        switch (sportType) {
            case 2:
            case 5:
                view1.addView(createItemView(newColors[0], getString(R.string.Comment_Time), String.format("%02d:%02d:%02d", hour, minute, second)));
                // Speed is divided by 100 before the pace conversion, so a stored 1050 is passed
                // as 10.5.
                view2.addView(createItemView(newColors[1], getString(R.string.Comment_Avepace), UnitUtil.km_h2Avgpace(sport.getSpeed() / 100.0f)));
                view3.addView(createItemView(newColors[2], getString(R.string.Comment_Distance), TimeUtil.tranStr(UnitUtil.getDistance(sport.getDistance())) + " " + UnitUtil.getDistanceUnit()));
                // Integer division truncates, so a stored calorie value of 25999 shows as "25 "
                // followed by the unit.
                view4.addView(createItemView(newColors[3], getString(R.string.CE_Calories), String.format("%d ", sport.getCalorie() / 1000) + getString(R.string.Comment_KCAL)));
                view6.addView(createItemView(newColors[5], getString(R.string.max_heart_rate), Math.round(sport.getMaxHeart()) + " bpm"));
                view5.addView(createItemView(newColors[4], getString(R.string.average_heart_rate), sport.getAvgHeart() + " bpm"));

                break;
            case 3:
            case 4:
            case 7:
                view1.addView(createItemView(newColors[0], getString(R.string.Comment_Time), String.format("%02d:%02d:%02d", hour, minute, second)));
                view2.addView(createItemView(newColors[1], getString(R.string.Comment_Steps), sport.getCount() + " " + getString(R.string.liu_steps)));
                view3.addView(createItemView(newColors[2], getString(R.string.Comment_Distance), TimeUtil.tranStr(UnitUtil.getDistance(sport.getDistance())) + " " + UnitUtil.getDistanceUnit()));
                view4.addView(createItemView(newColors[3], getString(R.string.CE_Calories), String.format("%d ", sport.getCalorie() / 1000) + getString(R.string.Comment_KCAL)));
                view6.addView(createItemView(newColors[5], getString(R.string.max_heart_rate), Math.round(sport.getMaxHeart()) + " bpm"));
                view5.addView(createItemView(newColors[4], getString(R.string.average_heart_rate), sport.getAvgHeart() + " bpm"));
                break;
            // Sport type 6 has no heart-rate tiles, although the chart below is still drawn from
            // the heart samples.
            case 6:
                view1.addView(createItemView(newColors[0], getString(R.string.Comment_Time), String.format("%02d:%02d:%02d", hour, minute, second)));
                view2.addView(createItemView(newColors[1], getString(R.string.Comment_Avepace), UnitUtil.km_h2Avgpace(sport.getSpeed() / 100.0f)));
                view3.addView(createItemView(newColors[2], getString(R.string.Comment_Distance), TimeUtil.tranStr(UnitUtil.getDistance(sport.getDistance())) + " " + UnitUtil.getDistanceUnit()));
                view4.addView(createItemView(newColors[3], getString(R.string.CE_Calories), String.format("%d ", sport.getCalorie() / 1000) + getString(R.string.Comment_KCAL)));
                break;
            case 8:
                view1.addView(createItemView(newColors[0], getString(R.string.CE_StartTime),start));
                view2.addView(createItemView(newColors[1], getString(R.string.Comment_Time), String.format("%02d:%02d:%02d", hour, minute, second)));
                // For this type, the distance field is shown as a plain count with the "times"
                // label, not converted through UnitUtil.
                view3.addView(createItemView(newColors[2], getString(R.string.Comment_Times), String.format("%d ", sport.getDistance()) + getString(R.string.Comment_Times)));
                view4.addView(createItemView(newColors[3], getString(R.string.CE_Calories), String.format("%d ", sport.getCalorie() / 1000) + getString(R.string.Comment_KCAL)));
                view6.addView(createItemView(newColors[5], getString(R.string.max_heart_rate), Math.round(sport.getMaxHeart()) + " bpm"));
                view5.addView(createItemView(newColors[4], getString(R.string.average_heart_rate), sport.getAvgHeart() + " bpm"));

                break;
            case 9:
                view1.addView(createItemView(newColors[0], getString(R.string.CE_StartTime),start));
                view2.addView(createItemView(newColors[1], getString(R.string.CE_EndTime), end));
                view3.addView(createItemView(newColors[2], getString(R.string.Comment_Time), String.format("%02d:%02d:%02d", hour, minute, second)));
                view4.addView(createItemView(newColors[3], getString(R.string.CE_Calories), String.format("%d ", sport.getCalorie() / 1000) + getString(R.string.Comment_KCAL)));
                view6.addView(createItemView(newColors[5], getString(R.string.max_heart_rate), Math.round(sport.getMaxHeart()) + " bpm"));
                view5.addView(createItemView(newColors[4], getString(R.string.average_heart_rate), sport.getAvgHeart() + " bpm"));

                break;
        }

        //心率范围详细了解
        findViewById(R.id.tv_bpmKnownMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the heart-range screen. It takes no extras, so nothing from this session
                // is passed along.
                startActivity(new Intent(SportRecordDetailNewActivity.this, YDHeartRangeActivity.class));
            }
        });
    }

    /**
     * The right button is made visible in initView by showRightImageButton; pressing it shares a
     * screenshot.
     */
    @Override
    protected void onRightImageBtnClick() {
        super.onRightImageBtnClick();
        showShare();
    }

    /**
     * 分享
     */
    private void showShare() {
        // The image is saved to a fixed file before the share dialog opens. If writing fails, the
        // method returns and no dialog is shown.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // 执行图片分享
        View diaView = this.getWindow().getDecorView();
        // The drawing cache has to be enabled on the decor view before getDrawingCache can return
        // a bitmap of the whole window, including the title bar.
        diaView.setDrawingCacheEnabled(true);
        Bitmap bmp = diaView.getDrawingCache();
        // Uses the same directory and file name on every share. mkdirs has no effect when the
        // directory already exists.
        String path = Environment.getExternalStorageDirectory() + "/yuedong";
        File file2 = new File(path);
        file2.mkdirs();
        file2 = new File(file2, "ydShare1.jpg");
        // Removes any earlier screenshot so the new JPEG replaces it instead of adding to it.
        if (file2.exists()) {
            file2.delete();
        }

        try {
            file2.createNewFile();
            FileOutputStream fOut = new FileOutputStream(file2);

            // The inner finally closes the stream even when compress or flush throws. The outer
            // catch then returns before any share is attempted.
            try {
                bmp.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
                fOut.flush();
            } finally {
                fOut.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // This path must match the directory and file name used to create file2 above.
        oks.setImagePath(path + "/ydShare1.jpg");

        oks.show(this);
    }

    /**
     * Builds one summary tile: a colour bar, a title and a value. The color argument is a resource
     * id taken from newColors.
     */
    private View createItemView(int color, String titleStr, String valueStr) {
        // Inflated without a parent, so the caller's addView into the FrameLayout decides its
        // final layout parameters.
        View rootView = LayoutInflater.from(this).inflate(R.layout.item_exe_data_item_view, null, false);
        View view1 = rootView.findViewById(R.id.view1);
        TextView text1 = (TextView) rootView.findViewById(R.id.text1);
        TextView date_tv = (TextView) rootView.findViewById(R.id.date_tv);
        view1.setBackgroundColor(getResources().getColor(color));
        text1.setText(titleStr);
        date_tv.setText(valueStr);
        return rootView;
    }


    // 初始化折线图控件
    private void initLineChart() {

        // Only the gesture-end callback does any work; the others are empty stubs the interface
        // requires.
        mLineChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // Clearing the highlight when a touch ends hides the marker, so it is visible only
                // while the finger is on the chart.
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

        mLineChart.setTouchEnabled(true);

        // 可拖拽
        mLineChart.setDragEnabled(true);

        // 不可缩放
        mLineChart.setScaleEnabled(false);
        // Turns off scaling on each axis separately as well as overall. The chart can still be
        // dragged but not zoomed.
        mLineChart.setScaleXEnabled(false);
        mLineChart.setScaleYEnabled(false);

        mLineChart.setAutoScaleMinMaxEnabled(false);
        mLineChart.setPivotX(1.0f);

        // 如果禁用,扩展可以在x轴和y轴分别完成
        mLineChart.setPinchZoom(true);

        // 背景颜色
        mLineChart.setBackgroundColor(Color.parseColor("#00ffffff"));

        mLineChart.setDrawGridBackground(false);

        mLineChart.getLegend().setEnabled(false);
        mLineChart.getAxisRight().setEnabled(false);

        mLineChart.setBorderColor(Color.parseColor("#00000000"));
        mLineChart.setDrawBorders(false);

        Description description = mLineChart.getDescription();
        description.setEnabled(false);

        Legend l = mLineChart.getLegend();
        l.setForm(Legend.LegendForm.EMPTY);
        // Re-enables the legend that was disabled a few lines earlier. The later call wins, but
        // with an EMPTY form no legend symbol is drawn.
        l.setEnabled(true);


        // 创建一个自定义气泡
        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_home_marker_view);

        mLineChart.setMarker(mv);

        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setTextColor(Color.BLACK);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // The activity itself formats the x labels; see getFormattedValue.
        xAxis.setValueFormatter(this);
        xAxis.setGranularity(1f);
        // Forcing exactly two labels puts them at the axis minimum and maximum. Those are the only
        // values for which getFormattedValue returns text.
        xAxis.setLabelCount(2, true);

        // 左边y轴
        YAxis leftAxis = mLineChart.getAxisLeft();
        leftAxis.setTextColor(getResources().getColor(R.color.gray_text));
        // The y range is fixed from 0 to Global.BPM_MAX, so every segment, including the boundary
        // points, uses the same scale.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setAxisMaximum(Global.BPM_MAX);
        leftAxis.setSpaceBottom(0f);
        leftAxis.setSpaceTop(0f);
        leftAxis.setLabelCount(5);

    }

    /**
     * Wraps one run of points in a linear, circle-free data set. The set's colour is picked from
     * setColors by level, and the set is appended to iLineDataSets. level must be 0 to 4, or the
     * array index throws.
     */
    private void createLineDataSet(ArrayList<ILineDataSet> iLineDataSets, int level, ArrayList<Entry> dataSet) {

        LineDataSet set = new LineDataSet(dataSet, "");
        // Callers pass the zone number 1 to 4, so each zone gets its own colour from this table.
        int[] setColors = {0xfff55111, 0xfff55111, 0xffffca0a, 0xff5ec1ff, 0xffc8c8c8};

        set.setColor(setColors[level]);
        set.setHighLightColor(getResources().getColor(R.color.color_cc999999));
        set.setMode(LineDataSet.Mode.LINEAR); // 折线
        set.setDrawCircles(false); // 不画圆

        iLineDataSets.add(set);

    }

    /**
     * Splits the samples into per-zone data sets. When a sample lands in a different zone from the
     * previous one, the current set is closed at the boundary value. Any zones in between get
     * short two-point bridge sets. A new set then starts at the boundary and continues to the
     * sample. Because of these bridges, x values are step counters, not sample indexes.
     */
    private void setLineChartData(int day) {

        // With no samples the chart is cleared and left without data, and the code below, which
        // reads element 0, is skipped.
        if (mHeartDataList.size() == 0) {
            mLineChart.clear();
            return;
        }
        Log.e("qob", "setLineChartData " + mHeartDataList.size());
        Boolean maxBpmSwitchOpen = SharedPreferenceUtils.getInstance().isMaxBpmSwitchOpen();// 安全心率开关
        int maxBpmValue = SharedPreferenceUtils.getInstance().getMaxBpmValue();// 安全心率值
        double bpmValue;
        // The base value is either the user's safe maximum heart rate or 80% of (BPM_MAX minus
        // age), rounded half up.
        if (maxBpmSwitchOpen) {
            bpmValue = maxBpmValue;
        } else {
            bpmValue = (int) ((Global.BPM_MAX - SharedPreferenceUtils.getInstance().getUserAge()) * 0.8 + 0.5);
        }

        // The three thresholds are 85%, 70% and 50% of the base, rounded half up. For example,
        // base 180 gives bpm_0 153, bpm_1 126 and bpm_2 90. Zone 1 is at or above 153, zone 2 is
        // 126 to 152, zone 3 is 90 to 125, and zone 4 is below 90.
        int bpm_0 = (int) (0.85 * bpmValue + 0.5);

        int bpm_1 = (int) (0.7 * bpmValue + 0.5);

        int bpm_2 = (int) (0.5 * bpmValue + 0.5);

        // Only seeds the starting zone. The chain below replaces this heart value with a zone
        // number from 1 to 4 based on the first sample.
        int hrZone = mHeartDataList.get(0).getHeartNumber();

        int hrTmp = hrZone;

        int currentTime = 0;

        ArrayList<Entry> values = new ArrayList<Entry>();

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();

        // 心率区间：1 最高，4 最低，同时作为颜色下标
        if (hrTmp >= bpm_0) {
            hrZone = 1;
        } else if (hrTmp < bpm_0 && hrTmp >= bpm_1) {
            hrZone = 2;
        } else if (hrTmp < bpm_1 && hrTmp >= bpm_2) {
            hrZone = 3;
        } else {
            hrZone = 4;
        }


        // 跨区间时在区间边界处补点并切换到新的数据集
        for (int i = 0; i < mHeartDataList.size(); i++) {
            // Starts as the previous zone and is set to the current sample's zone by whichever
            // branch matches. After the branches it becomes hrZone for the next sample.
            int hrZone_ = hrZone;
            int heart = mHeartDataList.get(i).getHeartNumber();
            if (heart >= bpm_0) {
                hrZone_ = 1;
                if (hrZone == 1) {
                    // Staying in the same zone appends the sample at the next x and advances x by
                    // one.
                    values.add(new HeartEntry(currentTime++, heart, ""));
                } else {
                    // Jumping up from zone 4 or 3 bridges through each skipped zone. Each bridge
                    // spans one x step from one boundary to the next. With thresholds 153/126/90,
                    // samples 100 and then 160 give: a zone-3 set ending at (1,126), a zone-2
                    // bridge (1,126)-(2,153), then the new set (2,153),(3,160).
                    if (hrZone == 4) {
                        values.add(new HeartEntry(currentTime, bpm_2, ""));
                        createLineDataSet(dataSets, 4, values);

                        values = new ArrayList<Entry>();

                        values.add(new HeartEntry(currentTime++, bpm_2, ""));
                        values.add(new HeartEntry(currentTime, bpm_1, ""));
                        createLineDataSet(dataSets, 3, values);

                        values = new ArrayList<Entry>();

                        values.add(new HeartEntry(currentTime++, bpm_1, ""));
                        values.add(new HeartEntry(currentTime, bpm_0, ""));
                        createLineDataSet(dataSets, 2, values);
                    } else if (hrZone == 3) {

                        values.add(new HeartEntry(currentTime, bpm_1, ""));
                        createLineDataSet(dataSets, 3, values);

                        values = new ArrayList<Entry>();
                        values.add(new HeartEntry(currentTime++, bpm_1, ""));
                        values.add(new HeartEntry(currentTime, bpm_0, ""));
                        createLineDataSet(dataSets, 2, values);
                    } else if (hrZone == 2) {
                        values.add(new HeartEntry(currentTime, bpm_0, ""));
                        createLineDataSet(dataSets, 2, values);
                    }

                    // Every zone change starts the new set with the boundary point and then the
                    // sample, each taking its own x step, so the line joins the previous set
                    // without a gap.
                    values = new ArrayList<Entry>();
                    values.add(new HeartEntry(currentTime++, bpm_0, ""));
                    values.add(new HeartEntry(currentTime++, heart, ""));
                }

            } else if (heart < bpm_0 && heart >= bpm_1) {
                hrZone_ = 2;
                if (hrZone == 2) {
                    values.add(new HeartEntry(currentTime++, heart, ""));
                } else if (hrZone == 1) {
                    // Dropping one zone ends the zone-1 set at bpm_0. The same x value then starts
                    // the zone-2 set, so the two segments meet at the boundary.
                    values.add(new HeartEntry(currentTime, bpm_0, ""));
                    createLineDataSet(dataSets, 1, values);

                    values = new ArrayList<Entry>();

                    values.add(new HeartEntry(currentTime++, bpm_0, ""));
                    values.add(new HeartEntry(currentTime++, heart, ""));
                } else {
                    if (hrZone == 4) {

                        values.add(new HeartEntry(currentTime, bpm_2, ""));
                        createLineDataSet(dataSets, 4, values);

                        values = new ArrayList<Entry>();

                        values.add(new HeartEntry(currentTime++, bpm_2, ""));
                        values.add(new HeartEntry(currentTime, bpm_1, ""));
                        createLineDataSet(dataSets, 3, values);
                    } else if (hrZone == 3) {
                        values.add(new HeartEntry(currentTime, bpm_1, ""));
                        createLineDataSet(dataSets, 3, values);
                    }

                    values = new ArrayList<Entry>();
                    values.add(new HeartEntry(currentTime++, bpm_1, ""));
                    values.add(new HeartEntry(currentTime++, heart, ""));
                }
            } else if (heart < bpm_1 && heart >= bpm_2) {
                hrZone_ = 3;
                if (hrZone == 3) {
                    values.add(new HeartEntry(currentTime++, heart, ""));
                } else if (hrZone == 4) {
                    values.add(new HeartEntry(currentTime, bpm_2, ""));
                    createLineDataSet(dataSets, 4, values);

                    values = new ArrayList<Entry>();
                    values.add(new HeartEntry(currentTime++, bpm_2, ""));
                    values.add(new HeartEntry(currentTime++, heart, ""));
                } else {
                    if (hrZone == 2) {
                        values.add(new HeartEntry(currentTime, bpm_1, ""));
                        createLineDataSet(dataSets, 2, values);
                    } else if (hrZone == 1) {

                        values.add(new HeartEntry(currentTime, bpm_0, ""));
                        createLineDataSet(dataSets, 1, values);

                        values = new ArrayList<Entry>();
                        values.add(new HeartEntry(currentTime++, bpm_0, ""));
                        values.add(new HeartEntry(currentTime, bpm_1, ""));
                        createLineDataSet(dataSets, 2, values);
                    }


                    values = new ArrayList<Entry>();
                    values.add(new HeartEntry(currentTime++, bpm_1, ""));
                    values.add(new HeartEntry(currentTime++, heart, ""));
                }
            } else if (heart < bpm_2) {
                hrZone_ = 4;
                if (hrZone == 4) {
                    values.add(new HeartEntry(currentTime++, heart, ""));
                } else {
                    if (hrZone == 1) {

                        values.add(new HeartEntry(currentTime, bpm_0, ""));
                        createLineDataSet(dataSets, 1, values);

                        values = new ArrayList<Entry>();
                        values.add(new HeartEntry(currentTime++, bpm_0, ""));
                        values.add(new HeartEntry(currentTime, bpm_1, ""));
                        createLineDataSet(dataSets, 2, values);

                        values = new ArrayList<Entry>();
                        values.add(new HeartEntry(currentTime++, bpm_1, ""));
                        values.add(new HeartEntry(currentTime, bpm_2, ""));
                        createLineDataSet(dataSets, 3, values);
                    } else if (hrZone == 2) {
                        values.add(new HeartEntry(currentTime, bpm_1, ""));
                        createLineDataSet(dataSets, 2, values);

                        values = new ArrayList<Entry>();
                        values.add(new HeartEntry(currentTime++, bpm_1, ""));
                        values.add(new HeartEntry(currentTime, bpm_2, ""));
                        createLineDataSet(dataSets, 3, values);
                    } else if (hrZone == 3) {
                        values.add(new HeartEntry(currentTime, bpm_2, ""));
                        createLineDataSet(dataSets, 3, values);
                    }
                    values = new ArrayList<Entry>();
                    values.add(new HeartEntry(currentTime++, bpm_2, ""));
                    values.add(new HeartEntry(currentTime++, heart, ""));
                }
            }
            // Must run after the branches, which compare against the previous zone. The trailing
            // set below is coloured with the last sample's zone.
            hrZone = hrZone_;
        }
        // A final run with a single point is not drawn. So a list with one sample produces no data
        // sets and an empty chart.
        if (values.size() > 1) {
            createLineDataSet(dataSets, hrZone, values);
        }

        Log.e("qob", "dataSets " + dataSets.size());
        // Replaces any data from the previous resume. Value labels are turned off, so only the
        // lines and the marker show heart numbers.
        LineData data = new LineData(dataSets);
        data.setValueTextSize(10f);
        data.setDrawValues(false);
        mLineChart.setData(data);

        mLineChart.invalidate();

    }

    /**
     * Returns start for the axis minimum and end for the axis maximum, and empty text for anything
     * between. Together with the forced label count of two, only the two ends are labelled.
     */
    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        if (value <= axis.getAxisMinimum()) {
            return start;
        } else if (value >= axis.getAxisMaximum()) {
            return end;
        } else {
            return "";
        }
    }
}
