/*
 * Int keys that callers pass to EventObserver.register and activateEvent to name an event.
 * Top-level keys use 2 to 9, and ContactRelated uses the 400 range, so the two groups do not
 * collide in the observer's shared map. IContactSyncStatus holds status values rather than event
 * keys.
 */
package com.brirevan.component.api.contact.event;

public interface EventType {
    int DOWNLOAD_HEAD_SUCCESS = 2;  //下载头像返回成功/失败的通知
    int UPLOAD_HEAD_FAIL = 3;       //上传头像返回失败的通知

    //==============================白名单添加、移除事件===================================
    int WATCH_UNBIND = 4;           //手表解绑
    int WATCH_DISSOLVE_FAMILY = 5;  //手表解散家庭
    //=============================白名单更新事件==========================================
    int UPDATE_CONTACTS_SUCCESS = 6;
    int UPDATE_CONTACTS_FAIL = 7;

    //=============================手表端远程添加联系人事件（非轮询）==========================================
    int REMOTE_ADD = 8;
    /**
     * 自动接听
     */
    int CONTACT_AUTO_CALL = 9;

    /**
     * Contact-screen events numbered from 401, kept apart from the top-level keys; 403 and 404 are
     * not assigned here.
     */
    interface ContactRelated {
        int REFRESH_CONTACT                       = 401;
        int HEAD_DOWNLOAD_SUCCESS                 = 402;
        int ADD_CONTACT_FROM_MORE                 = 405;
        int REFRESH_CONTACT_FOR_REFUSE_APPLY_BIND = 406; //用于拒绝来自IOS手表的通话并完善信息成功后刷新通信录界面
        int ADD_SHORT_TO_LONG_CONTACT_SUCCESS     = 407; //用于拒绝来自IOS手表的通话并完善信息成功后刷新短号转长号成功事件
        int MOBILE_WATCH_BINDED                   = 408;
        int UPDATE_CONTACT_RED_POINT              = 409;
    }

    /**
     * These are boxed Integer constants, so compare them with equals rather than ==.
     */
    interface IContactSyncStatus {
        Integer STATUS_SYNC_NOT  = 0;
        Integer STATUS_SYNC_OVER = 1;
    }
}
