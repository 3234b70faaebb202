/*
 * Keeps a watch's contact list in step between the server and the local contact database, and
 * gives single-contact create, update, delete and sort operations. A full refresh is a chain of
 * callbacks: getContactUpdateAll fetches contacts, getMobileWatchByWatchId adds mobile-watch
 * links, getBusinessStationByWatchId adds watch-friend relations, and mapLocalData merges
 * everything through ContactFix before saveContacts replaces the watch's rows and storeContacts
 * posts the results. Each step starts the next from its onNext and passes every list fetched so
 * far along as arguments. The contactDbChanged flag is reset when a refresh starts and read just
 * before saving, when a true value skips the save. Single-contact operations call the server first
 * and change the local database only after the server succeeds, then report to a listener.
 */
package com.brirevan.contact.service.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.service.BusinessService;
import com.brirevan.common.service.ServiceFactory;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.util.ListUtil;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.NetMobileAccount;
import com.brirevan.component.api.account.bean.NetMobileWatch;
import com.brirevan.component.api.account.bean.NetWatchAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.contact.IContactService;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.component.api.contact.event.EventType;
import com.brirevan.contact.bussiness.ContactMobileWatchUtil;
import com.brirevan.contact.bussiness.NetModelConvert;
import com.brirevan.contact.db.dao.ContactDao;
import com.brirevan.contact.event.ContactEventBusData;
import com.brirevan.contact.helper.ContactFix;
import com.brirevan.contact.helper.ContactHeadManager;
import com.brirevan.contact.interfaces.RelationType;
import com.brirevan.contact.net.ContactHttpServiceProxy;
import com.brirevan.contact.net.WatchFriendHttpServiceProxy;
import com.brirevan.contact.net.bean.NetContact;
import com.brirevan.contact.net.bean.NetContactImport;
import com.brirevan.contact.net.bean.NetContactInfo;
import com.brirevan.contact.net.bean.NetSortContact;
import com.brirevan.contact.net.bean.NetSortContactList;
import com.brirevan.contact.net.bean.NetWatchFriendBean;
import com.brirevan.contact.remoteadd.bean.FriendApply;
import com.brirevan.contact.remoteadd.bean.NetFriendApplyParams;
import com.brirevan.contact.remoteadd.bean.NetFriendApplyResult;
import com.brirevan.contact.remoteadd.service.RemoteAddHttpServiceProxy;
import com.brirevan.contact.service.ContactService;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Business service for contacts; instances come from obtainService through ServiceFactory, as the
 * constructor is private. It holds one ContactDao and three HTTP proxies, all built once from the
 * service's context and used by every method here.
 */
public class ContactServiceImpl extends BusinessService implements ContactService{
    private static final String TAG = "ContactServiceImpl";
    /**
     * Set to false at the start of each full refresh and tested in mapLocalData; while it is true,
     * the merged contacts are not written to the database.
     */
    private boolean contactDbChanged;
    private ContactDao contactDao;
    private ContactHttpServiceProxy contactHttpProxy;
    private RemoteAddHttpServiceProxy remoteAddHttpProxy;
    private WatchFriendHttpServiceProxy watchFriendHttpProxy;

    /**
     * The DAO and the proxies take this.context, the field inherited from BusinessService, so they
     * share the context that super(context) set up.
     */
    private ContactServiceImpl(Context context) {
        super(context);
        contactDbChanged = false;
        contactDao = new ContactDao(this.context);
        contactHttpProxy = new ContactHttpServiceProxy(this.context);
        remoteAddHttpProxy = new RemoteAddHttpServiceProxy(this.context);
        watchFriendHttpProxy = new WatchFriendHttpServiceProxy(this.context);
    }

    /**
     * ServiceFactory looks up the instance by this class and the result is cast to the
     * ContactService interface; callers should depend on that interface rather than on this class.
     */
    public static ContactService obtainService(Context paramContext) {
        return (ContactService) ServiceFactory.getBusinessService(paramContext, ContactServiceImpl.class);
    }

    /**
     * @param watchId: watchId
     */
    @Override
    public void getBaseContactData(String watchId) {
        // Passing true makes mapLocalData skip refreshing contact heads and saving friend head
        // keys, so only the contact rows are rebuilt.
        getContactUpdateAll(watchId, true);
    }


    @Override
    public void getFamilyData(String watchId) {
        // Passing false runs the same refresh as getBaseContactData and also refreshes contact
        // heads and stores friend head keys for the merged contacts.
        getContactUpdateAll(watchId, false);
    }



