/*
 * Builds RecyclerView rows from a list of DevMixSport records and groups consecutive sports with
 * the same day of month under a date header. The constructor and setDataList run initData, which
 * flattens the list into dataList maps tagged with a ViewType ordinal; getItemViewType,
 * onCreateViewHolder and onBindViewHolder all read those maps. Each sport row shows its start
 * time, name and icon, plus four label and value pairs. The sport type decides which pairs appear
 * and in what order, and getIcon picks the picture. One listener, registered through
 * addOnItemClickListener, receives each click along with the whole row list.
 */
package cn.ralravik.activity.history_gps;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralravik.activity.new_main_activity.ExerciseUtil;
import cn.ralravik.data.manager.sleepdataAnalysis.DateTimeUtil;
import cn.ralravik.data.sql.entity.DevMixSport;
import cn.ralravik.util.TimeUtil;
import cn.ralravik.util.UnitUtil;

import com.ydzncd.sport.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 历史记录页面的recyclerview适配器
 */
public class SportRecyclerAdapterType4 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;

    /**
     * TITLE maps hold "date" and "week" strings. FIRST and COMMON maps hold the DevMixSport under
     * "sport".
     */
    ArrayList<Map<String, Object>> dataList;
    List<DevMixSport> sportList;
    Context mContext;
    /**
     * Slot day-of-month minus one holds the sportList index of the sport that opened that day's
     * header. getPositions fills the gaps afterwards.
     */
    int[] dayPostion = new int[31];
    private boolean showLineFlag;

    public SportRecyclerAdapterType4(LayoutInflater inflater, List<DevMixSport> sportList, Context context) {
        this.inflater = inflater;
        this.sportList = sportList;
        this.mContext = context;
        initData();
    }

    /**
     * Rebuilds dataList before notifying, so getItemCount and the binders agree with what the
     * RecyclerView is told.
     */
    public void setDataList(List<DevMixSport> sportList) {
        this.sportList = sportList;
        initData();
        notifyDataSetChanged();
    }

    /**
     * Each sport's day of month is compared only with the previous sport, so only adjacent
     * same-day sports share a header. Sports on the 5th, 5th and 6th give TITLE, FIRST, COMMON,
     * TITLE, FIRST: five rows for three sports. When the list is null or empty, dataList stays
     * empty and dayPostion is left as it was.
     */
    private void initData() {
        dataList = new ArrayList<>();
        if (sportList != null && sportList.size() > 0) {
            // 0 matches no day of month, so the first sport always opens a header.
            int lastDay = 0;
            int i = 0;
            for (DevMixSport s : sportList) {
                int tim = Integer.parseInt(TimeUtil.long2String(s.getStartTime(), "dd"));
                if (lastDay == tim) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("type", ViewType.COMMON.ordinal());
                    map.put("sport", s);
                    dataList.add(map);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("type", ViewType.TITLE.ordinal());
                    map.put("date", TimeUtil.long2String(s.getStartTime(), "yyyy-MM-dd"));
                    map.put("week", DateTimeUtil.getWeekOfDate(mContext, new Date(s.getStartTime())));
                    dataList.add(map);
                    Map<String, Object> map1 = new HashMap<>();
                    map1.put("type", ViewType.FIRST.ordinal());
                    map1.put("sport", s);
                    dataList.add(map1);
                    // i is the position in sportList, not in dataList, which is longer by one row
                    // per header.
                    dayPostion[tim - 1] = i;
                }
                i++;
                lastDay = tim;
            }
            getPositions();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This check uses SportRecyclerAdapter's ViewType rather than this class's. It works
        // because both enums list TITLE first, with ordinal 0. FIRST and COMMON rows both use
        // today_listview_item4.
        if (viewType == SportRecyclerAdapter.ViewType.TITLE.ordinal()) {
            MyViewHolderTitle viewHolder = new MyViewHolderTitle(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gps_record_title, parent, false));
            return viewHolder;
        } else {
            MyViewHolder viewHolder = new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.today_listview_item4, parent, false));
            return viewHolder;
        }
    }


    //将数据保存在data中，点击每项列表时取出
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolderTitle) {
            // Only the header at the very top of the list hides its divider.
            if (position == 0) {
                ((MyViewHolderTitle) holder).view_line.setVisibility(View.GONE);
            } else {
                ((MyViewHolderTitle) holder).view_line.setVisibility(View.VISIBLE);
            }
            ((MyViewHolderTitle) holder).tv_date_week.setText(dataList.get(position).get("week").toString());
            ((MyViewHolderTitle) holder).tv_date_ymd.setText(dataList.get(position).get("date").toString());
        } else {
            // Any row that is not a header is a FIRST or COMMON map, so "sport" is present.
            MyViewHolder holder1 = (MyViewHolder) holder;
            DevMixSport s = (DevMixSport) dataList.get(position).get("sport");

            int sportType = s.getSportType();//运动类型
            // Only element 0 is read, and it is used as a string resource id for the sport name.
            // The icon comes from getIcon instead.
            int[] sportNameAndIcon = ExerciseUtil.getSportNameAndIcon(sportType);//运动头部名称和图标资源
            String timeStr = TimeUtil.long2String(s.getStartTime(), "HH:mm");
            // The header text is the start time, a space, then the sport name, such as "07:30 "
            // followed by the name.
            holder1.time_sport_type.setText( timeStr + " " + mContext.getString(sportNameAndIcon[0]));
            holder1.iv_sportType.setImageResource(getIcon(sportType));

            //当前日期运动时间
            int second = s.getTotalTime() % 60;
            int minute = (s.getTotalTime() / 60) % 60;
            int hour = s.getTotalTime() / 3600;
            String str = String.format("%02d:%02d:%02d", hour, minute, second);

            // Each case sets four labels and four values, and the slot order differs by type. A
            // type with no case here clears all eight text views.
            switch (sportType) {
                case 2://骑行
                    holder1.text1.setText(mContext.getString(R.string.Comment_Avepace));
                    holder1.text2.setText(mContext.getString(R.string.Comment_Distance));
                    holder1.text3.setText(mContext.getString(R.string.Comment_Calories));
                    holder1.text4.setText(mContext.getString(R.string.average_heart_rate));

                    /**
                     * 平均速度
                     */
                    float v = s.getSpeed() / 100f;
                    String avgpace = UnitUtil.km_h2Avgpace(v);
                    holder1.data_text_1.setText(avgpace);

                    /**
                     * 距离
                     */
                    holder1.data_text_2.setText(TimeUtil.tranStr(UnitUtil.getDistance(s.getDistance())) + " " + UnitUtil.getDistanceUnit());

                    /**
                     * 卡路里
                     */
                    holder1.data_text_3.setText(String.format("%d ", s.getCalorie() / 1000) + mContext.getString(R.string.Comment_KCAL));

                    /**
                     * 平均心率
                     */
                    holder1.data_text_4.setText(s.getAvgHeart() + " bpm");
                    break;
                // The values are the same as for type 2, but distance takes the first slot and
                // pace the second.
                case 5: //跑步
                    holder1.text1.setText(mContext.getString(R.string.Comment_Distance));
                    holder1.text2.setText(mContext.getString(R.string.Comment_Avepace));
                    holder1.text3.setText(mContext.getString(R.string.Comment_Calories));
                    holder1.text4.setText(mContext.getString(R.string.average_heart_rate));

                    /**
                     * 距离
                     */
                    holder1.data_text_1.setText(TimeUtil.tranStr(UnitUtil.getDistance(s.getDistance())) + " " + UnitUtil.getDistanceUnit());

                    /**
                     * 平均速度
                     */
                    float avgSpeed = s.getSpeed() / 100f;
                    String avpace = UnitUtil.km_h2Avgpace(avgSpeed);
                    holder1.data_text_2.setText(avpace);

                    /**
                     * 卡路里
                     */
                    holder1.data_text_3.setText(String.format("%d ", s.getCalorie() / 1000) + mContext.getString(R.string.Comment_KCAL));
                    /**
                     * 平均心率
                     */
                    holder1.data_text_4.setText(s.getAvgHeart() + " bpm");
                    break;
                // There is no break here, so type 4 falls through and uses type 3's labels and
                // values.
                case 4://跑步机

                case 3://登山机
                    // 时间  距离 卡路里 平均心率
                    holder1.text1.setText(mContext.getString(R.string.Comment_Time));
                    holder1.text2.setText(mContext.getString(R.string.Comment_Distance));
                    holder1.text3.setText(mContext.getString(R.string.Comment_Calories));
                    holder1.text4.setText(mContext.getString(R.string.average_heart_rate));
                    /**
                     * 运动时间
                     */
                    holder1.data_text_1.setText(str);
                    /**
                     * 距离
                     */
                    holder1.data_text_2.setText(TimeUtil.tranStr(UnitUtil.getDistance(s.getDistance())) + " " + UnitUtil.getDistanceUnit());
                    /**
                     * 卡路里
                     */
                    holder1.data_text_3.setText(String.format("%d ", s.getCalorie() / 1000) + mContext.getString(R.string.Comment_KCAL));

                    /**
                     * 平均心率
                     */
                    holder1.data_text_4.setText(s.getAvgHeart() + " bpm");
                    break;
                // Heart rate is not shown for this type; the fourth slot holds the formatted
                // duration instead.
                case 6://游泳
                    // 距离 游泳平均速度 卡路里 游泳总时间
                    holder1.text1.setText(mContext.getString(R.string.Comment_Distance));
                    holder1.text2.setText(mContext.getString(R.string.Comment_Avepace));
                    holder1.text3.setText(mContext.getString(R.string.Comment_Calories));
                    holder1.text4.setText(mContext.getString(R.string.Comment_Time));
                    /**
                     * 距离
                     */
                    holder1.data_text_1.setText(TimeUtil.tranStr(UnitUtil.getDistance(s.getDistance())) + " " + UnitUtil.getDistanceUnit());
                    // Pace is derived the same way as for the other types: speed divided by 100,
                    // then passed to UnitUtil.km_h2Avgpace.
                    float swimV = s.getSpeed() / 100f;
                    String swimPace = UnitUtil.km_h2Avgpace(swimV);
                    holder1.data_text_2.setText(swimPace);
                    /**
                     * 卡路里
                     */
                    holder1.data_text_3.setText(String.format("%d ", s.getCalorie() / 1000) + mContext.getString(R.string.Comment_KCAL));

                    /**
                     * 运动时间
                     */
                    holder1.data_text_4.setText(str);
                    break;
                case 7://步行
                    // 时间 步数 卡路里 平均心率
                    holder1.text1.setText(mContext.getString(R.string.Comment_Time));
                    // The second slot shows steps read from getCount rather than distance.
                    holder1.text2.setText(mContext.getString(R.string.Comment_Steps));
                    holder1.text3.setText(mContext.getString(R.string.Comment_Calories));
                    holder1.text4.setText(mContext.getString(R.string.average_heart_rate));

                    /**
                     * 运动时间
                     */
                    holder1.data_text_1.setText(str);
                    /**
                     * 步数
                     */
                    holder1.data_text_2.setText(String.format("%d ", s.getCount()) + mContext.getString(R.string.Comment_Steps));
                    /**
                     * 卡路里
                     */
                    holder1.data_text_3.setText(String.format("%d ", s.getCalorie() / 1000) + mContext.getString(R.string.Comment_KCAL));

                    /**
                     * 平均心率
                     */
                    holder1.data_text_4.setText(s.getAvgHeart() + " bpm");
                    break;
                case 8://力量训练
                    // 时间 次数 卡路里 平均心率
                    holder1.text1.setText(mContext.getString(R.string.Comment_Time));
                    holder1.text2.setText(mContext.getString(R.string.Comment_Times));
                    holder1.text3.setText(mContext.getString(R.string.Comment_Calories));
                    holder1.text4.setText(mContext.getString(R.string.average_heart_rate));

                    /**
                     * 运动时间
                     */
                    holder1.data_text_1.setText(str);
                    /**
                     * 次数
                     */
                    holder1.data_text_2.setText(String.format("%d ", s.getDistance()) + mContext.getString(R.string.Comment_Times));
                    /**
                     * 卡路里
                     */
                    holder1.data_text_3.setText(String.format("%d ", s.getCalorie() / 1000) + mContext.getString(R.string.Comment_KCAL));

                    /**
                     * 平均心率
                     */
                    holder1.data_text_4.setText(s.getAvgHeart() + " bpm");
                    break;
                // This is the only case that shows maximum heart rate, rounded with Math.round;
                // average heart rate moves to the third slot.
                case 9:
                    // 时间 卡路里 平均心率 最大心率
                    holder1.text1.setText(mContext.getString(R.string.Comment_Time));
                    holder1.text2.setText(mContext.getString(R.string.Comment_Calories));
                    holder1.text3.setText(mContext.getString(R.string.average_heart_rate));
                    holder1.text4.setText(mContext.getString(R.string.max_heart_rate));
                    /**
                     * 运动时间
                     */
                    holder1.data_text_1.setText(str);
                    /**
                     * 卡路里
                     */
                    holder1.data_text_2.setText(String.format("%d ", s.getCalorie() / 1000) + mContext.getString(R.string.Comment_KCAL));
                    /**
                     * 平均心率
                     */
                    holder1.data_text_3.setText(s.getAvgHeart() + " bpm");
                    /**
                     * 最大心率
                     */
                    holder1.data_text_4.setText(Math.round(s.getMaxHeart()) + " bpm");
                    break;
                default:
                    holder1.text1.setText("");
                    holder1.text2.setText("");
                    holder1.text3.setText("");
                    holder1.text4.setText("");
                    holder1.data_text_1.setText("");
                    holder1.data_text_2.setText("");
                    holder1.data_text_3.setText("");
                    holder1.data_text_4.setText("");
                    break;
            }
            // 设置相应item点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                            DevMixSport devMixSport = (DevMixSport)dataList.get(position).get("sport");
                            mOnItemClickListener.onItemClick(v, position, dataList);
                    }
                }
            });
        }
        //holder.itemView表示列表项的根布局视图
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position, dataList);
                }
            }
        });
    }


    @Override
    public int getItemViewType(int position) {
        // Unboxes the Integer stored under "type"; each map built in initData has one.
        return (int) dataList.get(position).get("type");
    }


    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    //内部类
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView text1;
        private TextView text2;
        private TextView text3;
        private TextView text4;
        private TextView data_text_1;
        private TextView data_text_2;
        private TextView data_text_3;
        private TextView data_text_4;
        private TextView time_sport_type;
        private ImageView iv_sportType;
        private View view1;
        private View view2;
        private View view3;
        private View view4;

        public MyViewHolder(View view) {
            super(view);
            view1 = view.findViewById(R.id.view1);
            view2 = view.findViewById(R.id.view2);
            view3 = view.findViewById(R.id.view3);
            view4 = view.findViewById(R.id.view4);

            text1 = (TextView) view.findViewById(R.id.text1);
            text2 = (TextView) view.findViewById(R.id.text2);
            text3 = (TextView) view.findViewById(R.id.text3);
            text4 = (TextView) view.findViewById(R.id.text4);
            data_text_4 = (TextView) view.findViewById(R.id.data_text_4);
            data_text_3 = (TextView) view.findViewById(R.id.data_text_3);
            data_text_2 = (TextView) view.findViewById(R.id.data_text_2);
            data_text_1 = (TextView) view.findViewById(R.id.data_text_1);
            time_sport_type = (TextView) view.findViewById(R.id.time_sport_type);
            iv_sportType = (ImageView) view.findViewById(R.id.sport_type_icon);
        }
    }

    //内部类
    class MyViewHolderTitle extends RecyclerView.ViewHolder {
        private TextView tv_date_ymd;
        private TextView tv_date_week;
        private View view_line;

        public MyViewHolderTitle(View view) {
            super(view);
            tv_date_ymd = (TextView) view.findViewById(R.id.tv_date_ymd);
            tv_date_week = (TextView) view.findViewById(R.id.tv_date_week);
            view_line = view.findViewById(R.id.view_line);
        }
    }

    /***************设置点击事件***************/
    private SportRecyclerAdapterType4.OnItemClickListener mOnItemClickListener;

    /**
     * The ordinals are stored in row maps as view types. TITLE must stay first, because
     * onCreateViewHolder checks the other adapter's TITLE ordinal.
     */
    public enum ViewType {
        TITLE,
        FIRST,
        COMMON
    }

    //定义一个item点击事件的回调方法，这个方法在调用了addOnItemClickListener方法并实现了接口后，由用户实现。
    public interface OnItemClickListener {
        /**
         * Receives the clicked view, the position captured at bind time and dataList itself, so
         * list.get(pos) gives the row's map with "type" and either "sport" or "date" and "week".
         */
        void onItemClick(View view, int pos, ArrayList<Map<String, Object>> dataList);
    }

    //用来设置监听器以实现点击
    public void addOnItemClickListener(SportRecyclerAdapterType4.OnItemClickListener onItemClickListener) {
        //赋值点击事件到本地变量中
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Fills empty slots: each 0 slot takes the last nonzero value before it, and leading zeros
     * stay 0. For example, 0, 0, 4, 0, 9 becomes 0, 0, 4, 4, 9. A stored index of 0 is treated
     * like an empty slot. Always returns 0.
     */
    private int getPositions() {
        int dayTmp = 0;
        for (int i = 0; i < dayPostion.length; i++) {
            if (dayPostion[i] == 0) {
                dayPostion[i] = dayTmp;
            } else {
                dayTmp = dayPostion[i];
            }
        }
        return 0;
    }

    /**
     * 返回对应类型的运动图标
     */
    public int getIcon(int sportType) {
        // Types 2 to 9 each get their own icon. Any other type, such as 1, falls back to the run
        // icon that type 5 also uses. Such a row still shows that icon even though the switch in
        // onBindViewHolder blanks its texts.
        if (sportType == 2) {
            // 骑行
            return R.drawable.exercise_timeline_sport_ico_cycling;
        } else if (sportType == 3) {
            //登山机
            return R.drawable.exercise_timeline_sport_ico_climbing;
        } else if (sportType == 4) {
            //跑步机
            return R.drawable.exercise_timeline_sport_ico_run_treadmill;
        } else if (sportType == 5) {
            //跑步
            return R.drawable.exercise_timeline_sport_ico_run;
        } else if (sportType == 6) {
            //游泳
            return R.drawable.exercise_timeline_sport_ico_swim;
        } else if (sportType == 7) {
            //步行
            return R.drawable.exercise_timeline_sport_ico_walk;
        } else if (sportType == 8) {
            //力量训练
            return R.drawable.exercise_timeline_sport_ico_weightlifting;
        } else if (sportType == 9) {
            //有氧运动
            return R.drawable.exercise_timeline_sport_ico_yoga;
        }
        return R.drawable.exercise_timeline_sport_ico_run;
    }

}
