/*
 * Drives the home screen from locally stored fitness data and from Bluetooth packets sent by the
 * watch. start runs three independent queries on an IO thread: today's latest step record, today's
 * sleep record and today's plain heart readings. Each result, or an empty state on error, goes to
 * the view on the main thread. The BLE handlers turn device structs into database entities and
 * store them through the data managers; plain heart and step packets then reload their panel. Raw
 * sleep packets are saved and their dates collected in a shared set, which sleepDataAnalysis later
 * reads to build per-day summaries and show today's.
 */
package cn.ralravik.home;

import android.util.Log;

import ce.com.cenewbluesdk.entity.k6.K6_HeartStruct;
import ce.com.cenewbluesdk.entity.k6.K6_Sport;
import ce.com.cenewbluesdk.entity.k6.SleepRawData;

import cn.ralravik.data.manager.BaseDataManager;
import cn.ralravik.data.manager.DataManagerFactory;
import cn.ralravik.data.manager.SleepDataManager;
import cn.ralravik.data.manager.sleepdataAnalysis.CESleepStateStruct;
import cn.ralravik.data.manager.sleepdataAnalysis.DateTimeUtil;
import cn.ralravik.data.manager.sleepdataAnalysis.SleepArithmeticUtils;
import cn.ralravik.data.sql.dao.SleepSourceDataDao;
import cn.ralravik.data.sql.entity.DevSport;
import cn.ralravik.data.sql.entity.HeartData;
import cn.ralravik.data.sql.entity.SleepData;
import cn.ralravik.data.sql.entity.SleepSourceData;
import cn.ralravik.util.SharedPreferenceUtils;
import cn.ralravik.util.TimeUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The only state is the view and the set of pending sleep dates. Every database read and write
 * runs on an IO scheduler, and every view call is made after observeOn(mainThread).
 */
public class HomePresenter implements HomeContract.Presenter {

    private static String TAG = "HomePresenter";

    private HomeContract.View mHomeView;

    /**
     * Written from the IO map in handleBleRecvSleepData and copied and pruned in
     * sleepDataAnalysis, hence the synchronized wrapper. Being a set, a date seen in many raw
     * records is stored once, so each day is analysed once per call.
     */
    private Set<String> mSleepDates = Collections.synchronizedSet(new HashSet<String>());

    public HomePresenter(HomeContract.View view) {
        this.mHomeView = view;
    }

    @Override
    public void start() {
        // The three loads run concurrently, so the order in which the panels update is not fixed
        // by the order of these calls.
        loadSportData();
        loadSleepData();
        loadHeartData();
    }

