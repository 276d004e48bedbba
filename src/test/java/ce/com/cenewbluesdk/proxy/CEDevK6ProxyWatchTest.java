/*
 * Drives CEDevK6Proxy against a Watch object under Robolectric, collecting the proxy's handler
 * messages on the main looper into a list. Each test connects first and clears the messages, then
 * drains the main looper with idle or advances its clock by CEDevQueue.ACK_TIMEOUT to let resends
 * run. The tests check a setting and alarms arriving, a sport record coming back parsed, one lost
 * acknowledgement being resent, a send failing after MAX_SEND_TIMES tries, and the link returning
 * after the watch leaves.
 */
package ce.com.cenewbluesdk.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import ce.com.cenewbluesdk.entity.CEDevData;
import ce.com.cenewbluesdk.entity.k6.K6_SendAlarmInfoStruct;
import ce.com.cenewbluesdk.entity.k6.K6_SendDevSettingStruct;
import ce.com.cenewbluesdk.entity.k6.K6_SendGoal;
import ce.com.cenewbluesdk.entity.k6.K6_Sport;
import ce.com.cenewbluesdk.queue.CEDevQueue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import watch.Watch;

/** The proxy over the LE link to the watch stand-in: connect by address, send, receive, resend, reconnect. */
@RunWith(RobolectricTestRunner.class)
public class CEDevK6ProxyWatchTest {
    private Watch watch;
    private CEDevK6Proxy proxy;
    private final List<Message> messages = new ArrayList<Message>();

    @Before
    public void connect() throws Exception {
        watch = Watch.inReach();
        proxy = new CEDevK6Proxy(RuntimeEnvironment.getApplication());
        proxy.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain copies the message, since the one passed in is recycled after
                // handleMessage returns.
                messages.add(Message.obtain(msg));
            }
        });
        proxy.connectDev(watch.getAddress());
        // Runs every task queued on the main looper so the connect's messages are delivered before
        // checking.
        idle();
        assertTrue(proxy.isConnectOK());
        // A message with what 6 and arg1 1 must have arrived; a dropped link later expects arg1 0
        // for the same what.
        assertEquals(1, find(6).arg1);
        // Cleared so each test sees only its own messages.
        messages.clear();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the last message with this what */
    private Message find(int what) {
        // Searches from the end so a later message wins over an earlier one with the same what.
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).what == what) {
                return messages.get(i);
            }
        }
        throw new AssertionError("no message " + what);
    }

    private int countReceived(int dataType) {
        int n = 0;
        for (CEDevData d : watch.getReceived()) {
            if (d.getDataType() == dataType) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void settingAndAlarmsReachTheWatchAndASportRecordComesBackParsed() {
        proxy.getSendHelper().sendSetting(new K6_SendDevSettingStruct((byte) 1, (byte) 1, (byte) 0));
        ArrayList<K6_SendAlarmInfoStruct> alarms = new ArrayList<K6_SendAlarmInfoStruct>();
        alarms.add(new K6_SendAlarmInfoStruct(0x7F, 1, 7, 30, "Wake"));
        alarms.add(new K6_SendAlarmInfoStruct(0x3E, 0, 22, 5, "Sleep"));
        proxy.getSendHelper().sendAlarmInfo(alarms);
        idle();

        K6_SendDevSettingStruct setting = watch.getSetting();
        assertEquals(1, setting.getClock_disp_type());
        assertEquals(1, setting.getHand_rise());
        assertEquals(0, setting.getLanguage());
        List<K6_SendAlarmInfoStruct> held = watch.getAlarms();
        assertEquals(2, held.size());
        assertEquals(alarms.get(0).toString(), held.get(0).toString());
        assertEquals(alarms.get(1).toString(), held.get(1).toString());
        // Results come with what set to the hashCode of a name, and arg1 1 on success.
        assertEquals(1, find("SEND_DEV_SET_k6".hashCode()).arg1);
        assertEquals(1, find("SEND_ALARM_k6".hashCode()).arg1);

        K6_Sport sport = new K6_Sport();
        sport.setStarTime(1700000000);
        sport.setWalkSteps(4321);
        sport.setDistance(3000);
        sport.setCalories(150);
        sport.setDuration(1800);
        watch.sendRecords(4, sport.getBytes());
        idle();

        Message msg = find("RCVD_SPORT_DATA_k6".hashCode());
        // Set so the bundle can load K6_Sport when it reads the serialized list.
        msg.getData().setClassLoader(K6_Sport.class.getClassLoader());
        ArrayList<?> list = (ArrayList<?>) msg.getData().getSerializable("data");
        assertEquals(1, list.size());
        // Compares by toString, so every field the text shows must survive the round trip.
        assertEquals(sport.toString(), list.get(0).toString());
    }

    @Test
    public void aLostAckIsResentAndTheSendStillSucceeds() {
        watch.loseAcks(1);
        proxy.getSendHelper().sendGoal(new K6_SendGoal(8000, 5000, 300, 480, 60));
        idle();
        // The first copy of data type 111 reached the watch, but with its ack lost no result
        // message has come yet.
        assertEquals(1, countReceived(111));
        assertTrue(messages.isEmpty());

        // Advancing the clock by one ack timeout brings exactly one resend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CEDevQueue.ACK_TIMEOUT));
        assertEquals(2, countReceived(111));
        assertEquals(8000, watch.getGoalSteps());
        assertEquals(1, find("SEND_DEV_GOAL_k6".hashCode()).arg1);
    }

    @Test
    public void withNoAckAtAllTheSendFailsAfterTheLastTry() {
        watch.loseAcks(CEDevQueue.MAX_SEND_TIMES);
        proxy.getSendHelper().sendGoal(new K6_SendGoal(8000, 5000, 300, 480, 60));
        // One timeout per try lets every allowed send run out; the failure result has arg1 0.
        for (int i = 0; i < CEDevQueue.MAX_SEND_TIMES; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CEDevQueue.ACK_TIMEOUT));
        }
        assertEquals(CEDevQueue.MAX_SEND_TIMES, countReceived(111));
        assertEquals(0, find("SEND_DEV_GOAL_k6".hashCode()).arg1);
    }

    @Test
    public void theLinkComesBackAfterTheWatchDropsIt() {
        watch.leave();
        idle();
        assertFalse(proxy.isConnectOK());
        assertEquals(0, find(6).arg1);
        // Two seconds of looper time must be enough for the proxy to connect again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(proxy.isConnectOK());
        assertEquals(1, find(6).arg1);
    }
}
