/*
 * On any broadcast, shows a non-cancelable warning dialog on the current activity, unless that
 * activity is the login screen. Confirming finishes every registered activity, clears the login
 * state and opens LoginActivity in a new task.
 */
package cn.ralravik.baseActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import cn.ralravik.Login.LoginActivity;
import cn.ralravik.util.L;
import cn.ralravik.util.SharedPreferenceUtils;

import com.ydzncd.sport.R;

public class ForceExitReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A current activity must be set, since ActivityController.getCurrentActivity fails when
        // none is.
        final Activity activity = ActivityController.getCurrentActivity();
        if (activity instanceof LoginActivity) {
            return;
        }
        L.d("activity", activity + "");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Warning").setMessage(R.string.forceExit).setCancelable(false)
                .setPositiveButton(R.string.complete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //清除用户信息等等
                        ActivityController.finishAll();
                        SharedPreferenceUtils.getInstance().unLogin();
                        //跳到登录界面
                        Intent intent = new Intent(activity, LoginActivity.class);
                        // The dialog's activity is still used as the context for this launch, even
                        // though finishAll has already asked it to finish.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
