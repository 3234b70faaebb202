/*
 * Drives the friend-request flows between this family's watch and the other family's watch w2
 * through the real activities, and checks both the screens and what the test backend stores. The
 * @Before step registers w2, grants contact reading and empties the shared phone book provider, so
 * every test starts with no phone contacts. Each test builds its activities with Robolectric,
 * presses or taps by visible text, and polls with waitFor until asynchronous work has landed. It
 * then reads the backend store's APPLICATIONS and FRIENDS collections.
 */
package com.brirevan.contact;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.contact.activity.ContactNewActivity;
import com.brirevan.contact.event.RemoteAddData;
import com.brirevan.contact.remoteadd.activity.MatchContactActivity;
import com.brirevan.contact.remoteadd.activity.SendApplyActivity;
import com.brirevan.contact.remoteadd.bean.RefusePush;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.backend.endpoints.ContactEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Watch friends (the other family's watch w2 "Tom", bind number B002, whose mother's phone
 * is 13600000002).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatchFriendTest extends ContactTestEnv {

    @Before
    public void otherFamily() {
        // The last number is the phone the phone-book test stores as a contact, so the match in
        // that test depends on this registration.
        knownWatch("w2", "Tom", "13100000002", "B002", "13600000002");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // ENTRIES is static and survives from one test to the next; clearing it keeps one test's
        // contacts out of another's list.
        PhoneBookProvider.ENTRIES.clear();
    }

    /** As ContactApi.getMatchContactActivityIntent builds it. */
    @Test
    public void aWatchFoundByNumberGetsAFriendRequest() {
        Activity match = Robolectric.buildActivity(MatchContactActivity.class,
                new Intent(app, MatchContactActivity.class)).setup().get();
        // Searching with an empty number field must be refused with a toast before any lookup
        // happens.
        press(match, string(R.string.search));
        assertEquals(string(R.string.please_input_number), lastToast());

        ((EditText) match.findViewById(R.id.et_match_search_number)).setText("B002");
        press(match, string(R.string.search));
        // The lookup is asynchronous, so the test polls; peek leaves the intent queued for
        // getNextStartedActivity below.
        waitFor(() -> shadowOf(match).peekNextStartedActivity() != null);
        Intent sendIntent = shadowOf(match).getNextStartedActivity();
        assertEquals(SendApplyActivity.class.getName(), sendIntent.getComponent().getClassName());

        // The send screen is built from the very intent the match screen produced, so it gets
        // whatever search result was packed into it.
        Activity send = Robolectric.buildActivity(SendApplyActivity.class, sendIntent).setup().get();
        final TextView sendButton = (TextView) send.findViewById(R.id.send_apply_send);
        assertTrue(texts(send.getWindow().getDecorView()).contains("To*"));
        sendButton.performClick();
        // The button switching to the already-applied text is the only visible sign that the send
        // finished, so the store is read only after it.
        waitFor(() -> string(R.string.remote_add_apply_already_apply).contentEquals(sendButton.getText()));

        List<JsonObject> applications = stored(ContactEndpoints.APPLICATIONS);
        assertEquals(1, applications.size());
        assertEquals(WATCH_ID, applications.get(0).get("watchId").getAsString());
        assertEquals("w2", applications.get(0).get("friendId").getAsString());
    }

    /** A request w2's family refused can be sent again from the screen that showed it as sent. */
    @Test
    public void aRefusedFriendRequestCanBeSentAgain() {
        Intent intent = new Intent(app, SendApplyActivity.class);
        // This JSON extra is shaped like the search result the match screen passes, so the send
        // screen opens without a search.
        intent.putExtra("searchResult", "{\"watchId\":\"w2\",\"name\":\"Tom\",\"bindNumber\":\"B002\",\"type\":\"1\"}");
        ActivityController<SendApplyActivity> controller = Robolectric.buildActivity(SendApplyActivity.class, intent).setup();
        final TextView sendButton = (TextView) controller.get().findViewById(R.id.send_apply_send);
        // The refusal names this watch and w2, typed and posted through EventObserver with the
        // values the screen reacts to; the wait below sees the button return to its send text.
        RefusePush refusal = new RefusePush();
        refusal.setWatchId(WATCH_ID);
        refusal.setFriendId("w2");
        RemoteAddData data = new RemoteAddData();
        data.setType(4);
        data.setData(refusal);
        EventObserver.activateEvent(data, 8);
        waitFor(() -> string(R.string.remote_add_apply_send_apply).contentEquals(sendButton.getText()));

        sendButton.performClick();
        // The click posts the request asynchronously, so the store is polled rather than read at
        // once.
        waitFor(() -> stored(ContactEndpoints.APPLICATIONS).size() == 1);
        assertEquals("w2", stored(ContactEndpoints.APPLICATIONS).get(0).get("friendId").getAsString());
        controller.pause().stop().destroy();
    }

    @Test
    public void phoneContactsAreMatchedToWatchesThatCanBeAsked() {
        // Only the first number belongs to a registered watch family; the second matches nothing
        // and must not reach the list.
        PhoneBookProvider.ENTRIES.put("Tom's mum", "13600000002");
        PhoneBookProvider.ENTRIES.put("Plumber", "13500000009");
        // Registering the provider under the contacts authority makes the match screen's contact
        // query read these two entries.
        Robolectric.setupContentProvider(PhoneBookProvider.class, ContactsContract.AUTHORITY);
        Activity match = Robolectric.buildActivity(MatchContactActivity.class,
                new Intent(app, MatchContactActivity.class)).setup().get();
        final ExpandableListView list = (ExpandableListView) match.findViewById(R.id.elv_match_contact);
        waitFor(() -> texts(list).contains("Tom"));
        assertTrue(texts(list).contains("Tom's mum"));
        assertTrue(!texts(list).contains("Plumber"));

        // Adding from a matched contact sends an application that carries the contact's phone
        // number, after which the row shows the need-verify label.
        tap(list, string(R.string.remote_add_apply_result_add));
        waitFor(() -> texts(list).contains(string(R.string.remote_add_apply_result_need_verify)));
        assertEquals("13600000002", stored(ContactEndpoints.APPLICATIONS).get(0).get("phoneNumber").getAsString());
    }

    /** A request from w2 shows in the list of w1, where the admin agrees to it. */
    @Test
    public void aReceivedFriendRequestIsAgreedFromTheContactList() {
        // A pending application from w2 to this watch is seeded straight into the store, as though
        // w2's family had already sent it.
        JsonObject application = new JsonObject();
        application.addProperty("id", "a1");
        application.addProperty("watchId", "w2");
        application.addProperty("friendId", WATCH_ID);
        application.addProperty("accountId", 2001);
        backend.store().put(ContactEndpoints.APPLICATIONS, "a1", application);

        ActivityController<ContactNewActivity> controller = Robolectric.buildActivity(ContactNewActivity.class,
                new Intent(app, ContactNewActivity.class)).setup();
        ContactNewActivity activity = controller.get();
        // Robolectric's setup does not deliver window focus, so the test calls it directly before
        // waiting for the list.
        activity.onWindowFocusChanged(true);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.contact_lv);
        waitFor(() -> texts(list).contains(string(R.string.remote_add_friend_apply)));

        tap(list, string(R.string.remote_add_agree));
        // Agreeing must remove the request row and show w2 as a contact; the store then has no
        // application and two friend records.
        waitFor(() -> !texts(list).contains(string(R.string.remote_add_friend_apply)) && texts(list).contains("Tom"));
        assertTrue(stored(ContactEndpoints.APPLICATIONS).isEmpty());
        assertEquals(2, stored(ContactEndpoints.FRIENDS).size());
        controller.pause().stop().destroy();
    }
}
