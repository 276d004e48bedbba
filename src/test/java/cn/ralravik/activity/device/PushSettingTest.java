package cn.ralravik.activity.device;

import static cn.ralravik.activity.device.NotifyTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.widget.Switch;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import ce.com.cenewbluesdk.entity.k6.K6_MessageNoticeStruct;

import cn.ralravik.NtfCollector;
import cn.ralravik.activity.new_device_set.YDPushSettingActivity;
import cn.ralravik.util.SharedPreferenceUtils;
import cn.ralravik.view.MySwitchButton;

import com.ydzncd.sport.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import watch.Watch;

/** Which apps' notifications reach the watch; an app's notification at the watch. */
@RunWith(RobolectricTestRunner.class)
public class PushSettingTest {

    /**
     * Sends a down and an up at the same point, ten milliseconds apart, through the view's own
     * touch handling rather than calling performClick.
     */
    private static void tap(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void aNotificationOfAnAppSwitchedOnReachesTheWatchAndOneSwitchedOffDoesNot() throws Exception {
        Watch watch = startWithWatch();
        installLauncherApp(K6_MessageNoticeStruct.WHATSAPP);
        installLauncherApp("com.example.news");
        allowNotificationAccess();

        YDPushSettingActivity screen = Robolectric.buildActivity(YDPushSettingActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_pushSetting);
        // waitFor gives up after 400 rounds of 25 ms, about ten seconds, and returns the
        // condition's last value, so a list that never fills fails here.
        assertTrue(waitFor(() -> list.getChildCount() >= 2));
        assertTrue(((MySwitchButton) screen.findViewById(R.id.sw_AllMsg)).isOpen());
        // Every row must start switched off; only the row whose title contains the matched text is
        // tapped on.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            String name = ((TextView) row.findViewById(R.id.pushItem_title)).getText().toString();
            MySwitchButton push = row.findViewById(R.id.pushItem_switch);
            assertEquals(false, push.isOpen());
            if (name.contains("whatsapp")) {
                tap(push);
            }
        }
        screen.onBackPressed();

        NtfCollector collector = collector();
        post(collector, "com.example.news", "Headline", "not for the watch");
        post(collector, K6_MessageNoticeStruct.WHATSAPP, "Bob", "see you at 8");
        // Waiting after each pair keeps the notices in posting order; the count is only a lower
        // bound, so the exact list is checked below.
        assertTrue(waitFor(() -> watch.getNotices().size() >= 1));
        post(collector, "com.example.news", "Headline 2", "not for the watch");
        post(collector, K6_MessageNoticeStruct.WHATSAPP, "Carol", "on my way");
        assertTrue(waitFor(() -> watch.getNotices().size() >= 2));
        // Ten more rounds of 25 ms give a stray notice from the switched-off app time to arrive,
        // so the exact comparison below would catch it.
        settle();

        List<String> got = new ArrayList<>();
        for (Watch.Notice n : watch.getNotices()) {
            got.add(n.type + " " + n.title + ": " + n.content);
        }
        // WhatsApp is kind 8 at the watch
        assertEquals("[8 Bob: see you at 8, 8 Carol: on my way]", got.toString());
    }

    @Test
    public void theCallAndSmsSwitchesAreSavedAndSentToTheWatch() throws Exception {
        Watch watch = startWithWatch();
        MessagePushActivity screen = Robolectric.buildActivity(MessagePushActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.pushSettingList);
        assertTrue(waitFor(() -> list.getChildCount() == 2));
        // Index 1 is the second of the two rows; its switch starts checked and one click turns it
        // off.
        Switch sms = list.getChildAt(1).findViewById(R.id.pushItem_switch);
        assertTrue(sms.isChecked());
        sms.performClick();
        screen.onBackPressed();

        // the watch held the start-up value (all on) before
        assertTrue(waitFor(() -> watch.getPushSetting() == 0xfd));
        // The preference must hold the same value the watch received, so the change is both saved
        // and sent.
        assertEquals(0xfd, SharedPreferenceUtils.getInstance().getPushSettingValue());
    }
}
