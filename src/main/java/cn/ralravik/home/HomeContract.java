/*
 * Pairs the home screen's display methods with the presenter's work. The presenter takes the
 * watch's raw sleep, heart, sport-heart and step lists, and runs the sleep analysis. The view
 * shows step sport, the heart chart and the sleep chart, each with a separate no-argument WithNull
 * method.
 */
package cn.ralravik.home;

import ce.com.cenewbluesdk.entity.k6.K6_HeartStruct;
import ce.com.cenewbluesdk.entity.k6.K6_Sport;
import ce.com.cenewbluesdk.entity.k6.SleepRawData;

import cn.ralravik.data.sql.entity.DevSport;
import cn.ralravik.data.sql.entity.HeartData;
import cn.ralravik.data.sql.entity.SleepData;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 View 与 Presenter 的约定
 */
public interface HomeContract {

    interface View {
        void showStepSport(DevSport sport);

        void showStepSportWithNull();

        void showHeartChart(List<HeartData> data);

        void showHeartChartWithNull();

        void showSleepChart(SleepData sleepData);

        void showSleepChartWithNull();
    }

    interface Presenter {
        void start();

        void handleBleRecvSleepData(ArrayList<SleepRawData> sleepDatas);

        void handleBleRecvHeartData(ArrayList<K6_HeartStruct> heartList);

        void handleBleRecvSportHeartData(ArrayList<K6_HeartStruct> heartList);

        void handleBleRecvStepData(ArrayList<K6_Sport> sportList);

        void sleepDataAnalysis();
    }
}