    /**
     * 获取关系并更新本地联系人
     * 1. 库数据发生改变标志置为false
     * 2. 请求网络关系 List<NetContact>
     * @param watchId
     * @param isBaseData
     */
        private void getContactUpdateAll(final String watchId, final boolean isBaseData) {
            // Clearing the flag first means a true value left from an earlier run cannot block the
            // save of this run's results.
            this.contactDbChanged = false;
            // First step of the refresh chain, with results delivered on the main thread. A
            // failure here fires UPDATE_CONTACTS_FAIL and nothing further runs for this refresh.
            this.contactHttpProxy.getContacts(watchId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpSubscriber<List<NetContact>>() {
                        public void onNext(List<NetContact> netContacts) {
                            super.onNext(netContacts);

                            if (ListUtil.isEmpty(netContacts)) {
                                LogUtil.d(TAG, "netContacts: is null");
                            } else {
                                LogUtil.d(TAG, "netContacts: " + netContacts.toString());
                            }
                            // A null or empty contact list is only logged and is still passed on,
                            // so the chain continues and ContactFix decides what an empty server
                            // list produces.
                            ContactServiceImpl.this.getMobileWatchByWatchId(watchId, netContacts, isBaseData);
                        }

                        public void onHttpError(HttpBusinessException httpBusinessException, CodeWapper codeWapper) {
                            super.onHttpError(httpBusinessException, codeWapper);
                            EventObserver.activateEvent(codeWapper, EventType.UPDATE_CONTACTS_FAIL);
                        }
                    });
        }

    /**
     * 1. 取MobileWatch
     *      AccountInfoApi.getMobileWatchsByWatchId
     * 2. ListUtil, log
     * 3. 结果执行：getBusinessStationByWatchId
     *
     * @param watchId
     * @param netContacts
     * @param isBaseData
     */
        private void getMobileWatchByWatchId(final String watchId, final List<NetContact> netContacts, final boolean isBaseData) {
            // Second step: fetches the mobile-watch links for the same watchId, again observed on
            // the main thread. The contact list from step one rides along unchanged, and an HTTP
            // error ends the chain with UPDATE_CONTACTS_FAIL.
            AccountInfoApi.getMobileWatchsByWatchId(this.context, watchId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpSubscriber<List<NetMobileWatch>>() {
                        public void onNext(List<NetMobileWatch> netMobileWatches) {
                            super.onNext(netMobileWatches);

                            if (ListUtil.isEmpty(netMobileWatches)) {
                                LogUtil.d(TAG, "netMobileWatches: is null");
                            } else {
                                LogUtil.d(TAG, "netMobileWatches: " + netMobileWatches.toString());
                            }
                            ContactServiceImpl.this.getBusinessStationByWatchId(watchId, netContacts, netMobileWatches, isBaseData);
                        }

                        public void onHttpError(HttpBusinessException httpBusinessException, CodeWapper codeWapper) {
                            super.onHttpError(httpBusinessException, codeWapper);
                            EventObserver.activateEvent(codeWapper, EventType.UPDATE_CONTACTS_FAIL);
                        }
                    });
        }

    /**
     * 1. getWatchFriendRelation(watchId)
     * 2. 处理List<NetWatchFriendBean>后执行getRemoteApplyWatchFriendAsync
     * @param watchId
     * @param netContacts
     * @param netMobileWatches
     * @param isBaseData
     */
        private void getBusinessStationByWatchId(final String watchId, final List<NetContact> netContacts, final List<NetMobileWatch> netMobileWatches, final boolean isBaseData) {
            // Third step: fetches watch-friend relations. Unlike the earlier steps, a failure here
            // does not end the refresh; both outcomes go on to mapLocalData and to the
            // friend-apply request.
            this.watchFriendHttpProxy.getWatchFriendRelation(watchId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpSubscriber<List<NetWatchFriendBean>>() {
                        public void onNext(List<NetWatchFriendBean> netWatchFriends) {
                            super.onNext(netWatchFriends);

                            if (ListUtil.isEmpty(netWatchFriends)) {
                                LogUtil.d(TAG, "netWatchFriends: is null");
                            } else {
                                LogUtil.d(TAG, "netWatchFriends: " + netWatchFriends.toString());
                            }
                            // mapLocalData starts its own asynchronous request and returns at
                            // once, so the friend-apply request on the next line runs alongside
                            // the save and its outcome does not depend on it.
                            ContactServiceImpl.this.mapLocalData(watchId, netContacts, netMobileWatches, netWatchFriends, isBaseData);
                            ContactServiceImpl.this.getRemoteApplyWatchFriendAsync(watchId);
                        }

                        public void onHttpError(HttpBusinessException httpBusinessException, CodeWapper codeWapper) {
                            super.onHttpError(httpBusinessException, codeWapper);
                            // On error the merge still proceeds with null watch-friend relations,
                            // so contacts are saved without friend data rather than the refresh
                            // failing.
                            ContactServiceImpl.this.mapLocalData(watchId, netContacts, netMobileWatches, null, isBaseData);
                            ContactServiceImpl.this.getRemoteApplyWatchFriendAsync(watchId);
                        }
                    });
        }

