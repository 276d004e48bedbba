package cn.ralravik.data.blue.blue_thread;

import android.os.Handler;
import android.os.Message;

import cn.ralravik.util.L;

/**
 * The service's own handler, registered with the K6 proxy: every message the proxy sends (link
 * state, data and replies from the watch) is handed on through the service to the app.
 */
public class BlueToothHandler extends Handler {
    private BlueToothService service;

    public BlueToothHandler(BlueToothService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        L.e("BlueToothHandler", "proxy -> app what=" + msg.what + " arg1=" + msg.arg1);
        // The message being handled may not be sent again: a copy goes on.
        service.sendMsgToMain(Message.obtain(msg));
    }
}
