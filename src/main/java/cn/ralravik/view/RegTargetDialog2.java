/*
 * Shows a title-less dialog whose SelectView wheel lists fixed values from "2000" to "50000" in
 * steps of 1000, with complete and cancel text buttons. The constructor inflates the shared
 * day-target layout, fills and wires the wheel and buttons in initView, then sets the window width
 * to 90% of the display. Selections and clicks are forwarded to the callbacks set through the
 * public setters and are dropped when none is set.
 */
package cn.ralravik.view;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ydzncd.sport.R;

import java.util.ArrayList;
import java.util.List;

public class RegTargetDialog2 extends Dialog {

    private SetOnCompleteClickListener onCompleteClickListener;
    private SetOnCancelClickListener onCancelClickListener;

    private SelectView sLecectYear;
    private TextView complete, cancel;
    private SetOnSelectListener onSelectListener;

    public RegTargetDialog2(Activity context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // This is the same layout as RegTargetDialog. The only difference is how the wheel is
        // filled: here from a generated sequence, there from a caller-supplied list.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_reg_daytarget_dialog, null);
        setContentView(view);
        initView(view);
        setWindowAttributes(context);
    }

    private void setWindowAttributes(@NonNull Activity context) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The integer cast truncates, so a 1080-pixel display gives 972.
        lp.width = (int) (context.getWindowManager().getDefaultDisplay().getWidth() * 0.9); // 宽度

        window.setAttributes(lp);
    }


    private void initView(View loadView) {
        sLecectYear = (SelectView) loadView.findViewById(R.id.npv_select_year);
        complete = (TextView) loadView.findViewById(R.id.tv_complete);
        cancel = (TextView) loadView.findViewById(R.id.tv_cancel);

        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCompleteClickListener != null) {
                    onCompleteClickListener.onCompleteClickListener(v);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onCancelClickListener != null){
                    onCancelClickListener.onCancelClickListener(v);
                }
            }
        });


        List<String> data = new ArrayList<>();
        // add starts at 2000 and grows by 1000 after each entry. The loop runs for i = 1 to 49,
        // giving 49 entries, the last being 2000 + 48 * 1000 = 50000.
        int add = 2000;
        for (int i = 1; i < 50; i++) {
            data.add("" + add);
            add = add + 1000;
        }
        // setData is used here, not setData2 as in RegTargetDialog, so no starting position is
        // passed.
        sLecectYear.setData(data);


        sLecectYear.setOnSelectListener(new SelectView.onSelectListener() {
            @Override
            public void onSelect(String text) {

                // The forwarded text is the entry string, e.g. "10000", which the callback must
                // parse itself.
                if (onSelectListener != null) {
                    onSelectListener.getSelectData(text);
                }

            }
        });
    }

    public interface SetOnSelectListener {
        void getSelectData(String text);
    }


    public void setOnSelectListener(SetOnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface SetOnCompleteClickListener {
        void onCompleteClickListener(View view);
    }


    public interface SetOnCancelClickListener {
        void onCancelClickListener(View view);
    }

    public void setOnCompleteclickListener(SetOnCompleteClickListener onCompleteClickListener) {
        this.onCompleteClickListener = onCompleteClickListener;
    }

    public void setOnCancelClickListener(SetOnCancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

}
