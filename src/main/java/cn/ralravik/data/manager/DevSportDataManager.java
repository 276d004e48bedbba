/*
 * Keeps step and sport records from the band in two forms, a row per half hour (DevSport) and a
 * row per day (DevDaySport), and syncs the day rows with a server. initManager must run first: it
 * builds the DAOs, a handler that parses server replies, and a background "execute sql" thread
 * that writes lists of rows. Band records come in through handleBlueDevSport. checkDataToUpload
 * and checkServerData send requests whose replies reach httpHandler, which stores the rows through
 * saveData(List) and, for downloads, records the last day pulled so the next download starts
 * there.
 */
package cn.ralravik.data.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import ce.com.cenewbluesdk.entity.k6.K6_Sport;

import cn.ralravik.data.sql.dao.DataUpdateStatusDao;
import cn.ralravik.data.sql.dao.DevDaySportDao;
import cn.ralravik.data.sql.dao.DevSportDao;
import cn.ralravik.data.sql.entity.BaseData;
import cn.ralravik.data.sql.entity.DataUpdateStatus;
import cn.ralravik.data.sql.entity.DevDaySport;
import cn.ralravik.data.sql.entity.DevSport;
import cn.ralravik.util.HTTPConstant;
import cn.ralravik.util.L;
import cn.ralravik.util.SharedPreferenceUtils;
import cn.ralravik.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DevSportDataManager extends BaseDataManager {
    private DevDaySportDao daySportDao;
    private DevSportDao devSportDao;
    private DataUpdateStatusDao statusDao;
    private Handler httpHandler;
    private HandlerThread sqlhandlerThread;
    private Handler sqlhandler;
    HttpHelper httpHelper;
    Map<String,Object> dataCacheMap=new HashMap<>();
    private Timer timer;
    private TimerTask task;
    private String url_upload=HTTPConstant.URL_UPLOAD;
    private String url_downLoad=HTTPConstant.URL_DOWNLOAD;

    protected DevSportDataManager() {
    }

    @Override
    public void initManager() {
        // Created without a Looper argument, so it binds to the Looper of the thread calling
        // initManager; that thread must have one, and every reply is parsed on it. msg.obj is read
        // as the reply body string.
        httpHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                L.e("rd95", "DevSportDataManager handleMessage: msg=" + msg.toString());

                String body = (String) msg.obj;
                try {
                    JSONObject responseObj = new JSONObject(body);
                    // Only code "0" is handled; any other reply, or a body that fails to parse,
                    // reaches the end log without storing anything.
                    if (responseObj.getString("code").equals("0")) {
                        JSONObject result = (JSONObject) responseObj.get("result");
                        // Here data comes as a string holding a JSON array, so it is parsed a
                        // second time.
                        JSONArray jarray = new JSONArray(result.getString("data"));
                        List<DevDaySport> list = new ArrayList<>();
                        DevDaySport item;
                        if (jarray.length() > 0) {
                            for (int i = 0; i < jarray.length(); i++) {
                                JSONObject itemjson = jarray.getJSONObject(i);
                                item = new DevDaySport();
                                item.setUserId(itemjson.get("userId").toString());
                                item.setSportDay(itemjson.get("sportDay").toString());
                                item.setDistance(Integer.parseInt(itemjson.get("distance").toString()));
                                item.setCalories(Integer.parseInt(itemjson.get("calories").toString()));
                                item.setWalkSteps(Integer.parseInt(itemjson.get("walkSteps").toString()));
                                item.setDuration(Integer.parseInt(itemjson.get("duration").toString()));
                                item.setUploadTime(Long.parseLong(itemjson.get("uploadTime").toString()));
                                list.add(item);

                            }
                            // Rows from both upload and download replies are queued for the sql
                            // thread; an empty array queues nothing.
                            saveData(list);
                        }

                        // msg.what carries the hash code of the request kind; upload replies need
                        // nothing further.
                        if (msg.what == "uploadData".hashCode()) {

                        } else if (msg.what == "downloadData".hashCode()) {
                            DataUpdateStatus dataUpdateStatus = new DataUpdateStatus();
                            // Type 1 marks the day-sport status row; checkServerData reads it back
                            // with the key "1".
                            dataUpdateStatus.setType(1);
                            dataUpdateStatus.setUpdateDay(result.getString("lastUpdateDay"));
                            dataUpdateStatus.setUserId(""+SharedPreferenceUtils.getInstance().getUserId());
                            // The status row is written right away on this thread, unlike the
                            // queued day rows, so the checkServerData call below already reads the
                            // new lastUpdateDay as its startDay.
                            saveData(dataUpdateStatus);
                            // A page of 365 or more days whose last day is not today means more
                            // may remain, so the next page is requested; e.g. 365 rows ending on a
                            // past day trigger another request, while 120 rows, or a page ending
                            // today, stop the chain.
                            if (!result.getString("lastUpdateDay").equals(longTime2Day(System.currentTimeMillis()))&&jarray.length()>=365){
                                checkServerData();
                            }
                        }
                    }
                }  catch (JSONException e) {
                    L.e("rd95", "DevSportDataManager handleMessage: JSONEXception");
                }
                L.e("rd95", "DevSportDataManager handleMessage end: msg=" + msg.toString());

            }
        };
        daySportDao = new DevDaySportDao();
        httpHelper = new HttpHelper(httpHandler);
        devSportDao = new DevSportDao();
        statusDao = new DataUpdateStatusDao();
        sqlhandlerThread = new HandlerThread("execute sql");
        sqlhandlerThread.start();
        // Writes queued lists off the calling thread, one row at a time in list order.
        sqlhandler = new Handler(sqlhandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                List<? extends BaseData> dataList = (List<? extends BaseData>) msg.obj;
                for (BaseData data :
                        (List<BaseData>) dataList) {
                    // Exact class check: any element that is not a DevDaySport is cast to
                    // DevSport, so lists given to saveData(List) must hold only these two types.
                    if (data.getClass() == DevDaySport.class) {
                        daySportDao.save((DevDaySport) data);
                    } else {
                        devSportDao.save((DevSport) data);
                    }
                }
            }
        };
    }
    @Override
    public void uploadData(String... params) {
        // params are {url, body}; the reply comes back through httpHandler.
        httpHelper.postRequest(params[0], params[1]);

    }

    @Override
    public void downLoadData(String... params) {

        // Same as uploadData; checkServerData passes the download URL and a body holding userId
        // and startDay.
        httpHelper.postRequest(params[0], params[1]);

    }

    @Override
    public BaseData getData(Class dataClass, String... params) {
        // params are {key, userId, devId}. The day and status DAOs take them as (userId, key,
        // devId), the DevSport DAO as (key, userId, devId). DataUpdateStatus reads only the first two.
        if (dataClass==DevDaySport.class){
            return daySportDao.getDevDaySport(params[1],params[0],params[2]);
        }else if(dataClass==DevSport.class){
            return devSportDao.getDevSport(params[0],params[1],params[2]);
        }else if(dataClass==DataUpdateStatus.class){
            return statusDao.getDataUpdateStatus(params[1],params[0]);
        }else{
            return null;
        }

    }
    @Override
    public List<DevDaySport> getDataList(String... params) {
        // params are passed through unchanged, in the DAO's order.
        return daySportDao.getDataList(params[0],params[1],params[2],params[3]);
    }

    public List<DevDaySport> getDayDataList(String userId,long start,long end,String devId) {
        // Both millisecond bounds are turned into day strings with longTime2Day before the day
        // table is queried.
        return daySportDao.getDataList(userId,longTime2Day(start),longTime2Day(end),devId);
    }

    @Override
    public List<? extends BaseData> getDataList(String userId,String devId,long... durtime) {
        // durtime must hold at least two values, the start and the end of the range.
        return devSportDao.getDataList(userId,durtime[0],durtime[1],devId);
    }

    public  List<DevSport> getDayDetailList(String userId,long durtime,long durtime2,String devId){
        return devSportDao.getDataList(userId,durtime,durtime2,devId);
    }

    @Override
    public boolean saveData(BaseData data) {
        // Dispatch is by exact class, so a subclass of any of these returns false without saving.
        if (data.getClass()==DevDaySport.class){
            return daySportDao.save((DevDaySport) data);
        }else if(data.getClass()==DevSport.class){
            return devSportDao.save((DevSport) data);
        }else if(data.getClass()==DataUpdateStatus.class){
            return statusDao.save((DataUpdateStatus) data);
        }else{
            return false;
        }
    }

    @Override
    public boolean saveData(List<? extends BaseData> dataList) {
        // Rows are written later on the sql thread; false is returned before any write happens, so
        // the result says nothing about success.
        Message message = new Message();
        message.obj = dataList;
        sqlhandler.sendMessage(message);
        return false;

    }
    public boolean handleBlueDevSport(K6_Sport sportItem) {
        // User id and band address from preferences key every row written below.
        String userId=SharedPreferenceUtils.getInstance().getUserId()+"";
        String devId = SharedPreferenceUtils.getInstance().getBlueAddress();
        DevSport item;
        long storeTime = 0;
        long halfHourTime = 0;
        // The band gives its start time in seconds; it is turned into milliseconds.
        // getHalfHourTime maps it to the half-hour slot used as the row key, and a result of 0
        // rejects the record with false.
        storeTime = sportItem.getStarTime() * 1000L;
        halfHourTime = getHalfHourTime(storeTime);
        L.e("rd95", "handleBlueDevSport:getHalfHourTime time= " + halfHourTime);
        if (halfHourTime == 0) {
            return false;
        }
        DevSport dayDevSport = devSportDao.getDayDevSport(userId, TimeUtil.long2longDayStart(storeTime),devId);
        // If the stored record for this day started earlier and already has more steps than the
        // incoming one, the incoming record is skipped but still reported as handled.
        if (dayDevSport != null && dayDevSport.getStartSecs() < storeTime) {
            if (dayDevSport.getWalkSteps() > sportItem.getWalkSteps()) {
                return true;
            }

        }
        item=new DevSport();
        item.setUserId(userId);
        item.setUploadTime(0L);
        item.setStartSecs(halfHourTime);
        item.setCalories(sportItem.getCalories());
        item.setDistance(sportItem.getDistance());
        item.setWalkSteps(sportItem.getWalkSteps());
        item.setDuration(sportItem.getDuration());
        item.setDevTime(storeTime);
        item.setDevId(devId);
        DevDaySport daySportItem;
        // 已存的同一半小时记录步数更多时不覆盖
        DevSport mydevsport = (DevSport) getData(DevSport.class, halfHourTime + "",userId,devId);
        if (mydevsport != null) {
            if (sportItem.getWalkSteps() < mydevsport.getWalkSteps()) {
                return true;
            }
        }

        // The day row copies the band's totals for the day given by longTime2Day(storeTime); both
        // rows start with uploadTime 0.
        daySportItem = new DevDaySport();
        daySportItem.setSportDay(longTime2Day(storeTime));
        daySportItem.setUploadTime(0L);
        daySportItem.setUserId(userId);
        daySportItem.setWalkSteps(sportItem.getWalkSteps());
        daySportItem.setDistance(sportItem.getDistance());
        daySportItem.setCalories(sportItem.getCalories());
        daySportItem.setDuration(sportItem.getDuration());
        daySportItem.setDevId(devId);
        // Both rows are saved synchronously on the calling thread.
        saveData(item);
        saveData(daySportItem);
        return true;
    }
    public String[] getDayList(long startTime){
        String[] durDayList;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        long nowTime=System.currentTimeMillis();
        // Whole days elapsed, rounded down, and the array gets one extra slot. E.g. startTime 2.5
        // days ago gives day 2 and three slots, filled for 2.5, 1.5 and 0.5 days ago; startTime
        // exactly 2 days ago also gives three slots but only two entries, leaving the last one
        // null.
        int day=(int) ((nowTime-startTime)/(3600*24*1000));
        System.out.println(day-1);
        durDayList=new String[day+1];
        int i=0;
        while(startTime<nowTime){
            durDayList[i]=format.format(new Date(startTime));
            System.out.println(durDayList[i]);
            i++;
            startTime+=3600*24*1000;
        }
        return durDayList;
    }
    /**
     * Downloads the day records after the last day pulled before.
     */
    public boolean checkServerData(){
        String userId = "" + SharedPreferenceUtils.getInstance().getUserId();
        // Status row of type 1 for this user; when none is stored, startDay is sent empty.
        DataUpdateStatus status = (DataUpdateStatus) getData(DataUpdateStatus.class, "1", userId);
        JSONObject body = new JSONObject();
        try {
            body.put("userId", userId);
            body.put("startDay", status == null ? "" : status.getUpdateDay());
        } catch (JSONException e) {
        }
        downLoadData(url_downLoad, body.toString());
        return true;
    }

    /**
     * Uploads the day records not uploaded yet; the server's answer stores them back with their
     * uploadTime.
     */
    public void checkDataToUpload(){
        String userId = "" + SharedPreferenceUtils.getInstance().getUserId();
        List<DevDaySport> list = daySportDao.getNotUploadDataList(userId);
        // With nothing to send no request is made.
        if (list.isEmpty()) {
            return;
        }
        JSONObject body = new JSONObject();
        JSONArray data = new JSONArray();
        try {
            for (DevDaySport item : list) {
                // Each row is sent as the JSON of its toMap view.
                data.put(new JSONObject(item.toMap()));
            }
            body.put("userId", userId);
            body.put("data", data);
        } catch (JSONException e) {
        }
        uploadData(url_upload, body.toString());
    }

}
