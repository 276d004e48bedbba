/*
 * Listens as an accessibility service for notification events from other apps, turns each posted
 * Notification into a sender name and a text, and sends them to a connected K6 Bluetooth device as
 * a K6_MessageNoticeStruct. onServiceConnected subscribes to notification-state events only.
 * onAccessibilityEvent maps the event's package to a one-byte tag, picks an extraction branch by
 * tag, and sends only when the proxy reports a connection. Repeats are dropped in two ways:
 * WhatsApp through the static previous NotificationInfo inside processWhatsApp, and other
 * unmatched packages through the per-instance hashMap keyed by package. isAccessibilitySettingsOn
 * reads the system settings to tell callers whether this service is enabled.
 */
package cn.ralravik.activity.device.notification;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.TargetApi;
import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;

import ce.com.cenewbluesdk.entity.k6.K6_MessageNoticeStruct;
import ce.com.cenewbluesdk.proxy.BleFactory;

import cn.ralravik.App;
import cn.ralravik.activity.device.notification.music.MusicControl;
import cn.ralravik.data.blue.K6BlueTools;
import cn.ralravik.util.L;
import cn.ralravik.util.TimeUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Runs as an Android accessibility service; its event configuration is set in code by
 * onServiceConnected rather than only by the declared service info.
 */
public class NncMService extends AccessibilityService {


