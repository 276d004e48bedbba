/*
 * Shows the detail page of one sport record: summary values, a title chosen by sport type, and a
 * line chart that switches between heart rate and GPS speed. onCreate takes the DevMixSport from
 * the "sport" extra. It then loads the record's GPS points and heart samples for the current user
 * and bound device over the record's time span, and builds the views and the chart. Clicks on
 * IndicatorBackView tabs either hide the chart panel (position 1) or redraw it through
 * setLineChartData. The activity is also the x-axis formatter, so only the first and last labels
 * appear, showing the start and end times.
 */
package cn.ralravik.activity.history_gps;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralravik.baseActivity.BaseBlueActivity;
import cn.ralravik.data.manager.DataManagerFactory;
import cn.ralravik.data.sql.entity.DevMixSport;
import cn.ralravik.data.sql.entity.GpsPoint;
import cn.ralravik.data.sql.entity.HeartData;
import cn.ralravik.util.L;
import cn.ralravik.util.SharedPreferenceUtils;
import cn.ralravik.util.TimeUtil;
import cn.ralravik.util.UnitUtil;
import cn.ralravik.view.MyMarkerView;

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
import com.ydzncd.sport.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SportRecordDetailActivity extends BaseBlueActivity implements IAxisValueFormatter {
    LineChart mLineChart;
    DevMixSport sport;
    /**
     * Heart samples drawn when the chart is at position 0. The list is filled once, in onCreate.
     */
    List<HeartData> mHeartDataList = new ArrayList<>();
    IndicatorBackView backView;
    /**
     * GPS points whose speeds are drawn for every chart position other than 0 and 1.
     */
    List<GpsPoint> pointList;
    LinearLayout ll_chart_back;
    TextView tv_unit;
    /**
     * Start and end times as HH:mm. They are set in initView and returned by getFormattedValue for
     * the first and last x-axis labels.
     */
    String start = "";
    String end = "";
    boolean haveConfirmMap = false;
    private int[] colors = new int[]{R.color.green_50, R.color.yellow_66, R.color.common_heart_red};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_detail);
        showRightImageButton();
        sport = (DevMixSport) getIntent().getSerializableExtra("sport");
        // GPS points are queried with the record's start and end divided by 1000, so
        // 1,500,000,000,000 becomes 1,500,000,000. The heart query below passes the same values
        // undivided, as strings.
        pointList = DataManagerFactory.getInstance().getGpsDataManager().getGpsPoints(SharedPreferenceUtils.getInstance().getUserId() + "", sport.getStartTime() / 1000, sport.getEndTime() / 1000, SharedPreferenceUtils.getInstance().getBlueAddress());

        // Heart query arguments, in order: user id, start, end, the literal "1" and the bound
        // device address, all as strings.
        mHeartDataList.addAll( DataManagerFactory.getInstance()
                .getHeartDataManager().getDataList(new String[]{
                        "" + SharedPreferenceUtils.getInstance()
                                .getUserId(),
                        "" + sport.getStartTime(),
                        "" + sport.getEndTime(), "1",
                        SharedPreferenceUtils.getInstance()
                                .getBlueAddress()}));
        // initView must run before initLineChart, which uses the mLineChart found there.
        initView(savedInstanceState);
        initLineChart();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs this app's signing-certificate SHA-1 fingerprint on every resume.
        L.e("rd95", "onResume: sha1="+sHA1(this));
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

    private void initView(Bundle savedInstanceState) {

        mLineChart = (LineChart) findViewById(R.id.history_lineChart);
        backView = (IndicatorBackView) findViewById(R.id.tv_tab_back);
        ll_chart_back = (LinearLayout) findViewById(R.id.ll_chart_back);
        int type = sport.getSportType();
        // The outdoor run title is the default. Types 1, 2, 3 and 5 replace it, and any other type
        // keeps it.
        String title = getString(R.string.CE_OutdoorRun);
        if (type == 2) {
            title = getString(R.string.CE_Ride);
        } else if (type == 3) {
            title = getString(R.string.CE_IndoorRun);
        } else if (type == 1) {
            title = getString(R.string.CE_FastWalk);
        } else if (type == 5) {
            title = getString(R.string.Comment_Swim);
        }
        setTitle(title);
        start = TimeUtil.long2String(sport.getStartTime(), "HH:mm");
        end = TimeUtil.long2String(sport.getEndTime(), "HH:mm");
        ((TextView) findViewById(R.id.tv_gps_start)).setText(start);
        ((TextView) findViewById(R.id.tv_gps_end)).setText(end);
        ((TextView) findViewById(R.id.tv_gps_distance)).setText(TimeUtil.tranStr1(UnitUtil.getDistance(sport.getDistance())) + UnitUtil.getDistanceUnitEn());
        ((TextView) findViewById(R.id.tv_gps_duration)).setText(sport.getTotalTime() + "min");
        // For type 2 the step label and step value are hidden, and tv_last and tv_last1 are shown
        // in their place. The two checks below test the same condition.
        if (type != 2) {
            ((TextView) findViewById(R.id.tv_step_label)).setText(getResources().getString(R.string.CE_Step));
        } else {
            ((TextView) findViewById(R.id.tv_step_label)).setVisibility(View.GONE);
            findViewById(R.id.tv_last).setVisibility(View.VISIBLE);
        }
        if (type != 2) {
            ((TextView) findViewById(R.id.tv_gps_step)).setText(sport.getCount() + "");
        } else {
            ((TextView) findViewById(R.id.tv_gps_step)).setVisibility(View.GONE);
            findViewById(R.id.tv_last1).setVisibility(View.VISIBLE);
        }
        ((TextView) findViewById(R.id.tv_gps_speed)).setText(TimeUtil.tranStr1(UnitUtil.getDistance(sport.getSpeed() / 100f)) + UnitUtil.getDistanceUnitEn() + "/h");
        ((TextView) findViewById(R.id.tv_gps_avg_heart)).setText(sport.getAvgHeart() + "");
        ((TextView) findViewById(R.id.tv_gps_calorie)).setText(TimeUtil.tranK(sport.getCalorie()) + "kcal");
        // Swimming reuses slots. The step label gets the swim label, the heart-rate slot shows
        // calories under the calories label, and the calorie slot becomes INVISIBLE, so it still
        // keeps its layout space.
        if (type == 5) {
            ((TextView) findViewById(R.id.tv_step_label)).setText(getString(R.string.CE_Swim_tang));
            ((TextView) findViewById(R.id.tv_gps_calorie)).setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.tv_gps_calorie_label)).setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.tv_gps_avg_heart)).setText(TimeUtil.tranK(sport.getCalorie()) + "kcal");
            ((TextView) findViewById(R.id.tv_gps_avg_heart_label)).setText(getString(R.string.CE_Calories));
        }

        tv_unit = (TextView) findViewById(R.id.tv_map_unit);
        backView.setClickListener(new IndicatorBackView.OnItemClickListener() {
            @Override
            public void itemClick(int position) {
                // Position 1 hides the chart panel. Position 0 shows heart rate in bpm on the
                // heart background; any other position shows GPS speed, in the current distance
                // unit per hour, on the green background.
                if (position == 1) {
                    ll_chart_back.setVisibility(View.GONE);
                    haveConfirmMap = true;
                } else {
                    ll_chart_back.setVisibility(View.VISIBLE);
                    tv_unit.setText(position == 0 ? "bpm/min" : UnitUtil.getDistanceUnitEn() + "/h");
                    ll_chart_back.setBackground(position == 0 ? getResources().getDrawable(R.drawable.bg_sport_heart) : getResources().getDrawable(R.drawable.bg_sport_green));
                    setLineChartData(position);
                    // Makes the chart recompute its axis ranges for the data just set.
                    mLineChart.notifyDataSetChanged();
                }

            }
        });

    }


    @Override
    protected void onRightImageBtnClick() {
        super.onRightImageBtnClick();

    }

    //折线图样式设置
    private void initLineChart() {
        mLineChart.setDrawGridBackground(false);
        mLineChart.setTouchEnabled(true);
        mLineChart.setDragEnabled(false);//是否可以拖动
        mLineChart.setScaleEnabled(false);//是否可以缩放 x和y轴, 默认是true
        mLineChart.setScaleXEnabled(false); //是否可以缩放 仅x轴
        mLineChart.setScaleYEnabled(false); //是否可以缩放 仅y轴
        mLineChart.setAutoScaleMinMaxEnabled(true);  //根据可见数据自动调整Y轴范围
        mLineChart.setPivotX(1);
        mLineChart.setPinchZoom(true);  //如果设置了为true ，则图表的宽 高比例相互影响，否则X 轴Y轴的缩放互不影响。默认情况false
        // The colour is #AARRGGBB with alpha 01, so the background is almost fully transparent.
        mLineChart.setBackgroundColor(Color.parseColor("#01000000"));
        mLineChart.setDrawGridBackground(false);
        //不显示图例
        Legend mLegend = mLineChart.getLegend();
        mLegend.setEnabled(false);
        //不显示右侧Y轴
        YAxis rightYAxis = mLineChart.getAxisRight();
        rightYAxis.setEnabled(false);
        mLineChart.setBorderColor(Color.parseColor("#00000000"));
        mLineChart.setDrawBorders(false);
        mLineChart.getDescription().setEnabled(false);

        Legend legend = mLineChart.getLegend();
        // The legend is enabled again here, but with the EMPTY form, and the data set label is
        // empty, so no legend shape is drawn.
        legend.setForm(Legend.LegendForm.EMPTY);
        legend.setEnabled(true);

        //根据一个点 绘制MarkerView
        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
        // The marker view appears when a point is highlighted, which the touch setting above
        // allows.
        mLineChart.setMarker(mv); // Set the marker to the chart

        //得到X轴
        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setTextColor(Color.WHITE);
        //设置X轴显示的位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //不显示网格线
        xAxis.setDrawGridLines(false);
        // x-axis labels come from this activity's getFormattedValue.
        xAxis.setValueFormatter(this);
        //得到左侧的y轴

        YAxis leftAxis = mLineChart.getAxisLeft();
        leftAxis.setTextColor(Color.WHITE);
        //设置左侧Y轴从0开始
        leftAxis.setAxisMinimum(0);
        // The y axis starts at 0 with no bottom padding and 40 percent headroom above the range. A
        // 150 bpm peak gives a top of 150 + 60 = 210.
        leftAxis.setSpaceBottom(0);
        leftAxis.setSpaceTop(40);
        xAxis.setGranularity(1);
        // Forcing exactly two labels puts them at the axis minimum and maximum. With index x
        // values, 120 samples give labels at 0 and 119, which getFormattedValue turns into start
        // and end.
        xAxis.setLabelCount(2, true);
        // Heart rate is the chart shown first.
        setLineChartData(0);

    }

    private void setLineChartData(int position) {
        ArrayList<Entry> values = new ArrayList<Entry>();
        if (position == 0) {
            // An empty source clears the chart, which then shows its no-data state, instead of
            // building an empty data set.
            if (mHeartDataList.size() == 0) {
                mLineChart.clear();
                return;
            }
            // x values are sample indexes, not timestamps, so points are evenly spaced whatever
            // the time gaps between samples.
            for (int i = 0; i < mHeartDataList.size(); i++) {
                values.add(new Entry(i, mHeartDataList.get(i).getHeartNumber()));
            }
        } else {
            if (pointList.size() == 0) {
                mLineChart.clear();
                return;
            }
            for (int i = 0; i < pointList.size(); i++) {
                // Each point's speed is converted by UnitUtil.getDistance into the current
                // distance unit before plotting.
                values.add(new Entry(i, UnitUtil.getDistance((float) pointList.get(i).getSpeed())));
            }
        }
        // Draws one white cubic-Bezier line with an empty label and no point circles or value
        // text.
        LineDataSet mLineDataSet1 = new LineDataSet(values, "");
        // 2.设置子Line的样式
        //2.1.0设置颜色
        mLineDataSet1.setColors(new int[]{Color.WHITE});
        //2.3 线条模式
        mLineDataSet1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        mLineDataSet1.setDrawCircles(false);

        // 3.将所有子Line的样式放到集合中
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(mLineDataSet1);
        LineData lineData = new LineData(dataSets);
        lineData.setValueTextSize(10);
        lineData.setDrawValues(false);
        // setData replaces any earlier data set, and invalidate redraws the chart.
        mLineChart.setData(lineData);
        mLineChart.invalidate();
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // Returns start when x is 0, end when x is at or past the axis maximum, and an empty label
        // for everything in between.
        return value == 0 ? start : value >= axis.getAxisMaximum() ? end : "";
    }

    /**
     * Returns the SHA-1 of the first signing certificate as colon-separated upper-case hex pairs;
     * the 20 digest bytes give 59 characters. Returns null if the package lookup or the algorithm
     * lookup fails.
     */
    public static  String sHA1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                // Masking with 0xFF stops sign extension: byte -1 becomes "FF", and byte 10
                // becomes "A", which is padded to "0A" below.
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            // Drops the colon that was appended after the last pair.
            return result.substring(0, result.length()-1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
}
