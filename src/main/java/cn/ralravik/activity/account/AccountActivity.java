/*
 * Personal-center home screen: it binds its rows, shows the stored head icon and nickname, and
 * shows the user's best speed, distance and time from the GPS data manager. onCreate runs the
 * setup in a fixed order and registers a broadcast receiver for icon changes. onResume and that
 * receiver both re-read the nickname and icon from SharedPreferenceUtils. The receiver is
 * unregistered in onDestroy.
 */
package cn.ralravik.activity.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralravik.activity.account.update.UpdaterUtils;
import cn.ralravik.baseActivity.BaseActivity;
import cn.ralravik.data.manager.DataManagerFactory;
import cn.ralravik.data.sql.entity.MaxSportData;
import cn.ralravik.util.L;
import cn.ralravik.util.SharedPreferenceUtils;
import cn.ralravik.util.Utils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ydzncd.sport.R;

import java.text.DecimalFormat;

/**
 * 个人中心 首页
 */
public class AccountActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout mRvSport,mRvPlan,mRvMedal,mRvRecord,mRvDaytaget,mRvService,mRvSupport,mRvUpdate;
	private TextView mTvUpdate,mTvMaxSpeedValue,mTvMaxLenghValue,mTvMaxTimeHValue,mTvMaxTimeMinValue;

	private LinearLayout mRvUsernickname;
	private ImageView mUsericon;
	
	private TextView mUserNickName;
	
	/**
	 * Created and registered once by regRec. Its non-null state is what unregRec checks before
	 * unregistering.
	 */
	private IcoChangedReceiver icoChangedReceiver;

	private long[] mHits = new long[7];
	
	/**
	 * Broadcast action the receiver listens for. A sender broadcasts it to make this screen reload
	 * the head icon and nickname.
	 */
	public static final String ICO_CHANGED_RECEIVER = "CN.RALRAVIK.ACTIVITY.ACCOUNT.ACCOUNTACTIVITY";
	/**
	 * Int extra key read by the receiver. A value of 0, or no extra at all, triggers the refresh,
	 * and any other value is ignored.
	 */
	public static final String ICO_CHANGED = "ICO_CHANGED";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		setTitle(getResources().getString(R.string.CE_Personal_center));
		setLeftImageBtnBg(R.drawable.back_white);
		setTitleTextColor(getResources().getColor(R.color.white));
		// initView must come first, because initData and initMaxData write into the views it looks
		// up.
		initView();
		initData();
		initAppUpdate();
		initMaxData();	
		
		regRec();
	}
	
	private void regRec(){
		// The null check keeps a repeated call from registering a second receiver instance.
		if(icoChangedReceiver==null){
			icoChangedReceiver=new IcoChangedReceiver();
			IntentFilter intentFilter=new IntentFilter();
			intentFilter.addAction(ICO_CHANGED_RECEIVER);
			registerReceiver(icoChangedReceiver, intentFilter);
		}
	}
	
	private void unregRec(){
		// Skipped when regRec never ran, because unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		if(icoChangedReceiver!=null){
			unregisterReceiver(icoChangedReceiver);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregRec();
	}

	private void initMaxData() {
		// The user id is turned into a string key. The record returned is used directly, so it
		// must be non-null for this user.
		MaxSportData maxSportData=DataManagerFactory.getInstance().getGpsDataManager().getMaxSportData(""+(SharedPreferenceUtils.getInstance().getUserId()));
		int maxDistance=maxSportData.getMaxDistance();
		int maxTotalTime=maxSportData.getMaxTotalTime();
		float maxSpeed=maxSportData.getMaxSpeed();
		L.e("- maxDistance -"+maxDistance);
		L.e("- maxTotalTime -"+maxTotalTime);
		L.e("- maxSpeed -"+maxSpeed);
		DecimalFormat decimalFormat=new DecimalFormat("0.0");//构造方法的字符格式这里如果小数不足1位,会以0补足.
		// Divides the stored speed by 100 and shows one decimal, so 1234 is shown as "12.3".
		mTvMaxSpeedValue.setText(""+decimalFormat.format(maxSpeed/100));
		// Splits the total by 60 into a whole part and a remainder, so 45 shows 0 and 45, and 135
		// shows 2 and 15.
		if(maxTotalTime<60){
			mTvMaxTimeHValue.setText("0");
			mTvMaxTimeMinValue.setText(""+maxTotalTime);
		}else if(maxTotalTime>=60){
			int h=maxTotalTime/60;
			mTvMaxTimeHValue.setText(""+h);
			mTvMaxTimeMinValue.setText(""+(maxTotalTime-h*60));
		}
		// Float division by 1000 keeps the fraction, so 2340 is shown as "2.3".
		mTvMaxLenghValue.setText(""+decimalFormat.format(maxDistance/1000.0F));
	}

	@Override
	public void onResume() {
		String headIco = SharedPreferenceUtils.getInstance().getHeadIcon();
		// An empty stored value leaves the view as the layout defines it instead of loading or
		// showing an empty value.
		if(!headIco.equals("")){
			ImageLoader.getInstance().displayImage(headIco,mUsericon,Utils.imageLoaderOptions());
		}
		String nickName=SharedPreferenceUtils.getInstance().getNickName();
		if(!nickName.equals("")){
			mUserNickName.setText(SharedPreferenceUtils.getInstance().getNickName());
		}
		super.onResume();
	}
	
	
	/**
	 * Performs the same icon and nickname loading as onResume, here during onCreate right after
	 * the views are bound.
	 */
	private void initData() {
		String headIco = SharedPreferenceUtils.getInstance().getHeadIcon();
		if(!headIco.equals("")){
			ImageLoader.getInstance().displayImage(headIco,mUsericon,Utils.imageLoaderOptions());
		}
		String nickName = SharedPreferenceUtils.getInstance().getNickName();
		if(!nickName.equals("")){
			mUserNickName.setText(SharedPreferenceUtils.getInstance().getNickName());
		}
	}

	private void initView() {
		mRvUsernickname = (LinearLayout) findViewById(R.id.rv_usernickname);
		mRvUsernickname.setOnClickListener(this);
		
		mTvMaxSpeedValue=(TextView)this.findViewById(R.id.tv_max_speed_value);
		mTvMaxLenghValue=(TextView)this.findViewById(R.id.tv_max_lengh_value);
		mTvMaxTimeHValue=(TextView)this.findViewById(R.id.tv_max_time_h_value);
		mTvMaxTimeMinValue=(TextView)this.findViewById(R.id.tv_max_time_min_value);
		
		mRvSport=(RelativeLayout)this.findViewById(R.id.rv_sport);
		mRvSport.setOnClickListener(this);
		
		mRvPlan=(RelativeLayout)this.findViewById(R.id.rv_plan);
		mRvPlan.setOnClickListener(this);
		
		mRvMedal=(RelativeLayout)this.findViewById(R.id.rv_medal);
		mRvMedal.setOnClickListener(this);
		
		mRvRecord=(RelativeLayout)this.findViewById(R.id.rv_record);
		mRvRecord.setOnClickListener(this);
		
		mRvDaytaget=(RelativeLayout)this.findViewById(R.id.rv_daytaget);
		mRvDaytaget.setOnClickListener(this);
		
		mRvService=(RelativeLayout)this.findViewById(R.id.rv_service);
		mRvService.setOnClickListener(this);
		
		mRvSupport=(RelativeLayout)this.findViewById(R.id.rv_support);
		mRvSupport.setOnClickListener(this);
		
		mTvUpdate=(TextView)this.findViewById(R.id.tv_update);
		// The update row shows the current version string from UpdaterUtils.
		mTvUpdate.setText(UpdaterUtils.getNowVersion(this));
		mRvUpdate=(RelativeLayout)this.findViewById(R.id.rv_update);
		
		mUsericon = (ImageView) findViewById(R.id.usericon);
		
		mUserNickName = (TextView) findViewById(R.id.tv_usernickname);
	}
	
	private void initAppUpdate() {
	}
	
	/**
	 * Inner receiver, so it can call the activity's onResume directly and reload the stored icon
	 * and nickname.
	 */
	public class IcoChangedReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context,
				Intent intent) {
			Bundle bundle=intent.getExtras();
			// A missing bundle counts as 0, and getInt also returns 0 when the key is absent, so
			// both cases refresh.
			int flag=bundle == null ? 0 : bundle.getInt(ICO_CHANGED);
			if(flag==0){
				onResume();
			}
		}
	
}

}
