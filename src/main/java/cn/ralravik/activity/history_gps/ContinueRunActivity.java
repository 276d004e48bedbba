/*
 * Shows a line chart of 20 random whole numbers from 0 to 99, plotted at x = 0 to 19, in white on
 * a green background. initView fetches the chart and its background container, and recolours the
 * container's fill. initLineChart then styles the axes, the marker and the legend, and finally
 * fills the chart through setLineChartData. The activity is also the chart's x-axis formatter.
 * initView must run before initLineChart, because the chart field is null until then.
 */
package cn.ralravik.activity.history_gps;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.widget.LinearLayout;

import cn.ralravik.baseActivity.BaseBlueActivity;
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

import java.util.ArrayList;

public class ContinueRunActivity extends BaseBlueActivity implements IAxisValueFormatter {

    LineChart mLineChart;
    LinearLayout ll_chart_back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_continue_run);
        initView();
        initLineChart();
    }

    private void initView() {
        mLineChart = (LineChart) findViewById(R.id.history_lineChart);
        ll_chart_back = (LinearLayout) findViewById(R.id.ll_chart_back);
        // The cast assumes the layout gives this container a GradientDrawable background; setColor
        // changes only its fill colour.
        GradientDrawable gradientDrawable = (GradientDrawable) ll_chart_back.getBackground();
        gradientDrawable.setColor(getResources().getColor(R.color.green_50));
    }

    private void initLineChart() {
        mLineChart.setDrawGridBackground(false);
        mLineChart.setTouchEnabled(true);
        mLineChart.setDragEnabled(true);
        mLineChart.setScaleEnabled(true);
        mLineChart.setScaleXEnabled(true);
        // Zooming works on the horizontal axis only. Auto-scaling then refits the Y range to the
        // entries currently in view after each drag or zoom.
        mLineChart.setScaleYEnabled(false);
        mLineChart.setAutoScaleMinMaxEnabled(true);
        mLineChart.setPivotX(1.0f);
        mLineChart.setPinchZoom(true); // 可以缩放
        mLineChart.getLegend().setEnabled(false);
        mLineChart.getAxisRight().setEnabled(false);
        mLineChart.setDrawBorders(false);
        mLineChart.getDescription().setEnabled(false);

        // The legend was disabled above but is enabled again here, so it is drawn. The EMPTY form
        // draws no key shape, and the data set's label is an empty string.
        Legend l = mLineChart.getLegend();
        l.setForm(Legend.LegendForm.EMPTY);
        l.setEnabled(true);

        //设置标记
        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
        mLineChart.setMarker(mv);
        // 设置X轴
        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setTextColor(Color.WHITE);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(Color.WHITE);
        xAxis.setGridLineWidth(-1);
        // X labels come from getFormattedValue at the bottom of this class.
        xAxis.setValueFormatter(this);
        // 左侧Y轴
        YAxis axisLeft = mLineChart.getAxisLeft();
        axisLeft.setTextColor(Color.WHITE);
        axisLeft.setGridLineWidth(-1);
        axisLeft.setGridColor(Color.WHITE);
        // The left axis starts at 0 with no bottom padding. It leaves 40 percent headroom above
        // the largest visible value, for example a top near 140 when the highest point is 99.
        axisLeft.setAxisMinimum(0);
        axisLeft.setSpaceBottom(0);
        axisLeft.setSpaceTop(40.f);
        // A granularity of 1 keeps label spacing at whole x units, so labels sit on the integer
        // entry positions.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(48);

        setLineChartData();
    }

    /**
     * Builds 20 entries whose y is Math.random()*100 cut to an int. On the first call from
     * initLineChart the chart has no data, so the else branch creates the data set.
     */
    private void setLineChartData() {
        ArrayList<Entry> entries = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            entries.add(new Entry(i, ((int) (Math.random() * 100))));
        }
        // When data already exists, only the values of the first data set are swapped. Both notify
        // calls are needed so that the data bounds and the chart layout are recomputed.
        if (mLineChart.getData() != null && mLineChart.getData().getDataSetCount() > 0) {
            ((LineDataSet) mLineChart.getData().getDataSetByIndex(0)).setValues(entries);
            mLineChart.getData().notifyDataChanged();
            mLineChart.notifyDataSetChanged();
        } else {
            LineDataSet lineDataSet = new LineDataSet(entries, "");
            lineDataSet.setColors(new int[]{Color.WHITE});
            lineDataSet.setMode(LineDataSet.Mode.LINEAR);
            lineDataSet.setLineWidth(2f);
            lineDataSet.setDrawCircles(true);
            lineDataSet.setCircleColor(Color.WHITE);
            lineDataSet.setCircleRadius(4f);


            ArrayList<ILineDataSet> iLineDataSets = new ArrayList<>();
            iLineDataSets.add(lineDataSet);
            LineData lineData = new LineData(iLineDataSets);
            lineData.setValueTextSize(10f);
            // Value text is hidden on the line itself; the marker view shows a point's value when
            // it is tapped.
            lineData.setDrawValues(false);
            mLineChart.setData(lineData);
        }
    }


    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // Labels only x from just above 0 up to 19, cutting decimals. For example, 0 gives "", 7.6
        // gives "7", 19 gives "19" and 20 gives "".
        if (value <= 0f || value > 19) {
            return "";
        }
        return (int) value + "";
    }

}
