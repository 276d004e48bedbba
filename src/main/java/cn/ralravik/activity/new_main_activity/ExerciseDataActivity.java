/*
 * Screen for a sport session running on a connected band: it shows the sport's name and icon,
 * start time, elapsed time, heart rate and a pause or continue button, and sends start, pause or
 * finish commands. Bluetooth replies reach OnDataReceived, which updates sportType, sportState and
 * the time fields. upUi and TimeRun then redraw from those fields. sendCmdState tracks the request
 * exchange so that only one state query or command is pending at a time. A Handler drives the
 * one-second timer and the 3.5-second start-up lock, and onDestroy clears both.
 */
package cn.ralravik.activity.new_main_activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ce.com.cenewbluesdk.entity.k6.K6_ExerciseState;
import ce.com.cenewbluesdk.entity.k6.K6_HeartStruct;

import cn.ralravik.baseActivity.BaseBlueActivity;
import cn.ralravik.data.blue.K6BlueTools;
import cn.ralravik.util.L;
import cn.ralravik.util.TimeUtil;
import cn.ralravik.util.ToastUtil;

import com.ydzncd.sport.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 运动数据 界面
 **/

public class ExerciseDataActivity extends BaseBlueActivity {


    /**
     * Request phase: -1 none or failed, 1 state query queued, 2 query sent, 3 device state known
     * and ready for a command, 4 command pending, -2 link lost.
     */
    private int sendCmdState = -1;

    private ImageView exercise_icon_image;

