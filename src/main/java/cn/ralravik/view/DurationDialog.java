/*
 * Shows two pickers in a titleless dialog sized to 90% of the screen width, each filled from its
 * own list and starting position passed to the constructor. The constructor inflates the layout,
 * wires the views and sizes the window, so show() can follow directly. Each picker reports
 * selections to its own listener, and the complete and cancel buttons forward their taps. None of
 * them dismisses the dialog, so the listeners must do it. Every listener field is read when its
 * event happens, so listeners may be set after construction.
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

public class DurationDialog extends Dialog {
    private SelectView sLecectWeight1,sLecectWeight2;
    private TextView complete,cancel;
    private final int position;
    private final ArrayList list1;
    private final Activity context;
    private final int position2;
    private final ArrayList list2;
    private SetOnSelectListener1 onSelectListener1;
    private SetOnSelectListener2 onSelectListener2;
    private SetOnCompleteClickListener onCompleteClickListener;
    private SetOnCancelClickListener onCancelClickListener;

    /**
     * position1 pairs with list1 and position2 with list2. The context must be an Activity because
     * the window width is taken from it.
     */
    public DurationDialog(Activity context, int position1, int position2, ArrayList list1, ArrayList list2) {
        super(context);
        this.context = context;
        this.position = position1;
        this.position2 = position2;
        this.list1 = list1;
        this.list2 = list2;
        // Must come before setContentView below, because a window feature cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_sleep_dialog, null);
        setContentView(view);

        initView(view);

        setWindowAttributes(context);
    }

    /**
     * The width is 90% of the display width, truncated, e.g. 1440 px gives 1296 px; the height is
     * left unchanged.
     */
    private void setWindowAttributes(@NonNull Activity context) {
        Window dialogWindow = getWindow();

        WindowManager.LayoutParams lp = getWindow().getAttributes();

        lp.width = (int)(context.getWindowManager().getDefaultDisplay().getWidth() * 0.9);

        dialogWindow.setAttributes(lp);
    }


    private void initView(View view) {
        sLecectWeight1 = (SelectView) view.findViewById(R.id.npv_select_weught1);
        sLecectWeight2 = (SelectView) view.findViewById(R.id.npv_select_weught2);
        TextView textView = view.findViewById(R.id.tv_duration);
        // Replaces whatever heading the layout declares with the CE_SetSportTimeGoal string
        // resource.
        textView.setText(R.string.CE_SetSportTimeGoal);
        complete = (TextView) view.findViewById(R.id.tv_complete);
        cancel = (TextView) view.findViewById(R.id.tv_cancel);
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


        // Each picker gets its list and starting position in a single setData2 call. The two
        // pickers are independent: a selection in one does not change the other.
        sLecectWeight1.setData2(list1, position);
        sLecectWeight1.setOnSelectListener(new SelectView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                // Forwards only this picker's text; a caller that needs both values must keep the
                // latest text from each listener.
                if (onSelectListener1 != null) {
                    onSelectListener1.getSelectData(text);
                }
            }
        });
        sLecectWeight2.setData2(list2, position2);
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
     * The two interfaces have the same signature. A single object implementing both gets one
     * shared method for both pickers and cannot tell which picker fired, so separate listener
     * objects keep the two apart.
     */
    public interface SetOnSelectListener1 {
         void getSelectData(String str);
    }

    public interface SetOnSelectListener2 {
        void getSelectData(String str);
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

    /**
     * Stores the listener that the complete button's handler calls with the tapped view; it
     * replaces any earlier one.
     */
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
