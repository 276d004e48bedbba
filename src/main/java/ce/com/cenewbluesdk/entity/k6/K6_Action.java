/*
 * Holds the string keys that name each outgoing command and each incoming device report for the K6
 * watch protocol, split into two nested groups, plus two int codes for the outcome of a send. The
 * classes carry no state or behaviour, and every member is a public static final constant. Every
 * string value in both groups is distinct, so a key names exactly one command or report.
 */
package ce.com.cenewbluesdk.entity.k6;

/**
 * Only a namespace: code refers to the nested groups as K6_Action.SEND_R and K6_Action.RCVD, and
 * neither the outer nor the inner classes need an instance.
 */
public class K6_Action {
    /**
     * 所有发送数据KEY
     */
    public static class SEND_R {
        /**
         * Each key is a compile-time String constant, so javac copies its value into every class
         * that reads it; changing a value here takes effect elsewhere only after those classes are
         * recompiled.
         */
        public static final String GET_DEV_INFO                             = "GET_DEV_INFO_k6";
        //时间
        public static final String SEND_TIME                                = "SEND_TIME_k6";
        public static final String SEND_SPORT_SET                           = "SEND_SPORT_SET_k6";
        public static final String SEND_USER_INFO                           = "SEND_USER_INFO_k6";
        public static final String SEND_SWIMLANE_SET                        = "SEND_SWIMLANE_SET_k6";
        public static final String SEND_DEV_GOAL                            = "SEND_DEV_GOAL_k6";
        public static final String SEND_ALARM                               = "SEND_ALARM_k6";
        public static final String SEND_DEV_SET                             = "SEND_DEV_SET_k6";
        public static final String SEND_DEV_UNITSET                         = "SEND_DEV_UNITSET_k6";
        public static final String SEND_PAIR_START                          = "SEND_PAIR_START_k6";
        public static final String SEND_PAIR_FINISH                         = "SEND_PAIR_FINISH_k6";
        public static final String SEND_EXERCISE_CMD                        = "SEND_EXERCISE_CMD_k6";
        public static final String SEND_START_OTA                           = "SEND_START_OTA_k6";
        public static final String SEND_OTA_DATA                            = "SEND_OTA_DATA_k6";
        public static final String SEND_GET_SITTING_REMIND                  = "SEND_GET_SITTING_REMIND_k6";
        public static final String SEND_SITTING_REMIND                      = "SEND_SITTING_REMIND_k6";
        public static final String SEND_WEATHER_STRUCT                      = "SEND_WEATHER_STRUCT_k6";
        public static final String SEND_GET_EXERCISE_STATUS                 = "SEND_GET_EXERCISE_STATUS_k6";
        public static final String SEND_MIX_INFO                            = "SEND_MIX_INFO_k6";
        public static final String SEND_GET_MIX_REQ                         = "SEND_GET_MIX_REQ_k6";
        public static final String SEND_MUSIC_INFO                          = "SEND_MUSIC_INFO_k6";
        public static final String SEND_MUSIC_CONTROLL_SET                  = "SEND_MUSIC_CONTROLL_SET_k6";
        public static final String SEND_MESSAGE_NOTICE                      = "SEND_MESSAGE_NOTICE_k6";
        public static final String SEND_FORGET_DISTURB                      = "SEND_FORGET_DISTURB_k6";
        public static final String SEND_SET_DATA_SWITCH                     = "SEND_SET_DATA_SWITCH_k6";
        public static final String SEND_WATCH_FACE_AND_NOTIFICATION_SET     = "SEND_WATCH_FACE_AND_NOTIFICATION_SET_k6";
        public static final String SEND_RESTART_SET                         = "SEND_RESTART_SET_k6";
        /**
         * Its suffix is _818, not _k6 like its neighbours, so any lookup that matches on the value
         * must use this exact text rather than one built from the field name.
         */
        public static final String SEND_GPS_SETING_SWITCH                   = "SEND_GPS_SETING_SWITCH_818";
        public static final String SEND_SET_PHOTO_SWITCH                    = "SEND_SET_PHOTO_SWITCH_k6";

        public static final String SEND_GPS_ARGUMENT                        = "SEND_GPS_ARGUMENT_k6";

        /**
         * Distinct from SEND_GPS_ARGUMENT above: this value has no _k6 suffix and adds DATA, so
         * the two keys never collide when compared as strings.
         */
        public static final String SEND_DATA_GPS_ARGUMENT                   = "SEND_DATA_GPS_ARGUMENT";

