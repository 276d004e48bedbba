package cn.ralravik.data.manager;

import android.os.Handler;
import android.os.Looper;

import cn.ralravik.data.sql.entity.BaseData;
import cn.ralravik.util.L;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * A data manager keeps one kind of the watch's records: stores them through the DAOs and syncs
 * them with the server under baseUrl. It sets itself up (initManager) when it is made, on the
 * making thread when that has a Looper, else on the main thread: the server's answers are handled
 * there.
 */
public abstract class BaseDataManager {
    /** The path of the sync calls; HttpUtils puts the server's address in front. */
    protected String baseUrl = "sport/";

    protected BaseDataManager() {
        if (Looper.myLooper() != null) {
            initManager();
            return;
        }
        // the handlers initManager makes need a Looper: off one, they are made on the main thread
        FutureTask<Void> init = new FutureTask<>(new Runnable() {
            @Override
            public void run() {
                initManager();
            }
        }, null);
        new Handler(Looper.getMainLooper()).post(init);
        try {
            init.get();
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        }
    }

    public abstract void initManager();

    public void uploadData(String... params) {
        L.e("BaseDataManager", getClass().getSimpleName() + " keeps its records on the phone only");
    }

    public void downLoadData(String... params) {
        L.e("BaseDataManager", getClass().getSimpleName() + " keeps its records on the phone only");
    }

    public abstract BaseData getData(Class dataClass, String... params);

    public abstract List<? extends BaseData> getDataList(String... params);

    public abstract List<? extends BaseData> getDataList(String userId, String devId, long... durtime);

    public abstract boolean saveData(BaseData data);

    /** Saves each record; true when all were saved. */
    public boolean saveData(List<? extends BaseData> dataList) {
        boolean saved = true;
        for (BaseData data : dataList) {
            saved &= saveData(data);
        }
        return saved;
    }

    /**
     * The start of the half hour the time (ms) falls in, in the phone's time zone; 0 for a time
     * before 1970.
     */
    public long getHalfHourTime(long time) {
        if (time <= 0) {
            return 0;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) < 30 ? 0 : 30);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * The start of the 10-minute slot the time (ms) falls in: the moments the day's heart chart
     * has points for.
     */
    public static long getMonmentTime(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) / 10 * 10);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * The day (yyyy-MM-dd) of a time in ms.
     */
    public String longTime2Day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }
}
