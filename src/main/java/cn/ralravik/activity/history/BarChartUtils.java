/*
 * Builds and refreshes one bar chart of a user's watch data (sport totals, heart rate or sleep)
 * over one of three spans: a day in half-hour slots, a run of days, or a run of weeks. The
 * constructor styles the chart and loads data through reloadData, which picks setDayData,
 * setWeekData or setMonthsData by timeType. Each loader pulls records from the data managers, pads
 * gaps with zero records so list index matches bar index, and turns them into BarEntry lists for
 * setData. Sport lists are kept in an LruCache so later reloads can refresh only the newest bar.
 */
package cn.ralravik.activity.history;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.util.LruCache;

import cn.ralravik.App;
import cn.ralravik.HomeHistory.HistoryDataActivity.DataType;
import cn.ralravik.data.manager.DataManagerFactory;
import cn.ralravik.data.sql.entity.BaseData;
import cn.ralravik.data.sql.entity.DevDaySport;
import cn.ralravik.data.sql.entity.DevSport;
import cn.ralravik.data.sql.entity.HeartDayData;
import cn.ralravik.data.sql.entity.SleepData;
import cn.ralravik.entity.BarExtraData;
import cn.ralravik.util.L;
import cn.ralravik.util.SharedPreferenceUtils;
import cn.ralravik.util.TimeEnum;
import cn.ralravik.util.TimeUtil;
import cn.ralravik.util.UnitUtil;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.ydzncd.sport.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one chart plus the current view settings, and also serves as its x-axis formatter, turning
 * bar indexes back into time labels.
 */
public class BarChartUtils implements IAxisValueFormatter {
    private final BarChart mChart;
    private       Context  context;
    /**
     * Entry count of the list last passed to setData, read back through getDataCount.
     */
    private int dataCount;
    private int chartWidth = 0;
    /**
     * Last slot index for the day view: 48 for a past day, today's position from TimeEnum.HOUR
     * otherwise; setDayData loops over slots 0 through dayCount, so a past day has 49 entries.
     */
    private int dayCount   = 48;
    private DataType     dataType;
    private TimeEnum     timeType;
    private String       mac;   //手表的蓝牙mac地址
    private DataListener mDataListener;

    /**
     * Heart day records for the current range; the heart loader pads this list with zero records
     * or trims it while walking it.
     */
    private List<HeartDayData> mHeartDayDataList = new ArrayList<>();

    private List<DevSport>    detailList;//24小时详细数据
    private List<DevDaySport> dayList;   //一周或一个月的天数据

    private DevSport currentSport;//用户当前的数据
    /**
     * Keys are "week:" + dataType, "month:" + dataType and dayStart + ":day:" + dataType.
     * LruCache.sizeOf is not overridden, so each list counts as one entry and the limit set in the
     * constructor is a count of lists.
     */
    private LruCache<String, ArrayList<BarEntry>> dataCache;//数据缓存

    public int getDataCount() {
        return dataCount;
    }

    public TimeEnum getTimeType() {
        return timeType;
    }

    /**
     * Maps the chart's span to the unit of one bar: a day is split by hours, a week by days, a
     * month by weeks; any other value falls back to HOUR.
     */
    public TimeEnum getXTimeType(TimeEnum type) {
        switch (type) {
            case DAY:
                return TimeEnum.HOUR;
            case WEEK:
                return TimeEnum.DAY;
            case MONTH:
                return TimeEnum.WEEK;
        }
        return TimeEnum.HOUR;
    }

    /**
     * Changes only the stored type; nothing is redrawn until a reload method is called.
     */
    public void setTimeType(TimeEnum timeType) {
        this.timeType = timeType;
    }


