/*
 * Builds an android.os.Message for each watch command and hands it to the device side. Each
 * command method picks a createMessage overload, which stores the argument under the Bundle key
 * "data" and sets what to either a fixed negative constant or the String.hashCode of a command
 * name. sendMessage then delivers the message, preferring the Messenger from App and falling back
 * to the object returned by getMk6h. The two connection-state getters send nothing and read the
 * state straight from App's device manager.
 */
package cn.ralravik.data.blue;

import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;

import ce.com.cenewbluesdk.entity.k6.K6_ExerciseState;
import ce.com.cenewbluesdk.entity.k6.K6_MessageNoticeStruct;
import ce.com.cenewbluesdk.entity.k6.K6_MixInfoStruct;
import ce.com.cenewbluesdk.entity.k6.K6_MusicInfo;
import ce.com.cenewbluesdk.entity.k6.K6_NoDisturb;
import ce.com.cenewbluesdk.entity.k6.K6_SendAlarmInfoStruct;
import ce.com.cenewbluesdk.entity.k6.K6_SendDevSettingStruct;
import ce.com.cenewbluesdk.entity.k6.K6_SendGoal;
import ce.com.cenewbluesdk.entity.k6.K6_SendUserInfo;
import ce.com.cenewbluesdk.entity.k6.K6_SendWeatherStruct;
import ce.com.cenewbluesdk.entity.k6.K6_Send_Watch_Face_And_Notification_Set;
import ce.com.cenewbluesdk.entity.k6.K6_SittingRemind;
import ce.com.cenewbluesdk.entity.k6.K6_UnitSettingStruct;

import cn.ralravik.App;

import java.io.Serializable;
import java.util.ArrayList;

public class K6BlueTools {
    /**
     * Fixed ids for connection control, while the other commands take their id from
     * String.hashCode, so a receiver has to handle both kinds of value.
     */
    public static final int CONNECT_DEV = -100001;
    public static final int DISCONNECT_DEV = -100002;
    public static final int SET_BLUE_ADDRESS = -100003;

    public final static int initDeviceSession = -10000;
    public static final int CLEAR_BLUE_ADDRESS = -100007;

    public static void connectDev(String devMac) {
        Message msg = createMessage(CONNECT_DEV, devMac);
        sendMessage(msg);
    }

    public static void disConnectDev() {
        // The 0 autoboxes to Integer and so selects the Serializable overload; the command is told
        // apart by what alone, and the payload only fills the Bundle.
        Message msg = createMessage(DISCONNECT_DEV, 0);
        sendMessage(msg);
    }

    public static void setBlueAddress(String mac) {
        Message msg = createMessage(SET_BLUE_ADDRESS, mac);
        sendMessage(msg);
    }
    public static void clearBlueAddress(){
        Message msg = createMessage(CLEAR_BLUE_ADDRESS, 0);
        sendMessage(msg);
    }


    public static boolean isConnectOk() {
        // Only state 1 counts as connected; every other value returns false.
        return App.getInstance().getK6DevManager().getDevConnState() == 1;
    }

    public static int getCurrConnectState() {
        return App.getInstance().getK6DevManager().getDevConnState();
    }


    public static void queryCurrConnectState() {
        // The id is the String.hashCode of the literal, which the language defines the same way on
        // every run and device, so sender and receiver agree as long as both hash the identical
        // text; changing one character changes the id.
        Message msg = createMessage("REQUEST_CONNECT_STATE_YD618".hashCode(), 0);
        sendMessage(msg);
    }

    public static void sendTime() {
        Message msg = createMessage("SEND_TIME_k6".hashCode(), 0);
        sendMessage(msg);
    }

    public static void sendUserInfo(K6_SendUserInfo data) {
        Message msg = createMessage("SEND_USER_INFO_k6".hashCode(), data);
        sendMessage(msg);
    }

    public static void sendSetting(K6_SittingRemind data) {
        Message msg = createMessage("SEND_SITTING_REMIND_k6".hashCode(), data);
        sendMessage(msg);
    }

    public static void sendAlarmInfo(ArrayList<K6_SendAlarmInfoStruct> data) {
        // ArrayList is Serializable, so the whole list goes into the Bundle through
        // putSerializable; the element type is not checked at run time.
        Message msg = createMessage("SEND_ALARM_k6".hashCode(), data);
        sendMessage(msg);
    }

    public static void sendMessage_notice(K6_MessageNoticeStruct data) {
        Message msg = createMessage("SEND_MESSAGE_NOTICE_k6".hashCode(), data);
        sendMessage(msg);
    }

    public static void sendWeatherInfo(K6_SendWeatherStruct data) {
        Message msg = createMessage("SEND_WEATHER_STRUCT_k6".hashCode(), data);
        sendMessage(msg);
    }

    public static void sendGoal(K6_SendGoal data) {
        Message msg = createMessage("SEND_DEV_GOAL_k6".hashCode(), data);
        sendMessage(msg);
    }

    public static void setEnableGsDataTrans(boolean data) {
        // The boolean autoboxes to Boolean so the Serializable overload applies.
        Message msg = createMessage("SEND_SET_DATA_SWITCH_k6".hashCode(), data);
        sendMessage(msg);
    }

