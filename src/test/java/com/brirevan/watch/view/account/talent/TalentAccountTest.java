/*
 * Robolectric tests of talent accounts against a backend started before each test and stopped
 * after, with the app closed between tests. One test stores an account in the backend's
 * genius_account table and follows it from the available list through the details screen to the
 * delete screen, then checks that it is gone from the server and the list. One confirms a move to
 * a new watch and checks the record's watchId. One hands a data-migration push to the push handler
 * and follows its tip dialog to the home screen. Each test signs in with its own phone number.
 */
package com.brirevan.watch.view.account.talent;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brirevan.common.push.PushType;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.watch.AppStart;
import com.brirevan.watch.R;
import com.brirevan.watch.view.AccountTestSupport;
import com.brirevan.watch.view.account.talent.utils.TalentAccountDealPushHandler;
import com.brirevan.watch.view.home.activity.XtcHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The change-watch helper lists the parent's talent accounts; one is opened and deleted, one
 * is moved to a new watch; another phone's move is told to this phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TalentAccountTest {

    /**
     * Made anew in setUp for each test, so server records never carry over between tests.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AccountTestSupport.startBackend(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Stopping the backend and closing the app leave the next test a fresh server and app.
        backend.stop();
        AccountTestSupport.closeApp();
    }

    @Test
    public void listedTalentAccountIsOpenedAndDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // signIn returns this phone's account id, which the talent record carries as mobileId.
        String me = AccountTestSupport.signIn(app, "13800138050");
        Map<String, Object> talent = new LinkedHashMap<>();
        talent.put("id", "g1");
        talent.put("mobileId", me);
        talent.put("watchId", "w-old");
        talent.put("geniusNumber", "T1001");
        talent.put("name", "Kim");
        talent.put("model", "Z5");
        talent.put("isLogin", 0);
        talent.put("level", 2);
        talent.put("score", 120);
        talent.put("friends", 3);
        talent.put("contacts", 4);
        // The record goes straight into the backend's store, so the list learns of it only through
        // its own load.
        backend.store().put("genius_account", "g1", talent);

        // the more page's item and ActivityStartApi open the list with a plain intent
        final TalentAccountAvailableListActivity list = Robolectric.buildActivity(TalentAccountAvailableListActivity.class).setup().get();
        final RecyclerView recycler = (RecyclerView) list.findViewById(R.id.rv_talent_account);
        // The adapter fills only after the load answers; the recycler is then measured and laid
        // out at 480 by 800 by hand, since nothing else lays it out and getChildAt(0) would be
        // null.
        AccountTestSupport.waitFor(() -> recycler.getAdapter().getItemCount() == 1);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 800);
        View row = recycler.getChildAt(0);
        assertEquals("Kim", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        row.performClick();
        // The row's click starts the details screen with the account id under the genius id extra.
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(TalentAccountDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("g1", details.getStringExtra("action_key_intent_param_genius_id"));
        // its points, friends and contacts are named beside their numbers
        TalentAccountDetailsActivity detailsScreen = Robolectric.buildActivity(TalentAccountDetailsActivity.class, details).setup().get();
        // once its own load has answered (a toast of that load would come after the delete's)
        final TextView friends = (TextView) detailsScreen.findViewById(R.id.btv_friends);
        // The friends field shows the record's value of 3 only once the details load has answered,
        // which orders that load's toast before the delete's.
        AccountTestSupport.waitFor(() -> "3".equals(friends.getText().toString()));
        AccountTestSupport.labelled(detailsScreen, detailsScreen.getString(R.string.talent_account_friends));
        // the title bar's delete control reads "Delete": a finger on the word opens the delete menu
        AppStart.touch(AppStart.find(detailsScreen.getWindow().getDecorView(), detailsScreen.getString(R.string.talent_account_delete_menu_title)));
        // The delete menu is a popup window, so it is checked through the application's latest
        // popup.
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());

        // The delete screen is opened directly with the same id rather than through the menu.
        Intent delete = new Intent(app, TalentAccountDeleteActivity.class);
        delete.putExtra("action_key_intent_param_genius_id", "g1");
        final TalentAccountDeleteActivity deleteScreen = Robolectric.buildActivity(TalentAccountDeleteActivity.class, delete).setup().get();
        deleteScreen.findViewById(R.id.tv_talent_account_delete).performClick();
        // The delete screen finishes once the delete call has answered, and by then the server's
        // record is gone.
        AccountTestSupport.waitFor(deleteScreen::isFinishing);
        assertNull(backend.store().get("genius_account", "g1"));
        // the list opened again shows nothing left, which is not a failure (the open list reloads at
        // once, while the phone's copy may still be being deleted)
        final TalentAccountAvailableListActivity again = Robolectric.buildActivity(TalentAccountAvailableListActivity.class).setup().get();
        AccountTestSupport.waitFor(() -> again.findViewById(R.id.tv_talent_account_empty).getVisibility() == View.VISIBLE);
        // The delete's toast is still the latest one because the details load answered before it.
        assertEquals(list.getString(R.string.talent_account_delete_success), AccountTestSupport.lastToast());
        // A non-null last request proves that the delete endpoint for g1 was called.
        assertTrue(backend.lastRequest("/geniusAccount/delete/g1") != null);
    }

    @Test
    public void talentAccountMovesToTheNewWatch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String me = AccountTestSupport.signIn(app, "13800138051");
        // Both watches exist on the server, but the phone is related only to w-old.
        AccountTestSupport.addWatch(backend, "w-old", "B0051", "Kim");
        AccountTestSupport.addRelation(backend, me, "w-old", 0, "Dad");
        AccountTestSupport.addWatch(backend, "w-new", "B0052", "Kim");
        Map<String, Object> talent = new LinkedHashMap<>();
        talent.put("id", "g2");
        talent.put("mobileId", me);
        talent.put("watchId", "w-old");
        backend.store().put("genius_account", "g2", talent);

        // the change-watch list opens the move for the talent account and the scanned new watch
        Intent intent = new Intent(app, TalentAccountChangeWatchActivity.class);
        intent.putExtra("action_key_intent_param_genius_id", "g2");
        intent.putExtra("action_key_intent_param_watch_id", "w-old");
        intent.putExtra("action_key_intent_param_dest_watch_id", "w-new");
        intent.putExtra("action_key_intent_param_dest_bind_number", "B0052");
        final TalentAccountChangeWatchActivity change = Robolectric.buildActivity(TalentAccountChangeWatchActivity.class, intent).setup().get();
        // The confirm button is found by its ensure label.
        AccountTestSupport.labelled(change, change.getString(R.string.ensure)).performClick();

        AccountTestSupport.waitFor(change::isFinishing);
        // The test reads the very map it stored, so the move shows only if the backend updates
        // that stored record.
        assertEquals("w-new", talent.get("watchId"));
    }

    @Test
    public void anotherPhonesChangeWatchPushIsShownAndReloads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccountTestSupport.signIn(app, "13800138052");
        // A list screen is open while the push arrives; it is destroyed in finally.
        ActivityController<TalentAccountAvailableListActivity> open = Robolectric.buildActivity(TalentAccountAvailableListActivity.class).setup();
        try {
            // push 182 as WatchSystemService hands it on, the talent account moved by another phone
            ImMessage push = new ImMessage();
            push.setType(PushType.WATCH_DATA_MIGRATION);
            push.setWatchId("w-new");
            push.setContent("{\"watchId\":\"w-new\",\"talentId\":\"another-phone\"}");
            // handlePush is called directly and shows its tip dialog at once, so the latest dialog
            // can be read straight after.
            TalentAccountDealPushHandler.handlePush(app, push);

            Dialog tip = ShadowDialog.getLatestDialog();
            assertTrue(tip != null && tip.isShowing());
            assertEquals(app.getString(R.string.talent_dialog_content), ((TextView) tip.findViewById(R.id.tv_content)).getText().toString());
            // Pending main-thread work runs before the touch on the dialog's acknowledge text.
            shadowOf(Looper.getMainLooper()).idle();
            AppStart.touch(AppStart.find(tip.getWindow().getDecorView(), app.getString(R.string.i_known)));
            // Acknowledging the tip starts the home screen, which the test waits for.
            AccountTestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            assertEquals(XtcHomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        } finally {
            open.destroy();
        }
    }
}
