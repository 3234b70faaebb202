/*
 * Builds an Observable that looks up the stored contact by id, copies the given contact's
 * customIcon onto it and writes it back, emitting the update result as a Boolean. Subscription
 * happens on the IO scheduler, and callers choose where to observe.
 */
package com.brirevan.contact.helper;

import android.content.Context;

import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.contact.db.dao.ContactDao;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 按联系人 id 从数据库取出联系人，写入新的 customIcon 后保存回数据库
 */
public class SaveContactHead2Db {

    public static Observable<Boolean> save(Context context, final DbContact dbContact) {
        final ContactDao contactDao = new ContactDao(context);
        return Observable.just(dbContact)
                .filter(new Func1<DbContact, Boolean>() {
                    @Override
                    public Boolean call(DbContact contact) {
                        // A null contact ends the chain with no emission, so subscribers see
                        // completion without a value.
                        return contact != null;
                    }
                })
                .map(new Func1<DbContact, String>() {
                    @Override
                    public String call(DbContact contact) {
                        String contactKey = dbContact.getContactId();
                        // When contactId is null and friendWatchId is set, friendServerId is used
                        // as the lookup key. Otherwise the contact id, possibly null, is passed
                        // on.
                        if (contactKey == null && dbContact.getFriendWatchId() != null) {
                            contactKey = dbContact.getFriendServerId();
                        }
                        return contactKey;
                    }
                })
                .map(contactDao.queryByContactIdFunc())
                .filter(new Func1<DbContact, Boolean>() {
                    @Override
                    public Boolean call(DbContact contact) {
                        // A contact missing from the database is filtered out here, which again
                        // completes the chain without a value.
                        return contact != null;
                    }
                })
                .map(new Func1<DbContact, DbContact>() {
                    @Override
                    public DbContact call(DbContact contact) {
                        // Only customIcon is taken from the passed contact; the other fields come
                        // from the stored row.
                        contact.setCustomIcon(dbContact.getCustomIcon());
                        return contact;
                    }
                })
                .map(contactDao.updateContactFunc())
                .subscribeOn(Schedulers.io());
    }
}
