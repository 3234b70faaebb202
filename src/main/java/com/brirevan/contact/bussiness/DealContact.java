/*
 * Reacts to downstream push messages about contacts. Most handlers only pass the message's watch
 * id to refreshFamily, which asks ContactServiceImpl to fetch that watch's family data again; a
 * message without a watch id is logged and ignored. Unbind and family dismissal instead remove
 * local rows through ContactDao and notify pages through EventObserver. The contact and friend
 * handlers also raise the red-point event. All methods are static and keep no state between calls.
 */
package com.brirevan.contact.bussiness;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.component.api.contact.event.EventType;
import com.brirevan.contact.db.dao.ContactDao;
import com.brirevan.contact.service.impl.ContactServiceImpl;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.data.phone.file.contact.ContactFileUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 处理下行的联系人推送：手表联系人、好友、排序、批量导入有变化时重新拉取该手表的家庭数据；
 * 手机解绑、家庭解散时删除本地联系人并通知各页面。
 */
public class DealContact {

    private static final String TAG = "DealContact";

    /**
     * 手表联系人有变化（推送5）
     */
    public static void dealContactMessage(Context context, ImMessage imMessage) {
        refreshFamily(context, imMessage);
        dealContactRedPoint();
    }

    /**
     * 手表批量导入联系人完成（推送140）
     */
    public static void dealBatchImportContactMessage(Context context, ImMessage imMessage) {
        refreshFamily(context, imMessage);
    }

    /**
     * 手表上联系人的顺序改了（推送270）
     */
    public static void dealContactSortMessage(Context context, ImMessage imMessage) {
        refreshFamily(context, imMessage);
    }

    /**
     * 手表的绑定关系同步（推送35）
     */
    public static void syncMobileWatch(Context context, ImMessage imMessage) {
        refreshFamily(context, imMessage);
    }

    /**
     * 一部手机与手表解绑（推送34）：事件4带上 手表id -> 解绑的手机id，
     * 本机被解绑时删除该手表的本地联系人，否则重新拉取家庭数据
     */
    public static void dealHasUnbind(Context context, ImMessageData imMessageData) {
        // A null wrapper, a null message or an empty watch id ends the call here, with no event
        // and no deletion.
        ImMessage imMessage = imMessageData == null ? null : imMessageData.getMessage();
        if (imMessage == null || TextUtils.isEmpty(imMessage.getWatchId())) {
            return;
        }
        String watchId = imMessage.getWatchId();
        // mobileId is read from the message content. When it is absent the event still fires,
        // mapping the watch id to null.
        Object mobileId = JSONUtil.get(imMessage.getContent(), "mobileId");
        Map<String, String> unbind = new HashMap<>();
        unbind.put(watchId, mobileId == null ? null : mobileId.toString());
        // The event is raised before local clean-up starts, and that clean-up deletes rows in the
        // background, so listeners may still find this watch's rows.
        EventObserver.activateEvent(unbind, EventType.WATCH_UNBIND);
        // Only an unbind of this phone clears local data. For another phone the family data is
        // fetched again; that phone's row is not deleted here.
        if (mobileId != null && mobileId.toString().equals(AccountInfoApi.getMobileId(context))) {
            deleteContactWhenUnbind(context, watchId, mobileId.toString());
        } else {
            ContactServiceImpl.obtainService(context).getFamilyData(watchId);
        }
    }

    /**
     * 家庭解散（推送20）：删除该手表的本地联系人，发事件5（数据为手表id）
     */
    public static void dealHasDismissFamily(Context context, ImMessage imMessage) {
        if (imMessage == null || TextUtils.isEmpty(imMessage.getWatchId())) {
            return;
        }
        final String watchId = imMessage.getWatchId();
        // The event fires on both success and failure, so pages leave the dismissed family even
        // when the delete fails. Both callbacks arrive on the main thread through ContactDao.
        new ContactDao(context).deleteByWatchIdAsync(watchId, new OnDbListener() {
            @Override
            public void onSuccess() {
                EventObserver.activateEvent(watchId, EventType.WATCH_DISSOLVE_FAMILY);
            }

            @Override
            public void onFail(Exception e) {
                LogUtil.e(TAG, e);
                EventObserver.activateEvent(watchId, EventType.WATCH_DISSOLVE_FAMILY);
            }
        });
    }

    /**
     * 管理员换了人（推送21）：重新拉取家庭数据并刷新通讯录
     */
    public static void dealExchangeAdmin(Context context, ImMessage imMessage) {
        refreshFamily(context, imMessage);
        // The refresh event is raised straight after the fetch is requested. It is raised even for
        // a null message, and then its data is null.
        EventObserver.activateEvent(imMessage == null ? null : imMessage.getWatchId(), EventType.ContactRelated.REFRESH_CONTACT);
    }

    /**
     * 手表加了或删了好友（推送40）
     */
    public static void dealFriendMessage(Context context, ImMessage imMessage) {
        refreshFamily(context, imMessage);
        dealContactRedPoint();
    }

    /**
     * 好友换了头像（推送160）：家庭数据中带着新的头像key，拉取后下载
     */
    public static void dealFriendModifyHisHead(Context context, ImMessage imMessage) {
        refreshFamily(context, imMessage);
    }

    /**
     * 好友改了名字（推送161）
     */
    public static void dealFriendModifyHisName(Context context, ImMessage imMessage) {
        refreshFamily(context, imMessage);
    }

    /**
     * 有新的好友或联系人：通讯录入口显示红点（事件409）
     */
    public static void dealContactRedPoint() {
        EventObserver.activateEvent(true, EventType.ContactRelated.UPDATE_CONTACT_RED_POINT);
    }

    /**
     * 手机mobileId与手表watchId解绑后的本地清理：本机解绑时删除该手表的全部联系人和头像，
     * 其他手机解绑时只删除那部手机的联系人
     */
    public static void deleteContactWhenUnbind(Context context, final String watchId, String mobileId) {
        if (TextUtils.isEmpty(watchId)) {
            return;
        }
        ContactDao contactDao = new ContactDao(context);
        if (mobileId != null && mobileId.equals(AccountInfoApi.getMobileId(context))) {
            // The query and the head-file deletes run on the calling thread. The rows are then
            // deleted in the background with no listener, so a failed row delete is only logged by
            // ContactDao.
            List<DbContact> contacts = contactDao.queryByWatchId(watchId);
            if (contacts != null) {
                for (DbContact contact : contacts) {
                    if (contact.getContactId() != null) {
                        ContactFileUtil.deleteContactHeadFile(contact.getContactId());
                    }
                }
            }
            contactDao.deleteByWatchIdAsync(watchId, null);
            return;
        }
        // For another phone, only the row bound through that phone's mobileWatchId is removed. A
        // missing row or a null mobileWatchId leaves everything as it is.
        DbContact contact = contactDao.queryByMobileIdAndWatchId(mobileId, watchId);
        if (contact != null && contact.getMobileWatchId() != null) {
            contactDao.deleteByMobileWatchId(contact.getMobileWatchId(), null);
        }
    }

    /**
     * Shared by all the refresh-only handlers; it is the only place those handlers check the watch
     * id.
     */
    private static void refreshFamily(Context context, ImMessage imMessage) {
        if (imMessage == null || TextUtils.isEmpty(imMessage.getWatchId())) {
            LogUtil.w(TAG, "contact message without watch id");
            return;
        }
        ContactServiceImpl.obtainService(context).getFamilyData(imMessage.getWatchId());
    }
}
