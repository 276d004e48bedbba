/*
 * Opens the support screen and the info screens it leads to, checking each title bar text against
 * its string resource and checking the version texts. Support's three grid items are clicked in
 * turn, and each must start its own screen. The third-party service screen's first grid item is
 * checked for its label.
 */
package cn.ralravik.activity.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import cn.ralravik.activity.new_main_activity.AboutActivity;

import com.ydzncd.sport.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The info screens open with their titles and texts; support opens about, troubleshooting
 * and contact from its grid.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    /**
     * Reads the text of the shared title bar view base_title_tv.
     */
    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.base_title_tv)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void infoScreensOpenWithTheirTexts() {
        Activity support = Robolectric.setupActivity(SupportActivty.class);
        assertEquals(support.getString(R.string.CE_TechnologAndSupport), title(support));
        GridView grid = (GridView) support.findViewById(R.id.gv_support);
        assertEquals(3, grid.getAdapter().getCount());
        Class<?>[] opened = {AboutUsActivity.class, TroubleshootingActivity.class, ContactUsActivity.class};
        for (int i = 0; i < opened.length; i++) {
            // The item view comes from the adapter for position i, and i is also passed as the id.
            // getNextStartedActivity then removes that click's intent, so each check sees only its
            // own.
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            Intent next = shadowOf(support).getNextStartedActivity();
            assertEquals(opened[i].getName(), next.getComponent().getClassName());
        }

        Activity troubleshooting = Robolectric.setupActivity(TroubleshootingActivity.class);
        assertEquals(support.getString(R.string.CE_CommonProblemsSolutions), title(troubleshooting));
        assertEquals(support.getString(R.string.account_troubleshooting_text), text(troubleshooting, R.id.tv_troubleshooting));

        Activity aboutUs = Robolectric.setupActivity(AboutUsActivity.class);
        assertEquals(support.getString(R.string.CE_AboutWe), title(aboutUs));
        // The version is expected bare on the about-us screen and with a leading v on the about
        // screen below.
        assertEquals("1.2.0", text(aboutUs, R.id.tv_app_version));

        Activity about = Robolectric.setupActivity(AboutActivity.class);
        assertEquals("v1.2.0", text(about, R.id.version_tv));

        assertEquals(support.getString(R.string.CE_ContactUs), title(Robolectric.setupActivity(ContactUsActivity.class)));
        assertEquals(support.getString(R.string.CE_warranty), title(Robolectric.setupActivity(WarrantyActivity.class)));

        Activity third = Robolectric.setupActivity(ThirdServeActivity.class);
        GridView thirdGrid = (GridView) third.findViewById(R.id.gv_thirdserve);
        // Builds the first grid item's view from the adapter and reads its label.
        TextView first = (TextView) thirdGrid.getAdapter().getView(0, null, thirdGrid).findViewById(R.id.tv_item_spport);
        assertEquals(support.getString(R.string.CE_BindQQHealth), first.getText().toString());
    }
}
