/*
 * Declares the contact operations for one watch: fetching and syncing contact lists from the
 * server, reading contacts by watch and type, and creating, updating, deleting and sorting
 * contacts with callback listeners. Nested interfaces hold the shared integer codes for contact
 * types, name or remark display, and watch bind types. They also hold one success and failure
 * listener for each write operation.
 */
package com.brirevan.contact.service;

import android.support.annotation.NonNull;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.contact.IContactService;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.contact.net.bean.NetContactImport;
import com.brirevan.contact.net.bean.NetContactInfo;
import com.brirevan.contact.net.bean.NetSortContactList;
import com.brirevan.http.bean.CodeWapper;

import java.util.List;

import rx.Observable;

public interface ContactService {
    /**
     * 获得基础数据
     */
    void getBaseContactData(String watchId);

    /**
     * Returns an Observable, so the result and any error reach the caller by subscription instead
     * of through a listener.
     */
    Observable<Object> batchImportContactAsync(NetContactImport watchId);
    void getFamilyData(String watchId);

    /**
     * 获取陌生人与未同意的好友申请
     */
    void getContactsWithDiffApplyByWatchIdAsync(String watchId, IContactService.OnGetContactDiffApplyListener event);

    /**
     * 获取成员、手机好友
     */
    void getOnlyContactDataAsync(String watchId, IContactService.IContactSyncCallback event);

    /**
     * 获取请求加手表的好友申请
     */
    void getRemoteApplyWatchFriendAsync(String watchId);


    void getContactsForSortByWatchIdAsync(@NonNull String watchId, IContactService.OnGetContactDiffApplyListener event);

    /**
     * contactType is an Integer, so a ContactType constant can be passed to it directly.
     */
    List<DbContact> getContactDataByWatchIdAndType(String watchId, Integer contactType);

    List<String> getAllNumberWithOutApplyFromDb(String watcherId);

    List<DbContact> getContact4AddShortNumber(String number, WatchAccount watchAccount);

    List<DbContact> getContactByWatchId(String watchId);

    /**
     * 联系人排序，后台
     */
    void sortContactAsync(NetSortContactList netSortContactList, OnSortContactListener event);

    /**
     * 创建联系人，后台
     */
    void createContactAsync(DbContact netContactInfo, OnCreateContactListener event);

    /**
     * 更新联系人信息，后台
     */
    void updateContactInfoAsync(NetContactInfo netContactInfo, OnUpdateContactInfoListener event);

    /**
     * 删除联系人，后台
     */
    void deleteContactAsync(String accountId, OnDeleteContactListener event);

    /**
     * Contact type codes are 0 to 3 and 6; no constant here uses 4 or 5.
     */
    interface ContactType {
        /**
         * normalType
         */
        Integer NORMAL = 0;

        /**
         * family type
         */
        Integer FAMILY = 1;

        /**
         * stranger type
         */
        Integer STRANGER = 2;

        /**
         * blacklist type
         */
        Integer BLACKLIST = 3;

        /**
         * remote friend type
         */
        Integer REMOTE = 6;

        /**
         * The same types under the names the contact screens read them by.
         */
        Integer ADMIN = FAMILY;
        /**
         * Each alias holds the same Integer as its target, so VERIFYING is 2 and SORT_LAST is 6. A
         * check written with the alias matches exactly the contacts its target matches.
         */
        Integer VERIFYING = STRANGER;
        Integer FRIEND = BLACKLIST;
        Integer SORT_LAST = REMOTE;
        Integer REFUSE_SHORT = NORMAL;
        /**
         * A type no server contact carries; the sort list and the short-number list leave it out.
         */
        Integer SELF = -1;
    }

    /**
     * onSuccess receives the created contact as a DbContact, and onFail receives the CodeWapper
     * error.
     */
    interface OnCreateContactListener {
        void onSuccess(DbContact dbContact);

        void onFail(CodeWapper codeWapper);
    }

    interface OnUpdateContactInfoListener {
        void onSuccess(DbContact dbContact);

        void onFail(CodeWapper codeWapper);
    }

    /**
     * Delete and sort success carry no payload, unlike create and update, which return the
     * resulting DbContact.
     */
    interface OnDeleteContactListener {
        void onSuccess();

        void onFail(CodeWapper codeWapper);
    }

    interface OnSortContactListener {
        void onSuccess();

        void onFail(CodeWapper codeWapper);
    }

    /**
     * 显示联系人的备注和名称，1代表备注
     */
    interface FriendNameRemarkType {
        Integer NAME = 0;
        Integer REMARK = 1;
        /**
         * Both aliases equal REMARK (1), so a check against REMARKED or MODIFIED is the same as a
         * check against REMARK.
         */
        Integer REMARKED = REMARK;
        Integer MODIFIED = REMARK;
    }

    /**
     * 4G/WiFi 手表类型
     */
    interface MobileWatchType {
        Integer TYPE_1 = 1;
        Integer TYPE_2 = 2;
        Integer TYPE_3 = 3;
        Integer TYPE_4 = 4;

        /**
         * The bind types by name (the server and the app share these codes).
         */
        Integer ADMIN = TYPE_1;
        Integer GUARDIAN = TYPE_2;
        Integer APPLY_WAITING = TYPE_3;
        Integer APPLY_REFUSED = TYPE_4;
    }
}
