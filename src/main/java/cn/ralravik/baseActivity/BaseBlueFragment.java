package cn.ralravik.baseActivity;

import android.os.Bundle;
import android.os.Message;

import cn.ralravik.App;
import cn.ralravik.K6BlueHandler;

/**
 * A fragment that hears the watch: listens through App.addBlueListen from onCreate to onDestroy.
 */
public class BaseBlueFragment extends BaseFragment implements K6BlueHandler.ReceiveBlueDataListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().addBlueListen(this);
    }

    @Override
    public void onDestroy() {
        App.getInstance().removeBlueListen(this);
        super.onDestroy();
    }

    @Override
    public void OnDataReceived(Message msg) {
    }
}
