/*
 * Renders each custom view into an ARGB bitmap at a fixed size with native graphics and checks
 * chosen pixels, so every assertion rests on geometry worked out from the given sizes. Views are
 * built with an activity and an empty attribute set, through the two-argument constructors a
 * layout would call. Touch tests dispatch down and up events, then read back listener calls or the
 * view's state. The chart test first saves a sleep record through the data manager, so the charts
 * read that night from the store.
 */
package cn.ralravik.view;

import static cn.ralravik.view.DialogTestSupport.activity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import cn.ralravik.data.manager.DataManagerFactory;
import cn.ralravik.data.sql.entity.SleepData;
import cn.ralravik.util.SharedPreferenceUtils;
import cn.ralravik.util.TimeUtil;

import com.ydzncd.sport.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The app's own views, built as a layout builds them (context and attributes), drawing what they are given. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomViewsTest {

    /**
     * EXACTLY specs force the view to w by h whatever it prefers. It is laid out at the origin,
     * and the background is painted first, so any pixel the view leaves alone keeps that colour.
     */
    private static Bitmap render(View view, int w, int h, int background) {
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(background);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * An empty set, so each view falls back to its own defaults.
     */
    private static AttributeSet noAttrs() {
        return Robolectric.buildAttributeSet().build();
    }

    /** A point of the ring of a w x w view at a clock angle (0 = 12 o'clock), r from the centre. */
    private static int ringPixel(Bitmap b, double degrees, float r) {
        // Subtracting 90 degrees turns a clock angle into the canvas angle, where 0 points right
        // and y grows downward; 45 degrees becomes -45, up and to the right.
        double a = Math.toRadians(degrees - 90);
        // The int casts truncate, so the sampled point can sit up to a pixel from the exact spot.
        return b.getPixel((int) (b.getWidth() / 2f + r * Math.cos(a)), (int) (b.getHeight() / 2f + r * Math.sin(a)));
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down and up share one timestamp and no meta state; dispatching sends the event through
        // the view's own touch handling.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void ringsFillTheShareTheyAreGiven() {
        Activity activity = activity();
        // a quarter: the ring is filled from 12 to 3 o'clock only
        HomeProgressView home = new HomeProgressView(activity, noAttrs());
        home.setMax(100);
        // 25 of a maximum of 100: one quarter.
        home.setProgress(25);
        Bitmap b = render(home, 160, 160, Color.BLACK);
        // stroke 10 on a 160 px view, centred 75 px from the middle
        assertEquals(Color.WHITE, ringPixel(b, 45, 75));
        // 225 degrees is opposite the filled quarter, so it must stay near the black background
        // rather than turn white.
        assertTrue(Color.red(ringPixel(b, 225, 75)) < 64);

        UpdateProgress update = new UpdateProgress(activity, noAttrs());
        update.setCurrentPr(0.25f);
        // The ring sits 6 dp inside the edge of the 200 px view; at density 1, r = 100 - 6 = 94.
        float r = 100 - 6 * activity.getResources().getDisplayMetrics().density;
        b = render(update, 200, 200, Color.WHITE);
        // Inside the 0.25 share the ring is green; the rest is gray.
        assertEquals(activity.getResources().getColor(R.color.green_50), ringPixel(b, 45, r));
        assertEquals(activity.getResources().getColor(R.color.gray_cc), ringPixel(b, 225, r));
    }

    @Test
    public void threeRingsDrawTheirProgressAndATapBringsARingOnTop() {
        Activity activity = activity();
        ThreeCircleView rings = new ThreeCircleView(activity, noAttrs());
        // Half of the step goal: 5000 of 10000.
        ThreeCircleView.CircleData steps = new ThreeCircleView.CircleData(
                ThreeCircleView.CircleData.CircleType.STEP, 5000, 10000, R.color.green_50);
        // 240 minutes of an 8 h (28800 s) goal
        ThreeCircleView.CircleData sleep = new ThreeCircleView.CircleData(
                ThreeCircleView.CircleData.CircleType.SLEEP, 240, 28800, R.color.sleep);
        // The calorie value is far above its goal, 100000 against 300.
        ThreeCircleView.CircleData kcal = new ThreeCircleView.CircleData(
                ThreeCircleView.CircleData.CircleType.CALORIE, 100000, 300, R.color.calories);
        // Each slot is set on its own; the tap later swaps the top and left ones.
        rings.setCircleDataTop(steps);
        rings.setCircleDataLeft(sleep);
        rings.setCircleDataRight(kcal);
        final List<Integer> touched = new ArrayList<>();
        rings.setOnTopDownListener(new ThreeCircleView.OnTopDownListener() {
            @Override
            public void onTouchTreeCircleView(int typePosition) {
                touched.add(typePosition);
            }

            @Override
            public void onShowHisData() {
                touched.add(-1);
            }
        });
        // The view is put in a parent so it is measured and laid out as a child; the bitmap is
        // drawn from the parent.
        FrameLayout parent = new FrameLayout(activity);
        parent.addView(rings);
        // 600 px wide: the top ring (radius 100) is centred at (300, 100), its arc 99 px out
        Bitmap b = render(parent, 600, 600, Color.WHITE);
        int green = activity.getResources().getColor(R.color.green_50);
        int grey = activity.getResources().getColor(R.color.gray_5c);
        // half of the step goal: the arc runs from 12 to 6 o'clock on the right side only
        assertEquals(green, b.getPixel(399, 100));
        assertEquals(grey, b.getPixel(201, 100));

        // a tap on the left ring swaps it to the top
        touch(rings, MotionEvent.ACTION_DOWN, 159, 508);
        touch(rings, MotionEvent.ACTION_UP, 159, 508);
        // Advances the looper clock by one second, so anything the tap posted with a delay runs
        // before the checks.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The listener got one call, with position 0, and onShowHisData was never called.
        assertEquals("[0]", touched.toString());
        // assertSame shows the data objects themselves changed places: sleep is now on top and
        // steps on the left.
        assertSame(sleep, rings.getCircleDataTop());
        assertSame(steps, rings.getCircleDataLeft());
    }

    @Test
    public void sleepBarsFollowTheStagesOfTheNight() {
        SleepDataView view = new SleepDataView(activity(), noAttrs());
        SleepData night = new SleepData();
        // Eight hours from a fixed start in seconds, with 480 minutes asleep.
        night.setStartTime(1700000000L);
        night.setEndTime(1700000000L + 8 * 3600);
        night.setSleepTime(480);
        // two hours deep ("8"), then six light
        night.setSleepDetail("[{\"8\":120},{\"1\":360}]");
        view.setData(night);
        Bitmap b = render(view, 800, 300, Color.BLACK);
        int deep = view.getResources().getColor(R.color.sleep_deep);
        int light = view.getResources().getColor(R.color.sleep_light);
        // Over 800 px, the two deep hours of eight fill the first quarter, up to x 200, so x 100
        // is deep; x 500 falls in the six light hours.
        assertEquals(deep, b.getPixel(100, 120));
        assertEquals(light, b.getPixel(500, 200));
        // deep bars stand taller than light ones
        assertEquals(Color.BLACK, b.getPixel(500, 120));
    }

    @Test
    public void homeChartsDrawTodaysNightFromTheStore() {
        Activity activity = activity();
        // The chart reads sleep for the current user and device, so the saved record carries the
        // same user id and address.
        SharedPreferenceUtils.getInstance().setUserId(7);
        SharedPreferenceUtils.getInstance().setBlueAddress("AA:BB:CC:DD:EE:01");
        SleepData night = new SleepData();
        night.setUserId("7");
        night.setDevId("AA:BB:CC:DD:EE:01");
        // Times are in seconds: the night runs from two hours before today's start to 06:00 and is
        // dated by today's start.
        night.setSleepDay(TimeUtil.getNowLongDayStart() / 1000);
        night.setStartTime(TimeUtil.getNowLongDayStart() / 1000 - 2 * 3600);
        night.setEndTime(TimeUtil.getNowLongDayStart() / 1000 + 6 * 3600);
        night.setSleepTime(480);
        // four hours deep, then four light
        night.setSleepDetail("[{\"8\":240},{\"1\":240}]");
        // saveData must report success, since the charts read this record back from the store.
        assertTrue(DataManagerFactory.getInstance().getSleepDataManager().saveData(night));

        // 700 px: margin 100, so deep sleep fills x 100..350 from y 240 down and light sleep
        // x 350..600 from y 400 down, both to y 600
        HomeCloumnChartType2 home = new HomeCloumnChartType2(activity, noAttrs());
        home.setDataType(4);
        Bitmap b = render(home, 700, 700, Color.WHITE);
        int sleep = activity.getResources().getColor(R.color.sleep);
        // (200, 300) lies in the deep column, x 100 to 350 from y 240; (500, 300) lies above the
        // light column, which starts at y 400.
        assertEquals(sleep, b.getPixel(200, 300));
        assertEquals(Color.WHITE, b.getPixel(500, 300));
        // light sleep is the same colour, faded
        int faded = b.getPixel(500, 500);
        // The faded colour is neither white nor the plain colour, and its blue part is higher.
        assertTrue(faded != Color.WHITE && faded != sleep && Color.blue(faded) > Color.blue(sleep));

        // The sliding chart uses the same geometry, but its deep and light columns take their own
        // colours.
        SlideColumnChartView slide = new SlideColumnChartView(activity, noAttrs());
        slide.setDataType(4);
        b = render(slide, 700, 700, Color.WHITE);
        assertEquals(activity.getResources().getColor(R.color.sleep_deep), b.getPixel(200, 300));
        assertEquals(Color.WHITE, b.getPixel(500, 300));
        assertEquals(activity.getResources().getColor(R.color.sleep_light), b.getPixel(500, 500));
    }

    @Test
    public void seekBarsReportTheStopUnderTheFinger() {
        Activity activity = activity();
        FrameLayout outer = new FrameLayout(activity);
        FrameLayout inner = new FrameLayout(activity);
        outer.addView(inner);
        final List<Integer> reported = new ArrayList<>();

        MySeekBar five = new MySeekBar(activity, noAttrs());
        inner.addView(five);
        // The listener is a method reference that appends each reported stop to the shared list.
        five.setOnProgressChangedListener(reported::add);
        touch(five, MotionEvent.ACTION_DOWN, 310, 30);
        touch(five, MotionEvent.ACTION_UP, 310, 30);
        // 520 px: stops every 100 px from x=10; 310 is stop 3
        Bitmap b = render(five, 520, 60, Color.WHITE);
        // Only the latest report counts: with stops every 100 px from x 10, (310 - 10) / 100 = 3.
        assertEquals(3, (int) reported.get(reported.size() - 1));
        // The track is red left of the chosen stop and blue right of it.
        assertEquals(Color.RED, b.getPixel(250, 30));
        assertEquals(Color.BLUE, b.getPixel(450, 30));

        MySeekBar2 ten = new MySeekBar2(activity, noAttrs());
        // The second bar replaces the first in the same inner frame and reports into the same
        // list.
        inner.removeAllViews();
        inner.addView(ten);
        ten.setOnProgressChangedListener(reported::add);
        touch(ten, MotionEvent.ACTION_DOWN, 300, 30);
        touch(ten, MotionEvent.ACTION_UP, 300, 30);
        // 600 px: stops every 58 px from x=10; 300 is stop 5
        b = render(ten, 600, 60, Color.WHITE);
        // (300 - 10) / 58 = 5 exactly.
        assertEquals(5, (int) reported.get(reported.size() - 1));
        assertEquals(Color.RED, b.getPixel(200, 30));
        assertEquals(Color.BLUE, b.getPixel(450, 30));
    }

    @Test
    public void gridDrawsLinesBetweenItsCells() {
        Activity activity = activity();
        LineGridView grid = new LineGridView(activity, noAttrs());
        // Seven cells in three columns give rows of 3, 3 and 1.
        grid.setNumColumns(3);
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            cells.add("" + i);
        }
        grid.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, cells) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View cell = new View(activity);
                // Each cell is fixed at 100 px high, so the first row ends at y 100 in the 300 px
                // grid.
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return cell;
            }
        });
        Bitmap b = render(grid, 300, 300, Color.WHITE);
        // Children exist only once render has laid the grid out.
        View first = grid.getChildAt(0);
        // grey (gray_cc, a hairline between two pixel rows) on the right edge of the first cell and
        // the bottom edge of the first row
        assertTrue(Color.red(b.getPixel(first.getRight(), first.getBottom() / 2)) < 0xF0);
        assertTrue(Color.red(b.getPixel(first.getRight() / 2, first.getBottom())) < 0xF0);
        // The cell's middle stays white: lines run only along the edges.
        assertEquals(Color.WHITE, b.getPixel(first.getRight() / 2, first.getBottom() / 2));
    }

    @Test
    public void switchAndImageText() {
        Activity activity = activity();
        MySwitchButton sw = new MySwitchButton(activity, noAttrs());
        sw.setOpen(true);
        Bitmap on = render(sw, 120, 60, Color.WHITE);
        // Open, the track is green at x 50.
        assertEquals(activity.getResources().getColor(R.color.green_93), on.getPixel(50, 30));
        sw.setOpen(false);
        Bitmap off = render(sw, 120, 60, Color.WHITE);
        // closed: a grey thumb at the left end of an empty track
        assertEquals(activity.getResources().getColor(R.color.switchGray), off.getPixel(36, 30));
        assertEquals(Color.WHITE, off.getPixel(90, 30));

        // the drawable is shown at the size the layout gives
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.drawableLeft, "@drawable/ic_back")
                .addAttribute(R.attr.drawableWidth, "20px")
                .addAttribute(R.attr.drawableHeight, "12px")
                .build();
        ImgTextView itv = new ImgTextView(activity, attrs);
        // Index 0 of the compound drawables is the left one; its bounds come from the width and
        // height attributes, 20 by 12 px.
        Drawable left = itv.getCompoundDrawables()[0];
        assertEquals(20, left.getBounds().width());
        assertEquals(12, left.getBounds().height());

    }
}