    public DataType getDataType() {
        return dataType;
    }

    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }

    /**
     * The listener is stored before init runs, because init ends in reloadData, and for the day
     * view that reports the latest record to the listener at once. The bluetooth address is read
     * once here and used by every later query.
     */
    public BarChartUtils(BarChart chart, Context context, DataType dataType, TimeEnum timeEnum, DataListener dataListener) {
        this.mChart = chart;
        this.context = context;
        this.dataType = dataType;
        this.timeType = timeEnum;
        // The cache measures entries, not bytes, so max / 5 only acts as a count of lists it may
        // keep.
        final int max = (int) Runtime.getRuntime().totalMemory();
        dataCache = new LruCache<String, ArrayList<BarEntry>>(max / 5);
        currentSport = new DevSport();
        setDataListener(dataListener);
        this.mac = SharedPreferenceUtils.getInstance().getBlueAddress();
        init();
    }

    /**
     * Chart styling comes first so the first data set is drawn with the axes, legend and formatter
     * already in place.
     */
    public void init() {
        initBarChart();
        initData();
        reloadData();
    }

    private void initData() {
    }

    /**
     * Reloads the sport chart for the current timeType and dataType. The day view is always
     * rebuilt for today. The week and month views reuse a cached list when there is one, replace
     * only its last bar (today's day, or this week's total) with fresh values and store the list
     * back; without a cached list they do a full build.
     */
    public void reloadData() {
        String userId = "" + SharedPreferenceUtils.getInstance().getUserId();
        // 12 x labels for the half-hour slots of a day, 8 for day or week bars; the month view
        // also uses smaller label text.
        mChart.getXAxis().setLabelCount(timeType == TimeEnum.DAY ? 12 : 8);
        mChart.getXAxis().setTextSize(timeType == TimeEnum.MONTH ? 8 : 12);
        if (timeType == TimeEnum.DAY) {
            setDayData(TimeUtil.getNowDateDayStart().getTime());
        } else if (timeType == TimeEnum.WEEK) {
            // On a cache hit the bars for past days are kept, and only the final bar, which stands
            // for today, is fetched again.
            if (dataCache.get("week:" + dataType) != null) {
                ArrayList<BarEntry> dataList = dataCache.get("week:" + dataType);
                DevDaySport Sport = (DevDaySport) DataManagerFactory.getInstance().getDevSportDataManager()
                        .getData(DevDaySport.class, userId, TimeUtil.long2String(TimeUtil.getNowLongDayStart(), "yyyy-MM-dd"), mac);
                // No record for today yet: the cached bars are drawn unchanged.
                if (Sport == null) {
                    setData(dataList, 0.440f);
                    return;
                }
                // nowDay is the bar count, so removing and re-adding at nowDay - 1 keeps the last
                // bar in place; with 8 cached bars, index 7 is replaced by today's totals.
                int nowDay = dataList.size();
                dataList.remove(nowDay - 1);
                // Bar height follows dataType, with distance passed through UnitUtil.getDistancem;
                // the extra data always carries the duration for the marker.
                if (dataType == DataType.CALORIE){
                    dataList.add(new BarEntry(nowDay - 1, Sport.getCalories(), new BarExtraData(Sport.getDuration(), dataType)));
                }else if (dataType == DataType.STEP){
                    dataList.add(new BarEntry(nowDay - 1, Sport.getWalkSteps(), new BarExtraData(Sport.getDuration(), dataType)));
                }else if (dataType == DataType.DISTANCE){
                    dataList.add(new BarEntry(nowDay - 1, UnitUtil.getDistancem(Sport.getDistance()), new BarExtraData(Sport.getDuration(), dataType)));
                }else if (dataType == DataType.DURATION){
                    dataList.add(new BarEntry(nowDay - 1, Sport.getDuration(), new BarExtraData(Sport.getDuration(), dataType)));
                }

                setData(dataList, 0.440f);
                // Storing the updated list keeps the cache's last bar current for the next reload.
                dataCache.put("week:" + dataType, dataList);
                L.e("rd95", "reloadDayData week: Acache loaded");
            } else {
                setWeekData();
            }
        } else {
            if (dataCache.get("month:" + dataType) != null) {
                ArrayList<BarEntry> dataList = dataCache.get("month:" + dataType);
                // The month view rebuilds only its last bar, this week's. It uses the day records
                // from this week's start to now, summed below.
                List<DevDaySport> mList = DataManagerFactory.getInstance().getDevSportDataManager().getDayDataList(userId, TimeEnum.WEEK.getTimeStart(0), System.currentTimeMillis(), mac);

                // No records this week: the cached month bars are drawn as they are.
                if (mList.isEmpty() || mList.size() == 0) {
                    setData(dataList, 0.440f);
                    return;
                }

                // Same replace-last-bar step as the week view, here with a week total in place of
                // a day total.
                int nowDay = dataList.size();
                dataList.remove(nowDay - 1);

                DevDaySport lastMonth = new DevDaySport(TimeUtil.long2String(System.currentTimeMillis()), userId, 0, 0, 0, 0, 0, mac);
                // filterMonth and lastMonth are the same object, so the sums written through
                // filterMonth are read back through lastMonth.
                DevDaySport filterMonth = lastMonth;
                // Sums duration, calories, distance and steps over this week's day records; days
                // with 3000 and 4500 steps give a last bar of 7500 in the step view. Distance is
                // summed raw and converted only when the bar is built.
                for (int i = 0; i < mList.size(); i++) {
                    filterMonth.setDuration(filterMonth.getDuration() + mList.get(i).getDuration());
                    filterMonth.setCalories(filterMonth.getCalories() + mList.get(i).getCalories());
                    filterMonth.setDistance(filterMonth.getDistance() + mList.get(i).getDistance());
                    filterMonth.setWalkSteps(filterMonth.getWalkSteps() + mList.get(i).getWalkSteps());
                }
                if (dataType == DataType.CALORIE){
                    dataList.add(new BarEntry(nowDay - 1, lastMonth.getCalories(), new BarExtraData(lastMonth.getDuration(), dataType)));
                }else if (dataType == DataType.STEP){
                    dataList.add(new BarEntry(nowDay - 1, lastMonth.getWalkSteps(), new BarExtraData(lastMonth.getDuration(), dataType)));
                }else if (dataType == DataType.DISTANCE){
                    dataList.add(new BarEntry(nowDay - 1, UnitUtil.getDistancem(lastMonth.getDistance()), new BarExtraData(lastMonth.getDuration(), dataType)));
                }else if (dataType == DataType.DURATION){
                    dataList.add(new BarEntry(nowDay - 1, lastMonth.getDuration(),  new BarExtraData(lastMonth.getDuration(), dataType)));
                }
                setData(dataList, 0.440f);
                dataCache.put("month:" + dataType, dataList);
                L.e("rd95", "reloadDayData month: Acache loaded");
            } else {
                setMonthsData();
            }
        }
    }

    /**
     * 加载心率数据
     */
    public void reloadHeartData() {
        // Builds the heart chart from day records between TimeEnum.START_DATE and now. The week
        // view gives one bar per day, any other view one bar per week. Each bar is getAvgHeart
        // divided by getCount, summed over the week in the weekly case, and bars are only added
        // when dataType is Heart. Nothing loaded here is cached.
        String userId = "" + SharedPreferenceUtils.getInstance().getUserId();
        mChart.getXAxis().setLabelCount(timeType == TimeEnum.DAY ? 12 : 8);
        mChart.getXAxis().setTextSize(timeType == TimeEnum.MONTH ? 8 : 12);
        if (timeType == TimeEnum.WEEK) {
            mHeartDayDataList = DataManagerFactory.getInstance().getHeartDataManager().getDayDataList(userId,
                    "" + TimeEnum.START_DATE, "" + System.currentTimeMillis(), "0",
                    SharedPreferenceUtils.getInstance().getBlueAddress());
            // For any type but SLEEP, an empty result clears the chart and stops here.
            if (mHeartDayDataList.isEmpty() || mHeartDayDataList.size() == 0) {
                if (dataType != DataType.SLEEP) {
                    mChart.setData(null);
                    return;
                }
            }
            HeartDayData heartDayData1;
            ArrayList<BarEntry> values = new ArrayList<>();
            // Bar i stands for the day at offset dayDiff - i from TimeEnum.DAY.getTimeStart, so
            // bar 0 is START_DATE's day and the last bar has offset 0.
            int dayDiff = TimeEnum.DAY.time2Position(TimeEnum.START_DATE);
            long dayTimeStart = 0;
            for (int i = 0; i < dayDiff + 1; i++) {
                dayTimeStart = TimeEnum.DAY.getTimeStart(dayDiff - i);
                // Pads the list past its end, and inserts a zero record wherever the stored start
                // time differs from the expected day start, so that index i then holds day i's
                // record or a zero record.
                if (i >= mHeartDayDataList.size()) {
                    mHeartDayDataList.add(i, new HeartDayData(dayTimeStart, userId, 0, 0, 0, 0, 0, mac));
                }
                heartDayData1 = mHeartDayDataList.get(i);
                if (i <= dayDiff) {
                    if (dayTimeStart != heartDayData1.getStartTime()) {
                        mHeartDayDataList.add(i, new HeartDayData(dayTimeStart, userId, 0, 0, 0, 0, 0, mac));
                    }
                    // A day with getAvgHeart 7000 and getCount 100 gives a bar of 70; a count of 0
                    // gives 0.
                    if (dataType == DataType.Heart)
                        values.add(new BarEntry(i, mHeartDayDataList.get(i).getCount() == 0 ? 0 : mHeartDayDataList.get(i).getAvgHeart() / mHeartDayDataList.get(i).getCount(), new BarExtraData(0, dataType)));
                }
            }
            setData(values, 0.440f);
        } else {
            HeartDayData heartDayData1, heartDayData2;
            // monthDiff counts weeks the way dayDiff counts days: bar i is the week at offset
            // monthDiff - i.
            int monthDiff = TimeEnum.WEEK.time2Position(TimeEnum.START_DATE);
            mHeartDayDataList = DataManagerFactory.getInstance().getHeartDataManager().getDayDataList(userId,
                    "" + TimeEnum.START_DATE, "" + System.currentTimeMillis(), "0",
                    SharedPreferenceUtils.getInstance().getBlueAddress());
            if (mHeartDayDataList.isEmpty() || mHeartDayDataList.size() == 0) {
                if (dataType != DataType.SLEEP) {
                    mChart.setData(null);
                    return;
                }
            }
            ArrayList<BarEntry> values = new ArrayList<>();
            long monthTimeStart = 0, monthTimeEnd = 0;
            // The inner walk relies on the list being in ascending start-time order. Records
            // before the week start are removed, so each week resumes where the last one stopped;
            // the first record after the week end, or reaching the last record, closes the week.
            // Two days with avgHeart 7000 and 3600 and counts 100 and 50 give 10600 / 150 = 70 in
            // integer division.
            for (int i = 0; i < monthDiff + 1; i++) {
                if (mHeartDayDataList.size() != 0) {
                    monthTimeStart = TimeEnum.WEEK.getTimeStart(monthDiff - i);
                    // One second before the value TimeEnum.WEEK.getTimeEnd returns, so a record
                    // starting at that moment counts as the next week.
                    monthTimeEnd = TimeEnum.WEEK.getTimeEnd(monthDiff - i) - 1000;
                    heartDayData1 = new HeartDayData(monthTimeStart, userId, 0, 0, 0, 0, 0, mac);
                    int heart = 0, count = 0;
                    for (int j = 0; j < mHeartDayDataList.size(); j++) {
                        heartDayData2 = mHeartDayDataList.get(j);
                        long startTime = heartDayData2.getStartTime();
                        if (startTime > monthTimeEnd) {
                            heartDayData1.setAvgHeart(heart);
                            heartDayData1.setCount(count);
                            if (i <= monthDiff) {
                                if (dataType == DataType.Heart)
                                    values.add(new BarEntry(i, count == 0 ? 0 : heart / count, new BarExtraData(0, dataType)));
                            }
                            break;
                        } else if (startTime < monthTimeStart) {
                            // Stepping j back keeps the scan on the record that slid into this
                            // index after the removal.
                            mHeartDayDataList.remove(j);
                            j--;
                        } else {
                            heart += heartDayData2.getAvgHeart();
                            count += heartDayData2.getCount();
                            if (j == mHeartDayDataList.size() - 1) {
                                heartDayData1.setAvgHeart(heart);
                                heartDayData1.setCount(count);
                                if (i <= monthDiff) {
                                    if (dataType == DataType.Heart)
                                        values.add(new BarEntry(i, heartDayData1.getAvgHeart() / heartDayData1.getCount(), new BarExtraData(0, dataType)));
                                }
                            }
                        }
                    }
                } else {
                    // Once removals have emptied the list, the remaining weeks get a plain zero
                    // bar with no extra data.
                    if (dataType == DataType.Heart)
                        values.add(new BarEntry(i, 0));
                }
            }
            setData(values, 0.440f);
        }
    }

    /**
     * 加载重置某天的数据
     *
     * @param dayStart
     */
    public void reloadDayData(long dayStart) {
        // dayStart is a day start in milliseconds.
        mChart.getXAxis().setLabelCount(timeType == TimeEnum.DAY ? 12 : 8);
        int dayNumber = TimeEnum.HOUR.time2Position(TimeUtil.getNowDateDayStart().getTime());
        // Today shows only the slots up to its current position; any other day gets the full 48.
        dayCount = dayStart == TimeUtil.getNowDateDayStart().getTime() ? dayNumber : 48;

        // The cache is used only for other days, because today's bars keep growing; today always
        // goes through setDayData.
        if (dataCache.get(dayStart + ":day:" + dataType) != null && dayCount == 48) {
            setData(dataCache.get(dayStart + ":day:" + dataType), 1f);
            L.e("rd95", "reloadDayData: Acache loaded");
            // On a cache hit the detail records are still queried, only to send the day's last
            // record to the listener.
            detailList = DataManagerFactory.getInstance().getDevSportDataManager().getDayDetailList("" + SharedPreferenceUtils.getInstance().getUserId(), dayStart, dayStart + 86400000, mac);
            if (!detailList.isEmpty() && mDataListener != null)
                mDataListener.sendData(detailList.get(detailList.size() - 1));
        } else {
            setDayData(dayStart);
        }
    }

    /**
     * Sets the fixed look and behaviour: horizontal dragging without Y scaling or pinch zoom, no
     * right axis, description or borders, and a left axis starting at 0. X scaling is switched off
     * later, in setData, after the minimum zoom is set.
     */
    private void initBarChart() {
        mChart.setScaleYEnabled(false);
        mChart.setDrawGridBackground(false);
        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(true);
        mChart.setFitBars(true);
        mChart.setPivotX(1.5f);
        mChart.setPinchZoom(false);
        // Background with an alpha of 1, so nearly transparent.
        mChart.setBackgroundColor(Color.parseColor("#01000000"));
        mChart.setDrawGridBackground(false);
        mChart.setDrawBarShadow(false);
        //不显示图例
        Legend l = mChart.getLegend();
        l.setEnabled(false);
        //不显示右侧Y轴
        mChart.getAxisRight().setEnabled(false);
        mChart.setBorderColor(Color.parseColor("#00000000"));

        mChart.setDrawBarShadow(false);
        mChart.setDrawBorders(false);

        mChart.getDescription().setEnabled(false);

        // This overrides the disable above: the legend is enabled again, but with an EMPTY form so
        // no color swatch is drawn.
        Legend legend = mChart.getLegend();
        legend.setForm(Legend.LegendForm.EMPTY);
        legend.setEnabled(true);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(App.getInstance().getResources().getColor(R.color.white2));
        xAxis.setAxisLineColor(0x66ffffff);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);

        xAxis.setLabelCount(timeType == TimeEnum.DAY ? 12 : 8);

        // Routes every x label through getFormattedValue.
        xAxis.setValueFormatter(this);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setGranularity(1f);
        leftAxis.setTextColor(App.getInstance().getResources().getColor(R.color.white2));
        // This color has zero alpha, so the left axis line is not visible while its grid lines
        // are.
        leftAxis.setAxisLineColor(0xffffff);
        leftAxis.setGridColor(0x66ffffff);
        leftAxis.setDrawGridLines(true);
        leftAxis.setSpaceBottom(0f);
        // 30 percent headroom above the tallest bar; with a minimum of 0 and no bottom space, bars
        // start on the axis.
        leftAxis.setSpaceTop(30f);
        leftAxis.setAxisMinimum(0f);
    }

    /**
     * 加载某天每半小时的运动数据
     */
    private void setDayData(long dayStart) {

        // Turns the device's half-hour detail records into one bar per slot. The records hold
        // running totals for the day, so each slot's value is its total minus the previous
        // record's total. Missing slots become zero records inserted into detailList, and the
        // list's records are changed in place.
        String userId = "" + SharedPreferenceUtils.getInstance().getUserId();
        detailList = DataManagerFactory.getInstance().getDevSportDataManager().getDayDetailList(userId, dayStart, dayStart + 86400000, mac);
        // An empty day, or the SLEEP type, clears the chart and sends the listener an empty
        // DevSport; otherwise the listener gets the day's last record.
        if (detailList.isEmpty() || detailList.size() == 0 || dataType == DataType.SLEEP) {
            mChart.setData(null);
            if (mDataListener != null)
                mDataListener.sendData(new DevSport());
            return;
        } else {
            if (mDataListener != null)
                mDataListener.sendData(detailList.get(detailList.size() - 1));
        }
        currentSport = detailList.get(detailList.size() - 1);
        long dayStartTime;
        int extraYesterdaySteps = 0;
        int extraYesterdayCalories = 0;
        int extraYesterdayDistance = 0;
        int extraYesterdayDuration = 0;
        // Today shows slots up to the current position; a past day shows all 48, giving 49 entries
        // from index 0 to 48.
        int currentDayOfHour = TimeEnum.HOUR.time2Position(TimeUtil.getNowDateDayStart().getTime());
        dayCount = dayStart == TimeUtil.getNowDateDayStart().getTime() ? currentDayOfHour : 48;

        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        for (int i = 0; i < dayCount + 1; i++) {
            // When the list runs out, an empty DevSport is appended so get(i) has a record to
            // compare.
            if (i == detailList.size()){
                detailList.add(new DevSport());
            }
            // Slot i starts i half-hours after dayStart; i = 3 is dayStart + 5,400,000 ms.
            dayStartTime = dayStart + i * 1000 * 60 * 30;
            DevSport eChartY1 = detailList.get(i);
            // A record whose start differs from the slot is pushed right by inserting a zero
            // record at i. The running totals stay as they are, so the next real record still
            // subtracts the last real total.
            if (dayStartTime != eChartY1.getStartSecs()) {
                detailList.add(i, new DevSport(dayStartTime, userId, 0, 0, 0, 0, 0, 0, mac));
            } else {
                // Running step totals of 120 at one slot and 300 at the next become bars of 120
                // and 180.
                DevSport NeweChartY1 = eChartY1;
                int tempYesterdayStep = NeweChartY1.getWalkSteps();//截至当前半小时的累计步数
                NeweChartY1.setWalkSteps(tempYesterdayStep - extraYesterdaySteps);//减去前半小时的总步数就是当前半小时的步数
                extraYesterdaySteps = tempYesterdayStep;//临时存当前半小时的总步数，为下一个半小时准备计算数据
                int tempYesterdayCal = NeweChartY1.getCalories();
                NeweChartY1.setCalories(tempYesterdayCal - extraYesterdayCalories);
                extraYesterdayCalories = tempYesterdayCal;
                // Distance is converted with UnitUtil.getDistancem and cast to int before the
                // subtraction, so the stored value is already converted; the DISTANCE bar below
                // uses it as is, while the week and month views convert when building the bar.
                int tempYesterdayDis = (int) UnitUtil.getDistancem(NeweChartY1.getDistance());
                NeweChartY1.setDistance(tempYesterdayDis - extraYesterdayDistance);
                extraYesterdayDistance = tempYesterdayDis;
                int tempYesterdayDuration = NeweChartY1.getDuration();
                NeweChartY1.setDuration(tempYesterdayDuration - extraYesterdayDuration);
                extraYesterdayDuration = tempYesterdayDuration;
            }

            if (i <= dayCount) {
                if (dataType == DataType.CALORIE){
                    yVals1.add(new BarEntry(i, detailList.get(i).getCalories(), new BarExtraData(detailList.get(i).getDuration(), dataType)));
                }else if (dataType == DataType.STEP){
                    yVals1.add(new BarEntry(i, detailList.get(i).getWalkSteps(), new BarExtraData(detailList.get(i).getDuration(), dataType)));
                }else if (dataType == DataType.DISTANCE){
                    yVals1.add(new BarEntry(i, detailList.get(i).getDistance(), new BarExtraData(detailList.get(i).getDuration(), dataType)));
                }else if (dataType == DataType.DURATION){
                    yVals1.add(new BarEntry(i, detailList.get(i).getDuration(), new BarExtraData(detailList.get(i).getDuration(), dataType)));
                }
            }
        }
        L.e("rd95", "setDayData:yVals1 size =  " + yVals1.size());
        setData(yVals1, 1f);
        // Only a full build stores the day in the cache.
        dataCache.put(dayStart + ":day:" + dataType, yVals1);
    }

    /**
     * Builds one bar per day from TimeEnum.START_DATE to today, aligning stored records to day
     * starts as the heart week view does, and caches the sport bars under "week:" + dataType.
     * Sleep bars come from the sleep manager and are never cached, so the sleep view is always
     * queried again.
     */
    private void setWeekData() {
        String userId = "" + SharedPreferenceUtils.getInstance().getUserId();
//一周或一个月的天数据
        dayList = DataManagerFactory.getInstance().getDevSportDataManager().getDayDataList(userId, TimeEnum.START_DATE, System.currentTimeMillis(), mac);
        // An empty sport list stops here for every type but SLEEP, whose data comes from the sleep
        // manager.
        if (dayList.isEmpty() || dayList.size() == 0) {
            if (dataType != DataType.SLEEP) {
                mChart.setData(null);
                return;
            }
        }
        if (dataType == DataType.SLEEP) {
            // The sleep manager takes its range in seconds, and getSleepDay is compared with day
            // starts divided by 1000 to match.
            List mList = DataManagerFactory.getInstance().getSleepDataManager()
                    .getDataList(userId, mac, new long[]{TimeEnum.START_DATE / 1000L, System.currentTimeMillis() / 1000L});
            if (mList.isEmpty() || mList.size() == 0) {
                mChart.setData(null);
                return;
            }
            int dayNumber = TimeEnum.DAY.time2Position(TimeEnum.START_DATE);
            ArrayList<BarEntry> values = new ArrayList<>();
            long sleepTime;
            for (int i = 0; i < dayNumber + 1; i++) {
                sleepTime = TimeEnum.DAY.getTimeStart(dayNumber - i) / 1000;
                // A missing day, or one whose sleep day differs, gets an empty SleepData at i, so
                // each bar is getSleepTime of the record aligned to that day.
                if (i >= mList.size()) {
                    mList.add(i, new SleepData());
                }
                SleepData sleepData = (SleepData) mList.get(i);
                if (i <= dayNumber) {
                    if (sleepTime != sleepData.getSleepDay()) {
                        mList.add(i, new SleepData());
                    }
                    values.add(new BarEntry(i, ((SleepData) mList.get(i)).getSleepTime(), new BarExtraData(((SleepData) mList.get(i)).getSleepTime(), dataType)));
                }
            }
            setData(values, 0.440f);
            return;
        }
        int dayNumber = TimeEnum.DAY.time2Position(TimeEnum.START_DATE);
        ArrayList<BarEntry> values = new ArrayList<>();
        long dayStartTime;

        for (int i = 0; i < dayNumber + 1; i++) {
            dayStartTime = TimeEnum.DAY.getTimeStart(dayNumber - i);
            if (i >= dayList.size()) {
                dayList.add(i, new DevDaySport(TimeUtil.long2String(dayStartTime, "yyyy-MM-dd"), userId, 0, 0, 0, 0, 0, mac));
            }
            DevDaySport deviceList = dayList.get(i);
            if (i <= dayNumber) {
                // Day records are matched by parsing their yyyy-MM-dd sportDay back to
                // milliseconds and comparing it with the day start; a mismatch inserts a zero
                // record at i.
                if (dayStartTime != TimeUtil.string2Long(deviceList.getSportDay(), "yyyy-MM-dd")) {
                    dayList.add(i, new DevDaySport(TimeUtil.long2String(dayStartTime, "yyyy-MM-dd"), userId, 0, 0, 0, 0, 0, mac));
                }
                if (dataType == DataType.CALORIE) {
                    values.add(new BarEntry(i, dayList.get(i).getCalories(), new BarExtraData(dayList.get(i).getDuration(), dataType)));
                } else if (dataType == DataType.STEP) {
                    values.add(new BarEntry(i, dayList.get(i).getWalkSteps(), new BarExtraData(dayList.get(i).getDuration(), dataType)));
                } else if (dataType == DataType.DISTANCE) {
                    // Distance is converted with UnitUtil.getDistancem and truncated to an int.
                    values.add(new BarEntry(i, (int) UnitUtil.getDistancem(dayList.get(i).getDistance()), new BarExtraData(dayList.get(i).getDuration(), dataType)));
                } else if (dataType == DataType.DURATION) {
                    values.add(new BarEntry(i, dayList.get(i).getDuration(), new BarExtraData(dayList.get(i).getDuration(), dataType)));
                }
            }
        }
        setData(values, 0.440f);
        dataCache.put("week:" + dataType, values);
    }

    /**
     * Builds one bar per week, from START_DATE's week to the current one, by summing day records
     * with the same walk as the heart month view: earlier records are removed, and the first
     * record after the week, or the last record, closes it. Sport bars are cached under "month:" +
     * dataType; sleep bars are summed from sleep records and not cached.
     */
    private void setMonthsData() {
        String userId = "" + SharedPreferenceUtils.getInstance().getUserId();
        DevDaySport filterWeek1;
        // dayNumber here is a week count: bar i is the week at offset dayNumber - i.
        int dayNumber = TimeEnum.WEEK.time2Position(TimeEnum.START_DATE);
        dayList = DataManagerFactory.getInstance().getDevSportDataManager().getDayDataList(userId, TimeEnum.START_DATE, System.currentTimeMillis(), mac);

        if (dayList.isEmpty() || dayList.size() == 0) {
            if (dataType != DataType.SLEEP) {
                mChart.setData(null);
                return;
            }
        }
        if (dataType == DataType.SLEEP) {
            List<? extends BaseData> mList = DataManagerFactory.getInstance().getSleepDataManager().getDataList(userId, mac, new long[]{TimeEnum.START_DATE / 1000L, System.currentTimeMillis() / 1000L});
            if (mList.isEmpty() || mList.size() == 0) {
                mChart.setData(null);
                return;
            }
            SleepData filterWeek3;
            long monthTimeStart = 0, monthTimeEnd = 0;
            ArrayList<BarEntry> values = new ArrayList<>();
            for (int i = 0; i < dayNumber + 1; i++) {
                if (mList.size() != 0) {
                    // Week bounds are turned into seconds to match getSleepDay.
                    monthTimeStart = TimeEnum.WEEK.getTimeStart(dayNumber - i) / 1000L;
                    monthTimeEnd = TimeEnum.WEEK.getTimeEnd(dayNumber - i) / 1000L - 1;//过滤出来的结果集正好包括monthTimeEnd这个时间点的记录
                    filterWeek3 = new SleepData();
                    int monthSleepTime = 0;
                    for (int j = 0; j < mList.size(); j++) {
                        SleepData new4 = (SleepData) mList.get(j);
                        long startTime = new4.getSleepDay();
                        if (startTime > monthTimeEnd) {
                            filterWeek3.setSleepTime(monthSleepTime);
                            if (i <= dayNumber) {
                                values.add(new BarEntry(i, filterWeek3.getSleepTime(), new BarExtraData(filterWeek3.getSleepTime(), dataType)));
                            }
                            break;
                        }
                        if (startTime < monthTimeStart) {
                            mList.remove(j);
                            j--;
                        } else {
                            // Sleep times of 420 and 380 in the same week give a bar of 800, in
                            // the unit getSleepTime uses.
                            monthSleepTime += new4.getSleepTime();
                            if (j == mList.size() - 1) {
                                filterWeek3.setSleepTime(monthSleepTime);
                                if (i <= dayNumber) {
                                    values.add(new BarEntry(i, filterWeek3.getSleepTime(), new BarExtraData(filterWeek3.getSleepTime(), dataType)));
                                }
                            }
                        }
                    }
                } else {
                    values.add(new BarEntry(i, 0));
                }
            }
            setData(values, 0.440f);
            return;
        }
        DevDaySport deviceList;
        DevDaySport filterWeek;
        TimeEnum.WEEK.time2Position(TimeUtil.now());
        ArrayList<BarEntry> values = new ArrayList<>();
        long monthTimeStart = 0, monthTimeEnd = 0;
        for (int i = 0; i < dayNumber + 1; i++) {
            if (dayList.size() != 0) {
                monthTimeStart = TimeEnum.WEEK.getTimeStart(dayNumber - i);
                monthTimeEnd = TimeEnum.WEEK.getTimeEnd(dayNumber - i) - 1000;
                // A new record for each week collects that week's sums, dated by the week start.
                filterWeek = new DevDaySport(TimeUtil.long2String(monthTimeStart, "yyyy-MM-dd"), userId, 0, 0, 0, 0, 0, mac);
                filterWeek1 = filterWeek;
                int extraCalories = 0, extraDistance = 0, extraDuration = 0, extraSteps = 0;
                for (int j = 0; j < dayList.size(); j++) {
                    deviceList = dayList.get(j);
                    long startTime = TimeUtil.string2Long(deviceList.getSportDay(), "yyyy-MM-dd");
                    if (startTime > monthTimeEnd) {
                        filterWeek1.setDuration(extraDuration);
                        filterWeek1.setDistance(extraDistance);
                        filterWeek1.setWalkSteps(extraSteps);
                        filterWeek1.setCalories(extraCalories);
                        if (i <= dayNumber) {
                            if (dataType == DataType.CALORIE) {
                                values.add(new BarEntry(i, filterWeek1.getCalories(), new BarExtraData(filterWeek1.getDuration(), dataType)));
                            } else if (dataType == DataType.STEP) {
                                values.add(new BarEntry(i, filterWeek1.getWalkSteps(), new BarExtraData(filterWeek1.getDuration(), dataType)));
                            } else if (dataType == DataType.DISTANCE) {
                                values.add(new BarEntry(i, (int) UnitUtil.getDistancem(filterWeek1.getDistance()), new BarExtraData(filterWeek1.getDuration(), dataType)));
                            } else if (dataType == DataType.DURATION) {
                                values.add(new BarEntry(i, filterWeek1.getDuration(), new BarExtraData(filterWeek1.getDuration(), dataType)));
                            }
                        }
                        break;
                    }
                    if (startTime < monthTimeStart) {
                        dayList.remove(j);
                        j--;
                    } else {
                        // Distance is summed raw and only converted by UnitUtil.getDistancem when
                        // the bar is built.
                        extraDuration += deviceList.getDuration();
                        extraDistance += deviceList.getDistance();
                        extraSteps += deviceList.getWalkSteps();
                        extraCalories += deviceList.getCalories();
                        if (j == dayList.size() - 1) {
                            filterWeek1.setDuration(extraDuration);
                            filterWeek1.setDistance(extraDistance);
                            filterWeek1.setWalkSteps(extraSteps);
                            filterWeek1.setCalories(extraCalories);
                            if (i <= dayNumber) {
                                if (dataType == DataType.CALORIE) {
                                    values.add(new BarEntry(i, filterWeek1.getCalories(), new BarExtraData(filterWeek1.getDuration(), dataType)));
                                } else if (dataType == DataType.STEP) {
                                    values.add(new BarEntry(i, filterWeek1.getWalkSteps(), new BarExtraData(filterWeek1.getDuration(), dataType)));
                                } else if (dataType == DataType.DISTANCE) {
                                    values.add(new BarEntry(i, (int) UnitUtil.getDistancem(filterWeek1.getDistance()), new BarExtraData(filterWeek1.getDuration(), dataType)));
                                } else if (dataType == DataType.DURATION) {
                                    values.add(new BarEntry(i, filterWeek1.getDuration(), new BarExtraData(filterWeek1.getDuration(), dataType)));
                                }
                            }
                        }
                    }
                }
            } else {
                // Zero bars once removals have emptied the list.
                if (dataType == DataType.CALORIE) {
                    values.add(new BarEntry(i, 0f));
                } else if (dataType == DataType.STEP) {
                    values.add(new BarEntry(i, 0f));
                } else if (dataType == DataType.DISTANCE) {
                    values.add(new BarEntry(i, 0f));
                } else if (dataType == DataType.DURATION) {
                    values.add(new BarEntry(i, 0f));
                }
            }
        }
        setData(values, 0.440f);
        dataCache.put("month:" + dataType, values);
    }


    /**
     * Shows the entries as the chart's single data set and records their count. barwidth is in x
     * units: 1 for half-hour slots, so adjacent slots touch, and 0.440 for day and week bars.
     */
    private void setData(ArrayList<BarEntry> yVals1, float barwidth) {
        dataCount = yVals1.size();
        // The minimum X zoom sets how many bars fit on screen. The day view divides by 12, so 49
        // slots give about 4.08 and roughly 12 visible bars; other views use integer division by
        // 7, so 10 bars give 1 and 15 give 2. Under 10 day slots the zoom is set to 1.2.
        mChart.setScaleMinima(timeType == TimeEnum.DAY ? yVals1.size() * 1.0f / 12.0f : yVals1.size() / 7, 0f);
        if (timeType == TimeEnum.DAY && yVals1.size() < 10)
            mChart.setScaleMinima(1.2f, 0f);
        // Disabling X scaling after setting the minima stops the user zooming, while dragging
        // still scrolls.
        mChart.setScaleXEnabled(false);


        // The marker gets the bar's time unit and a count: the entry count for the day view, one
        // less for the others.
        if (timeType == TimeEnum.DAY) {
            MyMarkerView mv = new MyMarkerView(context, R.layout.custom_marker_view2, TimeEnum.HOUR, yVals1.size());
            mChart.setMarker(mv);
        } else if (timeType == TimeEnum.WEEK) {
            MyMarkerView mv = new MyMarkerView(context, R.layout.custom_marker_view2, TimeEnum.DAY, yVals1.size() - 1);
            mChart.setMarker(mv);
        } else {
            MyMarkerView mv = new MyMarkerView(context, R.layout.custom_marker_view2, TimeEnum.WEEK, yVals1.size() - 1);
            mChart.setMarker(mv);
        }

        // An existing data set is updated in place and both the data and the chart are notified so
        // ranges are recomputed; otherwise a white set with no value labels is created.
        if (mChart.getData() != null &&
                mChart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) mChart.getData().getDataSetByIndex(0);
            set1.setValues(yVals1);
            mChart.getData().setBarWidth(barwidth);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            BarDataSet set1 = new BarDataSet(yVals1, "");
            set1.setColors(new int[]{Color.parseColor("#ffffff")});
            set1.setHighLightColor(Color.rgb(96, 191, 80));
            set1.setDrawValues(false);
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            data.setBarWidth(barwidth);
            L.e("rd95", "data.width: = " + data.getBarWidth());
            mChart.setData(data);
        }
        mChart.invalidate();
        // Scrolls to the right end so the newest bar is in view.
        mChart.moveViewToX(yVals1.size());
    }

    /**
     * Turns a bar index into its axis label. In the day view the index picks an entry of
     * TimeEnum.xData, and indexes outside 0 to 47 get no label, so slot 48 of a past day stays
     * blank. In the week and month views index i is labelled with the day or week at offset count
     * - i, matching how the loaders place bars: with a count of 6, bar 6 gets offset 0 and bar 0
     * offset 6.
     */
    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        if (timeType == TimeEnum.DAY) {
            TimeEnum.HOUR.time2Position(TimeUtil.getNowDateDayStart().getTime());
            if (value < 0 || value >= 48) {
                return "";
            } else {
                return TimeEnum.xData[(int) value];
            }
        } else if (timeType == TimeEnum.WEEK) {
            int dayCount = TimeEnum.DAY.time2Position(TimeEnum.START_DATE);
            if (value < 0 || value > dayCount) {
                return "";
            } else {
                return TimeEnum.DAY.getBarTimeStr(dayCount - (int) value);
            }
        } else {
            int weekCount = TimeEnum.WEEK.time2Position(TimeEnum.START_DATE);
            if (value < 0 || value > weekCount) {
                return "";
            } else {
                return TimeEnum.WEEK.getBarTimeStr(weekCount - (int) value);
            }
        }
    }

    public float getScaleX(int count) {
        return 0;
    }

    public void setDataListener(DataListener dataListener) {
        this.mDataListener = dataListener;
    }

    /**
     * Callback for loaded records; setDayData and reloadDayData send it a DevSport, either the
     * day's last detail record or an empty one when there is no data.
     */
    public interface DataListener<T> {
        void sendData(T t);
    }
}
