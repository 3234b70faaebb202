/*
 * Bridges the watch-friend HTTP calls to the local contact table. Each async method calls the
 * proxy, converts the server bean into a DbContact with NetModelConvert inside an Rx map, and then
 * writes through ContactDao where it applies. Because the write sits inside map, the database
 * changes only when the server call emits, and an error skips the write. Local writes go through
 * saveContact, which upserts by friend server id, or through updateContact, which merges into the
 * row found by the watch id pair.
 */
package com.brirevan.contact.service.impl;

import android.content.Context;

import com.brirevan.common.service.BusinessService;
import com.brirevan.common.service.ServiceFactory;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.contact.bussiness.NetModelConvert;
import com.brirevan.contact.db.dao.ContactDao;
import com.brirevan.contact.net.WatchFriendHttpServiceProxy;
import com.brirevan.contact.net.bean.NetWatchFriendBean;
import com.brirevan.contact.net.bean.NetWatchFriendInfo;
import com.brirevan.contact.service.ContactService;
import com.brirevan.contact.service.WatchFriendService;
import com.brirevan.log.LogUtil;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class WatchFriendServiceImpl extends BusinessService implements WatchFriendService {

    /**
     * Java runs these field initializers after super(context) returns, so the inherited context
     * they read is whatever the superclass constructor set.
     */
    private ContactDao contactDao = new ContactDao(context);

    private WatchFriendHttpServiceProxy httpProxy = new WatchFriendHttpServiceProxy(context);

    /**
     * Private, so callers obtain the instance through getWatchFriendService rather than
     * constructing it.
     */
    private WatchFriendServiceImpl(Context context) {
        super(context);
    }

    /**
     * Delegates to ServiceFactory with this class as the key; the cast assumes the factory returns
     * an instance of that class.
     */
    public static WatchFriendService getWatchFriendService(Context context) {
        return (WatchFriendService) ServiceFactory.getBusinessService(context, WatchFriendServiceImpl.class);
    }

    @Override
    public Observable<DbContact> createWatchFriendAsync(NetWatchFriendBean netWatchFriendBean) {
        // The created friend is converted and emitted, and this method makes no ContactDao call of
        // its own.
        return httpProxy.createWatchFriend(netWatchFriendBean)
                .map(new Func1<NetWatchFriendBean, DbContact>() {
                    @Override
                    public DbContact call(NetWatchFriendBean netWatchFriendBean) {
                        return NetModelConvert.toDbContact(context, netWatchFriendBean);
                    }
                });
    }

    @Override
    public Observable<List<DbContact>> getWatchFriendRelationAsync(String watchId) {
        return httpProxy.getWatchFriendRelation(watchId).map(new Func1<List<NetWatchFriendBean>, List<DbContact>>() {
            @Override
            public List<DbContact> call(List<NetWatchFriendBean> netWatchFriendBeen) {
                // The whole server list is converted, then each entry is upserted before the list
                // is emitted, so subscribers receive contacts that are already stored;
                // saveContacts ignores a null or empty result.
                List<DbContact> result = NetModelConvert.toDbContactList(context, netWatchFriendBeen);
                saveContacts(result);
                return result;
            }
        });
    }

    @Override
    public Observable<String> deleteWatchFriendAsync(String serverId) {
        return httpProxy.deleteWatchFriend(serverId)
                .map(new Func1<Object, String>() {
                    @Override
                    public String call(Object o) {
                        // The local row is removed only after the server call emits, and the
                        // stream then emits the same serverId it was given.
                        deleteContact(serverId);
                        return serverId;
                    }
                });
    }

    @Override
    public Observable<DbContact> modifyWatchFriendNameAsync(NetWatchFriendBean netWatchFriendBean) {
        // Only id and friendName are copied into a fresh bean, so the request carries no other
        // fields from the caller's bean.
        NetWatchFriendBean uploadBean = new NetWatchFriendBean();
        uploadBean.setId(netWatchFriendBean.getId());
        uploadBean.setFriendName(netWatchFriendBean.getFriendName());
        return httpProxy.modifyWatchFriendName(uploadBean)
                .map(new Func1<NetWatchFriendBean, DbContact>() {
                    @Override
                    public DbContact call(NetWatchFriendBean netWatchFriendBean) {
                        DbContact dbContact = NetModelConvert.toDbContact(context, netWatchFriendBean);
                        // The converted contact is tagged FriendNameRemarkType.MODIFIED before
                        // saveContact updates or inserts it by server id.
                        dbContact.setRemarkFriendName(ContactService.FriendNameRemarkType.MODIFIED);
                        saveContact(dbContact);
                        return dbContact;
                    }
                });
    }

    @Override
    public Observable<DbContact> updateWatchFriendInfoAsync(NetWatchFriendInfo info, final int remarkFriendName) {
        return httpProxy.updateWatchFriendInfo(info)
                .map(new Func1<NetWatchFriendInfo, DbContact>() {
                    @Override
                    public DbContact call(NetWatchFriendInfo netWatchFriendInfo) {
                        DbContact dbContact = NetModelConvert.toDbContact(netWatchFriendInfo);
                        dbContact.setRemarkFriendName(remarkFriendName);
                        // updateContact merges into the row matched by watch id and friend watch
                        // id and returns it, so this emits null when no such row exists locally.
                        return updateContact(dbContact);
                    }
                });
    }

    /**
     * Upserts each contact in list order; null or empty input is a no-op, and per-item results are
     * discarded.
     */
    private void saveContacts(List<DbContact> dbContacts) {
        if (dbContacts == null || dbContacts.isEmpty()) {
            return;
        }
        for (DbContact dbContact : dbContacts) {
            saveContact(dbContact);
        }
    }

    private boolean saveContact(DbContact dbContact) {
        // contacts without a server id are not stored
        if (dbContact.getFriendServerId() == null) {
            return false;
        } else {
            // The friend server id is the lookup key; when a row already exists, the new object is
            // written over it without the seeding done on the insert path below.
            DbContact oldContact = contactDao.queryByServerId(dbContact.getFriendServerId());
            if (null != oldContact) {
                return contactDao.update(dbContact);
            } else {
                LogUtil.d("insert contact = " + dbContact);
                // A new row gets its salutation, long number and contact id from the friend name,
                // friend watch number and server id, so a friend with server id "s1" is inserted
                // with contactId "s1".
                dbContact.setSalutation(dbContact.getFriendName());
                dbContact.setLongNumber(dbContact.getFriendWatchNumber());
                dbContact.setContactId(dbContact.getFriendServerId());
                return contactDao.insert(dbContact);
            }
        }

    }

    private boolean deleteContact(String serverId) {
        return contactDao.deleteByServerId(serverId);
    }

    /**
     * Copies only the editable fields onto the stored row and leaves every other column as it was;
     * returns null when no row matches, and the DAO update result is ignored.
     */
    private DbContact updateContact(DbContact dbContact) {
        String watchId = dbContact.getWatchId();
        String friendwatchId = dbContact.getFriendWatchId();
        DbContact oldest = contactDao.queryByWatchIds(watchId, friendwatchId);
        if (oldest == null) {
            return null;
        }
        oldest.setShortNumber(dbContact.getShortNumber());
        oldest.setFriendShortNumber(dbContact.getShortNumber());
        oldest.setShortNumberId(dbContact.getShortNumberId());
        // The incoming salutation feeds both friendName and salutation, just as the incoming short
        // number feeds both shortNumber and friendShortNumber, so each pair stays equal.
        oldest.setFriendName(dbContact.getSalutation());
        oldest.setSalutation(dbContact.getSalutation());
        oldest.setLongNumberIsHide(dbContact.getLongNumberIsHide());
        oldest.setShortNumberIsHide(dbContact.getShortNumberIsHide());
        oldest.setCustomIcon(dbContact.getCustomIcon());
        oldest.setIsFrequent(dbContact.getIsFrequent());
        oldest.setRemarkFriendName(dbContact.getRemarkFriendName());
        contactDao.update(oldest);
        return oldest;
    }
}
