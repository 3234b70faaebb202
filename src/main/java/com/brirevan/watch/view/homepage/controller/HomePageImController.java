/*
 * Handles IM push messages for the home page. It drops online-status pushes older than ten minutes
 * and otherwise refreshes that watch's status. It posts a home-page event when a message belongs
 * to the current watch. It stores each message's time, warning type and warning text per watch
 * through HomePageSharedController. onReceiveImMessage saves the time, then parses and saves the
 * warning, then passes the watch id to every registered school guard listener. The getters read
 * the stored values back, and clearYesterdayMessage resets them to 0, 0 and null.
 */
package com.brirevan.watch.view.homepage.controller;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWarn;
import com.brirevan.component.api.schoolguard.callback.SchoolGuardUpdateListener;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.eventbus.homepage.HomePageEvent;
import com.brirevan.watch.net.watch.bean.schoolguard.NetSchoolGuardWarn;
import com.brirevan.watch.service.NetModelConvert;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.account.impl.MobileWatchServiceImpl;
import com.brirevan.watch.service.schoolguard.impl.SchoolGuardServiceImpl;
import com.brirevan.watch.util.JSONUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.Date;

import rx.Observable;
import rx.functions.Func1;

/**
 * im 推送
 * 处理逻辑
 */
public class HomePageImController {

    private static final String TAG = "HomePageImController";



    /**
     * Maps the asynchronously loaded current watch to true only when its watch id equals the given
     * one; a null account or an empty watchId yields false instead of an error.
     */
    private static Observable<Boolean> isCurrentWatch(final Context context, final String watchId){
        return StateManager.getInstance().getCurrentWatchAsync(context).map(new Func1<WatchAccount, Boolean>() {
            @Override
            public Boolean call(WatchAccount watchAccount) {
                return isSameWatch(watchAccount);
            }

            public Boolean isSameWatch(WatchAccount watchAccount){
                if(watchAccount == null){
                    LogUtil.w("watchAccount is null");
                    return false;
                } else if(TextUtils.isEmpty(watchId)){
                    LogUtil.w("watchId is null");
                    return false;
                }
                // Plain string equality, so ids that differ only in case or whitespace count as
                // different watches.
                return watchId.equals(watchAccount.getWatchId());
            }
        });
    }

    /**
     * 刷新手表在线状态
     * @param context
     * @param imMessageData
     */
    public static void refreshOnlineStatus(Context context,ImMessageData imMessageData){
        // imMessageData is dereferenced directly, so callers must pass a non-null value; a missing
        // message or empty content ends the method with only a debug log.
        ImMessage imMessage = imMessageData.getMessage();
        if(imMessage == null || TextUtils.isEmpty(imMessage.getContent())){
            LogUtil.d("imMessage or content is null.");
            return;
        }

        Date serverDate = SystemDateUtil.getCurrentDate();
        Date imMessageDate = new Date(imMessage.getTimestamp());
        // Age is server time minus message timestamp, compared with 10 * 60 * 1000 = 600000 ms: a
        // push sent 11 minutes ago (660000 ms) is dropped, one sent 9 minutes ago is used, and a
        // timestamp ahead of server time gives a negative age and passes.
        if(serverDate.getTime() - imMessageDate.getTime() > 10 * 60 * 1000){
            LogUtil.d("10分钟之前的推送，丢弃");
            return;
        }

        // The push carries the watch's IM account id, not its watch id, so it is mapped back to a
        // watch id before that watch's online status is refreshed.
        String watchId = MobileWatchServiceImpl.getInstance(context).getWatchIdByWatchImAccountId(imMessageData.getAccountId(), context);
        OnlineStaController.getInstance(context).refreshWatchStatus(watchId);
    }

