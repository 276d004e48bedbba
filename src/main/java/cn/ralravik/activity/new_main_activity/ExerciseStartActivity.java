/*
 * Lets the user pick a sport and start it on the connected watch over Bluetooth, or picks up an
 * exercise already running there. On creation it asks the device for its exercise status. The
 * reply reaches OnDataReceived, which either opens ExerciseDataActivity with the device's sport
 * and closes this screen, or marks the screen idle. sendCmdState makes the start button act only
 * when the status request failed (it retries) or the screen is idle (it sends the start command);
 * otherwise the button shows a busy toast. A successful start command also opens
 * ExerciseDataActivity and closes this screen.
 */
package cn.ralravik.activity.new_main_activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ce.com.cenewbluesdk.entity.k6.K6_ExerciseState;
import ce.com.cenewbluesdk.uitl.Lg;

import cn.ralravik.baseActivity.BaseBlueActivity;
import cn.ralravik.data.blue.K6BlueTools;
import cn.ralravik.util.L;
import cn.ralravik.util.SharedPreferenceUtils;
import cn.ralravik.util.TimeUtil;
import cn.ralravik.util.ToastUtil;

import com.ydzncd.sport.R;

public class ExerciseStartActivity extends BaseBlueActivity {

    TextView start_tv;
    /**
     * Sport icons; upSelectSportUi highlights the one matching sportType.
     */
    ImageView exe_walk_image;
    ImageView exe_run_image;
    ImageView exe_swim_image;
    ImageView exe_yoga_image;
    ImageView exe_weight_image;
    ImageView exe_cycling_image;
    ImageView exe_climb_image;
    ImageView exe_treadmill_image;
    /**
     * 默认步行
     */
    int sportType = 7;
    /**
     * 发送操作时保证不存在异步操作：-1 表示获取状态发送失败需要重发，1 表示正在获取状态，2 表示获取状态已发送，
     * 3 表示空闲可以发送操作，4 表示正在发送运动命令
     */
    int sendCmdState = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_start);
        // Views must be bound before upSelectSportUi touches them; the status request then moves
        // sendCmdState to 1.
        initView();
        getDevExerciseState();
        upSelectSportUi();
    }

    private void initView() {
        setTitle(R.string.yd_exercise_sport);
        start_tv = (TextView) findViewById(R.id.start_tv);
        start_tv.setOnClickListener(this);
        exe_walk_image = (ImageView) findViewById(R.id.exe_walk_image);
        exe_run_image = (ImageView) findViewById(R.id.exe_run_image);
        exe_swim_image = (ImageView) findViewById(R.id.exe_swim_image);
        exe_cycling_image = (ImageView) findViewById(R.id.exe_cycling_image);
        exe_yoga_image = (ImageView) findViewById(R.id.exe_yoga_image);
        exe_weight_image = (ImageView) findViewById(R.id.exe_weight_image);
        exe_climb_image = (ImageView) findViewById(R.id.exe_climb_image);
        exe_treadmill_image = (ImageView) findViewById(R.id.exe_treadmill_image);

        findViewById(R.id.exe_walk_ll).setOnClickListener(this);
        findViewById(R.id.exe_run_ll).setOnClickListener(this);
        findViewById(R.id.exe_swim_ll).setOnClickListener(this);
        findViewById(R.id.exe_yoga_ll).setOnClickListener(this);
        findViewById(R.id.exe_weight_ll).setOnClickListener(this);
        findViewById(R.id.exe_cycling_ll).setOnClickListener(this);
        findViewById(R.id.exe_climb_ll).setOnClickListener(this);
        findViewById(R.id.exe_treadmill_ll).setOnClickListener(this);

    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.start_tv:
                // An empty stored address means no device is bound.
                if ("".equals(SharedPreferenceUtils.getInstance().getBlueAddress())) {
                    ToastUtil.showToast(this, R.string.YD_nobind_device);
                    break;
                }
                if (!K6BlueTools.isConnectOk()) {
                    ToastUtil.showToast(this, R.string.dev_disconnect);
                    break;
                }
                // State -1 means the last status request failed to send, so this click retries it
                // instead of starting.
                if (sendCmdState == -1) {
                    getDevExerciseState();
                    break;
                }
                // Only from idle (3). Moving to 4 before sending makes further clicks show the
                // in-progress toast until the send result resets the state.
                if (sendCmdState == 3) {
                    sendCmdState = 4;
                    K6BlueTools.sendExerciseCmd(new K6_ExerciseState(sportType, 1));
                    break;
                }
                if (sendCmdState == 4) {
                    ToastUtil.showToast(this, R.string.send_cmd_sport_ing);
                    break;
                }
                // Reached in states 1 and 2, while the status request is still pending.
                ToastUtil.showToast(this, R.string.send_cmd_sport_state_ing);
                break;
            // Sport codes sent to the device: climb 3, cycling 2, run 5, swim 6, treadmill 4, walk
            // 7, weight 8, yoga 9; upSelectSportUi maps them back to icons.
            case R.id.exe_climb_ll:
                sportType = 3;
                break;
            case R.id.exe_cycling_ll:
                sportType = 2;
                break;
            case R.id.exe_run_ll:
                sportType = 5;
                break;
            case R.id.exe_swim_ll:
                sportType = 6;
                break;
            case R.id.exe_treadmill_ll:
                sportType = 4;
                break;
            case R.id.exe_walk_ll:
                sportType = 7;
                break;
            case R.id.exe_weight_ll:
                sportType = 8;
                break;
            case R.id.exe_yoga_ll:
                sportType = 9;
                break;
            default:
                break;
        }
        // Runs after every click, including the start button, so the highlight always matches
        // sportType.
        upSelectSportUi();
    }

    public void upSelectSportUi() {
        // Clears all eight icons first so at most one is highlighted; a sportType outside 2 to 9,
        // possible when taken from the device, leaves none highlighted.
        exe_walk_image.setBackground(null);
        exe_run_image.setBackground(null);
        exe_cycling_image.setBackground(null);
        exe_yoga_image.setBackground(null);
        exe_weight_image.setBackground(null);
        exe_climb_image.setBackground(null);
        exe_treadmill_image.setBackground(null);
        exe_swim_image.setBackground(null);
        L.e("mira", "sportType=" + sportType);
        switch (sportType) {
            case 2:
                exe_cycling_image.setBackgroundResource(R.drawable.exercise_sport_select_bg);
                break;
            case 3:
                exe_climb_image.setBackgroundResource(R.drawable.exercise_sport_select_bg);
                break;
            case 4:
                exe_treadmill_image.setBackgroundResource(R.drawable.exercise_sport_select_bg);
                break;
            case 5:
                exe_run_image.setBackgroundResource(R.drawable.exercise_sport_select_bg);
                break;
            case 6:
                exe_swim_image.setBackgroundResource(R.drawable.exercise_sport_select_bg);
                break;
            case 7:
                exe_walk_image.setBackgroundResource(R.drawable.exercise_sport_select_bg);
                break;
            case 8:
                exe_weight_image.setBackgroundResource(R.drawable.exercise_sport_select_bg);
                break;
            case 9:
                exe_yoga_image.setBackgroundResource(R.drawable.exercise_sport_select_bg);
                break;
        }
    }

    @Override
    public void OnDataReceived(Message msg) {
        if (msg.what == "RCVD_EXERCISE_STATUS".hashCode()) {
            K6_ExerciseState sportState = (K6_ExerciseState) msg.getData().getSerializable("data");
            L.e("mira", sportState.toString());
            // A nonzero value means an exercise is already running on the device. Its sport type
            // is copied into the field first, because goToExerciseDataActivity reads the field.
            if (sportState.getValue() != 0) {
                sportType = sportState.getSportType();
                goToExerciseDataActivity(false, sportState.getStartTime(), sportState.getValue(), sportState.getTotalTime());
                finish();
            }
            // Set even after finish(), marking the screen idle so a start command may be sent.
            sendCmdState = 3;

        } else if (msg.what == "SEND_EXERCISE_CMD_k6".hashCode()) {
            if (msg.arg1 == 1) {
                L.e("mira", "cmd发送成功");
                ToastUtil.showToast(this, R.string.exercise_startOk);
                // Start time is the current time in whole seconds, with state 1 and zero elapsed
                // time.
                goToExerciseDataActivity(true, (int) (TimeUtil.now() / 1000), 1, 0);
                finish();
            } else {
                L.e("mira", "cmd发送失败");
            }

            // Success or failure returns to idle, so a failed start can be retried with another
            // click.
            sendCmdState = 3;
        } else if (msg.what == "SEND_GET_EXERCISE_STATUS_k6".hashCode()) {
            // arg1 == 1 only confirms that the status request was sent (state 2); the status
            // itself arrives later as RCVD_EXERCISE_STATUS.
            if (msg.arg1 == 1) {
                Lg.e("mira", "获取状态发送成功");
                sendCmdState = 2;
            } else {
                Lg.e("mira", "获取状态发送失败");
                sendCmdState = -1;
            }
        }

    }

    /**
     * sportType comes from the field, not a parameter, so callers must set it beforehand.
     */
    private void goToExerciseDataActivity(boolean isStart, int startTime, int sportState, int totalTime) {
        Intent intent = new Intent(ExerciseStartActivity.this, ExerciseDataActivity.class);
        intent.putExtra("isStart", isStart);
        intent.putExtra("sportType", sportType);
        intent.putExtra("startTime", startTime);
        intent.putExtra("totalTime", totalTime);
        intent.putExtra("sportState", sportState);
        startActivity(intent);
    }

    public void getDevExerciseState() {
        // State 1 is set before sending, so clicks during the request only show the pending toast.
        sendCmdState = 1;
        K6BlueTools.getDevExerciseState();
    }

}
