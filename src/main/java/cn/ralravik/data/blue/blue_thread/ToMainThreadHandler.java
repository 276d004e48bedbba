/*
 * Receives command messages on the Looper of the thread it was built on and turns each one into a
 * call on the K6 device proxy taken from BleFactory, answering through the BlueToothService it was
 * given. handleMessage picks a branch by msg.what. A few fixed negative codes handle binding,
 * connecting, disconnecting and setting the address; the rest are matched against string hash
 * codes. Payloads are read from the message Bundle under the key "data" through getData. Most
 * device commands first require isConnectOK, and a wrong payload type or a down link sends back a
 * failure message that carries the same what.
 */
package cn.ralravik.data.blue.blue_thread;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import ce.com.cenewbluesdk.entity.k6.K6_ExerciseState;
import ce.com.cenewbluesdk.entity.k6.K6_MessageNoticeStruct;
import ce.com.cenewbluesdk.entity.k6.K6_MixInfoStruct;
import ce.com.cenewbluesdk.entity.k6.K6_MusicInfo;
import ce.com.cenewbluesdk.entity.k6.K6_PairStruct;
import ce.com.cenewbluesdk.entity.k6.K6_SendDevSettingStruct;
import ce.com.cenewbluesdk.entity.k6.K6_SendGoal;
import ce.com.cenewbluesdk.entity.k6.K6_SendUserInfo;
import ce.com.cenewbluesdk.entity.k6.K6_SendWeatherStruct;
import ce.com.cenewbluesdk.entity.k6.K6_Send_Watch_Face_And_Notification_Set;
import ce.com.cenewbluesdk.entity.k6.K6_SittingRemind;
import ce.com.cenewbluesdk.entity.k6.K6_UnitSettingStruct;
import ce.com.cenewbluesdk.proxy.BleFactory;
import ce.com.cenewbluesdk.proxy.CEDevK6Proxy;

import cn.ralravik.util.L;

import java.util.ArrayList;

/**
 * The implicit super() is Handler's no-argument constructor, which binds to the Looper of the
 * creating thread, so every proxy call below runs on that thread.
 */
public class ToMainThreadHandler extends Handler {


    /**
     * Set once in the constructor; used to store the reply Messenger on bind and to send failure
     * replies back.
     */
    private BlueToothService service;

    public ToMainThreadHandler(BlueToothService service) {
        this.service = service;
    }

    /**
     * Sets the Bundle's class loader to this class's loader before reading, so Parcelable payloads
     * such as the K6 structs can be unmarshalled after crossing a Messenger. Returns whatever is
     * stored under "data", which is null when the sender put nothing there.
     */
    public Object getData(Message msg) {
        msg.getData().setClassLoader(getClass().getClassLoader());
        return msg.getData().get("data");
    }


