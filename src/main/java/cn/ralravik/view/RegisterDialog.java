/*
 * Shows a plain dialog whose content is the dialog_reg layout, with no listeners or window
 * settings of its own.
 */
package cn.ralravik.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;

import com.ydzncd.sport.R;

public class RegisterDialog extends Dialog {

    public RegisterDialog(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_reg);
    }
}
