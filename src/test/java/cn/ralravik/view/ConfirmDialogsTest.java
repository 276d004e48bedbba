package cn.ralravik.view;

import static cn.ralravik.view.DialogTestSupport.activity;
import static cn.ralravik.view.DialogTestSupport.lastArg;
import static cn.ralravik.view.DialogTestSupport.listen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ydzncd.sport.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Dialogs that ask and hand the answer back: nickname, the screens' confirmations. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogsTest {

    @Test
    public void nicknameDialogHandsBackTheTrimmedName() throws Exception {
        SelectNickNameDialog dialog = new SelectNickNameDialog(activity(), "Ann");
        List<Object[]> done = listen(dialog, "setOnCompleteclickListener");
        listen(dialog, "setOnCancelClickListener");
        dialog.show();
        EditText name = dialog.findViewById(R.id.et_nickname);
        assertEquals("Ann", name.getText().toString());
        name.setText("  Bea ");
        dialog.findViewById(R.id.tv_complete).performClick();
        assertEquals("Bea", lastArg(done));
    }

    @Test
    public void customDialogAndBuilderShowTheirTextsAndButtons() {
        Activity activity = activity();
        CustomDialog custom = new CustomDialog(activity);
        custom.setText("Unbind", "Remove the watch?", "No", "Yes");
        final List<String> clicks = new ArrayList<>();
        custom.setOnRightBtnListener(v -> clicks.add("right"));
        custom.show();
        assertEquals("Remove the watch?", ((TextView) custom.findViewById(R.id.tv_content)).getText().toString());
        custom.findViewById(R.id.tv_right_btn).performClick();
        assertEquals("[right]", clicks.toString());

        // DialogBuilder: the caller's content between the tip and two buttons (no centre one)
        TextView content = new TextView(activity);
        final List<DialogInterface> confirmed = new ArrayList<>();
        Dialog built = new DialogBuilder(activity)
                .setShowNum(2)
                .setContentView(content)
                .setTip("Swimming lane")
                .setLeftText("Cancel")
                .setRightText("OK")
                .addRightClick((d, which) -> confirmed.add(d))
                .create();
        built.show();
        assertEquals("Swimming lane", ((TextView) built.findViewById(R.id.tv_tip)).getText().toString());
        assertSame(content, ((LinearLayout) built.findViewById(R.id.ll_content_customer)).getChildAt(0));
        assertEquals(View.GONE, built.findViewById(R.id.tv_other_but).getVisibility());
        built.findViewById(R.id.tv_remove_yes).performClick();
        assertEquals(1, confirmed.size());
        assertSame(built, confirmed.get(0));
        // without a listener a button just closes the dialog
        built.findViewById(R.id.tv_remove_cancel).performClick();
        assertFalse(built.isShowing());

        Dialog loading = DialogBuilder.createLoadingDialog(activity, "Saving");
        loading.show();
        assertEquals("Saving", ((TextView) loading.findViewById(R.id.tipTextView)).getText().toString());
        new RegisterDialog(activity).show();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
