package cn.ralravik.adapter;

import ce.com.cenewbluesdk.entity.k6.K6_SendAlarmInfoStruct;

/**
 * What the alarm list's rows tell their screen: a row tapped, a switch flipped, a row deleted.
 */
public interface IAlarmItemEventCallBack {

    void alarmItemOnClick(int position, K6_SendAlarmInfoStruct k6_sendAlarmInfoStruct, Boolean isEdit);

    void alarmItemOnSwithButonChanged();

    void alarmItemDeleteOnClick();
}
