package cn.ralravik.activity.device.notification;

import static cn.ralravik.activity.device.NotifyTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.RadioButton;

import cn.ralravik.activity.device.DebugNoticeMsgActivity;
import cn.ralravik.activity.new_device_set.YDPushSettingActivity;
import cn.ralravik.data.blue.K6BlueTools;
import cn.ralravik.view.MySwitchButton;

import com.ydzncd.sport.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelecomManager;

import watch.Watch;

/** An incoming call, its reject from the watch, an SMS and the debug screen's message at the watch. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneEventsTest.EndingTelecom.class)
public class PhoneEventsTest {

    /** The phone's contacts: one contact, found by number as the system's phone lookup does. */
    public static class Contacts extends ContentProvider {
        /**
         * Answers only a phone lookup for the one known number, and any other query gets an empty
         * cursor with the requested columns.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            // In the matching row the display_name column holds the name and every other column
            // the number 7.
            if ("phone_lookup".equals(uri.getPathSegments().get(0)) && "5550101".equals(uri.getLastPathSegment())) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    row[i] = projection[i].equals("display_name") ? "Alice" : (Object) 7L;
                }
                c.addRow(row);
            }
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The phone's message store: the inbox, telling its observers of each new message. */
    public static class Sms extends ContentProvider {
        /**
         * Holds the single sms table that every query and insert uses.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives a database that exists only in memory, so the inbox starts empty.
            db = SQLiteDatabase.create(null);
            db.execSQL("create table sms (_id integer primary key, address text, date integer, body text, type integer, status integer)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The URI is ignored; every query runs against the one table.
            return db.query("sms", projection, selection, args, null, null, sort);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            long id = db.insert("sms", null, values);
            // Observers registered on this URI learn of the insert here.
            getContext().getContentResolver().notifyChange(uri, null);
            return Uri.withAppendedPath(uri, String.valueOf(id));
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Telecom ending the ringing call: the phone goes idle and says so, as the system does. */
    @Implements(TelecomManager.class)
    public static class EndingTelecom extends ShadowTelecomManager {
        /**
         * Counts endCall calls; it is static so the test can read it, and the call test resets it
         * before use.
         */
        static int ended;

        @Implementation
        @Override
        public boolean endCall() {
            ended++;
            // As the system does, ending the call moves the phone to idle and broadcasts that,
            // with no number.
            phoneState(TelephonyManager.CALL_STATE_IDLE, null);
            return true;
        }
    }

    /**
     * The shadow state is set before the broadcast, so a receiver reading it sees the new state;
     * the incoming number extra is added only when a number is given.
     */
    private static void phoneState(int state, String number) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state, number);
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        if (number != null) intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        app.sendBroadcast(intent);
    }

    /** taps the calls switch of the push settings screen; returns whether calls are now pushed */
    private static boolean tapCalls() {
        // Each call builds a fresh screen, so the switch starts from the saved setting: in the
        // second test the first call turns calls on and the second turns them off.
        YDPushSettingActivity screen = Robolectric.buildActivity(YDPushSettingActivity.class).setup().get();
        MySwitchButton calls = screen.findViewById(R.id.sw_phone);
        calls.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        calls.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
        return calls.isOpen();
    }

    private static Watch.Notice lastNotice(Watch watch) {
        List<Watch.Notice> notices = watch.getNotices();
        // Null when the watch has no notices, so waits can poll for the first one.
        return notices.isEmpty() ? null : notices.get(notices.size() - 1);
    }

    @Test
    public void anIncomingCallFromAContactShowsTheNameAndTheWatchRejectsIt() throws Exception {
        // Both permissions are granted before the app starts; the switched-off test grants only
        // phone state.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_PHONE_STATE);
        // Registered under the contacts authority, so lookups in that URI space reach the test
        // provider.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        Watch watch = startWithWatch();
        // The counter is static, so it is cleared before this test counts hang-ups.
        EndingTelecom.ended = 0;
        assertTrue(tapCalls());

        // The number is the one the test provider knows, so the notice must carry that contact's
        // name with type 1.
        phoneState(TelephonyManager.CALL_STATE_RINGING, "5550101");
        assertTrue(waitFor(() -> lastNotice(watch) != null));
        assertEquals(1, lastNotice(watch).type);
        assertEquals("Alice", lastNotice(watch).title);

        watch.send(17, new byte[]{2});
        // Exactly one hang-up is expected; endCall then broadcasts the idle state.
        assertTrue(waitFor(() -> EndingTelecom.ended == 1));
        // the call over: the watch is told it ended
        assertTrue(waitFor(() -> watch.getHeld(118) != null && watch.getHeld(118)[0] == 2));
    }

    @Test
    public void noCallReachesTheWatchWhenCallsAreSwitchedOff() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Watch watch = startWithWatch();
        assertTrue(tapCalls());
        assertFalse(tapCalls());

        phoneState(TelephonyManager.CALL_STATE_RINGING, "5550101");
        // No notice is expected, so settle runs a fixed ten rounds instead of waiting on a
        // condition.
        settle();
        assertTrue(watch.getNotices().isEmpty());
    }

    @Test
    public void anSmsReachesTheWatchOverTheLinkItOpens() throws Exception {
        Robolectric.setupContentProvider(Sms.class, "sms");
        Application app = RuntimeEnvironment.getApplication();
        idle();
        // Only the watch address is set; connectDev is not called before the message arrives.
        Watch watch = Watch.inReach();
        K6BlueTools.setBlueAddress(watch.getAddress());
        idle();

        ContentValues sms = new ContentValues();
        sms.put("address", "5550199");
        sms.put("date", System.currentTimeMillis());
        sms.put("body", "Running late");
        sms.put("type", 1);
        sms.put("status", -1);
        // The insert notifies observers of the inbox URI; the notice must carry type 2, the sender
        // number as title and the body as content.
        app.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);

        assertTrue(waitFor(() -> lastNotice(watch) != null));
        assertEquals(2, lastNotice(watch).type);
        assertEquals("5550199", lastNotice(watch).title);
        assertEquals("Running late", lastNotice(watch).content);
    }

    @Test
    public void theDebugScreensMessageReachesTheWatch() throws Exception {
        Watch watch = startWithWatch();
        DebugNoticeMsgActivity screen = Robolectric.buildActivity(DebugNoticeMsgActivity.class).setup().get();
        ((RadioButton) screen.findViewById(R.id.rb_wechat)).setChecked(true);
        ((EditText) screen.findViewById(R.id.sender)).setText("Dan");
        ((EditText) screen.findViewById(R.id.content)).setText("test message");
        // With the radio button checked, the sent message must arrive as a type 4 notice with the
        // entered sender and text.
        screen.findViewById(R.id.send).performClick();

        assertTrue(waitFor(() -> lastNotice(watch) != null));
        assertEquals(4, lastNotice(watch).type);
        assertEquals("Dan", lastNotice(watch).title);
        assertEquals("test message", lastNotice(watch).content);
    }
}
