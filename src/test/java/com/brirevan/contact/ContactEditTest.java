/*
 * Edits the watch's contacts through the real screens against the backend and account set up by
 * ContactTestEnv. Sorting drags a row in the sort dialog's adapter, then checks the new order in
 * the list, in the backend's sn values and in the local database. Importing feeds a phone book
 * through PhoneBookProvider. The short-number test confirms the value is written once the details
 * are left. The picture test answers ICloudService through a dynamic proxy so the upload completes
 * at once. openDetails opens the details as the admin Dad would.
 */
package com.brirevan.contact;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.api.icloud.ICloudService;
import com.brirevan.component.api.icloud.callback.OnUpLoadListener;
import com.brirevan.component.core.Router;
import com.brirevan.watch.AppStart;
import com.brirevan.contact.activity.ContactDetailActivity;
import com.brirevan.contact.activity.ContactHeadImageZoomActivity;
import com.brirevan.contact.activity.ContactNewActivity;
import com.brirevan.contact.activity.ContactPhoneActivity;
import com.brirevan.contact.bussiness.Contact2ParcelableUtil;
import com.brirevan.contact.widget.dragrecycler.ItemTouchHelperAdapter;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import standin.backend.endpoints.ContactEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The watch's contacts in detail: sorting, importing from the phone, editing a contact's short number and its
 * picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactEditTest extends ContactTestEnv {

    @Test
    public void theOrderChosenInTheSortDialogIsSentToTheWatch() {
        serverContact("c1", "Grandma", "13900000003");
        serverContact("c2", "Grandpa", "13900000004");
        ActivityController<ContactNewActivity> controller = Robolectric.buildActivity(ContactNewActivity.class,
                new Intent(app, ContactNewActivity.class)).setup();
        ContactNewActivity activity = controller.get();
        activity.onWindowFocusChanged(true);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.contact_lv);
        // Waiting for Grandpa ensures the list has loaded before the sort dialog is opened.
        waitFor(() -> rows(list).contains("Grandpa"));

        press(activity, string(R.string.sort_contact_titlebar_right));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && texts(dialogView()).contains("Grandpa"));
        RecyclerView sortList = (RecyclerView) dialogView().findViewById(R.id.rv_contact_sort);
        // Halving an index in these texts turns it into a row position, which holds while each row
        // contributes two texts. For example, Grandma at text 2 and Grandpa at text 4 give
        // onItemMove(2, 1).
        List<String> before = texts(sortList);
        // dragging Grandpa above Grandma
        ((ItemTouchHelperAdapter) sortList.getAdapter()).onItemMove(before.indexOf("Grandpa") / 2, before.indexOf("Grandma") / 2);
        // Save shows on the screen below the list
        View save = AppStart.find(dialogView(), string(R.string.save));
        int[] at = new int[2];
        save.getLocationOnScreen(at);
        // The button's top y plus its height must not pass the display height, so Save is fully
        // visible.
        assertTrue("Save at " + at[1], at[1] + save.getHeight() <= app.getResources().getDisplayMetrics().heightPixels);
        tap(dialogView(), string(R.string.save));

        waitFor(() -> {
            List<String> shown = rows(list);
            return shown.indexOf("Grandpa") < shown.indexOf("Grandma");
        });
        // A smaller sn means an earlier place, so after the move Grandpa's sn must be below
        // Grandma's.
        int grandpa = backend.store().<JsonObject>get(ContactEndpoints.CONTACTS, "c2").get("sn").getAsInt();
        int grandma = backend.store().<JsonObject>get(ContactEndpoints.CONTACTS, "c1").get("sn").getAsInt();
        assertTrue(grandpa < grandma);
        // The local database copy must carry the same sortSn that the backend stored.
        assertEquals(Integer.valueOf(grandpa), local("Grandpa").getSortSn());
        controller.pause().stop().destroy();
    }

    /** As ContactApi.getContactPhoneActivityIntent builds it. */
    @Test
    public void chosenPhoneContactsAreImportedToTheWatch() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The provider's entries are static, so they are cleared to drop rows left by another
        // test.
        PhoneBookProvider.ENTRIES.clear();
        // The number is stored with spaces; the import sends 13200000001, so the spaces are
        // removed on the way.
        PhoneBookProvider.ENTRIES.put("Aunt", "132 0000 0001");
        PhoneBookProvider.ENTRIES.put("Dad", "13800000001");
        // Registering under ContactsContract.AUTHORITY makes the phone-book queries of
        // ContactPhoneActivity reach this provider.
        Robolectric.setupContentProvider(PhoneBookProvider.class, ContactsContract.AUTHORITY);
        loadFamily();

        Activity activity = Robolectric.buildActivity(ContactPhoneActivity.class, new Intent(app, ContactPhoneActivity.class))
                .setup().get();
        ListView phoneList = (ListView) activity.findViewById(R.id.lv_contact_phone);
        settle();
        // the number the watch already has is not offered
        assertTrue(!texts(phoneList).contains("Dad"));
        press(activity, string(R.string.contact_import));
        // Importing with nothing checked only shows a toast.
        assertEquals(string(R.string.contact_import_select_none), lastToast());

        tapRow(phoneList, "Aunt");
        press(activity, string(R.string.contact_import));
        waitFor(activity::isFinishing);
        JsonObject imported = stored(ContactEndpoints.CONTACTS).get(0);
        assertEquals("Aunt", imported.get("salutation").getAsString());
        assertEquals("13200000001", imported.get("mobileNumber").getAsString());
        waitFor(() -> local("Aunt") != null);
    }

    @Test
    public void aShortNumberEditedInTheDetailsIsSavedOnLeaving() {
        serverContact("c1", "Grandma", "13900000003");
        loadFamily();
        Activity details = openDetails(local("Grandma"));

        // Grandma has no short number yet, so this button opens the short-number input dialog.
        press(details, string(R.string.has_no_short_number));
        EditText input = (EditText) dialogView().findViewById(R.id.et_text);
        input.setText("6");
        tap(dialogView(), string(R.string.confirm));
        // A single digit is refused and the dialog stays open, so the same input field is reused
        // for the next value.
        assertEquals(string(R.string.number_must_over_one), lastToast());
        input.setText("6655");
        tap(dialogView(), string(R.string.confirm));

        // The back key is sent straight to onKeyDown, and the saved short number is checked only
        // after this back press.
        details.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(() -> "6655".equals(local("Grandma").getShortNumber()));
        assertEquals("6655", backend.store().<JsonObject>get(ContactEndpoints.CONTACTS, "c1").get("shortNumber").getAsString());
        assertTrue(details.isFinishing());
    }

    @Test
    public void detailsOpenedWithoutAContactCloseOnBack() {
        // The intent carries no contact extras at all, and back must still finish the activity.
        ActivityController<ContactDetailActivity> controller = Robolectric.buildActivity(ContactDetailActivity.class,
                new Intent(app, ContactDetailActivity.class)).setup();
        ContactDetailActivity details = controller.get();

        details.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(details.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void aPictureFromTheAlbumBecomesTheContactsPicture() throws Exception {
        serverContact("c1", "Grandma", "13900000003");
        loadFamily();
        final List<String> uploads = new ArrayList<>();
        // A dynamic proxy answers for ICloudService. upLoadFileByCover records args[2] and reports
        // it at once as the upload result through the listener in args[4]. Every other method does
        // nothing and returns null.
        Router.registerService(ICloudService.class, Proxy.newProxyInstance(ICloudService.class.getClassLoader(),
                new Class[]{ICloudService.class}, (proxy, method, args) -> {
                    if ("upLoadFileByCover".equals(method.getName())) {
                        uploads.add((String) args[2]);
                        ((OnUpLoadListener) args[4]).onSuccess((String) args[2]);
                    }
                    return null;
                }));
        Intent intent = new Intent(app, ContactHeadImageZoomActivity.class);
        intent.putExtra("intent_selete_contact", Contact2ParcelableUtil.toContactParcelable(local("Grandma")));
        Activity zoom = Robolectric.buildActivity(ContactHeadImageZoomActivity.class, intent).setup().get();

        press(zoom, string(R.string.my_pick_pic));
        Intent pick = shadowOf(zoom).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real 40 by 40 PNG is written to the cache so the picked URI points at a file that can
        // be decoded.
        File picture = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the pick request as the album would, with a file URI in the result data.
        shadowOf(zoom).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // Waits for both the upload and the update request, then settles so the follow-up toast
        // has been shown.
        waitFor(() -> !uploads.isEmpty() && backend.lastRequest("/contact/update/info") != null);
        settle();
        JsonObject grandma = backend.store().get(ContactEndpoints.CONTACTS, "c1");
        // customIcon holds exactly the value the proxy passed to onSuccess.
        assertEquals(uploads.get(0), grandma.get("customIcon").getAsString());
        assertEquals(string(R.string.contact_head_upload_success), lastToast());
        // Nothing further is started after the pick.
        assertNull(shadowOf(zoom).getNextStartedActivity());
    }

    /**
     * Opens the details as admin, with Dad as the viewer and the selected contact parcelled from
     * its local copy. It then settles so the loading work has run.
     */
    private Activity openDetails(DbContact selected) {
        Intent intent = new Intent(app, ContactDetailActivity.class);
        intent.putExtra(ContactDetailActivity.SELF_IS_ADMIN, true);
        intent.putExtra(ContactDetailActivity.SELECT_CONTACT_PARCELABLE, Contact2ParcelableUtil.toContactParcelable(selected));
        intent.putExtra(ContactDetailActivity.SELF_CONTACT_PARCELABLE, Contact2ParcelableUtil.toContactParcelable(local("Dad")));
        Activity activity = Robolectric.buildActivity(ContactDetailActivity.class, intent).setup().get();
        settle();
        return activity;
    }
}
