/*
 * Checks the unbind screen reached through ActivityStarter.startUnbind, using the watch account
 * seeded by GuardTestEnv. One test follows the admin from the bind code, through the confirmation
 * activity, to its reminder dialog. The other re-creates the account without a bind number and
 * expects a failure toast and no further activity.
 */
package com.brirevan.watch.view.baby.activity;

import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.watch.R;
import com.brirevan.watch.view.account.talent.UnbindConfirmActivity;
import com.brirevan.watch.dao.account.watch.WatchAccountDao;
import com.brirevan.watch.view.baby.GuardTestEnv;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bind screen shows the watch's bind number and QR code; the admin's unbind goes on to
 * the unbind confirmation for this watch, and a watch without a bind number cannot be unbound.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnbindActivityTest extends GuardTestEnv {

    @Test
    public void showsTheBindCodeAndTheAdminGoesOnToConfirm() {
        ActivityStarter.startUnbind(app);
        Intent start = shadowOf(app).getNextStartedActivity();
        UnbindActivity unbind = Robolectric.buildActivity(UnbindActivity.class, start).setup().get();
        // B001 is the bind number on the seeded account; the QR image only has to be non-null.
        assertEquals("B001", ((TextView) unbind.findViewById(R.id.tv_baby_about_bind_number)).getText().toString());
        assertNotNull(((ImageView) unbind.findViewById(R.id.iv_baby_about_mark)).getDrawable());

        tapLabel(unbind, R.string.baby_info_watch_unbind);
        // The confirmation start can follow an asynchronous step, so the test peeks without
        // consuming and only then takes the intent.
        waitFor(() -> shadowOf(unbind).peekNextStartedActivity() != null);
        Intent confirm = shadowOf(unbind).getNextStartedActivity();
        assertEquals("com.brirevan.watch.view.account.talent.UnbindConfirmActivity", confirm.getComponent().getClassName());

        // the confirmation page's own "Unbind watch" asks before the family is dismissed
        UnbindConfirmActivity page = Robolectric.buildActivity(UnbindConfirmActivity.class, confirm).setup().get();
        tapLabel(page, R.string.baby_info_watch_unbind);
        assertNotNull(findText(shownDialog().getWindow().getDecorView(), app.getString(R.string.baby_unbind_all_remind_content)));
        // The confirmation intent carries the watch id under this extra key, tying the page built
        // from it to this watch.
        assertEquals(WATCH_ID, confirm.getStringExtra("action_key_intent_param_watch_id"));
    }

    @Test
    public void aWatchWithoutBindNumberIsNotUnbound() {
        // The row is deleted and re-created so the stored account also lacks the bind number, not
        // just the in-memory watch.
        watch.setBindNumber(null);
        WatchAccountDao dao = new WatchAccountDao(app);
        dao.deleteByWatchId(WATCH_ID);
        dao.create(watch);
        ActivityStarter.startUnbind(app);
        UnbindActivity unbind = Robolectric.buildActivity(UnbindActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        tapLabel(unbind, R.string.baby_info_watch_unbind);
        assertEquals(app.getString(R.string.baby_about_unbind_fail), lastToast());
        // Null here means the unbind screen started no activity after the failed tap.
        assertNull(shadowOf(unbind).getNextStartedActivity());
    }
}
