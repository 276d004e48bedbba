/*
 * Helpers the view tests share: a ready activity, reflective listener recording, an upward drag
 * for picker wheels, drawing a view into a bitmap, and reading the last recorded argument. listen
 * and lastArg work as a pair. listen returns the live list its proxy appends to, and lastArg reads
 * the final argument of the latest entry.
 */
package cn.ralravik.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** What the dialog tests share: an activity to open them on, listeners, a finger. */
public final class DialogTestSupport {

    private DialogTestSupport() {
    }

    /**
     * Runs a bare activity through setup so a dialog has a resumed window to attach to.
     */
    static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Sets a listener of whatever nested type the dialog's setter takes, recording the
     * arguments of each call.
     */
    static List<Object[]> listen(Object target, String setter) throws Exception {
        final List<Object[]> calls = new ArrayList<>();
        // getMethods covers public methods, inherited ones included; the first one-parameter
        // method with the setter's name is used.
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(setter) && m.getParameterTypes().length == 1) {
                Class<?> type = m.getParameterTypes()[0];
                // The proxy implements the setter's parameter type, which must be an interface for
                // Proxy to accept it.
                Object proxy = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                        (p, method, args) -> {
                            if (method.getDeclaringClass() == Object.class) {
                                // Calls to Object's own methods are answered here, equals by
                                // identity, so they are not recorded as listener calls.
                                return method.getName().equals("equals") ? p == args[0] : 0;
                            }
                            // A callback without arguments gives null args; it is stored as an
                            // empty array, so no entry is null.
                            calls.add(args == null ? new Object[0] : args);
                            return null;
                        });
                m.invoke(target, proxy);
                return calls;
            }
        }
        // Fails the test when the target has no such public one-parameter method.
        throw new AssertionError(target.getClass().getSimpleName() + " has no " + setter);
    }

    /** Drags a finger up the wheel by `rows` rows of the picker's text (22sp at 1.8 spacing). */
    public static void dragUp(View picker, int rows) {
        // One row in pixels is 22 sp times 1.8 spacing; at scaledDensity 1 that is 39.6 px.
        float row = 1.8f * 22 * picker.getResources().getDisplayMetrics().scaledDensity;
        long t = SystemClock.uptimeMillis();
        float y = 400;
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        for (int i = 1; i <= rows; i++) {
            // Starting at y 400, each move goes one more row plus a pixel higher, 100 ms after the
            // last.
            picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE, 50, y - row * i - 1, 0));
        }
        // The release lands at the last move's position 2 s later, so the finger rests before it
        // lifts.
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * rows + 2000, MotionEvent.ACTION_UP, 50, y - row * rows - 1, 0));
        // Idling lets anything the release posted run before the caller checks the picker.
        ShadowLooper.idleMainLooper();
    }

    /** Lays the view out at its window's size (480x800 if it has none) and draws it. */
    static Bitmap draw(View view) {
        // A view with a size keeps it; one without is measured 480 wide with height at most 800.
        int w = view.getWidth() > 0 ? view.getWidth() : 480;
        int h = view.getHeight() > 0 ? view.getHeight() : 800;
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, w, view.getMeasuredHeight());
            // The bitmap is cut to the measured height, at least 1 px, since createBitmap rejects
            // a zero height.
            h = Math.max(1, view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    static String lastArg(List<Object[]> calls) {
        if (calls.isEmpty()) {
            throw new AssertionError("listener not called");
        }
        Object[] last = calls.get(calls.size() - 1);
        // The last argument of the latest call, as text; String.valueOf turns a null argument into
        // "null".
        return String.valueOf(last[last.length - 1]);
    }
}
