/*
 * Shows the signed-in user's nickname and avatar from stored preferences and opens the profile,
 * daily-goal, about and unit-setting screens. It also signs the user out through a confirmation
 * dialog. The name and icon are reloaded when the view is created, on resume, from the hosting
 * activity, and when a broadcast with the ICO_CHANGED_RECEIVER action arrives. The receiver is
 * registered when the view is created and unregistered in onDestroy.
 */
package cn.ralravik.activity.new_main_activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralravik.Login.LoginActivity;
import cn.ralravik.UnitSetting.YDUnitSettingActivity;
import cn.ralravik.activity.account.DailyGoalsActivity;
import cn.ralravik.activity.account.PersonalInfoActivity;
import cn.ralravik.baseActivity.ActivityController;
import cn.ralravik.baseActivity.BaseFragment;
import cn.ralravik.util.L;
import cn.ralravik.util.SharedPreferenceUtils;
import cn.ralravik.util.Utils;
import cn.ralravik.view.UnLoginDialog;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ydzncd.sport.R;

public class UserSetFragment extends BaseFragment {
    private TextView mUserNickName;
    private ImageView mUsericon;
    /**
     * 修改头像的广播标记
     */
    public static final String ICO_CHANGED = "ICO_CHANGED";
    /**
     * Action string the receiver listens for. ICO_CHANGED is the extra key read from that
     * broadcast.
     */
    public static final String ICO_CHANGED_RECEIVER = "CN.RALRAVIK.ACTIVITY.ACCOUNT.ACCOUNTACTIVITY";

    private IcoChangedReceiver icoChangedReceiver;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user, container, false);
        // findView must come before upuserNameAndIcon, which writes into the two views it binds.
        findView(view);
        regRec();
        upuserNameAndIcon();

        return view;
    }

    private void findView(View view) {
        view.findViewById(R.id.edit_image).setOnClickListener(this);
        view.findViewById(R.id.rv_daytaget).setOnClickListener(this);
        view.findViewById(R.id.rv_about).setOnClickListener(this);
        view.findViewById(R.id.login_out_tv).setOnClickListener(this);
        view.findViewById(R.id.rv_unitsetting).setOnClickListener(this);
        mUsericon = (ImageView) view.findViewById(R.id.usericon);
        mUserNickName = (TextView) view.findViewById(R.id.tv_usernickname);
    }

    @Override
    public void onSingleClick(View view) {
        switch (view.getId()) {
            case R.id.edit_image:
                // Each row opens its screen with a new Intent; only the sign-out row goes through
                // a dialog.
                startActivity(new Intent(getActivity(), PersonalInfoActivity.class));
                break;
            case R.id.rv_daytaget:
                startActivity(new Intent(getActivity(), DailyGoalsActivity.class));
                break;
            case R.id.rv_about:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.login_out_tv:
                unLogin();
                break;
            case R.id.rv_unitsetting:
                startActivity(new Intent(getActivity(), YDUnitSettingActivity.class));
                break;
        }
    }

    private void regRec() {
        // Registers at most once per fragment instance: a later onCreateView finds the receiver
        // already set and skips registration.
        if (icoChangedReceiver == null) {
            icoChangedReceiver = new IcoChangedReceiver();
            IntentFilter filter2 = new IntentFilter();
            filter2.addAction(ICO_CHANGED_RECEIVER);
            getActivity().registerReceiver(icoChangedReceiver, filter2);
        }
    }

    private void unregRec() {
        if (icoChangedReceiver != null)
            getActivity().unregisterReceiver(icoChangedReceiver);
    }

    public class IcoChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bunExtras = intent.getExtras();                     //获取传递过来的附加数据
            // With no extras or no ICO_CHANGED entry, the code reads as 0 and the view refreshes.
            // Any non-zero value leaves the view as it is.
            int bunRequestCode = bunExtras == null ? 0 : bunExtras.getInt(ICO_CHANGED);  //获取请求码
            if (bunRequestCode == 0)
                upuserNameAndIcon();

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        L.e("liu", "1111111111111111111");
        // Reloads the name and icon each time the fragment resumes, in addition to the hosting
        // activity's own call.
        upuserNameAndIcon();
    }

    @Override
    public void onDestroy() {
        unregRec();
        super.onDestroy();
    }

    /**
     * 获取用户名字与头像
     */
    public void upuserNameAndIcon() {
        String headIcon = SharedPreferenceUtils.getInstance().getHeadIcon();
        // If headIcon is empty, the image view keeps what it showed before. The nickname below
        // follows the same rule.
        if (!headIcon.equals("")) {
            ImageLoader.getInstance().displayImage(headIcon, mUsericon, Utils.imageLoaderOptions());
        }
        if (!SharedPreferenceUtils.getInstance().getNickName().equals("")) {
            mUserNickName.setText(SharedPreferenceUtils.getInstance().getNickName());
        }
    }

    private void unLogin() {
        // Confirm clears the login and goes to the login screen before the dialog is dismissed;
        // cancel only dismisses it.
        final UnLoginDialog unLoginDialog = new UnLoginDialog(getActivity());
        unLoginDialog.setOnCompleteclickListener(new UnLoginDialog.SetOnCompleteClickListener() {
            @Override
            public void onCompleteClickListener(View v) {
                toLoginActivity();
                unLoginDialog.dismiss();
            }
        });
        unLoginDialog.setOnCancelClickListener(new UnLoginDialog.SetOnCancelClickListener() {
            @Override
            public void onCancelClickListener(View v) {
                unLoginDialog.dismiss();
            }
        });
        unLoginDialog.show();
    }

    private void toLoginActivity() {
        //清除用户信息，回到登录界面
        int lauchShow = SharedPreferenceUtils.getInstance().getLauchShow();
        SharedPreferenceUtils.getInstance().unLogin();
        if (lauchShow == 1) {
            SharedPreferenceUtils.getInstance().setLauchShow(1);
        }
        // Every tracked activity is finished before the login screen is started from this
        // fragment's activity.
        ActivityController.finishAll();
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }
}
