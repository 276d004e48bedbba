/*
 * Shows a title-less dialog on a transparent window that holds a title, two text buttons and a
 * group of three radio buttons, all from one inflated layout. The constructor inflates the layout,
 * binds the views and only then installs it as content, so setText and the listener setters work
 * as soon as the dialog exists. The buttons do nothing until a listener is attached.
 */
package cn.ralravik.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ydzncd.sport.R;

public class RemindTypeDialog extends Dialog {

    private TextView tvTitle, tvLeftBtn, tvRightBtn;
    private RadioGroup rgType;
    private RadioButton rbAlarm, rbSport, rbSleep;


    public RemindTypeDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_remind_type, null);
        // The no-title feature must be requested before setContentView, which Android enforces by
        // throwing if content was already added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        initView(view);
        setContentView(view);

    }

    private void initView(View view) {
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvLeftBtn = (TextView) view.findViewById(R.id.tv_left_btn);
        tvRightBtn = (TextView) view.findViewById(R.id.tv_right_btn);
        rgType = (RadioGroup) view.findViewById(R.id.rg_type);
        rbAlarm = (RadioButton) view.findViewById(R.id.rb_alarm);
        rbSport = (RadioButton) view.findViewById(R.id.rb_sport);
        rbSleep = (RadioButton) view.findViewById(R.id.rb_sleep);
    }


    public void setText(String title, String leftText, String rightText) {
        tvTitle.setText(title);
        tvLeftBtn.setText(leftText);
        tvRightBtn.setText(rightText);
    }

    /**
     * Each call replaces the left button's listener. Neither button closes the dialog by itself,
     * so the listener has to call dismiss when that is wanted.
     */
    public void setOnLeftBtnListener(View.OnClickListener onClickListener) {
        tvLeftBtn.setOnClickListener(onClickListener);
    }

    public void setOnRightBtnListener(View.OnClickListener onClickListener) {
        tvRightBtn.setOnClickListener(onClickListener);
    }


}
