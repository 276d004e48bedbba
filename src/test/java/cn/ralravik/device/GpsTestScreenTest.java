/*
 * Binds a watch, opens the GPS test screen and switches its test on. The test then checks that the
 * screen adds a text block for every report the watch sends, keeping the earlier ones. In each
 * report, the first byte gives the satellite count line and each pair after it is shown as "a: b".
 */
package cn.ralravik.device;

import static cn.ralravik.device.WatchLink.settle;
import static cn.ralravik.device.WatchLink.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import cn.ralravik.debug.GPSTest.YDGPSTestActivity;

import com.ydzncd.sport.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import watch.Watch;

/** The GPS test screen the equipment tab opens: it starts the watch's GPS test and shows its reports as they come. */
@RunWith(RobolectricTestRunner.class)
public class GpsTestScreenTest {

    @Before
    public void freshPhone() throws Exception {
        WatchLink.freshPhone();
    }

    @Test
    public void startsTheTestAndShowsEachReport() throws Exception {
        Watch watch = WatchLink.bound();
        YDGPSTestActivity screen = Robolectric.buildActivity(YDGPSTestActivity.class).setup().get();
        // A tap and not a click, because the switch reacts to touch events and ignores
        // performClick.
        tap(screen.findViewById(R.id.sw_gps_test));
        settle();
        // Switching the test on must leave the payload {1} held under id 129 on the watch after
        // the send queue settles.
        assertArrayEquals(new byte[]{1}, watch.getHeld(129));

        // Traced: {2, 5, 40, 12, 33} gives "satellites: 2", then "5: 40" and "12: 33", each on its
        // own line.
        watch.send(21, new byte[]{2, 5, 40, 12, 33});
        settle();
        watch.send(21, new byte[]{1, 7, 28});
        settle();
        // The second report is appended after the first rather than replacing it, so the view
        // builds up a log.
        assertEquals("satellites: 2\n5: 40\n12: 33\nsatellites: 1\n7: 28\n",
                ((TextView) screen.findViewById(R.id.tv_gps_test_info)).getText().toString());
    }
}
