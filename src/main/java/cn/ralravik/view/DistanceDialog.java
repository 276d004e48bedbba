/*
 * Shows a single picker in a titleless dialog at 90% of the screen width, filled from the list and
 * starting position given to the constructor. The constructor does all of the setup, so show() can
 * follow directly. Picks and taps on complete and cancel are forwarded to listener fields that are
 * read when the event happens. The buttons do not dismiss the dialog, so the listeners must do it.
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

public class DistanceDialog extends Dialog {
    private SelectView sLecectYear;
    private TextView complete,cancel;
    private final ArrayList list;
    private final int position;
    private SetOnSelectListener onSelectListener;
    private SetOnCompleteClickListener onCompleteClickListener;
    private SetOnCancelClickListener onCancelClickListener;

    /**
     * The no-title feature is requested before setContentView, as Android requires. The context
     * must be an Activity because the width comes from its window manager.
     */
    public DistanceDialog(@NonNull Activity context, ArrayList list, int position) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.list = list;
        this.position = position;
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_moving_distance_dialog, null);

        setContentView(view);

        initView(view);

        setWindowAttributes(context);
    }

    /**
     * The width is 90% of the display width, truncated, e.g. a 720 px display gives 648 px.
     */
    private void setWindowAttributes(@NonNull Activity context) {
        Window dialogWindow = getWindow();

        WindowManager.LayoutParams lp = getWindow().getAttributes();

        lp.width = (int)(context.getWindowManager().getDefaultDisplay().getWidth() * 0.9);

        dialogWindow.setAttributes(lp);
    }


    /**
     * Each handler checks its listener field at event time, so listeners set after the constructor
     * has run still take effect.
     */
    private void initView(View view) {
        sLecectYear = view.findViewById(R.id.npv_select_year);

        complete = view.findViewById(R.id.tv_complete);

        cancel = view.findViewById(R.id.tv_cancel);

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
        ArrayList<String> list1 = new ArrayList<>();
        // The list goes to the picker as it is, and position then sets the initial selection.
        sLecectYear.setData(list);
        sLecectYear.setSelected(position);
        sLecectYear.setOnSelectListener(new SelectView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                // Forwards the picked item's text rather than an index.
                if (onSelectListener != null) {
                    onSelectListener.getSelectData(text);
                }
            }
        });
    }

    public interface SetOnSelectListener {
        void getSelectData(String str);
    }

    public void setOnSelectListener(SetOnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface SetOnCompleteClickListener {
        void onCompleteClickListener(View view);
    }

    public void setOnCompleteclickListener(SetOnCompleteClickListener onCompleteClickListener) {
        this.onCompleteClickListener = onCompleteClickListener;
    }

    public interface SetOnCancelClickListener {
        void onCancelClickListener(View view);
    }

    public void setOnCancelClickListener(SetOnCancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }
}
