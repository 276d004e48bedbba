/*
 * A screen that edits the band's do-not-disturb window (start and end hour:minute) and an on/off
 * switch. The window is cached in shared preferences under "NO_DISTURB_YD", with a 23:00 to 07:00
 * default when nothing is cached. A one-row list shows the two times, and tapping one opens a
 * two-wheel picker dialog that writes back into the shared noDisturbEntitie. Changes stay local
 * until back is pressed; setNodisturbData then sends them to the band and caches them. When the
 * band reports its own settings, they replace the cache and the screen is rebuilt from it.
 */
package cn.ralravik.activity.device;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ce.com.cenewbluesdk.entity.k6.K6_NoDisturb;

import cn.ralravik.activity.history_gps.PlanPickerView;
import cn.ralravik.baseActivity.BaseBlueActivity;
import cn.ralravik.data.blue.K6BlueTools;
import cn.ralravik.entity.NoDisturbEntity;
import cn.ralravik.util.SharedPreferenceUtils;
import cn.ralravik.view.DialogBuilder;
import cn.ralravik.view.MySwitchButton;

import com.ydzncd.sport.R;

import java.util.ArrayList;

public class DeviceNoDisturbActivity extends BaseBlueActivity implements View.OnClickListener {

    @BindView(R.id.lv_nodisturb)
    ListView lvNoDisturb;


    /**
     * Defaults used only when no window is cached; they are two-digit strings, so they match
     * entries in the picker lists.
     */
    private String start_hour  = "23", start_min  = "00";
    private String end_hour = "07",end_min = "00";
    /**
     * Hold the value being edited when a time row is tapped. The picker dialog writes them again
     * on confirm.
     */
    private String hour,min;
    private boolean isStart;// true: start time, false: end time
    private NoDisturbEntity noDisturbEntitie;
    /**
     * Values are zero-padded strings, so a cached time must also be padded for indexOf to find it
     * in the picker.
     */
    private ArrayList<String> durationList1;//hours
    private ArrayList<String> durationList2;//mins

