/*
 * Drives the log-in, registration and profile screens through LoginTestSupport against AppServer,
 * which setUp readies with cleanPhone before each test. The first test follows one new account
 * from sign-up, through profile and avatar, to the main screen and checks the user stored on the
 * server. It then logs out, puts one record on the server and one unsent record on the phone, logs
 * in again and waits for each to reach the other side. The second test gives the log-in screen bad
 * input in a set order, with each step waiting for the toast it must show. It then checks that no
 * screen opened and nobody is logged in.
 */
package cn.ralravik.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.ralravik.Register.RegUserInfoActivity;
import cn.ralravik.activity.login.PrivacyActivity;
import cn.ralravik.data.manager.DataManagerFactory;
import cn.ralravik.data.sql.dao.DevMixSportDao;
import cn.ralravik.data.sql.entity.DevMixSport;
import cn.ralravik.util.SharedPreferenceUtils;
import cn.ralravik.util.Utils;

import com.ydzncd.sport.R;

import stubserver.AppServer;

/**
 * A new account with its profile reaches the main screen and shows its name on
 * the me tab; logged out and back in, the server's records come down; wrong input is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJourneyTest {
    private AppServer server;

    @Before
    public void setUp() {
        server = LoginTestSupport.cleanPhone();
    }

    /**
     * Taps user_ll to open the me tab and reads the nickname shown there; click idles the looper
     * first, so the tab is drawn before the read.
     */
    private static String nickName(Activity main) {
        LoginTestSupport.click(main, R.id.user_ll);
        return ((TextView) main.findViewById(R.id.tv_usernickname)).getText().toString();
    }

    /**
     * Fills a 200x200 PNG with one colour: red for the gallery picture, blue for the crop result.
     */
    private static void writePicture(File file, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void registerWithProfileLogOutAndLogInAgain() throws Exception {
        String account = LoginTestSupport.newAccount();
        Activity login = LoginTestSupport.start(LoginActivity.class);
        LoginTestSupport.click(login, R.id.ll_register);
        Activity register = LoginTestSupport.next("registration");
        LoginTestSupport.type(register, R.id.et_emailnumber, account);
        LoginTestSupport.type(register, R.id.et_reg_psd, "Secret123");
        LoginTestSupport.click(register, R.id.btn_next);
        // Pressing next before accepting the agreement must show the agreement tip; the box is
        // ticked below only after the agreement screen has been checked.
        LoginTestSupport.waitForToast(R.string.CE_readAcceptUserAgreementTip);
        LoginTestSupport.click(register, R.id.tv_use_agree);
        Activity privacy = LoginTestSupport.next("the user agreement");
        assertEquals(PrivacyActivity.class, privacy.getClass());
        assertEquals(privacy.getString(R.string.privacy_url),
                shadowOf((android.webkit.WebView) privacy.findViewById(R.id.wb_privacy)).getLastLoadedUrl());
        ((CheckBox) register.findViewById(R.id.cb_useragreement)).setChecked(true);
        // With the box ticked, the same button leads to the profile screen and finishes this one.
        LoginTestSupport.click(register, R.id.btn_next);

        Activity profile = LoginTestSupport.next("the profile screen");
        assertEquals(RegUserInfoActivity.class, profile.getClass());
        assertTrue(register.isFinishing());
        LoginTestSupport.type(profile, R.id.et_mininame, "Runner Ann");
        LoginTestSupport.click(profile, R.id.ll_women);
        // pick takes each picker's offered value; those defaults are what the server is checked
        // for below: 1991, 160, 50 and 10000.
        LoginTestSupport.pick(profile, R.id.ll_biryear);
        LoginTestSupport.pick(profile, R.id.ll_heigh);
        LoginTestSupport.pick(profile, R.id.ll_weight);
        LoginTestSupport.pick(profile, R.id.ll_sport_target);
        // the avatar: a picture from the gallery, cropped (FileProvider keeps the storage roots
        // of the first test that used it, and each test has its own folders)
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        LoginTestSupport.click(profile, R.id.siv_icon);
        LoginTestSupport.click(profile, R.id.select_img);
        File picture = new File(Environment.getExternalStorageDirectory(), "gallery.png");
        writePicture(picture, Color.RED);
        // The gallery request is answered with the red file's URI, after which the app must start
        // a crop request of its own.
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The file the app named in EXTRA_OUTPUT is written blue before the crop result comes
        // back.
        writePicture(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.BLUE);
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // Idling lets the avatar's main-thread work end before complete is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        LoginTestSupport.click(profile, R.id.ll_complete);
        Activity main = LoginTestSupport.next("the main screen");
        assertEquals("NewMainActivity", main.getClass().getSimpleName());

        JsonObject user = null;
        // Users are keyed by id, so the new account is found by its account field; if it is
        // absent, user stays null and the next line throws.
        for (JsonObject u : server.getUsers().values()) {
            if (account.equals(u.get("account").getAsString())) user = u;
        }
        assertEquals("Runner Ann", user.get("nickName").getAsString());
        // sex 0 comes from tapping ll_women.
        assertEquals(0, user.get("sex").getAsInt());
        assertEquals(1991, user.get("birthYear").getAsInt());
        assertEquals(160f, user.get("height").getAsFloat(), 0f);
        assertEquals(50f, user.get("weight").getAsFloat(), 0f);
        assertEquals(10000, user.get("goalStep").getAsInt());
        assertEquals(1, user.get("modifyFlag").getAsInt());
        String icon = user.get("headIcon").getAsString();
        // The last path segment of the icon URL names the uploaded file, which must be non-empty
        // on the server.
        assertTrue(server.getFile(icon.substring(icon.lastIndexOf('/') + 1)).length > 0);
        assertTrue(Utils.isLoged());
        assertEquals("Runner Ann", nickName(main));

        // log out from the me tab
        LoginTestSupport.click(main, R.id.login_out_tv);
        // Log-out asks for confirmation in a dialog, and tv_complete confirms it.
        LoginTestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_complete));
        assertFalse(Utils.isLoged());
        assertTrue(main.isFinishing());
        login = LoginTestSupport.next("log-in after log-out");
        assertEquals(LoginActivity.class, login.getClass());
        // Log-out cleared the server address along with the other settings, so it is set again
        // before logging in.
        LoginTestSupport.pointAtServer();

        // a record kept on the server comes down after the log-in (CheckServerDataTask)
        String userId = user.get("userId").getAsString();
        JsonObject record = new JsonObject();
        record.addProperty("userId", userId);
        record.addProperty("sportType", 3);
        // endTime minus startTime is 1,200,000 ms, which matches a totalTime of 1200 seconds.
        record.addProperty("startTime", 1767225600000L);
        record.addProperty("endTime", 1767226800000L);
        record.addProperty("totalTime", 1200);
        record.addProperty("distance", 4200);
        // Every other numeric field is sent as 0, so the record is complete.
        for (String zero : new String[]{"calorie", "count", "speed", "avgHeart", "maxHeart", "maxSpeed",
                "reserveInt_1", "reserveInt_2", "reserveInt_3", "reserveFloat_1", "reserveFloat_2", "reserveFloat_3"}) {
            record.addProperty(zero, 0);
        }
        record.addProperty("uploadTime", 1767226900000L);
        // Stored on the server under key "1" for this user, before the phone logs in.
        server.mixSports(userId).put("1", record);
        // and one the phone recorded but never uploaded goes up
        DevMixSport unsent = new DevMixSport();
        unsent.setUserId(userId);
        unsent.setStartTime(1767312000000L);
        unsent.setEndTime(1767312600000L);
        unsent.setDistance(1500);
        // handleBlueMixData takes this record as data from the watch; the last wait below expects
        // it on the server after the log-in.
        DataManagerFactory.getInstance().getGpsDataManager().handleBlueMixData(unsent);

        main = LoginTestSupport.logIn(login, account, "Secret123");
        assertEquals("Runner Ann", nickName(main));
        // The id and token the app stores after log-in must be the server's values for this user.
        assertEquals(Integer.parseInt(userId), SharedPreferenceUtils.getInstance().getUserId());
        assertEquals(user.get("token").getAsString(), SharedPreferenceUtils.getInstance().getToken());
        assertFalse("no password in the settings' file", main.getSharedPreferences(
                SharedPreferenceUtils.SYSTEM_GLOBAL_PARAM_SETTING, 0).getAll().containsValue("secret123"));
        final DevMixSportDao dao = new DevMixSportDao();
        // Two records are expected on the phone: the one pulled from the server and the one
        // recorded locally.
        LoginTestSupport.waitFor("the record pulled after log-in",
                () -> dao.getMixSports("0", "" + Long.MAX_VALUE, userId, "").size() == 2);
        // The first record returned is the pulled one, with distance 4200.
        assertEquals(4200, dao.getMixSports("0", "" + Long.MAX_VALUE, userId, "").get(0).getDistance());
        // The server's count for this user goes from one to two once the phone's record is
        // uploaded.
        LoginTestSupport.waitFor("the phone's record uploaded after log-in", () -> server.mixSports(userId).size() == 2);
    }

    @Test
    public void wrongInputIsRefused() throws Exception {
        String account = LoginTestSupport.newAccount();
        String userId = server.addUser(account, "right12345");
        // modifyFlag 1 matches what the first test found on the server after a completed
        // registration.
        server.getUser(userId).addProperty("modifyFlag", 1);
        Activity login = LoginTestSupport.start(LoginActivity.class);

        LoginTestSupport.type(login, R.id.et_password, "right12345");
        // An empty account is tried first; each later step corrects one field and breaks another,
        // so each toast answers one rule.
        LoginTestSupport.click(login, R.id.rl_login);
        LoginTestSupport.waitForToast(R.string.CE_inputCount);
        LoginTestSupport.type(login, R.id.et_username, "not-an-email");
        LoginTestSupport.click(login, R.id.rl_login);
        LoginTestSupport.waitForToast(R.string.CE_input11Count);
        LoginTestSupport.type(login, R.id.et_username, account);
        // A five-character password must get the password-length toast.
        LoginTestSupport.type(login, R.id.et_password, "short");
        LoginTestSupport.click(login, R.id.rl_login);
        LoginTestSupport.waitForToast(R.string.CE_input8_16PassWord);

        LoginTestSupport.type(login, R.id.et_password, "wrong12345");
        LoginTestSupport.click(login, R.id.rl_login);
        // The next two answers depend on the server's records: a known account with the wrong
        // password, then an unregistered account.
        LoginTestSupport.waitForToast(R.string.CE_passWordError);
        LoginTestSupport.type(login, R.id.et_username, LoginTestSupport.newAccount());
        LoginTestSupport.type(login, R.id.et_password, "right12345");
        LoginTestSupport.click(login, R.id.rl_login);
        LoginTestSupport.waitForToast(R.string.CE_noRegistCount);
        assertFalse(Utils.isLoged());
        // Null means none of the attempts started an app screen; peekScreen passes over system
        // screens.
        assertEquals(null, LoginTestSupport.peekScreen());

        // the third-party buttons reach the sign-in stand-in, whose app is not installed here
        LoginTestSupport.click(login, R.id.ib_login_weixin);
        // Each third-party button must show its own not-installed toast.
        assertEquals("Wechat is not installed, please install first", ShadowToast.getTextOfLatestToast());
        LoginTestSupport.click(login, R.id.ib_login_facebook);
        assertEquals("Facebook is not installed, please install first", ShadowToast.getTextOfLatestToast());
        // the fields take typing again
        assertTrue(login.findViewById(R.id.et_username).isFocusableInTouchMode());
        assertTrue(login.findViewById(R.id.et_password).isFocusableInTouchMode());
        assertFalse(Utils.isLoged());
    }
}