    @Override
    public void getRemoteApplyWatchFriendAsync(final String watchId) {
            // Builds request parameters holding only the watchId; the request asks for friend
            // applications received by that watch.
            NetFriendApplyParams netFriendApplyParams = new NetFriendApplyParams();
            netFriendApplyParams.setWatchId(watchId);

            // No observeOn is applied here, so the callbacks run on whatever thread the proxy's
            // observable emits on, not necessarily the main thread.
            this.remoteAddHttpProxy.getReceiveApply(netFriendApplyParams).subscribe(new HttpSubscriber<List<NetFriendApplyResult>>() {
                public void onNext(List<NetFriendApplyResult> applyResultList) {
                    super.onNext(applyResultList);
                    if (ListUtil.isEmpty(applyResultList)) {
                        LogUtil.d(TAG, "applyResultList: is null");
                    } else {
                        LogUtil.d(TAG, "applyResultList: " + applyResultList.toString());
                    }

                    ContactEventBusData contactEventBusData;
                    // Each result with a watch account becomes one FriendApply; results whose
                    // watch account is null are dropped. A null result list leaves this list
                    // empty, and it is still posted.
                    List<FriendApply> friendApplyList = new ArrayList();
                    if (applyResultList != null) {
                        Iterator iterator = applyResultList.iterator();

                        while(iterator.hasNext()) {
                            NetFriendApplyResult applyResult = (NetFriendApplyResult)iterator.next();
                            NetWatchAccount watchAccount = applyResult.getWatchAccount();
                            if (watchAccount != null) {
                                FriendApply friendApply = new FriendApply();
                                friendApply.setWatchId(watchAccount.getId());
                                friendApply.setNumber(watchAccount.getNumber());
                                friendApply.setBindNumber(watchAccount.getBindNumber());
                                friendApply.setName(watchAccount.getName());
                                friendApply.setAccountId(applyResult.getAccountId());
                                friendApplyList.add(friendApply);
                            }
                        }
                    }

                    // Event code 4 carries the friend-apply list and is posted even when the list
                    // is empty. For example, three results of which one has no watch account
                    // produce a list of two.
                    contactEventBusData = new ContactEventBusData(4, friendApplyList);
                    EventBus.getDefault().post(contactEventBusData);
                }

                // HTTP errors go only to the base handler; no EventBus event and no EventObserver
                // event are sent.
                public void onHttpError(HttpBusinessException httpBusinessException, CodeWapper codeWapper) {
                    super.onHttpError(httpBusinessException, codeWapper);
                }
            });
        }



    @Override
    public Observable<Object> batchImportContactAsync(NetContactImport contactImport) {
            // A null import returns null instead of an Observable, so callers must check the
            // result before subscribing.
            if(contactImport == null) {
                return null;
            }
        return contactHttpProxy.batchImportContact(contactImport);
    }

    @Override
    public void sortContactAsync(final NetSortContactList sortList, final OnSortContactListener listener) {
        /**
         * 排序列表为空时直接回调onSuccess
         */
        if(sortList == null || sortList.getSortContacts() == null || sortList.getSortContacts().isEmpty()) {
            if(listener != null) {
                listener.onSuccess();
            }
            return;
        }
        // The new order is sent to the server first; local sort numbers are written only after the
        // server accepts it.
        contactHttpProxy.sortContact(sortList).subscribe(new HttpSubscriber<Object>() {
            @Override
            public void onNext(Object o) {
                super.onNext(o);
                // The list sent to the server is reused to update local rows, as the server reply
                // carries no data that is read here.
                List<NetSortContact> list = sortList.getSortContacts();
                applySortOrder(list,listener);
            }

            @Override
            public void onHttpError(HttpBusinessException httpBusinessException, CodeWapper codeWapper) {
                super.onHttpError(httpBusinessException, codeWapper);
                // On failure the local database is left as it was and the listener gets the
                // server's CodeWapper.
                if(listener != null)
                    listener.onFail(codeWapper);
            }
        });
    }

    /**
     * Copies each sort entry's sn into the matching local contact's sortSn and writes the contact
     * back. For an empty list the listener is told of success at once without touching the
     * database.
     */
    private void applySortOrder(List<NetSortContact> sortContacts,OnSortContactListener listener) {
        if(sortContacts == null || sortContacts.isEmpty()){
            if(listener != null) {
                listener.onSuccess();
            }
            return;
        }
        // Turns each sort entry into its contact id and drops null ids, so entries without an id
        // are ignored rather than queried.
        Observable<String> idObservable = Observable.from(sortContacts)
                .map(new Func1<NetSortContact, String>() {   // 对象转换，NetSortContact -> String(id)
                    @Override
                    public String call(NetSortContact netSortContact) {
                        return netSortContact.getId();
                    }
                })
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        return s!=null;
                    }
                });

        // Each id is looked up in the DAO and passed through the mobile-watch syncer; ids with no
        // local contact yield null and are filtered out. Each remaining contact then takes the sn
        // of the first entry with the same id. For example, entries {id "a", sn 2} and {id "b", sn
        // 1} give contact "a" sortSn 2 and contact "b" sortSn 1.
        Observable<DbContact> contactObservable = idObservable
                .map(contactDao.queryByContactIdFunc())
                .map(ContactMobileWatchUtil.createMobileWatchSyncer(context))
                .filter(new Func1<DbContact, Boolean>() {
                    @Override
                    public Boolean call(DbContact dbContact) {
                        return dbContact != null;
                    }
                })
                .map(new Func1<DbContact, DbContact>() {
                    @Override
                    public DbContact call(DbContact dbContact) {
                        // Linear scan of the whole sort list for each contact, so the cost grows
                        // with the square of the list size; with duplicate ids, the first entry
                        // wins.
                        for(NetSortContact sortContact:sortContacts){
                            if(dbContact.getContactId().equals(sortContact.getId())){
                                dbContact.setSortSn(sortContact.getSn());
                                break;
                            }
                        }
                        return dbContact;
                    }
                });
        // Nothing above runs until this subscribe; subscribeOn(io) moves the DAO queries and
        // updates off the main thread, and observeOn puts the listener call on it. onSuccess
        // follows completion without looking at the Boolean each update returns.
        contactObservable
                .map(contactDao.updateContactFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {

                    }
                });

        /**
         * idObservable:对sortContacts操作，生成新的Id Observable
         *      去掉id==null
         * contactObservable:idObservable操作，生成新的DBContact Observable
         *      根据id取本地联系人
         *          排除dbContact==null的情况
         *          contactId 和 id相同的 记录，设置sortSn
         *          再交给contactDao更新
         */
    }


