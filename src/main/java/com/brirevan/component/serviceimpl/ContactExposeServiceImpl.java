/*
 * Implements the contact service interface by forwarding each call to contact-module classes:
 * database reads and writes go to a ContactDao built fresh per call, family and apply queries go
 * to the object ContactServiceImpl.obtainService returns, and watch-friend relations go to
 * WatchFriendServiceImpl. Head images go to the head managers, and IM push handling goes to the
 * static DealContact and RemoteAddHandler helpers. The class keeps no fields, so its calls share
 * no state here and need no set order. The get*Intent methods build and return intents for the
 * caller to start, while the start* methods launch the activity themselves.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.content.Intent;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.component.api.contact.IContactService;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.contact.activity.ContactDeleteSelfExchangeActivity;
import com.brirevan.contact.activity.ContactDetailActivity;
import com.brirevan.contact.activity.ContactNewActivity;
import com.brirevan.contact.activity.ContactPhoneActivity;
import com.brirevan.contact.activity.ContactRefuseShortActivity;
import com.brirevan.contact.bussiness.CheckNumIsWatchExist;
import com.brirevan.contact.bussiness.Contact2ParcelableUtil;
import com.brirevan.contact.bussiness.DealContact;
import com.brirevan.contact.bussiness.InitContactData;
import com.brirevan.contact.db.dao.ContactDao;
import com.brirevan.contact.helper.ContactHeadManager;
import com.brirevan.contact.helper.LittleFriendHeadManager;
import com.brirevan.contact.remoteadd.RemoteAddHandler;
import com.brirevan.contact.remoteadd.activity.MatchContactActivity;
import com.brirevan.contact.remoteadd.util.ApplyUtil;
import com.brirevan.contact.service.impl.ContactServiceImpl;
import com.brirevan.contact.service.impl.WatchFriendServiceImpl;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.data.common.database.OnGetDbsListener;

import java.util.List;

import rx.Observable;

public class ContactExposeServiceImpl implements IContactService {

    /**
     * 检查号码是否存在手表
     */
    @Override
    public void checkWatchExist(Context context, String number) {
        // A new checker is built with the given context on each call, and whatever it finds is not
        // handed back, since the method returns nothing.
        new CheckNumIsWatchExist(context).checkNumber(number);
    }

    /**
     * 根据watchId将watchId相同的联系人全部删除
     */
    @Override
    public void deleteByWatchIdAsync(Context context,String watchId, OnDbListener listener) {
        // Completion is reported only through listener, and no DAO instance outlives the call in
        // this class.
        new ContactDao(context).deleteByWatchIdAsync(watchId, listener);
    }

    /**
     * Deletes by the mobileWatchId value instead of by watchId, and the outcome goes to listener.
     */
    @Override
    public void deleteByMobileWatchId(Context context,String mobileWatchId, OnDbListener listener) {
        new ContactDao(context).deleteByMobileWatchId(mobileWatchId, listener);
    }

    /**
     * This overload of the two-id lookup calls the DAO's queryByMobileIdAndWatchIdAsync and hands
     * the DbContact to listener instead of returning it like the overload further down.
     */
    @Override
    public void queryByMobileIdAndWatchId(Context context,String mobileId, String watchId, OnGetDbListener<DbContact> listener) {
        new ContactDao(context).queryByMobileIdAndWatchIdAsync(mobileId, watchId, listener);
    }

    /**
     * context goes both to the DAO constructor and to the DAO method, since that method takes it
     * as a parameter as well.
     */
    @Override
    public void getGuardianAndCommonContactsFromDb(Context context,String watchId, OnGetDbsListener<DbContact> listener) {
    	new ContactDao(context).getGuardianAndCommonContactsFromDb(context,watchId, listener);
    }

    /**
     * The admin arrives through listener as a single DbContact, not as a list like the guardian
     * query above.
     */
    @Override
    public void getAdminFromDb(Context context,String watchId, OnGetDbListener<DbContact> listener) {
    	new ContactDao(context).getAdminFromDb(context,watchId, listener);
    }

    /**
     * The list goes to the DAO in one call and listener gets the outcome; an empty or null list is
     * passed on unchecked here.
     */
    @Override
    public void modifyLocalDbCommonContactType(Context context,List<DbContact> commonContactList, OnDbListener listener) {
    	new ContactDao(context).modifyLocalDbCommonContactType(
    			context,
    			commonContactList, listener);
    }

    /**
     * Same shape as modifyLocalDbCommonContactType: one DAO call with the list and listener, with
     * no checks on the list here.
     */
    @Override
    public void modifyLocalDbContactAutoCall(Context context,List<DbContact> dbContacts, OnDbListener listener) {
    	new ContactDao(context).modifyLocalDbContactAutoCall(
    			context,
    			dbContacts, listener);
    }

    /**
     * Synchronous, so it runs on the caller's thread.
     */
    @Override
    public DbContact queryByNumberId(Context context,String numberId) {
        return new ContactDao(context).queryByNumberId(numberId);
    }
    /**
     * The DbContact is the return value, so the calling thread waits until the DAO call returns.
     */
    @Override
    public DbContact queryByMobileIdAndWatchId(Context context,String mobileId,String watchId) {
        return new ContactDao(context).queryByMobileIdAndWatchId(mobileId,watchId);
    }
    /**
     * The DAO's boolean success flag is passed back to the caller unchanged.
     */
    @Override
    public boolean updateByContactId(Context context,DbContact dbContact) {
        return new ContactDao(context).updateByContactId(dbContact);
    }
    @Override
    public boolean updateByMobileWatchId(Context context, DbContact dbContact) {
    	return new ContactDao(context).updateByMobileWatchId(dbContact);
    }
    /**
     * Despite the size wording, the number is whatever the DAO's countByWatchId counts for that
     * watchId.
     */
    @Override
    public int countDbContactSize(Context context,String watchId) {
    	return new ContactDao(context).countByWatchId(watchId);
    }

    @Override
    public DbContact queryByMobileWatchId(Context context, String mobileWatchId) {
        return new ContactDao(context).queryByMobileWatchId(mobileWatchId);
    }

    /**
     * Each call builds a new InitContactData and runs init again, and nothing here prevents
     * repeated runs.
     */
    @Override
    public void initContactData(Context context) {
    	 new InitContactData().init(context);
    }

    /**
     * Returns nothing: the fetch runs through the service object from obtainService, and no data
     * is handed back here.
     */
    @Override
    public void getFamilyData(Context context,String watchId) {
         ContactServiceImpl.obtainService(context).getFamilyData(watchId);
    }

    /**
     * 获取某个手表未读申请的联系人数据和未读数量
     *
     */
    @Override
    public void getContactsWithDiffApplyByWatchIdAsync(Context context, String watchId, IContactService.OnGetContactDiffApplyListener listener) {
        ContactServiceImpl.obtainService(context).getContactsWithDiffApplyByWatchIdAsync(watchId, listener);
    }

    /**
     * The list from the service object is returned as given, with no copy or null check made here.
     */
    @Override
    public List<DbContact> getContactByWatchId(Context context, String watchId) {
        return ContactServiceImpl.obtainService(context).getContactByWatchId(watchId);
    }

    @Override
    public List<String> getAllNumberWithOutApplyFromDb(Context context, String watchId) {
        return ContactServiceImpl.obtainService(context).getAllNumberWithOutApplyFromDb(watchId);
    }

    /**
     * Results reach callback, not a return value.
     */
    @Override
    public void getOnlyContactDataAsync(Context context, String watchId, IContactSyncCallback callback) {
        ContactServiceImpl.obtainService(context).getOnlyContactDataAsync(watchId, callback);
    }

    /**
     * Despite the is- name, this returns nothing; it calls refreshContactHead on a new
     * ContactHeadManager for dbContact.
     */
    @Override
    public void isNeedDownloadContactHeadImage(Context context, DbContact dbContact) {
        new ContactHeadManager(context).refreshContactHead(dbContact);
    }

    /**
     * delayTime and forceDownLoadHead go to the little-friend head helper unchanged.
     */
    @Override
    public void isNeedDownloadLittleHeadImage(Context context, DbContact dbContact, int delayTime, boolean forceDownLoadHead) {
        new LittleFriendHeadManager(context).checkAndDownloadHead(dbContact, delayTime, forceDownLoadHead);
    }

    /**
     * type is a boxed Integer and is passed through as is, null included.
     */
    @Override
    public List<DbContact> getContactDataByWatchIdAndType(Context context, String watchId, Integer type) {
        return ContactServiceImpl.obtainService(context).getContactDataByWatchIdAndType(watchId, type);
    }

    /**
     * The Observable from WatchFriendServiceImpl is returned as given, and this method does not
     * subscribe to it.
     */
    @Override
    public Observable<List<DbContact>> getWatchFriendRelationAsync(Context context, String watchId) {
        return WatchFriendServiceImpl.getWatchFriendService(context).getWatchFriendRelationAsync(watchId);
    }

    /**
     * Only builds the intent; the caller decides when and how to start it.
     */
    @Override
    public Intent getContactDeleteSelfActivityIntent(Context context, boolean startFromUnBindActivity) {
        Intent intent = new Intent(context, ContactDeleteSelfExchangeActivity.class);
        intent.putExtra("start_from_unbind_activity", startFromUnBindActivity);
        return intent;
    }

    /**
     * Like the other get*Intent methods without a flag argument, this returns a bare explicit
     * intent with no extras or flags.
     */
    @Override
    public Intent getContactPhoneActivityIntent(Context context) {
        return new Intent(context, ContactPhoneActivity.class);
    }

    @Override
    public Intent getContactDetailActivityIntent(Context context) {
        return new Intent(context, ContactDetailActivity.class);
    }

    @Override
    public Intent getContactNewActivityIntent(Context context) {
        return new Intent(context, ContactNewActivity.class);
    }

    @Override
    public Intent getMatchContactActivityIntent(Context context){
        return new Intent(context,MatchContactActivity.class);
    }

    /**
     * The activity is started here rather than returned. No FLAG_ACTIVITY_NEW_TASK is set, so
     * under Android's rules context is expected to be an Activity.
     */
    @Override
    public void startContactRefuseShortActivity(Context context, String watchId, String number) {
        Intent it = new Intent(context, ContactRefuseShortActivity.class);
        it.putExtra("refuse_stra_watch_id", watchId);
        it.putExtra("refuse_stra_short_number", number);
        context.startActivity(it);
    }

    /**
     * The DbContact is converted through Contact2ParcelableUtil before it goes into the intent. As
     * with the refuse screen above, no NEW_TASK flag is set.
     */
    @Override
    public void startContactDetailActivity(Context context, boolean selfIsAdmin, DbContact contact) {
        Intent intent = new Intent(context, ContactDetailActivity.class);
        intent.putExtra("selfIsAdmin", selfIsAdmin);
        intent.putExtra("selectContactParcelable", Contact2ParcelableUtil.toContactParcelable(contact));
        intent.putExtra("selfContactParcelable", Contact2ParcelableUtil.toContactParcelable(contact));
        context.startActivity(intent);
    }

    /**
    * 处理联系人消息，交换联系人/亲情号码/SOS号码...
    */
    @Override
    public void dealContactMessage(Context context, ImMessage imMessage) {
    	// This and the IM handlers below forward straight to static DealContact methods with the
    	// same arguments, and nothing is filtered or checked here.
    	DealContact.dealContactMessage(context, imMessage);
    }

	/**
	* 批量导入
	*/
    @Override
    public void dealBatchImportContactMessage(Context context, ImMessage imMessage) {
    	DealContact.dealBatchImportContactMessage(context, imMessage);
    }

	/**
	* 处理TYPE_FRIEND_SORT
	*/
    @Override
    public void dealContactSortMessage(Context context, ImMessage imMessage) {
    	DealContact.dealContactSortMessage(context, imMessage);
    }

	/**
	* 同步孩子usim卡信息
	*/
    @Override
    public void syncMobileWatch(Context context, ImMessage imMessage) {
    	DealContact.syncMobileWatch(context, imMessage);
    }

	/**
	* 处理TYPE_HAS_UNBIND
	*/
    @Override
    public void dealHasUnbind(Context context, ImMessageData imMessageData) {
    	// Takes ImMessageData rather than ImMessage, unlike most neighbouring handlers.
    	DealContact.dealHasUnbind(context, imMessageData);
    }

	/**
	* 处理TYPE_HAS_DISMISS_FAMILY
	*/
    @Override
    public void dealHasDismissFamily(Context context, ImMessage imMessage) {
    	DealContact.dealHasDismissFamily(context, imMessage);
    }

	/**
	* 交换监护人
	*/
    @Override
    public void dealExchangeAdmin(Context context, ImMessage imMessage) {
    	DealContact.dealExchangeAdmin(context, imMessage);
    }

	/**
	* 处理friend消息
	*/
    @Override
    public void dealFriendMessage(Context context, ImMessage imMessage) {
    	DealContact.dealFriendMessage(context, imMessage);
    }

	/**
	* 好友修改自身头像时收到的IM消息
	*/
    @Override
    public void dealFriendModifyHisHead(Context context, ImMessage imMessage) {
    	DealContact.dealFriendModifyHisHead(context, imMessage);
    }

	/**
	* 好友通知自己的姓名被修改了
	*/
    @Override
    public void dealFriendModifyHisName(Context context, ImMessage imMessage) {
    	DealContact.dealFriendModifyHisName(context, imMessage);
    }

	/**
	* 处理红点 表明有新的好友或者联系人加入
	*/
    @Override
    public void dealContactRedPoint() {
    	// Takes no context, unlike every other method in this class.
    	DealContact.dealContactRedPoint();
    }

	/**
	* 解绑时删除联系人
	*/
    @Override
    public void deleteContactWhenUnbind(Context context, String watchId, String mobileId) {
    	DealContact.deleteContactWhenUnbind(context, watchId, mobileId);
    }

    /**
     * Friend-apply messages go to the static RemoteAddHandler; receiveApply takes ImMessageData,
     * while agreeApply and refuseApply take ImMessage.
     */
    @Override
    public void receiveApply(Context context, ImMessageData imMessageData) {
        RemoteAddHandler.receiveApply(context, imMessageData);
    }

    @Override
    public void agreeApply(Context context, ImMessage imMessage) {
        RemoteAddHandler.agreeApply(context, imMessage);
    }

    @Override
    public void refuseApply(Context context, ImMessage imMessage) {
        RemoteAddHandler.refuseApply(context, imMessage);
    }

    @Override
    public void alertDialog(Context context, String friendApplyPush) {
        ApplyUtil.alertDialog(context, friendApplyPush);
    }
}
