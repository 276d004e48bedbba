/*
 * Dialog with a scrollable picker of minutes from 0 to 120 and complete and cancel buttons. Each
 * picker selection and each button tap is forwarded to a listener set by the caller, and is
 * skipped while that listener is unset. The button handlers only call listeners, so closing the
 * dialog is up to them.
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

/**
 * 分钟选择
 */

public class ChooseMinsDialog extends Dialog {
    private SelectView sLecectMins;
    private SetOnSelectListener onSelectListener;
    private SetOnCompleteClickListener onCompleteClickListener;
    private SetOnCancelClickListener onCancelClickListener;
    private TextView complete;
    private TextView cancel;
    private List<String> data;
    public ChooseMinsDialog(Context context) {
        super(context);
        // The title feature must be requested before setContentView, and the transparent
        // background lets the inflated layout draw its own shape.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        View mView = LayoutInflater.from(getContext()).inflate(R.layout.layout_choose_mins, null);
        setContentView(mView);
        initView(mView);
    }

    private void initView(View mView) {
        sLecectMins = (SelectView) mView.findViewById(R.id.npv_select_time);
        complete = (TextView) mView.findViewById(R.id.tv_complete);
        cancel = (TextView)mView.findViewById(R.id.tv_cancel);
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Complete only forwards the click; the chosen value arrives separately through
                // the select listener.
                if(onCompleteClickListener != null){
                    onCompleteClickListener.onCompleteClickListener(view);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cancel listener is called only if one has been set.
                if(onCancelClickListener != null){
                    onCancelClickListener.onCancelClickListener(view);
                }

            }
        });
        data = new ArrayList<>();
        // Builds 121 labels, "0" through "120", with no zero padding; setSelectData relies on this
        // exact text.
        int count = 120;
        for (int i = 0; i <= count; i++) {
            data.add(i + "");
        }
        sLecectMins.setData(data);
        sLecectMins.setOnSelectListener(new SelectView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                if(onSelectListener != null){
                    onSelectListener.getSelectData(text);
                }
            }
        });
    }

    public void setSelectData(int minute){
        // Finds the index of the minute's label, so 45 maps to index 45; a minute outside 0 to 120
        // gives an indexOf result of -1, which is passed to SelectView unchanged.
        sLecectMins.setSelected(data.indexOf(String.valueOf(minute)));
    }

    /**
     * Receives the label text of the selected minute.
     */
    public interface SetOnSelectListener {
        public void getSelectData(String data);
    }

    public interface SetOnCompleteClickListener{
        public void onCompleteClickListener(View view);
    }

    public interface SetOnCancelClickListener{
        public void onCancelClickListener(View view);
    }

    public void setOnSelectListener(SetOnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setOnCompleteclickListener(SetOnCompleteClickListener onCompleteClickListener){
        this.onCompleteClickListener = onCompleteClickListener;
    }

    public void setOnCancelClickListener(SetOnCancelClickListener onCancelClickListener){
        this.onCancelClickListener = onCancelClickListener;

    }




}
