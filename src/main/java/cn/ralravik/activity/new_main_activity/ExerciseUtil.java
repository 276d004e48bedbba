/*
 * Static helpers for exercise display: one maps a numeric sport type to a pair of Android resource
 * ids (a name string and a timeline icon), and two turn integers into display pieces, a
 * zero-padded two-digit string and an hour/minute split. The methods share no state and can be
 * called in any order.
 */
package cn.ralravik.activity.new_main_activity;

import com.ydzncd.sport.R;

public class ExerciseUtil {
    /**
     * Returns a two-element array, index 0 the string resource id and index 1 the drawable id.
     * Every branch, default included, assigns both, so the initial values never reach the return.
     * Example: type 5 gives {R.string.sport_run, R.drawable.exercise_timeline_sport_ico_run}.
     */
    public static int[] getSportNameAndIcon(int type) {
        int name = 0;
        int icon = R.drawable.exercise_timeline_sport_ico_dance;
        switch (type) {
            case 1:
                name = R.string.sport_breathe;
                icon = R.drawable.exercise_timeline_sport_ico_dance;
                break;
            case 2:
                name = R.string.sport_cycling;
                icon = R.drawable.exercise_timeline_sport_ico_cycling;
                break;
            case 3:
                name = R.string.sport_mountain;
                icon = R.drawable.exercise_timeline_sport_ico_climbing;
                break;
            case 4:
                name = R.string.sport_running_machine;
                icon = R.drawable.exercise_timeline_sport_ico_run_treadmill;
                break;
            case 5:
                name = R.string.sport_run;
                icon = R.drawable.exercise_timeline_sport_ico_run;
                break;
            case 6:
                name = R.string.sport_swim;
                icon = R.drawable.exercise_timeline_sport_ico_swim;
                break;
            case 7:
                name = R.string.sport_walk;
                icon = R.drawable.exercise_timeline_sport_ico_walk;
                break;
            case 8:
                name = R.string.sport_weight_lifting;
                icon = R.drawable.exercise_timeline_sport_ico_weightlifting;
                break;
            case 9:
                name = R.string.sport_yoga;
                icon = R.drawable.exercise_timeline_sport_ico_yoga;
                break;
            case 10:
                name = R.string.sport_badminton;
                icon = R.drawable.exercise_timeline_sport_ico_dance;
                break;
            case 11:
                name = R.string.sport_basketball;
                icon = R.drawable.exercise_timeline_sport_ico_ball;
                break;
            case 12:
                name = R.string.sport_elliptical;
                icon = R.drawable.exercise_timeline_sport_ico_elliptical_machine;
                break;
            // Any type outside 1 to 12, including 0 and negatives, gets the sport_breathe name
            // with the walk icon.
            default:
                name = R.string.sport_breathe;
                icon = R.drawable.exercise_timeline_sport_ico_walk;
                break;
        }
        return new int[]{name, icon};
    }

    /**
     * Pads a value of 9 or less with a leading "0": 5 gives "05", while 12 gives "12" unchanged.
     */
    public static String addZoo(int num) {
        String str;
        if (num > 9) {
            str = num + "";
        } else {
            str = "0" + num;
        }
        return str;
    }

    public static int[] getHourAndMin(int duration) {
        // Integer division and remainder by 60: 135 gives {2, 15}. Java keeps the sign on %, so
        // -75 gives {-1, -15}.
        int hour = duration / 60;
        int min = duration % 60;
        return new int[]{hour, min};
    }
}