    /**
     * Handles each notification event in fixed order: filter by source, claim by MusicControl,
     * choose a tag, extract name and text, then send. Any Throwable thrown during extraction or
     * sending is logged and swallowed, so a malformed notification never reaches the device.
     */
    @TargetApi(19)
    @Override
    public void onAccessibilityEvent(final AccessibilityEvent event) {

        CharSequence packageName = event.getPackageName();
        L.e("nnc 监听到的包名--->" + packageName);

        // Events raised by this app's own package are ignored, so its own notifications are never
        // forwarded.
        if (packageName.equals(getPackageName()))
            return;
        else if (MyNotificationUtil.isServiceRunning(App.getInstance())) {
            // When MyNotificationUtil.isServiceRunning reports true for the app instance, this
            // service does nothing further with the event.
            return;
        }
        L.e("packageName=" + packageName);
        L.e("event=" + event.toString());


        Parcelable parcelableData = event.getParcelableData();
        // Only events carrying a Notification go on; a null or other parcelable fails instanceof
        // and ends here.
        if (!(parcelableData instanceof Notification)) {
            return;
        }

        // A true result from MusicControl.handlerMusicState means the notification was consumed
        // there and no message is sent.
        if (MusicControl.handlerMusicState((Notification) parcelableData, packageName.toString())) {
            return;
        }

        // Tag 13 is the default for any package not matched below. For example, a package named
        // "com.example.mail" ends with "mail" and gets tag 5.
        byte tag = (byte) 13;
        String noticePackageName = packageName.toString();
        if (K6_MessageNoticeStruct.WEIXIN.equals(packageName))
            tag = (byte) 4;

        else if (K6_MessageNoticeStruct.TWITTER.equals(packageName))
            tag = (byte) 7;

        else if (K6_MessageNoticeStruct.FACEBOOK_ORCA.equals(packageName) || K6_MessageNoticeStruct.FACEBOOK.equals(packageName))
            tag = (byte) 6;

        else if (K6_MessageNoticeStruct.WHATSAPP.equals(packageName))
            tag = (byte) 8;

        else if (K6_MessageNoticeStruct.QQ.equals(packageName))
            tag = (byte) 3;

        else if (packageName != null && packageName.toString().endsWith("mail") || "com.corp21cn.mail189".equals(packageName))
            tag = (byte) 5;

        else if (K6_MessageNoticeStruct.INSTAGRAM.equals(packageName))
            tag = (byte) 9;

        else if (K6_MessageNoticeStruct.SKYPE.equals(packageName))
            tag = (byte) 10;

        else if (K6_MessageNoticeStruct.LINKEDIN.equals(packageName))
            tag = (byte) 11;

        else if (K6_MessageNoticeStruct.LINE.equals(packageName))
            tag = (byte) 12;


        // Mail (5) and Facebook (6) may continue even with an empty event text list, because their
        // content can be read from the Notification extras.
        boolean fakeNotice = tag == 5 || tag == 6;


        L.e("--- 开始处理通知内容 ---");
        try {
            List<CharSequence> text = event.getText();

            // List.toString wraps the items in brackets, so an empty list yields "[]" and a list
            // holding "Alice: hi" yields "[Alice: hi]".
            String s = text.toString().trim();
            if ((s == null || s.equals("[]")) && !fakeNotice) {
                return;
            }

            String name = "";
            String context = "";

            int index = -1, index2 = -1;
            if (s != null) {
                // Strips the surrounding brackets, so "[Alice: hi]" becomes "Alice: hi".
                s = s.substring(1, s.length() - 1);
                if (s.length() == 0 && !fakeNotice) {
                    return;
                }
                // The first colon separates name from text in the generic branch; -1 means no
                // colon. In "Alice: hi" it is 5.
                index = s.indexOf(":");

            }

            Notification notification = (Notification) parcelableData;

            // Mail is read from the extras only when the flattened text has no colon; mail text
            // containing a colon falls through to the generic colon split.
            if (index == -1 && tag == 5) {
                // Ongoing notifications (FLAG_ONGOING_EVENT set) are not forwarded; each
                // extras-based branch repeats this check.
                if ((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0) {
                    L.e("retue的消息   notification =" + notification.tickerText.toString());
                    return;
                }

                CharSequence title = null;
                try {
                    title = (CharSequence) notification.extras.get(Notification.EXTRA_TITLE);
                } catch (IllegalAccessError e) {
                    // On this error, the flattened text alone is sent as the name with an empty
                    // text, if it is non-empty and K6BlueTools.isConnectOk reports a connection;
                    // the normal send below is skipped.
                    if (s.length() > 0 && K6BlueTools.isConnectOk()) {


                        K6_MessageNoticeStruct struct = new K6_MessageNoticeStruct(TimeUtil.now(), tag);
                        struct.setSendContext(s, (byte) 0x02, "");
                        K6BlueTools.sendMessage_notice(struct);
                    }
                    e.printStackTrace();
                    L.e("notification.extras解析错误：" + e.toString());
                    return;
                }

                // A blank title or the literal text "null" falls back to the flattened event text
                // as the name.
                if (title != null && !title.toString().trim().equals("") && !title.toString().trim().equals("null")) {
                    name = title.toString();
                } else {
                    name = s;
                }


                // EXTRA_TEXT is preferred; otherwise the last entry of EXTRA_TEXT_LINES is used,
                // but only when there are at least two lines, so a single line leaves the text
                // empty.
                CharSequence chars = (CharSequence) notification.extras.get(Notification.EXTRA_TEXT);
                if (chars != null) {
                    context = chars.toString();
                } else {
                    CharSequence[] csArray = (CharSequence[]) notification.extras.get(Notification.EXTRA_TEXT_LINES);
                    if (csArray != null && csArray.length > 1) {
                        String text_last = csArray[csArray.length - 1].toString();
                        context = text_last;
                    }
                }

            } else if (tag == 4 || (tag == 6 && packageName.equals(K6_MessageNoticeStruct.FACEBOOK_ORCA))) {


                // WeChat-tagged (4) and FACEBOOK_ORCA notifications use the title as is, without
                // the blank or "null" check the mail branch applies.
                if ((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0) {
                    L.e("retue的消息   notification =" + notification.tickerText.toString());
                    return;
                }
                CharSequence title = (CharSequence) notification.extras.get(Notification.EXTRA_TITLE);
                if (title != null) {
                    name = title.toString();
                } else {
                    name = s;
                }

                CharSequence chars = (CharSequence) notification.extras.get(Notification.EXTRA_TEXT);
                if (chars != null) {
                    context = chars.toString();
                } else {
                    CharSequence[] csArray = (CharSequence[]) notification.extras.get(Notification.EXTRA_TEXT_LINES);
                    if (csArray != null && csArray.length > 1) {
                        String text_last = csArray[csArray.length - 1].toString();
                        context = text_last;
                    }
                }


            } else if (tag == 6 && packageName.equals(K6_MessageNoticeStruct.FACEBOOK)) {
                // The FACEBOOK package reads only EXTRA_TEXT, with no fallback to the text lines.
                if ((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0) {
                    L.e("retue的消息   notification =" + notification.tickerText.toString());
                    return;
                }
                CharSequence title = (CharSequence) notification.extras.get(Notification.EXTRA_TITLE);
                if (title != null) {
                    name = title.toString();
                } else {
                    name = s;
                }
                CharSequence chars = (CharSequence) notification.extras.get(Notification.EXTRA_TEXT);
                if (chars != null) {
                    context = chars.toString();
                }

            } else if (tag == 8) {
                // processWhatsApp throws for a repeat or an ongoing notification; the outer catch
                // logs it and nothing is sent.
                String[] titles = processWhatsApp(notification);
                name = titles[0];
                context = titles[1];

            }
            else if (tag == 13) {



                // Unmatched packages take the title and text from the extras and are then checked
                // against the last content sent for their package.
                if ((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0) {
                    L.e("retue的消息   notification =" + notification.tickerText.toString());
                    return;
                }
                CharSequence title = (CharSequence) notification.extras.get(Notification.EXTRA_TITLE);
                if (title != null) {
                    name = title.toString();
                } else {
                    name = s;
                }

                CharSequence chars = (CharSequence) notification.extras.get(Notification.EXTRA_TEXT);
                if (chars != null) {
                    context = chars.toString();
                } else {
                    CharSequence[] csArray = (CharSequence[]) notification.extras.get(Notification.EXTRA_TEXT_LINES);
                    if (csArray != null && csArray.length > 1) {
                        String text_last = csArray[csArray.length - 1].toString();
                        context = text_last;
                    }
                }


                // Skip a notification whose title and text equal the last one sent for this package
                if(hashMap.get(noticePackageName)!= null && hashMap.get(noticePackageName).equals(name+context))
                    return;

                // Only the latest name plus text is kept per package, so two notifications that
                // alternate are both sent every time.
                hashMap.put(noticePackageName,name+context);
            }
            else {
                // With no colon, QQ (3) and Twitter (7) are dropped; other tags take the whole
                // string as the name and send an empty text.
                if (index == -1) {
                    if (tag == 3 || tag == 7) {
                        return;
                    }
                    index = s.length();
                }
                name = s.substring(0, index);

                // Only the colon itself is skipped, so "Alice: hi" gives name "Alice" and text "
                // hi" with the leading space kept.
                index2 = index + 1;
                if (index2 < s.length()) {
                    context = s.substring(index2, s.length());
                }


            }

            L.e("s=" + s + "  name :  " + name + "   context:" + context);
            // Sends only when the K6 proxy reports a connection; otherwise nothing is sent or kept
            // here.
            if (BleFactory.getInstance().getK6Proxy().isConnectOK()) {
                K6_MessageNoticeStruct k6_MessageNoticeStruct = new K6_MessageNoticeStruct(TimeUtil.now(), tag);
                k6_MessageNoticeStruct.setSendContext(name, (byte) 0x02, context);
                K6BlueTools.sendMessage_notice(k6_MessageNoticeStruct);
            }

        } catch (Throwable e) {
            // Also catches the exceptions processWhatsApp throws deliberately, as well as cast and
            // substring failures from unexpected extras.
            e.printStackTrace();
            L.e("文字解析错误：" + e.toString());
        }

    }

    /**
     * Maps package name to the last name plus text sent for it. Only the tag 13 branch uses it,
     * and it holds one entry per distinct package for the life of the service instance.
     */
    private HashMap<String,String> hashMap= new HashMap<String,String>();

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String[] processWhatsApp(final Notification notification) throws Exception {
        NotificationInfo info = new NotificationInfo(notification);
        // Equality covers ticker, title, text, lines, summary and ongoing flag, so a re-posted
        // notification with identical content is rejected.
        if (info.equals(sPrevNotificationInfo)) {
            throw  new Exception("和前一个通知相同, 不处理:"
                    + sPrevNotificationInfo);
        }
        if (info.isOngoing()) {
            throw  new Exception("Ongoing 的通知不处理");
        }
        String name="";
        String context = "";
        boolean group = false;
        // The summary counts as a group when exactly two space-separated tokens parse as integers.
        // For example, "5 messages from 2 chats" has tokens "5" and "2", so group is true.
        if (info.getSummaryText()!= null ) {
            String[] split = info.getSummaryText().toString().split(" ");

            int nums = 0;
            for (String s : split){
                try {
                    Integer.valueOf(s);
                    nums++;
                }catch (NumberFormatException e){
                }
            }
            group =  nums == 2;
        }
        if (info.getContentTitle() != null) {
            name = info.getContentTitle().toString();
        }
        if (info.getContextText() != null) {
            context = info.getContextText().toString();
        }
        if(group){
            if (info.getLastTextLine() != null && info.getTickerText() != null) {
                String line = info.getLastTextLine().toString();
                // Scans for the first ": " whose prefix appears in the ticker text. "Bob: see you"
                // with a ticker containing "Bob" gives name "Bob" and text "see you". With no
                // match, the title and EXTRA_TEXT remain.
                for (int i = 0; i + 2 <= line.length(); i++) {
                    if (line.substring(i, i + 2).equals(": ")) {
                        String name1 = line.substring(0, i);
                        if (info.getTickerText().toString().contains(name1)) {
                            context = line.substring(i + 2, line.length());
                            String[] split = null;
                            if (split != null) {
                                name = split[2];
                                context = split[1] + ": " + context;
                            }else{
                                name = name1;
                            }
                            break;
                        }
                    }
                }
            }
        }else if(info.getLastTextLine() !=null){
            // Outside a group, a present last text line replaces EXTRA_TEXT as the text.
            context = info.getLastTextLine().toString();
        }
        sPrevNotificationInfo = info;
        return new String[]{name, context};
    }

    /**
     * Static, so the repeat check is shared by every instance of the service.
     */
    private static NotificationInfo sPrevNotificationInfo;

    /**
     * Snapshot of a notification's visible fields, read once at construction; processWhatsApp uses
     * it for parsing and for value comparison with the previous notification.
     */
    private static class NotificationInfo {
        private Notification mNotification;

        private CharSequence mTickerText;
        private CharSequence mContentTitle;
        private CharSequence mContextText;
        private CharSequence[] mTextLines;
        private CharSequence mSummaryText;
        private boolean mIsOngoing;
        private CharSequence mLastTextLine;

        @TargetApi(Build.VERSION_CODES.KITKAT)
        public NotificationInfo(Notification notification) {
            mNotification = notification;
            mTickerText = mNotification.tickerText;
            // Each field is read from extras with typed getters, which give null for a missing
            // key.
            mContentTitle = mNotification.extras.getCharSequence(Notification.EXTRA_TITLE);
            mContextText = mNotification.extras.getCharSequence(Notification.EXTRA_TEXT);
            mTextLines = mNotification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
            mSummaryText = mNotification.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT);
            mIsOngoing = (notification.flags & Notification.FLAG_ONGOING_EVENT) != 0;
            // The last line is null when the text-lines array is missing or empty, so callers
            // check it for null before use.
            final boolean emptyLines = mTextLines == null || mTextLines.length <= 0;
            mLastTextLine = emptyLines ? null : mTextLines[mTextLines.length - 1];
        }

        public CharSequence getTickerText() {
            return mTickerText;
        }

        public CharSequence getContentTitle() {
            return mContentTitle;
        }

        public CharSequence getContextText() {
            return mContextText;
        }

        public CharSequence[] getTextLines() {
            return mTextLines;
        }

        public CharSequence getSummaryText() {
            return mSummaryText;
        }

        public boolean isOngoing() {
            return mIsOngoing;
        }

        public CharSequence getLastTextLine() {
            return mLastTextLine;
        }

        @Override
        public String toString() {
            return "NotificationInfo{" +
                    ", mTickerText=" + mTickerText +
                    ", mContentTitle=" + mContentTitle +
                    ", mContextText=" + mContextText +
                    ", mTextLines=" + Arrays.toString(mTextLines) +
                    ", mSummaryText=" + mSummaryText +
                    ", mIsOngoing=" + mIsOngoing +
                    ", mLastTextLine=" + mLastTextLine +
                    ", mNotification=" + mNotification +
                    '}';
        }

        /**
         * mNotification is left out, so two distinct Notification objects with the same visible
         * content compare equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            NotificationInfo that = (NotificationInfo) o;

            if (mIsOngoing != that.mIsOngoing) return false;
            if (mTickerText != null ? !mTickerText.equals(that.mTickerText) : that.mTickerText != null)
                return false;
            if (mContentTitle != null ? !mContentTitle.equals(that.mContentTitle) : that.mContentTitle != null)
                return false;
            if (mContextText != null ? !mContextText.equals(that.mContextText) : that.mContextText != null)
                return false;
            if (!Arrays.equals(mTextLines, that.mTextLines)) return false;
            return !(mSummaryText != null ? !mSummaryText.equals(that.mSummaryText) : that.mSummaryText != null);

        }

        @Override
        public int hashCode() {
            // Combines the same fields as equals with multiplier 31, keeping hashCode consistent
            // with equals.
            int result = mTickerText != null ? mTickerText.hashCode() : 0;
            result = 31 * result + (mContentTitle != null ? mContentTitle.hashCode() : 0);
            result = 31 * result + (mContextText != null ? mContextText.hashCode() : 0);
            result = 31 * result + (mTextLines != null ? Arrays.hashCode(mTextLines) : 0);
            result = 31 * result + (mSummaryText != null ? mSummaryText.hashCode() : 0);

            result = 31 * result + (mIsOngoing ? 1 : 0);
            return result;
        }
    }

    @Override
    public void onInterrupt() {
        System.out.println("-----------interrupt");
    }

    @Override
    public void onServiceConnected() {
        System.out.println("----------connect");
        AccessibilityServiceInfo accessibilityServiceInfo = new AccessibilityServiceInfo();
        accessibilityServiceInfo.eventTypes = AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED;
        accessibilityServiceInfo.notificationTimeout = 100;
        accessibilityServiceInfo.feedbackType = AccessibilityServiceInfo.FEEDBACK_ALL_MASK;
        setServiceInfo(accessibilityServiceInfo);
    }

    /**
     * Returns true only when accessibility is enabled globally and an entry in the colon-separated
     * enabled-services list matches this service's package/class component name, ignoring case.
     */
    public static boolean isAccessibilitySettingsOn(Context mContext) {
        // Stays 0 when the setting is missing, which makes the method return false.
        int accessibilityEnabled = 0;
        // The expected entry is the package, a slash and the fully qualified class name; an entry
        // in the shortened "package/.Class" form would not equal it.
        final String service = mContext.getPackageName() + "/" + NncMService.class.getName();
        L.e(service);
        try {
            accessibilityEnabled = Settings.Secure.getInt(
                    mContext.getApplicationContext().getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
        }
        // Splits the enabled-services setting on colons, one component name per entry.
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

        if (accessibilityEnabled == 1) {
            String settingValue = Settings.Secure.getString(
                    mContext.getApplicationContext().getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String componentName = mStringColonSplitter.next();
                    if (componentName.equalsIgnoreCase(service)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


}
