/*
 * Shows a summary card of one sport record and at once opens ShareDialog over it. onCreate reads
 * the DevMixSport passed under the "sport" extra, fills the text views from it, loads the user's
 * head icon and then shows the dialog. Each dialog callback builds a ComponentName for a fixed
 * package and activity and calls share. share screenshots this activity once, caches the file path
 * and sends the file with ACTION_SEND through a chooser. Dismissing the dialog finishes the
 * activity.
 */
package cn.ralravik.activity.history_gps;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralravik.baseActivity.BaseActivity;
import cn.ralravik.data.sql.entity.DevMixSport;
import cn.ralravik.util.FontUtil;
import cn.ralravik.util.SharedPreferenceUtils;
import cn.ralravik.util.TimeUtil;
import cn.ralravik.util.Utils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ydzncd.sport.R;

import java.io.File;

public class ShareNoGPSActivity extends BaseActivity {
	private ImageView mUsericon;
	DevMixSport sport;
	/**
	 * Path of the screenshot; an empty string means none has been taken yet. Once set, the path is
	 * reused, so every later share sends the same image.
	 */
	private String image ="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_nogps);
		// The intent must carry a DevMixSport under "sport", because initView dereferences it
		// without a check.
		sport = (DevMixSport) getIntent().getSerializableExtra("sport");
		initView();
		initData();

		// The dialog opens only after the views are filled, so a screenshot taken from a dialog
		// callback sees the populated card.
		showShareDialog();
	}

	private void initView(){
		// In the values below, a zero max speed, average speed or average heart rate is shown as
		// "--". Average speed is divided by 100, so a stored 1250 is shown as 12.5.
		mUsericon = (ImageView) findViewById(R.id.usericon);
		FontUtil.setFontSportShare ((TextView)findViewById(R.id.tv_distance));
		((TextView)findViewById(R.id.tv_distance)).setText(TimeUtil.tranStr1(TimeUtil.tranK3(sport.getDistance())));
		((TextView)findViewById(R.id.tv_steps)).setText(sport.getCount()+"");
		((TextView)findViewById(R.id.tv_time)).setText(sport.getTotalTime()+"");
		((TextView)findViewById(R.id.tv_start_time)).setText(TimeUtil.long2String(sport.getStartTime(),"HH:mm"));
		((TextView)findViewById(R.id.tv_end_time)).setText(TimeUtil.long2String(sport.getEndTime(),"HH:mm"));
		((TextView)findViewById(R.id.tv_calorie)).setText(TimeUtil.tranK(sport.getCalorie()));
		((TextView)findViewById(R.id.tv_max_speed)).setText(sport.getMaxSpeed()==0?"--":sport.getMaxSpeed()+"");
		((TextView)findViewById(R.id.tv_avg_speed)).setText(sport.getSpeed()==0?"--":sport.getSpeed()/100f+"");
		((TextView)findViewById(R.id.tv_avg_hr)).setText(sport.getAvgHeart()==0?"--":sport.getAvgHeart()+"");
		((ImageView)findViewById(R.id.iv_sport_type)).setImageResource(0);
	}
	private void initData(){
		String iconPath = SharedPreferenceUtils.getInstance().getHeadIcon();
		// An empty head-icon path skips loading and leaves mUsericon as laid out.
		if(!iconPath.equals(""))
		ImageLoader.getInstance().displayImage(iconPath,mUsericon, Utils.imageLoaderOptions());

	}

	private void share(ComponentName comp) {
		//分享代码
		if(image.equals(""))
			image=ScreenShot.shoot(ShareNoGPSActivity.this);
		// If the screenshot still yields an empty path, nothing is sent.
		if(image.equals(""))
			return;
		// The file goes out as a file Uri in EXTRA_STREAM with a generic image MIME type.
		// setComponent pins the receiving activity, and the chooser wraps that intent.
		Uri uri = Uri.fromFile(new File(image));
		Intent intent = new Intent();
		intent.setComponent(comp);
		intent.setAction(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.setType("image/*");
		startActivity(Intent.createChooser(intent, "分享图片"));
	}

	private void showShareDialog() {
		// The listener is set right after show(). ShareDialog null-checks it, so clicks cannot
		// reach a missing listener.
		ShareDialog dialog = new ShareDialog(this);
		dialog.show();

		dialog.setMyDialogListener(new ShareDialog.ShareDialogListener() {
			@Override
			public void weixin() {
				ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
				share(comp);
			}

			@Override
			public void WeixinFriend() {
				ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
				share(comp);
			}

			@Override
			public void qqFriend() {
				ComponentName comp = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
				share(comp);
			}

			@Override
			public void qqZobe() {
				ComponentName comp = new ComponentName("com.qzone", "com.qzonex.module.operation.ui.QZonePublishMoodActivity");

				share(comp);
			}

			@Override
			public void webo() {
				ComponentName comp = new ComponentName("com.sina.weibo", "com.sina.weibo.composerinde.ComposerDispatchActivity");
				share(comp);
			}
		});

		// Any dismissal, whether by the cancel text or otherwise, finishes this activity, so the
		// share card closes together with the dialog.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				finish();
			}
		});
	}
}
