/*
 * Defines integer codes for mixed-sport activity types, numbered 1 to 12, as public static final
 * interface constants.
 */
package ce.com.cenewbluesdk.entity.k6;

/**
 * 混合运动类型
 */
public interface K6_MixSportType {
    /**
     * Codes start at 1, so zero matches no type declared here.
     */
    int MIX_SPORT_BREATHE = 1;
    int MIX_SPORT_CYCLING = 2;
    int MIX_SPORT_MOUNTAIN = 3;
    int MIX_SPORT_RUNNING_MACHINE = 4;
    int MIX_SPORT_RUN = 5;
    int MIX_SPORT_SWIM = 6;
    int MIX_SPORT_WALK = 7;
    int MIX_SPORT_WEIGHT = 8;
    int MIX_SPORT_YOGA = 9;
    int MIX_SPORT_BADMINTON = 10;
    int MIX_SPORT_BASKETBALL = 11;
    int MIX_SPORT_ELLIPTICAL_MACHINE = 12;
}