    /**
     * 当im推送watchId是当前手表时，发送首页事件
     *
     * @param context
     * @param imMessage
     */
    public static void notifyCurrentWatchMessage(Context context, ImMessage imMessage) {
        if (imMessage == null) {
            LogUtil.w(TAG, "Im message data is null");
            return;
        }
        final String watchId = imMessage.getWatchId();
        // No scheduler is set, so onNext and the event post run on whatever thread
        // getCurrentWatchAsync emits on.
        isCurrentWatch(context, watchId).subscribe(new BaseSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean result) {
                if (result) {// 是当前手表
                    // The event carries the watch id and is posted only after the id check above
                    // has confirmed it is the current watch.
                    HomePageEvent event = new HomePageEvent(HomePageEvent.INIT_HOME_LIFE_PLAN);
                    event.setWatchId(watchId);
                    EventBus.getDefault().post(event);
                } else {
                    LogUtil.w(TAG, "is not Cur Watch");
                }
            }
        });
    }

    /**
     * 收到推送后，保存时间及校园守护信息，并通知校园守护监听者
     *
     * @param context
     * @param imMessage
     */
    public static void onReceiveImMessage(Context context, ImMessage imMessage) {
        // 保存信息时间
        saveImMessageTime(context, imMessage);
        // 保存信息内容
        handleSchoolGuardWarn(context, imMessage);
        // 校园守护信息
        for (SchoolGuardUpdateListener updateListener : SchoolGuardServiceImpl.getSchoolGuardService(context).getSchoolGuardListeners()) {
            // Runs whether or not the two saves above returned early, and reads the watch id
            // straight from imMessage, so this method needs a non-null imMessage.
            updateListener.onReceiveNewRecord(imMessage.getWatchId());
        }
    }


    public static void onImMessageData(Context context, ImMessageData imMessageData) {

    }

    /**
     * 保存信息时间
     *
     * @param context
     * @param imMessage
     */
    private static void saveImMessageTime(Context context, ImMessage imMessage) {
        // Message, timestamp and watch id must all be present; if any one is missing, the stored
        // time is left as it was.
        if (imMessage == null) {
            LogUtil.d("ImMessage is null");
            return;
        }
        if (imMessage.getTimestamp() == null) {
            LogUtil.d("ImMessage.getTimestamp() is null");
            return;
        }
        if (imMessage.getWatchId() == null) {
            LogUtil.d("ImMessage.getWatchId() is null");
            return;
        }
        Long messageTime = imMessage.getTimestamp();
        HomePageSharedController.saveMessageTime(context, imMessage.getWatchId(), messageTime);
    }

    /**
     * 处理信息
     *
     * @param context
     * @param imMessage
     */
    private static void handleSchoolGuardWarn(Context context, ImMessage imMessage) {
        if (imMessage == null) {
            LogUtil.d("imMessage is null");
            return;
        }
        if (imMessage.getContent() == null) {
            LogUtil.d("imMessage.getContent is null");
            return;
        }
        if (imMessage.getWatchId() == null) {
            LogUtil.d("imMessage.getWatchId() is null");
            return;
        }
        // Content is parsed from JSON into the network model and then converted to the app model;
        // a null parse result, a null converted warning, or a warning without content stores
        // nothing.
        NetSchoolGuardWarn netSchoolGuardWarn = JSONUtil.fromJSON(imMessage.getContent(), NetSchoolGuardWarn.class);
        if (netSchoolGuardWarn == null) {
            LogUtil.d("netSchoolGuardWarn data is null");
            return;
        }
        SchoolGuardWarn schoolGuardWarn = NetModelConvert.netSchoolGuardWarnToSchoolGuardWarn(netSchoolGuardWarn);
        if (schoolGuardWarn == null || schoolGuardWarn.getContent() == null) {
            LogUtil.d("SchoolGuardWarn data is null");
            return;
        }
        String warnContent = schoolGuardWarn.getContent();
        int type = schoolGuardWarn.getType();
        String watchId = imMessage.getWatchId();
        // The type is written on this thread, but saveMessageInformation writes the text on an IO
        // thread, so just after this call the new type may be stored before the new text.
        HomePageSharedController.saveMessageInformationType(context, watchId, type);
        HomePageSharedController.saveMessageInformation(context, watchId, warnContent);
    }


    /**
     * 获取时间戳
     *
     * @param context
     * @param watchId
     * @param msTime
     * @return
     */
    public static long getMessageTime(Context context, String watchId, long msTime) {
        // msTime is returned as the default when no time has been stored for this watch.
        return HomePageSharedController.getMessageTime(context, watchId, msTime);
    }

    /**
     * 获取更新的信息的类型
     *
     * @param context
     * @param watchId
     * @return
     */
    public static int getMessageInformationType(Context context, String watchId) {
        return HomePageSharedController.getMessageInformationType(context, watchId);
    }

    /**
     * 获取首页要显示的信息
     *
     * @param context
     * @param watchId
     * @return
     */
    public static String getMessageInformation(Context context, String watchId) {
        return HomePageSharedController.getMessageInformation(context, watchId);
    }


    /**
     * 删除当天之前的信息
     *
     * @param context
     * @param watchId
     */
    public static void clearYesterdayMessage(Context context, String watchId){
        // Resets all three per-watch values: time to 0, type to 0 and text to null; the text reset
        // is written on an IO thread like any other text save.
        HomePageSharedController.saveMessageTime(context, watchId, 0L);
        HomePageSharedController.saveMessageInformationType(context, watchId, 0);
        HomePageSharedController.saveMessageInformation(context, watchId, null);
    }


}
