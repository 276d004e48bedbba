/*
 * Connects the app to a watch over Bluetooth and translates between its binary packets and
 * app-level objects. initProxy builds the Bluetooth link, the reconnect helper, the outgoing
 * packet queue and the OTA controller, and every packet for the device is pushed onto that queue.
 * Incoming packets arrive in receiptData, are dispatched by data type in analysisCEDevData, parsed
 * into entity objects and handed to the app as Messages through createMessage and sendMeg. Send
 * outcomes come back through dataSendSucceed and DataSendFailed into sendResult, which reports
 * them and also drives the chunked GPS-argument upload through the shared gpsArg and gpsArgIndex
 * fields. On connection a combined startup packet is queued after a short delay, and on
 * disconnection OTA state is reset and the queue is cleared.
 */
package ce.com.cenewbluesdk.proxy;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.util.Log;

import ce.com.cenewbluesdk.CEBC;
import ce.com.cenewbluesdk.bluetooth.CEBlueTooth_4;
import ce.com.cenewbluesdk.connect.CEConnectUtil;
import ce.com.cenewbluesdk.connect.ReconnectModeA;
import ce.com.cenewbluesdk.entity.CEDevData;
import ce.com.cenewbluesdk.entity.k6.K6_CESyncTime;
import ce.com.cenewbluesdk.entity.k6.K6_DevInfoStruct;
import ce.com.cenewbluesdk.entity.k6.K6_ExerciseState;
import ce.com.cenewbluesdk.entity.k6.K6_GPS;
import ce.com.cenewbluesdk.entity.k6.K6_GPS_test_info;
import ce.com.cenewbluesdk.entity.k6.K6_GSensor;
import ce.com.cenewbluesdk.entity.k6.K6_GpsArgument;
import ce.com.cenewbluesdk.entity.k6.K6_HeartStruct;
import ce.com.cenewbluesdk.entity.k6.K6_MessageNoticeStruct;
import ce.com.cenewbluesdk.entity.k6.K6_MixInfoStruct;
import ce.com.cenewbluesdk.entity.k6.K6_Mix_sport_Struct;
import ce.com.cenewbluesdk.entity.k6.K6_MusicInfo;
import ce.com.cenewbluesdk.entity.k6.K6_NoDisturb;
import ce.com.cenewbluesdk.entity.k6.K6_OTAStateInfo;
import ce.com.cenewbluesdk.entity.k6.K6_PairStruct;
import ce.com.cenewbluesdk.entity.k6.K6_SendAlarmInfoStruct;
import ce.com.cenewbluesdk.entity.k6.K6_SendDevSettingStruct;
import ce.com.cenewbluesdk.entity.k6.K6_SendGoal;
import ce.com.cenewbluesdk.entity.k6.K6_SendUserInfo;
import ce.com.cenewbluesdk.entity.k6.K6_SendWeatherStruct;
import ce.com.cenewbluesdk.entity.k6.K6_Send_Watch_Face_And_Notification_Set;
import ce.com.cenewbluesdk.entity.k6.K6_SittingRemind;
import ce.com.cenewbluesdk.entity.k6.K6_Sport;
import ce.com.cenewbluesdk.entity.k6.K6_UnitSettingStruct;
import ce.com.cenewbluesdk.entity.k6.SleepRawData;
import ce.com.cenewbluesdk.ota.ota_modea.OtaK6Control;
import ce.com.cenewbluesdk.queue.CEDevQueue;
import ce.com.cenewbluesdk.queue.CEProtocolB;
import ce.com.cenewbluesdk.uitl.ByteParser;
import ce.com.cenewbluesdk.uitl.ByteUtil;
import ce.com.cenewbluesdk.uitl.CEBlueSharedPreference;
import ce.com.cenewbluesdk.uitl.Lg;
import cn.ralravik.util.TimeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields context, blueTooth, connectUtil and devQueue, and the helpers createMessage and
 * sendMeg, are not declared here and come from the base class; initProxy must have run before any
 * send or receive, because every handler relies on the objects it creates.
 */
public class CEDevK6Proxy extends CEBluetoothProxyBase {

    public final static String UUID = "";
    public final static int devType = 1;
    /**
     * One helper per proxy, shared by the app through getSendHelper and by the connection startup
     * task, so all outgoing packets go through the same devQueue.
     */
    SendHelper sendHelper = new SendHelper();
    /**
     * Filled in by dealDevInfo with the software version reported by the device; it stays empty
     * until a device-info packet (type 2, alone or inside a type 9 mixed packet) has been parsed.
     */
    private String devVersion = "";
    /**
     * Created in initProxy; it receives OTA state packets from dealOtaInfo and per-chunk results
     * from dealOtaData, and its state is set to 0 when the link drops.
     */
    private OtaK6Control otaControl;

    /**
     * Set by SendHelper.sendGpsArg and read in sendResult on every type 82 send result to pull the
     * next chunk, so it must be set before the first type 82 packet is sent.
     */
    private K6_GpsArgument gpsArg;
    /**
     * Progress counter for the GPS-argument upload: sendResult adds 400 per sent chunk and divides
     * by gpsArg.getLen() for the percentage; it is reset to 0 when a new upload starts and after
     * the last chunk.
     */
    int gpsArgIndex = 0;
    /**
     * A notification held for delivery on the next connection; the startup task sends it if it is
     * recent enough and then always sets it back to null.
     */
    public K6_MessageNoticeStruct newMsgNtf;

    /**
     * The context is passed to the base constructor and also stored here, because initProxy and
     * the preference lookups in dealSleepData read this.context.
     */
    protected CEDevK6Proxy(Context context) {
        super(context);
        this.context = context;
    }

    public SendHelper getSendHelper() {
        return sendHelper;
    }

    // 蓝牙初始化部分
    @Override
    protected void initProxy() {
        // The Bluetooth object is created first, because the connect helper and the queue both
        // take it as a constructor argument.
        this.blueTooth = new CEBlueTooth_4(this.context, UUID);
        this.connectUtil = new CEConnectUtil(this.context, new ReconnectModeA(), this, blueTooth);
        Log.i("YAN_registerBlue", "initProxy");
        // The queue encodes packets with CEProtocolB using devType 1 and writes them through the
        // same Bluetooth object, so send results come back through dataSendSucceed and
        // DataSendFailed.
        devQueue = new CEDevQueue(this, new CEProtocolB(devType), blueTooth);
        otaControl = new OtaK6Control(this, context);
    }

    @Override
    protected String getClassName() {
        return "";
    }

    @Override
    protected void dataSendSucceed(CEDevData data) {
        // A successful send is reported to sendResult with result 1, the value the app receives in
        // the outcome message.
        sendResult(data, 1);

    }

    @Override
    protected void DataSendFailed(CEDevData data) {
        // A failed send is reported with result 0, so the app gets the same message name as on
        // success but with a different value.
        sendResult(data, 0);

    }

    @Override
    protected void receiptData(CEDevData data) {
        // Every incoming packet from the queue goes through the single dispatcher in
        // analysisCEDevData.
        analysisCEDevData(data);

    }

