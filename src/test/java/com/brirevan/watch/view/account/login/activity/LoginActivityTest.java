/*
 * Covers LoginActivity and the screens around it: logging in against a BackendServer with an
 * account that setUp adds to SignInService, the area-code picker ChooseCountryOrRegionActivity,
 * and the title bar back arrow on three screens. Login is driven by clicks on the real views, and
 * the test waits on toasts and started intents because answers arrive asynchronously. The picker
 * test follows startActivityForResult by hand: it builds the picker from the captured intent and
 * feeds the picker's result back into the login screen. fields counts the visible EditText views
 * in a view tree, which proves the search panel adds exactly one.
 */
package com.brirevan.watch.view.account.login.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmerel.secureunisignon.common.net.biz.SignInService;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.areacode.CountryOrRegion;
import com.brirevan.watch.view.AccountTestSupport;
import com.brirevan.watch.view.account.bind.NeedBindActivity;
import com.brirevan.watch.view.account.register.activity.RegisterNumberActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Map;

import standin.backend.BackendServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Log in with number and password through the sign-in stand-in and the backend stand-in; the
 * area-code picker names each region and its search panel closes by its back arrow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LoginActivityTest {

    /**
     * A backend for each test; setUp starts it and tearDown stops it before closing the app.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AccountTestSupport.startBackend(RuntimeEnvironment.getApplication());
        // Every test here shares this account; the login test relies on "Garden42" being the right
        // password and "Garden43" a wrong one.
        SignInService.getInstance().addAccount("86", "13800138000", "Garden42");
    }

    @After
    public void tearDown() {
        backend.stop();
        AccountTestSupport.closeApp();
    }

    @Test
    public void loginWithoutWatchOpensTheBindScreenAndAWrongPasswordIsTold() throws Exception {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        final ShadowActivity shadow = shadowOf(activity);

        // an empty number is refused before anything is sent
        activity.findViewById(R.id.btn_login).performClick();
        // The refusal is synchronous: the toast is already there right after the click, with no
        // wait.
        assertEquals(activity.getString(R.string.please_input_phone_number), AccountTestSupport.lastToast());
        // No request reached /mobileinit/authid, which proves the empty number was stopped on the
        // phone.
        assertNull(backend.lastRequest("/mobileinit/authid"));

        ((EditText) activity.findViewById(R.id.et_login_number)).setText("13800138000");
        ((EditText) activity.findViewById(R.id.et_login_password)).setText("Garden43");
        activity.findViewById(R.id.btn_login).performClick();
        // Only the start of the toast is compared, so text after the password-error message does
        // not fail the check.
        AccountTestSupport.waitFor(() -> AccountTestSupport.lastToast() != null
                && AccountTestSupport.lastToast().startsWith(activity.getString(R.string.code_sso_password_error)));
        assertNull(shadow.getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.et_login_password)).setText("Garden42");
        activity.findViewById(R.id.btn_login).performClick();
        final Intent[] next = new Intent[1];
        // Same capture pattern as below: each started intent is handed out once, so it is stored
        // as soon as it is found.
        AccountTestSupport.waitFor(() -> (next[0] = shadow.getNextStartedActivity()) != null);
        // No watch was added to the backend for this account, so a successful login leads to
        // NeedBindActivity.
        assertEquals(NeedBindActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // the backend made the phone account with the number the app sent
        Map<String, Object> account = null;
        // Keeps the last row of mobile_account; in this fresh backend the only row is the one the
        // login created.
        for (Object value : backend.store().values("mobile_account")) {
            account = (Map<String, Object>) value;
        }
        // A null here means the backend stored no phone account at all.
        assertNotNull(account);
        assertEquals("13800138000", account.get("number"));
    }

    @Test
    public void thePickerNamesEachRegionAndGivesItsCodeToTheLogIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.rl_login_area).performClick();
        // The picker is opened for a result, and this captured intent is used twice: to build the
        // picker and to route its result back.
        Intent toPicker = shadowOf(login).getNextStartedActivityForResult().intent;
        ChooseCountryOrRegionActivity picker = Robolectric.buildActivity(ChooseCountryOrRegionActivity.class, toPicker).setup().get();
        final ListView list = (ListView) picker.findViewById(R.id.lv_country_or_region);
        // The list loads asynchronously; more than 200 rows means the full region list is in, not
        // part of it.
        AccountTestSupport.waitFor(() -> list.getAdapter().getCount() > 200);
        // the search panel opens over the list and its back arrow closes it
        AccountTestSupport.labelled(picker, picker.getString(R.string.search)).performClick();
        // Idling the main looper lets the search panel's views be added and laid out before they
        // are measured.
        shadowOf(Looper.getMainLooper()).idle();
        ImageView close = (ImageView) picker.findViewById(R.id.iv_back);
        // The arrow must be shown, measured to a non-zero size and hold an image, not just exist.
        assertTrue(close.isShown() && close.getWidth() > 0 && close.getHeight() > 0 && close.getDrawable() != null);
        // one search field, and the arrow where the title bars put theirs (under the status bar)
        assertEquals(1, fields(picker.getWindow().getDecorView()));
        int[] arrow = new int[2];
        int[] barArrow = new int[2];
        close.getLocationInWindow(arrow);
        picker.findViewById(R.id.iv_titleBarView_left).getLocationInWindow(barArrow);
        // Equal window coordinates put the arrow exactly where the title bar's left icon sits.
        assertArrayEquals(barArrow, arrow);
        close.performClick();
        // the click binder enables clicks again on the main looper
        shadowOf(Looper.getMainLooper()).idle();
        // No view with iv_back is left in the hierarchy, so the panel was removed, not just
        // hidden.
        assertNull(picker.findViewById(R.id.iv_back));

        // Stays -1 if no row has the code "HK", and the getView call below would then be given a
        // bad position.
        int hongKong = -1;
        // The scan never breaks, so if several rows had "HK" the last one would win.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("HK".equals(((CountryOrRegion) list.getAdapter().getItem(i)).getCountryCode())) {
                hongKong = i;
            }
        }
        // Builds the row straight from the adapter, independent of which rows the ListView has
        // laid out.
        View row = list.getAdapter().getView(hongKong, null, list);
        assertEquals("Hong Kong", ((TextView) row.findViewById(R.id.country_region_name)).getText().toString());
        // the first row sits under its region's letter, not under "#"
        assertEquals("A", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.sortTitle)).getText().toString());

        // Passing the row index as both position and id runs the picker's item handler, which sets
        // its result.
        list.performItemClick(row, hongKong, hongKong);
        // Activities built separately do not pass results to each other, so the picker's result
        // code and data are handed to the login screen by hand.
        shadowOf(login).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("+852", ((TextView) login.findViewById(R.id.tv_login_area_code)).getText().toString());
        assertEquals("Hong Kong", ((TextView) login.findViewById(R.id.tv_login_country_name)).getText().toString());
    }

    /**
     * Counts shown EditText views recursively: a view adds 1 if it is a shown EditText, and each
     * ViewGroup adds the counts of its children.
     */
    private static int fields(View view) {
        int count = view instanceof EditText && view.isShown() ? 1 : 0;
        // The instanceof test in the loop condition ends the loop at once for leaf views, so no
        // separate branch is needed.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            count += fields(((ViewGroup) view).getChildAt(i));
        }
        return count;
    }

    @Test
    public void theTitleBarsBackArrowClosesTheScreen() {
        // Each screen is built with no extras, so each must open on its own.
        for (Class<? extends Activity> type : Arrays.asList(LoginActivity.class, RegisterNumberActivity.class,
                ChooseCountryOrRegionActivity.class)) {
            Activity screen = Robolectric.buildActivity(type).setup().get();
            ImageView back = (ImageView) screen.findViewById(R.id.iv_titleBarView_left);
            View bar = back;
            // Climbs parents until it meets a TitleBarView, which proves the arrow belongs to a
            // title bar; if none is met, the climb ends in an exception and the test fails.
            while (!(bar instanceof TitleBarView)) {
                bar = (View) bar.getParent();
            }
            // The screen's simple name is the assertion message, so a failure names the screen.
            assertTrue(type.getSimpleName(), back.isShown() && back.getWidth() > 0 && back.getDrawable() != null);
            back.performClick();
            assertTrue(type.getSimpleName(), screen.isFinishing());
        }
    }
}
