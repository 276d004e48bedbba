/*
 * Debug screen that connects a SlideColumnChartView to text fields, checkboxes and buttons so its
 * settings can be changed while it is on screen. init looks up every control and attaches a
 * listener that forwards the typed or toggled value directly to the view. The position and value
 * fields both scroll the chart, the width and padding fields resize the indicator, the checkboxes
 * switch text and auto-align, and the two buttons set the gravity. The checkbox states are copied
 * from the view before their listeners are attached.
 */
package cn.ralravik.debug;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import cn.ralravik.view.SlideColumnChartView;

import com.ydzncd.sport.R;

public class TestRulerViewActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_rulerview_activity);

        init();
    }

    /**
     * Looks up the same chart view that init uses and scrolls it back to position 0.
     */
    private void initView() {
        final SlideColumnChartView ruler = (SlideColumnChartView)findViewById(R.id.ruler_view);
        ruler.smoothScrollTo(0);
    }


    private void init() {
        // Declared final so the anonymous listeners below can capture it.
        final SlideColumnChartView ruler = (SlideColumnChartView)findViewById(R.id.ruler_view);

        final EditText pos = (EditText)findViewById(R.id.et_pos);
        final EditText value = (EditText)findViewById(R.id.et_value);
        final EditText iw = (EditText)findViewById(R.id.et_indicate_width);
        final EditText ip = (EditText)findViewById(R.id.et_indicate_padding);
        final CheckBox wt = (CheckBox)findViewById(R.id.cb_with_text);
        final CheckBox aa = (CheckBox)findViewById(R.id.cb_auto_align);

        Button top = (Button)findViewById(R.id.btn_top);
        Button bottom = (Button)findViewById(R.id.btn_bottom);

        // The data type is set before any listener is attached, so every later change applies to a
        // chart already in type 4.
        ruler.setDataType(4);
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ruler.setGravity(Gravity.TOP);
            }
        });
        bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ruler.setGravity(Gravity.BOTTOM);
            }
        });

        // Scale changes are received here but nothing is done with them.
        ruler.setOnScaleListener(new SlideColumnChartView.OnScaleListener() {
            @Override
            public void onScaleChanged(int position) {

            }
        });

        pos.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field fires this callback with empty text, and the early return
                // keeps Integer.valueOf from throwing on it; text that is not a plain integer,
                // such as a lone "-", would still throw.
                if(TextUtils.isEmpty(s)) {
                    return;
                }
                // Fires on each edit, so typing "1" then "2" scrolls first to 1 and then to 12.
                ruler.smoothScrollTo(Integer.valueOf(s.toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(TextUtils.isEmpty(s)) {
                    return;
                }
                // Uses the same scroll call as the position field, so both fields move the chart
                // the same way.
                ruler.smoothScrollTo(Integer.valueOf(s.toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        iw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(TextUtils.isEmpty(s)) {
                    return;
                }
                // Each new integer is passed directly to the view as the indicator width; empty
                // text is skipped for the same reason as above.
                ruler.setIndicateWidth(Integer.valueOf(s.toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ip.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(TextUtils.isEmpty(s)) {
                    return;
                }
                // Passes the typed integer directly to the view as the indicator padding.
                ruler.setIndicatePadding(Integer.valueOf(s.toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Seeding the boxes before their listeners exist means this setChecked fires no callback
        // and writes nothing back to the chart.
        wt.setChecked(ruler.isWithText());
        aa.setChecked(ruler.isAutoAlign());

        wt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ruler.setWithText(isChecked);
            }
        });

        // Each toggle passes the new checked state directly to the view's auto-align setting.
        aa.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ruler.setAutoAlign(isChecked);
            }
        });

    }
}
