/*
 * Shows the user's recorded workouts as a month calendar, with a dot on each day that has a
 * workout of type above zero, and a list of records below it; a button opens the start-workout
 * screen. onCreateView loads every stored record from a fixed start date to now into dataList and
 * builds eventMap. It does this before initRecyclerView, because getMonthData filters dataList
 * into showDataList, the list the adapter shows. Month swipes, date clicks and incoming device
 * data all end in updateShowData, which refilters showDataList and switches between the list and
 * the empty placeholder. New mix-sport data from the watch is handed to the data manager first,
 * then dataList, eventMap and the list are rebuilt.
 */
package cn.ralravik.activity.new_main_activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ce.com.cenewbluesdk.entity.k6.K6_Mix_sport_Struct;

import cn.ralravik.activity.history_gps.CustomEvent;
import cn.ralravik.activity.history_gps.DotCellView;
import cn.ralravik.activity.history_gps.SportRecordDetailNewActivity;
import cn.ralravik.activity.history_gps.SportRecyclerAdapterType4;
import cn.ralravik.baseActivity.BaseBlueFragment;
import cn.ralravik.data.manager.DataManagerFactory;
import cn.ralravik.data.sql.entity.DevMixSport;
import cn.ralravik.util.L;
import cn.ralravik.util.SharedPreferenceUtils;
import cn.ralravik.util.TimeUtil;

import com.p_v.flexiblecalendar.FlexibleCalendarView;
import com.p_v.flexiblecalendar.view.BaseCellView;
import com.ydzncd.sport.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 运动页面
 */
public class ExerciseFragment extends BaseBlueFragment implements FlexibleCalendarView.OnDateClickListener {

    //    选择日期
    private FlexibleCalendarView calendarView;
    /**
     * Midnight of the day that bounds the listed records from below; only initial setup and month
     * changes reassign it, date clicks do not, and a device data refresh filters from it again.
     */
    private Calendar showCalendar;
    /**
     * Month names indexed by Calendar's zero-based month, used for the title.
     */
    private String[] moth;
    private RecyclerView mRecyView;

