package cn.ralravik.activity.device.notification;

import static cn.ralravik.activity.device.NotifyTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.view.accessibility.AccessibilityEvent;

import ce.com.cenewbluesdk.entity.k6.K6_MessageNoticeStruct;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import watch.Watch;

/** Without notification access, the accessibility service tags each app's message and splits its text. */
@RunWith(RobolectricTestRunner.class)
public class NncMServiceTest {

    /**
     * The event text and the attached notification's title and body are set separately, so each
     * case shows which of the two the service reads.
     */
    private static AccessibilityEvent event(String packageName, String text, String title, String body) {
        AccessibilityEvent e = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
        e.setPackageName(packageName);
        e.getText().add(text);
        e.setParcelableData(new Notification.Builder(RuntimeEnvironment.getApplication(), "chat")
                .setContentTitle(title).setContentText(body).build());
        return e;
    }

    @Test
    public void eachAppsMessageGoesToTheWatchWithItsTagAndItsOwnAreIgnored() throws Exception {
        Watch watch = startWithWatch();
        NncMService service = Robolectric.setupService(NncMService.class);

        service.onAccessibilityEvent(event("com.ydzncd.sport", "Own: ignored", "Own", "ignored"));
        // WeChat: name and text from the notification's extras
        service.onAccessibilityEvent(event(K6_MessageNoticeStruct.WEIXIN, "Bob: hi", "Bob", "hi"));
        // QQ: the event text split at its first colon
        service.onAccessibilityEvent(event(K6_MessageNoticeStruct.QQ, "Carol: see: you", "x", "y"));
        // QQ without a colon: dropped
        service.onAccessibilityEvent(event(K6_MessageNoticeStruct.QQ, "no colon", "x", "y"));
        // any other app: tag 13, from the extras
        service.onAccessibilityEvent(event("com.example.news", "Headline", "Headline", "story"));
        // Three of the five events should get through; settle then leaves time for either of the
        // other two to show up.
        assertTrue(waitFor(() -> watch.getNotices().size() >= 3));
        settle();

        List<String> got = new ArrayList<>();
        for (Watch.Notice n : watch.getNotices()) {
            got.add(n.type + " " + n.title + "|" + n.content);
        }
        // Splitting the event text at its first colon leaves the following space and any later
        // colon in the content.
        assertEquals("[4 Bob|hi, 3 Carol| see: you, 13 Headline|story]", got.toString());
    }
}
