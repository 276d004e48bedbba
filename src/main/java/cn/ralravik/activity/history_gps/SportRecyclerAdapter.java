/*
 * Turns a list of DevMixSport records into RecyclerView rows, with each run of sports that share a
 * day of month led by a date header. The constructor and setDataList store the list and call
 * initData, which flattens it into dataList with one map per row; the map's "type" key holds a
 * ViewType ordinal. getItemCount, getItemViewType, onCreateViewHolder and onBindViewHolder all
 * read dataList, so it has to be rebuilt before the RecyclerView is told the data changed. A
 * single listener set through addOnItemClickListener receives each click together with the whole
 * row list.
 */
package cn.ralravik.activity.history_gps;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

public class SportRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;

    List<DevMixSport> sportList;
    /**
     * TITLE maps carry "date" and "week" strings. FIRST and COMMON maps carry the DevMixSport
     * under "sport".
     */
    List<Map<String,Object>> dataList ;
    Context mContext;
    /**
     * Indexed by day of month minus one, so days 1 to 31 map to slots 0 to 30. Each slot holds the
     * sportList index of the first sport that opened a header for that day; getPositions then
     * fills the gaps.
     */
    int[] dayPostion = new int[31];
    private boolean showLineFlag;

    public SportRecyclerAdapter(LayoutInflater inflater, List<DevMixSport> sportList, Context context) {
        this.inflater = inflater;
        this.sportList = sportList;
        this.mContext = context;
        initData();
    }

    /**
     * Rebuilds the rows before notifying, so the item count and the binders match what the
     * RecyclerView is told.
     */
    public void setDataList(List<DevMixSport> sportList){
        this.sportList = sportList;
        initData();
        notifyDataSetChanged();
    }
    /**
     * Compares each sport's day of month only with the sport just before it, so a day that comes
     * back after a different day gets a second header. For sports on the 5th, 5th and 6th, the
     * rows are TITLE, FIRST, COMMON, TITLE, FIRST, with dayPostion[4] = 0 and dayPostion[5] = 2. A
     * null or empty list leaves dataList empty.
     */
    private void initData(){
        dataList = new ArrayList<>();
        if(sportList != null && sportList.size() >0 ){
            // No day of month can equal 0, so the first sport always opens a header.
            int lastDay = 0;
            int i = 0;
            for (DevMixSport s:sportList) {
                int tim = Integer.parseInt(TimeUtil.long2String(s.getStartTime(),"dd"));
                if(lastDay == tim){
                    Map<String,Object> map = new HashMap<>();
                    map.put("type",ViewType.COMMON.ordinal());
                    map.put("sport",s);
                    dataList.add(map);
                }else{
                    Map<String,Object> map = new HashMap<>();
                    map.put("type",ViewType.TITLE.ordinal());
                    map.put("date", TimeUtil.long2String(s.getStartTime(),"yyyy-MM-dd"));
                    map.put("week",DateTimeUtil.getWeekOfDate(mContext,new Date(s.getStartTime())));
                    dataList.add(map);
                    Map<String,Object> map1 = new HashMap<>();
                    map1.put("type",ViewType.FIRST.ordinal());
                    map1.put("sport",s);
                    dataList.add(map1);
                    // i counts sportList entries, not dataList rows, so this stores the sport's
                    // index in the source list.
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
        // FIRST and COMMON rows both bind through MyViewHolder, so item_gps_record_head and
        // item_gps_record must both hold its view ids.
        if(viewType == ViewType.TITLE.ordinal()){
            MyViewHolderTitle viewHolder = new MyViewHolderTitle(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gps_record_title,parent,false));
            return viewHolder ;
        }else if(viewType == ViewType.FIRST.ordinal()){
            MyViewHolder viewHolder = new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gps_record_head,parent,false));
            return viewHolder;
        }else{
            MyViewHolder viewHolder = new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gps_record,parent,false));
            return viewHolder;
        }
    }


    //将数据保存在data中，点击每项列表时取出
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof MyViewHolderTitle){
            // The divider above a header is hidden only for the very first row.
            if(position == 0){
                ((MyViewHolderTitle)holder).view_line.setVisibility(View.GONE);
            }else{
                ((MyViewHolderTitle)holder).view_line.setVisibility(View.VISIBLE);
            }
            ((MyViewHolderTitle) holder).tv_date_week.setText(dataList.get(position).get("week").toString());
            ((MyViewHolderTitle) holder).tv_date_ymd.setText(dataList.get(position).get("date").toString());
        }else {
            DevMixSport s = (DevMixSport)dataList.get(position).get("sport");
            int sportType = s.getSportType();
            // Outdoor run is the fallback name for any type other than 1, 2, 3 and 5.
            String name = mContext.getString(R.string.CE_OutdoorRun);
            // 1 快走 2骑车 3跑步机 4室外跑步 5游泳
            if (sportType == 2) {
                name = mContext.getString(R.string.CE_Ride);
            } else if (sportType == 3) {
                name = mContext.getString(R.string.CE_IndoorRun);
            } else if (sportType == 1) {
                name = mContext.getString(R.string.CE_FastWalk);
            } else if (s.getSportType() == 5) {
                name = mContext.getString(R.string.Comment_Swim);
            }
            ((MyViewHolder) holder).tv_sport_name.setText(name);
            ((MyViewHolder) holder).tv_sport_time.setText(TimeUtil.long2String(s.getStartTime(),"HH:mm"));
            ((MyViewHolder) holder).tv_sport_distance.setText(TimeUtil.tranStr1(UnitUtil.getDistance(s.getDistance())) + UnitUtil.getDistanceUnitEn());
            ((MyViewHolder) holder).tv_sport_duration.setText((s.getTotalTime() == 0 ? 1 : s.getTotalTime()) + "min");
        }
        //holder.itemView表示列表项的根布局视图
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(v,position,dataList);
                }
            }
        });

    }


    @Override
    public int getItemViewType(int position) {
        // Each map from initData stores an Integer ordinal here, so the row types depend on the
        // order of the ViewType constants.
        return (int)dataList.get(position).get("type");
    }

    public enum ViewType{
        TITLE,
        FIRST,
        COMMON
    }
    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    //内部类
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_sport_name;
        private TextView tv_sport_time;
        private TextView tv_sport_distance;
        private TextView tv_sport_duration;
        private ImageView img_type ;

        public MyViewHolder(View view) {
            super(view);
            tv_sport_name = (TextView) view.findViewById(R.id.tv_sport_name);
            tv_sport_time = (TextView) view.findViewById(R.id.tv_sport_time);
            tv_sport_duration = (TextView) view.findViewById(R.id.tv_sport_duration);
            tv_sport_distance = (TextView) view.findViewById(R.id.tv_sport_distance);
            img_type = (ImageView) view.findViewById(R.id.img_sport);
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
    private OnItemClickListener mOnItemClickListener;

//定义一个item点击事件的回调方法，这个方法在调用了addOnItemClickListener方法并实现了接口后，由用户实现。
    public interface OnItemClickListener{
        void onItemClick(View view, int pos, List<Map<String,Object>>  list);
    }
    //用来设置监听器以实现点击
    public void addOnItemClickListener(OnItemClickListener onItemClickListener){
        //赋值点击事件到本地变量中
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Fills the gaps in dayPostion: each 0 slot takes the last nonzero value before it, and
     * leading zeros stay 0. For example, 0, 0, 3, 0, 7, 0 becomes 0, 0, 3, 3, 7, 7. A stored index
     * of 0 is handled the same way as an empty slot. Always returns 0.
     */
    private int getPositions(){
        int dayTmp = 0 ;
        for(int i = 0;i < dayPostion.length;i++){
            if(dayPostion[i] == 0){
                dayPostion[i] = dayTmp;
            }else{
                dayTmp = dayPostion[i];
            }
        }
        return 0;
    }

}