    /**
     * Weekday labels in Sunday-first order, matching Calendar's dayOfWeek numbering shifted down
     * by one.
     */
    private String[] weekDay;
    private SportRecyclerAdapterType4 mAdapter;
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Dot markers keyed by the day as a yyyyMMdd integer; getEvents builds the same key from the
     * calendar's year, month and day.
     */
    private Map<Integer, List<CustomEvent>> eventMap;
    private TextView titleView;
    LayoutInflater inflater;
    /**
     * List container; after updateShowData, exactly one of this and rl_not_data is visible.
     */
    private View list_ll;
    private View rl_not_data;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_exercise, container, false);

        // Today with hour, minute and second cleared; this is the first lower bound handed to
        // getMonthData.
        showCalendar = Calendar.getInstance();
        showCalendar.set(Calendar.HOUR_OF_DAY, 0);
        showCalendar.set(Calendar.MINUTE, 0);
        showCalendar.set(Calendar.SECOND, 0);

        weekDay = new String[]{
                getString(R.string.CE_Sunday_repeat), getString(R.string.CE_Monday_repeat), getString(R.string.CE_Tuesday_repeat),
                getString(R.string.CE_Wednesday_repeat), getString(R.string.CE_Thursday_repeat), getString(R.string.CE_Friday_repeat),
                getString(R.string.CE_Saturday_repeat)
        };
        moth = getResources().getStringArray(R.array.YD_Months);
        // Must run before initRecyclerView: it fills dataList, and getMonthData returns without
        // touching showDataList while dataList is null or empty.
        initializeEvents();

        this.inflater = inflater;
        mRecyView = root.findViewById(R.id.sport_record_recyView);
        calendarView = root.findViewById(R.id.calendar_view);

        root.findViewById(R.id.sport_image).setOnClickListener(this);

        root.findViewById(R.id.base_left_imgBtn).setVisibility(View.GONE);
        titleView = (TextView) root.findViewById(R.id.base_title_tv);
        titleView.setTextColor(getActivity().getResources().getColor(R.color.white));
        String language = Locale.getDefault().getLanguage();
        root.findViewById(R.id.navbar_line).setVisibility(View.GONE);
        // Chinese locales get the year, the 年 character, then the month name; other locales get
        // the month name, a space, then the year.
        if (language.contains("zh")) {
            setTitle(Calendar.getInstance().get(Calendar.YEAR) + "年" + moth[Calendar.getInstance().get(Calendar.MONTH)]);
        } else {
            setTitle(moth[Calendar.getInstance().get(Calendar.MONTH)] + " " + Calendar.getInstance().get(Calendar.YEAR));
        }

        list_ll = root.findViewById(R.id.list_ll);
        rl_not_data = root.findViewById(R.id.rl_not_data);

        // initRecyclerView creates showDataList and mAdapter, which updateShowData uses, so both
        // init calls must precede the first updateShowData.
        initRecyclerView();
        initCalendarView();

        updateShowData(showCalendar);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only rebinds rows already in the adapter; no records are reloaded here.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSingleClick(View v) {
        if (v.getId() == R.id.sport_image) {
            Intent intent = new Intent(getActivity(), ExerciseStartActivity.class);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Holds the cell currently being styled; getCellView reassigns it on every call, so the
     * animation listener captures its own final copy instead.
     */
    DotCellView cellView;

    public void setTitle(String str) {
        titleView.setText(str);
    }

    private void initCalendarView() {
        //Calendar View
        // Handle the month change event. This is used when user slide to next/preview month.
        calendarView.setClipToPadding(true);
        calendarView.setOnMonthChangeListener(new FlexibleCalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month, int direction) {
                String language = Locale.getDefault().getLanguage();
                if (language.contains("zh")) {
                    setTitle(year + "年" + moth[month]);
                } else {
                    setTitle(moth[month] + " " + year);
                }

                Calendar tempCal = Calendar.getInstance();
                // Keeps the selected day number inside the newly shown month, at midnight; that
                // becomes showCalendar and the list's lower bound.
                tempCal.set(year, month, calendarView.getSelectedDateItem().getDay(), 0, 0, 0);

                showCalendar = tempCal;
                updateShowData(tempCal);
            }
        });
        // Handle the date click event
        calendarView.setOnDateClickListener(this);

        // Set your custom CalendarView.
        calendarView.setStartDayOfTheWeek(2);
        // Selects today so getSelectedDateItem has a day to read on the first month change.
        calendarView.selectDate(new Date());

        calendarView.setCalendarView(new FlexibleCalendarView.CalendarView() {
            @Override
            public BaseCellView getCellView(int position, View convertView, ViewGroup parent, int cellType) {
                // convertView is a recycled cell when non-null. The cellType 5 and default
                // branches reset scale to 1, because a reused cell may still carry the scale set
                // by the cellType 1 animation; branches 0 and 4 leave scale untouched.
                cellView = (DotCellView) convertView;
                Log.e("rd95", "getCellView: position = " + position + " cellType " + cellType);
                if (cellView == null) {

                    //You MUST return instance of 'BaseCellView' customized to be used as days cells
                    cellView = (DotCellView) inflater.inflate(R.layout.date_cell_view, null);
                }
                // Styles by cellType: 0 uses the today drawable at 12sp; 1 uses the white drawable
                // at 13sp with a grow animation; 4 uses the white drawable at 12sp; 5 uses the
                // dimmer white4 text with no background; any other type gets white text and no
                // background.
                if (cellType == 0) {
                    cellView.setTextColor(getResources().getColor(android.R.color.white));
                    cellView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    cellView.setBackgroundResource(R.drawable.cell_round_today);
                } else if (cellType == 1) {
                    cellView.setTextColor(getResources().getColor(android.R.color.white));

                    // Animates a float from 0.4 to 1 over 300 ms; the update listener applies each
                    // value as the cell's X and Y scale, so the cell grows to full size.
                    final ObjectAnimator animator = ObjectAnimator.ofFloat(this, "zhy", 0.4f, 1).setDuration(300);
                    animator.start();
                    // Captured because the shared cellView field will point at other cells by the
                    // time later animation frames run.
                    final DotCellView finalCellView = cellView;
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float gradle = (float) animation.getAnimatedValue();
                            finalCellView.setBackgroundResource(R.drawable.cell_round_while);
                            finalCellView.setScaleX(gradle);
                            finalCellView.setScaleY(gradle);
                            finalCellView.setTextColor(getResources().getColor(android.R.color.white));
                            finalCellView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                            finalCellView.invalidate();
                        }
                    });
                } else if (cellType == 4) {
                    cellView.setTextColor(getResources().getColor(android.R.color.white));
                    cellView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    cellView.setBackgroundResource(R.drawable.cell_round_while);
                } else if (cellType == 5) {
                    cellView.setTextColor(getResources().getColor(R.color.white4));
                    cellView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    // Resource 0 removes any background left on a recycled cell.
                    cellView.setBackgroundResource(0);
                    cellView.setScaleX(1f);
                    cellView.setScaleY(1f);
                } else {
                    cellView.setTextColor(getResources().getColor(android.R.color.white));
                    cellView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    cellView.setBackgroundResource(0);
                    cellView.setScaleX(1f);
                    cellView.setScaleY(1f);
                }
                return cellView;
            }

            @Override
            public BaseCellView getWeekdayCellView(int position, View convertView, ViewGroup parent) {
                BaseCellView weekCellView = (BaseCellView) convertView;
                if (weekCellView == null) {

                    //You MUST return instance of 'BaseCellView' customized to be used as weekdays cells
                    weekCellView = (BaseCellView) (LayoutInflater.from(getActivity()).inflate(R.layout.week_cell_view, null));
                    // Color is set only when a cell is first inflated; recycled weekday cells keep
                    // it.
                    weekCellView.setTextColor(getResources().getColor(android.R.color.white));
                }
                return weekCellView;
            }

            @Override
            public String getDayOfWeekDisplayValue(int dayOfWeek, String defaultValue) {
                // dayOfWeek follows Calendar's 1 = Sunday numbering, so Monday (2) reads
                // weekDay[1].
                return weekDay[dayOfWeek - 1];
            }
        });

        calendarView.setEventDataProvider(new FlexibleCalendarView.EventDataProvider() {

            @Override
            public List<CustomEvent> getEventsForTheDay(int year, int month, int day) {
                // Yields null for days that have no dot.
                return getEvents(year, month, day);
            }
        });

        calendarView.setShowDatesOutsideMonth(true);
    }

    private void initRecyclerView() {
        // Created once; the same instance goes to the adapter, and later updates clear and refill
        // it rather than replacing it.
        showDataList = new ArrayList();
        getMonthData(showCalendar.getTimeInMillis());

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyView.setLayoutManager(mLinearLayoutManager);
        mAdapter = new SportRecyclerAdapterType4(inflater, showDataList, getActivity());
        mRecyView.setAdapter(mAdapter);

        mAdapter.addOnItemClickListener(new SportRecyclerAdapterType4.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position, ArrayList<Map<String, Object>> strings) {
                if (strings.get(position).containsKey("sport")){
                    // Records of sportType 6 open no detail screen, and rows without a "sport"
                    // entry are ignored.
                    if(((DevMixSport)strings.get(position).get("sport")).getSportType()==6) return;
                    Intent intent = new Intent(getActivity(), SportRecordDetailNewActivity.class);
                    intent.putExtra("sport", ((DevMixSport) strings.get(position).get("sport")));
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * All stored records loaded by initializeEvents; null or empty when nothing is stored.
     */
    ArrayList<DevMixSport> dataList;
    /**
     * Records from the selected day to the end of its month; shared with mAdapter.
     */
    ArrayList<DevMixSport> showDataList;

    /**
     * startTime is the chosen day's midnight, not the month start, so only records from that day
     * onward are kept.
     */
    private void getMonthData(long startTime) {
        // Returns before clearing, so with no stored records showDataList keeps its previous
        // contents.
        if (dataList == null || dataList.size() <= 0) {
            return;
        }
        // If long2longMonthStart yields the first instant of a month, adding 31 days always lands
        // in the following month, since no month is longer. Taking its month start again gives the
        // next month's first instant. For example, in a 28-day month the 1st plus 31 days is the
        // 4th of the next month, which rounds back to the 1st.
        long nextMonth = TimeUtil.long2longMonthStart(startTime);
        nextMonth = TimeUtil.long2longMonthStart(nextMonth + (long) (24 * 60 * 60 * 1000) * 31);

        showDataList.clear();
        for (DevMixSport dataOfMonth : dataList) {
            // Holds each record's start time; the range includes startTime and excludes the next
            // month's start.
            long endTime = dataOfMonth.getStartTime();
            if (endTime >= startTime && endTime < nextMonth) {
                showDataList.add(dataOfMonth);
            }
        }
    }

    /**
     * Rebuilds eventMap from scratch and reloads dataList from the GPS data manager, for the
     * current user id and bound device address, over a fixed start date to now.
     */
    private void initializeEvents() {
        eventMap = new HashMap<Integer, List<CustomEvent>>();

        dataList = (ArrayList<DevMixSport>) DataManagerFactory.getInstance().getGpsDataManager().getDataList("" + SharedPreferenceUtils.getInstance().getUserId(), SharedPreferenceUtils.getInstance().getBlueAddress(), new long[]{TimeUtil.string2Long("2018-01-01", "yyyy-MM-dd"), TimeUtil.now()});
        if (dataList == null || dataList.size() <= 0) {
            return;
        }
        // preData is the last day that received a dot; records of type 0 or below are skipped with
        // continue, leaving preData unchanged.
        int preData = 20180101;
        int date;
        for (DevMixSport mixSport : dataList) {
            date = Integer.parseInt(TimeUtil.long2String(mixSport.getStartTime(), "yyyyMMdd"));
            // A new day gets a fresh one-dot list, replacing any list that day already had. A
            // repeat of the previous day adds a dot only if its color is absent, so with every dot
            // using R.color.white a day ends with at most one dot. Trace: day A type 3 gives A
            // [white]; day A type 5 finds white and adds nothing; day B type 0 is skipped; day B
            // type 2 gives B [white].
            if (preData != date) {
                if (mixSport.getSportType() > 0) {
                    List<CustomEvent> list = new ArrayList<>();
                    list.add(new CustomEvent(R.color.white));
                    eventMap.put(date, list);
                } else {
                    continue;
                }
            } else {
                //颜色都一样的情况下就只保留一个时间
                if (mixSport.getSportType() > 0) {
                    CustomEvent tmp = new CustomEvent(R.color.white);
                    List<CustomEvent> list = eventMap.get(date);
                    // Needed when the first record falls on preData's initial day, which has no
                    // list yet.
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    boolean isHasColor = false;
                    for (CustomEvent event : list) {
                        if (event.getColor() == tmp.getColor()) {
                            isHasColor = true;
                        }
                    }
                    if (!isHasColor) {
                        list.add(tmp);
                    }
                    eventMap.put(date, list);
                } else {
                    continue;
                }
            }
            preData = date;
        }
    }

    /**
     * 通过日期获取事件点
     */
    public List<CustomEvent> getEvents(int year, int month, int day) {
        // Month is zero-based, so 1 is added. Month and day are zero-padded to two digits, so
        // month 2 and day 5 give the suffix 0305, matching eventMap's yyyyMMdd keys.
        String str = year + "" + (month + 1 > 9 ? month + 1 + "" : "0" + (month + 1)) + "" + (day > 9 ? day + "" : "0" + day);
        return eventMap.get(Integer.parseInt(str));
    }

    @Override
    public void OnDataReceived(Message msg) {
        // Messages are identified by the hash code of a fixed key string.
        if (msg.what == "RCVD_MIX_SPORT_DATA_k6".hashCode()) {
            L.e("TOMAS", "OnDataReceived: todayfragment mix sport");
            ArrayList<K6_Mix_sport_Struct> mixSports = (ArrayList<K6_Mix_sport_Struct>) msg.getData().getSerializable("data");
            for (K6_Mix_sport_Struct mixSportData : mixSports) {
                String userId = "" + SharedPreferenceUtils.getInstance().getUserId();
                long startTime = mixSportData.getStartTime();
                long endTime = mixSportData.getEndTime();

                DevMixSport devMixSport = new DevMixSport();
                devMixSport.setUserId(userId);
                devMixSport.setUploadTime(0);
                devMixSport.setStartTime(startTime);
                devMixSport.setEndTime(endTime);
                devMixSport.setAvgHeart(mixSportData.getAvgHr());
                devMixSport.setSpeed(mixSportData.getAvgSpeed());
                devMixSport.setCalorie(mixSportData.getCalories());
                devMixSport.setSportType(mixSportData.getSport_type());
                devMixSport.setDistance(mixSportData.getDistance());
                devMixSport.setCount(mixSportData.getStep());
                // Duration is end minus start divided by 1000, truncated to int.
                devMixSport.setTotalTime((int) ((endTime - startTime) / 1000L));
                devMixSport.setMaxHeart(mixSportData.getMaxHr());
                devMixSport.setMaxSpeed(mixSportData.getMaxSpeed());
                devMixSport.setDevId(SharedPreferenceUtils.getInstance().getBlueAddress());
                L.e("TOMAS", "OnDataReceived: todayfragment mix sport");

                // Each converted record goes to the data manager before the rebuild below, which
                // reads the stored records back.
                DataManagerFactory.getInstance().getGpsDataManager().handleBlueMixData(devMixSport);
            }
            Log.e("mira", "来了混合运动数据");
            // Reloads dataList and eventMap, then refilters the list from showCalendar.
            initializeEvents();
            updateShowData(showCalendar);
        }

    }

    @Override
    public void onDateClick(int year, int month, int dayOfMonth) {
        Calendar tempCal = Calendar.getInstance();
        // Midnight of the clicked day; showCalendar is not updated, so a later data refresh
        // filters from its earlier value.
        tempCal.set(year, month, dayOfMonth, 0, 0, 0);
        L.e("rd95", "onDateClick: " + year + ";" + month + ";" + dayOfMonth + ";time = " + tempCal.getTimeInMillis());

        updateShowData(tempCal);
    }


    /**
     * Relies on initRecyclerView having run, since it uses showDataList, mAdapter and the two
     * container views.
     */
    private void updateShowData(Calendar tempCal) {
        getMonthData(tempCal.getTimeInMillis());
        L.e("rd95", "onMonthChange: showDataList=" + showDataList);

        // Passes the same list instance the adapter was built with.
        mAdapter.setDataList(showDataList);

        if (showDataList.size() == 0) {
            list_ll.setVisibility(View.GONE);
            rl_not_data.setVisibility(View.VISIBLE);
        } else {
            list_ll.setVisibility(View.VISIBLE);
            rl_not_data.setVisibility(View.GONE);
        }
    }
}
