/*
 * Relays phone call events to a connected Bluetooth device through the SDK proxy. onReceive first
 * checks a stored push setting. For a ringing call it resolves the caller's contact name and then
 * either sends a message notice at once or, when the link is down, parks a notice on the proxy and
 * asks it to reconnect. The incomingFlag field carries state across broadcasts so that answering
 * and hanging up produce call codes only for calls that came in. Three helpers map a number to a
 * contact name, each reading the contacts provider in a different way.
 */
package cn.ralravik.activity.device.notification;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.Log;

import ce.com.cenewbluesdk.entity.k6.K6_MessageNoticeStruct;
import ce.com.cenewbluesdk.proxy.BleFactory;
import ce.com.cenewbluesdk.uitl.BaseBroadcastReceiver;
import ce.com.cenewbluesdk.uitl.Lg;
import cn.ralravik.util.TimeUtil;

import cn.ralravik.util.UriSharedPreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class PhoneStatReceiver extends BaseBroadcastReceiver {
    /**
     * Set on ringing and cleared on an outgoing call or idle; because it must survive between
     * broadcasts, correct codes depend on the same receiver instance getting every call broadcast.
     */
    private boolean incomingFlag = false;

    @Override
    public IntentFilter createIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PHONE_STATE");
        intentFilter.addAction("android.intent.action.NEW_OUTGOING_CALL");

        return intentFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A stored setting of 0 means call events are not pushed, but the proxy is still asked to
        // reconnect with any pending notice before returning.
        if (0 == UriSharedPreferenceUtils.getAppDevicePushPhone()) {
            Log.e("qob", "电话通知开关开闭，不推送");
            BleFactory.getInstance().getK6Proxy().reConnectWithNtf();
            return;
        }

        String action = intent.getAction();
        Log.e("phone", "PhoneStatReceiver onReceive: action = " + action);
        if ("android.intent.action.NEW_OUTGOING_CALL".equals(action)) {
            Log.e("电话.去电", intent.getStringExtra("android.intent.extra.PHONE_NUMBER"));
            // Clearing the flag here keeps the OFFHOOK of a dialed call from sending call code 1.
            incomingFlag = false;
        } else if ("android.intent.action.PHONE_STATE".equals(action)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The state is taken from TelephonyManager rather than from the intent extras.
            int callState = tm.getCallState();
            Log.e("phone", "tm.getCallState() = " + callState);
            switch (callState) {
                case TelephonyManager.CALL_STATE_RINGING:
                    Log.e("phone", "CALL_STATE_RINGING    来电");
                    String incoming_number = intent.getStringExtra("incoming_number");
                    // The flag is set before the number check, so a ringing call with a blank
                    // number still sends codes 1 and 2 later even though no notice is sent now.
                    incomingFlag = true;
                    // 拨入的电话号码
                    if (incoming_number != null && !incoming_number.trim().equals("")) {
                        // Returns the number itself when no name is found or contacts permission
                        // is missing, so the notice always carries some text.
                        String tPhoneName = readContactWithPhoneLookup(incoming_number, context);
                        Log.e("phone", "联系人: " + tPhoneName + "|电话号码:" + incoming_number + "开始发送消息");

                        if (BleFactory.getInstance().getK6Proxy().isConnectOK()) {
                            BleFactory.getInstance().getK6Proxy().getSendHelper().sendMessage_notice(TimeUtil.now(), tPhoneName, "", (byte) 0x01);
                        } else {
                            Lg.e("liu", "监听电话消息 蓝牙没有连接  不发送");
                            // While disconnected, the notice is stored in the proxy's newMsgNtf
                            // field and a reconnect is requested; the IDLE branch below clears
                            // that field when the call ends.
                            K6_MessageNoticeStruct newMsgNtf = new K6_MessageNoticeStruct(TimeUtil.now(), (byte) 1);
                            newMsgNtf.setSendContext(tPhoneName, (byte) 2, "");
                            BleFactory.getInstance().getK6Proxy().newMsgNtf = newMsgNtf;
                            BleFactory.getInstance().getK6Proxy().reConnectWithNtf();
                        }
                        Log.e("phone", "发送了来电信息");
                    } else {
                        Log.e("phone", "incoming_number is  null      或者是空串 返回了 不会发送");
                        return;
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Log.e("phone", "PhoneStatReceiver onReceive: CALL_STATE_OFFHOOK  ");
                    // Only calls that rang, not dialed ones, send code 1 when the line goes off
                    // hook.
                    if (incomingFlag) {
                        Log.e("phone", "CALL_STATE_OFFHOOK");
                        BleFactory.getInstance().getK6Proxy().getSendHelper().sendCall(1);
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    Log.e("phone", "PhoneStatReceiver onReceive: CALL_STATE_IDLE  ");
                    if (incomingFlag) {
                        // Code 2 is sent only for an incoming call, then the flag is reset and any
                        // notice parked by the ringing branch is dropped.
                        BleFactory.getInstance().getK6Proxy().getSendHelper().sendCall(2);
                    }
                    incomingFlag = false;
                    BleFactory.getInstance().getK6Proxy().newMsgNtf = null;
                    break;
                default:
                    Log.e("phone", "onReceive: " + callState);
                    break;
            }

        }
    }

    /**
     * Walks every raw contact, querying the data table once per contact id to collect its phone
     * and name into a map (a later row of the same type overwrites an earlier one), then returns
     * the name of the first contact whose phone, with spaces removed, equals the number exactly.
     * Returns "" when nothing matches or the first query gives no cursor. For example "555 0100"
     * matches "5550100", but "555-0100" does not.
     */
    private String readContact(String incoming_number, Context context) {
        // uri内容提供者 提供可以读取和写入联系人的数据
        //raw_contacts 表结构主要是管理所有Contacts表中相同的_id值  属于contacts
        //data 表  存放所有人的数据，比如电子邮箱，电话，头像等等，可以根据Contacts的id值查询
        Uri raw_contacts_uri = Uri
                .parse("content://com.android.contacts/raw_contacts");// 访问raw_contacts的uri
        Uri data_uri = Uri.parse("content://com.android.contacts/data");// 访问data的uri

        // 存放所有联系人的集合
        ArrayList<HashMap<String, String>> allContacts = new ArrayList<HashMap<String, String>>();
        // 查询raw_contacts 表
        Cursor cursor = context.getContentResolver().query(raw_contacts_uri,
                new String[]{"contact_id"}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                //每循环一次就是一个联系人
                String id = cursor.getString(0);
                // 查询data表
                Cursor data_cursor = context.getContentResolver().query(data_uri,
                        new String[]{"data1", "mimetype"},
                        "contact_id=?", new String[]{id}, null);
                if (data_cursor != null) {
                    //一个联系人的数据
                    HashMap<String, String> oneContacts = new HashMap<String, String>();
                    while (data_cursor.moveToNext()) {
                        //读取每一行的数据
                        String content = data_cursor.getString(0);
                        String mimeType = data_cursor.getString(1);
                        // Only the phone and structured-name mimetypes are kept; every other data
                        // row of the contact is ignored.
                        if ("vnd.android.cursor.item/phone_v2".equals(mimeType)) {
                            oneContacts.put("phone", content);  //读取电话表数据
                        } else if ("vnd.android.cursor.item/name".equals(mimeType)) {
                            oneContacts.put("name", content);  //读取姓名表数据
                        }
                    }
                    allContacts.add(oneContacts);// 将每一个联系人的信息存放到集合中
                    data_cursor.close();
                }
            }
            cursor.close();
        }
        for (int i = 0; i < allContacts.size(); i++) {
            for (int j = 0; j < allContacts.get(i).size(); j++) {
                String phone_number = allContacts.get(i).get("phone");
                String phone_name = allContacts.get(i).get("name");
                Log.e("phone_number", "- phone -" + phone_number);
                Log.e("phone_name", "- name -" + phone_name);
                if (phone_name != null && phone_number != null && incoming_number != null
                        && phone_number.replace(" ", "").equals(incoming_number)) {
                    return phone_name;
                }
            }
        }
        return "";
    }

    /**
     * Same scan as readContact but reads each raw contact's data through its own data sub-URI and
     * keeps the last phone and name rows seen. Returns the name of the first raw contact whose
     * phone matches after cleanup, else "". Both cursors are closed on either exit.
     */
    private String readContactNew(String byteNumber, Context context) {
        ContentResolver resolver = context.getContentResolver();
        //1. 获取raw_contacts表的id
        Cursor rawContactsCursor = resolver.query(Uri.parse("content://com.android.contacts/raw_contacts"), null, null, null, null);
        while (rawContactsCursor.moveToNext()) {
            int columnIndex = rawContactsCursor.getColumnIndex(ContactsContract.RawContacts._ID);
            int contactId = rawContactsCursor.getInt(columnIndex);
            Cursor dataCursor = resolver.query(Uri.parse("content://com.android.contacts/raw_contacts/" + contactId + "/data"), null, null, null, null);
            String data = "";
            String phone = "";
            while (dataCursor.moveToNext()) {
                String type = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.RawContacts.Data.MIMETYPE));
                //请注意mimetype类型的字符串写法
                if (type.equals("vnd.android.cursor.item/phone_v2")) {
                    phone = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.RawContacts.Data.DATA1));
                } else if (type.equals("vnd.android.cursor.item/name")) {
                    data = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.RawContacts.Data.DATA1));
                }
            }
            dataCursor.close();
            // Hyphens and spaces are removed before comparing, so "555-01 00" becomes "5550100"
            // and matches "5550100".
            phone = phone.replace("-", "").replace(" ", "").trim();
            if (phone.equals(byteNumber)) {
                rawContactsCursor.close();
                return data;
            }
        }
        rawContactsCursor.close();
        return "";
    }

    /**
     * Resolves a caller name through the PhoneLookup filter URI, which lets the provider do the
     * number matching. Without READ_CONTACTS the number is returned unchanged.
     */
    private String readContactWithPhoneLookup(String byteNumber, Context context) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return byteNumber;
        }

        Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(byteNumber));
        String[] projection = new String[]{ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME};
        Cursor cursor = context.getContentResolver().query(contactUri, projection, null, null, null);
        long tPhoneID = 0;
        String tPhoneName = "";
        // When several contacts match, the values from the last row read are the ones kept.
        while (cursor != null && cursor.moveToNext()) {
            try {
                tPhoneID = cursor.getLong(0);
                tPhoneName = cursor.getString(1);
            } catch (Exception e) {
                Log.e("qob", "cursor.getString Exception " + e);
            }
        }

        // A non-empty display name is the common result and ends the lookup here.
        if (null != tPhoneName && 0 < tPhoneName.length()) {
            if (null != cursor) {
                cursor.close();
            }
            return tPhoneName;
        }

        // An id still at 0 means no row was read or the read failed, so the number is used as the
        // name.
        if (0 == tPhoneID) {
            if (null != cursor) {
                cursor.close();
            }
            return byteNumber;
        }

        Log.e("qob", "tPhoneId " + tPhoneID + " tPhoneName " + tPhoneName);

        Uri contact = ContactsContract.Data.CONTENT_URI;//获取该联系人的具体信息
        // Reached only when a contact id was found but its display name was empty; every data row
        // of that contact is read to look for a structured name.
        Cursor data_cursor = context.getContentResolver().query(contact, null, ContactsContract.Data.CONTACT_ID + "=?", new String[]{String.valueOf(tPhoneID)}, null);
        String aa = "";
        String bb = "";
        String type = "";
        while (data_cursor.moveToNext()) {
            type = data_cursor.getString((data_cursor.getColumnIndex(ContactsContract.RawContacts.Data.MIMETYPE)));
            // As in the other helpers, a later row of the same mimetype overwrites an earlier one,
            // so aa ends up with the last name row.
            if (type.equals("vnd.android.cursor.item/phone_v2")) {
                bb = data_cursor.getString(data_cursor.getColumnIndex(ContactsContract.RawContacts.Data.DATA1));
            } else if (type.equals("vnd.android.cursor.item/name")) {
                aa = data_cursor.getString(data_cursor.getColumnIndex(ContactsContract.RawContacts.Data.DATA1));
            }
            Log.e("qob", "type: " + type + " aa " + aa + " bb " + bb);

        }

        if (null != cursor) {
            cursor.close();
        }
        if (null != data_cursor) {
            data_cursor.close();
        }

        // Falls back to the number when the contact has no name row either.
        if (null != aa && 0 < aa.length()) {
            return aa;
        }

        return byteNumber;
    }
}