    private TextView long_press_tv, restart_or_stop_tv, finish_tv, show_data_1_tv, begin_time_tv, show_data_2_tv;
    /**
     * sportState follows the device values: 0 ended, 1 running, any other value is shown as
     * paused.
     */
    private int sportType, sportState, heartRate;
    /**
     * Seconds already counted by the device when its state was last received; updateTimeTv adds
     * the time since newStartTime to it.
     */
    private int totalTime = 0;//表示之前的时间
    private int newStartTime = 0;//表示接收到状态时的时间
    /**
     * Session start in epoch seconds, used only for the begin-time label.
     */
    private long startTime;
    /**
     * Toggled by long_press_tv; while true, the screen ignores finish, pause and back.
     */
    private boolean isPress = false;
    /**
     * True for 3.5 seconds after a new start, during which finish and pause only show a notice.
     */
    private boolean startIng;
    /**
     * Used only to post the timer and start-lock runnables; it has no messages of its own to
     * handle.
     */
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    private TimeRun timeRun = new TimeRun();
    private StartIngRun startIngRun = new StartIngRun();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_data);
        sportType = getIntent().getIntExtra("sportType", 7);
        // The default is the current time in seconds, cast to int to fit the int extra.
        startTime = getIntent().getIntExtra("startTime", (int) (TimeUtil.now() / 1000));
        totalTime = getIntent().getIntExtra("totalTime", 0);
        sportState = getIntent().getIntExtra("sportState", 1);
        L.e("liu", "sportState=" + sportState);
        L.e("liu", "sportState=" + sportState);
        // Marks the moment totalTime was valid, so the elapsed time counts from here.
        newStartTime = (int) (TimeUtil.now() / 1000);
        initView();
        // A false isStart means an existing session is being resumed: the full UI is drawn, the
        // timer starts, and commands are allowed at once (state 3).
        if (!getIntent().getBooleanExtra("isStart", true)) {
            upUi();
            timeHandler.postDelayed(timeRun, 0);
            sendCmdState = 3;
        } else {
            // A new start sets only the title and icon; sendCmdState stays -1, so the first pause
            // press queries the device state.
            int[] ints = ExerciseUtil.getSportNameAndIcon(sportType);
            setTitle(getString(ints[0]));
            exercise_icon_image.setImageResource(ints[1]);
            startIng = true;
            timeHandler.removeCallbacks(startIngRun);
            timeHandler.postDelayed(startIngRun, 3500);
        }
    }


    private void initView() {
        exercise_icon_image = (ImageView) findViewById(R.id.exercise_icon_image);
        long_press_tv = (TextView) findViewById(R.id.long_press_tv);
        restart_or_stop_tv = (TextView) findViewById(R.id.restart_or_stop_tv);
        finish_tv = (TextView) findViewById(R.id.finish_tv);
        show_data_1_tv = (TextView) findViewById(R.id.show_data_1_tv);
        begin_time_tv = (TextView) findViewById(R.id.begin_time_tv);
        show_data_2_tv = (TextView) findViewById(R.id.show_data_2_tv);
        restart_or_stop_tv.setOnClickListener(this);
        finish_tv.setOnClickListener(this);
        long_press_tv.setOnClickListener(this);
    }


    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.long_press_tv://长按
                // Each tap flips the lock on or off.
                isPress = !isPress;
                break;
            case R.id.finish_tv://结束运动
                if (!isPress && blueConnectOk()) {
                    if (startIng) {
                        ToastUtil.showToast(this, R.string.sport_start_ing);
                    } else {
                        K6BlueTools.sendExerciseCmd(new K6_ExerciseState(sportType, 0));
                    }
                }
                break;
            case R.id.restart_or_stop_tv:
                if (!isPress && blueConnectOk()) {
                    if (startIng) {
                        ToastUtil.showToast(this, R.string.sport_start_ing);
                    } else if (sendCmdState == -1) {
                        getDevExerciseState();
                    } else if (sendCmdState == 3) {
                        // The state is set to 4 before sending, so repeated presses get a
                        // "sending" notice until SEND_EXERCISE_CMD_k6 resets it to 3.
                        sendCmdState = 4;
                        // While running (1) the press sends value 2; otherwise it sends 1 to
                        // resume.
                        if (sportState == 1) {
                            K6BlueTools.sendExerciseCmd(new K6_ExerciseState(sportType, 2));
                        } else {
                            K6BlueTools.sendExerciseCmd(new K6_ExerciseState(sportType, 1));
                        }
                    } else if (sendCmdState == 4) {
                        ToastUtil.showToast(this, getString(R.string.send_cmd_sport_ing));
                    } else {
                        ToastUtil.showToast(this, getString(R.string.send_cmd_sport_state_ing));
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while the lock is on.
        if (!isPress) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending runnable, so TimeRun and StartIngRun stop touching
        // views after destroy.
        timeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    class StartIngRun implements Runnable {

        @Override
        public void run() {
            startIng = false;
        }
    }

    /**
     * Redraws the elapsed time and posts itself again one second later only while sportState is 1,
     * so a pause stops the ticking.
     */
    class TimeRun implements Runnable {
        @Override
        public void run() {
            updateTimeTv();
            if (sportState == 1) {
                timeHandler.postDelayed(timeRun, 1000);
            }
        }
    }

    //获取设备运动状态
    public void getDevExerciseState() {
        // Set before the send so that a click meanwhile does not start a second query.
        sendCmdState = 1;
        K6BlueTools.getDevExerciseState();
    }


    @Override
    public void OnDataReceived(Message msg) {
        // What 6 carries the connection change in arg1; on reconnect the state is fetched again.
        if (msg.what == 6) {//蓝牙连接状态
            switch (msg.arg1) {
                case 0://连接断开
                    upUi();
                    // After a disconnect no command can go out until a new state reply sets 3.
                    sendCmdState = -2;
                    ToastUtil.showToast(this, R.string.dev_disconnect);
                    break;
                case 1://连接成功
                    getDevExerciseState();
                    break;
            }
        } else {
            // Each event type is matched by the hashCode of its name string.
            if (msg.what == "RCVD_EXERCISE_STATUS".hashCode()) {
                K6_ExerciseState dev_exerciseState = (K6_ExerciseState) msg.getData().getSerializable("data");
                L.e("liu", dev_exerciseState.toString());
                sportType = dev_exerciseState.getSportType();
                sportState = dev_exerciseState.getValue();
                // Value 0 means the device ended the session, so a notice is shown and the screen
                // is closed.
                if (sportState == 0) {
                    ToastUtil.showToast(this, R.string.sport_finish);
                    finish();
                }
                startTime = dev_exerciseState.getStartTime();
                totalTime = dev_exerciseState.getTotalTime();
                // Resets the base time so elapsed time is totalTime plus the seconds since this
                // reply.
                newStartTime = (int) (TimeUtil.now() / 1000);
                if (sportState == 1) {//运动中
                    // Removing the pending run first keeps only one timer chain running.
                    timeHandler.removeCallbacks(timeRun);
                    timeHandler.postDelayed(timeRun, 0);
                    upUi();
                } else {
                    upStateTv();
                }
                sendCmdState = 3;
            } else if (msg.what == "RCVD_Sport_Heart_k6".hashCode()) {
                // Keeps the heart rate of the sample with the largest time; with an empty list or
                // all times 0, heartRate keeps its last value.
                long newTime = 0;
                ArrayList<K6_HeartStruct> test = (ArrayList<K6_HeartStruct>) msg.getData().getSerializable("data");
                L.e("YAN_HRART_DATA:", "运动心率：" + test.toString());
                for (K6_HeartStruct heartStruct : test) {
                    if (heartStruct.getTime() > newTime) {
                        newTime = heartStruct.getTime();
                        heartRate = heartStruct.getHeartNums();
                    }
                }
                upHeartRate(heartRate);
            } else if (msg.what == "SEND_GET_EXERCISE_STATUS_k6".hashCode()) {
                // arg1 1 means the query went out (state 2); otherwise -1 lets the next press
                // retry.
                if (msg.arg1 == 1) {
                    L.e("liu", "获取状态发送成功");
                    sendCmdState = 2;
                } else {
                    L.e("liu", "获取状态发送失败");
                    sendCmdState = -1;
                }
            } else if (msg.what == "SEND_EXERCISE_CMD_k6".hashCode()) {
                // Success or failure, the pending command is over and commands are allowed again.
                sendCmdState = 3;
                if (msg.arg1 == 1) {
                    L.e("liu", "  cmd发送成功");
                } else {
                    L.e("liu", "  cmd发送失败");
                    ToastUtil.showToast(this, "运动命令发生失败，请重试");
                }
            }
        }
    }

    /**
     * Redraws every field from the current state; the begin time shows only hours and minutes.
     */
    private void upUi() {
        int[] ints = ExerciseUtil.getSportNameAndIcon(sportType);
        setTitle(getString(ints[0]));
        exercise_icon_image.setImageResource(ints[1]);
        L.e("liu", "startTime=" + startTime);
        Calendar start = Calendar.getInstance();
        // startTime is in seconds and a long, so times 1000 gives milliseconds without int
        // overflow.
        start.setTimeInMillis(startTime * 1000);
        begin_time_tv.setText((ExerciseUtil.addZoo(start.get(Calendar.HOUR_OF_DAY)) + ":" +
                ExerciseUtil.addZoo(start.get(Calendar.MINUTE))));
        updateTimeTv();
        upHeartRate(heartRate);
        upStateTv();
    }

    private void upStateTv() {
        // A running session offers pause; any other state offers continue.
        if (sportState == 1) {
            restart_or_stop_tv.setText(getString(R.string.liu_pause));
            restart_or_stop_tv.setBackground(getResources().getDrawable(R.drawable.exercise_sport_start_pause_bg));
        } else {
            restart_or_stop_tv.setText(getString(R.string.liu_continue));
            restart_or_stop_tv.setBackground(getResources().getDrawable(R.drawable.exercise_sport_start_continue_bg));
        }
    }

    private void updateTimeTv() {
        // Example: totalTime 3700 and 5 seconds since newStartTime gives 3705, which is 45
        // seconds, 61 minutes, then 1 minute and 1 hour, shown as 01:01:45.
        int time = (int) (TimeUtil.now() / 1000 - newStartTime) + totalTime;
        int miao = time % 60;
        time = time / 60;
        int fen = time % 60;
        time = time / 60;
        int shi = time;
        show_data_1_tv.setText((ExerciseUtil.addZoo(shi) + ":" + ExerciseUtil.addZoo(fen) + ":" +
                ExerciseUtil.addZoo(miao)));
    }

    private void upHeartRate(int heartRate) {
        // A zero rate or a lost link shows "- -" in place of a number.
        if (K6BlueTools.isConnectOk() && heartRate != 0) {
            show_data_2_tv.setText(heartRate + "");
        } else {
            show_data_2_tv.setText("- -");
        }
    }


    /**
     * Shows the disconnect notice as a side effect when the band is not connected.
     */
    private boolean blueConnectOk() {
        boolean isConnectOk = K6BlueTools.isConnectOk();
        if (!isConnectOk) {
            ToastUtil.showToast(this, R.string.dev_disconnect);
        }
        return isConnectOk;
    }

}
