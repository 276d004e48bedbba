/*
 * Fills an MPAndroidChart marker popup with a value line and a time line for the highlighted
 * entry. Candle entries show their high; bar entries are formatted from the BarExtraData attached
 * as entry data, with text and unit chosen by its data type. getOffset places the popup centred
 * above the touched point. timeEnum and dataCount are stored from the constructor.
 */
package cn.ralravik.activity.history;

import android.content.Context;
import android.widget.TextView;

import cn.ralravik.HomeHistory.HistoryDataActivity;
import cn.ralravik.entity.BarExtraData;
import cn.ralravik.util.TimeEnum;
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

public class MyMarkerView extends MarkerView {
    private String TAG = "MyMarkerView";
    private TextView tvContent;
    private TextView tvTime;
    private TimeEnum timeEnum;
    private int dataCount;

    public MyMarkerView(Context context, int layoutResource,
                        TimeEnum timeEnum,
                        int dataCount) {
        super(context, layoutResource);
        tvContent= (TextView) findViewById(R.id.tvContent);
        tvTime = (TextView) findViewById(R.id.tvContent_time);
        this.timeEnum = timeEnum;
        this.dataCount = dataCount;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (e instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) e;
            // The high is formatted with zero decimals.
            tvContent.setText("CandleEntry" + Utils.formatNumber(ce.getHigh(), 0, true));
        } else if (e instanceof BarEntry) {
            // Every BarEntry must carry a BarExtraData; other data throws ClassCastException and
            // null data fails at getDataType.
            BarExtraData barExtraData=(BarExtraData)((BarEntry) e).getData();
            // Heart shows a bare integer with an empty time line and returns after
            // super.refreshContent.
            if(barExtraData.getDataType()== HistoryDataActivity.DataType.Heart){
                tvContent.setText("" + (int) e.getY());
                tvTime.setText("");
                super.refreshContent(e, highlight);
                return;
            } else if(barExtraData.getDataType()== HistoryDataActivity.DataType.DURATION
                    ||barExtraData.getDataType()== HistoryDataActivity.DataType.SLEEP){
                // Duration and sleep show only the minute label on the time line; other types
                // prefix it with the entry's duration converted by TimeUtil.tranMin.
                tvTime.setText(getResources().getString(R.string.Comment_Minute));
            }else {
                tvTime.setText(TimeUtil.tranMin(barExtraData.getDuration()) + getResources().getString(R.string.Comment_Minute));
            }
            // Both branches format alike: the truncated y plus the type's unit, e.g. y 1234.7 for
            // STEP gives 1234 followed by the step label; DURATION replaces this with tranMin of
            // y.
            if (timeEnum == TimeEnum.HOUR) {
                tvContent.setText(((int)e.getY()) + typeToUnit(barExtraData.getDataType()));
                if(barExtraData.getDataType()== HistoryDataActivity.DataType.DURATION){
                    tvContent.setText(TimeUtil.tranMin(e.getY())  );
                }
            } else {
                tvContent.setText(((int)e.getY()) + typeToUnit(barExtraData.getDataType()));
                if(barExtraData.getDataType()== HistoryDataActivity.DataType.DURATION){
                    tvContent.setText(TimeUtil.tranMin(e.getY())  );
                }
            }
            // Calorie overrides the text set above, converting the truncated y through
            // UnitUtil.cal2Kcal before adding the unit.
            if(barExtraData.getDataType()== HistoryDataActivity.DataType.CALORIE){
                tvContent.setText(UnitUtil.cal2Kcal((int)e.getY()) + typeToUnit(barExtraData.getDataType()));
            }

        }
        // The base MarkerView measures and lays out the popup so the new text fits.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Example: a 200 x 80 marker gets offset (-100, -80), putting its bottom centre on the
        // point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    /**
     * Types not listed, such as Heart and SLEEP, get an empty unit.
     */
    public String typeToUnit(HistoryDataActivity.DataType dataType){
        String typeUnit="";
        if(dataType== HistoryDataActivity.DataType.DISTANCE){
            typeUnit= UnitUtil.getDistanceUnitm();
        }else if(dataType== HistoryDataActivity.DataType.CALORIE){
            typeUnit=getResources().getString(R.string.Comment_CalorieBig);
        }else if(dataType== HistoryDataActivity.DataType.DURATION){
            typeUnit=getResources().getString(R.string.Comment_Minute);
        }else if(dataType== HistoryDataActivity.DataType.STEP){
            typeUnit=getResources().getString(R.string.Comment_Step);
        }
        return typeUnit;
    }

}
