/*
 * Shows a title-less dialog whose SelectView wheel is filled from a caller-supplied list and
 * starting position, with complete and cancel text buttons. The constructor stores both arguments,
 * inflates the layout, hands them to the wheel in initView, then widens the window to 90% of the
 * display width. Wheel selections arrive as text and, like the two button clicks, go to whichever
 * callback has been set through the public setters when the event fires.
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

public class RegTargetDialog extends Dialog {

    private SetOnCompleteClickListener onCompleteClickListener;
    private SetOnCancelClickListener onCancelClickListener;
    private final int position;

    private SelectView sLecectYear;
    private TextView complete, cancel;
    private SetOnSelectListener onSelectListener;
    /**
     * Holds the caller's list object itself, typed as a raw ArrayList; nothing here copies it.
     */
    private final ArrayList list;

    public RegTargetDialog(Activity context, ArrayList list, int position) {
        super(context);

        // Both fields must be assigned before initView below, which reads them to fill the wheel.
        this.list = list;
        this.position = position;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // This is the same layout resource as RegTargetDialog2, so the view ids looked up in
        // initView are shared by both classes.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_reg_daytarget_dialog, null);
        setContentView(view);
        initView(view);
        setWindowAttributes(context);
    }

    private void setWindowAttributes(@NonNull Activity context) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // For a 720-pixel-wide display this gives (int)(720 * 0.9) = 648 pixels.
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


        // The list and position pass straight to setData2 with no checks here, so their valid
        // ranges are whatever SelectView accepts.
        sLecectYear.setData2(list,position);
        sLecectYear.setOnSelectListener(new SelectView.onSelectListener() {
            @Override
            public void onSelect(String text) {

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