    public static void sendMixInfo(K6_MixInfoStruct data) {
        Message msg = createMessage("SEND_MIX_INFO_k6".hashCode(), data);
        sendMessage(msg);
    }

    public static void getMixInfo() {
        Message msg = createMessage("SEND_GET_MIX_REQ_k6".hashCode(), 0);
        sendMessage(msg);
    }

    public static void getAlarmListInfoRemind() {
        Message msg = createMessage("GET_AlarmList_INFO".hashCode(), 0);
        sendMessage(msg);
    }

    public static void getDevInfo() {
        Message msg = createMessage("GET_DEV_INFO_k6".hashCode(), 0);
        sendMessage(msg);
    }

    public static void sendWatchFace(K6_Send_Watch_Face_And_Notification_Set data) {
        Message msg = createMessage("SEND_WATCH_FACE_AND_NOTIFICATION_SET_k6".hashCode(), data);
        sendMessage(msg);
    }

    public static void sendPairStart() {
        Message msg = createMessage("SEND_PAIR_START_k6".hashCode(), 0);
        sendMessage(msg);
    }

    public static void sendNoDisturb(ArrayList<K6_NoDisturb> lists, int data) {
        // This is the only command that uses the three-argument overload: the list travels in the
        // Bundle and the int goes into arg1.
        Message msg = createMessage("SEND_FORGET_DISTURB_k6".hashCode(), lists, data);
        sendMessage(msg);
    }

    public static void sendSportSet(int data) {
        Message msg = createMessage("SEND_SPORT_SET_k6".hashCode(), data);
        sendMessage(msg);
    }

    public static void sendDevSetting(K6_SendDevSettingStruct data) {
        Message msg = createMessage("SEND_DEV_SET_k6".hashCode(), data);
        sendMessage(msg);
    }

    public static void sendDevUnitSetting(K6_UnitSettingStruct data) {
        Message msg = createMessage("SEND_DEV_UNITSET_k6".hashCode(), data);
        sendMessage(msg);
    }

    public static void sendDeviceRestart(){
        Message msg = createMessage("SEND_RESTART_SET_k6".hashCode(), 0);
        sendMessage(msg);
    }

    public static void sendSettingSwimmLane(int data) {
        Message msg = createMessage("SEND_SWIMLANE_SET_k6".hashCode(), data);
        sendMessage(msg);
    }

    public static void sendMusicInfoFromApp(K6_MusicInfo data) {
        Message msg = createMessage("SEND_MUSIC_CONTROLL_SET_k6".hashCode(), data);
        sendMessage(msg);
    }

    public static void sendSettingGPSOn(byte data) {
        // The byte autoboxes to Byte for the Serializable overload.
        Message msg = createMessage("SEND_GPS_SETING_SWITCH_818".hashCode(), data);
        sendMessage(msg);
    }

    public static void startOTA(String data) {
        Message msg = createMessage("SEND_START_OTA_k6".hashCode(), data);
        sendMessage(msg);
    }

    public static void sendExerciseCmd(K6_ExerciseState gs_ExerciseState) {
        Message msg = createMessage("SEND_EXERCISE_CMD_k6".hashCode(), gs_ExerciseState);
        sendMessage(msg);
    }
    public static void getDevExerciseState() {
        Message msg = createMessage("SEND_GET_EXERCISE_STATUS_k6".hashCode(), 0);
        sendMessage(msg);
    }

    public static void sendPhotoSwitch(boolean data) {
        Message msg = createMessage("SEND_SET_PHOTO_SWITCH_k6".hashCode(), data);
        sendMessage(msg);
    }














    /**
     * Message.obtain takes a message from the global pool, and a fresh Bundle is made on every
     * call so two messages never share payload; every overload uses the same key "data", which the
     * receiver reads back.
     */
    protected static Message createMessage(int messageId, Serializable content) {
        Message msg = Message.obtain();
        msg.what = messageId;
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", content);
        msg.setData(bundle);
        return msg;
    }

    /**
     * Same as the overload above, plus arg1 for a second value; the other overloads leave arg1 at
     * the pool default.
     */
    protected static Message createMessage(int messageId, Serializable content, int arg1) {
        Message msg = Message.obtain();
        msg.what = messageId;
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", content);
        msg.setData(bundle);
        msg.arg1 = arg1;
        return msg;
    }

    /**
     * Java picks this overload at compile time for arguments whose static type is Parcelable and
     * not Serializable.
     */
    protected static Message createMessage(int messageId, Parcelable content) {
        Message msg = Message.obtain();
        msg.what = messageId;
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", content);
        msg.setData(bundle);
        return msg;
    }


    /**
     * Delivery is tried in order: the App Messenger first, and a RemoteException from it is only
     * logged before execution falls through to the fallback below. If both are null, the message
     * is dropped without notice.
     */
    private static void sendMessage(Message message) {
        if (App.getInstance().getDevMessenger() != null) {
            try {
                App.getInstance().getDevMessenger().send(message);
                return;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // The fallback copies only what and sets arg1 to 0. The Bundle and any arg1 from the
        // three-argument overload are not carried over, so on this path the receiver gets the
        // command id without its payload.
        if (App.getInstance().getMk6h() != null) {
            Message toSend = new Message();
            toSend.what = message.what;
            toSend.arg1 = 0;
            App.getInstance().getMk6h().send(toSend);
        }
    }

}