        /**
         * Mixed case and no suffix; String equality is case-sensitive, so the value must be
         * matched exactly as written.
         */
        public static final String GET_AlarmList_INFO                       = "GET_AlarmList_INFO";
        /**
         * The only key in this group with a _YD618 suffix, and the only one whose name starts with
         * neither SEND_ nor GET_.
         */
        public static final String REQUEST_CONNECT_STATE                    = "REQUEST_CONNECT_STATE_YD618";

        //发送数据返回
        public static final int DATA_SEND_SUCCESS                           = 1;
        /**
         * Unlike the keys above these are ints; 1 marks success and 0 failure, the only two values
         * defined.
         */
        public static final int DATA_SEND_FAIL                              = 0;

    }

    /**
     * 所有推送数据KEY
     */
    public static class RCVD {
        /**
         * Report keys mirror several send keys but begin with RCVD_, e.g. RCVD_DEV_SET_k6 against
         * SEND_DEV_SET_k6, so a command and the matching report never share a key.
         */
        public static final String RCVD_DEVINFO                             = "RCVD_devInfo_k6";

        public static final String RCVD_BATTERY                             = "RCVD_battery_k6";
        public static final String RCVD_DEV_SET                             = "RCVD_DEV_SET_k6";
        public static final String RCVD_DEV_UNITSET                         = "RCVD_DEV_UNITSET_k6";
        /**
         * The value differs from the field name and reads RCVD_dealPhoneControl_k6;
         * RCVD_PAIR_FINISH below does the same with dealPairFinish.
         */
        public static final String RCVD_PHONE_CONTROL                       = "RCVD_dealPhoneControl_k6";
        public static final String RCVD_FIND_PHONE                          = "RCVD_FIND_PHONE_k6";
        public static final String RCVD_SLEEP_DATA                          = "RCVD_SLEEP_DATA_k6";
        public static final String RCVD_GSENSOR_DATA                        = "RCVD_GSENSOR_DATA_k6";
        public static final String RCVD_GPS_DATA                            = "RCVD_GPS_DATA_k6";
        public static final String RCVD_SPORT_DATA                          = "RCVD_SPORT_DATA_k6";
        public static final String RCVD_NO_DISTURB                          = "RCVD_NO_DISTURB_k6";
        public static final String RCVD_OTA_INFO                            = "RCVD_OTA_INFO_k6";
        public static final String RCVD_OTA_PROGRESS                        = "RCVD_OTA_PROGRESS_k6";
        public static final String RCVD_ALARM                               = "RCVD_ALARM_k6";
        public static final String RCVD_PAIR_FINISH                         = "RCVD_dealPairFinish_k6";
        /**
         * The value lacks the RCVD_ prefix that most other report keys carry.
         */
        public static final String RCVD_USERINFO_CHANGE                     = "USERINFO_CHANGE_k6";
        public static final String RCVD_EXERCISE_STATUS                     = "RCVD_EXERCISE_STATUS";
        public static final String RCVD_SPORT_HEART                         = "RCVD_Sport_Heart_k6";
        public static final String RCVD_DAILY_HEART                         = "RCVD_Daily_Heart_k6";
        public static final String RCVD_SITTING_REMIND                      = "RCVD_SITTING_REMIND_k6";
        public static final String RCVD_MIX_SPORT_DATA                      = "RCVD_MIX_SPORT_DATA_k6";
        public static final String RCVD_MUSIC_CONTROL                       = "RCVD_MUSIC_CONTROL_k6";
        public static final String RCVD_TAKE_PHOTOS                         = "RCVD_TAKE_PHOTOS_k6";
        // 各种设置手表返回
        public static final String RCVD_WATCH_FACE_AND_NOTIFICATION_SET     = "RCVD_Watch_Face_And_Notification_Set_k6";
        public static final String RCVD_GPS_ARG_PROGRESS                    = "RCVD_GPS_ARG_PROGRESS";
        /**
         * Suffix is _818, matching SEND_GPS_SETING_SWITCH rather than the _k6 keys.
         */
        public static final String RCVD_GPS_TEST_INFO                       = "RCVD_GPS_TEST_INFO_818";

        /**
         * The value ends in lower-case argument, so an equality check against an upper-case
         * spelling would not match.
         */
        public static final String RCVD_GPS_ARGUMENT                        = "RCVD_GPS_argument";
    }
}
