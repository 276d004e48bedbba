/*
 * Walks the four reminder dialogs in turn on one activity. Each test step sets a value, taps the
 * dialog's views and reads the value back through its getters. The name, repeat and type dialogs
 * report right-button taps into one shared list. The final check therefore proves their order and
 * that each tap fired once; the mode dialog gets no such listener.
 */
package cn.ralravik.view;

import static cn.ralravik.view.DialogTestSupport.activity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.ydzncd.sport.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The alarm's and reminders' dialogs: name, repeat days, repeat mode, type. */
@RunWith(RobolectricTestRunner.class)
public class ReminderDialogsTest {

    @Test
    public void nameRepeatAndModeAreReadBackAfterTaps() {
        Activity activity = activity();
        final List<String> clicks = new ArrayList<>();

        RemindNameDialog name = new RemindNameDialog(activity);
        name.setName("Wake up");
        // Right-button taps are recorded in the shared list checked at the end.
        name.setOnRightBtnListener(v -> clicks.add("name ok"));
        name.show();
        ((EditText) name.findViewById(R.id.et_name)).setText(" Gym ");
        name.findViewById(R.id.tv_right_btn).performClick();
        // The spaces typed around the name are gone when it is read back.
        assertEquals("Gym", name.getName());

        // Sunday and Tuesday (bits 0 and 2); tapping Monday adds bit 1, and bit 7 marks a custom week
        RemindRepeatDialog repeat = new RemindRepeatDialog(activity);
        repeat.setRepeat((byte) 0x05);
        repeat.setOnRightBtnListener(v -> clicks.add("repeat ok"));
        repeat.show();
        assertTrue(((CheckBox) repeat.findViewById(R.id.cb_tuesday)).isChecked());
        assertFalse(((CheckBox) repeat.findViewById(R.id.cb_monday)).isChecked());
        repeat.findViewById(R.id.cb_monday).performClick();
        repeat.findViewById(R.id.cb_sunday).performClick();
        repeat.findViewById(R.id.tv_right_btn).performClick();
        // 0x05 gains bit 1 from Monday and loses bit 0 from Sunday, leaving 0x06; with bit 7 set
        // that is 0x86. Masking with 0xff reads the byte unsigned, since 0x86 is negative as a
        // Java byte.
        assertEquals(0x86, repeat.getRepeat() & 0xff);

        RepeatMODEDialog mode = new RepeatMODEDialog(activity);
        mode.setMODE(0);
        mode.show();
        // Mode 0 checks the once button.
        assertTrue(((RadioButton) mode.findViewById(R.id.rb_once)).isChecked());
        mode.findViewById(R.id.rb_work_day).performClick();
        // Each radio tap changes the mode at once, with no confirm button: work days read back 1,
        // custom 3.
        assertEquals(1, mode.getMODE());
        mode.findViewById(R.id.rb_custom).performClick();
        assertEquals(3, mode.getMODE());

        RemindTypeDialog type = new RemindTypeDialog(activity);
        type.setText("Type", "Cancel", "OK");
        type.setOnRightBtnListener(v -> clicks.add("type ok"));
        type.show();
        type.findViewById(R.id.rb_sleep).performClick();
        // performClick on a radio button checks it.
        assertTrue(((RadioButton) type.findViewById(R.id.rb_sleep)).isChecked());
        type.findViewById(R.id.tv_right_btn).performClick();

        // Only the three dialogs given a right-button listener appear, in the order they were
        // tapped.
        assertEquals("[name ok, repeat ok, type ok]", clicks.toString());
    }
}
