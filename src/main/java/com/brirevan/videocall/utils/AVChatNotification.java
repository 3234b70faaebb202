/*
 * Builds, shows and cancels the two call notifications, the in-call one and the incoming-call one,
 * through SyncNotificationManager, and starts and stops the incoming ringtone through the shared
 * AVChatSoundPlayer. Each notification is built on first use and kept in a field, and no shown
 * code clears those fields, so later activations reuse the first build's text and intent extras.
 * activeInComingCallNotification rings, shows the notification and starts a one-minute RxJava
 * timer that stops the ring. cancelSoundSubscription cancels that timer, and
 * passiveInComingCallNotification removes the notification and stops the sound. Tapping either
 * notification opens VideoChatActivity through a PendingIntent whose request code is the
 * notification id.
 */
package com.brirevan.videocall.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brirevan.common.funsupport.functionapp.IconUtil;
import com.brirevan.common.notifition.NotificationInfo;
import com.brirevan.common.notifition.SyncNotificationManager;
import com.brirevan.log.LogUtil;
import com.brirevan.videocall.R;
import com.brirevan.videocall.view.VideoChatActivity;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Description : 处理系统通知栏消息
 *      1,通话中通知
 *      2,来电等待通知
 *
 */
public class AVChatNotification {

    private static final String TAG = AVChatNotification.class.getSimpleName();

    /**
     * Each id is used both to cancel its own notification and as its PendingIntent request code.
     * Both intents target the same activity and differ only in extras, so equal codes would make
     * them one PendingIntent under FLAG_UPDATE_CURRENT.
     */
    private static final int callingNotificationId = 111;

    private static final int incomingNotificationId = 112;

    private Context context;
    private SyncNotificationManager syncNotificationManager;
    /**
     * Stays null when the one-argument constructor is used, and is passed unchanged as the title
     * of both notifications.
     */
    private String title;
    private NotificationInfo callingNotification;
    private NotificationInfo incomingNotification;
    /**
     * Holds only the timer from the most recent activeInComingCallNotification call, and
     * cancelSoundSubscription acts on this one alone.
     */
    private Subscription soundSubscription;

    public AVChatNotification(Context context) {
        this.context = context.getApplicationContext();
        this.syncNotificationManager = SyncNotificationManager.getSyncNotificationManager();
    }

    public AVChatNotification(Context context, String title) {
        this.context = context.getApplicationContext();
        this.title = title;
        this.syncNotificationManager = SyncNotificationManager.getSyncNotificationManager();
    }