/**
 * 流程：
 * 1. AccountInfoApi.getNetMobileAccountsByWatchId
 * 2. new ContactFix(...).getContacts --> 将传入参数生成ContactFix对象，取getContacts集合
 * 3. cacheContactHeads、saveFriendHeadKeys 和 saveContacts
 * @param watchId
 * @param netContacts
 * @param netMobileWatches
 * @param netWatchFriends
 * @param isBaseData
 */
private void mapLocalData(final String watchId, final List<NetContact> netContacts, final List<NetMobileWatch> netMobileWatches, final List<NetWatchFriendBean> netWatchFriends, final boolean isBaseData) {
        // Fourth step: fetches the mobile accounts bound to the watch, then merges all the lists.
        // An empty account list is only logged, so nothing is saved and no success or failure
        // event is sent. The request has no observeOn, so the merge runs on the thread the request
        // emits on.
        AccountInfoApi.getNetMobileAccountsByWatchId(this.context, watchId).subscribe(new HttpSubscriber<List<NetMobileAccount>>() {
            public void onNext(List<NetMobileAccount> mobileAccounts) {
                super.onNext(mobileAccounts);

                if (ListUtil.isEmpty(mobileAccounts)) {
                    LogUtil.d(TAG, "mobileAccounts: is null");
                } else {
                    LogUtil.d(TAG, "mobileAccounts: " + mobileAccounts.toString());
                    // The merge needs the id of the signed-in mobile account; without one it
                    // returns with no save and no event.
                    MobileAccount mobileAccount = AccountInfoApi.getMobileAccount(ContactServiceImpl.this.context);
                    if (mobileAccount == null)
                        return;
                        // ContactFix combines contacts, mobile-watch links, watch-friend relations
                        // and mobile accounts from the current mobile's point of view into
                        // DbContact rows.
                        ContactFix contactFix = new ContactFix(ContactServiceImpl.this.context, netContacts, netMobileWatches, netWatchFriends, mobileAccounts, mobileAccount.getMobileId());
                        List<DbContact> list = contactFix.getContacts();
                        // Only the family-data path reaches this branch; it refreshes head images
                        // and stores friend head keys before the rows are saved.
                        if (!isBaseData) {
                            ContactServiceImpl.this.cacheContactHeads(list);
                            ContactServiceImpl.this.saveFriendHeadKeys(list);
                        }
                        // The save is skipped while the flag is true; in that case the merged list
                        // is dropped and no event is sent from here.
                        if (ContactServiceImpl.this.contactDbChanged) {
                            LogUtil.d(">>>> contact db has change when load success");
                        } else {
                            ContactServiceImpl.this.saveContacts(list, netMobileWatches, watchId);
                        }

                }
            }

            @Override
            public void onHttpError(HttpBusinessException httpBusinessException, CodeWapper codeWapper) {
                super.onHttpError(httpBusinessException, codeWapper);
                EventObserver.activateEvent(codeWapper, EventType.UPDATE_CONTACTS_FAIL);
            }
        });

    }

    /**
     * Replaces every stored contact of the watch with the merged list: delete by watchId, then
     * insert, then storeContacts, all on the io scheduler. An empty or null list fires
     * UPDATE_CONTACTS_FAIL with a default CodeWapper and leaves the existing rows untouched.
     */
    private void saveContacts(final List<DbContact> contacts,final List<NetMobileWatch> netMobileWatches,final String watchId) {
        if (contacts == null || contacts.isEmpty()) {
            EventObserver.activateEvent(new CodeWapper(), EventType.UPDATE_CONTACTS_FAIL);
        } else {
            Observable.just(watchId)
                    .map(contactDao.deleteByWatchIdFunc())
                    .map(new Func1<Boolean, List<DbContact>>() {
                        // The delete result is ignored, so the insert runs even when the delete
                        // reports false.
                        @Override
                        public List<DbContact> call(Boolean aBoolean) {
                            return contacts;
                        }
                    })
                    .map(contactDao.insertContactsFunc())
                    .map(new Func1<Boolean, Boolean>() {
                        @Override
                        public Boolean call(Boolean aBoolean) {
                            // storeContacts runs inside this map, before observeOn, so its account
                            // writes and event posts happen on the io thread. It is skipped when
                            // the insert returns false.
                            if (aBoolean) {
                                ContactServiceImpl.this.storeContacts(watchId, contacts, netMobileWatches);
                            }
                            return aBoolean;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<Boolean>() {
                        // The final subscriber only logs the insert result; callers learn of the
                        // outcome through the events sent from storeContacts.
                        public void onNext(Boolean saved) {
                            LogUtil.i("do net data over:" + saved);
                        }
                    });
        }
    }

/**
 * 流程：
 * 1. AccountInfoApi.createOrUpdateMobileWatchs
 * 2. 需要刷新时通过EventBus发送mobileId列表，再发送联系人变化事件
 * @param watchId WatchId
 * @param contacts DbContact 集合
 * @param netMobileWatches NetMobileWatch 集合
 */
private void storeContacts(String watchId, List<DbContact> contacts, List<NetMobileWatch> netMobileWatches) {
        // A null netMobileWatches is treated as an empty list, because it is iterated below.
        if (netMobileWatches == null) {
            netMobileWatches = new ArrayList<>();
        }
        // Saves the mobile-watch links to account storage before any event is posted, so listeners
        // reacting to the events can read the updated links.
        List<MobileWatch> mobileWatches = NetModelConvert.toMobileWatchList(netMobileWatches);
        AccountInfoApi.createOrUpdateMobileWatchs(this.context, mobileWatches);
        // The rows are fixed again before being put in the success event, keyed by watchId in a
        // map holding that single entry.
        List<DbContact> dbContacts = ContactFix.fixContacts(contacts);

        Map<String, List<DbContact>> map = new HashMap(2);
        map.put(watchId, dbContacts);

        List<String> mobileIdList = new ArrayList<>();
        Iterator iterator = netMobileWatches.iterator();
        // Used as a boolean: it becomes 1 when any link has type APPLY_WAITING. For example, links
        // [m1 APPLY_WAITING, m2 other, m3 APPLY_WAITING] give mobileIdList [m1, m3] and post event
        // 2.
        int flag = 0;       // false
        while (iterator.hasNext()) {
            NetMobileWatch netMobileWatch = (NetMobileWatch) iterator.next();
            if (ContactService.MobileWatchType.APPLY_WAITING.equals(netMobileWatch.getType())) {
                flag = 1;       // true
                mobileIdList.add(netMobileWatch.getMobileId());
            } else {
                LogUtil.i(">>>>> other type don`t need refresh contact");
            }
        }
        if (flag != 0) {    // true=1
            // Event code 2 carries the mobile ids whose apply is still waiting; it is posted only
            // when there is at least one.
            ContactEventBusData contactEventBusData = new ContactEventBusData(2, mobileIdList);
            EventBus.getDefault().post(contactEventBusData);
        } else {
            LogUtil.i(">>>>> don`t need refresh contact");
        }
        // The success event and the auto-call event fire every time this method runs, in this
        // order and after the optional EventBus post.
        EventObserver.activateEvent(map, EventType.UPDATE_CONTACTS_SUCCESS);
        EventObserver.activateEvent(watchId, EventType.CONTACT_AUTO_CALL);
    }

    /**
     *  对contactList遍历，每个联系人新建ContactHeadManager对象并调cacheHead
     * @param contactList
     */
private void cacheContactHeads(List<DbContact> contactList) {
        // A new ContactHeadManager is built for each contact and asked to refresh its head; a null
        // or empty list does nothing.
        if (contactList != null && contactList.size() != 0){
            Iterator iterator = contactList.iterator();

            while (iterator.hasNext()){
                DbContact dbContact = (DbContact)iterator.next();
                new ContactHeadManager(context).refreshContactHead(dbContact);
            }
            return;
        }
    }

    /**
     * Stores the friendIcon of each contact whose contactType equals ContactType.BLACKLIST under a
     * key built from a fixed prefix and its contactId; contacts with a null type or any other type
     * are skipped by the nested loops. For example, contactId "c1" is stored under
     * "friend_head_origin_key_c1".
     */
    private void saveFriendHeadKeys(List<DbContact> contactList) {
        if (contactList != null && !contactList.isEmpty()){
            DbContact dbContact;
            Iterator iterator = contactList.iterator();

                while (true){
                    do{
                        do {
                            if (!iterator.hasNext()) {
                                return;
                            }

                            dbContact = (DbContact)iterator.next();

                        } while(dbContact.getContactType() == null);
                    }
                    while(!dbContact.getContactType().equals(ContactService.ContactType.BLACKLIST));


                    SharedTool.getInstance(this.context).saveString("friend_head_origin_key_" + dbContact.getContactId(), dbContact.getFriendIcon());
                }

        }
    }

    @Override
    public void deleteContactAsync(final String contactId, final OnDeleteContactListener listener) {
        // Deletes on the server first, with results on the main thread. The local row is deleted
        // only when a listener is given; with a null listener only a warning is logged and the
        // local row stays.
        contactHttpProxy.deleteContact(contactId)
                .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HttpSubscriber<Object>() {
                            @Override
                            public void onNext(Object o) {
                                super.onNext(o);
                                if(listener != null) {
                                    //删除服务器数据 ---> 删除本地数据
                                    deleteContactLocal(contactId, listener);
                                } else
                                    LogUtil.w("null listener");
                            }

                            @Override
                            public void onHttpError(HttpBusinessException httpBusinessException, CodeWapper codeWapper) {
                                super.onHttpError(httpBusinessException, codeWapper);
                                if(listener != null) {
                                    listener.onFail(codeWapper);
                                } else {
                                    LogUtil.w("null listener");
                                }
                            }
                        });

    }

    /**
     * 数据参数是contactId，失败时new CodeWapper，调监听器 ：onSuccess,onFail(CodeWapper)
     * @param contactId
     * @param listener
     */
    private void deleteContactLocal(String contactId, final OnDeleteContactListener listener) {
        // An empty id fails at once with a default CodeWapper and no database call.
        if(TextUtils.isEmpty(contactId)) {
            if (listener != null) {
                listener.onFail(new CodeWapper());
            }
            return;
        }
        // Database errors reach the listener as an empty CodeWapper; the exception itself is not
        // passed on.
        contactDao.deleteByContactId(contactId, new OnDbListener() {
            @Override
            public void onFail(Exception e) {
                    if (listener != null) {
                        listener.onFail(new CodeWapper());
                    }
            }

            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }


    @Override
    public void createContactAsync(final DbContact dbContact, final OnCreateContactListener listener) {
        // The contact is converted to the network model; the server replies with the id it
        // assigned to the new contact.
        NetContact netContact = NetModelConvert.toNetContact(dbContact);
        contactHttpProxy.createContact(netContact)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        // contact refers to the caller's dbContact, so setting the id also changes
                        // the object the caller passed in before it is stored locally.
                        DbContact contact = dbContact;
                        contact.setContactId(s);
                        createContactLocal(contact, listener);

                    }

                    @Override
                    public void onHttpError(HttpBusinessException httpBusinessException, CodeWapper codeWapper) {
                        super.onHttpError(httpBusinessException, codeWapper);
                        // On a server error nothing is written locally and the listener gets the
                        // server's CodeWapper.
                        if(listener != null) {
                           listener.onFail(codeWapper);
                        } else
                            LogUtil.w("null listener");
                    }
                });



    }

    private void createContactLocal(final DbContact contact,final OnCreateContactListener listener) {
        // A null contact fails with a default CodeWapper without a database call.
        if(contact == null) {
            if(listener != null){
                listener.onFail(new CodeWapper());
            }
            return;
        }
        // createOrUpdate inserts or overwrites the row; on success the listener receives the same
        // object, now carrying the server id.
        contactDao.createOrUpdate(this.context, contact, new OnDbListener() {
            @Override
            public void onFail(Exception e) {
                if(listener != null) {
                    listener.onFail(new CodeWapper());
                } else {
                    LogUtil.w("null listener");
                }
            }
            @Override
            public void onSuccess() {
                if(listener != null) {
                    listener.onSuccess(contact);
                } else {
                    LogUtil.w("null listener");
                }
            }
        });
    }

    /**
     * 生成queryByWatchIdFunc操作，订阅后在Android主线程中回调。
     *
     * @param watchId: watchId
     * @param listener IContactService.OnGetContactDiffApplyListener
     */
    @Override
    public void getContactsWithDiffApplyByWatchIdAsync(String watchId, final IContactService.OnGetContactDiffApplyListener listener) {
        // Reads the watch's contacts on the io scheduler and reports on the main thread. The rows
        // go through ContactFix.fixContacts before reaching the listener, unlike
        // getContactByWatchId, which returns them as stored.
        Observable.just(watchId)
                .map(contactDao.queryByWatchIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<DbContact>>() {
                    @Override
                    public void onNext(List<DbContact> dbContacts) {
                        super.onNext(dbContacts);
                        List<DbContact> list = ContactFix.fixContacts(dbContacts);

                        if (listener != null) {
                            listener.onSuccess(list);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        if (listener != null) {
                            // Errors are handed over as RuntimeException; a checked Throwable is
                            // wrapped, and a RuntimeException is passed through unchanged.
                            listener.onFail(throwable instanceof RuntimeException ? (RuntimeException) throwable : new RuntimeException(throwable));
                        }
                    }
                });
    }

    @Override
    public List<DbContact> getContactByWatchId(String watchId) {
        // Synchronous DAO query on the caller's thread, returning the rows without ContactFix
        // processing.
        return contactDao.queryByWatchId(watchId);
    }

    /**
     * 1.  生成queryByWatchIdFunc操作，查询结果经filterDisplayable过滤后回调
     * @param watchId
     * @param listener
     */
    @Override
    public void getContactsForSortByWatchIdAsync(@NonNull String watchId, final IContactService.OnGetContactDiffApplyListener listener) {
        // Same query and thread handling as getContactsWithDiffApplyByWatchIdAsync, but the rows
        // are passed through filterDisplayable instead of ContactFix.
        Observable.just(watchId)
                .map(contactDao.queryByWatchIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<DbContact>>() {
                    @Override
                    public void onNext(List<DbContact> dbContacts) {
                        super.onNext(dbContacts);
                        List<DbContact> filterList = ContactServiceImpl.this.filterDisplayable(dbContacts);
                        if(listener != null){
                            listener.onSuccess(filterList);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        if(listener != null) {
                            listener.onFail(throwable instanceof RuntimeException ? (RuntimeException) throwable : new RuntimeException(throwable));
                        }
                    }
                });
    }

    // 过滤
    private List<DbContact> filterDisplayable(List<DbContact> contactList) {
        // Keeps contacts whose mobileWatchType is not RelationType.APPLY and whose contactType is
        // not SELF; a null type counts as passing. A new list is always returned, empty for null
        // or empty input.
        List<DbContact> dbContactList = new ArrayList<>();
        if(contactList == null || contactList.isEmpty()){
            return dbContactList;
        }
        for (DbContact contact : contactList) {
            if((contact.getMobileWatchType() == null ||
                    !RelationType.APPLY.equals(contact.getMobileWatchType()))
                    && (contact.getContactType() == null ||
                    !ContactService.ContactType.SELF.equals(contact.getContactType()))){     // 都为true时 add
                dbContactList.add(contact);
            }
        }
        return dbContactList;
    }

    /**
     * dbContacts遍历，跳过MobileWatchType为APPLY_WAITING或APPLY_REFUSED的联系人，
     * 其余联系人的LongNumber和ShortNumber（非空且未重复）加入列表
     * @param watchId
     * @return 号码集合
     */
        @Override
    public List<String> getAllNumberWithOutApplyFromDb(String watchId) {
        // Gathers the distinct long and short numbers of the watch's contacts, leaving out
        // contacts whose apply is waiting or refused. Long and short numbers share one list, so a
        // short number equal to a stored long number appears once. For example, A (long "123",
        // short "55") and B (long "123") give ["123", "55"].
        List<String> numberList = new ArrayList<>();
        if(TextUtils.isEmpty(watchId)){
            return numberList;
        }

        // Synchronous query, so this method blocks its caller while the database is read.
        List<DbContact> dbContacts = contactDao.queryByWatchId(watchId);
        if(dbContacts == null || dbContacts.isEmpty()){
            return numberList;
        } else {
            for(DbContact contact : dbContacts){
                if(contact.getMobileWatchType() == null ||
                        (!contact.getMobileWatchType().equals(MobileWatchType.APPLY_WAITING) && !contact.getMobileWatchType().equals(MobileWatchType.APPLY_REFUSED))) {
                    // contains makes removing duplicates a linear scan per number; empty and null
                    // numbers are skipped.
                    if(!TextUtils.isEmpty(contact.getLongNumber()) && !numberList.contains(contact.getLongNumber())){
                        numberList.add(contact.getLongNumber());
                    }
                    if(!TextUtils.isEmpty(contact.getShortNumber()) && !numberList.contains(contact.getShortNumber())){
                        numberList.add(contact.getShortNumber());
                    }
                }
            }
        }

        return numberList;
    }

    @Override
    public List<DbContact> getContact4AddShortNumber(String watchId, WatchAccount watchAccount) {
        // Picks contacts that could still be given a short number: not a waiting or refused apply,
        // with neither a short number nor a friend short number, with a long number, and not SELF.
        // An empty watchId or no stored rows gives an empty list.
        List<DbContact> dbContactList = new ArrayList<>();
        if(TextUtils.isEmpty(watchId)){
            return dbContactList;
        }
        List<DbContact> contactList = contactDao.queryByWatchId(watchId);
        if(contactList == null || contactList.isEmpty()){
            return dbContactList;
        }
        for (DbContact contact : contactList) {
            if ((contact.getMobileWatchType() == null
                    || (!contact.getMobileWatchType().equals(MobileWatchType.APPLY_WAITING) && !contact.getMobileWatchType().equals(MobileWatchType.APPLY_REFUSED)))
                    && TextUtils.isEmpty(contact.getShortNumber())
                    && TextUtils.isEmpty(contact.getFriendShortNumber())
                    && !TextUtils.isEmpty(contact.getLongNumber())
                    && !ContactService.ContactType.SELF.equals(contact.getContactType())) {
                // Y01，以及固件低于1.11的Y02，不加入BLACKLIST类型的联系人
                if ((!FunSupportUtil.isY01(watchAccount)
                        || !ContactService.ContactType.BLACKLIST.equals(contact.getContactType()))
                        && (!FunSupportUtil.isY02(watchAccount)
                        || watchAccount.getFirmware() == null
                        || VersionUtil.compare(watchAccount.getFirmware(), "1.11") >= 0
                        || !ContactService.ContactType.BLACKLIST.equals(contact.getContactType()))) {
                    // For Y02, a null firmware keeps BLACKLIST contacts, and so does a firmware
                    // that compares at or above "1.11"; watches that are neither Y01 nor Y02 keep
                    // them too. For example, a Y02 on "1.10" drops a BLACKLIST contact, while one
                    // on "1.11" keeps it.
                    dbContactList.add(contact);
                }
            }
        }
        return dbContactList;
    }

    @Override
    public void updateContactInfoAsync(NetContactInfo netContactInfo, final OnUpdateContactInfoListener listener) {
        // Uses a raw HttpSubscriber, so onNext receives Object and casts it to NetContactInfo; the
        // server's reply, not the request, is what is saved locally.
        contactHttpProxy.updateContactInfo(netContactInfo).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber() {
            public void onNext(Object obj) {
                handleUpdateResult((NetContactInfo) obj);
            }

            public void onHttpError(HttpBusinessException httpBusinessException, CodeWapper codeWapper) {
                super.onHttpError(httpBusinessException, codeWapper);
                if (listener != null) {
                    listener.onFail(codeWapper);
                } else {
                    LogUtil.w("null listener");
                }
            }

            // The base onNext is called from here instead of from the overriding onNext, so it
            // runs right before the reply is converted and saved.
            public void handleUpdateResult(final NetContactInfo netContactInfo) {
                super.onNext(netContactInfo);
                final DbContact contact = NetModelConvert.toDbContact(netContactInfo);
                updateContactLocal(contact, listener);
            }
        });
    }


    private void updateContactLocal(final DbContact contact, final OnUpdateContactInfoListener listener) {
        // A null conversion result fails with a default CodeWapper and no database write.
        if (contact == null) {
            if (listener != null) {
                listener.onFail(new CodeWapper());
            }
            return;
        }
        // Writes the converted contact with createOrUpdate; database errors reach the listener as
        // an empty CodeWapper.
        contactDao.createOrUpdate(this.context, contact, new OnDbListener() {
            public void onSuccess() {
                if (listener != null) {
                    listener.onSuccess(contact);
                } else {
                    LogUtil.w("null listener");
                }
            }

            public void onFail(Exception e) {
                if (listener != null) {
                    listener.onFail(new CodeWapper());
                } else {
                    LogUtil.w("null listener");
                }
            }
        });
    }

    @Override
    public void getOnlyContactDataAsync(final String watchId, final IContactService.IContactSyncCallback callback) {

        LogUtil.d("watchId = "+watchId);
        // The whole check runs on the io scheduler and this method returns at once. A null list of
        // watches completes with no callback or event; a watchId not among the local watches
        // reports STATUS_SYNC_OVER; otherwise the server is asked.
        Observable.create(new rx.Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                List<WatchAccount> accountList = AccountInfoApi.getAllWatches(context);
                if(accountList == null) {
                    subscriber.onCompleted();
                    return;
                }
                boolean isEmpty = true;
                for (WatchAccount watchAccount : accountList) {
                    if(watchAccount.getWatchId().equals(watchId)){
                        isEmpty = false;
                        break;
                    }
                }
                if(isEmpty) {
                    notifySyncState(watchId, callback, EventType.IContactSyncStatus.STATUS_SYNC_OVER.intValue());
                    subscriber.onCompleted();
                    return;
                }
                // syncContacts only subscribes and returns, so onCompleted follows before the
                // network result arrives; the sync state is reported later from checkSyncStatus.
                syncContacts(watchId, callback);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    @Override
    public List<DbContact> getContactDataByWatchIdAndType(String watchId, Integer integer) {
        // Builds a new ContactDao for each call instead of using the field; the query runs
        // synchronously on the caller's thread.
        return new ContactDao(context).queryByWatchIdAndType(watchId, integer);
    }

    private void syncContacts(final String watchId, final IContactService.IContactSyncCallback callback) {
        // On an HTTP error only a log line is written and the base handler runs; no sync state is
        // reported to the callback or to EventObserver.
        contactHttpProxy.getContacts(watchId).subscribeOn(Schedulers.io()).subscribe(new HttpSubscriber<List<NetContact>>() {
            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                LogUtil.i("getOnlyContactData fail to getContact");
                super.onHttpError(e, codeWapper);
            }

            @Override
            public void onNext(List<NetContact> netContactList) {
                super.onNext(netContactList);
                LogUtil.d("getOnlyContactData object = " + netContactList);
                checkSyncStatus(watchId, netContactList, callback);
            }
        });
    }

    /**
     * Reports STATUS_SYNC_OVER as soon as any contact has that status, otherwise STATUS_SYNC_NOT;
     * an empty or null list also gives STATUS_SYNC_NOT. For example, statuses [null, NOT, OVER]
     * report OVER when the loop reaches the third contact.
     */
    private void checkSyncStatus(final String watchId, final List<NetContact> netContactList, final IContactService.IContactSyncCallback callback) {
        if(netContactList == null || netContactList.isEmpty()){
            LogUtil.e("contacts isEmpty");
            notifySyncState(watchId, callback, EventType.IContactSyncStatus.STATUS_SYNC_NOT.intValue());
            return;
        }
        for (NetContact netContact : netContactList) {
            if (netContact.getStatus() != null && EventType.IContactSyncStatus.STATUS_SYNC_OVER.equals(netContact.getStatus())) {
                notifySyncState(watchId, callback, EventType.IContactSyncStatus.STATUS_SYNC_OVER.intValue());
                return;
            }
        }
        notifySyncState(watchId, callback, EventType.IContactSyncStatus.STATUS_SYNC_NOT.intValue());
    }

    /**
     * The callback is optional, but the EventObserver event always fires with the watchId as data
     * and the state as its type. No thread switch is done here, so in this class it runs off the
     * main thread.
     */
    private void notifySyncState(final String watchId, final IContactService.IContactSyncCallback callback, final int state) {
        if (callback != null) {
            callback.onHandleSyncState(state);
        }
        EventObserver.activateEvent(watchId, state);
    }

}
