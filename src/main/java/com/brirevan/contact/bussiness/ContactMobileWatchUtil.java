/*
 * Factories for RxJava Func1 steps that keep contacts and mobile-watch binding records in step
 * with each other. Each step looks up the MobileWatch record by the contact's mobile id and watch
 * id through AccountInfoApi. The relation updater copies the contact's salutation into that
 * record. The three syncers work the other way: they copy the record's relation and bind type into
 * contacts and write them back through ContactDao. All lookups and writes run synchronously inside
 * call, on whatever scheduler the chain uses.
 */
package com.brirevan.contact.bussiness;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.contact.db.dao.ContactDao;

import java.util.List;

import rx.functions.Func1;

public class ContactMobileWatchUtil {

    /**
     * Direction is contact to record: the contact's salutation becomes the binding record's
     * relation, and the contact itself passes through unchanged.
     */
    public static Func1<DbContact, DbContact> createRelationUpdater(final Context context) {
        return new Func1<DbContact, DbContact>() {
            @Override
            public DbContact call(DbContact contact) {
                return bindMobileWatchRelation(contact);
            }

            public DbContact bindMobileWatchRelation(DbContact contact) {
                // A null contact passes through as null, so later map steps must accept null.
                if (contact == null)
                    return null;
                String mobileId = contact.getMobileId();
                String watchId = contact.getWatchId();
                MobileWatch mobileWatch = AccountInfoApi.getByMobileIdAndWatchId(context,
                        mobileId,
                        watchId);
                // Without a matching binding record, nothing is written.
                if (mobileWatch != null) {
                    mobileWatch.setRelation(contact.getSalutation());
                    AccountInfoApi.createOrUpdate(context, mobileWatch);
                }
                return contact;
            }
        };
    }

    /**
     * Direction is record to contact: relation and bind type overwrite the contact's salutation
     * and mobile-watch type, and then the contact is saved.
     */
    public static Func1<DbContact, DbContact> createMobileWatchSyncer(final Context context) {
        return new Func1<DbContact, DbContact>() {
            @Override
            public DbContact call(DbContact contact) {
                return syncContactFromMobileWatch(contact);
            }

            public DbContact syncContactFromMobileWatch(DbContact contact) {
                if (contact == null) {
                    return null;
                }
                String mobileId = contact.getMobileId();
                String watchId = contact.getWatchId();
                MobileWatch mobileWatch = AccountInfoApi.getByMobileIdAndWatchId(context,
                        mobileId, watchId);
                if (mobileWatch != null) {
                    contact.setSalutation(mobileWatch.getRelation());
                    contact.setMobileWatchType(mobileWatch.getBindType());
                    ContactDao contactDao = new ContactDao(context);
                    // Contacts with a friend watch id are saved through updateFriendContact; all
                    // others are saved through updateContact.
                    if (contact.getFriendWatchId() != null) {
                        contactDao.updateFriendContact(contact);
                    } else {
                        contactDao.updateContact(contact);
                    }
                }

                return contact;
            }
        };
    }

    public static Func1<List<DbContact>, List<DbContact>> createBatchSyncer(final Context context) {
        return new Func1<List<DbContact>, List<DbContact>>() {
            @Override
            public List<DbContact> call(List<DbContact> contacts) {
                return syncContactListFromMobileWatch(contacts);
            }

            public List<DbContact> syncContactListFromMobileWatch(List<DbContact> contactList) {
                if (contactList == null || contactList.isEmpty()) {
                    // Both a null and an empty list give null, not an empty list.
                    return null;
                }
                for (DbContact contact : contactList) {
                    // Contacts missing either id are left as they are but still go into the batch
                    // write below.
                    if (TextUtils.isEmpty(contact.getWatchId()) || TextUtils.isEmpty(contact.getMobileId())) {
                        continue;
                    }
                    MobileWatch mobileWatch = AccountInfoApi.getByMobileIdAndWatchId(context,
                            contact.getMobileId(), contact.getWatchId());
                    if (mobileWatch != null) {
                        contact.setSalutation(mobileWatch.getRelation());
                        contact.setMobileWatchType(mobileWatch.getBindType());
                    }
                }
                ContactDao contactDao = new ContactDao(context);
                // One batch write covers the whole list, including entries that had no matching
                // binding record.
                contactDao.updateForBatch(contactList);

                return contactList;
            }
        };
    }

    /**
     * Re-syncs every stored contact of one watch and then emits the same watch id, so the chain
     * can continue with it; an empty id gives null.
     */
    public static Func1<String, String> createWatchIdSyncer(final Context context) {
        return new Func1<String, String>() {
            @Override
            public String call(String watchId) {
                return syncContactsByWatchId(watchId);
            }

            public String syncContactsByWatchId(String watchId) {
                if (TextUtils.isEmpty(watchId)) {
                    return null;
                }
                ContactDao contactDao = new ContactDao(context);
                List<DbContact> contactList = contactDao.queryByWatchId(watchId);
                if (contactList == null || contactList.isEmpty()) {
                    // With no stored contacts, the id is returned without any write.
                    return watchId;
                }
                for (DbContact contact : contactList) {
                    if (TextUtils.isEmpty(contact.getWatchId()) || TextUtils.isEmpty(contact.getMobileId())) {
                        continue;
                    }
                    MobileWatch mobileWatch = AccountInfoApi.getByMobileIdAndWatchId(context,
                            contact.getMobileId(), contact.getWatchId());
                    if (mobileWatch != null) {
                        contact.setSalutation(mobileWatch.getRelation());
                        contact.setMobileWatchType(mobileWatch.getBindType());
                    }
                }
                contactDao.updateForBatch(contactList);
                return watchId;
            }
        };
    }
}
