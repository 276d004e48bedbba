/*
 * Shows a title-less dialog with two SelectView wheels in one layout and complete and cancel text
 * buttons. The first wheel lists whole numbers "20" to "300" and the second lists the ten digits.
 * The constructor inflates the layout, fills both wheels and wires all listeners in initView, then
 * widens the window to 90% of the display. Each wheel reports its selection separately through its
 * own listener interface, and nothing here combines the two. A caller that needs both values
 * registers both listeners and joins the strings itself. Button clicks go to the complete and
 * cancel callbacks.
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

/**
 * 用户  体重 dialog
 */
public class RegWeightDialog extends Dialog {

    private SetOnCompleteClickListener onCompleteClickListener;
    private SetOnCancelClickListener onCancelClickListener;
    /**
     * initView reads this, so it is assigned before initView runs. Both branches there fill the
     * same 281 entries.
     */
    private final boolean isMen;
    private SelectView sLecectWeight1, sLecectWeight2;
    private TextView complete, cancel;
    private SetOnSelectListener1 onSelectListener1;
    private SetOnSelectListener2 onSelectListener2;

    public RegWeightDialog(Activity context, boolean isMen) {
        super(context);
        this.isMen = isMen;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_reg_weight_dialog, null);
        setContentView(view);
        initView(view);
        setWindowAttributes(context);
    }

    private void setWindowAttributes(@NonNull Activity context) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (context.getWindowManager().getDefaultDisplay().getWidth() * 0.9); // 宽度

        window.setAttributes(lp);
    }


    private void initView(View loadView) {

        sLecectWeight1 = (SelectView) loadView.findViewById(R.id.npv_select_weught1);
        sLecectWeight2 = (SelectView) loadView.findViewById(R.id.npv_select_weught2);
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
        List<String> data2 = new ArrayList<>();
        // The ten digits are added in the order 5 to 9, then 0 to 4, so index 0 holds "5" and "0"
        // sits at index 5.
        data2.add("5");
        data2.add("6");
        data2.add("7");
        data2.add("8");
        data2.add("9");
        data2.add("0");
        data2.add("1");
        data2.add("2");
        data2.add("3");
        data2.add("4");
        if (isMen) {
            // The bounds are inclusive, giving 300 - 20 + 1 = 281 entries.
            for (int i = 20; i <= 300; i++) {
                data.add("" + i);
            }
        } else {
            for (int i = 20; i <= 300; i++) {
                data.add("" + i);
            }
        }
        sLecectWeight1.setData(data);

        // This fires for the first wheel alone, and the second wheel's choice is not part of the
        // text it delivers.
        sLecectWeight1.setOnSelectListener(new SelectView.onSelectListener() {
            @Override
            public void onSelect(String text) {

                if (onSelectListener1 != null) {
                    onSelectListener1.getSelectData(text);
                }

            }
        });

        sLecectWeight2.setData(data2);

        // The digit wheel follows the same pattern: choosing "7" delivers "7" to the second
        // listener only.
        sLecectWeight2.setOnSelectListener(new SelectView.onSelectListener() {
            @Override
            public void onSelect(String text) {

                if (onSelectListener2 != null) {
                    onSelectListener2.getSelectData(text);
                }

            }
        });

    }


    /**
     * Two interfaces with identical signatures let the two wheels be told apart by type rather
     * than by a flag in the callback.
     */
    public interface SetOnSelectListener1 {

        void getSelectData(String text);
    }


    public interface SetOnSelectListener2 {
        void getSelectData(String text);
    }


    public void setOnSelectListener1(SetOnSelectListener1 onSelectListener1) {
        this.onSelectListener1 = onSelectListener1;
    }

    public void setOnSelectListener2(SetOnSelectListener2 onSelectListener2) {
        this.onSelectListener2 = onSelectListener2;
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
