/*
 * A title-less dialog with a transparent window background showing layout_unlogin_dialog. Its two
 * buttons, tv_complete and tv_cancel, only forward their clicks to the listener set for each; with
 * no listener a click does nothing, and the dialog never dismisses itself here.
 */
package cn.ralravik.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.ydzncd.sport.R;

/**
 * Asks whether to log out: complete logs out, cancel keeps the user in.
 */
public class UnLoginDialog extends Dialog {

    private SetOnCompleteClickListener onCompleteClickListener;
    private SetOnCancelClickListener onCancelClickListener;

    public UnLoginDialog(Context context) {
        super(context);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent background lets the layout's own shape show instead of the default
        // dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Inflated with no parent, so the root's layout parameters from XML are not applied.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_unlogin_dialog, null);
        setContentView(view);
        view.findViewById(R.id.tv_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCompleteClickListener != null) {
                    onCompleteClickListener.onCompleteClickListener(v);
                }
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancelClickListener != null) {
                    onCancelClickListener.onCancelClickListener(v);
                }
            }
        });
    }

    public interface SetOnCompleteClickListener {
        void onCompleteClickListener(View v);
    }

    public interface SetOnCancelClickListener {
        void onCancelClickListener(View v);
    }

    public void setOnCompleteclickListener(SetOnCompleteClickListener listener) {
        this.onCompleteClickListener = listener;
    }

    public void setOnCancelClickListener(SetOnCancelClickListener listener) {
        this.onCancelClickListener = listener;
    }
}
