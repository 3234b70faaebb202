/*
 * Runs a bind request through the real screens. Member 1003 is added to the test account, and the
 * contact list shows its request row. Tapping agree must start ContactSelectApplyRelationActivity
 * for a result with REQUEST_CONTACT_REFRESH. The picker is then built from that very intent and
 * refuses to confirm until a relation is chosen. On confirmation it records one
 * agreeBindApplyAsync call and finishes with RESULT_SUCCESS, and handing that result back to the
 * list makes it read the family again.
 */
package com.brirevan.contact;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.brirevan.contact.activity.ContactNewActivity;
import com.brirevan.contact.activity.ContactSelectApplyRelationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the contact list: a phone (1003, "Uncle") asks to bind the watch; the admin agrees and
 * picks the applicant's relation on ContactSelectApplyRelationActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindRequestTest extends ContactTestEnv {

    @Test
    public void theAdminAgreesToABindRequestWithTheApplicantsRelation() {
        // The member is added with type 3; after the agreement the same member reads type 1.
        account.addMember("1003", "13800000003", "Uncle", 3);
        ActivityController<ContactNewActivity> controller = Robolectric.buildActivity(ContactNewActivity.class,
                new Intent(app, ContactNewActivity.class)).setup();
        ContactNewActivity list = controller.get();
        list.onWindowFocusChanged(true);
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.contact_lv);
        waitFor(() -> texts(rows).contains(string(R.string.contact_apply_bind_tip)));

        tap(rows, string(R.string.remote_add_agree));
        ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(ContactSelectApplyRelationActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(ContactNewActivity.REQUEST_CONTACT_REFRESH, request.requestCode);

        // The picker is built from request.intent so it gets exactly the extras the list put in.
        Activity select = Robolectric.buildActivity(ContactSelectApplyRelationActivity.class, request.intent).setup().get();
        press(select, string(R.string.ensure));
        assertEquals(string(R.string.please_select_relation), lastToast());
        // An empty calls list shows that the refusal happened before any account request was made.
        assertTrue(account.calls.isEmpty());

        // The relation text is read from the resources, at index 7 of contact_relations, so the
        // tap and the recorded call use the same string.
        String uncle = app.getResources().getStringArray(R.array.contact_relations)[7];
        settle();
        tap(select.findViewById(R.id.bind_relation_select_gv), uncle);
        press(select, string(R.string.ensure));
        waitFor(select::isFinishing);
        // The call is recorded here as the method name, the member id and the chosen relation,
        // separated by spaces.
        assertEquals("agreeBindApplyAsync 1003 " + uncle, account.calls.get(0));
        assertEquals(ContactSelectApplyRelationActivity.RESULT_SUCCESS, shadowOf(select).getResultCode());
        assertEquals(Integer.valueOf(1), account.member("1003").getType());

        // back on the list the family is read again and the new guardian has no request row
        shadowOf(list).receiveResult(request.intent, ContactSelectApplyRelationActivity.RESULT_SUCCESS, null);
        waitFor(() -> !texts(rows).contains(string(R.string.contact_apply_bind_tip)) && texts(rows).contains(uncle));
        controller.pause().stop().destroy();
    }
}