    // Most commands are identified by the hashCode of their command name string.
    @Override
    public void handleMessage(Message msg) {
        Log.i("DEV_RecData_TO..1:","");
        // -10000 is the bind handshake: the sender's replyTo Messenger is handed to the service as
        // its return channel, and if a device is already connected a device info request goes out
        // at once.
        if (msg.what == -10000) {
            L.e("dev","接到绑定服务的命令");
            service.setMessenger(msg.replyTo);
            if (BleFactory.getInstance().getK6Proxy().isConnectOK())
                BleFactory.getInstance().getK6Proxy().getSendHelper().getDevInfo();
        } else if (msg.what == -100001) {
            Object dev = getData(msg);
            if (dev instanceof String) {
                BleFactory.getInstance().getK6Proxy().connectDev((String) dev);
            }
        } else if (msg.what == -100002) {
            // Both -100002 and -100007 lead to the same disconnect call.
            BleFactory.getInstance().getK6Proxy().disConnect();
        } else if (msg.what == -100003) {
            // Sets the Bluetooth address only when the payload is a String; any other type is
            // dropped with no failure reply.
            Log.i("DEV_BLU_ToMain0",",,,");
            Object blueAddr = getData(msg);
            Log.i("DEV_BLU_ToMain1",blueAddr.toString());
            if (blueAddr instanceof String) {
                Log.i("DEV_BLU_ToMain2",blueAddr.toString());
                BleFactory.getInstance().getK6Proxy().setBlueAddress(String.valueOf(blueAddr));
            }
        } else if (msg.what == -100007) {
            BleFactory.getInstance().getK6Proxy().disConnect();
        } else if (msg.what == "REQUEST_CONNECT_STATE_YD618".hashCode()) {
            // No connection check and no failure reply here; the proxy is asked to report its
            // connection state whatever it is.
            BleFactory.getInstance().getK6Proxy().updateBleConnectState();
        } else if (msg.what == "SEND_TIME_k6".hashCode()) {
            BleFactory.getInstance().getK6Proxy().getSendHelper().sendTime();
        } else if (msg.what == "SEND_USER_INFO_k6".hashCode()) {
            // Pattern used by the typed send branches: the payload must be the expected struct and
            // the link must be up, or else createSendFailMessage echoes the command back. For
            // example, a K6_SendGoal sent under this code gets a failure reply even while
            // connected.
            Object obj = getData(msg);
            if ((obj instanceof K6_SendUserInfo) && BleFactory.getInstance().getK6Proxy().isConnectOK()) {
                BleFactory.getInstance().getK6Proxy().getSendHelper().sendUserInfo((K6_SendUserInfo) obj);
            } else {
                service.sendMsgToMain(createSendFailMessage(msg));
            }
        } else if (msg.what == "SEND_DEV_SET_k6".hashCode()) {
            Object obj = getData(msg);
            if ((obj instanceof K6_SendDevSettingStruct) && BleFactory.getInstance().getK6Proxy().isConnectOK()) {
                BleFactory.getInstance().getK6Proxy().getSendHelper().sendSetting((K6_SendDevSettingStruct) obj);
            } else {
                service.sendMsgToMain(createSendFailMessage(msg));
            }
        } else if (msg.what == "SEND_DEV_UNITSET_k6".hashCode()) {
            Object obj = getData(msg);
            if ((obj instanceof K6_UnitSettingStruct) && BleFactory.getInstance().getK6Proxy().isConnectOK()) {
                BleFactory.getInstance().getK6Proxy().getSendHelper().sendUnitSetting((K6_UnitSettingStruct) obj);
            } else {
                service.sendMsgToMain(createSendFailMessage(msg));
            }
        } else if (msg.what == "SEND_ALARM_k6".hashCode()) {
            // The payload is cast without a type check and tested only for null, so an empty list
            // is still forwarded to sendAlarmInfo.
            ArrayList alarms = (ArrayList) getData(msg);
            if (alarms != null && BleFactory.getInstance().getK6Proxy().isConnectOK()) {
                BleFactory.getInstance().getK6Proxy().getSendHelper().sendAlarmInfo(alarms);
            } else {

                service.sendMsgToMain(createSendFailMessage(msg));
            }
        } else if (msg.what == "SEND_MESSAGE_NOTICE_k6".hashCode()) {
            Object obj = getData(msg);
            if (obj instanceof K6_MessageNoticeStruct && BleFactory.getInstance().getK6Proxy().isConnectOK()) {
                BleFactory.getInstance().getK6Proxy().getSendHelper().sendMessage_notice((K6_MessageNoticeStruct) obj);
            } else {
                service.sendMsgToMain(createSendFailMessage(msg));
            }
        } else if (msg.what == "SEND_WEATHER_STRUCT_k6".hashCode()) {
            Object obj = getData(msg);
            if (obj instanceof K6_SendWeatherStruct && BleFactory.getInstance().getK6Proxy().isConnectOK()) {
                BleFactory.getInstance().getK6Proxy().getSendHelper().sendWeatherInfo((K6_SendWeatherStruct) obj);
            } else {
                service.sendMsgToMain(createSendFailMessage(msg));
            }
        } else if (msg.what == "SEND_DEV_GOAL_k6".hashCode()) {
            Object obj = getData(msg);
            if (obj instanceof K6_SendGoal && BleFactory.getInstance().getK6Proxy().isConnectOK()) {
                BleFactory.getInstance().getK6Proxy().getSendHelper().sendGoal((K6_SendGoal) obj);
            } else {

                service.sendMsgToMain(createSendFailMessage(msg));
            }
        } else if (msg.what == "SEND_SET_DATA_SWITCH_k6".hashCode()) {
            // The Boolean toggles data transfer on the device. Passing true also makes the service
            // push weather through appEnterForegroundSendWeather, while false stops after the
            // toggle.
            Object obj = getData(msg);
            if (obj instanceof Boolean && BleFactory.getInstance().getK6Proxy().isConnectOK()) {
                CEDevK6Proxy.SendHelper sendHelper = BleFactory.getInstance().getK6Proxy().getSendHelper();
                Boolean enable = (Boolean) obj;
                sendHelper.setEnableGsDataTrans(enable);
                if (enable) {
                    service.appEnterForegroundSendWeather();
                }
            } else {
                service.sendMsgToMain(createSendFailMessage(msg));
            }
        } else if (msg.what == "SEND_MIX_INFO_k6".hashCode()) {
            Object obj = getData(msg);
            if (obj instanceof K6_MixInfoStruct && BleFactory.getInstance().getK6Proxy().isConnectOK()) {
                BleFactory.getInstance().getK6Proxy().getSendHelper().sendMixInfo((K6_MixInfoStruct) obj);
            } else {

                service.sendMsgToMain(createSendFailMessage(msg));
            }
        } else if (msg.what == "SEND_GET_MIX_REQ_k6".hashCode()) {
            // No payload here: only the connection state decides between sending the request and
            // replying with a failure.
            if (BleFactory.getInstance().getK6Proxy().isConnectOK()) {
                BleFactory.getInstance().getK6Proxy().getSendHelper().sendGetMixInfo();
            } else {
                service.sendMsgToMain(createSendFailMessage(msg));
            }
        } else if (msg.what == "SEND_WATCH_FACE_AND_NOTIFICATION_SET_k6".hashCode()) {
            Object obj = getData(msg);
            if (obj instanceof K6_Send_Watch_Face_And_Notification_Set && BleFactory.getInstance().getK6Proxy().isConnectOK()) {
                BleFactory.getInstance().getK6Proxy().getSendHelper().sendWatchFace((K6_Send_Watch_Face_And_Notification_Set) obj);
            } else {

                service.sendMsgToMain(createSendFailMessage(msg));
            }
        } else if (msg.what == "SEND_PAIR_START_k6".hashCode()) {
            if (BleFactory.getInstance().getK6Proxy().isConnectOK()) {
                // Pairing always starts with a fixed K6_PairStruct(0, 1); the message supplies no
                // data for it.
                K6_PairStruct struct = new K6_PairStruct(0, 1);
                BleFactory.getInstance().getK6Proxy().getSendHelper().sendPairStart(struct);
            } else {

                service.sendMsgToMain(createSendFailMessage(msg));
            }
        } else if (msg.what == "SEND_FORGET_DISTURB_k6".hashCode()) {
            // The list comes from the data key and the count comes separately from arg1. Both are
            // passed on as given, and only the list is checked, for null.
            ArrayList strings = (ArrayList) getData(msg);
            int appCount = msg.arg1;
            if (strings != null && BleFactory.getInstance().getK6Proxy().isConnectOK()) {
                BleFactory.getInstance().getK6Proxy().getSendHelper().sendNoDisturb(strings, appCount);
            } else {

                service.sendMsgToMain(createSendFailMessage(msg));
            }
        } else if (msg.what == "SEND_SPORT_SET_k6".hashCode()) {
            // The payload is unboxed to int and -1 means no selection, which gets a failure reply.
            // A value such as 3 is narrowed to the byte 3 for sendSportShortItem; values above 127
            // become negative in the byte cast.
            int res = (int) getData(msg);
            if (res != -1 && BleFactory.getInstance().getK6Proxy().isConnectOK()) {
                BleFactory.getInstance().getK6Proxy().getSendHelper().sendSportShortItem((byte) res);
            } else {

                service.sendMsgToMain(createSendFailMessage(msg));
            }
        } else if (msg.what == "SEND_SITTING_REMIND_k6".hashCode()) {
            // The cast runs before the null check, so only a missing payload, not a wrong type,
            // reaches the failure reply through the null test.
            K6_SittingRemind remind = (K6_SittingRemind) getData(msg);
            if (remind != null && BleFactory.getInstance().getK6Proxy().isConnectOK()) {
                BleFactory.getInstance().getK6Proxy().getSendHelper().sendSittingRemind(remind);
            } else {

                service.sendMsgToMain(createSendFailMessage(msg));
            }
        } else if (msg.what == "SEND_GET_SITTING_REMIND_k6".hashCode()) {
            if (BleFactory.getInstance().getK6Proxy().isConnectOK()) {
                BleFactory.getInstance().getK6Proxy().getSendHelper().sendGetSittingRemind();
            } else {
                service.sendMsgToMain(createSendFailMessage(msg));
            }
        } else if (msg.what == "RCVD_dealPhoneControl_k6".hashCode()) {
            // Phone control from the device side is only logged. The branch replies with a failure
            // when disconnected and sends no reply at all when connected.
            L.e("rd95", "接收到设备侧电话控制命令 ");

            if (!BleFactory.getInstance().getK6Proxy().isConnectOK()) {
                service.sendMsgToMain(createSendFailMessage(msg));
            }
        } else if (msg.what == "SEND_START_OTA_k6".hashCode()) {
            String filePath = (String) getData(msg);
            // OTA needs a non-empty file path and a live link; a null path, an empty path or a
            // disconnected device all get a failure reply. Otherwise startOta is called on the
            // proxy itself rather than on the send helper.
            if (filePath == null || filePath.isEmpty() || !BleFactory.getInstance().getK6Proxy().isConnectOK()) {
                service.sendMsgToMain(createSendFailMessage(msg));
            } else {
                BleFactory.getInstance().getK6Proxy().startOta(filePath);
            }
        } else if (msg.what == "SEND_SET_PHOTO_SWITCH_k6".hashCode()) {
            Object object = getData(msg);
            // The Boolean is unboxed and passed as true to open or false to close the photo switch
            // on the device.
            if (object instanceof Boolean && BleFactory.getInstance().getK6Proxy().isConnectOK()) {
                boolean open = (boolean) object;
                BleFactory.getInstance().getK6Proxy().getSendHelper().sendPhotoSwitch(open);

            } else {
                service.sendMsgToMain(createSendFailMessage(msg));

            }
        } else if (msg.what == "GET_AlarmList_INFO".hashCode()) {
            // The request branches that follow, for the alarm list, device info and restart, carry
            // no payload and depend only on the link state.
            if (BleFactory.getInstance().getK6Proxy().isConnectOK()) {
                BleFactory.getInstance().getK6Proxy().getSendHelper().sendRequestAlarmList();
            } else {
                service.sendMsgToMain(createSendFailMessage(msg));
            }
        } else if (msg.what == "GET_DEV_INFO_k6".hashCode()) {
            if (BleFactory.getInstance().getK6Proxy().isConnectOK()) {
                BleFactory.getInstance().getK6Proxy().getSendHelper().getDevInfo();
            } else {
                service.sendMsgToMain(createSendFailMessage(msg));
            }
        } else if (msg.what == "SEND_RESTART_SET_k6".hashCode()) {
            if (BleFactory.getInstance().getK6Proxy().isConnectOK()) {
                BleFactory.getInstance().getK6Proxy().getSendHelper().sendDeviceRestart();
            } else {
                service.sendMsgToMain(createSendFailMessage(msg));
            }
        } else if (msg.what == "SEND_SWIMLANE_SET_k6".hashCode()) {
            // The connection is checked before the payload is read, so the int is only cast and
            // unboxed while connected.
            if (BleFactory.getInstance().getK6Proxy().isConnectOK()) {
                int aim = (int) getData(msg);
                BleFactory.getInstance().getK6Proxy().getSendHelper().sendDeviceSiwmLane(aim);
            } else {
                service.sendMsgToMain(createSendFailMessage(msg));
            }
        } else if (msg.what == "SEND_MUSIC_CONTROLL_SET_k6".hashCode()) {
            if (BleFactory.getInstance().getK6Proxy().isConnectOK()) {
                // The cast is unchecked, so whatever object is stored under "data", null included,
                // is handed to sendMusicInfo as it is.
                K6_MusicInfo info = (K6_MusicInfo)getData(msg);
                BleFactory.getInstance().getK6Proxy().getSendHelper().sendMusicInfo(info);
            } else {
                service.sendMsgToMain(createSendFailMessage(msg));
            }
        } else if (msg.what == "SEND_EXERCISE_CMD_k6".hashCode()) {
            if (BleFactory.getInstance().getK6Proxy().isConnectOK()) {
                // Like the music branch, the exercise state is cast without a type or null check
                // and passed straight to sendExerciseCmd.
                K6_ExerciseState state = (K6_ExerciseState)getData(msg);
                BleFactory.getInstance().getK6Proxy().getSendHelper().sendExerciseCmd(state);
            } else {
                service.sendMsgToMain(createSendFailMessage(msg));
            }
        }else if (msg.what == "SEND_GET_EXERCISE_STATUS_k6".hashCode()) {
            if (BleFactory.getInstance().getK6Proxy().isConnectOK()) {
                BleFactory.getInstance().getK6Proxy().getSendHelper().getDevExerciseState();
            } else {
                service.sendMsgToMain(createSendFailMessage(msg));
            }
        }else if (msg.what == "SEND_GPS_SETING_SWITCH_818".hashCode()) {
            if (BleFactory.getInstance().getK6Proxy().isConnectOK()) {
                // The Byte payload is passed boxed, unchanged, to sendDeviceGPSTest.
                Byte data = (Byte)getData(msg);
                BleFactory.getInstance().getK6Proxy().getSendHelper().sendDeviceGPSTest(data);
            } else {
                service.sendMsgToMain(createSendFailMessage(msg));
            }
        }

    }

    /**
     * Builds the reply for a rejected command. It keeps the request's what so the receiver can
     * tell which command failed and uses arg1 0 as the failure marker; nothing from the payload or
     * replyTo is copied.
     */
    private Message createSendFailMessage(Message msg) {
        Message message = new Message();
        message.arg1 = 0;
        message.what = msg.what;
        return message;
    }
}
