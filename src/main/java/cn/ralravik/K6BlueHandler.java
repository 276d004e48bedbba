/*
 * Handler that gets messages sent back by the Bluetooth service and acts on a few kinds itself:
 * connection state, ringer and call control, music keys and find-phone. After that, every message
 * goes to all registered listeners. The listener list is static, so each handler instance shares
 * it, and the static lock xxx guards it.
 */
package cn.ralravik;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.telecom.TelecomManager;

import cn.ralravik.activity.device.notification.music.FindPhoneControl;
import cn.ralravik.activity.device.notification.music.MusicControl;
import cn.ralravik.util.L;

import java.util.ArrayList;

/**
 * 接受来自蓝牙子进程的消息;
 * 负责接收各进程的信息然后分发
 */

/**
 * K6蓝牙接收消息, 并回调数据
 */
public class K6BlueHandler extends Handler {

    private final static Object xxx = new Object();
    /**
     * Duplicates are allowed, so a listener added twice is called twice, and remove takes out only
     * one copy.
     */
    private final static ArrayList<ReceiveBlueDataListener> arrayList = new ArrayList<>();

    private Handler mHandler = new Handler();
    private FindPhoneControl mFindPhoneControl = new FindPhoneControl();

    /**
     * Every message, whether handled here or not, ends with send; the Looper recycles the Message
     * after this returns, so listeners should copy what they keep.
     */
    @Override
    public void handleMessage(Message msg) {
        // Message codes other than 6 and 66 are String.hashCode values of fixed strings, so the
        // sender must hash the same text. The connection state comes in arg1; for any value other
        // than 1, a pending find-phone task is cancelled, and if its state was 1 it is reset to 0
        // and run after 500 ms.
        if (msg.what == 6 || msg.what == 66) {
            App.getInstance().getK6DevManager().setDevConnState(msg.arg1); //保存到全局共享变量
            if (msg.arg1 != 1) {
                mHandler.removeCallbacks(mFindPhoneControl);
                if (mFindPhoneControl.getControlState() == 1) {
                    mFindPhoneControl.setControlState(0);
                    mHandler.postDelayed(mFindPhoneControl, 500);
                }
            }
        } else if (msg.what == "RCVD_dealPhoneControl_k6".hashCode()) {
            //手机控制
            L.e("k6handler", "handleMessage: RCVD_PHONE_CONTROL what =" + msg.what);
            // arg1 3 silences the ringer and 2 ends the call; any other value is only passed to
            // listeners.
            if (msg.arg1 == 3) {
                //静音
                L.e("k6handler", "handleMessage: RCVD_PHONE_CONTROL set silent");
                AudioManager audioManager = (AudioManager) App.getInstance().getSystemService(Context.AUDIO_SERVICE);
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            } else if (msg.arg1 == 2) {
                //挂断电话
                L.e("k6handler", "handleMessage: RCVD_PHONE_CONTROL hang up");
                endCall();
            }
        } else if (msg.what == "RCVD_MUSIC_CONTROL_k6".hashCode()) {
            //音乐播放控制
            L.e("k6handler", "handleMessage: DATA_TYPE_MUSIC_CONTROL cmd = " + msg.arg1);
            AudioManager am = (AudioManager) App.getInstance().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            int cmd = msg.arg1;
            // A command of 1 while music is playing becomes 2 before it is turned into a key code.
            if (cmd == 1 && am.isMusicActive()) {
                //当前处于播放状态
                cmd = 2;
            }
            int code = MusicControl.getKeyCodeByCmd(cmd);
            MusicControl.sendMusicControlBroadcast(App.getInstance().getApplicationContext(), code);
        } else if (msg.what == "RCVD_FIND_PHONE_k6".hashCode()) {
            //控制手机响铃
            L.e("k6handler", "handleMessage: RCVD_FIND_PHONE cmd = " + msg.arg1);
            // Removing before posting means that when two find-phone requests arrive within 500
            // ms, only the state of the second runs.
            mHandler.removeCallbacks(mFindPhoneControl);
            mFindPhoneControl.setControlState(msg.arg1);
            mHandler.postDelayed(mFindPhoneControl, 500);
        }
        //分发消息
        this.send(msg);
    }


    public interface ReceiveBlueDataListener {
        void OnDataReceived(Message data);
    }

    public synchronized void addReceiveBlueDataListen(ReceiveBlueDataListener l) {
        synchronized (xxx) {
            arrayList.add(l);
            L.e("ble", "-- 在 synchronized11_arrayList 中添加一条 ReceiveBlueDataListener 监听 --");
        }
    }

    public synchronized void removeReceiveBlueDataListen(ReceiveBlueDataListener l) {
        synchronized (xxx) {
            arrayList.remove(l);
            L.e("ble", "-- 在 synchronized11_arrayList 中移除一条 ReceiveBlueDataListener 监听 --");
        }
    }

    public synchronized void send(Message msg) {
        synchronized (xxx) {
            // The lock is held while calling out, so a listener that adds or removes listeners
            // from OnDataReceived changes the list during iteration and triggers
            // ConcurrentModificationException.
            for (ReceiveBlueDataListener l : arrayList) {
                if (l != null) {
                    l.OnDataReceived(msg);
                }
            }
        }
    }


    /**
     * 挂断电话
     */
    private void endCall() {
        // ITelephony.endCall is gone from the platform; TelecomManager ends the call. Any failure
        // is only printed, so the call is simply not ended.
        TelecomManager manager = (TelecomManager) App.getInstance().getSystemService(Context.TELECOM_SERVICE);
        try {
            // Under Android rules this needs the call-answer permission; a SecurityException lands
            // in the catch below.
            manager.endCall();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
