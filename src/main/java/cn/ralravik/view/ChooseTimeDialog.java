/*
 * Dialog with two pickers, hours 00 to 23 and minutes 00 to 59, for choosing a start or end time.
 * The constructor flag chooses the title and label text. Each picker and each of the complete and
 * cancel buttons forwards to its own optional listener. The initial selection is set by index
 * through setSelected.
 */
package cn.ralravik.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ydzncd.sport.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseTimeDialog extends Dialog {
    private SelectView sLecectWeight1;
    private SelectView sLecectWeight2;
    private TextView complete;
    private TextView cancel;
    private TextView tvTime;
    private SetOnSelectListener1 onSelectListener1;
    private SetOnSelectListener2 onSelectListener2;
    private SetOnCompleteClickListener onCompleteClickListener;
    private SetOnCancelClickListener onCancelClickListener;
    /**
     * Chooses between the start and end text; the constructor overwrites this default.
     */
    private boolean isStart = true;
    private Context context;
    public ChooseTimeDialog(Context context,boolean isStart) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        View mView = LayoutInflater.from(getContext()).inflate(R.layout.layout_choose_time, null);
        setContentView(mView);
        // Must be assigned before initView, which reads it to set the labels.
        this.isStart = isStart;
        initView(mView);
    }

    private void initView(View mView) {
        sLecectWeight1 = (SelectView) mView.findViewById(R.id.npv_select_weught1);
        sLecectWeight2 = (SelectView) mView.findViewById(R.id.npv_select_weught2);
        tvTime  = (TextView)mView.findViewById(R.id.tv_time);
        TextView tvTitle   = (TextView)mView.findViewById(R.id.tv_title);
        // The label and the title show the same string.
        if(isStart){
            tvTime.setText(context.getString(R.string.CE_StartTime));
            tvTitle.setText(context.getString(R.string.CE_StartTime));
        }
        else{
            tvTime.setText(context.getString(R.string.CE_EndTime));
            tvTitle.setText(context.getString(R.string.CE_EndTime));
        }
        complete = (TextView) mView.findViewById(R.id.tv_complete);
        cancel = (TextView) mView.findViewById(R.id.tv_cancel);
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onCompleteClickListener!=null){
                    onCompleteClickListener.onCompleteClickListener(view);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onCancelClickListener != null){
                    onCancelClickListener.onCancelClickListener(view);
                }
            }
        });
        List<String> mData1 = new ArrayList<>();
        List<String> mData2 = new ArrayList<>();
        // Two-digit labels: 7 becomes "07" and 23 stays "23", so the list index equals the hour
        // value.
        for (int i = 00; i <= 23; i++) {
            if (i<10) {
                mData1.add("0"+i);
            }else{
                mData1.add(i+"");
            }
        }
        // Same padding for minutes, giving 60 entries from "00" to "59".
        for (int i = 00; i <= 59; i++) {
            if (i<10) {
                mData2.add("0"+i);
            }else{
                mData2.add(i+"");
            }
        }
        sLecectWeight1.setData(mData1);
        sLecectWeight1.setOnSelectListener(new SelectView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // Hour picker selections go to listener 1.
                if (onSelectListener1!=null){
                    onSelectListener1.getSelectData(text);
                }
            }
        });
        sLecectWeight2.setData(mData2);
        sLecectWeight2.setOnSelectListener(new SelectView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // Minute picker selections go to listener 2.
                if (onSelectListener2!=null) {
                    onSelectListener2.getSelectData(text);
                }
            }
        });
    }

    /**
     * Takes list indexes, which equal the hour and minute values because both lists start at 00;
     * for example, 8:30 is setSelected(8, 30).
     */
    public void setSelected(int hourIndex,int minIndex){
        sLecectWeight1.setSelected(hourIndex);
        sLecectWeight2.setSelected(minIndex);
    }

    /**
     * Listener 1 receives hour labels and listener 2 receives minute labels, both as two-digit
     * strings.
     */
    public interface SetOnSelectListener1 {
        public void getSelectData(String data);
    }
    public interface SetOnSelectListener2 {
        public void getSelectData(String data);
    }

    public interface SetOnCompleteClickListener{
        public void onCompleteClickListener(View view);
    }

    public interface SetOnCancelClickListener{
        public void onCancelClickListener(View view);
    }

    public void setOnSelectListener1(SetOnSelectListener1 onSelectListener) {
        this.onSelectListener1 = onSelectListener;
    }
    public void setOnSelectListener2(SetOnSelectListener2 onSelectListener2) {
        this.onSelectListener2 = onSelectListener2;
    }

    public void setOnCompleteclickListener(SetOnCompleteClickListener onCompleteClickListener){
        this.onCompleteClickListener = onCompleteClickListener;
    }

    public void setOnCancelClickListener(SetOnCancelClickListener onCancelClickListener){
        this.onCancelClickListener = onCancelClickListener;

    }

}
