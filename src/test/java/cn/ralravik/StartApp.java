package cn.ralravik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import cn.ralravik.util.SharedPreferenceUtils;

import stubserver.AppServer;
import watch.Watch;

/**
 * The start command (README, "Start the app"):
 * mvn -q test-compile exec:java -Dexec.mainClass=cn.ralravik.StartApp -Dexec.classpathScope=test [-Dexec.args=ActivityName]
 * Starts the server stand-ins on 127.0.0.1 (TestApp points the weather setting at its own), then the
 * app under Robolectric from the manifest: App
 * created (it starts and binds BlueToothService), the watch stand-in within Bluetooth reach, the
 * launcher activity (or the one named) started and the main looper run. Prints the activity on top
 * with the texts it shows and saves the screen as target/screen-<Activity>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    public static void main(String[] args) throws Exception {
        // An empty value means no activity was named, and run then uses the launcher activity.
        System.setProperty("k6.activity", args.length > 0 ? args[0] : "");
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure f : result.getFailures()) {
            System.out.println("FAILED: " + f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the settings point the app at the stand-ins on this machine
        SharedPreferenceUtils.getInstance().setAPPUrl("127.0.0.1");
        SharedPreferenceUtils.getInstance().setAPPPort(String.valueOf(AppServer.getInstance().getPort()));
        Watch watch = Watch.inReach();
        System.out.println("Watch stand-in in reach: " + watch.getAddress());
        // the phone's back camera (CameraActivity)
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        back.orientation = 90;
        // Camera id 0 gets a back camera with orientation 90 for screens that open the camera.
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
        // Runs what the app posted while it was being created, before any activity is started.
        shadowOf(Looper.getMainLooper()).idle();

        String name = System.getProperty("k6.activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (intent == null) throw new IllegalStateException("no launcher activity in the manifest: name one");
        } else {
            // A name with no dot is taken as a simple class name and looked up in the manifest; a
            // name with a dot is used as given.
            if (!name.contains(".")) {
                name = findActivity(app, name);
            }
            intent = new Intent().setClassName(app, name);
        }
        Activity top = start(intent);
        // follow the screens the app opens by itself, as Android would
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) break;
            // a system screen (a permission request, the settings) is not the app's
            if (next.getComponent() == null) continue;
            top = start(next);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View root = top.getWindow().getDecorView();
        System.out.println("On top: " + top.getClass().getName());
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        for (String t : texts) System.out.println("  " + t);
        System.out.println("BlueToothService bound: " + (App.getInstance().getDevMessenger() != null)
                + ", watch link state: " + App.getInstance().getK6DevManager().getDevConnState());
        android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        for (android.app.Notification n : shadowOf(nm).getAllNotifications()) {
            System.out.println("Notification: " + n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)
                    + " - " + n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
        }
        // A root that was not laid out has width or height 0, and the bitmap then falls back to
        // 480 by 800.
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill gives the PNG a background wherever the views draw nothing.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        // The file is named after the top activity's simple name, for example
        // target/screen-LoginActivity.png under the working directory, and target is created if
        // missing.
        File out = new File(System.getProperty("user.dir"), "target/screen-" + top.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("Screen saved: " + out + " (" + w + "x" + h + ")");
    }

    /**
     * Loads the class named in the intent's component and takes it through setup with that intent,
     * so the intent's extras reach the activity. An intent without a component fails here, which
     * is why run skips those.
     */
    private static Activity start(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        return c.get();
    }

    /**
     * Returns the full name of the first manifest activity whose name ends in "." plus the simple
     * name. So "About" does not match AboutActivity, while "AboutActivity" matches an
     * AboutActivity in any package; with several matches the first one listed wins.
     */
    private static String findActivity(Application app, String simpleName) throws Exception {
        for (android.content.pm.ActivityInfo info : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_ACTIVITIES).activities) {
            if (info.name.endsWith("." + simpleName)) return info.name;
        }
        throw new IllegalArgumentException("no activity " + simpleName + " in the manifest");
    }

    /**
     * Walks the view tree depth first in child order and adds the trimmed, non-blank text of each
     * TextView. A view that is not VISIBLE is skipped together with all its children.
     */
    private static void collectTexts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collectTexts(g.getChildAt(i), out);
        }
    }
}