    private NoDisturbAdapter adapter;
    private MySwitchButton switchButton;


    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before any UI work so the pickers always have their value lists ready.
        initListData();
        setContentView(R.layout.activity_device_nodisturb);
        ButterKnife.bind(this);
        // Must be assigned before updateUI, because updateUI and setNodisturbData both read the
        // switch state.
        switchButton=( MySwitchButton ) findViewById(R.id.sw_no_disturb);
        setTitle(getString(R.string.CE_DisturbTime));
        //更新UI
        switchButton.setmOnSwithButonChangedListener(new MySwitchButton.OnSwithButonChangedListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                // Switching off hides the time row by making the adapter report zero items;
                // switching on shows it again.
                if(isChecked){
                    adapter.setCloseNoDistureb(false);
                }else{
                    adapter.setCloseNoDistureb(true);
                }
                adapter.notifyDataSetChanged();
            }
        });
        updateUI();

    }

    /**
     * Produces "00".."59" for minutes and "00".."23" for hours through formatTime.
     */
    private void initListData() {
        durationList1 = new ArrayList<>();
        durationList2 = new ArrayList<>();
        for(int i =0;i<60;i++){
            durationList2.add(formatTime(i));
        }

        for(int i =0;i<=23;i++){
            durationList1.add(formatTime(i));
        }
    }

    /**
     * Reloads the window from the cache and builds a new adapter each time, so calling it again
     * after the cache changes redraws everything.
     */
    private void updateUI() {
        noDisturbEntitie = (NoDisturbEntity) SharedPreferenceUtils.readObject(this, "NO_DISTURB_YD");
        //如果没有缓存，传入23：00~7：00
        if (noDisturbEntitie==null) {
            // With no cached window, the default is pushed to the band and cached at once, so
            // later visits find a saved value.
            noDisturbEntitie = new NoDisturbEntity(start_hour, start_min, end_hour, end_min);
            //将缓存数据传入App设置
            setNodisturbData();
        }

        adapter = new NoDisturbAdapter();
        lvNoDisturb.setAdapter(adapter);
        // The stored switch flag decides both the switch position and whether the time row is
        // shown.
        if(SharedPreferenceUtils.getInstance().getNoDisturbSwitch()){
            switchButton.setOpen(true);
            adapter.setCloseNoDistureb(false);
        }else{
            switchButton.setOpen(false);
            adapter.setCloseNoDistureb(true);
        }

    }


    @Override

    public void OnDataReceived(Message message) {
        super.OnDataReceived(message);
        // Message codes are compared by String.hashCode of a fixed name.
        if(message.what == "RCVD_NO_DISTURB_k6".hashCode()){
            K6_NoDisturb rcvdNoDisturb_bean = ( K6_NoDisturb ) message.getData().getSerializable("data");
            // arg1 carries the switch state; any nonzero value counts as on.
            int open = message.arg1;
            SharedPreferenceUtils.getInstance().setNoDisturbSwitch(open != 0);
            NoDisturbEntity noDisturbEntity=new NoDisturbEntity();
            // The band reports numbers, which are padded so they match the picker lists. For
            // example, an hour of 7 is saved as "07".
            noDisturbEntity.setStart_hour(formatTime(rcvdNoDisturb_bean.getStart_time_hour()));
            noDisturbEntity.setStart_min(formatTime(rcvdNoDisturb_bean.getStart_time_min()));
            noDisturbEntity.setEnd_hour(formatTime(rcvdNoDisturb_bean.getEnd_time_hour()));
            noDisturbEntity.setEnd_min(formatTime(rcvdNoDisturb_bean.getEnd_time_min()));
            SharedPreferenceUtils.saveObject(this,"NO_DISTURB_YD",noDisturbEntity);

            // Rebuilds the screen from the cache that was just written.
            updateUI();
        }


    }

    /**
     * 格式化时间（两位数）
     *
     * @param hour
     * @return
     */
    private String formatTime(int hour) {
        // Pads single digits to two characters. For example, 5 gives "05" and 23 gives "23".
        if(hour<10){
            return "0"+hour;
        }else{
            return ""+hour;//为了返回String的一直转型
        }
    }





    /**
     * Shows either nothing or the single do-not-disturb row, and every position maps to the same
     * entity.
     */
    class NoDisturbAdapter extends BaseAdapter {


        private boolean isCloseNoDistureb=false;

        public void setCloseNoDistureb(boolean closeNoDistureb) {
            isCloseNoDistureb = closeNoDistureb;
        }

        @Override
        public int getCount() {
            if(isCloseNoDistureb){
                return 0;
            }else{
                return 1;
            }
        }

        @Override
        public Object getItem(int position) {
            return noDisturbEntitie;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call; the view passed in for reuse is ignored.
            View v= LayoutInflater.from(DeviceNoDisturbActivity.this).inflate(R.layout.item_no_disturb, parent, false);
            TextView tv_start_time,tv_end_time;
            LinearLayout ll_start_time,ll_end_time;
            tv_start_time= ( TextView ) v.findViewById(R.id.tv_start_time);
            tv_end_time= ( TextView ) v.findViewById(R.id.tv_end_time);
            ll_start_time= ( LinearLayout ) v.findViewById(R.id.ll_start_time);
            ll_end_time= ( LinearLayout ) v.findViewById(R.id.ll_end_time);
            tv_start_time.setText(noDisturbEntitie.getStart_hour()+":"+noDisturbEntitie.getStart_min());
            tv_end_time.setText(noDisturbEntitie.getEnd_hour()+":"+noDisturbEntitie.getEnd_min());
            // Records which end of the window is being edited before opening the shared dialog,
            // which reads isStart.
            ll_start_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isStart=true;
                    hour=noDisturbEntitie.getStart_hour();
                    min=noDisturbEntitie.getStart_min();
                    showChooseTimeDialog2();
                }
            });
            ll_end_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isStart=false;
                    hour=noDisturbEntitie.getEnd_hour();
                    min=noDisturbEntitie.getEnd_min();
                    showChooseTimeDialog2();
                }
            });
            return v;
        }



    }





    /**
     * Builds a two-column picker: the left wheel, npv_select_min, lists hours from durationList1,
     * and the right wheel, npv_select_max, lists minutes from durationList2. Each wheel starts at
     * the current start or end value found by indexOf. Confirming copies the two picked strings
     * into the start or end fields of noDisturbEntitie and re-attaches the adapter to redraw the
     * row. Nothing is sent to the band here.
     */
    private void showChooseTimeDialog2(){
        View view= LayoutInflater.from(DeviceNoDisturbActivity.this).inflate(R.layout.dialog_select_two2, null);
        String startOrend_min;
        String startOrend_hour;
        if(isStart){
            ( (TextView) view.findViewById(R.id.tv_top)).setText(getString(R.string.CE_StartTime));
            startOrend_min=noDisturbEntitie.getStart_min();
            startOrend_hour=noDisturbEntitie.getStart_hour();
        }else{
            ( (TextView) view.findViewById(R.id.tv_top)).setText(getString(R.string.CE_EndTime));
            startOrend_min=noDisturbEntitie.getEnd_min();
            startOrend_hour=noDisturbEntitie.getEnd_hour();
        }

        final PlanPickerView npv_select_min = ( PlanPickerView ) view.findViewById(R.id.npv_select_left);
        npv_select_min.setShowCount(5);
        npv_select_min.setDisplayedValuesAndPickedIndex(durationList1.toArray(new String[durationList1.size()]), durationList1.indexOf(startOrend_hour), true);
        npv_select_min.setNormalTextColor(getResources().getColor(R.color.green_50));
        npv_select_min.setSelectedTextColor(getResources().getColor(R.color.green_50));

        final PlanPickerView npv_select_max = ( PlanPickerView ) view.findViewById(R.id.npv_select_right);
        npv_select_max.setShowCount(5);
        npv_select_max.setDisplayedValuesAndPickedIndex(durationList2.toArray(new String[durationList2.size()]), durationList2.indexOf(startOrend_min),true);
        npv_select_max.setNormalTextColor(getResources().getColor(R.color.green_50));
        npv_select_max.setSelectedTextColor(getResources().getColor(R.color.green_50));

        DialogBuilder dialog=new DialogBuilder(DeviceNoDisturbActivity.this);
        if(isStart){
            dialog.setShowNum(2).setContentView(view).setTip(getString(R.string.CE_DisturbTime)).setLeftText(getResources().getString(R.string.CE_Cancel)).setRightText(getString(R.string.Comment_sure))
                    .addLeftClick(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).addRightClick(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    hour =npv_select_min.getContentByCurrValue();
                    min= npv_select_max.getContentByCurrValue();
                    noDisturbEntitie.setStart_hour(hour);
                    noDisturbEntitie.setStart_min(min);
                    // Setting the same adapter again forces the list to redraw with the new time.
                    lvNoDisturb.setAdapter(adapter);
                    dialog.dismiss();
                }
            }).create().show();

        }else{
            dialog.setShowNum(2).setContentView(view).setTip(getString(R.string.CE_DisturbTime)).setLeftText(getResources().getString(R.string.CE_Cancel)).setRightText(getString(R.string.Comment_sure))
                    .addLeftClick(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).addRightClick(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    hour =npv_select_min.getContentByCurrValue();
                    min= npv_select_max.getContentByCurrValue();
                    noDisturbEntitie.setEnd_hour(hour);
                    noDisturbEntitie.setEnd_min(min);
                    lvNoDisturb.setAdapter(adapter);
                    dialog.dismiss();
                }
            }).create().show();

        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back is the only place where edits made on this screen are sent and saved.
        setNodisturbData();
    }

    /**
     * Sends the cached window and switch state to the band as a one-element list, then caches
     * both. For example, "23" and "07" are parsed to 23 and 7 and cast to bytes.
     */
    private void setNodisturbData() {
        ArrayList<K6_NoDisturb> noDisturbs = new ArrayList<>();
        K6_NoDisturb noDisturb = new K6_NoDisturb(
                (byte) Integer.parseInt(noDisturbEntitie.getStart_hour()),
                (byte) Integer.parseInt(noDisturbEntitie.getStart_min()),
                (byte) Integer.parseInt(noDisturbEntitie.getEnd_hour()),
                (byte) Integer.parseInt(noDisturbEntitie.getEnd_min()));
        noDisturbs.add(noDisturb);

        int open = 0;
        // The switch maps to 1 for on and 0 for off in the Bluetooth call.
        if (switchButton.isOpen()) {
            open = 1;
        } else {
            open = 0;
        }

        K6BlueTools.sendNoDisturb(noDisturbs, open);
        SharedPreferenceUtils.saveObject(DeviceNoDisturbActivity.this,"NO_DISTURB_YD",noDisturbEntitie);
        SharedPreferenceUtils.getInstance().setNoDisturbSwitch(switchButton.isOpen());
    }
}
