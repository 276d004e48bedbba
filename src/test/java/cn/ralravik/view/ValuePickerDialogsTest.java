/*
 * Runs every scroll-picker dialog through one table-driven check under Robolectric. Each Row says
 * how to build its dialog, which wheel to read, which listener setter to watch, and the wheel text
 * expected before and after a one-row drag. One activity is shared by all rows, and each dialog is
 * shown, checked, dragged, completed and dismissed before the next row is built.
 */
package cn.ralravik.view;

import static cn.ralravik.view.DialogTestSupport.activity;
import static cn.ralravik.view.DialogTestSupport.dragUp;
import static cn.ralravik.view.DialogTestSupport.draw;
import static cn.ralravik.view.DialogTestSupport.lastArg;
import static cn.ralravik.view.DialogTestSupport.listen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.ydzncd.sport.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The scroll-picker dialogs (register info, goals and times): each opens from its
 * constructor, shows its wheel at the value it was given, and a drag of one row hands the next
 * value to the dialog's listener; Done reaches the complete listener.
 */
@RunWith(RobolectricTestRunner.class)
public class ValuePickerDialogsTest {

    /**
     * Builds the inclusive run of decimal strings from `from` to `to`. For example, nums(1, 20)
     * holds 20 entries, "1" to "20", so index 2 is "3", which is where the Distance row expects
     * its wheel to open.
     */
    private static ArrayList<String> nums(int from, int to) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(String.valueOf(i));
        }
        return list;
    }

    /**
     * One case of the table: `setter` is the name of the listener-setter method that `listen`
     * hooks, `opening` is the wheel's text right after show(), and `next` is its text after
     * dragging up one row.
     */
    private static final class Row {
        final String name;
        final Function<Activity, Dialog> open;
        final int picker;
        final String setter;
        final String opening;
        final String next;

        Row(String name, Function<Activity, Dialog> open, int picker, String setter, String opening, String next) {
            this.name = name;
            this.open = open;
            this.picker = picker;
            this.setter = setter;
            this.opening = opening;
            this.next = next;
        }
    }

    @Test
    public void eachWheelHandsThePickedValueBack() throws Exception {
        // The year wheel's expected opening is computed from the clock, so it stays correct in any
        // year: it is 1965 plus half the number of years past 1964, rounded down by integer
        // division.
        int years = Calendar.getInstance().get(Calendar.YEAR) - 1964;
        int midYear = 1965 + years / 2;
        List<Row> rows = new ArrayList<>();
        // one wheel, opened in the middle of its list
        rows.add(new Row("PerYear", PerYearDialog::new, R.id.npv_select_year, "setOnSelectListener", "" + midYear, "" + (midYear + 1)));
        rows.add(new Row("PerHeight", PerHeightDialog::new, R.id.npv_select_year, "setOnSelectListener", "175", "176"));
        rows.add(new Row("PerWeight", PerWeightDialog::new, R.id.npv_select_year, "setOnSelectListener", "95", "96"));
        rows.add(new Row("RegHeigh", a -> new RegHeighDialog(a, true), R.id.npv_select_year, "setOnSelectListener", "155", "156"));
        rows.add(new Row("RegYear", RegYearDialog::new, R.id.npv_select_year, "setOnSelectListener", "1984", "1985"));
        rows.add(new Row("RegTarget2", RegTargetDialog2::new, R.id.npv_select_year, "setOnSelectListener", "26000", "27000"));
        rows.add(new Row("PerSexual", a -> new PerSexualDialog(a, 1), R.id.npv_select_year, "setOnSelectListener", "男", "女"));
        rows.add(new Row("Movingdistance", MovingdistanceDialog::new, R.id.npv_select_year, "setOnSelectListener", "5", "6"));
        rows.add(new Row("SportTime", SportTimeDialog::new, R.id.npv_select_year, "setOnSelectListener", "3", "4"));
        // one wheel, opened at the value the caller gives
        rows.add(new Row("Distance", a -> new DistanceDialog(a, nums(1, 20), 2), R.id.npv_select_year, "setOnSelectListener", "3", "4"));
        // Index 19 of "100".."120" is "119", so one drag lands on "120", the last entry of the
        // list.
        rows.add(new Row("Clorie", a -> new ClorieDialog(a, nums(100, 120), 19), R.id.npv_select_year, "setOnSelectListener", "119", "120"));
        rows.add(new Row("RegTarget", a -> new RegTargetDialog(a, nums(1, 9), 0), R.id.npv_select_year, "setOnSelectListener", "1", "2"));
        // The opening value comes from setSelectData after construction, not from a constructor
        // argument, and this dialog's wheel has a different id from the others.
        rows.add(new Row("ChooseMins", a -> {
            ChooseMinsDialog d = new ChooseMinsDialog(a);
            d.setSelectData(45);
            return d;
        }, R.id.npv_select_time, "setOnSelectListener", "45", "46"));
        // two wheels: hours (or whole kilograms) and minutes (or tenths)
        rows.add(new Row("ChooseTime hour", a -> {
            ChooseTimeDialog d = new ChooseTimeDialog(a, true);
            d.setSelected(7, 30);
            return d;
        }, R.id.npv_select_weught1, "setOnSelectListener1", "07", "08"));
        // Minute 59 dragged one row is expected to give "00", so this case covers wrap-around past
        // the end of the minute list and its two-digit labels, like the hour wheel's "07".
        rows.add(new Row("ChooseTime min", a -> {
            ChooseTimeDialog d = new ChooseTimeDialog(a, false);
            d.setSelected(7, 59);
            return d;
        }, R.id.npv_select_weught2, "setOnSelectListener2", "59", "00"));
        rows.add(new Row("Sleep min", a -> new SleepDialog(a, 8, 30, nums(0, 23), nums(0, 59)), R.id.npv_select_weught2, "setOnSelectListener2", "30", "31"));
        rows.add(new Row("Duration hour", a -> new DurationDialog(a, 1, 0, nums(0, 23), nums(0, 59)), R.id.npv_select_weught1, "setOnSelectListener1", "1", "2"));
        rows.add(new Row("RegWeight tenths", a -> new RegWeightDialog(a, false), R.id.npv_select_weught2, "setOnSelectListener2", "0", "1"));

        Activity activity = activity();
        for (Row row : rows) {
            Dialog dialog = row.open.apply(activity);
            dialog.show();
            assertTrue(row.name, dialog.isShowing());
            // Each dialog must be the one Robolectric saw shown last; this only works because the
            // previous row's dialog was dismissed.
            assertEquals(row.name, dialog, ShadowDialog.getLatestDialog());
            SelectView wheel = dialog.findViewById(row.picker);
            assertEquals(row.name + " opens at", row.opening, wheel.getCurrentSelectedStr());
            // The decor view is drawn before any listener is hooked or the wheel is dragged.
            draw(dialog.getWindow().getDecorView());

            // Hooked only after the opening value was read, so `picked` is expected to hold just
            // what the drag produces, and its last argument must equal `next`.
            List<Object[]> picked = listen(dialog, row.setter);
            dragUp(wheel, 1);
            assertEquals(row.name + " picks", row.next, lastArg(picked));

            List<Object[]> done = listen(dialog, "setOnCompleteclickListener");
            dialog.findViewById(R.id.tv_complete).performClick();
            // Exactly one complete callback is expected per click on tv_complete.
            assertEquals(row.name + " done", 1, done.size());
            // Complete callbacks with a single argument carry no value, so the pick is checked
            // only when the callback has two arguments.
            if (done.get(0).length == 2) {
                // Done that hands the pick on itself
                assertEquals(row.name + " done with", row.next, lastArg(done));
            }
            // Dismissing here keeps each row independent, since the next row's checks rely on its
            // own dialog being the latest one shown.
            dialog.dismiss();
        }
    }
}
