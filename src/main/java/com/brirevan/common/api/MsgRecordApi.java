/*
 * Static facade over IMsgRecordService, looked up through Router on every call, covering the
 * message centre screen, new-message listeners and flags, official notice lookups, incoming
 * message records and table clearing. Every method that takes a Context ignores it, because none
 * of the service calls take one. Each method catches ComponentNotFoundException and falls back to
 * false, 0, null, Observable.empty() or no action. This class holds no state of its own and only
 * relays calls.
 */
package com.brirevan.common.api;

import android.content.Context;

import com.brirevan.common.base.HomeBaseFragment;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.component.api.msgrecord.IMsgRecordService;
import com.brirevan.component.api.msgrecord.callback.HasNewMsgCallback;
import com.brirevan.component.api.msgrecord.callback.OnMessageStatusListener;
import com.brirevan.component.api.msgrecord.callback.getOfficialNoticeUrlListener;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

import rx.Observable;

/**
 * Message 业务接口
 *
 */

public class MsgRecordApi{
    private static final String TAG = "MsgRecordApi";

    /**
     * Opens the message centre through the service's startMessageActivity; the Context argument is
     * not used.
     */
    public static void startMessageCentreActivity(Context context) {
        try {
            Router.getService(IMsgRecordService.class).startMessageActivity();
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG,"startMessageActivity fail",e);
        }
    }

    /**
     * messageBoxType and operMsg are passed through unchanged; only the service interprets their
     * values.
     */
    public static void startMessageCentreActivity(Context context,int messageBoxType,String operMsg) {
        try {
            Router.getService(IMsgRecordService.class).startMessageActivity(messageBoxType,operMsg);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG,"startMessageActivity fail",e);
        }
    }


    /**
     * Pair each add with removeNewMessageListener for the same listener; if the component is
     * missing, neither call registers anything.
     */
    public static void addNewMessageListener(Context context,OnMessageStatusListener listener) {
        try {
            Router.getService(IMsgRecordService.class).addNewMessageListener(listener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG,"addNewMessageListener fail",e);
        }
    }

    public static void removeNewMessageListener(Context context,OnMessageStatusListener listener) {
        try {
            Router.getService(IMsgRecordService.class).removeNewMessageListener(listener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG,"removeNewMessageListener fail",e);
        }
    }

    /**
     * The answer comes back through hasNewMsgCallback, which is not invoked if the component is
     * missing.
     */
    public static void hasNewMessage(Context context,HasNewMsgCallback hasNewMsgCallback) {
        try {
            Router.getService(IMsgRecordService.class).hasNewMessage(hasNewMsgCallback);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG,"hasNewMessage fail",e);
        }
    }

    /**
     * Direct read; falls back to false when the component is missing.
     */
    public static boolean isHasNewMessage(Context context) {
        boolean isHasNewMessage = false;
        try {
            isHasNewMessage = Router.getService(IMsgRecordService.class).isHasNewMessage();
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG,"isHasNewMessage fail",e);
        }
        return isHasNewMessage;
    }

    public static void checkNewMsgOrDownload(Context context) {
        try {
            Router.getService(IMsgRecordService.class).checkNewMsgOrDownload();
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG,"checkNewMsgOrDownload fail",e);
        }
    }

    /**
     * Neither the listener nor any error path fires when the component is missing, so callers must
     * not wait on it indefinitely.
     */
    public static void getOfficialNoticeUrlAsync(Context context,String mobileId, String activityId,
                               getOfficialNoticeUrlListener listener) {
        try {
            Router.getService(IMsgRecordService.class).getOfficialNoticeUrlAsync(mobileId,activityId,listener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG,"checkNewMsgOrDownload fail",e);
        }
    }

    /**
     * false means either that the service did not clear the table or that the component is
     * missing.
     */
    public static boolean clearTableData(Context context) {
        boolean isClear = false;
        try {
            isClear = Router.getService(IMsgRecordService.class).clearTableData();
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG,"clearTableData fail",e);
        }
        return isClear;
    }

    /**
     * Setter counterpart to isHasNewMessage; does nothing without the component.
     */
    public static void setIsHasNewMessage(Context context,boolean isnew){
        try {
            Router.getService(IMsgRecordService.class).setIsHasNewMessage(isnew);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG,"setIsHasNewMessage fail",e);
        }
    }

    /**
     * Returns 0 when the component is missing, the same value an empty table would give.
     */
    public static long getDbCount(Context context) {
        long noticeCount = 0;
        try {
            noticeCount = Router.getService(IMsgRecordService.class).getDbCount();
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG,"getDbCount fail",e);
        }
        return noticeCount;
    }

    /**
     * Uses the raw Observable type; on a missing component it returns Observable.empty(), so
     * subscribers see completion with no item.
     */
    public static Observable getNoticeByPushIdAsync(Context context,String pushId) {
        try {
            return Router.getService(IMsgRecordService.class).getNoticeByPushIdAsync(pushId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG,"getNoticeByPushIdAsync fail",e);
        }
        return Observable.empty();
    }

    /**
     * Passes an incoming message payload to the service; dropped with a warning if the component
     * is absent.
     */
    public static void dealWithMessageRecord(Context context,ImMessageData messageData) {
        try {
            Router.getService(IMsgRecordService.class).dealWithMessageRecord(messageData);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG,"dealWithMessageRecord fail",e);
        }
    }

    public static void initMsgUrlData(Context context) {
        try {
            Router.getService(IMsgRecordService.class).initMsgUrlData();
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG,"initMsgUrlData fail",e);
        }
    }

    /**
     * Returns null when the component is missing, so callers must check before showing the
     * fragment.
     */
    public static HomeBaseFragment newWatchMsgFragment() {
        try {
            return Router.getService(IMsgRecordService.class).newWatchMsgFragment();
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG,"newWatchMsgFragment fail",e);
        }
        return null;
    }

    /**
     * Unlike the other methods, this one prints the exception with printStackTrace instead of
     * logging it with LogUtil under TAG.
     */
    public static void clearAll(){
        try {
            Router.getService(IMsgRecordService.class).clearAll();
        } catch (ComponentNotFoundException e) {
            e.printStackTrace();
        }
    }



}
