/*
 * Declares the contact abilities used by other modules. These cover DbContact reads and writes
 * keyed by watch, mobile, number or mobileWatchId ids, Intent builders for contact screens, and
 * handlers for pushed ImMessage and ImMessageData. Results come back in three ways: as direct
 * return values, through OnDbListener, OnGetDbListener, OnGetDbsListener or the nested listener
 * interfaces, or, in getWatchFriendRelationAsync, as an rx Observable.
 */
package com.brirevan.component.api.contact;

import android.content.Context;
import android.content.Intent;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.data.common.database.OnGetDbsListener;

import java.util.List;

import rx.Observable;

/**
 * description : 联系人相关能力
 */
public interface IContactService {

    /**
     * Returns the list directly; the watch-wide delete and diff-apply lookups report through
     * listeners instead.
     */
    List<DbContact> getContactByWatchId(Context context, String watchId);

    DbContact queryByNumberId(Context context, String numberId);

    /**
     * Keys the update on the contact id inside dbContact, whereas updateByMobileWatchId keys the
     * same kind of object on its mobileWatchId; both report the outcome as a boolean.
     */
    boolean updateByContactId(Context context, DbContact dbContact);

    /**
     * Both deletes hand their outcome to the OnDbListener instead of returning it.
     */
    void deleteByWatchIdAsync(Context context, String watchId, OnDbListener onDbListener);

    void deleteByMobileWatchId(Context context, String mobileWatchId, OnDbListener onDbListener);

    boolean updateByMobileWatchId(Context context, DbContact dbContact);

    int countDbContactSize(Context context, String watchId);

    void getContactsWithDiffApplyByWatchIdAsync(Context context, String watchId, OnGetContactDiffApplyListener listener);

    /**
     * The admin arrives as a single DbContact through OnGetDbListener, while guardians and common
     * contacts come as a list through OnGetDbsListener.
     */
    void getAdminFromDb(Context context, String watchId, OnGetDbListener<DbContact> listener);

    void getGuardianAndCommonContactsFromDb(Context context, String watchId, OnGetDbsListener<DbContact> listener);

    DbContact queryByMobileWatchId(Context context, String mobileWatchId);

    /**
     * Progress is reported as an int syncType through IContactSyncCallback.
     */
    void getOnlyContactDataAsync(Context context, String watchId, IContactSyncCallback callback);

    void getFamilyData(Context context, String watchId);

    void checkWatchExist(Context context, String watchId);

    List<DbContact> getContactDataByWatchIdAndType(Context context, String watchId, Integer type);

    /**
     * The only Observable-based method; callers get the lists by subscribing.
     */
    Observable<List<DbContact>> getWatchFriendRelationAsync(Context context, String watchId);

    /**
     * Takes a delay and a force flag, which isNeedDownloadContactHeadImage does not.
     */
    void isNeedDownloadLittleHeadImage(Context context, DbContact dbContact, int delayTime, boolean forceDownLoadHead);

    void isNeedDownloadContactHeadImage(Context context, DbContact dbContact);

    Intent getContactNewActivityIntent(Context context);

    /**
     * 联系人详情
     */
    Intent getContactDetailActivityIntent(Context context);

    /**
     * 批量导入匹配联系人
     * @param context
     */
    Intent getMatchContactActivityIntent(Context context);

    /**
     * Like the other Intent getters, this only builds the Intent, and the caller must start it.
     */
    Intent getContactPhoneActivityIntent(Context context);

    /**
     * 删除自己（或家庭已解散）时的页面
     * @param context
     * @param startFromUnBindActivity
     */
    Intent getContactDeleteSelfActivityIntent(Context context, boolean startFromUnBindActivity);

    /**
     * 初始化通讯录数据
     * @param context
     */
    void initContactData(Context context);

    /**
     * 删除解绑之后的相关联系人以及头像等数据
     * @param context
     * @param watchId
     * @param mobileId
     */
    void deleteContactWhenUnbind(Context context, String watchId, String mobileId);

    /**
     * 收到申请
     *
     * @param context
     * @param imMessageData
     */
    void receiveApply(Context context, ImMessageData imMessageData);

    /**
     * 拒绝 / 同意申请
     * @param context
     * @param imMessage
     */
    void refuseApply(Context context, ImMessage imMessage);
    /**
     * Takes the same ImMessage form as refuseApply.
     */
    void agreeApply(Context context, ImMessage imMessage);

    /**
     * 处理下行的各类联系人消息
     * @param context
     * @param imMessage
     */
    void dealContactMessage(final Context context, ImMessage imMessage);
    void syncMobileWatch(Context context, ImMessage imMessage);
    void dealContactSortMessage(Context context, ImMessage imMessage);
    void dealFriendMessage(Context context, ImMessage imMessage);
    /**
     * Unlike its neighbouring handlers, this one takes ImMessageData rather than a full ImMessage.
     */
    void dealHasUnbind(Context context, ImMessageData imMessageData);
    void dealHasDismissFamily(Context context, ImMessage imMessage);
    void dealExchangeAdmin(Context context, ImMessage imMessage);
    void dealBatchImportContactMessage(Context context, ImMessage imMessage);
    void dealFriendModifyHisHead(Context context, ImMessage imMessage);
    void dealFriendModifyHisName(Context context, ImMessage imMessage);

    /**
     * Takes neither Context nor message, so it works only from state the implementation already
     * holds.
     */
    void dealContactRedPoint();

    void alertDialog(Context context, String friendApplyPush);

    /**
     * Callback for getOnlyContactDataAsync.
     */
    interface IContactSyncCallback {
        /**
         * @param syncType 拉取数据的状态
         */
        void onHandleSyncState(int syncType);
    }

    /**
     * Failure delivers the Exception in place of a list.
     */
    interface OnGetContactDiffApplyListener {
        /**
         * 获取成功
         *
         * @param contactList 联系人列表
         */
        void onSuccess(List<DbContact> contactList);

        /**
         * 获取失败
         */
        void onFail(Exception e);
    }

    /**
     * Both batch edits take a whole list and report once through OnDbListener.
     */
    void modifyLocalDbContactAutoCall(Context context, List<DbContact> dbContactList,
                                      OnDbListener onDbListener);

    void modifyLocalDbCommonContactType(Context context, List<DbContact> dbContactList,
                                        OnDbListener onDbListener);

    List<String> getAllNumberWithOutApplyFromDb(Context context, String watchId);

    /**
     * Starts the screen itself, unlike getContactDetailActivityIntent, which only returns an
     * Intent.
     */
    void startContactDetailActivity(Context context, boolean selfIsAdmin, DbContact dbContact);

    void startContactRefuseShortActivity(Context context, String watchId, String number);

    /**
     * Synchronous form, returning the contact directly.
     */
    DbContact queryByMobileIdAndWatchId(Context context, String mobileId, String watchId);

    /**
     * Overload of the same lookup that delivers the contact through OnGetDbListener instead.
     */
    void queryByMobileIdAndWatchId(Context context, String mobileId, String watchId, OnGetDbListener<DbContact> getDbListener);
}