    /**
     * Reports the current link state on demand under message 66, while changes reported by
     * blueToothConnectStateChange use message 6.
     */
    public void updateBleConnectState() {

        int state = blueTooth.getBlueToothConnectState();
        Lg.e("updateBleConnectState " + state);
        Message msg = createMessage(66, state);
        sendMeg(msg);
    }

    @Override
    protected void blueToothConnectStateChange(int State) {

        lge("" + State);
        // The new state is always sent to the app first, before any connect or disconnect handling
        // below runs.
        Message msg = createMessage(6, State);
        sendMeg(msg);
        // 连接成功后，发送手机的里初始化信息
        if (State == 1) {
            // On a connection (State 1) the app is told pairing is finished right away, while the
            // startup packet is built later on a timer thread.
            dealPairFinish();
            Log.e("", "####### CEDevK6Proxy OnDataReceived #######");
            // Builds one mixed-info packet holding user info, time, a type 124 block, the data
            // switch, device settings and the pair-finish flag, so the device gets its whole
            // initial setup in a single queued send.
            TimerTask sendStartPair = new TimerTask() {
                public void run() {
                    // A notification kept in newMsgNtf is resent only if its absTimeValue is less
                    // than 180000 behind TimeUtil.now(); older ones are dropped.
                    if (newMsgNtf != null && (TimeUtil.now() - newMsgNtf.absTimeValue) < 180000) {

                        sendHelper.sendMessage_notice(newMsgNtf);
                    }
                    // Cleared whether or not it was sent, so a stored notification is replayed at
                    // most once.
                    newMsgNtf = null;

                    ArrayList<K6_MixInfoStruct.Property> properties = new ArrayList<K6_MixInfoStruct.Property>();
                    // Each value read from this map is cast to int, so every key used below must
                    // hold an Integer; a missing value would throw on unboxing and stop the task
                    // before anything is queued.
                    HashMap<String, Object> userInfo = CEBlueSharedPreference.getAppDeviceUserInfo();
                    int userId = (int) userInfo.get("userId");
                    int sex = 0;
                    // The stored value is inverted for the device: a stored 1 becomes sex 0, and
                    // any other value becomes 1.
                    if ((int) userInfo.get("") == 1)
                        sex = 0;
                    else
                        sex = 1;
                    int age = (int) userInfo.get("userAge");
                    // Ages below 1, such as 0 or a negative value, are replaced by 20 before being
                    // sent.
                    if (age < 1) {
                        age = 20;
                    }

                    int height = (int) userInfo.get("userHeight");
                    int weight = (int) userInfo.get("userWeight");
                    Lg.e("",
                            "userID: " + userId + "" + sex + " age: " + age + " height: " + height + " weight: " + weight);
                    K6_SendUserInfo userProperty = new K6_SendUserInfo(userId, sex, age, height, weight, 0);
                    // Property code 0x66 is 102, the same data type that sendResult reports as
                    // SEND_USER_INFO_k6; the last constructor argument is fixed at 0.
                    properties.add(new K6_MixInfoStruct.Property((byte) 0x66, userProperty.getBytes()));

                    K6_CESyncTime astTime = K6_CESyncTime.getCurrentTime();

                    // Property 104 carries the current time from K6_CESyncTime, matching the type
                    // that sendResult reports as SEND_TIME_k6.
                    properties.add(new K6_MixInfoStruct.Property((byte) 104, astTime.getBytes()));
                    // Type 124 is the same code used for the watch face and notification settings;
                    // here it carries a fixed four-byte value.
                    properties.add(new K6_MixInfoStruct.Property((byte) 124, new byte[]{-1, -1, 0, 0}));
                    // 通知开关
                    int flag = CEBlueSharedPreference.getAppFrontState();
                    Lg.e("AppFront: ", flag);
                    // Type 109 is the data switch, with the same one-byte layout
                    // setEnableGsDataTrans builds: 1 when the stored app-front flag is 1, and 0
                    // for any other value.
                    CEDevData dataNoti = new CEDevData(1, 109);
                    byte[] temp_data = new byte[1];
                    if (flag == 1) {
                        temp_data[0] = 1;
                    } else {
                        temp_data[0] = 0;
                    }
                    dataNoti.setData(temp_data);

                    properties.add(new K6_MixInfoStruct.Property((byte) 109, dataNoti.getData()));
                    int langFlag;
                    if (Locale.getDefault().getLanguage().contains("")) {
                        langFlag = 1;
                    } else {
                        langFlag = 0;
                    }

                    // Both preference values are cut to one byte each and packed with the language
                    // flag into the type 103 device-settings struct.
                    byte timeFlag = (byte) CEBlueSharedPreference.getAppTimeDisplay();
                    byte wristFlag = (byte) CEBlueSharedPreference.getAppRrightScreen();
                    K6_SendDevSettingStruct dev_setting = new K6_SendDevSettingStruct(timeFlag, wristFlag, (byte) langFlag);
                    properties.add(new K6_MixInfoStruct.Property((byte) 103, dev_setting.getBytes()));

                    // On the first connection the stored flag is 0, so the first byte becomes 1
                    // and the preference is set to "1"; every later connection sends {0, 0} under
                    // type 126.
                    int pair_finish = CEBlueSharedPreference.getAppPairFinish();
                    byte[] pairByte = new byte[]{0, 0};
                    if (pair_finish == 0) {
                        pairByte[0] = 0x01;
                        CEBlueSharedPreference.setAppPairFinish("1");
                    }
                    properties.add(new K6_MixInfoStruct.Property((byte) 126, pairByte));

                    // All properties go in one K6_MixInfoStruct, and sendMixInfo queues it, so the
                    // startup data is one packet rather than six separate ones.
                    K6_MixInfoStruct mixinfo = new K6_MixInfoStruct(properties);
                    getSendHelper().sendMixInfo(mixinfo);
                }
            };
            // The task runs 200 ms later on a new Timer created for each connection, after
            // dealPairFinish has already notified the app.
            new Timer().schedule(sendStartPair, 200);

        } else if (State == 0) {
            // On disconnect (State 0) the OTA controller is set back to state 0, and the queue is
            // cleared only if it has been created; other state values are only reported to the
            // app.
            otaControl.setOtaState(0);

            if (devQueue != null) {
                devQueue.clearDate();
            }

        }

    }

