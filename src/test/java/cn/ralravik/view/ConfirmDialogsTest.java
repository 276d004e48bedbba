/*
 * Checks that the nickname dialog opens with the given name in its field. On the complete button
 * it hands the listener the edited name with the surrounding spaces removed.
 */
package cn.ralravik.view;

import static cn.ralravik.view.DialogTestSupport.activity;
import static cn.ralravik.view.DialogTestSupport.lastArg;
import static cn.ralravik.view.DialogTestSupport.listen;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.ydzncd.sport.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Dialogs that ask and hand the answer back: nickname. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogsTest {

    @Test
    public void nicknameDialogHandsBackTheTrimmedName() throws Exception {
        SelectNickNameDialog dialog = new SelectNickNameDialog(activity(), "Ann");
        // listen returns the live list its recording proxy appends to; both listeners get a proxy
        // before the dialog is shown.
        List<Object[]> done = listen(dialog, "setOnCompleteclickListener");
        listen(dialog, "setOnCancelClickListener");
        dialog.show();
        EditText name = dialog.findViewById(R.id.et_nickname);
        assertEquals("Ann", name.getText().toString());
        name.setText("  Bea ");
        // Leading and trailing spaces are typed in so the trimming can be seen.
        dialog.findViewById(R.id.tv_complete).performClick();
        // lastArg reads the final argument of the latest call, so the trimmed name must be the
        // listener's last parameter.
        assertEquals("Bea", lastArg(done));
    }
}
