/*
 * Shows the user's five daily goals (sleep, steps, distance, sport duration, calories) and lets
 * each one be picked from a wheel dialog. onCreate first builds the picker option lists, then
 * binds the rows, then loads the saved goals from SharedPreferenceUtils into the text views, the
 * shared info object and the picker index fields. Confirming a dialog updates the text, info and
 * the matching index field. If the value differs, saveGoal posts info through HttpUtils. The
 * OkHttp callback parses the reply, stores the server's goals in preferences, pushes them to a
 * connected K6 device when the connection is up, and reports the result through the handler, which
 * shows a toast and closes the progress dialog.
 */
package cn.ralravik.activity.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ce.com.cenewbluesdk.entity.k6.K6_SendGoal;

import cn.ralravik.activity.history_gps.PlanPickerView;
import cn.ralravik.baseActivity.BaseActivity;
import cn.ralravik.data.blue.K6BlueTools;
import cn.ralravik.entity.USerInfo;
import cn.ralravik.util.HttpUtils;
import cn.ralravik.util.L;
import cn.ralravik.util.SharedPreferenceUtils;
import cn.ralravik.view.DialogBuilder;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ydzncd.sport.R;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Activity for the daily-goal screen; it acts as the click listener for the back button and all
 * five goal rows.
 */
public class DailyGoalsActivity extends BaseActivity implements View.OnClickListener {
    private String SET_COMPLETE_VISIBLE="SET_COMPLETE_VISIBLE";
    private LinearLayout mLlSleep;
    private LinearLayout mLlWalksteps;
    private LinearLayout mLlMovingdistance;
    private LinearLayout mLlSporttime;
    private LinearLayout mLlCalorie;
    private String step;
    private String distance;
    private String clorie;
    private String durationHour;
    private String durationMin;
    private String sleepHour;
    private String sleepMin;
    private TextView mTvSleepgoalInfo;
    private TextView mTvWalkstepInfo;
    private TextView mTvMovingdistanceInfo;
    private TextView mTvDurationInfo;
    private TextView mTvCalorieInfo;
    /**
     * Goal values sent to the server. Pickers write into it before the request completes, so after
     * a failed save it and the text views keep the picked value while preferences keep the old
     * one.
     */
    private USerInfo.Info info;
    private  LayoutInflater inflater;
    /**
     * Sleep hour options "1".."23" (23 entries); sleepData2 holds minutes "0".."59".
     */
    private ArrayList<String> sleepData1;
    private ArrayList<String> sleepData2;
    private ArrayList<String> distanceList;
    private ArrayList<String> durationList1;
    private ArrayList<String> durationList2;

    /**
     * Picker indices into sleepData1 and sleepData2. They are set by refreshSleepDialog so that
     * reopening the dialog starts at the last shown value.
     */
    int sleepPosition1;
    int sleepPosition2;
    private int durationPosition1=0;
    private int durationPosition2=0;
    private int distancePosition=0;
    private int cloriePosition;
    private int stepPosition;

    /**
     * Goals read from preferences in initData. Sleep and duration are in seconds, as built by
     * timeFrom.
     */
    private int defGoalSleep;
    private int defGoalStep;
    private int defGoalDistance;
    private int defGoalDuration;
    private int defGoalCalorie;

