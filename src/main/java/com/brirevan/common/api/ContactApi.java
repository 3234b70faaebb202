/*
 * Static facade that routes contact operations to the IContactService implementation resolved
 * through Router. These cover database reads and writes for contacts keyed by watch id,
 * mobile-watch id or number id, screen intents and launches, head-image checks, and handling of
 * pushed ImMessage contact, friend, admin and apply events. Each method resolves the service on
 * every call and passes its arguments through unchanged. If Router throws
 * ComponentNotFoundException, the failure is logged and nothing else happens: listeners and
 * callbacks are not invoked, and methods that return something give a fixed fallback of null, 0 or
 * an empty list. Any other exception propagates to the caller.
 */
package com.brirevan.common.api;

import android.content.Context;
import android.content.Intent;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.component.api.contact.IContactService;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.data.common.database.OnGetDbsListener;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class ContactApi {
    /**
     * Log tag shared by all of the failure messages below.
     */
    private static final String TAG = "ContactApi";

    /**
     * Pass-through with no result; the caller cannot tell whether the check ran, because a missing
     * component only produces an error log.
     */
    public static void checkWatchExist(final Context context, final String watchId) {
        try {
            IContactService contactService = Router.getService(IContactService.class);
            contactService.checkWatchExist(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "checkWatchExist fail", e);
        }
    }

    /**
     * Async delete by watch id; onDbListener is only reached through the service, so a lookup
     * failure leaves it uncalled.
     */
    public static void deleteByWatchIdAsync(Context context, String watchId,
            OnDbListener onDbListener) {
        try {
            IContactService contactService = Router.getService(IContactService.class);
            contactService.deleteByWatchIdAsync(context, watchId, onDbListener);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "deleteByWatchIdAsync fail", e);
        }
    }

    /**
     * Same delete pattern as above, but keyed by the combined mobile-watch id rather than the
     * watch id.
     */
    public static void deleteByMobileWatchId(Context context, String mobileWatchId,
            OnDbListener onDbListener) {
        try {
            IContactService contactService = Router.getService(IContactService.class);
            contactService.deleteByMobileWatchId(context, mobileWatchId, onDbListener);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "deleteByMobileWatchId fail", e);
        }
    }

    /**
     * Listener-based variant of queryByMobileIdAndWatchId; the result arrives only through
     * onGetDbListener, and nothing arrives if the component is missing.
     */
    public static void queryByMobileIdAndWatchId(Context context, String
            mobileId, String watchId, OnGetDbListener<DbContact> onGetDbListener) {
        try {
            IContactService contactService = Router.getService(IContactService.class);
            contactService.queryByMobileIdAndWatchId(context, mobileId, watchId, onGetDbListener);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "queryByMobileIdAndWatchId fail", e);
        }
    }

    /**
     * Multi-row read delivered through onGetDbsListener; on a failed lookup no list and no error
     * callback is delivered.
     */
    public static void getGuardianAndCommonContactsFromDb(Context cxt, String watchId,
            OnGetDbsListener<DbContact> onGetDbsListener) {
        try {
            IContactService contactService = Router.getService(IContactService.class);
            contactService.getGuardianAndCommonContactsFromDb(cxt, watchId, onGetDbsListener);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "getGuardianAndCommonContactsFromDb fail", e);
        }
    }

    /**
     * Single-row read for the watch's admin, reported through onGetDbListener when the service
     * exists.
     */
    public static void getAdminFromDb(Context cxt, String watchId,
            OnGetDbListener<DbContact> onGetDbListener) {
        try {
            IContactService contactService = Router.getService(IContactService.class);
            contactService.getAdminFromDb(cxt, watchId, onGetDbListener);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "getAdminFromDb fail", e);
        }
    }

    /**
     * The contact list is handed over as-is; the service decides how to update it and when to call
     * onDbListener.
     */
    public static void modifyLocalDbCommonContactType(Context cxt, List<DbContact> contacts,
            OnDbListener onDbListener) {
        try {
            IContactService contactService = Router.getService(IContactService.class);
            contactService.modifyLocalDbCommonContactType(cxt, contacts, onDbListener);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "modifyLocalDbCommonContactType fail", e);
        }
    }

    /**
     * Same pattern as modifyLocalDbCommonContactType: the list is passed on, and completion is
     * reported only through onDbListener.
     */
    public static void modifyLocalDbContactAutoCall(Context cxt, List<DbContact> contacts,
            OnDbListener onDbListener) {
        try {
            IContactService contactService = Router.getService(IContactService.class);
            contactService.modifyLocalDbContactAutoCall(cxt, contacts, onDbListener);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "modifyLocalDbContactAutoCall fail", e);
        }
    }

    /**
     * Synchronous lookup; null means either that the service found nothing or that the component
     * is missing, and the two cases cannot be told apart here.
     */
    public static DbContact queryByNumberId(Context context, String id) {
        DbContact dbContact = null;
        try {
            IContactService contactService = Router.getService(IContactService.class);
            dbContact = contactService.queryByNumberId(context, id);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "queryByNumberId fail", e);
        }
        return dbContact;
    }

    /**
     * Synchronous lookup by mobile-watch id with null as the fallback when the component cannot be
     * found.
     */
    public static DbContact queryByMobileWatchId(Context context, String id) {
        DbContact dbContact = null;
        try {
            IContactService contactService = Router.getService(IContactService.class);
            dbContact = contactService.queryByMobileWatchId(context, id);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "queryByNumberId fail", e);
        }
        return dbContact;
    }

    /**
     * Synchronous overload of the listener-based queryByMobileIdAndWatchId; it returns the contact
     * directly, or null on a failed lookup.
     */
    public static DbContact queryByMobileIdAndWatchId(Context cxt, String mobileId,
            String watchId) {
        DbContact dbContact = null;
        try {
            IContactService contactService = Router.getService(IContactService.class);
            dbContact = contactService.queryByMobileIdAndWatchId(cxt, mobileId, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "queryByMobileIdAndWatchId fail", e);
        }
        return dbContact;
    }

    /**
     * Update keyed by the contact id held inside dbContact; nothing is returned, so failures are
     * visible only in the log.
     */
    public static void updateByContactId(Context context, DbContact dbContact) {
        try {
            IContactService contactService = Router.getService(IContactService.class);
            contactService.updateByContactId(context, dbContact);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "updateByContactId fail", e);
        }
    }

    /**
     * Like updateByContactId, but the service matches the row by the mobile-watch id carried in
     * dbContact.
     */
    public static void updateByMobileWatchId(Context context, DbContact dbContact) {
        try {
            IContactService contactService = Router.getService(IContactService.class);
            contactService.updateByMobileWatchId(context, dbContact);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "updateByContactId fail", e);
        }
    }

    public static int countDbContactSize(Context context, String watchId) {
        // Zero is the fallback, so a missing component reads the same as a watch with no contacts.
        int contactSize = 0;
        try {
            IContactService contactService = Router.getService(IContactService.class);
            contactSize = contactService.countDbContactSize(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "countDbContactSize fail", e);
        }
        return contactSize;
    }

    /**
     * Takes only a context; it starts contact data setup in the service and reports nothing back.
     */
    public static void initContactData(Context context) {
        try {
            IContactService contactService = Router.getService(IContactService.class);
            contactService.initContactData(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "initContactData fail", e);
        }
    }

    /**
     * Forwards the watch id; no result or callback comes back through this method.
     */
    public static void getFamilyData(Context context, String watchId) {
        try {
            IContactService contactService = Router.getService(IContactService.class);
            contactService.getFamilyData(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "getFamilyData fail", e);
        }
    }

    /**
     * The listener type is declared on IContactService itself; it is called only if the service is
     * found.
     */
    public static void getContactsWithDiffApplyByWatchIdAsync(Context context, String watchId,
            IContactService.OnGetContactDiffApplyListener listener) {
        try {
            IContactService contactService = Router.getService(IContactService.class);
            contactService.getContactsWithDiffApplyByWatchIdAsync(context, watchId, listener);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "getContactsWithDiffApplyByWatchIdAsync fail", e);
        }
    }

    public static List<DbContact> getContactByWatchId(Context cxt, String watchId) {
        // Null fallback on a failed lookup, unlike getContactDataByWatchIdAndType, which falls
        // back to an empty list; callers must null-check before iterating.
        List<DbContact> dbContacts = null;
        try {
            IContactService contactService = Router.getService(IContactService.class);
            dbContacts = contactService.getContactByWatchId(cxt, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "getContactByWatchId fail", e);
        }
        return dbContacts;
    }

    public static List<String> getAllNumberWithOutApplyFromDb(Context cxt, String watchId) {
        // The returned list holds mobile-watch ids as the service supplies them, or null when the
        // component is missing.
        List<String> mobileWatchIds = null;
        try {
            IContactService contactService = Router.getService(IContactService.class);
            mobileWatchIds = contactService.getAllNumberWithOutApplyFromDb(cxt, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "getAllNumberWithOutApplyFromDb fail", e);
        }
        return mobileWatchIds;
    }

    /**
     * Async variant whose result comes through IContactSyncCallback; that callback is skipped
     * entirely on lookup failure.
     */
    public static void getOnlyContactDataAsync(Context cxt, String watchId,
            IContactService.IContactSyncCallback iContactSyncCallback) {
        try {
            IContactService contactService = Router.getService(IContactService.class);
            contactService.getOnlyContactDataAsync(cxt, watchId, iContactSyncCallback);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "getOnlyContactDataAsync fail", e);
        }
    }

    /**
     * Despite the boolean-sounding name this returns nothing; any decision and follow-up work stay
     * inside the service.
     */
    public static void isNeedDownloadContactHeadImage(Context context, DbContact dbContact) {
        try {
            IContactService contactService = Router.getService(IContactService.class);
            contactService.isNeedDownloadContactHeadImage(context, dbContact);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "isNeedDownloadContactHeadImage fail", e);
        }
    }

    /**
     * delayTime and forceDownLoadHead pass through untouched; their meaning and units are defined
     * by the service implementation.
     */
    public static void isNeedDownloadLittleHeadImage(Context context, DbContact dbContact,
            int delayTime, boolean forceDownLoadHead) {
        try {
            IContactService contactService = Router.getService(IContactService.class);
            contactService.isNeedDownloadLittleHeadImage(context, dbContact, delayTime, forceDownLoadHead);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "isNeedDownloadLittleHeadImage fail", e);
        }
    }

    public static Intent getContactDeleteSelfActivityIntent(Context cxt, boolean startFromUnBindActivity) {
        // Intent getters return null when the component is missing, so check the result before
        // passing it to startActivity.
        Intent intent = null;
        try {
            IContactService contactService = Router.getService(IContactService.class);
            intent = contactService.getContactDeleteSelfActivityIntent(cxt, startFromUnBindActivity);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "getOnlyContactDataAsync fail", e);
        }
        return intent;
    }

    /**
     * Returns the service's intent, or null on a failed lookup.
     */
    public static Intent getContactPhoneActivityIntent(Context cxt) {
        Intent intent = null;
        try {
            IContactService contactService = Router.getService(IContactService.class);
            intent = contactService.getContactPhoneActivityIntent(cxt);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "getOnlyContactDataAsync fail", e);
        }
        return intent;
    }

    /**
     * Null is returned when the component cannot be found; no extras are added here.
     */
    public static Intent getContactDetailActivityIntent(Context cxt) {
        Intent intent = null;
        try {
            IContactService contactService = Router.getService(IContactService.class);
            intent = contactService.getContactDetailActivityIntent(cxt);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "getContactDetailActivityIntent fail", e);
        }
        return intent;
    }

    /**
     * Returns the service's intent unchanged, or null when the lookup fails.
     */
    public static Intent getContactNewActivityIntent(Context cxt) {
        Intent intent = null;
        try {
            IContactService contactService = Router.getService(IContactService.class);
            intent = contactService.getContactNewActivityIntent(cxt);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "getContactNewActivityIntent fail", e);
        }
        return intent;
    }

    /**
     * Same nullable intent contract as the other intent getters in this class.
     */
    public static Intent getMatchContactActivityIntent(Context cxt) {
        Intent intent = null;
        try {
            IContactService contactService = Router.getService(IContactService.class);
            intent = contactService.getMatchContactActivityIntent(cxt);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "getMatchContactActivityIntent fail", e);
        }
        return intent;
    }

    /**
     * Unlike the intent getters, this asks the service to start the screen itself, so the caller
     * gets nothing to check.
     */
    public static void startContactRefuseShortActivity(Context cxt, String watchId,
            String number) {
        try {
            IContactService contactService = Router.getService(IContactService.class);
            contactService.startContactRefuseShortActivity(cxt, watchId, number);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "startContactRefuseShortActivity fail", e);
        }
    }

    /**
     * The service launches the screen itself; selfIsAdmin and the contact are passed through
     * unchanged.
     */
    public static void startContactDetailActivity(Context cxt, boolean selfIsAdmin, DbContact contact) {
        try {
            IContactService contactService = Router.getService(IContactService.class);
            contactService.startContactDetailActivity(cxt, selfIsAdmin, contact);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "startContactDetailActivity fail", e);
        }
    }

    public static Observable<List<DbContact>> getWatchFriendRelationAsync(Context cxt,
            String watchId) {
        // Null, not an empty Observable, is returned on a failed lookup, so subscribing without a
        // null check throws a NullPointerException.
        Observable<List<DbContact>> observable = null;
        try {
            IContactService contactService = Router.getService(IContactService.class);
            observable = contactService.getWatchFriendRelationAsync(cxt, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "getWatchFriendRelationAsync fail", e);
        }
        return observable;
    }

    /**
     * Push-message handler: the whole ImMessage is passed to the service, which does any parsing.
     */
    public static void dealContactMessage(Context cxt, ImMessage contentMessage) {
        try {
            IContactService contactService = Router.getService(IContactService.class);
            contactService.dealContactMessage(cxt, contentMessage);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "dealContactMessage fail", e);
        }
    }

    /**
     * Logs at warning rather than error level on lookup failure; otherwise it is the same
     * pass-through as the other message handlers.
     */
    public static void dealBatchImportContactMessage(Context cxt, ImMessage message) {
        try {
            IContactService contactService = Router.getService(IContactService.class);
            contactService.dealBatchImportContactMessage(cxt, message);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "dealBatchImportContactMessage fail", e);
        }
    }

    public static List<DbContact> getContactDataByWatchIdAndType(Context context, String watchId,
            Integer type) {
        // Starts as an empty list so a missing component still yields a non-null result; a
        // successful lookup replaces it with the service's list as-is.
        List<DbContact> contactDataList = new ArrayList<>();
        try {
            IContactService contactService = Router.getService(IContactService.class);
            contactDataList = contactService.getContactDataByWatchIdAndType(context, watchId, type);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getContactDataByWatchIdAndType", e);
        }
        return contactDataList;
    }

    /**
     * Forwards the message and logs on lookup failure; there is no return value or callback.
     */
    public static void dealContactSortMessage(Context cxt, ImMessage imMessage) {
        try {
            IContactService contactService = Router.getService(IContactService.class);
            contactService.dealContactSortMessage(cxt, imMessage);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "dealContactSortMessage fail", e);
        }
    }

    /**
     * The message goes to the service unchanged; on lookup failure it is lost and only an error is
     * logged.
     */
    public static void syncMobileWatch(Context context, ImMessage contentMessage) {
        try {
            IContactService contactService = Router.getService(IContactService.class);
            contactService.syncMobileWatch(context, contentMessage);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "syncMobileWatch fail", e);
        }
    }

    /**
     * Takes the inner ImMessageData rather than a full ImMessage, so the caller has to extract it
     * first.
     */
    public static void dealHasUnbind(Context context, ImMessageData imMessageData) {
        try {
            IContactService contactService = Router.getService(IContactService.class);
            contactService.dealHasUnbind(context, imMessageData);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "dealHasUnbind fail", e);
        }
    }

    /**
     * Passes the full ImMessage on; if the lookup fails, the event is dropped without any retry.
     */
    public static void dealHasDismissFamily(Context context, ImMessage imMessage) {
        try {
            IContactService contactService = Router.getService(IContactService.class);
            contactService.dealHasDismissFamily(context, imMessage);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "dealHasDismissFamily fail", e);
        }
    }

    /**
     * Same message pass-through pattern; nothing is returned to the caller.
     */
    public static void dealExchangeAdmin(Context context, ImMessage contentMessage) {
        try {
            IContactService contactService = Router.getService(IContactService.class);
            contactService.dealExchangeAdmin(context, contentMessage);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "dealExchangeAdmin fail", e);
        }
    }

    /**
     * Hands the friend message to the service; a missing component causes only an error log.
     */
    public static void dealFriendMessage(Context context, ImMessage contentMessage) {
        try {
            IContactService contactService = Router.getService(IContactService.class);
            contactService.dealFriendMessage(context, contentMessage);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "dealFriendMessage fail", e);
        }
    }

    /**
     * Forwards the pushed message without reading it here.
     */
    public static void dealFriendModifyHisHead(Context context, ImMessage contentMessage) {
        try {
            IContactService contactService = Router.getService(IContactService.class);
            contactService.dealFriendModifyHisHead(context, contentMessage);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "dealFriendModifyHisHead fail", e);
        }
    }

    /**
     * Same as dealFriendModifyHisHead, for the name-change message.
     */
    public static void dealFriendModifyHisName(Context context, ImMessage contentMessage) {
        try {
            IContactService contactService = Router.getService(IContactService.class);
            contactService.dealFriendModifyHisName(context, contentMessage);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "dealFriendModifyHisName fail", e);
        }
    }

    /**
     * The only contact call that needs no context or arguments; it just triggers the service
     * method.
     */
    public static void dealContactRedPoint() {
        try {
            IContactService contactService = Router.getService(IContactService.class);
            contactService.dealContactRedPoint();
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "dealContactRedPoint fail", e);
        }
    }

    /**
     * Both ids pass through unchanged, with no completion callback and no result.
     */
    public static void deleteContactWhenUnbind(Context context, String watchId, String mobileId) {
        try {
            IContactService contactService = Router.getService(IContactService.class);
            contactService.deleteContactWhenUnbind(context, watchId, mobileId);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "deleteContactWhenUnbind fail", e);
        }
    }

    /**
     * Like dealHasUnbind, it takes ImMessageData rather than a full ImMessage.
     */
    public static void receiveApply(Context context, ImMessageData imMessageData) {
        try {
            IContactService contactService = Router.getService(IContactService.class);
            contactService.receiveApply(context, imMessageData);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "receiveApply fail", e);
        }
    }

    /**
     * Forwards the pushed ImMessage; nothing happens if the component is missing.
     */
    public static void agreeApply(Context context, ImMessage contentMessage) {
        try {
            IContactService contactService = Router.getService(IContactService.class);
            contactService.agreeApply(context, contentMessage);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "agreeApply fail", e);
        }
    }

    /**
     * Same pass-through as agreeApply.
     */
    public static void refuseApply(Context context, ImMessage contentMessage) {
        try {
            IContactService contactService = Router.getService(IContactService.class);
            contactService.refuseApply(context, contentMessage);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "refuseApply fail", e);
        }
    }

    /**
     * friendApplyPush is passed on as a string; any parsing or display is done by the service.
     */
    public static void alertDialog(Context context, String friendApplyPush) {
        try {
            IContactService contactService = Router.getService(IContactService.class);
            contactService.alertDialog(context, friendApplyPush);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "alertDialog fail", e);
        }
    }

}
