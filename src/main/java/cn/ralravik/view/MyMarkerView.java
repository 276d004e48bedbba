/*
 * Fills the chart's popup marker for the entry the user selects, picking the value text, the
 * second line and the colours by the entry's type. refreshContent writes the two text views looked
 * up in the constructor and then lets the library lay the marker out. typeToUnit supplies the unit
 * suffix for bar values.
 */
package cn.ralravik.view;

import android.content.Context;
import android.widget.TextView;

import cn.ralravik.HomeHistory.HistoryDataActivity;
import cn.ralravik.entity.BarExtraData;
import cn.ralravik.home.HeartEntry;
import cn.ralravik.util.TimeUtil;
import cn.ralravik.util.UnitUtil;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.ydzncd.sport.R;

/**
 * 自定义View实现MPChartView 中点击item的提示框
 */

public class MyMarkerView extends MarkerView {

    private TextView tvContent;
    private TextView tvTime;
    

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        // find your layout components
        tvContent = findViewById(R.id.tvContent);
        tvTime = findViewById(R.id.tvContent_time);
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        // Candle entries show only their high with no decimals; tvTime keeps whatever the last
        // refresh put there.
        if (e instanceof CandleEntry) {

            CandleEntry ce = (CandleEntry) e;
            tvContent.setText(""+Utils.formatNumber(ce.getHigh(), 0, true));
        }else if (e instanceof BarEntry){
            BarEntry entry = (BarEntry)e;
            // Bar entries must carry a BarExtraData as their data; another type fails the cast,
            // and null data fails on the next line.
            BarExtraData data = (BarExtraData)(entry.getData());
            if(data.getDataType()== HistoryDataActivity.DataType.DURATION){
                tvContent.setText(TimeUtil.tranMin(entry.getY()));
                tvTime.setText(getResources().getString(R.string.Comment_Minute));
            }else {
                if (data.getDataType()== HistoryDataActivity.DataType.CALORIE){
                    // The y value is truncated to a whole number before cal2Kcal converts it.
                    tvContent.setText(UnitUtil.cal2Kcal((int)e.getY())+typeToUnit(data.getDataType()));
                }else{
                    tvContent.setText((int)e.getY()+typeToUnit(data.getDataType()));
                }

                // For these bars the second line shows the duration from the extra data, not the y
                // value.
                tvTime.setText(TimeUtil.tranMin(data.getDuration())+getResources().getString(R.string.Comment_Minute));
            }
        }else{
            // Every other entry is taken as a heart entry: it shows whole bpm here, and the cast
            // below throws for any other Entry type.
            tvContent.setText((int)e.getY()+" bpm");
            HeartEntry entry = (HeartEntry)e;
            tvTime.setText(entry.mHeartDate);
            // Both colours are set in each case because the same views are reused from one refresh
            // to the next.
            if (entry.mHeartType == 2){
                tvContent.setTextColor(getResources().getColor(R.color.common_heart_red));
                tvTime.setTextColor(getResources().getColor(R.color.common_heart_red));
            }else{
                tvContent.setTextColor(getResources().getColor(R.color.white));
                tvTime.setTextColor(getResources().getColor(R.color.white));
            }
        }

        // this will perform necessary layouting
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // center the marker horizontally, above the point
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
    
    public String typeToUnit(HistoryDataActivity.DataType type){
        // Types not listed, and null, fall through to the empty string, so the number shows with
        // no unit.
        String unit = "";
        if (type== HistoryDataActivity.DataType.DISTANCE){
            unit = UnitUtil.getDistanceUnitm();
        }else if (type== HistoryDataActivity.DataType.CALORIE){
            unit = getResources().getString(R.string.Comment_CalorieBig);
        }else if (type== HistoryDataActivity.DataType.DURATION){
            unit = getResources().getString(R.string.Comment_Minute);
        }else if (type== HistoryDataActivity.DataType.STEP){
            unit = getResources().getString(R.string.Comment_Step);
        }
        return unit;
    }
}
