/*
 * Broadcast receiver whose createIntentFilter subscribes it to the incoming-SMS action. onReceive
 * only logs that a message arrived. getMessagesFromIntent turns the intent's pdus extra into one
 * SmsMessage per PDU, in the order the extra lists them.
 */
package ce.com.cenewbluesdk.uitl;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.telephony.SmsMessage;
import android.util.Log;

public class SMSBroadcastReceiver extends BaseBroadcastReceiver {
	public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";
	private static final String TAG = "SMSBroadcastReceiver";
	private SharedPreferences sharedPreferences;
	private String shareName = "UserPhoneMessageIntercept";
	private boolean messeage_state=true;
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("dev", "来了短信的广播");
	}

	@Override
	public IntentFilter createIntentFilter() {
		return new IntentFilter(SMSBroadcastReceiver.SMS_RECEIVED_ACTION);
	}

	//获取新的短信息
	public final SmsMessage[] getMessagesFromIntent(Intent intent) {
		// The intent must carry a "pdus" extra whose elements are byte arrays. Without it,
		// messages is null and reading its length throws.
		Object[] messages = (Object[]) intent.getSerializableExtra("pdus");
		//生成一个二维数组
		byte[][] pduObjs = new byte[messages.length][];
		//为二维数组的每个元素赋值 是一个短息对象的pdu
		for (int i = 0; i < messages.length; i++) {
			pduObjs[i] = (byte[]) messages[i];
		}
		//复制二维数组
		byte[][] pdus = new byte[pduObjs.length][];
		//创建空的数组
		int pduCount = pdus.length;
		SmsMessage[] msgs = new SmsMessage[pduCount];
		//创建短信息对象
		for (int i = 0; i < pduCount; i++) {
			pdus[i] = pduObjs[i];
			msgs[i] = SmsMessage.createFromPdu(pdus[i]);
		}
		return msgs;
	}
}