    /**
     * Expects a JSON object with a "url" string and two more string fields; if a key is missing or
     * the text is not valid JSON, JSONException is caught, printed, and no OTA is started.
     */
    public void startOta(String data) {

        try {
            JSONObject dataObj = new JSONObject(data);
            String URL = dataObj.getString("url");
            String newVersion = dataObj.getString("");
            String deviceName = dataObj.getString("");

            otaControl.startOta(deviceName, newVersion, URL);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 发送数据到协议层的反馈 * 所有的协议层反馈结果都这里
     */
    private void sendResult(CEDevData data, int result) {
        // Maps the data type of a sent packet to the message name the app listens for, passing
        // result 1 for success and 0 for failure; types not listed create no message and nothing
        // is sent.
        Message msg = null;
        switch (data.getDataType()) {
            case 83:
                msg = createMessage("SEND_PAIR_START_k6", result);
                break;
            case 102:
                msg = createMessage("SEND_USER_INFO_k6", result);
                break;
            case 103:
                msg = createMessage("SEND_DEV_SET_k6", result);
                break;
            case 104:
                msg = createMessage("SEND_TIME_k6", result);
                break;
            case 105:
                // Only a successful weather send records the current time as the weather update
                // time; failures leave the stored time unchanged.
                if (result == 1) {
                    Log.e("", "setHeWeatherUpdateTime SUCCESS");
                    CEBlueSharedPreference.getInstance(context).setHeWeatherUpdateTime(TimeUtil.now());
                }
                msg = createMessage("SEND_WEATHER_STRUCT_k6", result);
                break;
            case 106:
                msg = createMessage("SEND_ALARM_k6", result);
                break;
            case 107:
                msg = createMessage("SEND_MESSAGE_NOTICE_k6", result);
                break;
            case 111:
                msg = createMessage("SEND_DEV_GOAL_k6", result);
                break;
            case 82:
                // Type 82 is the GPS-argument upload; each send result, success or failure, pulls
                // and queues the next chunk, so the upload runs as a chain of send, result and
                // send.
                msg = createMessage("SEND_DATA_GPS_ARGUMENT".hashCode(), result);

                // getGpsArgHeadBytes returns the next chunk or null when nothing is left; gpsArg
                // must have been set by sendGpsArg before the first type 82 result arrives.
                byte[] bag = gpsArg.getGpsArgHeadBytes();
                gpsArgIndex += 400;
                if (bag != null) {
                    sendHelper.sendGpsArgument(bag);
                    // Example: with getLen() of 2000, the first result raises gpsArgIndex to 400,
                    // giving (400 / 2000) * 100 = 20 percent; the float cast keeps the division
                    // from truncating to 0.
                    int proBar = (int) ((float) gpsArgIndex / gpsArg.getLen() * 100);
                    lge("" + proBar);
                    Message showSte = createMessage("RCVD_GPS_ARG_PROGRESS".hashCode(), proBar);
                    sendMeg(showSte);
                    Log.e("", "发送中。。。");
                } else {
                    // When no chunk is left, progress is reported as exactly 100 and the counter
                    // is reset for the next upload.
                    Message showSte = createMessage("RCVD_GPS_ARG_PROGRESS".hashCode(), 100);
                    sendMeg(showSte);
                    Log.e("", "所有数据包发送完成！");
                    gpsArgIndex = 0;
                }

                break;
            case 114:
                msg = createMessage("SEND_MUSIC_INFO_k6", result);
                break;
            case 109:
                msg = createMessage("SEND_SET_DATA_SWITCH_k6", result);
                break;
            case 110:
                msg = createMessage("SEND_MIX_INFO_k6", result);
                break;
            case 127:
                msg = createMessage("SEND_DEV_UNITSET_k6", result);
                break;
            case 124:
                msg = createMessage("SEND_WATCH_FACE_AND_NOTIFICATION_SET_k6", result);
                break;
            case 113:
                msg = createMessage("SEND_OTA_DATA_k6", result);
                break;
            case 122:
                msg = createMessage("SEND_EXERCISE_CMD_k6", result);
                break;
            case 123:
                msg = createMessage("SEND_GET_EXERCISE_STATUS_k6", result);
                break;
        }

        // The outcome message is sent only for mapped types; for type 82 the outcome message and
        // the progress message are both sent.
        if (msg != null) {
            sendMeg(msg);
        }
    }

    /**
     * 接收到数据的处理
     */
    private void analysisCEDevData(CEDevData data) {
        lge("" + data.getDataType());
        Log.e("", "" + data.getDataType());
        // Each case parses the payload with its own entity class and reports it to the app; types
        // with no case are logged and then ignored.
        switch (data.getDataType()) {
            case 2:
                dealDevInfo(data.getData());
                break;
            case 3:
                dealRcvdBattery(data.getData());
                break;
            case 4:
            // Types 4 and 5 share one parser, so both report under RCVD_SPORT_DATA_k6.
            case 5:
                dealSportData(data);
                break;
            case 10:
                dealMixSport(data);
                break;
            case 6:
                dealSleepData(data);
                break;
            case 8:
                dealHeart(data, data.getDataType());
                break;
            case 7:
            // Types 7 and 19 are both passed to dealHeart as type 7, so both report as sport heart
            // data, while type 8 reports as daily heart data.
            case 19:
                lge("DATA_TYPE_REAL_HEART");
                dealHeart(data, 7);
                break;
            case 11:
                dealFindPhone(data);
                break;
            case 9: {
                byte[] values = data.getData();
                if (values != null && values.length > 0) {
                    // Type 9 is a container: the payload is split into typed properties, and each
                    // known property type goes to the same handler used when that type arrives on
                    // its own.
                    K6_MixInfoStruct mixInfo = K6_MixInfoStruct.parse(values);
                    for (K6_MixInfoStruct.Property property : mixInfo.getList()) {
                        switch (property.getDate_type()) {
                            case 2:
                                dealDevInfo(property.getData());
                                lge("" + Arrays.toString(property.getData()));
                                break;
                            case 103:
                                dealGetSetting(property.getData());
                                lge("" + Arrays.toString(property.getData()));
                                break;
                            case 127:
                                dealGetUnitSetting(property.getData());
                                break;
                            case 115:
                                dealSittingRemind(property.getData());
                                lge("" + Arrays.toString(property.getData()));
                                break;
                            case 116:
                                dealNoDisturb(property.getData());
                                lge("" + Arrays.toString(property.getData()));
                                break;
                            case 3:
                                dealRcvdBattery(property.getData());
                                lge("" + Arrays.toString(property.getData()));
                                break;
                            case 106:
                                dealGetAlram(property.getData());
                                lge("" + Arrays.toString(property.getData()));
                                break;
                            case 124:
                                dealWacthFace_Notification_workout(property.getData());
                                lge("" + CEBC.byte2hex(property.getData()));
                                break;
                            // A type 13 property inside a mixed packet is only logged, unlike a
                            // standalone type 13, which goes to dealOtaInfo.
                            case 13:
                                lge("");
                                break;
                        }
                    }
                }
                break;
            }
            case 106:
                lge("DATA_TYPE_ALARM");
                dealGetAlram(data.getData());
                break;
            case 14:
                lge("用户信息改变，设备给APP发送的数据：" + CEBC.byte2hex(data.getData()));
                // The user-info change payload is only logged; the app gets USERINFO_CHANGE_k6
                // with value 0 and no parsed data.
                Message msg = createMessage("USERINFO_CHANGE_k6", 0);
                sendMeg(msg);

                break;
            case 15:
                lge("拍照  DATA_TYPE_PHOTOGRAPH");
                dealTakePhotos(data.getData());
                break;
            case 16:
                lge("音乐控制   DATA_TYPE_MUSIC_CONTROL  ： " + data.getData()[0]);
                dealMusicControl(data.getData());
                break;
            case 18:
                dealGSensorData(data);
                break;
            case 80:
                lge("DATA_TYPE_HISTORY_GPS");
                dealGPSList(data);
                break;
            case 13:
                // A standalone type 13 packet carries OTA state, which goes both to the app and to
                // otaControl.
                dealOtaInfo(data.getData());
                break;
            case 113:
                dealOtaData(data.getData());
                break;
            case 115:
                dealSittingRemind(data.getData());
                lge("" + Arrays.toString(data.getData()));
                break;
            case 116:
                dealNoDisturb(data.getData());
                lge("" + Arrays.toString(data.getData()));
                break;
            case 82:
                dealGPSRequest(data);
                break;
            case 123:
                dealExerciseState(data);
                break;
            case 17:
                dealPhoneControl(data);
                lge("接收到了设备侧发送过来的电话信息！！！！");
                break;
            // The GPS test info is parsed into a string and reported under the hash code of its
            // message name; empty payloads are ignored.
            case 21: {
                byte[] values = data.getData();
                if (values != null && values.length > 0) {
                    String test_info = K6_GPS_test_info.parse(values);
                    Message temp = createMessage("RCVD_GPS_TEST_INFO_818".hashCode(), test_info);
                    sendMeg(temp);
                }
            }
        }
    }

    /**
     * 处理设备发来的电话控制命令
     */
    private void dealPhoneControl(CEDevData data) {
        byte[] phoneData = data.getData();
        // Only the first payload byte is passed on as the phone-control command; an empty or null
        // payload is only logged.
        if (phoneData != null && phoneData.length > 0) {
            Message msg = createMessage("RCVD_dealPhoneControl_k6", phoneData[0]);
            sendMeg(msg);
        } else {
            lge("接收到的电话信息控制命令错误");
        }
    }

    private void dealDevInfo(byte[] data) {
        if (data != null && data.length > 0) {
            // Exactly the first 6 bytes are parsed, so the payload must be at least 6 bytes long
            // for the copy to succeed; any extra bytes are ignored.
            byte[] temp = new byte[6];
            System.arraycopy(data, 0, temp, 0, 6);
            K6_DevInfoStruct info = K6_DevInfoStruct.parseDevInfo(temp);
            // The version is kept in devVersion before the parsed struct is sent to the app.
            this.devVersion = info.getSoftwareVer();
            lge("" + info.toString());
            Message msg = createMessage("", info);
            sendMeg(msg);
        } else {
            lge("收到设备信息的命令但是数据不对");
        }
    }

    private void dealRcvdBattery(byte[] data) {
        if (data != null && data.length > 0) {
            // The battery value is the first payload byte; an empty payload sends nothing.
            Message msg = createMessage("", data[0]);
            sendMeg(msg);
        }
    }

    /**
     * 运动数据处理
     */
    private void dealSportData(CEDevData DATA) {
        byte[] data = DATA.getData();
        if (data == null || data.length < 3) {
            return;
        }

        // Header layout: bytes 0 and 1 hold the total record count, byte 2 holds the number of
        // records in this packet, and records start at offset 3.
        int allItem = ByteUtil.byte2ToInt(new byte[]{data[0], data[1]});
        int item = data[2] & 0xFF;
        lge("运动数据条目：allItem=" + allItem + "   item= " + item);
        byte[] temp;
        int index = 3;
        ArrayList<K6_Sport> list = new ArrayList<K6_Sport>();
        for (int i = 0; i < item; i++) {
            // A record that would run past the payload end stops parsing, so a truncated packet
            // still yields the records that are whole.
            if (index + K6_Sport.getItemSize() > data.length) {
                break;
            }
            temp = new byte[K6_Sport.getItemSize()];
            System.arraycopy(data, index, temp, 0, K6_Sport.getItemSize());
            K6_Sport sport = new K6_Sport(temp);
            lge("接收到运动数据:" + sport.toString());
            list.add(sport);
            index += K6_Sport.getItemSize();
        }
        // No message is sent when no whole record was found.
        if (list.size() > 0) {
            Message msg = createMessage("RCVD_SPORT_DATA_k6", list);
            sendMeg(msg);
        }
    }

    private void dealMixSport(CEDevData DATA) {
        byte[] data = DATA.getData();
        if (data != null && data.length > 0) {

            // Byte 2 is the record count and the first 3 header bytes are removed; the rest is
            // split evenly across the records.
            int item = data[2] & 0xFF;
            byte[] t = new byte[data.length - 3];
            System.arraycopy(data, 3, t, 0, data.length - 3);
            ByteParser bp = new ByteParser(t);
            int length = 0;
            ArrayList<K6_Mix_sport_Struct> list = new ArrayList<K6_Mix_sport_Struct>();
            for (short i = 0; i < item; i++){
                try {
                    // Each record gets the same share of the body: with a 60-byte body and 3
                    // records, each read is 20 bytes; with a count of 0 the loop does not run.
                    length = t.length / item;
                    K6_Mix_sport_Struct mix_struct = K6_Mix_sport_Struct.parse(bp.readBytes(length));
                    list.add(mix_struct);
                } catch (Exception e) {
                    break;
                }
            }
            // Unlike the sport handler, this message is sent even when the list is empty.
            Message msg = createMessage("RCVD_MIX_SPORT_DATA_k6", list);
            sendMeg(msg);
        }
    }

    /**
     * Walks a sleep payload made of packets: each starts with a length byte, an entry-count byte
     * and a 4-byte start time, followed by 3-byte entries made of a status byte and duration
     * bytes; the values are only logged.
     */
    private void dealSleep(CEDevData DATA) {
        byte[] data = DATA.getData();
        int allItem = ByteUtil.byte2ToInt(new byte[]{data[0], data[1]});
        int item = data[2] & 0xFF;
        lge("" + allItem + "   item= " + item);
        int index = 3;
        int len = 0;
        int itemNum = 0;
        for (int i = 0; i < item; i++) { //遍历包数量
            len = data[index];
            lge("睡眠数据当前包的长度：" + len);
            index += 1;
            itemNum = data[index];
            lge("睡眠数据当前包的条目数：" + data[index]);
            index += 1;
            int staTime = ByteUtil.byte4ToInt(new byte[]{data[index], data[index + 1], data[index + 2],
                    data[index + 3]});
            lge("睡眠开始时间：" + staTime);
            index += 4;

            // Each entry moves the index forward 3 bytes, so the packet holds itemNum * 3 entry
            // bytes after its 6-byte packet header.
            for (int j = 0; j < itemNum; j++) {//遍历该包下的条目数量
                int status = data[index];
                int time = ByteUtil.byte2ToInt(new byte[]{data[index + 1], data[index + 1]});
                lge("" + status + " 睡眠持续时间：" + time);
                index += 3;
            }
        }
    }

    private void dealSleepData(CEDevData DATA) {
        byte[] data = DATA.getData();
        if (data == null || data.length < 3) {
            return;
        }
        // Same header as the sport data: bytes 0 and 1 hold the total, byte 2 holds this packet's
        // count, and fixed-size records follow from offset 3.
        int allItem = ByteUtil.byte2ToInt(new byte[]{data[0], data[1]});
        int item = data[2] & 0xFF;

        byte[] temp;
        int index = 3; //字节0,1为 总数量， 字节2为当前包中的数量，数据从index=3开始
        ArrayList<SleepRawData> sleepRawDataList = new ArrayList<SleepRawData>();

        for (int i = 0; i < item; i++) {
            if (index + SleepRawData.getItemSize() > data.length) {
                break;
            }
            temp = new byte[SleepRawData.getItemSize()];
            System.arraycopy(data, index, temp, 0, SleepRawData.getItemSize());
            SleepRawData sleepRawData = new SleepRawData();
            // The user id is read from preferences for each record, with -1 when it is not set,
            // and is passed as a string into each parsed record.
            SharedPreferences sp = context.getSharedPreferences("SYSTEM_GLOBAL_PARAM_SETTING", 0);
            int userId = sp.getInt("userId", -1);
            String user = String.valueOf(userId);
            sleepRawData = SleepRawData.parseSleepInfo(user, temp);
            index += SleepRawData.getItemSize();
            sleepRawDataList.add(sleepRawData);
        }
        Log.i("YAN_K6_sleeps", sleepRawDataList.toString());
        // The list is sent even when empty, so the app gets a sleep message for every type 6
        // packet that has at least 3 bytes.
        Message msg = createMessage("RCVD_SLEEP_DATA_k6", sleepRawDataList);
        sendMeg(msg);
    }

    private void dealHeart(CEDevData DATA, int type) {
        lge("接收到了心率数据");
        byte[] data = DATA.getData();

        // The first 3 header bytes are dropped before parsing; the payload must hold at least 3
        // bytes, or the array size would be negative.
        byte[] temp = new byte[data.length - 3];

        System.arraycopy(data, 3, temp, 0, data.length - 3);
        if (temp != null && temp.length > 0) {
            ArrayList<K6_HeartStruct> heartList = K6_HeartStruct.parse(temp);
            if (heartList.size() > 0) {
                // The caller decides the label: type 7 (also used for types 7 and 19) reports as
                // sport heart, and any other type reports as daily heart; an empty parse result
                // sends nothing.
                if (type == 7) {
                    Message msg = createMessage("RCVD_Sport_Heart_k6", heartList);
                    sendMeg(msg);
                } else {
                    Message msg = createMessage("RCVD_Daily_Heart_k6", heartList);
                    sendMeg(msg);
                }

            }
        }
    }

    private void dealFindPhone(CEDevData DATA) {
        byte[] data = DATA.getData();
        if (data != null && data.length > 0) {
            Message msg = createMessage("RCVD_FIND_PHONE_k6", data[0]);
            sendMeg(msg);
            lge("接收到了找手机的命令：" + data[0]);
        }
    }


    private void dealWacthFace_Notification_workout(byte[] data) {
        if (data != null) {
            // Copies exactly getItemSize() bytes from the start, so a shorter non-null payload
            // cannot be parsed; bytes past that size are ignored.
            byte[] temp = new byte[K6_Send_Watch_Face_And_Notification_Set.getItemSize()];
            System.arraycopy(data, 0, temp, 0, K6_Send_Watch_Face_And_Notification_Set.getItemSize());
            K6_Send_Watch_Face_And_Notification_Set info = new K6_Send_Watch_Face_And_Notification_Set(temp);
            lge("" + info.toString());
            Message msg = createMessage("RCVD_Watch_Face_And_Notification_Set_k6", info);
            sendMeg(msg);
        }

    }

    private void dealGetAlram(byte[] data) {
        if (data == null || data.length < 1) {
            return;
        }
        // The first byte is the alarm count, read as a signed byte, so a count byte above 127 is
        // negative and yields an empty list.
        byte length = data[0];
        lge("" + length);
        ArrayList<K6_SendAlarmInfoStruct> timeList = new ArrayList<K6_SendAlarmInfoStruct>();
        for (int i = 0; i < length; i++) {
            // Records are 25 bytes after the count byte: record 1 begins at 26, its four values
            // are read from 27 to 30 and its name from the 20 bytes at 31; a record past the
            // payload end stops the loop.
            int begin = i * 25 + 1;
            if (begin + 25 > data.length) {
                break;
            }
            K6_SendAlarmInfoStruct info = new K6_SendAlarmInfoStruct(data[begin + 1] & 0xFF,
                    data[begin + 2] & 0xFF,
                    data[begin + 3] & 0xFF,
                    data[begin + 4] & 0xff,
                    new String(ByteUtil.subBytes(data, begin + 5, 20)));
            timeList.add(info);
        }
        // The list is sent even when no whole record was found.
        Message msg = createMessage("", timeList);
        sendMeg(msg);
    }

    private void dealTakePhotos(byte[] data) {

        // The payload is not read; every type 15 packet gives the same RCVD_TAKE_PHOTOS_k6 message
        // with value 0.
        Message msg = createMessage("RCVD_TAKE_PHOTOS_k6", 0);
        sendMeg(msg);
    }

    private void dealGetSetting(byte[] data) {
        if (data != null) {
            // Copies the first getItemSize() bytes; the payload must be at least that long.
            byte[] temp = new byte[K6_SendDevSettingStruct.getItemSize()];
            System.arraycopy(data, 0, temp, 0, K6_SendDevSettingStruct.getItemSize());
            K6_SendDevSettingStruct info = new K6_SendDevSettingStruct(temp);
            lge("" + info.toString());
            Message msg = createMessage("", info);
            sendMeg(msg);
        }

    }

    private void dealGetUnitSetting(byte[] data) {
        if (data != null) {
            // The unit settings are always parsed from exactly the first 8 bytes of the property
            // data.
            byte[] temp = new byte[8];
            System.arraycopy(data, 0, temp, 0, 8);
            K6_UnitSettingStruct info = new K6_UnitSettingStruct(temp);
            lge("" + info.toString());
            Message msg = createMessage("RCVD_DEV_UNITSET_k6", info);
            sendMeg(msg);
        }

    }

    private void dealGPSList(CEDevData DATA) {
        byte[] data = DATA.getData();
        int item = data[2] & 0xFF;
        // The whole packet is dropped unless the body after the 3-byte header is exactly item
        // records long; for example, 4 records need a payload of 3 + 4 * getItemSize() bytes.
        if (K6_GPS.getItemSize() * item != data.length - 3)
            return;
        byte[] temp;

        int index = 3;
        ArrayList<K6_GPS> list = new ArrayList<K6_GPS>();
        for (int i = 0; i < item; i++) {
            temp = new byte[K6_GPS.getItemSize()];
            System.arraycopy(data, index, temp, 0, K6_GPS.getItemSize());
            K6_GPS gps = new K6_GPS(temp);
            list.add(gps);
            index += K6_GPS.getItemSize();
        }
        Message msg = createMessage("".hashCode(), list);
        sendMeg(msg);
    }

    public void dealOtaInfo(byte[] data) {
        // The raw payload is parsed once, and the same object is sent to the app and to the OTA
        // controller, in that order.
        K6_OTAStateInfo info = new K6_OTAStateInfo(data);
        Message msg = createMessage("", info);
        sendMeg(msg);
        otaControl.otaStateResult(info);
    }

    private void dealOtaData(byte[] data) {
        // Only the first byte is used; it is the result for one OTA chunk, which otaControl uses
        // to decide how to continue.
        byte res = data[0];
        Lg.e("OneOTADataOver:" + data[0]);

        otaControl.otaDataSendResult(res);
    }

    public void dealNoDisturb(byte[] data) {
        if (data == null || data.length < 2) {
            return;
        }
        // Layout: byte 0 is the flag, byte 1 is the period count, and 4-byte periods start at
        // offset 2, the same layout SendHelper.sendNoDisturb writes.
        int count = data[1] & 0xFF;
        int flag = data[0] & 0xFF;
        ArrayList<K6_NoDisturb> list = new ArrayList<K6_NoDisturb>();
        for (int i = 0; i < count; i++) {
            // Period i needs bytes up to i * 4 + 6; for example, a count of 2 needs a payload of
            // at least 10 bytes, and shorter payloads keep only the whole periods.
            if (i * 4 + 2 + 4 > data.length) {
                break;
            }
            byte[] temp = new byte[4];
            System.arraycopy(data, i * 4 + 2, temp, 0, 4);
            list.add(new K6_NoDisturb(temp));
        }
        // Only the first period is passed to the app, together with the flag; when there is none,
        // null is sent with the flag.
        if (list.size() > 0) {
            Message msg = createMessage("", (Serializable) list.get(0), flag);
            sendMeg(msg);
        } else {
            Message msg = createMessage("", null, flag);
            sendMeg(msg);
        }
    }

    public void dealSittingRemind(byte[] data) {
        // The whole payload goes to K6_SittingRemind with no length check here, both for a type
        // 115 packet and for a type 115 mixed-info property.
        Message msg = createMessage("RCVD_SITTING_REMIND_k6", new K6_SittingRemind(data));
        sendMeg(msg);
    }

    public void dealPairFinish() {
        // Called from blueToothConnectStateChange on every connection; it reports value 1 without
        // reading any device data.
        Message msg = createMessage("RCVD_dealPairFinish_k6", 1);
        sendMeg(msg);
        lge("接收到了配对的消息，表示连接成功");
    }

    public void dealMusicControl(byte[] data) {
        if (data != null && data.length > 0) {
            // Only the first byte is passed on as the music-control command.
            Message msg = createMessage("RCVD_MUSIC_CONTROL_k6", data[0]);
            sendMeg(msg);
        } else {
            lge("接收到的音乐控制命令错误");
        }
    }

    private void dealGSensorData(CEDevData DATA) {
        byte[] data = DATA.getData();
        // Same header and record walk as the sport data, using the K6_GSensor record size; nothing
        // is sent when no whole record fits.
        if (data == null || data.length < 3) {
            return;
        }
        int allItem = ByteUtil.byte2ToInt(new byte[]{data[0], data[1]});
        int item = data[2] & 0xFF;
        lge("" + allItem + "   item= " + item);
        byte[] temp;
        int index = 3;
        ArrayList<K6_GSensor> list = new ArrayList<K6_GSensor>();
        for (int i = 0; i < item; i++) {
            if (index + K6_GSensor.getItemSize() > data.length) {
                break;
            }
            temp = new byte[K6_GSensor.getItemSize()];
            System.arraycopy(data, index, temp, 0, K6_GSensor.getItemSize());
            K6_GSensor sensor = new K6_GSensor(temp);
            lge("" + sensor.toString());
            list.add(sensor);
            index += K6_GSensor.getItemSize();
        }
        if (list.size() > 0) {
            Message msg = createMessage("RCVD_GSENSOR_DATA_k6", list);
            sendMeg(msg);
        }
    }

    private void dealGPSRequest(CEDevData data) {
        Log.e("", "接收到了GPS参数请求！！！");
        data.getDataType();
        // This only tells the app that the device asked for GPS arguments; no reply is queued
        // here, and an upload starts only when sendGpsArg is called.
        Message msg = createMessage("RCVD_GPS_argument".hashCode(), 1);
        sendMeg(msg);
    }

    private void dealExerciseState(CEDevData data) {
        Log.e("", "接收到了dealExerciseState参数请求！！！");
        data.getDataType();
        // The whole payload is parsed into an exercise state and sent under the hash code of its
        // message name.
        K6_ExerciseState state = new K6_ExerciseState(data.getData());
        Message msg = createMessage("RCVD_EXERCISE_STATUS".hashCode(), state);
        sendMeg(msg);
    }

    /**
     * Inner class, so every method pushes onto the proxy's devQueue; requests that ask the device
     * for data call setCmd(3) with no payload, and the replies come back through
     * analysisCEDevData.
     */
    public class SendHelper {

        /**
         * 向设备发送用户信息
         */
        public void sendUserInfo(K6_SendUserInfo data) {
            // The struct builds its own packet; the outcome is reported by sendResult under type
            // 102 if that is the type it sets.
            devQueue.push(data.toCEDevData());
        }

        /**
         * 向设备发送时间
         */
        public void sendTime() {
            Log.e("YAN_SEND_DATA", "Send_Time!!");
            // The time is taken when this method runs, not when the queue sends the packet.
            final K6_CESyncTime astTime = K6_CESyncTime.getCurrentTime();
            CEDevData data = astTime.toCEDevData();
            devQueue.push(data);

        }

        /**
         * 向设备发送设置
         */
        public void sendSetting(K6_SendDevSettingStruct data) {
            devQueue.push(data.toCEDevData());
        }

        /**
         * 向设备发送单位设置
         */
        public void sendUnitSetting(K6_UnitSettingStruct data) {
            devQueue.push(data.toCEDevData());
        }

        /**
         * 请求设备信息0x02
         */
        public void getDevInfo() {
            // The reply arrives as type 2 and is parsed by dealDevInfo, which also updates
            // devVersion.
            CEDevData data = new CEDevData();
            data.setCmd(3);
            data.setDataType(2);
            devQueue.push(data);
        }

        /**
         * Requests the type 9 mixed packet, which analysisCEDevData splits into properties.
         */
        public void getMixInfo() {
            CEDevData data = new CEDevData();
            data.setCmd(3);
            data.setDataType(9);
            devQueue.push(data);
        }

        /**
         * 向设备发送闹铃设置
         */
        public void sendAlarmInfo(ArrayList<K6_SendAlarmInfoStruct> data) {
            // Payload is one count byte followed by one fixed-size record per alarm; for example,
            // 2 alarms of size S take 2 * S + 1 bytes, with records starting at offset 1.
            byte[] payload = new byte[data.size() * K6_SendAlarmInfoStruct.getItemSize() + 1];
            lge("" + data.size() + "");
            payload[0] = (byte) data.size();
            for (int i = 0; i < data.size(); i++) {
                K6_SendAlarmInfoStruct item = data.get(i);
                System.arraycopy(item.getBytes(), 0, payload, i * K6_SendAlarmInfoStruct.getItemSize() + 1,
                        K6_SendAlarmInfoStruct.getItemSize());
                lge("" + i + "组 hour: " + item.getHour() + " min " + item.getMin());
            }
            lge("发送闹钟设置信息,payload : " + Arrays.toString(payload));
            CEDevData setData = new CEDevData();
            setData.setCmd(1);
            setData.setDataType(106);
            setData.setItemL(payload.length);
            setData.setItemNumber(0x01);
            setData.setData(payload);
            devQueue.push(setData);

        }

        /**
         * 向设备发送通知类信息
         */
        public void sendMessage_notice(long time_stamp, String srcTitle, String text, byte textType) {
            // Nothing is sent if the title or the text is null.
            if (text == null || srcTitle == null) {
                return;
            } else {
                Log.e("", "通知类信息开始发送给设备侧了。");

            }

            // The title and text are packed with a fixed 0x2 marker between them.
            K6_MessageNoticeStruct messgaeData = new K6_MessageNoticeStruct(time_stamp, textType);
            messgaeData.setSendContext(srcTitle, (byte) 0x2, text);
            Log.e("YAN_CONNECT_NOPAIR1", getBlueAddress() + "");
            // The packet is queued only when getBlueAddress() returns a non-empty string;
            // otherwise the call does nothing.
            if (!getBlueAddress().equals("")) {
                sendMessage_notice(messgaeData);
            }
        }

        /**
         * Also used by the connection startup task to replay newMsgNtf, with the same address
         * check.
         */
        public void sendMessage_notice(K6_MessageNoticeStruct messgaeData) {
            Log.e("YAN_CONNECT_NOPAIR1.5", getBlueAddress() + "");
            if (!getBlueAddress().equals("")) {
                devQueue.push(messgaeData.toCEDevData());
            }

        }

        /**
         * 向设备发送天气信息，
         */
        public void sendWeatherInfo(K6_SendWeatherStruct data) {
            // The struct builds its own packet; a successful type 105 send records the weather
            // update time in sendResult.
            CEDevData sendData = data.toCEDevData();
            devQueue.push(sendData);

        }

        /**
         * 更新复选天气信息
         */
        public void sendHeWeatherInfo(int weatherType, int temper) {

            int tempDiff;
            // The sign flag is 1 for a negative temperature and 0 otherwise; the temperature
            // itself is passed unchanged.
            if (temper < 0) {
                tempDiff = 0x01;
            } else {
                tempDiff = 0x00;
            }
            K6_SendWeatherStruct weatherStruct = new K6_SendWeatherStruct((byte) weatherType, (byte) 0, 0, (byte) tempDiff, temper, 0);
            CEDevData sendData = weatherStruct.toCEDevData();
            devQueue.push(sendData);

        }

        /**
         * 向设备发送目标设置
         */
        public void sendGoal(K6_SendGoal data) {
            devQueue.push(data.toCEDevData());
        }

        /**
         * 向设备发送音乐名称
         */
        public void sendMusicInfo(K6_MusicInfo data) {
            devQueue.push(data.toCEDevData());
        }


        /**
         * 发送设置gsensor相关的设置
         */
        public void setEnableGsDataTrans(boolean enable) {
            Log.e("YAN_SEND_DATA", "Data_Switch!!");
            // A one-byte type 109 switch: 1 enables and 0 disables; the startup task sends the
            // same layout inside its mixed packet.
            byte[] data = new byte[]{(byte) (enable ? 1 : 0)};

            CEDevData sendData = new CEDevData(1, 109);
            sendData.setData(data);
            devQueue.push(sendData);
        }

        /**
         * 向设备发送混合数据
         */
        public void sendMixInfo(K6_MixInfoStruct mixInfo) {
            // Called by the connection startup task with the combined property list.
            byte[] payload = mixInfo.getBytes();
            CEDevData data = new CEDevData();
            data.setCmd(1);
            data.setDataType(110);
            data.setItemL(payload.length);
            data.setItemNumber(0x01);
            data.setData(payload);
            devQueue.push(mixInfo.toCEDevData());
        }


        /**
         * 向设备获取混合数据
         */
        public void sendGetMixInfo() {
            // Same request as getMixInfo, also answered through the type 9 branch of
            // analysisCEDevData.
            CEDevData getData = new CEDevData();
            getData.setCmd(3);
            getData.setDataType(9);

            devQueue.push(getData);
        }

        /**
         * 向设备获取久坐提醒信息
         */
        public void sendGetSittingRemind() {
            // The device's answer to type 115 is handled by dealSittingRemind.
            CEDevData getData = new CEDevData();
            getData.setCmd(3);
            getData.setDataType(115);

            devQueue.push(getData);
        }

        public void sendWatchFace(K6_Send_Watch_Face_And_Notification_Set info) {
            devQueue.push(info.toCEDevData());
        }

        public void sendPairStart(K6_PairStruct info) {
            devQueue.push(info.toCEDevData());
        }

        public void sendOTAData(int version, int len, int index, byte[] item) {
            lge("ota index=" + index);
            // Progress is index over total length as a percentage: chunk index 512 of a 2048-byte
            // image gives 25.
            int ota_progress = (int) ((float) index / len * 100);
            lge("ota_progress" + ota_progress);
            Message msg = createMessage("".hashCode(), ota_progress);
            sendMeg(msg);

            CEDevData data = new CEDevData(1, 113);
            data.setItemNumber(1);
            data.setItemL(item.length + 10);

            // Each OTA chunk starts with a 10-byte header made of a 2-byte version, the 4-byte
            // total length and the 4-byte index, and the chunk bytes follow it.
            byte[] payload = new byte[10];
            System.arraycopy(ByteUtil.int2bytes2(version), 0, payload, 0, 2);
            System.arraycopy(ByteUtil.intToByte4(len), 0, payload, 2, 4);
            System.arraycopy(ByteUtil.intToByte4(index), 0, payload, 6, 4);
            byte[] temp = new byte[item.length + 10];
            System.arraycopy(payload, 0, temp, 0, payload.length);
            System.arraycopy(item, 0, temp, payload.length, item.length);

            data.setData(temp);
            // The priority is set to -1 for every OTA chunk packet.
            data.setPriority(-1);
            Log.e("","");
            devQueue.push(data);
        }

        public void sendOTAFinish() {
            // Reports progress 100 to the app but queues nothing to the device.
            Message msg = createMessage("".hashCode(), 100);
            sendMeg(msg);
        }

        public void getOTAState() {
            // The device's answer to type 13 reaches dealOtaInfo, which forwards it to otaControl.
            CEDevData data = new CEDevData(3, 13);
            devQueue.push(data);
        }

        public void sendSittingRemind(K6_SittingRemind info) {
            devQueue.push(info.toCEDevData());
        }

        public void sendPhotoSwitch(boolean isOpen) {
            CEDevData data = new CEDevData(1, 117);
            // A single byte: 1 opens and 0 closes.
            byte[] temp = new byte[]{(byte) (isOpen ? 1 : 0)};
            data.setData(temp);
            devQueue.push(data);
        }

        /**
         * 向设备发送接听和挂断电话的消息。
         */
        public void sendCall() {
            // Always sends state 1, and it skips the address check that the overload below
            // applies.
            CEDevData data = new CEDevData(1, 118);
            byte[] temp = new byte[]{0x01};
            data.setData(temp);
            devQueue.push(data);
        }

        public void sendCall(int callState) {
            CEDevData data = new CEDevData(1, 118);
            byte[] temp = new byte[1];
            // Only states 0 to 3 write the byte; any other value leaves it at its default 0, so it
            // is sent the same as state 0.
            if (callState == 0x01) {
                temp[0] = (byte) 0x01;
                Log.e("", "sendCall: state = 1");
            } else if (callState == 0x02) {
                temp[0] = (byte) 0x02;
                Log.e("", "sendCall: state = 2");
            } else if (callState == 0x00) {
                temp[0] = (byte) 0x00;
                Log.e("", "sendCall: state = 0");
            } else if (callState == 3) {
                temp[0] = (byte) 0x03;
                Log.e("", "sendCall: state = 3");
            }
            data.setData(temp);
            Log.e("YAN_CONNECT_NOPAIR2", getBlueAddress() + "");
            if (!getBlueAddress().equals("")) {
                devQueue.push(data);
            }

        }

        /**
         * 向设备发送勿扰时段信息
         */
        public void sendNoDisturb(ArrayList<K6_NoDisturb> noDisturbs, int flag) {
            // Writes the layout dealNoDisturb reads: the flag byte, the count byte, then 4-byte
            // periods from offset 2; for example, 3 periods take 14 bytes.
            byte[] payload = new byte[K6_NoDisturb.getItemSize() * noDisturbs.size() + 2];
            lge("" + noDisturbs.size() + "组勿扰时间段");
            payload[0] = (byte) flag;
            payload[1] = (byte) noDisturbs.size();
            for (int i = 0; i < noDisturbs.size(); i++) {
                K6_NoDisturb data = noDisturbs.get(i);
                System.arraycopy(data.getBytes(), 0, payload, i * K6_NoDisturb.getItemSize() + 2,
                        K6_NoDisturb.getItemSize());

            }
            lge("" + Arrays.toString(payload));
            CEDevData setData = new CEDevData();
            setData.setCmd(1);
            setData.setDataType(116);
            setData.setItemL(payload.length);
            setData.setItemNumber(0x01);
            setData.setData(payload);
            devQueue.push(setData);
        }

        /**
         * 向设备获取简短运动信息
         */
        public void sendSportShortItem(byte flag) {
            // One flag byte under type 84, with the item length and item count both taken from
            // that one-byte payload.
            byte[] content = new byte[]{flag};
            CEDevData data = new CEDevData();
            data.setCmd(1);
            data.setDataType(84);
            data.setItemL(content.length);
            data.setItemNumber(0x01);
            data.setData(content);
            devQueue.push(data);
        }

        /**
         * 向设备发送GPS环境参数回应
         */
        public void sendGpsArgument(byte[] payload) {
            // Used for every GPS-argument chunk; the CRC field is set to 0, and each send result
            // under type 82 triggers the next chunk in sendResult.
            CEDevData data = new CEDevData();
            data.setCmd(1);
            data.setData(payload);
            data.setDataCrc16(0);
            data.setDataType(82);
            data.setItemL(payload.length);
            devQueue.push(data);
        }

        public void sendGpsArg(K6_GpsArgument gpsArg) {
            // Stores the argument on the outer proxy and resets progress before sending the first
            // chunk, because sendResult reads both fields when each result comes back.
            CEDevK6Proxy.this.gpsArg = gpsArg;
            gpsArgIndex = 0;
            sendGpsArgument(gpsArg.getGpsArgHeadBytes());
        }

        public void sendRequestAlarmList() {
            // The alarm list comes back as type 106 and is parsed by dealGetAlram.
            CEDevData data = new CEDevData();
            data.setCmd(3);
            data.setDataType(106);
            devQueue.push(data);
        }

        public void sendDeviceRestart() {
            CEDevData data = new CEDevData();
            data.setCmd(1);
            data.setDataType(120);
            devQueue.push(data);
        }

        public void sendDevicePairFinish(byte flag) {
            Lg.e("sendDevicePairFinish");
            CEDevData data = new CEDevData();
            data.setCmd(1);
            data.setDataType(126);
            // A two-byte payload of the flag and 0, with the item length set to 1 and the CRC
            // field to 0; the startup task sends the same type 126 inside its mixed packet.
            byte[] temp = new byte[]{flag, 0x00};
            data.setData(temp);
            data.setDataCrc16(0);
            data.setItemL(1);
            devQueue.push(data);
        }

        public void sendDeviceGPSTest(byte flag) {
            CEDevData data = new CEDevData();
            data.setCmd(1);
            data.setDataType(129);
            // One flag byte under type 129, with the CRC field set to 0.
            byte[] temp = new byte[]{flag};
            data.setData(temp);
            data.setDataCrc16(0);
            data.setItemL(1);
            devQueue.push(data);
        }

        public void sendDeviceSiwmLane(int laneNum) {
            CEDevData data = new CEDevData();
            data.setCmd(1);
            data.setDataType(119);
            // The lane number is cut to its low 8 bits: 300 becomes 44, and values from 128 to 255
            // are stored as negative bytes.
            byte[] temp = new byte[]{(byte) laneNum};
            data.setData(temp);
            data.setDataCrc16(0);
            data.setItemL(1);
            devQueue.push(data);
        }

        public void sendExerciseCmd(K6_ExerciseState state) {
            CEDevData data = new CEDevData(1, 122);
            // The payload comes from getSendByte(), with the item length fixed at 2 and the CRC
            // field at 0.
            data.setData(state.getSendByte());
            data.setDataCrc16(0);
            data.setItemL(2);
            devQueue.push(data);

        }

        public void getDevExerciseState() {
            // The device's reply under type 123 is parsed by dealExerciseState.
            CEDevData data = new CEDevData();
            data.setCmd(3);
            data.setDataType(123);
            devQueue.push(data);
        }

    }

    /**
     * Static so it can be called from both the proxy and SendHelper; every message is logged
     * through Lg.e under the same empty tag.
     */
    public static void lge(String msg) {
        Lg.e("", msg);

    }

}
