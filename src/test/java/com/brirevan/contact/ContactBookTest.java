/*
 * Opens the contact list with one backend contact, Grandma, and waits until she shows alongside
 * Lily, Dad and Mum. It then adds a contact through the add dialog, name first and number second.
 * A one-digit number is refused with a toast while the backend still holds only Grandma. A valid
 * number is saved with the watch's id and appears in the list with its number.
 */
package com.brirevan.contact;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.brirevan.contact.activity.ContactNewActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import standin.backend.endpoints.ContactEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The watch's contacts (ContactNewActivity, opened as ContactApi.getContactNewActivityIntent
 * builds it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactBookTest extends ContactTestEnv {

    @Test
    public void familyAndContactsAreListedAndANewContactIsSavedOnTheWatch() {
        serverContact("c1", "Grandma", "13900000003");
        ActivityController<ContactNewActivity> controller = Robolectric.buildActivity(ContactNewActivity.class,
                new Intent(app, ContactNewActivity.class)).setup();
        ContactNewActivity activity = controller.get();
        activity.onWindowFocusChanged(true);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.contact_lv);
        waitFor(() -> rows(list).containsAll(Arrays.asList("Lily", "Dad", "Mum", "Grandma")));

        press(activity, string(R.string.add_contact));
        // Picking the new-contact option opens the name dialog. Its field shares the et_text id
        // with the number dialog that follows, which is why the field is looked up again once the
        // name is confirmed.
        tap(dialogView(), string(R.string.contact_add_new));
        ((EditText) dialogView().findViewById(R.id.et_text)).setText("Teacher");
        tap(dialogView(), string(R.string.ensure));

        // a one-digit number is refused before anything is sent
        EditText number = (EditText) dialogView().findViewById(R.id.et_text);
        number.setText("1");
        tap(dialogView(), string(R.string.ensure));
        assertEquals(string(R.string.contact_long_number_error), lastToast());
        // The single stored contact is Grandma, so nothing was sent for the refused number.
        assertEquals(1, stored(ContactEndpoints.CONTACTS).size());

        number.setText("13700000009");
        tap(dialogView(), string(R.string.ensure));
        waitFor(() -> rows(list).contains("Teacher"));

        JsonObject saved = null;
        // The contact is found by salutation rather than by position, so the order the backend
        // keeps does not matter.
        for (JsonObject contact : stored(ContactEndpoints.CONTACTS)) {
            if ("Teacher".equals(contact.get("salutation").getAsString())) {
                saved = contact;
            }
        }
        assertEquals("13700000009", saved.get("mobileNumber").getAsString());
        assertEquals(WATCH_ID, saved.get("watchId").getAsString());
        // The row for the new contact shows its number as well as its name.
        assertTrue(rows(list).contains("13700000009"));
        controller.pause().stop().destroy();
    }
}
