/*
 * Stores two sport records for user 7 through the GPS data manager, opens the personal centre, and
 * checks the nickname and the best distance, time and speed shown, which come from different
 * records.
 */
package cn.ralravik.activity.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import cn.ralravik.data.manager.DataManagerFactory;
import cn.ralravik.data.sql.entity.DevMixSport;
import cn.ralravik.util.SharedPreferenceUtils;

import com.ydzncd.sport.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The personal centre shows the user's name and the best of the stored sport records. */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {

    /**
     * Builds a record for user "7" with the given start time, distance, total time and speed.
     */
    private static DevMixSport record(long start, int distance, int totalTime, float speed) {
        DevMixSport sport = new DevMixSport();
        sport.setUserId("7");
        sport.setStartTime(start);
        sport.setDistance(distance);
        sport.setTotalTime(totalTime);
        sport.setSpeed(speed);
        return sport;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheBestOfTheStoredRecords() {
        SharedPreferenceUtils.getInstance().setUserId(7);
        SharedPreferenceUtils.getInstance().setNickName("Runner");
        DataManagerFactory.getInstance().getGpsDataManager().saveData(record(1000, 5260, 40, 900));
        DataManagerFactory.getInstance().getGpsDataManager().saveData(record(2000, 3000, 135, 1234));

        Activity activity = Robolectric.setupActivity(AccountActivity.class);
        assertEquals("Runner", text(activity, R.id.tv_usernickname));
        // The larger distance, 5260 in the first record, is expected as 5.3. The second record's
        // total time of 135 is expected as 2 and 15 (2 × 60 + 15), and its speed of 1234 as 12.3.
        assertEquals("5.3", text(activity, R.id.tv_max_lengh_value));
        assertEquals("2", text(activity, R.id.tv_max_time_h_value));
        assertEquals("15", text(activity, R.id.tv_max_time_min_value));
        assertEquals("12.3", text(activity, R.id.tv_max_speed_value));
    }
}
