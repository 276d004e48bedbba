/*
 * Checks where the splash screen leads: the five-page guide on a first launch, log-in once the
 * guide is left, straight to log-in on a later launch without a user, and the main screen when a
 * user id is stored. Each test starts from LoginTestSupport.cleanPhone, and afterSplash runs the
 * splash and returns the next screen it opened. The main-screen test also walks the four tabs and
 * the entries of the me tab.
 */
package cn.ralravik.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.ralravik.activity.login.GuidePageActivity;
import cn.ralravik.activity.login.SplashActivity;
import cn.ralravik.activity.new_main_activity.NewMainActivity;
import cn.ralravik.util.SharedPreferenceUtils;

import com.ydzncd.sport.R;

/** The splash leads to the guide on the first launch, then to log-in; later launches skip the guide. */
@RunWith(RobolectricTestRunner.class)
public class SplashGuideTest {

    @Before
    public void setUp() {
        LoginTestSupport.cleanPhone();
    }

    /**
     * Starts the splash and advances the main looper's clock by 1100 ms so that work posted for
     * that span runs, then takes the screen opened next.
     */
    private static Activity afterSplash() throws Exception {
        LoginTestSupport.start(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return LoginTestSupport.next("the screen after the splash");
    }

    @Test
    public void firstLaunchShowsGuideThenLogIn() throws Exception {
        Activity guide = afterSplash();
        assertTrue(guide instanceof GuidePageActivity);
        ViewPager pager = guide.findViewById(R.id.vp_guide_page);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(guide.getString(R.string.CE_Guide_01), ((TextView) guide.findViewById(R.id.tv_splash)).getText().toString());
        // On the first page the enter button is hidden.
        assertEquals(View.GONE, guide.findViewById(R.id.btn_experience_immediately).getVisibility());
        // Pages 1 to 4 are selected without animation, idling after each so the pager handles one
        // change before the next.
        for (int page = 1; page < 5; page++) {
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View enter = null;
        // The pager holds more than one page view, so the button is taken from whichever child
        // shows it; if none does, enter stays null and the click below throws.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View b = pager.getChildAt(i).findViewById(R.id.btn_experience_immediately);
            if (b.getVisibility() == View.VISIBLE) enter = b;
        }
        enter.performClick();
        assertTrue(guide.isFinishing());
        // Leaving the guide stores the launch flag as 1, which is what makes the second
        // afterSplash below skip the guide.
        assertEquals(1, SharedPreferenceUtils.getInstance().getLauchShow());
        assertEquals(LoginActivity.class, LoginTestSupport.next("log-in").getClass());

        // next launch, not logged in: no guide
        assertEquals(LoginActivity.class, afterSplash().getClass());
    }

    @Test
    public void backDuringTheSplashOpensNothing() {
        // setup takes the splash through create, start and resume. Back is pressed and the
        // activity destroyed before the 1100 ms pass, and after that nothing may have been
        // started.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertNull(LoginTestSupport.peekScreen());
    }

    @Test
    public void laterLaunchLoggedInGoesToMain() throws Exception {
        // Flag 1 marks the guide as seen, and user id 7 stands for a logged-in user.
        SharedPreferenceUtils.getInstance().setLauchShow(1);
        SharedPreferenceUtils.getInstance().setUserId(7);
        Activity main = afterSplash();
        assertEquals(NewMainActivity.class, main.getClass());
        // each tab shows its own fragment and hides the other three
        int[] tabs = {R.id.show_data_ll, R.id.exercise_ll, R.id.equipment_ll, R.id.user_ll};
        int[] labels = {R.id.home_tv, R.id.exercise_tv, R.id.equipment_tv, R.id.user_tv};
        String[] tags = {"dataShowFragment", "sportsFragment", "equipmentFragment", "mySetFragment"};
        // Tabs are clicked from the last to the first. After each click, fragment i must be shown
        // exactly when i equals t, and its label must be green_9d when shown and black_92
        // otherwise.
        for (int t = 3; t >= 0; t--) {
            LoginTestSupport.click(main, tabs[t]);
            for (int i = 0; i < 4; i++) {
                assertEquals(tags[i], i == t, !main.getFragmentManager().findFragmentByTag(tags[i]).isHidden());
                assertEquals(main.getColor(i == t ? R.color.green_9d : R.color.black_92),
                        ((TextView) main.findViewById(labels[i])).getCurrentTextColor());
            }
        }
        // the me tab's entries
        LoginTestSupport.click(main, R.id.user_ll);
        int[] entries = {R.id.edit_image, R.id.rv_daytaget, R.id.rv_unitsetting, R.id.rv_about};
        String[] screens = {"PersonalInfoActivity", "DailyGoalsActivity", "YDUnitSettingActivity", "AboutActivity"};
        for (int i = 0; i < entries.length; i++) {
            LoginTestSupport.click(main, entries[i]);
            assertTrue(screens[i], LoginTestSupport.peekScreen().getComponent().getClassName().endsWith("." + screens[i]));
            // Removes the started intent from the application's queue, so the next entry's check
            // sees only its own screen.
            shadowOf(main.getApplication()).getNextStartedActivity();
        }
    }
}