    /**
     * Calorie options 200..4950 in steps of 50, plus a final "5000"; stepList holds 2000..50000 in
     * steps of 1000.
     */
    private ArrayList<String> clorieList;
    private ArrayList<String> stepList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dailygoals);
        // Order matters: the lists must exist before initData looks up positions in them, and the
        // views must be bound before initData writes their text.
        initList();
        initView();
        initData();
    }

    /**
     * Called from the OkHttp callback thread after a code-0 reply; it persists the server's five
     * goals, then posts what=0 so the success toast runs on the handler's thread.
     */
    private void upDataSp(USerInfo.Info data) {
        SharedPreferenceUtils.getInstance().setGoalSleep(data.getGoalSleep());
        SharedPreferenceUtils.getInstance().setGoalStep(data.getGoalStep());
        SharedPreferenceUtils.getInstance().setGoalDistance(data.getGoalDistance());
        SharedPreferenceUtils.getInstance().setGoalDuration(data.getGoalDuration());
        SharedPreferenceUtils.getInstance().setGoalCalorie(data.getGoalCalorie());
        L.e("--更新每日目标成功--");
        Message message=new Message();
        message.what=0;
        handler.sendMessage(message);
    }

    @Override
    public void onClick(View v) {
        // Each goal row opens its own picker dialog; the back image button just goes back.
        switch (v.getId()) {
            case R.id.base_left_imgBtn:
                onBackPressed();
                break;
            case R.id.ll_sleep:
                selectSleep2();
                break;
            case R.id.ll_walksteps:
                selectWalkSteps2();
                break;
            case R.id.ll_Movingdistance:
                selectMovingdistance2();
                break;
            case R.id.ll_sporttime:
                selectDuration2();
                break;
            case R.id.ll_calorie:
                selectClorie2();
                break;
            default:
                break;
        }
    }

    /**
     * Created on the main thread while the activity is built, so toasts and dismissProgressDialog
     * run there even when posted from the network thread. what 0 means saved; any other value,
     * including a non-zero server code, shows the network-error text.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0){
                Toast.makeText(DailyGoalsActivity.this, R.string.CE_SaveSuccess, Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(DailyGoalsActivity.this, R.string.Comment_netWorkError, Toast.LENGTH_SHORT).show();
            }
            dismissProgressDialog();
        }
    };
    /**
     * The progress dialog opened here is closed only by the handler, so every path through
     * settingGoalCallback posts one message.
     */
    private void saveGoal() {
        showProgressDialog(getString(R.string.YD_saveing));
        HttpUtils.settingGoalInfo(info,settingGoalCallback);
    }

    /**
     * Runs on an OkHttp worker thread, so it reports through the handler instead of touching views
     * directly.
     */
    private Callback settingGoalCallback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            Message message=new Message();
            message.what=-1;
            handler.sendMessage(message);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // Reads the whole body as a string; it can be consumed only once, so it is kept for
            // logging and parsing.
            String body = response.body().string();
            L.e(body);
            USerInfo userInfo = null;
            try {
                // Gson's syntax errors extend JsonParseException and are caught here, leaving
                // userInfo null; Gson also returns null for an empty body, so both cases end up at
                // the check below.
                userInfo = new Gson().fromJson(body, USerInfo.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
            if (userInfo == null) {
                handler.sendEmptyMessage(-1);
                return;
            }
            int code = userInfo.getCode();
            // Any non-zero code shows the error toast. Code 400 additionally broadcasts the
            // force-exit intent.
            if (code != 0) {
                handler.sendEmptyMessage(-1);
            }
            if(code==400){
                sendBroadcast(new Intent("cn.ralravik.broadcast.FORCE_EXIT"));
            }else if(code==0){
                // The preferences are updated from the server result first, so the device receives
                // the stored values, not the ones in info.
                upDataSp(userInfo.getResult());
                if(K6BlueTools.isConnectOk()){
                    int goalStep = SharedPreferenceUtils.getInstance().getGoalStep();
                    int goalDistance = SharedPreferenceUtils.getInstance().getGoalDistance();
                    int goalCalorie = SharedPreferenceUtils.getInstance().getGoalCalorie();
                    int goalSleep = SharedPreferenceUtils.getInstance().getGoalSleep();
                    int goalDuration = SharedPreferenceUtils.getInstance().getGoalDuration();
                    // Constructor order is step, distance, calorie, sleep, duration.
                    K6_SendGoal    goal = new K6_SendGoal(goalStep, goalDistance, goalCalorie, goalSleep, goalDuration);
                    K6BlueTools.sendGoal(goal);
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initData() {
        // A fresh info object starts from the stored goals, so unchanged fields are sent back as
        // they were when one goal is saved.
        info=new USerInfo.Info();
        int goalSleep = SharedPreferenceUtils.getInstance().getGoalSleep();
        defGoalSleep = goalSleep;
        defGoalStep = SharedPreferenceUtils.getInstance().getGoalStep();
        defGoalDistance = SharedPreferenceUtils.getInstance().getGoalDistance();
        defGoalDuration = SharedPreferenceUtils.getInstance().getGoalDuration();
        defGoalCalorie = SharedPreferenceUtils.getInstance().getGoalCalorie();

        L.e("sp拿到的数据:");
        L.e("--defGoalSleep:"+defGoalSleep+"---defGoalStep:"+defGoalStep+"---defGoalDistance:"+
                defGoalDistance+"--defGoalDuration:"+defGoalDuration+"--defGoalCalorie:"+defGoalCalorie);

        info.setGoalSleep(defGoalSleep);
        info.setGoalStep(defGoalStep);
        info.setGoalDistance(defGoalDistance);
        info.setGoalDuration(defGoalDuration);
        info.setGoalCalorie(defGoalCalorie);


        //睡眠目标为0时使用默认值
        if(defGoalSleep==0){
            // info keeps a sleep goal of 0 here, so confirming the shown 7 h 30 min still counts
            // as a change and triggers a save of 27000 seconds.
            mTvSleepgoalInfo.setText("7"+getResources().getString(R.string.Comment_Hour)+
                    "30"+getResources().getString(R.string.Comment_Minute));
            sleepHour="7";
            sleepMin="30";
            refreshSleepDialog("7","30");
        }else {
            // getSleepDur also moves the sleep picker indices as a side effect.
            String hour = getSleepDur(defGoalSleep);
            mTvSleepgoalInfo.setText(hour);
        }
        // Duration has no zero default: 0 seconds shows "0" hours and "0" minutes and selects
        // index 0 in both duration lists.
        String durDur = getDurDur(defGoalDuration);
        mTvDurationInfo.setText(durDur);

        // A stored step goal of 0 shows 10000, which is index 8 of stepList (2000 + 8*1000); info
        // still holds 0.
        if(defGoalStep==0){
            step="10000";
            mTvWalkstepInfo.setText(step + getResources().getString(R.string.Comment_Step));
            refreshStepPostion("10000");
        }else {
            step="" + defGoalStep;
            mTvWalkstepInfo.setText(defGoalStep + getResources().getString(R.string.Comment_Step));
            refreshStepPostion("" + defGoalStep);
        }

        // Default 5 km is index 4 of distanceList ("1".."50").
        if(defGoalDistance==0){
            distance="5";
            mTvMovingdistanceInfo.setText(distance + getResources().getString(R.string.Comment_Kilometer));
            refreshDistancePostion(5);
        }else {
            distance=""+defGoalDistance;
            mTvMovingdistanceInfo.setText(defGoalDistance+ getResources().getString(R.string.Comment_Kilometer));
            refreshDistancePostion(defGoalDistance);
        }

        // Default 1200 kcal is index (1200-200)/50 = 20 of clorieList.
        if(defGoalCalorie==0){
            clorie="1200";
            mTvCalorieInfo.setText(clorie+getResources().getString(R.string.Comment_KCAL));
            refreshCaloriePostion(1200);
        }else {
            clorie=""+defGoalCalorie;
            mTvCalorieInfo.setText(defGoalCalorie+getResources().getString(R.string.Comment_KCAL));
            refreshCaloriePostion(defGoalCalorie);
        }
    }

    /**
     * Formats a sleep goal in seconds as hours and minutes for display. Example: 27000 gives
     * "07:30:00" from getSleepFromTime, parses to 7 and 30, and sets sleepPosition1 to 6 and
     * sleepPosition2 to 30.
     */
    private String getSleepDur(int defGoalSleep) {
        String sleepTime = getSleepFromTime(defGoalSleep);
        // Only the first two fields are used, so the seconds part of an HH:mm:ss string is
        // dropped.
        String[] split = sleepTime.split(":");
        String tempH=split[0];
        String tempM=split[1];

            L.e("tempH"+tempH);
            L.e("tempM"+tempM);

            // Parsing strips the leading zero ("07" becomes 7), which the picker lists require
            // because they hold unpadded strings.
            int tempH1 = Integer.parseInt(tempH);
            int tempM1 = Integer.parseInt(tempM);
        refreshSleepDialog(tempH1+"",""+tempM1);
            return tempH1+getResources().getString(R.string.Comment_Hour)+
                tempM1+getResources().getString(R.string.Comment_Minute);
    }

    /**
     * Splits a duration in seconds into whole hours and leftover minutes, dropping seconds.
     * Example: 5400 gives tempH 1 and tempM (5400-3600)/60 = 30.
     */
    private String getDurDur(int defGoalDuration) {
        int tempH=  defGoalDuration/3600;
        int tempM=(defGoalDuration-tempH*3600)/60;
        durationHour=tempH+"";
        durationMin=tempM+"";
        // Stores the picker indices. durationList1 only goes up to 23, so a duration of 24 hours
        // or more yields an index of -1 here.
        refreshDurationPostion(tempH+"",tempM+"");
        return tempH+getResources().getString(R.string.Comment_Hour)+
                 tempM+getResources().getString(R.string.Comment_Minute);

    }

    /**
     * Binds the five rows and their value labels; leftImgBtn is an inherited field and shares this
     * click listener.
     */
    private void initView() {
        inflater = LayoutInflater.from(this);
        setTitle(getResources().getString(R.string.CE_DailyGoal));
        mLlSleep = (LinearLayout) findViewById(R.id.ll_sleep);
        mLlSleep.setOnClickListener(this);
        mLlWalksteps = (LinearLayout) findViewById(R.id.ll_walksteps);
        mLlWalksteps.setOnClickListener(this);
        mLlMovingdistance = (LinearLayout) findViewById(R.id.ll_Movingdistance);
        mLlMovingdistance.setOnClickListener(this);
        mLlSporttime = (LinearLayout) findViewById(R.id.ll_sporttime);
        mLlSporttime.setOnClickListener(this);
        mLlCalorie = (LinearLayout) findViewById(R.id.ll_calorie);
        mLlCalorie.setOnClickListener(this);
        mTvSleepgoalInfo = (TextView) findViewById(R.id.tv_sleepgoal_Info);
        mTvWalkstepInfo = (TextView) findViewById(R.id.tv_walkstep_Info);
        mTvMovingdistanceInfo = (TextView) findViewById(R.id.tv_Movingdistance_info);
        mTvDurationInfo = (TextView) findViewById(R.id.tv_sporttime_info);
        mTvCalorieInfo = (TextView) findViewById(R.id.tv_calorie_info);

        // Its id is handled in onClick, where it triggers onBackPressed.
        leftImgBtn = (ImageButton) findViewById(R.id.base_left_imgBtn);
        leftImgBtn.setOnClickListener(this);


    }

    /**
     * Two-wheel dialog for hours and minutes of sleep, opened at sleepPosition1 and
     * sleepPosition2.
     */
    private void selectSleep2() {
        View contentView = inflater.inflate(R.layout.dialog_select_two2,null);
        ((TextView)contentView.findViewById(R.id.tv_top)).setText(getString(R.string.CE_SetSportSleepGoal));

        final PlanPickerView selectViewLeft = (PlanPickerView) contentView.findViewById(R.id.npv_select_left);
        selectViewLeft.setShowCount(5);
        selectViewLeft.setDisplayedValuesAndPickedIndex(sleepData1.toArray(new String[sleepData1.size()]),sleepPosition1,true);
        selectViewLeft.setNormalTextColor(getResources().getColor(R.color.green_50));
        selectViewLeft.setSelectedTextColor(getResources().getColor(R.color.green_50));

        final PlanPickerView selectViewRight= (PlanPickerView) contentView.findViewById(R.id.npv_select_right);
        selectViewRight.setShowCount(5);
        selectViewRight.setDisplayedValuesAndPickedIndex(sleepData2.toArray(new String[sleepData2.size()]),sleepPosition2,true);
        selectViewRight.setNormalTextColor(getResources().getColor(R.color.green_50));
        selectViewRight.setSelectedTextColor(getResources().getColor(R.color.green_50));
        // The left button only dismisses the dialog, so cancelling leaves info, the text and the
        // indices untouched.
        new DialogBuilder(this)
                .setShowNum(2)
                .setContentView(contentView)
                .setTip(getString(R.string.CE_SportSleepGoal))
                .setLeftText(getResources().getString(R.string.CE_Cancel))
                .setRightText(getString(R.string.Comment_sure))
                .addLeftClick(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .addRightClick(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The old value is captured before info is overwritten, so the comparison
                        // below can detect whether a save is needed.
                        int goalSleep1 = info.getGoalSleep();
                        String tempHour = selectViewLeft.getContentByCurrValue();
                        String tempMin = selectViewRight.getContentByCurrValue();
                        mTvSleepgoalInfo.setText(tempHour+
                                getResources().getString(R.string.Comment_Hour)+ tempMin +
                                getResources().getString(R.string.Comment_Min));
                        // Stored in seconds: picking "8" and "15" gives 8*3600 + 15*60 = 29700.
                        info.setGoalSleep(timeFrom(tempHour,tempMin));
                        refreshSleepDialog(tempHour,tempMin);
                        boolean sleepChange = (info.getGoalSleep() != goalSleep1);
                        // The dialog is dismissed before saveGoal opens the progress dialog; when
                        // the value is unchanged, no request is sent.
                        dialog.dismiss();
                        if (sleepChange)
                            saveGoal();
                    }
                }).create().show();
    }

    /**
     * Same flow as the sleep dialog, but the hour wheel starts at "0" and the result goes to the
     * duration goal.
     */
    private void selectDuration2() {

        View contentView = inflater.inflate(R.layout.dialog_select_two2,null);
        ((TextView)contentView.findViewById(R.id.tv_top)).setText(getString(R.string.CE_SetSportTimeGoal));
        final PlanPickerView selectViewLeft = (PlanPickerView) contentView.findViewById(R.id.npv_select_left);
        selectViewLeft.setShowCount(5);
        // The hour and minute wheels start at durationPosition1 and durationPosition2, which are
        // kept in step by refreshDurationPostion.
        selectViewLeft.setDisplayedValuesAndPickedIndex(durationList1.toArray(new String[durationList1.size()]),durationPosition1,true);
        selectViewLeft.setNormalTextColor(getResources().getColor(R.color.green_50));
        selectViewLeft.setSelectedTextColor(getResources().getColor(R.color.green_50));

        final PlanPickerView selectViewRight= (PlanPickerView) contentView.findViewById(R.id.npv_select_right);
        selectViewRight.setShowCount(5);
        selectViewRight.setDisplayedValuesAndPickedIndex(durationList2.toArray(new String[durationList2.size()]),durationPosition2,true);
        selectViewRight.setNormalTextColor(getResources().getColor(R.color.green_50));
        selectViewRight.setSelectedTextColor(getResources().getColor(R.color.green_50));
        new DialogBuilder(this)
                .setShowNum(2)
                .setContentView(contentView)
                .setTip(getString(R.string.CE_SportTimeGoal))
                .setLeftText(getResources().getString(R.string.CE_Cancel))
                .setRightText(getString(R.string.Comment_sure))
                .addLeftClick(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).addRightClick(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Old duration read before the update, used to skip the request when nothing
                // changed.
                int goalDuration1 = info.getGoalDuration();
                String tempHour = selectViewLeft.getContentByCurrValue();
                String tempMin = selectViewRight.getContentByCurrValue();
                mTvDurationInfo.setText(tempHour+
                        getResources().getString(R.string.Comment_Hour)+ tempMin+
                        getResources().getString(R.string.Comment_Min));
                // Duration is stored in seconds, just like sleep.
                info.setGoalDuration(timeFrom(tempHour,tempMin));
                refreshDurationPostion(tempHour,tempMin);
                boolean durationChange = (info.getGoalDuration() != goalDuration1);
                dialog.dismiss();
                if (durationChange)
                    saveGoal();
            }
        }).create().show();
    }

    /**
     * Single-wheel calorie dialog over clorieList, opened at cloriePosition.
     */
    private void selectClorie2() {
        View contentView = inflater.inflate(R.layout.dialog_select_single,null);
        ((TextView)contentView.findViewById(R.id.tv_top)).setText(getString(R.string.CE_SetSportCaloriesGoal));
        ((TextView)contentView.findViewById(R.id.tv_right)).setText(getString(R.string.Comment_KCAL));
        final PlanPickerView selectView = (PlanPickerView) contentView.findViewById(R.id.npv_select_single);
        selectView.setShowCount(5);
        selectView.setDisplayedValuesAndPickedIndex(clorieList.toArray(new String[clorieList.size()]),cloriePosition,true);
        selectView.setNormalTextColor(getResources().getColor(R.color.green_50));
        selectView.setSelectedTextColor(getResources().getColor(R.color.green_50));
        new DialogBuilder(this)
                .setShowNum(2)
                .setContentView(contentView)
                .setTip(getString(R.string.CE_SportCaloriesGoal))
                .setLeftText(getResources().getString(R.string.CE_Cancel))
                .setRightText(getString(R.string.Comment_sure))
                .addLeftClick(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).addRightClick(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String currValue = selectView.getContentByCurrValue();
                int goalCalorie1 = info.getGoalCalorie();
                mTvCalorieInfo.setText(currValue+
                        getResources().getString(R.string.Comment_KCAL));
                // The picked string is always a number from clorieList, so parseInt succeeds; the
                // same value then updates the index for the next opening.
                info.setGoalCalorie(Integer.parseInt(currValue));
                refreshCaloriePostion(Integer.parseInt(currValue));
                boolean calorieChange = (info.getGoalCalorie() != goalCalorie1);
                dialog.dismiss();

                if (calorieChange)
                    saveGoal();
            }
        }).create().show();
    }

    /**
     * Single-wheel step dialog over stepList, opened at stepPosition.
     */
    private void selectWalkSteps2() {
        View contentView = inflater.inflate(R.layout.dialog_select_single3,null);
        ((TextView)contentView.findViewById(R.id.tv_top)).setText(getString(R.string.CE_SelectStep));
        ((TextView)contentView.findViewById(R.id.tv_right)).setText(getString(R.string.Comment_Step));
        final PlanPickerView selectView = (PlanPickerView) contentView.findViewById(R.id.npv_select_single);
        selectView.setShowCount(5);
        L.e("stepPosition :"+stepPosition);
        selectView.setDisplayedValuesAndPickedIndex(stepList.toArray(new String[stepList.size()])
                ,stepPosition,true);

        selectView.setNormalTextColor(getResources().getColor(R.color.green_50));
        selectView.setSelectedTextColor(getResources().getColor(R.color.green_50));
        new DialogBuilder(this)
                .setShowNum(2)
                .setContentView(contentView)
                .setTip(getString(R.string.CE_GoalStep))
                .setLeftText(getResources().getString(R.string.CE_Cancel))
                .setRightText(getString(R.string.Comment_sure))
                .addLeftClick(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).addRightClick(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String currValue = selectView.getContentByCurrValue();
                int goalStep1 = info.getGoalStep();
                mTvWalkstepInfo.setText(currValue+
                        getResources().getString(R.string.Comment_Step));
                // refreshStepPostion takes the string itself, so the lookup matches the list entry
                // exactly.
                info.setGoalStep(Integer.parseInt(currValue));
                refreshStepPostion(currValue);
                boolean stepChange = (info.getGoalStep() != goalStep1);
                dialog.dismiss();
                if (stepChange)
                    saveGoal();
            }
        }).create().show();
    }

    /**
     * Single-wheel distance dialog over whole kilometres 1..50, opened at distancePosition.
     */
    private void selectMovingdistance2() {
        View contentView = inflater.inflate(R.layout.dialog_select_single,null);
        ((TextView)contentView.findViewById(R.id.tv_top)).setText(getString(R.string.CE_SetSportDistanceGoal));
        ((TextView)contentView.findViewById(R.id.tv_right)).setText(getString(R.string.Comment_Kilometer));
        final PlanPickerView selectView = (PlanPickerView) contentView.findViewById(R.id.npv_select_single);
        selectView.setShowCount(5);
        L.e("distancePosition :"+distancePosition);
        selectView.setDisplayedValuesAndPickedIndex(distanceList.toArray(new String[distanceList.size()])
                ,distancePosition,true);

        selectView.setNormalTextColor(getResources().getColor(R.color.green_50));
        selectView.setSelectedTextColor(getResources().getColor(R.color.green_50));
        new DialogBuilder(this)
                .setShowNum(2)
                .setContentView(contentView)
                .setTip(getString(R.string.CE_SportDistanceGoal))
                .setLeftText(getResources().getString(R.string.CE_Cancel))
                .setRightText(getString(R.string.Comment_sure))
                .addLeftClick(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).addRightClick(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String currValue = selectView.getContentByCurrValue();
                int goalDistance1 = info.getGoalDistance();
                mTvMovingdistanceInfo.setText(currValue+
                        getResources().getString(R.string.Comment_Kilometer));
                // Distance is kept as an integer number of kilometres, as are the list entries.
                info.setGoalDistance(Integer.parseInt(currValue));
                refreshDistancePostion(Integer.parseInt(currValue));
                boolean distanceChange = (info.getGoalDistance() != goalDistance1);
                dialog.dismiss();
                if (distanceChange)
                    saveGoal();
            }
        }).create().show();
    }

    /**
     * 字符串形式的小时、分钟转换成时间
     *
     * @param hour
     *            小时
     * @param minute
     *            分钟
     * @return 时间
     */
    public static int timeFrom(String hour, String minute) {
        // Converts hours and minutes to seconds. Example: "7", "30" gives 25200 + 1800 = 27000.
        // Non-numeric input throws NumberFormatException.
        return Integer.parseInt(hour) * 60 * 60 + Integer.parseInt(minute) * 60;
    }


    /**
     * 秒数转换成时间字符串
     * <p/>
     * 不足一小时返回mm:ss,否则返回HH:mm:ss,超过99小时返回99:59:59
     *
     * @param secondTime 秒数
     * @return 时间字符串
     */
    public static String getSleepFromTime(int secondTime) {
        // For under an hour the result is mm:ss, otherwise HH:mm:ss; each field is zero-padded by
        // unitFormat.
        int hour = 0;
        int minute = 0;
        int second = 0;
        String strTime = "00:00";
        // Zero and negative inputs return "00:00" without any arithmetic.
        if (secondTime <= 0) {
            return strTime;
        } else {
            // Whole minutes. Example: 27000 / 60 = 450, which is 60 or more, so the hour branch is
            // taken.
            minute = secondTime / 60;
            if (minute < 60) {
                second = secondTime % 60;
                strTime = unitFormat(minute) + ":" + unitFormat(second) ;
            } else {
                // 450 / 60 = 7 hours; values of 100 hours (360000 s) or more are capped to the
                // fixed string.
                hour = minute / 60;
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                // Leftover seconds after removing hours and minutes: 27000 - 7*3600 - 30*60 = 0,
                // giving "07:30:00".
                second = secondTime - hour * 3600 - minute * 60;
                strTime = unitFormat(hour) + ":" + unitFormat(minute) + ":"
                        + unitFormat(second);
            }
            return strTime;

        }
    }
    /**
     * Pads 0..9 to two digits ("7" becomes "07"); larger and negative values are returned
     * unpadded.
     */
    private static String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    /**
     * Builds every picker option as unpadded decimal strings, because the refresh methods look
     * positions up with indexOf on plain numbers.
     */
    private void initList() {
        sleepData1 = new ArrayList<>();
        sleepData2 = new ArrayList<>();
        // Minute wheels for both sleep and duration hold 60 entries, 0..59, so an entry's index
        // equals its minute value.
        for(int i=0;i<60;i++){
            sleepData2.add(""+i);
        }
        // The sleep hour wheel starts at 1, so sleep hour h sits at index h-1.
        for(int i=1;i<=23;i++){
            sleepData1.add(""+i);
        }

        clorieList = new ArrayList<>();
        // 96 entries from 200 rising by 50 end at 4950; the extra "5000" makes 97 entries.
        int temp=200;
        for(int i=1;i<=96;i++){
            clorieList.add(temp+"");
            temp+=50;
        }
        clorieList.add("5000");

        stepList = new ArrayList<>();
        int temp1=2000;
        // Runs for i = 1..49, giving 49 entries from 2000 to 50000.
        for(int i=1;i<50;i++){
            stepList.add(temp1+"");
            temp1+=1000;
        }

        distanceList = new ArrayList<>();
        // Distance entry n sits at index n-1.
        for(int i=1;i<=50;i++){
            distanceList.add(i+"");
        }
        durationList1 = new ArrayList<>();
        durationList2 = new ArrayList<>();
        for(int i=0;i<60;i++){
            durationList2.add(""+i);
        }
        // The duration hour wheel includes "0" (24 entries), unlike the sleep hour wheel.
        for(int i=0;i<=23;i++){
            durationList1.add(""+i);
        }
    }
    /**
     * Looks up the sleep wheel indices by string. With no fallback here, an hour outside 1..23
     * leaves -1.
     */
    private void refreshSleepDialog(String s,String m){

        sleepPosition1 = sleepData1.indexOf(s);
        sleepPosition2 = sleepData2.indexOf(m);
    }
    /**
     * Like refreshSleepDialog, this returns -1 for values that are not in the lists.
     */
    private void refreshDurationPostion(String s,String m){
        durationPosition1 = durationList1.indexOf("" + s);
        durationPosition2 = durationList2.indexOf("" + m);
    }
    /**
     * Finds the calorie wheel index; a value that is not a multiple of 50 in 200..5000 falls back
     * to index 0, which is 200.
     */
    private void refreshCaloriePostion(int goalCalorie) {
        try {
            cloriePosition = clorieList.indexOf(""+goalCalorie);
            if(cloriePosition == -1){
                //找不到的时候默认0
                cloriePosition=0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            cloriePosition = 0;
        }
    }
    /**
     * Finds the distance wheel index; values outside 1..50 fall back to index 0, which is 1 km.
     */
    private void refreshDistancePostion(int goalDistance) {
        try {
            distancePosition = distanceList.indexOf(""+goalDistance);
            if(distancePosition==-1){
                distancePosition=0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            distancePosition = 0;
        }
    }
    /**
     * Logs every step option before looking up the position, so the logs show why a lookup missed.
     */
    private void refreshStepPostion(String goalStep) {
        L.e("-- STEPLIST --");
        for(int i=0;i<stepList.size();i++){
            L.e(stepList.get(i));
        }
        L.e("-- END --");
        L.e("- position -"+goalStep);

        // Exact string match. A step goal such as 10500, or any value above 50000, falls back to
        // index 0, which is 2000.
        stepPosition = stepList.indexOf(goalStep);
        if(stepPosition==-1){
            stepPosition=0;
        }
        L.e("- stepPosition -"+stepPosition);
    }
    /**
     * Integer version of timeFrom with the same seconds result: (7, 30) gives 27000.
     */
    public static int timeFrom(int hour, int minute) {
        return hour * 60 * 60 + minute * 60;
    }

}
