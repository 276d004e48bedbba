/*
 * Shows a title-less dialog whose SelectView wheel lists the years "1950" through "2017", with
 * complete and cancel text buttons. The constructor inflates the year layout, fills and wires the
 * wheel and both buttons in initView, then sets the window width to 90% of the display width.
 * Clicks and selections reach the callbacks registered through the public setters at the time of
 * the event and are ignored while none is set.
 */
package cn.ralravik.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ydzncd.sport.R;

import java.util.ArrayList;
import java.util.List;

public class RegYearDialog extends Dialog {

    private SetOnCompleteClickListener onCompleteClickListener;
    private SetOnCancelClickListener onCancelClickListener;

    private SelectView sLecectYear;
    private TextView complete, cancel;
    private SetOnSelectListener onSelectListener;
    /**
     * Holds the Activity passed to the constructor.
     */
    private final Context context;

    public RegYearDialog(@NonNull Activity context) {
        super(context);
        this.context = context;
        // This must precede setContentView, because Android rejects feature requests once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_reg_year_dialog, null);
        setContentView(view);
        initView(view);
        // This is called last so the width applies to the window that now holds the content. For
        // example, a 1440-pixel-wide display gives 1296.
        setWindowAttributes(context);
    }

    private void setWindowAttributes(@NonNull Activity context) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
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
                if (onCancelClickListener != null) {
                    onCancelClickListener.onCancelClickListener(v);
                }
            }
        });


        List<String> data = new ArrayList<>();
        // The range is fixed in code with inclusive bounds, giving 2017 - 1950 + 1 = 68 entries,
        // so no year after 2017 can be chosen.
        for (int i = 1950; i <= 2017; i++) {
            data.add("" + i);
        }
        sLecectYear.setData(data);

        sLecectYear.setOnSelectListener(new SelectView.onSelectListener() {
            @Override
            public void onSelect(String text) {

                // The year arrives as a string such as "1988", and the callback must parse it if
                // it needs a number.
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
