/*
 * Follows the binding of a new watch through four screens: the bind-number input, the watch info
 * screen, the relation picker and the agree screen. The backend holds only the signed-in phone and
 * watch w7, which has no relation yet. Each screen is built from the intent that the screen before
 * it started. The test ends by checking the mobile_watch record the backend saved.
 */
package com.brirevan.watch.view.account.bind;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.brirevan.watch.R;
import com.brirevan.watch.view.AccountTestSupport;
import com.brirevan.widget.phone.listitem.edit.GlobalEditListItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import standin.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The parent types the watch's bind number, sees the watch, picks a relation and becomes
 * the admin of a watch that has no family yet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BindWatchTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        // Each test gets its own backend, which is stopped and has the app closed in tearDown.
        backend = AccountTestSupport.startBackend(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        backend.stop();
        AccountTestSupport.closeApp();
    }

    @Test
    public void typedBindNumberMakesThePhoneTheWatchAdmin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // signIn returns the phone's mobile id, which is used at the end to find this phone's
        // relation record.
        String me = AccountTestSupport.signIn(app, "13800138020");
        AccountTestSupport.addWatch(backend, "w7", "B0007", "Lily");

        // CaptureActivity opens the input screen with a plain intent
        final BindInputImeiActivity input = Robolectric.buildActivity(BindInputImeiActivity.class,
                new Intent(app, CaptureActivity.class).setClass(app, BindInputImeiActivity.class)).setup().get();
        // The first tap comes while the field is still empty, so only the prompt toast appears and
        // nothing is sent.
        input.findViewById(R.id.tv_scan_ok).performClick();
        assertEquals(input.getString(R.string.input_imei), AccountTestSupport.lastToast());
        // A null request proves that the empty-field check runs before any network call.
        assertNull(backend.lastRequest("/watchaccount/bindnumber"));

        ((GlobalEditListItem) input.findViewById(R.id.rl_scan_imei)).getBasicsEdit().getEdit().setText("B0007");
        // Runs the work posted by the text change before the button reads the field.
        shadowOf(Looper.getMainLooper()).idle();
        input.findViewById(R.id.tv_scan_ok).performClick();
        final Intent[] info = new Intent[1];
        // the change-watch helper is offered first (the phone has no talent account to move); the
        // parent goes on with a normal binding
        final android.view.View[] goOn = new android.view.View[1];
        // Scans every shown dialog until one that has the tv_bottom view is showing. That button
        // continues with a normal binding.
        AccountTestSupport.waitFor(() -> {
            for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(com.brirevan.widget.phone.R.id.tv_bottom) != null) {
                    goOn[0] = dialog.findViewById(com.brirevan.widget.phone.R.id.tv_bottom);
                }
            }
            return goOn[0] != null;
        });
        goOn[0].performClick();
        // getNextStartedActivity removes the intent from the queue, so it is saved into a
        // one-element array as soon as it appears. The array is used because the lambda can only
        // write to it, not to a local.
        AccountTestSupport.waitFor(() -> (info[0] = shadowOf(input).getNextStartedActivity()) != null);
        assertEquals(BindWatchInfoActivity.class.getName(), info[0].getComponent().getClassName());
        assertTrue(info[0].getStringExtra("extra.watchId").contains("w7"));

        BindWatchInfoActivity watchInfo = Robolectric.buildActivity(BindWatchInfoActivity.class, info[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AccountTestSupport.labelled(watchInfo, watchInfo.getString(R.string.next_step)).performClick();
        Intent relationIntent = shadowOf(watchInfo).getNextStartedActivity();
        assertEquals(SelectApplyRelationActivity.class.getName(), relationIntent.getComponent().getClassName());

        final SelectApplyRelationActivity relation = Robolectric.buildActivity(SelectApplyRelationActivity.class, relationIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AccountTestSupport.labelled(relation, relation.getString(R.string.ensure)).performClick();
        assertEquals(relation.getString(R.string.please_select_relation), AccountTestSupport.lastToast());
        shadowOf(Looper.getMainLooper()).idle();

        GridView grid = (GridView) relation.findViewById(R.id.bind_relation_select_gv);
        // Builds a fresh item view for position 0 and taps its head image; the name is read from
        // the same view so it can be compared with the saved salutation.
        android.view.View first = grid.getAdapter().getView(0, null, grid);
        String firstName = ((android.widget.TextView) first.findViewById(R.id.ss_name_tv)).getText().toString();
        first.findViewById(R.id.ss_head_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AccountTestSupport.labelled(relation, relation.getString(R.string.ensure)).performClick();
        final Intent[] agreed = new Intent[1];
        AccountTestSupport.waitFor(() -> (agreed[0] = shadowOf(relation).getNextStartedActivity()) != null);
        assertEquals(ApplyAgreeActivity.class.getName(), agreed[0].getComponent().getClassName());

        // the backend keeps the phone as the watch's admin (net type 0) under the chosen relation
        Map<String, Object> saved = null;
        // If several records match, the last one is kept; a missing record leaves saved null,
        // which fails the assertNotNull below.
        for (Object value : backend.store().values("mobile_watch")) {
            Map<String, Object> candidate = (Map<String, Object>) value;
            if (me.equals(candidate.get("mobileId")) && "w7".equals(candidate.get("watchId"))) {
                saved = candidate;
            }
        }
        assertNotNull(saved);
        // Type 0 marks the admin, which the phone becomes because no one else was related to w7
        // before it.
        assertEquals(0, ((Number) saved.get("type")).intValue());
        assertEquals(firstName, saved.get("salutation"));
    }
}
