/*
 * Screen that shows firmware update status and drives the OTA screen states. onCreate binds the
 * views and starts the presenter, which calls back into showOtaUpdateError or showOtaUpdateInfo. A
 * click asks the presenter to start the update. Bluetooth messages then reach OnDataReceived,
 * which routes progress to updateProgress. View visibility holds the state: a visible button means
 * an update is offered, and a visible bar means a transfer is running.
 */
package cn.ralravik.ota;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralravik.K6BlueHandler;
import cn.ralravik.baseActivity.BaseBlueActivity;

import com.ydzncd.sport.R;

public class YDOtaActivity extends BaseBlueActivity implements OtaContract.View, K6BlueHandler.ReceiveBlueDataListener{

    private OtaPresenter mOtaPresenter;

    @BindView(R.id.ota_curVersion_value) TextView otaCurVersionTv;
    @BindView(R.id.ota_updateLog_value) TextView otaUpdateLogTv;
    @BindView(R.id.ota_update_tip) TextView otaUpdateTipTv;

    @BindView(R.id.ota_update_bt) TextView otaUpdateTv;
    @BindView(R.id.ota_progressbar) ProgressBar otaProgressBar;
    @BindView(R.id.ota_progress_tv) TextView otaProgressTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ydota);
        ButterKnife.bind(this);
        setTitle(getString(R.string.YD_setting_upgrades));
        // Views must be bound before start(), because start() calls straight back into this view
        // and touches them.
        mOtaPresenter = new OtaPresenter(this);
        mOtaPresenter.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("qob","YDOtaActivity onDestroy");

    }

    @OnClick(R.id.ota_update_bt)
    public void onOtaUpdateClick(){
        mOtaPresenter.startOtaUpdate();

        // The view switches to an empty progress bar at once, and the percentage text stays hidden
        // until the first progress message.
        otaUpdateTv.setVisibility(View.GONE);
        otaProgressBar.setVisibility(View.VISIBLE);
        otaProgressTv.setVisibility(View.GONE);
        otaProgressBar.setProgress(0);
        otaUpdateTipTv.setText(getString(R.string.yd_ota_update_tip));
    }

    @Override
    public void OnDataReceived(Message msg) {
        super.OnDataReceived(msg);
        // Message 6 with arg1 equal to 0 closes this screen.
        if (msg.what == 6 && msg.arg1 == 0){
            finish();
        }

        // Progress messages are matched by the hash code of the string "RCVD_OTA_PROGRESS_k6", and
        // arg1 carries the percentage.
        if (msg.what == "RCVD_OTA_PROGRESS_k6".hashCode())
            updateProgress(msg.arg1);
    }

    @Override
    public void showOtaUpdateInfo(OtaModel otaModel,String curVersion) {
        // A visible bar means a transfer is already under way, so only the texts are refreshed.
        // Otherwise the screen switches to the update-available state with the button shown.
        if (otaProgressBar.getVisibility() == View.VISIBLE ){
            otaCurVersionTv.setText(curVersion);
            otaUpdateLogTv.setText(otaModel.updateDesc);
        }else {
            otaCurVersionTv.setText(curVersion);
            otaUpdateLogTv.setText(otaModel.updateDesc);
            otaUpdateTipTv.setText(getString(R.string.ota_tip_newVersion));

            otaUpdateTv.setVisibility(View.VISIBLE);
            otaProgressBar.setVisibility(View.GONE);
            otaProgressTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void showOtaUpdateError(int errorType) {
        otaUpdateTv.setVisibility(View.GONE);
        otaProgressBar.setVisibility(View.GONE);
        otaProgressTv.setVisibility(View.GONE);
        otaUpdateLogTv.setText("");
        // Type 0 shows the check-update tip. Any other type blanks the tip, so all controls and
        // texts end up hidden or empty.
        if (errorType == 0){
            otaUpdateTipTv.setText(getString(R.string.ota_checkupdate_tip));
        }else {
            otaUpdateTipTv.setText("");
        }
    }

    @Override
    public void updateProgress(int progress) {
        // The first progress message switches the screen into the progress state even if the
        // button was not clicked on this screen.
        if (otaProgressBar.getVisibility() == View.GONE){
            otaUpdateTv.setVisibility(View.GONE);
            otaProgressBar.setVisibility(View.VISIBLE);
            otaUpdateTipTv.setText(getString(R.string.yd_ota_update_tip));
        }
        if (otaProgressTv.getVisibility() == View.GONE){
            otaProgressTv.setVisibility(View.VISIBLE);
        }

        // A progress of 42 shows "42%" and sets the bar to 42.
        otaProgressTv.setText(progress+"%");
        otaProgressBar.setProgress(progress);
    }
}