    /**
     * Built only when the field is null. Content and ticker use the same string resource, and with
     * onGoing and callMode both false the defaults come out as lights only.
     */
    private NotificationInfo buildCallingNotification() {
        if (null == callingNotification) {
            Intent intent = new Intent();
            intent.setClass(context, VideoChatActivity.class);
            // NEW_TASK is required because the stored context is the application context, not an
            // activity. SINGLE_TOP reuses an instance already on top instead of stacking a new
            // one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            String content = context.getString(R.string.avchat_hangup_notification);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, callingNotificationId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            callingNotification = makeNotification(pendingIntent, title,
                    content, content, IconUtil.getIcon(), false, false, callingNotificationId);
        }
        return callingNotification;
    }

    /**
     * The arguments are used only on the first call. If a second call with a different channel
     * name arrives while the cached notification exists, the old extras are still what a tap
     * delivers.
     */
    private NotificationInfo buildIncomingCallNotification(String mChannelName, int uid, String token, int providers, String callerId,
                                                           int callerNetStatus, String watchId, String watchName, String bindNumber,
                                                           String interactUrl, String interactUuid, int mFramerate, int mBitrate, String mCrop,
                                                           int mQuality, int mQualityStrategy
            , String notificationText) {
        if (null == incomingNotification) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context, VideoChatActivity.class));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("action_key_is_in_calling", true);
            intent.putExtra("action_key_channel_name", mChannelName);
            intent.putExtra("action_key_uid", uid);
            intent.putExtra("action_key_token", token);
            intent.putExtra("action_key_framerate", mFramerate);
            intent.putExtra("action_key_bitrate", mBitrate);
            intent.putExtra("action_key_crop", mCrop);
            intent.putExtra("action_key_quality", mQuality);
            intent.putExtra("action_key_quality_strategy", mQualityStrategy);
            intent.putExtra("action_key_providers_type", providers);
            intent.putExtra("action_key_callerid", callerId);
            intent.putExtra("action_key_caller_net_status", callerNetStatus);
            intent.putExtra("action_key_watchid", watchId);
            intent.putExtra("action_key_watchname", watchName);
            intent.putExtra("action_key_bindnumber", bindNumber);
            intent.putExtra("action_key_interact_url", interactUrl);
            intent.putExtra("action_key_interact_uuid", interactUuid);
            LogUtil.d(TAG, "buildInComingCallNotification() ----> mChannelName = " + mChannelName + " ,uid = " + uid + " ,token =" + token + " ,mFramerate =" + mFramerate + " ,mBitrate =" + mBitrate
                    + " ,mCrop =" + mCrop + " ,mQuality =" + mQuality + ",providers = " + providers + " ,callerId = " + callerId + " ,callerNetStatus= " + callerNetStatus
                    + " ,watchId = " + watchId + " ,watchName = " + watchName + " ,bindNumber = " + bindNumber);
            // With FLAG_UPDATE_CURRENT, an existing PendingIntent for this request code keeps its
            // identity but takes these extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, incomingNotificationId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            // callMode true adds vibration, and onGoing false leaves out the notification sound,
            // because the ringtone is played separately by AVChatSoundPlayer.
            incomingNotification = makeNotification(pendingIntent, title, notificationText,
                    notificationText, IconUtil.getIcon(), false, true, incomingNotificationId);
        }
        return incomingNotification;
    }

    /**
     * onGoing only adds DEFAULT_SOUND here and does not make the notification persistent. Worked
     * example: the incoming call passes callMode true, so defaults are DEFAULT_LIGHTS (4) |
     * DEFAULT_VIBRATE (2) = 6. The in-call notification passes false twice and gets 4. Both shown
     * callers pass onGoing false, so the sound bit is never set.
     */
    private NotificationInfo makeNotification(PendingIntent pendingIntent, String title,
                                               String Content, String ticketText, int iconId, boolean onGoing
            , boolean callMode, int notificationId) {
        LogUtil.d(TAG, "makeNotification() ----> ");
        NotificationInfo notificationInfo = new NotificationInfo();

        // The same resource id serves as both the decoded large icon and the small icon.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), iconId);

        notificationInfo.setTitle(title)
                .setContent(Content)
                .setLargeIcon(bitmap)
                .setAutoCancel(true)
                .setSmallIcon(iconId)
                .setTickerText(ticketText)
                .setIntent(pendingIntent);
        int defaults = Notification.DEFAULT_LIGHTS;
        if (callMode) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        if (onGoing) {
            defaults |= Notification.DEFAULT_SOUND;      // 添加声音提示
        }
        notificationInfo.setDefaults(defaults);

        notificationInfo.setNotificationId(notificationId);

        return notificationInfo;
    }

    /**
     * 激活或者取消通话中的通知信息
     * @param active true:激活，false：取消
     */
    public void activeCallingNotification(boolean active) {
        LogUtil.d(TAG, " activeCallingNotification() ---> active = " + active);
        // With no manager, neither showing nor cancelling happens.
        if (null != syncNotificationManager) {
            if (active) {
                callingNotification = buildCallingNotification();
                syncNotificationManager.showNotification(context, callingNotification);
            } else {
                // Cancels only the visible notification. The cached NotificationInfo stays, so the
                // next activation shows the same one again.
                syncNotificationManager.cancel(context, callingNotificationId);
            }
        }
    }

    /**
     * Order matters: the ring starts, then the notification is shown, then the stop timer is
     * scheduled. If the manager is null, none of the three happen.
     */
    public void activeInComingCallNotification(String mChannelName, int uid, String token, int providers, String callerId,
                                                int callerNetStatus, String watchId, String watchName, String bindNumber,
                                                String interactUrl, String interactUuid, int mFramerate, int mBitrate, String mCrop,
                                                int mQuality, int mQualityStrategy, String notificationText) {
        LogUtil.d(TAG, " activeInComingCallNotification() ---> mChannelName = " + mChannelName + " ,uid = " + uid + " ,token  = " + token
                + " ,providers = " + providers + " ,callerId = " + callerId + " ,callerNetStatus= " + callerNetStatus + "watchId = " + watchId + " ，watchName = " + watchName
                + " ,bindNumber = " + bindNumber);
        if (null != syncNotificationManager) {
            incomingNotification = buildIncomingCallNotification(mChannelName, uid, token, providers, callerId, callerNetStatus,
                    watchId, watchName, bindNumber, interactUrl, interactUuid, mFramerate, mBitrate, mCrop, mQuality,
                    mQualityStrategy, notificationText);
            LogUtil.d(" activeInComingCallNotification() ---> 通知栏播放来电铃声");
            // 播放铃声
            AVChatSoundPlayer.getInstance().playRinger(AVChatSoundPlayer.RingerTypeEnum.RING);
            // The timer subscribes on the io scheduler and delivers on the main thread. After 60
            // seconds it stops the shared player unless cancelSoundSubscription ran first.
            syncNotificationManager.showNotification(context, incomingNotification);
            //添加延时检测服务，1分钟后停止后台音频
            soundSubscription = Observable.timer(1L, TimeUnit.MINUTES)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            LogUtil.d(" activeInComingCallNotification() ---> 停止通知栏播放的来电铃声");
                            // stop() releases the player and unregisters its ringer-mode receiver.
                            // If the ring was already stopped, the player is null and the receiver
                            // flag is false, so the call does nothing.
                            AVChatSoundPlayer.getInstance().stop();
                        }
                    });
        }
    }

    /**
     * Cancels only the pending stop timer. It neither stops a ring already playing nor removes the
     * notification.
     */
    public void cancelSoundSubscription() {
        LogUtil.d(TAG, "cancelSoundSubscription: ");
        if (null != soundSubscription && !soundSubscription.isUnsubscribed())
            soundSubscription.unsubscribe();
    }

    /**
     * The sound is stopped even when the manager is null. The timer is not cancelled here, so
     * unless cancelSoundSubscription is also called, it still calls stop() when it fires and stops
     * whatever the shared player is playing at that moment.
     */
    public void passiveInComingCallNotification() {
        LogUtil.d(" passiveInComingCallNotification() ---> ");
        if(null != syncNotificationManager){
            syncNotificationManager.cancel(context,incomingNotificationId);
        }
        // 停止铃声
        AVChatSoundPlayer.getInstance().stop();
    }
}