    private void loadSportData() {
        Observable.create(new ObservableOnSubscribe<DevSport>() {
            @Override
            public void subscribe(ObservableEmitter<DevSport> emitter) throws Exception {
                int userId = SharedPreferenceUtils.getInstance().getUserId();
                long todayStart = TimeUtil.getNowLongDayStart();
                // The window is the day start TimeUtil gives plus 86,400,000 ms (24 × 60 × 60 ×
                // 1000), so it covers the 24 hours after that start.
                long todayEnd = todayStart + 24 * 60 * 60 * 1000;
                List<DevSport> list = DataManagerFactory.getInstance().getDevSportDataManager().getDayDetailList("" + userId, todayStart, todayEnd, SharedPreferenceUtils.getInstance().getBlueAddress());
                // Only the last element of the returned list is shown as today's step record; a
                // null or empty list becomes an error, which the view renders as its empty step
                // state.
                if (list != null && list.size() > 0) {
                    emitter.onNext(list.get(list.size() - 1));
                } else {
                    emitter.onError(new Throwable("null obj"));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DevSport>() {
                    @Override
                    public void accept(DevSport data) throws Exception {
                        mHomeView.showStepSport(data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        mHomeView.showStepSportWithNull();
                    }
                });
    }

    /**
     * 加载心率数据
     */
    private void loadHeartData() {
        Single<List> heartData = Single.create(new SingleOnSubscribe<List>() {
            @Override
            public void subscribe(SingleEmitter<List> emitter) throws Exception {
                int userId = SharedPreferenceUtils.getInstance().getUserId();
                long todayStart = TimeUtil.getNowLongDayStart();
                long todayEnd = todayStart + 24 * 60 * 60 * 1000;
                // The query keys are user id, day start and day end in milliseconds as strings,
                // type "0" and device address. Type "0" matches the plain readings stored by
                // handleBleRecvHeartData, so sport heart readings saved with type 1 are not
                // charted here.
                List<HeartData> list = DataManagerFactory.getInstance().getHeartDataManager().getDataList(new String[]{"" + userId, "" + todayStart, "" + todayEnd, "0", SharedPreferenceUtils.getInstance().getBlueAddress()});
                for (HeartData heartData : list) {
                    // Each start time is rewritten through BaseDataManager.getMonmentTime before
                    // the list reaches the chart.
                    heartData.setStartTime(BaseDataManager.getMonmentTime(heartData.getStartTime()));
                }
                if (list != null && list.size() > 0) {
                    emitter.onSuccess(list);
                } else {
                    emitter.onError(new Throwable("HeartList == null"));
                }
            }
        });

        heartData.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List>() {
                    @Override
                    public void accept(List list) throws Exception {
                        // A chart needs at least two points, so a single reading is shown as the
                        // empty heart state, the same as an error.
                        if (list.size() > 1)
                            mHomeView.showHeartChart(list);
                        else
                            mHomeView.showHeartChartWithNull();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        mHomeView.showHeartChartWithNull();
                    }
                });

    }

    /**
     * 加载睡眠数据
     */
    private void loadSleepData() {
        Single<SleepData> sleepData = Single.create(new SingleOnSubscribe<SleepData>() {
            @Override
            public void subscribe(SingleEmitter<SleepData> emitter) throws Exception {
                SleepDataManager sleepDataManager = DataManagerFactory.getInstance().getSleepDataManager();
                // The day key is today's start divided by 1000, i.e. seconds. It matches the
                // seconds value sleepDataAnalysis writes with setSleepDay, which is how an
                // analysed day is found again here.
                SleepData data = (SleepData) sleepDataManager.getData(SleepData.class, new String[]{"" + SharedPreferenceUtils.getInstance().getUserId(), "" + (TimeUtil.getNowLongDayStart() / 1000), SharedPreferenceUtils.getInstance().getBlueAddress()});
                if (data != null) {
                    emitter.onSuccess(data);
                } else {
                    emitter.onError(new Throwable("Today sleepData == null"));
                }
            }
        });

        sleepData.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SleepData>() {
                    @Override
                    public void accept(SleepData data) throws Exception {
                        mHomeView.showSleepChart(data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        mHomeView.showSleepChartWithNull();
                    }
                });
    }

    @Override
    public void handleBleRecvSleepData(ArrayList<SleepRawData> sleepDatas) {
        // Each raw BLE record is mapped to a database entity and saved one by one on IO threads.
        // Nothing is shown here; the stored rows are summarised later by sleepDataAnalysis, using
        // the dates this map collects.
        Observable.fromIterable(sleepDatas)
                .map(new Function<SleepRawData, SleepSourceData>() {
                    @Override
                    public SleepSourceData apply(SleepRawData sleepRawData) throws Exception {
                        SleepSourceData sourceData = new SleepSourceData();
                        sourceData.setUserId(sleepRawData.getUserId());
                        sourceData.setStartSecs("" + sleepRawData.getStartSecs());
                        sourceData.setStepsTotalNum(sleepRawData.getStepsTotalNum());
                        sourceData.setWalkTimes(sleepRawData.getWalkTimes());
                        sourceData.setWalkOnceMaxSteps(sleepRawData.getWalkOnceMaxSteps());
                        sourceData.setSlopeTotalNum(sleepRawData.getSlopeTotalNum());
                        sourceData.setSlopeOnceMaxNum(sleepRawData.getSlopeOnceMaxNum());
                        sourceData.setNoMotionTotalNum(sleepRawData.getNoMotionTotalNum());
                        sourceData.setxAxisSameTotalNum(sleepRawData.getxAxisSameTotalNum());
                        sourceData.setxAxisSameOnceMaxNum(sleepRawData.getxAxisSameOnceMaxNum());
                        sourceData.setxAxisSameAvgData(sleepRawData.getxAxisSameAvgData());
                        sourceData.setDevStatus(sleepRawData.getDevStatus());
                        sourceData.setReserveChars(sleepRawData.getReserveChars());
                        sourceData.setDevId(SharedPreferenceUtils.getInstance().getBlueAddress());

                        // A local formatter per record avoids sharing one SimpleDateFormat, which
                        // is not thread-safe, across the IO threads.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        String date = simpleDateFormat.format(new Date(sleepRawData.getStartSecs()));

                        // Recording the date marks that day as needing analysis; repeated dates
                        // collapse in the set.
                        mSleepDates.add(date);

                        Log.e(TAG, "sleep data=" + sourceData.toSleepRaw().toString());
                        return sourceData;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<SleepSourceData>() {
                    @Override
                    public void accept(SleepSourceData sleepSourceData) throws Exception {

                        // Saving happens in the subscriber, after the mapping step has added the
                        // record's date to mMSleepDates.
                        DataManagerFactory.getInstance().getSleepDataManager().
                                saveData(sleepSourceData);

                    }
                });
    }

    @Override
    public void handleBleRecvHeartData(final ArrayList<K6_HeartStruct> heartList) {
        // Each packet entry becomes a HeartData row and is saved through handleBlueHeartData with
        // flag 1. After the whole list is stored, a single 0 is emitted to trigger a chart reload.
        Single.create(new SingleOnSubscribe<Integer>() {
            @Override
            public void subscribe(SingleEmitter<Integer> emitter) throws Exception {
                for (K6_HeartStruct k6_heartStruct : heartList) {

                    HeartData heartData = new HeartData();
                    // Type 0 marks plain readings, the type loadHeartData queries;
                    // handleBleRecvSportHeartData uses type 1.
                    heartData.setType(0);
                    heartData.setStartTime(k6_heartStruct.getTime());
                    heartData.setHeartNumber(k6_heartStruct.getHeartNums());
                    heartData.setUserId(SharedPreferenceUtils.getInstance().getUserId() + "");
                    heartData.setDevId(SharedPreferenceUtils.getInstance().getBlueAddress());

                    DataManagerFactory.getInstance().getHeartDataManager().handleBlueHeartData(heartData, 1);

                }
                emitter.onSuccess(0);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // This runs on an IO thread, but loadHeartData sets its own schedulers, so
                        // the view is still updated on the main thread.
                        loadHeartData();
                    }
                });
    }

    @Override
    public void handleBleRecvSportHeartData(final ArrayList<K6_HeartStruct> heartList) {
        Single.create(new SingleOnSubscribe<Integer>() {
            @Override
            public void subscribe(SingleEmitter<Integer> emitter) throws Exception {
                for (K6_HeartStruct k6_heartStruct : heartList) {

                    HeartData heartData = new HeartData();
                    // Type 1 keeps sport heart readings out of the home chart's type "0" query.
                    heartData.setType(1);
                    heartData.setStartTime(k6_heartStruct.getTime());
                    heartData.setHeartNumber(k6_heartStruct.getHeartNums());
                    heartData.setUserId(SharedPreferenceUtils.getInstance().getUserId() + "");
                    heartData.setDevId(SharedPreferenceUtils.getInstance().getBlueAddress());

                    DataManagerFactory.getInstance().getHeartDataManager().handleBlueHeartData(heartData, 1);

                }
                emitter.onSuccess(0);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    // No reload follows here, because these type 1 rows would not appear in the
                    // home heart chart anyway.
                    @Override
                    public void accept(Integer integer) throws Exception {
                    }
                });
    }

    @Override
    public void handleBleRecvStepData(final ArrayList<K6_Sport> sportList) {
        Single.create(new SingleOnSubscribe<Integer>() {
            @Override
            public void subscribe(SingleEmitter<Integer> emitter) throws Exception {
                for (K6_Sport k6_sport : sportList) {
                    // Each K6_Sport is handed to the sport data manager as it stands; conversion
                    // and storage are left to handleBlueDevSport.
                    DataManagerFactory.getInstance().getDevSportDataManager().handleBlueDevSport((k6_sport));
                }
                emitter.onSuccess(0);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // Reloads after the whole batch is stored, so the step panel shows the
                        // newest last record for today.
                        loadSportData();
                    }
                });
    }

    @Override
    public void sleepDataAnalysis() {
        // The snapshot fixes which days this run handles. Dates added while it runs are not
        // iterated, and only the snapshot's days are removed on success.
        final List<String> sleepDays = new ArrayList<>(mSleepDates);
        Observable.fromIterable(sleepDays)
                .map(new Function<String, SleepData>() {
                    @Override
                    public SleepData apply(String sleepDay) throws Exception {

                        // For day D the window runs from 16:00 on the day before D to 16:00 on D,
                        // exactly 86,400,000 ms, so a night that starts in the evening falls in
                        // one day's window.
                        long end = DateTimeUtil.getCalendar(sleepDay + " 16:00:00", "yyyy-MM-dd HH:mm:ss").getTimeInMillis();
                        long start = end - 24 * 60 * 60 * 1000;//time start

                        List<SleepRawData> sleepRawDatas = SleepSourceDataDao.getSleepRawList(
                                SharedPreferenceUtils.getInstance().getUserId() + "", start + "",
                                end + "", SharedPreferenceUtils.getInstance().getBlueAddress());//睡眠原始数据

                        if (sleepRawDatas != null && sleepRawDatas.size() > 0) {
                            // The algorithm turns the raw records for the window into an ordered
                            // list of state changes, each with a state and a start time.
                            ArrayList<CESleepStateStruct> sss = SleepArithmeticUtils.getInstance().sleepDataAnalysisNew(
                                    sleepDay, sleepRawDatas);//睡眠算法

                            //结果返回sss.size()>0
                            if (sss != null && sss.size() > 0) {
                                SleepData sleepData = new SleepData();
                                sleepData.setUserId(SharedPreferenceUtils.getInstance().getUserId() + "");
                                sleepData.setUploadTime(0L);

                                // Each struct marks where a state begins. A state's length is the
                                // gap to the next struct, in minutes, and is credited to the
                                // earlier struct's state. getStartSec values are treated as
                                // milliseconds: divided by 1000 for seconds and by 60,000 for
                                // minutes. Example: BEGIN at t, SHALLOW at t+10 min, DEEP at t+40,
                                // END at t+100 gives light 10+30=40, deep 60, sleep time 100 and
                                // end time (t+100 min)/1000.
                                CESleepStateStruct preSleepStruct = null;
                                long preStartSecs = 0L;
                                JSONArray sleepDetail = new JSONArray();
                                int tmpDeepTime = 0;
                                int tmpLightTime = 0;
                                int tmpSleepTime = 0;
                                long tmpStartTime = 0;
                                long tmpEndTime = 0;
                                for (CESleepStateStruct struct : sss) {

                                    // The first struct only sets the reference point. preStartSecs
                                    // keeps its millisecond time for the total, and tmpStartTime
                                    // stores it in seconds.
                                    if (preSleepStruct == null) {
                                        preSleepStruct = struct;
                                        preStartSecs = preSleepStruct.getStartSec();
                                        tmpStartTime = preSleepStruct.getStartSec() / 1000L;
                                        continue;//开始时间
                                    }

                                    int preSleepState = preSleepStruct.getSleepState();

                                    // Integer division truncates, so a gap of 90 seconds counts as
                                    // 1 minute.
                                    int preSleepTimeRange = (int) ((struct.getStartSec() - preSleepStruct.getStartSec()) / 1000L / 60L);

                                    // Time in the BEGIN state is counted as light sleep, the same
                                    // as SHALLOW.
                                    if (preSleepState == CESleepStateStruct.CE_SLEEP_TYPE_BEGIN) {
                                        tmpLightTime += preSleepTimeRange;
                                    } else if (preSleepState == CESleepStateStruct.CE_SLEEP_TYPE_END) {
                                        // If records follow an END, the end time and total move on
                                        // to the next record's start, so the last END-related
                                        // struct wins.
                                        tmpEndTime = struct.getStartSec() / 1000L;
                                        tmpSleepTime = (int) ((struct.getStartSec() - preStartSecs) / 1000L / 60L);
                                    } else if (preSleepState == CESleepStateStruct.CE_SLEEP_TYPE_SHALLOW) {
                                        tmpLightTime += preSleepTimeRange;
                                    } else if (preSleepState == CESleepStateStruct.CE_SLEEP_TYPE_DEEP) {
                                        tmpDeepTime += preSleepTimeRange;
                                    }

                                    // Reaching an END struct fixes the end time and the total
                                    // minutes from the very first struct's start.
                                    if (struct.getSleepState() == CESleepStateStruct.CE_SLEEP_TYPE_END) {
                                        tmpEndTime = struct.getStartSec() / 1000L;
                                        tmpSleepTime = (int) ((struct.getStartSec() - preStartSecs) / 1000L / 60L);
                                    }

                                    JSONObject sleepDetailObj = new JSONObject();
                                    try {
                                        // Each detail entry maps the earlier state's value, as a
                                        // string key, to its minutes. The last struct gets no
                                        // entry because nothing follows it. A JSONException leaves
                                        // that entry out.
                                        sleepDetailObj.put(preSleepState + "", preSleepTimeRange);
                                        sleepDetail.put(sleepDetailObj);
                                    } catch (JSONException e) {
                                    }
                                    preSleepStruct = struct;

                                }
                                sleepData.setDeepTime(tmpDeepTime);
                                sleepData.setLightTime(tmpLightTime);
                                sleepData.setStartTime(tmpStartTime);
                                sleepData.setEndTime(tmpEndTime);
                                sleepData.setSleepTime(tmpSleepTime);
                                sleepData.setSleepDetail(sleepDetail.toString());
                                // The sleep day is the parsed date in seconds, the same unit as
                                // the key in loadSleepData and the value the filter compares
                                // against.
                                sleepData.setSleepDay(DateTimeUtil.getFormatDate(sleepDay, "yyyy-MM-dd").getTime() / 1000L);
                                sleepData.setDevId(SharedPreferenceUtils.getInstance().getBlueAddress());

                                Log.e(TAG, "DBSleepData is:" + sleepData.toString());

                                // The summary is stored for every analysed day, whether or not it
                                // is today's and later passes the filter.
                                DataManagerFactory.getInstance().getSleepDataManager().handleBlueSleepData(sleepData);
                                return sleepData;
                            }
                        }

                        // RxJava 2 does not allow map to return null, so a day with no raw data or
                        // no algorithm result yields a placeholder with sleepDay 0, which the
                        // filter then drops.
                        SleepData sleepData = new SleepData();
                        sleepData.setSleepDay(0);
                        return sleepData;
                    }
                }).filter(new Predicate<SleepData>() {
            @Override
            public boolean test(SleepData sleepData) throws Exception {
                // Only the summary whose day equals today's start in seconds reaches the view;
                // other days are stored but not shown.
                long now = TimeUtil.getNowLongDayStart() / 1000;
                return sleepData.getSleepDay() == now;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SleepData>() {
                    @Override
                    public void accept(SleepData sleepData) throws Exception {
                        Log.e(TAG, "Sleep accept " + sleepData.toString());
                        // The snapshot's dates are cleared only when today's summary arrives. If
                        // no snapshot day is today, or an error ends the stream, the dates stay
                        // pending and are analysed again on the next call.
                        mSleepDates.removeAll(sleepDays);
                        mHomeView.showSleepChart(sleepData);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only logged; the view keeps whatever sleep chart it showed
                        // before.
                        Log.e(TAG, "Sleep Throwable: " + throwable);
                    }
                });
    }


}
