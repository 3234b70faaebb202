/*
 * Covers the admin's family actions, with Dad on this phone as admin and Mum as guardian, each
 * screen started the way the app starts it. The test account records every request in
 * account.calls and applies it to its members. Each test therefore checks the recorded call, the
 * members' new state and that the screen finished. openDetails parcels both contacts from their
 * local copies, so flags set on a local copy before the call reach the details screen.
 */
package com.brirevan.contact;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.contact.activity.ContactDeleteSelfExchangeActivity;
import com.brirevan.contact.activity.ContactDetailActivity;
import com.brirevan.contact.bussiness.Contact2ParcelableUtil;
import com.brirevan.contact.db.dao.ContactDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Family admin management (the admin "Dad" on this phone, the guardian "Mum").
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactFamilyAdminTest extends ContactTestEnv {

    /** As ContactApi.getContactDeleteSelfActivityIntent builds it from the "+" menu. */
    @Test
    public void adminLeavesTheFamilyAfterChoosingTheNewAdmin() {
        loadFamily();
        Intent intent = new Intent(app, ContactDeleteSelfExchangeActivity.class);
        // false marks the launch as coming from the menu rather than from the unbind screen.
        intent.putExtra("start_from_unbind_activity", false);
        Activity activity = Robolectric.buildActivity(ContactDeleteSelfExchangeActivity.class, intent).setup().get();
        final ListView guardians = (ListView) activity.findViewById(R.id.lv_delete_self_guardians);
        waitFor(() -> texts(guardians).contains("Mum"));

        press(activity, string(R.string.contact_delete_self_confirm));
        assertEquals(string(R.string.contact_delete_self_choose_admin), lastToast());
        // Confirming without a chosen admin only shows a toast and sends nothing.
        assertTrue(account.calls.isEmpty());

        tapRow(guardians, "Mum");
        press(activity, string(R.string.contact_delete_self_confirm));
        // Leaving the family must remove every local contact of the watch.
        waitFor(() -> new ContactDao(app).queryByWatchId(WATCH_ID).isEmpty());
        // The call is recorded as ME's id, an arrow, then MUM's id. Afterwards Mum's type reads 0
        // and ME is no longer a member.
        assertEquals("changeAdminAndDeleteSelf 1001->1002", account.calls.get(0));
        assertEquals(Integer.valueOf(0), account.member(MUM).getType());
        assertNull(account.member(ME));
        assertTrue(activity.isFinishing());
    }

    /** As ContactPresenter.openContactInfo opens the details from the list. */
    @Test
    public void adminTransfersTheAdminRightsFromTheGuardiansDetails() {
        loadFamily();
        Activity activity = openDetails(local("Mum"), local("Dad"));
        press(activity, string(R.string.transfer_admin));
        // The transfer asks for confirmation in a dialog; settle lets the request complete before
        // ME's new type, 1, is read.
        tap(dialogView(), string(R.string.confirm));
        settle();
        assertEquals("changeAdmin 1001->1002", account.calls.get(0));
        assertEquals(Integer.valueOf(1), account.member(ME).getType());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adminRemovesTheGuardianFromTheFamily() {
        loadFamily();
        Activity activity = openDetails(local("Mum"), local("Dad"));

        press(activity, string(R.string.delete_contact));
        // Settles before tapping so the confirm dialog is the latest one.
        settle();
        tap(dialogView(), string(R.string.confirm));
        waitFor(() -> local("Mum") == null);
        // Removing a guardian is sent as an unbind of her id. She then drops out of both the
        // account and the local database.
        assertEquals("unbind " + MUM, account.calls.get(0));
        assertNull(account.member(MUM));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aGuardianWithBothNumbersHiddenCannotBecomeAdmin() {
        loadFamily();
        DbContact mum = local("Mum");
        // Both hidden flags are set to 1 on the local copy, which openDetails parcels, so the
        // details see a guardian with neither number shown.
        mum.setLongNumberIsHide(1);
        mum.setShortNumberIsHide(1);
        Activity activity = openDetails(mum, local("Dad"));

        press(activity, string(R.string.transfer_admin));
        assertEquals(string(R.string.admin_phone_short_number_both_hide_tip), lastToast());
        assertTrue(account.calls.isEmpty());
    }

    private Activity openDetails(DbContact selected, DbContact self) {
        Intent intent = new Intent(app, ContactDetailActivity.class);
        intent.putExtra(ContactDetailActivity.SELF_IS_ADMIN, true);
        intent.putExtra(ContactDetailActivity.SELECT_CONTACT_PARCELABLE, Contact2ParcelableUtil.toContactParcelable(selected));
        intent.putExtra(ContactDetailActivity.SELF_CONTACT_PARCELABLE, Contact2ParcelableUtil.toContactParcelable(self));
        Activity activity = Robolectric.buildActivity(ContactDetailActivity.class, intent).setup().get();
        // Idles the main looper so work posted during setup runs before the test presses anything.
        shadowOf(activity.getMainLooper()).idle();
        return activity;
    }
}
