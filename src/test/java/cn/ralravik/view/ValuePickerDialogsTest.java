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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.ralravik.activity.history_gps.PlanPickerView;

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
 * The scroll-picker dialogs (J05 register info, J17/J19 goals and times): each opens from its
 * constructor, shows its wheel at the value it was given, and a drag of one row hands the next
 * value to the dialog's listener; Done reaches the complete listener.
 */
@RunWith(RobolectricTestRunner.class)
public class ValuePickerDialogsTest {

    private static ArrayList<String> nums(int from, int to) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(String.valueOf(i));
        }
        return list;
    }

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
        rows.add(new Row("Clorie", a -> new ClorieDialog(a, nums(100, 120), 19), R.id.npv_select_year, "setOnSelectListener", "119", "120"));
        rows.add(new Row("RegTarget", a -> new RegTargetDialog(a, nums(1, 9), 0), R.id.npv_select_year, "setOnSelectListener", "1", "2"));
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
            assertEquals(row.name, dialog, ShadowDialog.getLatestDialog());
            SelectView wheel = dialog.findViewById(row.picker);
            assertEquals(row.name + " opens at", row.opening, wheel.getCurrentSelectedStr());
            draw(dialog.getWindow().getDecorView());

            List<Object[]> picked = listen(dialog, row.setter);
            dragUp(wheel, 1);
            assertEquals(row.name + " picks", row.next, lastArg(picked));

            List<Object[]> done = listen(dialog, "setOnCompleteclickListener");
            dialog.findViewById(R.id.tv_complete).performClick();
            assertEquals(row.name + " done", 1, done.size());
            if (done.get(0).length == 2) {
                // Done that hands the pick on itself
                assertEquals(row.name + " done with", row.next, lastArg(done));
            }
            dialog.dismiss();
        }
    }

    /**
     * The settings screens' wheels (alarm, do-not-disturb, goals, heart rate, lane): two
     * PlanPickerViews from dialog_select_two2 inside a DialogBuilder, read back on OK.
     */
    @Test
    public void settingsWheelsAreReadBackOnOk() {
        Activity activity = activity();
        View content = LayoutInflater.from(activity).inflate(R.layout.dialog_select_two2, null);
        ((TextView) content.findViewById(R.id.tv_top)).setText("Start time");
        PlanPickerView hours = content.findViewById(R.id.npv_select_left);
        PlanPickerView minutes = content.findViewById(R.id.npv_select_right);
        String[] h = new String[24];
        String[] m = new String[60];
        for (int i = 0; i < 60; i++) {
            if (i < 24) {
                h[i] = String.format("%02d", i);
            }
            m[i] = String.format("%02d", i);
        }
        hours.setShowCount(5);
        hours.setDisplayedValuesAndPickedIndex(h, 22, true);
        minutes.setShowCount(5);
        // a stored value not in the list (index -1) opens in the middle
        minutes.setDisplayedValuesAndPickedIndex(m, -1, true);
        final String[] read = new String[2];
        Dialog dialog = new DialogBuilder(activity).setShowNum(2).setContentView(content).setTip("Do not disturb")
                .addRightClick((d, which) -> {
                    read[0] = hours.getContentByCurrValue();
                    read[1] = minutes.getContentByCurrValue();
                    d.dismiss();
                }).create();
        dialog.show();
        draw(dialog.getWindow().getDecorView());
        // five rows of 1.8 x 22sp text
        assertEquals((int) (5 * 1.8f * hours.sp2px(22)), hours.getMeasuredHeight());
        assertEquals("22", hours.getContentByCurrValue());
        assertEquals("30", minutes.getContentByCurrValue());

        dragUp(hours, 2);
        dragUp(minutes, 1);
        dialog.findViewById(R.id.tv_remove_yes).performClick();
        assertEquals("00", read[0]);
        assertEquals("31", read[1]);
        assertTrue(!dialog.isShowing());
    }
}
