/*
 * Base screen that joins the app's set of watch-message listeners for its whole life; the default
 * handler ignores every message, so subclasses override OnDataReceived.
 */
package cn.ralravik.baseActivity;

import android.os.Bundle;
import android.os.Message;

import cn.ralravik.App;
import cn.ralravik.K6BlueHandler;

/**
 * A screen that hears the watch: listens through App.addBlueListen from onCreate to onDestroy.
 */
public class BaseBlueActivity extends BaseActivity implements K6BlueHandler.ReceiveBlueDataListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().addBlueListen(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the base teardown, the reverse of registering after super.onCreate.
        App.getInstance().removeBlueListen(this);
        super.onDestroy();
    }

    @Override
    public void OnDataReceived(Message msg) {
    }
}
