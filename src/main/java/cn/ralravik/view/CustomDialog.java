/*
 * Two-button message dialog: callers fill the title, content and both button labels with setText
 * and attach their own click listeners to the left and right buttons.
 */
package cn.ralravik.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ydzncd.sport.R;

public class CustomDialog extends Dialog{
	
	private TextView tvTitle;
	private TextView tvContent;
	private TextView tvLeftBtn;
	private TextView tvRightBtn;
	
	public CustomDialog(Context context) {
		super(context);
		// The views are looked up on the inflated view itself, so this works before
		// setContentView.
		View mView = LayoutInflater.from(getContext()).inflate(R.layout.layout_custom_dialog, null);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		
		tvTitle = (TextView)mView.findViewById(R.id.tv_title);
		tvContent = (TextView)mView.findViewById(R.id.tv_content);
		tvLeftBtn = (TextView)mView.findViewById(R.id.tv_left_btn);
		tvRightBtn = (TextView)mView.findViewById(R.id.tv_right_btn);
		
		setContentView(mView);
	}
	
	/** 设置标题，内容  参数顺序 标题、内容、左按钮、右按钮*/
	public void setText(String str1,String str2,String str3,String str4) {
		tvTitle.setText(str1);
		tvContent.setText(str2);
		tvLeftBtn.setText(str3);
		tvRightBtn.setText(str4);
	}
	
	/** 隐藏左按钮 */
	public void hiddenLeftBtn() {
		// GONE also removes the button's space from the layout.
		tvLeftBtn.setVisibility(View.GONE);
	}
	
	/** 左按钮 点击事件 */
	public void setOnLeftBtnListener(View.OnClickListener listener) {
		// The listener is set directly on the button, so it replaces any earlier one, and nothing
		// here dismisses the dialog.
		tvLeftBtn.setOnClickListener(listener);
	}
	
	/** 右按钮 点击事件 */
	public void setOnRightBtnListener(View.OnClickListener listener) {
		tvRightBtn.setOnClickListener(listener);
	}

}
