/*
 * Tests the screen for a short number the watch refused, opened with the watch id and the short
 * number as extras. In the first test, picking a contact is refused when another contact already
 * holds that short number. Otherwise the server contact is updated, and an event with the number
 * and watch id reaches the registered listeners. In the second test, the number becomes a new
 * contact once a relation is chosen. Both tests load the family first, so the screen's contact
 * list has rows.
 */
package com.brirevan.contact;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.brirevan.component.api.contact.bean.AddRefuseShortData;
import com.brirevan.component.api.contact.event.EventListener;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.contact.activity.ContactRefuseShortActivity;
import com.brirevan.contact.activity.ContactRefuseShortCreateNewActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.backend.endpoints.ContactEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A short number the watch refused (opened as ContactApi.startContactRefuseShortActivity
 * starts it from the refused-calls list).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RefuseShortNumberTest extends ContactTestEnv {

    /**
     * Each event the listener receives is kept in order here for the assertions.
     */
    private final List<AddRefuseShortData> added = new ArrayList<>();
    private final EventListener listener = new EventListener() {
        @Override
        public void onEventDispense(int type, Object data) {
            added.add((AddRefuseShortData) data);
        }
    };

    @Test
    public void theRefusedShortNumberIsAddedToAContact() {
        serverContact("c1", "Grandma", "13900000003");
        JsonObject grandpa = serverContact("c2", "Grandpa", "13900000004");
        grandpa.addProperty("shortNumber", "5566");
        loadFamily();
        // The listener hears only event type 407 and is removed with the same type at the end.
        EventObserver.register(listener, 407);

        // a short number another contact already has is refused at once
        Activity taken = open("5566");
        tapRow((ListView) taken.findViewById(R.id.lv_refuse_short_contacts), "Grandma");
        // Grandpa already holds 5566, so choosing Grandma only shows this toast, and no update
        // request reaches the server.
        assertEquals(string(R.string.short_number_has_exist), lastToast());
        assertNull(backend.lastRequest("/contact/update/info"));

        Activity activity = open("6677");
        ListView contacts = (ListView) activity.findViewById(R.id.lv_refuse_short_contacts);
        // A contact that already has a short number is not offered on this screen.
        assertTrue(!texts(contacts).contains("Grandpa"));
        tapRow(contacts, "Grandma");
        // The update runs in the background, so the test waits for the event before reading the
        // server row.
        waitFor(() -> !added.isEmpty());
        assertEquals("6677", backend.store().<JsonObject>get(ContactEndpoints.CONTACTS, "c1").get("shortNumber").getAsString());
        assertEquals("6677", added.get(0).getShortNumber());
        assertEquals(WATCH_ID, added.get(0).getWatchId());
        assertTrue(activity.isFinishing());
        // Removing the listener keeps later tests from adding to this test's events.
        EventObserver.unRegister(listener, 407);
    }

    @Test
    public void theRefusedShortNumberBecomesANewContact() {
        loadFamily();
        Activity refuse = open("6677");
        press(refuse, string(R.string.contact_refuse_short_create));
        Intent createIntent = shadowOf(refuse).getNextStartedActivity();
        assertEquals(ContactRefuseShortCreateNewActivity.class.getName(), createIntent.getComponent().getClassName());

        Activity create = Robolectric.buildActivity(ContactRefuseShortCreateNewActivity.class, createIntent).setup().get();
        press(create, string(R.string.ensure));
        // Confirming with no relation chosen only shows this toast, and the screen stays open.
        assertEquals(string(R.string.please_select_relation), lastToast());

        // The eighth entry of the relations array; its text is used both to tap the cell and to
        // check the saved salutation.
        String uncle = app.getResources().getStringArray(R.array.contact_relations)[7];
        GridView relations = (GridView) create.findViewById(R.id.bind_relation_select_gv);
        // Settling first gives the grid's cells a height, which tap requires.
        settle();
        tap(relations, uncle);
        press(create, string(R.string.ensure));
        waitFor(create::isFinishing);
        // The server's contacts table was empty before this test, so its first row is the contact
        // just created.
        JsonObject saved = stored(ContactEndpoints.CONTACTS).get(0);
        assertEquals(uncle, saved.get("salutation").getAsString());
        assertEquals("6677", saved.get("mobileNumber").getAsString());
    }

    private Activity open(String shortNumber) {
        Intent intent = new Intent(app, ContactRefuseShortActivity.class);
        // The watch id and the short number reach the screen as these two extras.
        intent.putExtra("refuse_stra_watch_id", WATCH_ID);
        intent.putExtra("refuse_stra_short_number", shortNumber);
        Activity activity = Robolectric.buildActivity(ContactRefuseShortActivity.class, intent).setup().get();
        // Settling lets the screen load its contact list before the test reads or taps it.
        settle();
        return activity;
    }
}
