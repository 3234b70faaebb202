/*
 * Reacts to an IM push about new watch messages. It marks the watch as having unread messages in
 * shared preferences and tells the homepage when the message screen is not in front. It then
 * fetches the ten latest messages from the receive-message service and uses the result to decide
 * whether to post a system notification. The per-watch unread flag is stored and read under the
 * watch ID plus a fixed suffix. A separate entry point requests the receive-message switch state
 * from the service and hands it to the base subscriber.
 */
package com.brirevan.watch.view.receivemsg;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.push.bean.ImAndroid;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImNotification;
import com.brirevan.common.util.AppUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.receivemsg.DbReceiveMsgSwitch;
import com.brirevan.watch.net.watch.bean.receivemsg.WatchMsgContent;
import com.brirevan.watch.receiver.NotificationReceiver;
import com.brirevan.watch.service.receivemsg.impl.ReceiveMsgServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.view.receivemsg.activity.ReceiveMsgActivity;
import com.brirevan.watch.view.receivemsg.event.ReceiveWatchMsgEventManger;
import com.brirevan.watch.view.refusestra.helper.RefuseStraNotification;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class ReceiveMsgHandler {
    /**
     * Appended to a watch ID to form the preference key of that watch's unread flag; by Java
     * string concatenation, a null ID yields a key starting with "null".
     */
    public static final String NEW_MSG_FLAG_SUFFIX = "_receive_msg_has_new_msg";

    /**
     * 处理消息记录相关的业务
     *
     * @param context   上下文
     * @param imMessage im消息
     */
    public static void handleMessage(Context context, ImMessage imMessage) {
        handleNewMessage(context, imMessage);
    }

    private static void handleNewMessage(final Context context, final ImMessage imMessage) {
        String nowWatchId = AccountUtil.getCurrentWatchId();
        // The unread flag is set unless the message screen is in front and the message is for the
        // selected watch. With no selected watch, the flag is always set.
        if (nowWatchId == null || !AppUtil.isTopActivity(context, ReceiveMsgActivity.class)
                || !nowWatchId.equals(imMessage.getWatchId())) {
            // 不是当前手表或者不在消息记录界面，则保存新消息
            saveNewMsgFlag(context, imMessage.getWatchId(), true);
        }
        // Separately from the flag, the homepage event fires whenever the message screen is not in
        // front, even for the selected watch.
        if (!AppUtil.isTopActivity(context, ReceiveMsgActivity.class)) {
            // 不在消息记录界面，新消息引导显示
            ReceiveWatchMsgEventManger.postReceiveMsgToHomepage(true, imMessage.getWatchId());
        }
        // The refresh is requested for the message's watch, not the selected one. The notification
        // decision is made only after this returns a non-empty list.
        ReceiveMsgServiceImpl.getReceiveMsgService(context)
                .getLatestCountMessageAsync(imMessage.getWatchId(), 10)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<WatchMsgContent>>() {
                    @Override
                    public void onNext(List<WatchMsgContent> watchMsgContents) {
                        super.onNext(watchMsgContents);
                        if (!StringUtils.isEmptyOrNull(watchMsgContents)) {
                            showNotificationIfNeeded(context, imMessage, watchMsgContents);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        // Posts the same failure event as ReceiveMsgControl.requestLatestCount, so
                        // listeners handle both paths alike.
                        ReceiveWatchMsgEventManger.postMessageEvent("com.brirevan.watch.MSG_UPDATE_MESSAGE_FAIL", codeWapper);
                    }
                });
    }

    /**
     * 显示notification
     *
     * @param context      上下文
     * @param imMessage    im消息
     * @param watchIdlists 消息记录列表
     */
    private static void showNotificationIfNeeded(Context context, ImMessage imMessage,
                                                 List<WatchMsgContent> watchIdlists) {
        String nowWatchId = AccountUtil.getCurrentWatchId(context);
        boolean isTarget = false;
        // isTarget becomes true if any returned message belongs to the selected watch.
        for (int i = 0; i < watchIdlists.size(); i++)
            if (nowWatchId != null && nowWatchId.equals(watchIdlists.get(i).getWatchId())) {
                isTarget = true;
            }

        // A notification is posted when the returned messages are for a watch other than the
        // selected one, or for the selected watch while the message screen is not in front. With
        // no selected watch, or with the screen open on that watch, nothing is shown.
        if (nowWatchId != null && !isTarget) {
            // 消息不属于当前手表
            showNotification(context, imMessage, watchIdlists);
        } else if (isTarget && !AppUtil.isTopActivity(context, ReceiveMsgActivity.class)) {
            // 不在消息记录界面
            showNotification(context, imMessage, watchIdlists);
        }
    }

    /**
     * 展示消息收到的notification
     *
     * @param context      上下文
     * @param imMessage    im消息
     * @param watchIdlists 消息记录列表
     */
    private static void showNotification(Context context, ImMessage imMessage, List<WatchMsgContent> watchIdlists) {
        ImNotification imNotification = imMessage.getNotification();
        if (imNotification == null) {
            LogUtil.w("imNotification is null.");
            return;
        }

        ImAndroid imAndroid = imNotification.getAndroid();
        if (imAndroid == null) {
            LogUtil.w("imAndroid is null.");
            return;
        }

        String alertMessage = imAndroid.getAlert();
        String alertTitle = imAndroid.getTitle();
        // The first item's watch ID picks the target; callers reach this only with a non-empty
        // list.
        String watchId = watchIdlists.get(0).getWatchId();
        Intent intent = new Intent();
        intent.putExtra("watchId", watchId);
        intent.setAction("com.brirevan.watch.ACTION_NOTIFICATION_RECEIVE_MSG");
        ComponentName cn = new ComponentName(context, NotificationReceiver.class);
        intent.setComponent(cn);
        // The notify id is computed from the watch ID. The explicit intent targets
        // NotificationReceiver and carries that watch ID as an extra.
        RefuseStraNotification.showRefuseStraNotification(context, intent,
                RefuseStraNotification.getNotifyId(watchId),
                context.getString(R.string.receive_watch_message),
                alertTitle, alertMessage, watchId);
    }

    /**
     * 判断手表是否有新消息
     *
     * @param context 上下文
     * @param watchId 当前watchId
     * @return true 有新消息
     */
    public static boolean hasNewMsg(Context context, String watchId) {
        String key = watchId + NEW_MSG_FLAG_SUFFIX;
        // Defaults to false when no flag has been saved for this watch.
        return SharedTool.getInstance(context).getBoolean(key, false);
    }

    /**
     * 存储新消息标识
     *
     * @param context 上下文
     * @param watchId 当前watchId
     * @param hasNew  标识是否有新消息
     */
    public static void saveNewMsgFlag(Context context, String watchId, boolean hasNew) {
        String key = watchId + NEW_MSG_FLAG_SUFFIX;
        SharedTool.getInstance(context).saveBoolean(key, hasNew);
    }

    /**
     * 获取消息记录开关数据
     */
    public static void requestReceiveMsgState(Context context, String nowWatchId, String nowMobileId) {
        // The service takes the mobile ID first and the watch ID second, the reverse of this
        // method's parameters.
        ReceiveMsgServiceImpl.getReceiveMsgService(context)
                .getReceiveMsgStateAsync(nowMobileId, nowWatchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The subscriber is raw, so each emitted item is cast to
                        // DbReceiveMsgSwitch, and the stream must emit that type or the cast
                        // throws. The value is only passed on to the base subscriber's onNext.
                        handleSwitch((DbReceiveMsgSwitch) o);
                    }

                    public void handleSwitch(DbReceiveMsgSwitch dbReceiveMsgSwitch) {
                        super.onNext(dbReceiveMsgSwitch);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                    }
                });
    }


}
