package cn.ralravik.activity.account;

import static cn.ralravik.view.DialogTestSupport.dragUp;
import static cn.ralravik.activity.account.AccountTestSupport.logIn;
import static cn.ralravik.activity.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralravik.util.SharedPreferenceUtils;
import cn.ralravik.view.SelectView;

import com.google.gson.JsonObject;
import com.ydzncd.sport.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.AppServer;

/** The profile screen sends its edits and the avatar to the server and shows them again. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {
    private AppServer server;
    private String userId;

    /**
     * Runs before each test: a new user is logged in, with the stored nickname "Old name" and
     * height 170 as starting values.
     */
    @Before
    public void setUp() {
        server = AppServer.getInstance();
        userId = logIn(server);
        SharedPreferenceUtils.getInstance().setNickName("Old name");
        SharedPreferenceUtils.getInstance().setHeight(170);
    }

    private JsonObject user() {
        return server.getUser(userId);
    }

    @Test
    public void editsReachTheServerAndShowWhenReopened() throws Exception {
        ActivityController<PersonalInfoActivity> controller = Robolectric.buildActivity(PersonalInfoActivity.class).setup();
        Activity activity = controller.get();
        assertEquals("Old name", ((TextView) activity.findViewById(R.id.tv_nickname)).getText().toString());

        activity.findViewById(R.id.ll_nickname).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_nickname)).setText("Runner");
        dialog.findViewById(R.id.tv_complete).performClick();
        waitFor(() -> user().has("nickName") && "Runner".equals(SharedPreferenceUtils.getInstance().getNickName()));
        assertEquals("Runner", user().get("nickName").getAsString());

        activity.findViewById(R.id.ll_height).performClick();
        dialog = ShadowDialog.getLatestDialog();
        SelectView picker = (SelectView) dialog.findViewById(R.id.npv_select_year);
        // Drags three steps up from the starting height; the text selected after the drag is the
        // expected height.
        dragUp(picker, 3);
        final int height = Integer.parseInt(picker.getCurrentSelectedStr());
        dialog.findViewById(R.id.tv_complete).performClick();
        waitFor(() -> user().has("height") && SharedPreferenceUtils.getInstance().getHeight() == height);
        assertEquals(height, (int) user().get("height").getAsFloat());

        // The first screen is destroyed so that the reopened one reads the values again when it is
        // created.
        controller.pause().stop().destroy();
        Activity reopened = Robolectric.setupActivity(PersonalInfoActivity.class);
        assertEquals("Runner", ((TextView) reopened.findViewById(R.id.tv_nickname)).getText().toString());
        // The height label is the number, a space and the centimetre unit string.
        assertEquals(height + " " + reopened.getString(R.string.CE_unit_cm),
                ((TextView) reopened.findViewById(R.id.tv_height)).getText().toString());
    }

    /** The log-in ended (the account logged in on another phone): the edit is refused and the app exits. */
    @Test
    public void editWithAnEndedLogInIsRefused() throws Exception {
        server.dropToken(SharedPreferenceUtils.getInstance().getToken());
        Activity activity = Robolectric.setupActivity(PersonalInfoActivity.class);
        activity.findViewById(R.id.ll_nickname).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_nickname)).setText("Runner");
        dialog.findViewById(R.id.tv_complete).performClick();
        waitFor(() -> shadowOf(activity.getApplication()).getBroadcastIntents().stream()
                .anyMatch(sent -> "cn.ralravik.broadcast.FORCE_EXIT".equals(sent.getAction())));
        assertTrue(!user().has("nickName"));
    }

    @Test
    public void avatarFromTheGalleryIsCroppedSavedAndShown() throws Exception {
        Activity activity = Robolectric.setupActivity(PersonalInfoActivity.class);
        ImageView head = (ImageView) activity.findViewById(R.id.iv_head);
        // The first drawable is kept so the end of the test can check that the view shows a
        // different one.
        Drawable placeholder = head.getDrawable();
        activity.findViewById(R.id.ll_head).performClick();
        // Lets the chooser opened by the head row appear before its gallery entry is clicked.
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.select_img).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // the gallery answers with a picture
        File picture = new File(Environment.getExternalStorageDirectory(), "picture.png");
        writePng(picture, 400, Color.RED);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // the crop screen writes the square it cut where it was asked to
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePng(new File(output.getPath()), 200, Color.BLUE);
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());

        waitFor(() -> user().has("headIcon")
                && SharedPreferenceUtils.getInstance().getHeadIcon().equals(user().get("headIcon").getAsString()));
        String url = user().get("headIcon").getAsString();
        // The stored file is looked up by the URL's last path segment, so ".../a.png" gives
        // "a.png".
        byte[] stored = server.getFile(url.substring(url.lastIndexOf('/') + 1));
        assertNotNull(stored);
        assertTrue(stored.length > 0);
        assertNotSame(placeholder, head.getDrawable());
    }

    /**
     * Writes a size-by-size square of one colour as a PNG, creating the parent folders first. PNG
     * is lossless, so the quality value of 100 has no effect.
     */
    private static void writePng(File file, int size, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
