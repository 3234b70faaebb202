/*
 * Drives the auto-answer settings screens under Robolectric against both the local contact
 * database and the backend store from GuardTestEnv. The @Before step seeds three contacts into
 * both stores so they start equal. Each test reaches its screen through
 * ActivityStarter.startAutoCall, taps list rows by adapter position, saves, then polls with
 * waitFor until the server row and the local row both change. Which screen opens follows the
 * stored watch account's inner model, so tests that need the newer screen write the account back
 * before opening it.
 */
package com.brirevan.watch.view.baby.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevan.component.api.contact.IContactService;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.ContactExposeServiceImpl;
import com.brirevan.contact.db.dao.ContactDao;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccountDao;
import com.brirevan.watch.view.baby.GuardTestEnv;
import com.brirevan.watch.view.baby.activity.newautocall.NewAutoCallActivity;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Auto-answer: the watch picks up calls from the chosen contacts by itself. The "more" page
 * opens the older contact-type screen for an older watch and the newer auto-call screen for a
 * 4G watch; a binder's row cannot be changed, another contact is turned on and saved, and the
 * master switch goes to the watch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoAnswerTest extends GuardTestEnv {

    @Before
    public void contacts() {
        // Registered before any screen is built, so lookups of IContactService through Router from
        // the activities resolve to ContactExposeServiceImpl.
        Router.registerService(IContactService.class, new ContactExposeServiceImpl());
        ContactDao dao = new ContactDao(app);
        // the signed-in admin, the contact part keeps it out of this list
        DbContact admin = contact("c1", "Dad", "13800000001", 1);
        admin.setMobileWatchId("mw1");
        admin.setMobileId(ME);
        admin.setMobileWatchType(1);
        admin.setAutoCall(1);
        dao.insert(admin);
        // a second bound phone (a guardian), shown first as the binder
        DbContact mom = contact("c2", "Mom", "13800000002", 0);
        mom.setMobileWatchId("mw2");
        mom.setMobileId("m2");
        mom.setMobileWatchType(2);
        dao.insert(mom);
        // a number saved in the watch's contact book
        DbContact grandma = contact("c3", "Grandma", "13900000003", 0);
        dao.insert(grandma);

        // Mirrors each local contact into the backend's contact.contacts table, keyed by contact
        // id. Only id, watchId, type and autoCall are copied, which are exactly the fields
        // serverContact reads back, so a change on either side shows up against an equal start.
        for (DbContact contact : new DbContact[]{admin, mom, grandma}) {
            JsonObject row = new JsonObject();
            row.addProperty("id", contact.getContactId());
            row.addProperty("watchId", WATCH_ID);
            row.addProperty("type", contact.getContactType());
            row.addProperty("autoCall", contact.getAutoCall());
            backend.store().put("contact.contacts", contact.getContactId(), row);
        }
    }

    /**
     * Builds an unsaved contact on the test watch with autoCall cleared. Callers override fields
     * afterwards, as admin does with autoCall, before inserting.
     */
    private static DbContact contact(String id, String name, String number, int type) {
        DbContact contact = new DbContact();
        contact.setWatchId(WATCH_ID);
        contact.setContactId(id);
        contact.setSalutation(name);
        contact.setLongNumber(number);
        contact.setContactType(type);
        contact.setAutoCall(0);
        return contact;
    }

    /**
     * Starts the auto-call entry the way the more page does and checks which activity class was
     * chosen. It then builds that class from the captured intent through setup, so the lifecycle
     * has reached resume before the test taps. Asking for the wrong class fails at the
     * assertEquals, not at build time.
     */
    private <T extends Activity> T open(Class<T> type) {
        ActivityStarter.startAutoCall(app, true);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the list row at the given position (the header is position 0). */
    private void tapRow(Activity screen, int position) {
        ListView list = (ListView) screen.findViewById(R.id.lv_baby_authorize_listview);
        // Rows arrive asynchronously, so the tap waits until the adapter holds more than position
        // rows; position 4 needs at least five.
        waitFor(() -> list.getAdapter().getCount() > position);
        // The row view comes straight from the adapter rather than from the ListView's children,
        // so the click does not depend on the list having been laid out. performItemClick then
        // runs the screen's item-click listener with it.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    private JsonObject serverContact(String id) {
        return (JsonObject) backend.store().get("contact.contacts", id);
    }

    private DbContact localContact(String id) {
        return new ContactDao(app).queryByContactId(id);
    }

    @Test
    public void olderWatchAnswersAChosenContactByItself() {
        WatchSetAuthorizeActivity screen = open(WatchSetAuthorizeActivity.class);

        // rows: header, binders title, Mom (a binder), contacts title, Grandma
        tapRow(screen, 2);
        // Mom at position 2 is a binder, so the tap only shows the binder toast and the save bar
        // stays hidden.
        assertEquals(app.getString(R.string.baby_info_toast_click_binder), lastToast());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_authorize_save_layout).getVisibility());

        // Grandma at position 4 is an ordinary contact; selecting her marks a pending change and
        // shows the save bar.
        tapRow(screen, 4);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_authorize_save_layout).getVisibility());
        tapLabel(screen, R.string.save);
        // On the older screen, saving rewrites Grandma's server type to 3 while Mom keeps 0. The
        // local row must also reach type 3 before the toast is checked.
        waitFor(() -> serverContact("c3").get("type").getAsInt() == 3);
        assertEquals(0, serverContact("c2").get("type").getAsInt());
        waitFor(() -> Integer.valueOf(3).equals(localContact("c3").getContactType()));
        assertEquals(app.getString(R.string.save_success), lastToast());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_authorize_save_layout).getVisibility());
    }

    @Test
    public void newerWatchSavesTheContactsAutoCall() {
        // Setting inner model "IB" and writing the account back is what routes startAutoCall to
        // NewAutoCallActivity here. Changing only the in-memory watch would leave the stored
        // account as it was.
        watch.setInnerModel("IB");
        new WatchAccountDao(app).updateByWatchAccountId(watch);
        NewAutoCallActivity screen = open(NewAutoCallActivity.class);

        // rows: header, admins title, contacts title, Mom, Grandma; a title does nothing
        tapRow(screen, 1);
        // Position 1 is the admins title, so the tap must leave the save bar hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_authorize_save_layout).getVisibility());

        tapRow(screen, 4);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_authorize_save_layout).getVisibility());
        tapLabel(screen, R.string.save);
        // The newer screen sets autoCall to 1 and must leave type at 0, unlike the older screen,
        // which changes the type.
        waitFor(() -> serverContact("c3").get("autoCall").getAsInt() == 1);
        assertEquals(0, serverContact("c3").get("type").getAsInt());
        waitFor(() -> Integer.valueOf(1).equals(localContact("c3").getAutoCall()));
        assertEquals(app.getString(R.string.save_success), lastToast());
        // Takes the first element of the JSON array posted to /contact/up/types. It must name c3
        // on this watch and carry no type field at all.
        JsonObject sent = backend.lastRequest("/contact/up/types").json().getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("c3", sent.get("id").getAsString());
        assertEquals(WATCH_ID, sent.get("watchId").getAsString());
        assertNull(sent.get("type"));
    }

    @Test
    public void backWithAnUnsavedContactAsksFirst() {
        watch.setInnerModel("IB");
        new WatchAccountDao(app).updateByWatchAccountId(watch);
        NewAutoCallActivity screen = open(NewAutoCallActivity.class);
        tapRow(screen, 4);

        // Back is sent as a down-then-up pair, like a hardware key. With Grandma selected but not
        // saved, the screen must show a dialog and stay open.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertNotNull(shownDialog());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void autoAnswerIsSwitchedOn() {
        WatchSetAuthorizeActivity screen = open(WatchSetAuthorizeActivity.class);
        assertEquals(app.getString(R.string.authorize_close),
                ((TextView) screen.findViewById(R.id.tv_authorize_switch_btn)).getText().toString());

        tap(screen.findViewById(R.id.rl_authorize_switch_btn));
        waitFor(() -> app.getString(R.string.authorize_open).equals(
                ((TextView) screen.findViewById(R.id.tv_authorize_switch_btn)).getText().toString()));
        // Casting to Number and comparing doubleValue accepts whichever numeric type the stored
        // JSON value holds.
        assertEquals(1.0, ((Number) serverWatchValue("forceCallSwitch")).doubleValue(), 0);
    }

    @Test
    public void autoAnswerWithNoStoredValueIsSwitchedOn() {
        // The null is persisted by deleting and re-creating the account row. The first tap must
        // then treat the missing value as off and store 1 locally.
        watch.setForceCallSwitch(null);
        new WatchAccountDao(app).deleteByWatchId(WATCH_ID);
        new WatchAccountDao(app).create(watch);
        WatchSetAuthorizeActivity screen = open(WatchSetAuthorizeActivity.class);

        tap(screen.findViewById(R.id.rl_authorize_switch_btn));
        waitFor(() -> Integer.valueOf(1).equals(localWatch().getForceCallSwitch()));
    }
}
