/*
 * Builds and configures a custom notification-style dialog whose view comes from the
 * dialog_open_notify layout, with a title, a tip text, an extra content area and up to three
 * buttons (no, yes and zhong). The constructor inflates the layout once and caches the child views
 * in fields, and every setter then writes straight into those views. The static builders wrap this
 * for callers that want a DialogInterface-style callback. showNum, applied through setShowNum,
 * decides which of the three buttons are visible.
 */
package cn.ralravik.activity.device.notification;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralravik.util.DialogUtil;
import cn.ralravik.util.Utils;

import com.ydzncd.sport.R;

public class MyDialog extends Dialog {
	
		/**
		 * Defaults to 2, but the defaults only reach the views when setShowNum runs initButtonNuw.
		 */
		private int showNum = 2;
	    private TextView no,yes,zhong;
	    private TextView tip;
	    private LinearLayout contentLl;
	    TextView textView;

	  
	    /**
	     * Button labels are positional: nums[0] labels yes, nums[1] labels no and nums[2] labels
	     * zhong, and a null entry keeps the layout's text.
	     */
	    public static Dialog builderSimpleDialog(Activity context,
				String tipSting, String str,
				DialogInterface.OnClickListener lis, String...
				nums) {
			final MyDialog dialog = new MyDialog(context);
			dialog.setTitle(str);
			dialog.setTip(tipSting);
			// The cases fall through on purpose, so three labels set all three buttons, two set no
			// and yes, one sets only yes, and more than three set none.
			switch (nums.length) {
			case 3:
				if (nums[2] !=null) {
					dialog.zhong.setText(nums[2]);
				}
			case 2:
				if (nums[1] !=null) {
					dialog.setNoText(nums[1]);
				}
			case 1:
				if (nums[0] !=null) {
					dialog.setYesText(nums[0]);
				}
			}
			View.OnClickListener listener=new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Buttons are told apart by view id, so one listener serves both of them, and
					// the caller's callback always runs before dismiss().
					switch (v.getId()) {
					case R.id.tv_remove_cancel:
						if (lis!=null) {
							lis.onClick(dialog, BUTTON_NEGATIVE);
						}
						dialog.dismiss();
						break;
					case R.id.tv_remove_yes:
						if (lis!=null) {
							lis.onClick(dialog, BUTTON_POSITIVE);
						}
						dialog.dismiss();
						break;
					default:
						break;
					}
					
				}
			}; 
			// The same listener goes in as ok and cancel, so it is never null and the no button
			// always stays visible.
			dialog.setOnclick(listener, listener);
			return dialog;
		}

	    /**
		 * @param messageID 提示信息
		 */
		public static Dialog builderSimpleDialog(Activity context,
				int messageID,int titleID, DialogInterface.OnClickListener listener,
				int... btnTextIDs) {
			// String resource ids are turned into strings and passed to the String builder, so
			// button order and fallthrough rules are the same.
			return builderSimpleDialog(context, DialogUtil.resId2String(context, messageID), 
					DialogUtil.resId2String(context, titleID), listener, DialogUtil.resIds2Strings(context, btnTextIDs));
		}
	
	   
	    public MyDialog(Context context) {
	        super(context);
	        LayoutInflater inflater = LayoutInflater.from(context);
	        // requestWindowFeature must come before setContentView, or Android throws.
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        // The transparent window background lets the inflated layout set the dialog's visible
	        // shape.
	        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	        View view = inflater.inflate(R.layout.dialog_open_notify, null);
	        textView = (TextView) view.findViewById(R.id.title);
	        this.setContentView(view);
	        no = (TextView) view.findViewById(R.id.tv_remove_cancel);
	        yes = (TextView) view.findViewById(R.id.tv_remove_yes);
	        zhong = (TextView) view.findViewById(R.id.tv_other_but);
	        tip = (TextView) view.findViewById(R.id.tv_tip);
	        contentLl = (LinearLayout) view.findViewById(R.id.ll_content);
	    }

	    public void setOnclick(View.OnClickListener ok,
	                           View.OnClickListener cancel) {
	        // A null cancel listener hides the no button instead of leaving it without an action.
	        if (cancel == null) {
	            no.setVisibility(View.GONE);
	        } else {
	            no.setOnClickListener(cancel);
	        }
	        yes.setOnClickListener(ok);
	    }
	    
	    public void setOnclikZhong(String text , View.OnClickListener ok) {
	    	// Without a listener the zhong button keeps its old text and has no click action.
	    	if (ok!=null) {
	    		zhong.setText(text);
	    		zhong.setOnClickListener(ok);
	    	}
	    }
	    
	    public void setYesOnclick(View.OnClickListener yes_Listener) {
	    	
	    	yes.setOnClickListener(yes_Listener);
	    	// Replaces any earlier no listener with one that only dismisses, so callers that use
	    	// this method get no negative callback.
	    	no.setOnClickListener(new View.OnClickListener() {
	    		
	    		@Override
	    		public void onClick(View arg0) {
	    			MyDialog.this.dismiss();
	    		}
	    	});
	    }

	    public void setTitle(String title) {
	    		textView.setText(title);
	    }
	    
	    public void setTip(String tipStr) {
	    		tip.setText(tipStr);
	    }
	    
	    public void setTipStyle() {
	    	tip.setGravity(Gravity.LEFT);
	    	// setTextSize(float) takes scaled-pixel units, so 18 follows the user's font scale.
	    	tip.setTextSize(18);
	    	tip.setPadding(Utils.dip2px(20), 0 , 0 , 0);
	    	textView.setVisibility(View.GONE);
	    }

	    public void setNoText(String ttt) {
	        no.setText(ttt);
	    }

	    public void setYesText(String ttt) {
	        yes.setText(ttt);
	    }

		public int getShowNum() {
			return showNum;
		}

		/**
		 * 1只显示中间按钮 2隐藏中间按钮 3显示取消确定和中间按钮
		 * @param showNum
		 */
		public void setShowNum(int showNum) {
			// Values outside 0..3 are ignored. A 0 is stored, but initButtonNuw changes no
			// visibility for it.
			if (showNum<0 || showNum>3) {
				return;
			}
			this.showNum = showNum;
			initButtonNuw();
		}
		
		private void initButtonNuw() {
			switch (showNum) {
			case 1:
				yes.setVisibility(View.GONE);
				no.setVisibility(View.GONE);
				zhong.setVisibility(View.VISIBLE);
				break;
			case 2:
				// Case 2 only hides zhong and leaves yes and no as they were, so going from 1 to 2
				// keeps them hidden.
				zhong.setVisibility(View.GONE);
				break;
			case 3:
				yes.setVisibility(View.VISIBLE);
				no.setVisibility(View.VISIBLE);
				zhong.setVisibility(View.VISIBLE);
				break;
			}
		}

		/**
		 * 向下方的布局添加view
		 */
		public void addContentView(View v) {
			// Views stack in the ll_content LinearLayout in the order they are added.
			contentLl.addView(v);
		}
	    
}
