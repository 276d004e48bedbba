/*
 * Stores mixed-sport sessions (DevMixSport) and GPS track points (GpsPoint) and syncs each kind
 * with the server, kind 3 for sessions and 4 for points. initManager must run first: it creates
 * the DAOs, a handler that parses server replies, and an "execute sql" thread that writes lists of
 * rows. checkDataToUpload and checkServerData build requests through uploadData and downLoadData,
 * whose callbacks post the reply to httphandler tagged with the kind in arg1. The handler stores
 * the returned rows and, for downloads, saves the last time pulled per kind, then asks for the
 * next page of down_num records until a page is short or its last time equals the start of today.
 */
package cn.ralravik.data.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import cn.ralravik.data.sql.dao.DataUpdateStatusDao;
import cn.ralravik.data.sql.dao.DevMixSportDao;
import cn.ralravik.data.sql.entity.BaseData;
import cn.ralravik.data.sql.entity.DataUpdateStatus;
import cn.ralravik.data.sql.entity.DevMixSport;
import cn.ralravik.data.sql.entity.GpsPoint;
import cn.ralravik.data.sql.entity.MaxSportData;
import cn.ralravik.util.HttpUtils;
import cn.ralravik.util.L;
import cn.ralravik.util.SharedPreferenceUtils;
import cn.ralravik.util.StringResponseCallback;
import cn.ralravik.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GpsDataManager extends BaseDataManager {
    private DevMixSportDao mixSportDao;
    private DataUpdateStatusDao statusDao;
    private Handler httphandler;
    private HandlerThread sqlhandlerThread;
    private Handler sqlhandler;

    public GpsDataManager() {


    }

    private Timer timer;
    private TimerTask task;


    int tryTimes = 0;
    /**
     * Page size: sent as num in each download request and compared with the returned count to
     * decide whether another page is needed.
     */
    int down_num = 5;
    @Override
    public void initManager() {
        // Created without a Looper argument, so it binds to the Looper of the thread calling
        // initManager; that thread must have one, and all reply parsing runs on it.
        httphandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String response = (String) msg.obj;
                L.e("rd95", "handleMessage: response = " + response);
                try {
                    JSONObject requestJson = new JSONObject(response);
                    // A reply with any code but "0" is ignored, including the code "100" that the
                    // request callbacks build on failure.
                    if (requestJson.getString("code").equals("0")) {
                        JSONObject resulteJson = (JSONObject) requestJson.get("result");
                        // Unlike the day-sport reply, data here is already a JSON array, not a
                        // string.
                        JSONArray jarray = (JSONArray) resulteJson.get("data");
                        // Counted before parsing and compared with down_num below.
                        int datanum = jarray.length();
                        // arg1 holds the kind set by uploadData or downLoadData; any kind other
                        // than 3 or 4 returns before the status row is written.
                        if (msg.arg1 == 3) {
                            List<DevMixSport> list = new ArrayList<>();
                            DevMixSport item;
                            if (jarray.length() > 0) {//当获取于服务器数据时，
                                for (int i = 0; i < jarray.length(); i++) {
                                    // getString, getLong and getInt throw on a missing key, so one
                                    // incomplete item drops the whole reply through the catch
                                    // below, with nothing saved.
                                    JSONObject itemjson = jarray.getJSONObject(i);
                                    item = new DevMixSport();
                                    item.setUserId(itemjson.getString("userId"));
                                    item.setStartTime(itemjson.getLong("startTime"));
                                    item.setEndTime(itemjson.getLong("endTime"));
                                    item.setCount(itemjson.getInt("count"));
                                    item.setCalorie(itemjson.getInt("calorie"));
                                    item.setDistance(itemjson.getInt("distance"));
                                    item.setAvgHeart(itemjson.getInt("avgHeart"));
                                    item.setSpeed((float) itemjson.getDouble("speed"));
                                    item.setSportType(itemjson.getInt("sportType"));
                                    item.setMaxHeart(itemjson.getInt("maxHeart"));
                                    item.setMaxSpeed(itemjson.getInt("maxSpeed"));
                                    item.setUploadTime(itemjson.getLong("uploadTime"));
                                    item.setTotalTime(itemjson.getInt("totalTime"));

                                    item.setReserveInt_1(itemjson.getInt("reserveInt_1"));
                                    item.setReserveInt_2(itemjson.getInt("reserveInt_2"));
                                    item.setReserveInt_3(itemjson.getInt("reserveInt_3"));

                                    item.setReserveFloat_1((float) itemjson.getDouble("reserveFloat_1"));
                                    item.setReserveFloat_2((float) itemjson.getDouble("reserveFloat_2"));
                                    item.setReserveFloat_3((float) itemjson.getDouble("reserveFloat_3"));
                                    list.add(item);
                                }
                            }
                            // Queued for the sql thread even when empty; an empty list writes
                            // nothing.
                            saveData(list);
                        } else if (msg.arg1 == 4) {
                            List<GpsPoint> list = new ArrayList<>();
                            GpsPoint item;
                            if (jarray.length() > 0) {
                                for (int i = 0; i < jarray.length(); i++) {
                                    JSONObject itemjson = jarray.getJSONObject(i);
                                    item = new GpsPoint();
                                    item.setCurTime(itemjson.getLong("curTime"));
                                    item.setLatitude(itemjson.getDouble("latitude"));
                                    item.setLongitude(itemjson.getDouble("longitude"));
                                    item.setUserId(itemjson.getString("userId"));
                                    item.setHeart(itemjson.getInt("heart"));
                                    item.setSpeed(itemjson.getDouble("speed"));
                                    item.setUploadTime(itemjson.getLong("uploadTime"));
                                    list.add(item);
                                }
                            }
                            saveData(list);
                        } else {
                            return;
                        }

                        int type=msg.arg1;
                        if (msg.what == "uploadData".hashCode()) {

                        } else if (msg.what == "downloadData".hashCode()) {
                            // The status row is keyed by kind, so sessions and points keep
                            // separate positions. lastUpdateTime is stored in updateDay as text
                            // and written synchronously, so checkServerData below already reads
                            // it.
                            DataUpdateStatus dataUpdateStatus = new DataUpdateStatus();
                            dataUpdateStatus.setType(msg.arg1);
                            dataUpdateStatus.setUpdateDay(resulteJson.getString("lastUpdateTime"));
                            dataUpdateStatus.setUserId(""+SharedPreferenceUtils.getInstance().getUserId());
                            saveData(dataUpdateStatus);
                            // Compared in whole seconds with the start of today. E.g. a page of 5
                            // records whose last time is yesterday requests the next page, while 3
                            // records, or a last time exactly at today's start, stop the chain.
                            long downloadTime=resulteJson.getLong("lastUpdateTime")/1000;

                            if (downloadTime!=(TimeUtil.getNowLongDayStart()/1000)&&datanum==down_num){
                                checkServerData(msg.arg1);
                            }
                        }
                    }
                } catch (JSONException e) {
                    L.e("rd95", "GpsDataManager handleMessage: JSONEXception="+e.getLocalizedMessage());
                }
            }
        };
        mixSportDao = new DevMixSportDao();
        statusDao = new DataUpdateStatusDao();
        sqlhandlerThread = new HandlerThread("execute sql");
        sqlhandlerThread.start();
        // Anything that is not a GpsPoint is cast to DevMixSport, so lists must hold only these
        // two types; rows are saved through the DAO's static methods.
        sqlhandler = new Handler(sqlhandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                List<? extends BaseData> dataList = (List<? extends BaseData>) msg.obj;
                for (BaseData data :
                        (List<BaseData>) dataList) {
                    if (data.getClass() == GpsPoint.class) {
                        DevMixSportDao.save((GpsPoint) data);
                    } else {
                        DevMixSportDao.save((DevMixSport) data);
                    }
                }
            }
        };

    }

    @Override
    public void uploadData(String... params) {
        // params are {kind, JSON body}; a body that fails to parse leaves object null, and it is
        // passed on as null.
        int type = Integer.parseInt(params[0]);
        JSONObject object = null;
        try {
            object = new JSONObject(params[1]);
        } catch (JSONException e) {
        }

        // baseUrl comes from BaseDataManager; kind 4 goes to the point endpoint and any other kind
        // to the session one.
        String url = baseUrl + "addMixSport.do";
        if (type == 4) {
            url = baseUrl + "addGpsPoint.do";
        }
        HttpUtils.postGsonFromUrl(url, object, new StringResponseCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failure is turned into a reply with code "100" so the handler sees one format;
                // the handler then ignores it because its code is not "0".
                JSONObject json = new JSONObject();
                try {
                    json.put("code", "100");
                    json.put("error", "local exception");
                } catch (JSONException e1) {
                }
                Message message = new Message();
                // what marks the request as an upload and arg1 carries the data kind, which the
                // handler needs to pick the parser.
                message.what = "uploadData".hashCode();
                message.arg1 = type;
                message.obj = json.toString();
                httphandler.sendMessage(message);
            }

            @Override
            public void onResponse(String response, int id) {
                Message message = new Message();
                message.what = "uploadData".hashCode();
                message.arg1 = type;
                message.obj = response;
                httphandler.sendMessage(message);
            }
        });


    }

    @Override
    public void downLoadData(String... params) {
        // params are {kind, userId, startTime, num}, as checkServerData sends them.
        int type = Integer.parseInt(params[0]);
        JSONObject object = new JSONObject();
        try {
            object.put("userId", params[1]);
            object.put("startTime", params[2]);
            object.put("num", params[3]);
        } catch (JSONException e) {
        }


        String url = baseUrl + "getMixSports.do";
        if (type == 4) {
            url = baseUrl + "getGpsPoints.do";
        }
        HttpUtils.postGsonFromUrl(url, object, new StringResponseCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                JSONObject json = new JSONObject();
                try {
                    json.put("code", "100");
                    json.put("error", "local exception");
                } catch (JSONException e1) {
                }

                Message message = new Message();
                message.what = "downloadData".hashCode();
                message.arg1 = type;
                message.obj = json.toString();
                httphandler.sendMessage(message);
            }

            @Override
            public void onResponse(String response, int id) {
                Message message = new Message();
                message.what = "downloadData".hashCode();
                message.arg1 = type;
                message.obj = response;
                httphandler.sendMessage(message);
            }
        });
    }

    @Override
    public BaseData getData(Class dataCLass, String... params) {
        // DataUpdateStatus takes params {kind, userId} and swaps them for the DAO; the other two
        // classes pass params through in order.
        if (dataCLass == DataUpdateStatus.class) {
            return statusDao.getDataUpdateStatus(params[1], params[0]);
        } else if (dataCLass == DevMixSport.class) {
            return DevMixSportDao.getDevMixSport(params[0], params[1], params[2], params[3]);
        }else if (dataCLass == GpsPoint.class){
            return  DevMixSportDao.getGpsPoint(params[0],params[1],params[2]);
        }else {
            return null;
        }
    }


    @Override
    public List<? extends BaseData> getDataList(String... params) {
        // params are {userId, start, end, devId}, reordered to the DAO's (start, end, userId,
        // devId).
        return mixSportDao.getMixSports(params[1], params[2], params[0], params[3]);
    }

    @Override
    public List<? extends BaseData> getDataList(String userId, String devId, long... params) {
        // The two long bounds are passed as strings; params must hold at least two values.
        return mixSportDao.getMixSports(params[0] + "", params[1] + "", userId, devId);
    }


    public List<GpsPoint> getGpsPoints(String userId, long start, long end, String devId) {
        return mixSportDao.getGpsPoints(start,end, userId, devId);
    }

    public MaxSportData getMaxSportData(String userId) {
        return mixSportDao.getMaxSportData(userId);
    }

    public void deleteToday(String userId, String devId) {
        DevMixSportDao.delete(userId, devId);
    }

    @Override
    public boolean saveData(BaseData dat) {
        // Exact class dispatch: points and sessions go through static DAO methods, status rows
        // through the instance DAO, and anything else returns false.
        if (dat.getClass() == GpsPoint.class) {
            return DevMixSportDao.save((GpsPoint) dat);
        } else if (dat.getClass() == DataUpdateStatus.class) {
            return statusDao.save((DataUpdateStatus) dat);
        } else if (dat.getClass() == DevMixSport.class) {
            return DevMixSportDao.save((DevMixSport) dat);
        }
        return false;
    }

    @Override
    public boolean saveData(List<? extends BaseData> dataList) {
        // Queued for the sql thread; false is returned before any row is written.
        Message message = new Message();
        message.obj = dataList;
        sqlhandler.sendMessage(message);
        return false;

    }

    public void handleBlueMixData(BaseData blueMixData) {
        // Saved synchronously on the calling thread; only GpsPoint, DevMixSport or
        // DataUpdateStatus objects are stored.
        saveData(blueMixData);
    }

    /**
     * Uploads the records of the type (3 mixed sports, 4 GPS points) not uploaded yet; the
     * server's answer stores them back with their uploadTime.
     */
    public void checkDataToUpload(int type) {
        String userId = "" + SharedPreferenceUtils.getInstance().getUserId();
        // Kind 4 selects unsent GPS points and any other kind selects unsent sessions, though the
        // reply handler stores data only for kinds 3 and 4.
        List<? extends BaseData> list = type == 4 ? mixSportDao.getGpsPointsNotUp(userId) : mixSportDao.getMixSportsNotUp(userId);
        if (list.isEmpty()) {
            return;
        }
        JSONObject body = new JSONObject();
        JSONArray data = new JSONArray();
        try {
            for (BaseData item : list) {
                // Each record is sent as the JSON of its toMap view, under data next to the
                // userId.
                data.put(new JSONObject(item.toMap()));
            }
            body.put("userId", userId);
            body.put("data", data);
        } catch (JSONException e) {
        }
        // The kind goes first as a string, since uploadData parses it back into an int.
        uploadData(type + "", body.toString());
    }

    /**
     * Downloads the next down_num records of the type after the last one pulled before.
     */
    public void checkServerData(int type) {
        String userId = "" + SharedPreferenceUtils.getInstance().getUserId();
        // With no status row stored for this kind, startTime "0" is sent.
        DataUpdateStatus status = (DataUpdateStatus) getData(DataUpdateStatus.class, type + "", userId);
        downLoadData(type + "", userId, status == null ? "0" : status.getUpdateDay(), down_num + "");
    }
}
