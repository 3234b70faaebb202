/*
 * Robolectric test of the watch popup's call action, against a backend started per test and a
 * signed-in account with one watch, w6. The test shows WatchPopupManager over a plain Activity,
 * taps the watch's picture and checks the dialer intent's action and number. It then clears the
 * watch's numbers and checks that CallPhoneHepler.checkSchoolForbidden shows the no-number toast
 * instead.
 */
package com.brirevan.watch.view.homepage.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;


import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.view.AccountTestSupport;
import com.brirevan.watch.view.home.activity.XtcHomeActivity;
import com.brirevan.watch.view.homepage.activity.WatchPopupManager;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the home screen's watch card (here a plain host activity) the parent calls the watch's number in the dialer;
 * a watch without a number is told instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CallPhoneHeplerTest {

    /**
     * Set in setUp and stopped in tearDown, so each test's watch and relation exist only in its
     * own backend.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AccountTestSupport.startBackend(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        backend.stop();
        AccountTestSupport.closeApp();
    }

    @Test
    public void callOpensTheDialerWithTheWatchNumber() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String me = AccountTestSupport.signIn(app, "13800138060");
        AccountTestSupport.addWatch(backend, "w6", "B0006", "Lily");
        AccountTestSupport.addRelation(backend, me, "w6", 0, "Dad");
        AccountTestSupport.signIn(app, "13800138060");
        // Read back after the second sign-in; a null would mean the phone did not pick up the
        // relation added on the backend.
        final WatchAccount watch = StateManager.getInstance().getWatchAccountById(app, "w6");
        assertNotNull(watch);

        // A plain Activity is enough, since the popup only needs a window and a decor view to
        // attach to.
        final Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Drains activities already started, so the next intent read is the dial started by the
        // tap.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        // the person taps the watch's picture in the watch list that pops up
        WatchPopupManager popup = new WatchPopupManager(home);
        popup.init(Collections.singletonList(watch));
        popup.show(home.getWindow().getDecorView());
        // Idling the main looper lets the popup window lay out its content before its views are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        SimpleDraweeView picture = (SimpleDraweeView) shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(com.brirevan.watch.R.id.iv_call_watch_head_image);
        // The picture must be shown with a real height so the click acts on a visible view; the
        // placeholder check confirms the head image hierarchy is set up.
        assertTrue(picture.isShown() && picture.getHeight() > 0 && picture.getHierarchy().hasPlaceholderImage());
        picture.performClick();
        final Intent[] dial = new Intent[1];
        AccountTestSupport.waitFor(() -> (dial[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_DIAL, dial[0].getAction());
        // The dial intent carries the watch's number as a tel: URI, for example "tel:" followed by
        // the digits.
        assertEquals("tel:" + watch.getNumber(), dial[0].getDataString());

        // Both the number and the short number are cleared, so no number is left to dial.
        watch.setNumber(null);
        watch.setShortNumber(null);
        CallPhoneHepler.checkSchoolForbidden(home, watch);
        // The toast may be posted, so the check polls until the last toast matches the
        // phone_no_num string.
        AccountTestSupport.waitFor(() -> home.getString(com.brirevan.watch.R.string.phone_no_num).equals(AccountTestSupport.lastToast()));
    }
}
