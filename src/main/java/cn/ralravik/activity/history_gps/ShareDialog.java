/*
 * Shows a full-screen dialog for choosing where to share. onCreate inflates the share_dialog
 * layout with a pull-in animation, finds the six clickable views and sends every click to onClick.
 * onClick maps each target row to one ShareDialogListener callback and maps the cancel text to
 * dismiss(). Callbacks fire only once a listener has been set through setMyDialogListener.
 */
package cn.ralravik.activity.history_gps;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ydzncd.sport.R;

public class ShareDialog extends Dialog implements
		android.view.View.OnClickListener {
	View localView;
	private LinearLayout llWeixin, llFriends, llQQFriend, llQQZone, llwebo;
	private TextView tvCancel;
	Context context;
	/**
	 * Optional. Every callback in onClick is skipped while this is null, so clicks made before
	 * setMyDialogListener do nothing.
	 */
	private ShareDialogListener listener;

	public ShareDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features can only be requested before content is added, so this must stay ahead
		// of setContentView below.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The window background is transparent, so only the inflated layout's own drawing is
		// visible.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		localView = View.inflate(context, R.layout.share_dialog, null);
		Animation pullInAnim = AnimationUtils.loadAnimation(context, R.anim.pull_in);
		localView.setAnimation(pullInAnim);
		setContentView(localView);
		// Stretches the dialog window to the full screen in both directions.
		getWindow().setLayout(
				(android.view.ViewGroup.LayoutParams.MATCH_PARENT),
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		// initView must run before initListener, because initListener dereferences the fields that
		// initView fills.
		initView();
		initListener();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	private void initListener() {
		llWeixin.setOnClickListener(this);
		llFriends.setOnClickListener(this);
		llQQFriend.setOnClickListener(this);
		llQQZone.setOnClickListener(this);
		llwebo.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
	}

	private void initView() {

		llWeixin = (LinearLayout) findViewById(R.id.ll_weixin);
		llFriends = (LinearLayout) findViewById(R.id.ll_friends);
		llQQFriend = (LinearLayout) findViewById(R.id.ll_qq_friend);
		llQQZone = (LinearLayout) findViewById(R.id.ll_qq_zone);
        llwebo = (LinearLayout) findViewById(R.id.ll_webo);
		tvCancel = (TextView) findViewById(R.id.tv_cancel);

	}


	/**
	 * 设置 Listener
	 */
	public void setMyDialogListener(ShareDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View paramView) {
		// Rows map to callbacks as follows: ll_friends fires WeixinFriend, while ll_weixin fires
		// weixin.
		switch (paramView.getId()) {
		case R.id.ll_friends:
			// wechat
			if (listener != null) {
				listener.WeixinFriend();
			}

			break;
		case R.id.ll_qq_friend:
			// qq
			if (listener != null) {
				listener.qqFriend();
			}
			break;

		case R.id.ll_qq_zone:
			if (listener != null) {
				listener.qqZobe();
			}
			break;
        case R.id.ll_webo:
            if (listener != null) {
                listener.webo();
            }
            break;

		case R.id.ll_weixin:
			// personal
			if (listener != null) {
				listener.weixin();
			}
			break;
		case R.id.tv_cancel:
			// Cancel only dismisses and makes no listener callback, so an owner can observe it
			// only through a dismiss listener.
			dismiss();
			break;
		default:
			break;

		}
	}

	public interface ShareDialogListener {
		public void weixin();

		public void WeixinFriend();

		public void qqFriend();

		public void qqZobe();

        public void webo();

	}
}
