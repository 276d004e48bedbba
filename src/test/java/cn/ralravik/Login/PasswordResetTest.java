package cn.ralravik.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import cn.ralravik.activity.login.FindPSDActivity2;
import cn.ralravik.activity.login.FindPSDActivity3;

import com.ydzncd.sport.R;

import stubserver.AppServer;

/** A password reset with the e-mailed code; the new password logs in, the old one is refused. */
@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {

    @Test
    public void resetByEmailCode() throws Exception {
        AppServer server = LoginTestSupport.cleanPhone();
        String account = LoginTestSupport.newAccount();
        server.getUser(server.addUser(account, "old12345")).addProperty("modifyFlag", 1);
        Activity login = LoginTestSupport.start(LoginActivity.class);
        LoginTestSupport.click(login, R.id.tv_misspsd);
        Activity find = LoginTestSupport.next("password reset");
        LoginTestSupport.type(find, R.id.et_emailnumber, LoginTestSupport.newAccount());
        LoginTestSupport.click(find, R.id.btn_getCode);
        LoginTestSupport.waitForToast(R.string.CE_noRegistCount);
        LoginTestSupport.type(find, R.id.et_emailnumber, account);
        LoginTestSupport.click(find, R.id.btn_getCode);

        Activity codeScreen = LoginTestSupport.next("the code screen");
        assertEquals(FindPSDActivity2.class, codeScreen.getClass());
        // The first run of six digits in the last mail sent to the account is the code; find fails
        // the test if the mail holds none.
        Matcher mail = Pattern.compile("(\\d{6})").matcher(server.lastMail(account));
        assertTrue(mail.find());
        String code = mail.group(1);
        // The wrong code always differs from the real one: it is 000000, unless the mail's code is
        // itself 000000, in which case it is 111111.
        LoginTestSupport.type(codeScreen, R.id.et_smsverify, code.equals("000000") ? "111111" : "000000");
        LoginTestSupport.click(codeScreen, R.id.btn_next);
        LoginTestSupport.waitForToast(R.string.yd_verifycode_error);
        LoginTestSupport.type(codeScreen, R.id.et_smsverify, code);
        LoginTestSupport.click(codeScreen, R.id.btn_next);

        Activity newPassword = LoginTestSupport.next("the new password screen");
        assertEquals(FindPSDActivity3.class, newPassword.getClass());
        LoginTestSupport.type(newPassword, R.id.et_newpsd, "New12345");
        // The second field differs from the first, so completing must first give the mismatch
        // toast.
        LoginTestSupport.type(newPassword, R.id.et_newpsd2, "new54321");
        LoginTestSupport.click(newPassword, R.id.btn_complete);
        LoginTestSupport.waitForToast(R.string.CE_input8_16NewPassWordNotConsistent);
        LoginTestSupport.type(newPassword, R.id.et_newpsd2, "New12345");
        LoginTestSupport.click(newPassword, R.id.btn_complete);
        LoginTestSupport.waitForToast(R.string.CE_SendPassWordSuccess);
        assertEquals("new12345", server.getUsers().values().stream()
                .filter(u -> u.get("account").getAsString().equals(account)).findFirst().get().get("password").getAsString());
        // sent in the request's body, the new password is in no logged address
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("new12345")));
        // the log-in screen already open is filled in with the account and the new password
        assertEquals(account, ((EditText) login.findViewById(R.id.et_username)).getText().toString());
        assertEquals("new12345", ((EditText) login.findViewById(R.id.et_password)).getText().toString());

        Activity again = LoginTestSupport.next("log-in after the reset");
        assertEquals(LoginActivity.class, again.getClass());
        LoginTestSupport.type(again, R.id.et_username, account);
        // The old password must now be refused with the wrong-password toast.
        LoginTestSupport.type(again, R.id.et_password, "old12345");
        LoginTestSupport.click(again, R.id.rl_login);
        LoginTestSupport.waitForToast(R.string.CE_passWordError);
        LoginTestSupport.logIn(again, account, "New12345");
    }
}
