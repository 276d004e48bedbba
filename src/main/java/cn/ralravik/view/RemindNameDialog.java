/*
 * Shows a title-less dialog with a title, an editable name field and two text buttons. Callers set
 * the texts and click listeners, may prefill the field with setName, and read the trimmed input
 * with getName. Neither button dismisses the dialog by itself.
 */
package cn.ralravik.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.ydzncd.sport.R;

public class RemindNameDialog extends Dialog{

    private TextView tvTitle;
    private TextView tvLeftBtn;
    private TextView tvRightBtn;
    private EditText etName;
    private String name;

    public RemindNameDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_remind_name, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // These lookups run on the inflated view before it becomes content. That works because
        // findViewById searches the view's own tree.
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvLeftBtn = (TextView) view.findViewById(R.id.tv_left_btn);
        tvRightBtn = (TextView) view.findViewById(R.id.tv_right_btn);
        etName = (EditText) view.findViewById(R.id.et_name);
        setContentView(view);
    }

    public void setText(String title, String leftBtnText, String rightBtnText) {
        tvTitle.setText(title);
        tvLeftBtn.setText(leftBtnText);
        tvRightBtn.setText(rightBtnText);
    }

    public String getName() {
        // Trims surrounding whitespace, e.g. "  Walk " becomes "Walk", and overwrites the cached
        // name with the result.
        name = etName.getText().toString().trim();
        return name;
    }

    public void setName(String name) {
        this.name = name;
        etName.setText(name);
        // Moves the cursor after the last character. name must not be null, because its length is
        // read.
        etName.setSelection(name.length());
    }

    public void setOnLeftBtnListener(View.OnClickListener listener) {
        tvLeftBtn.setOnClickListener(listener);
    }

    public void setOnRightBtnListener(View.OnClickListener listener) {
        tvRightBtn.setOnClickListener(listener);
    }
    
}
