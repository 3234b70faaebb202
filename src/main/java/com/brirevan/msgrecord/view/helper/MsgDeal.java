/*
 * Handles incoming push messages for the message record. dealWithMessageRecord drops a message
 * that repeats the last sync key or is past its expiry time. It then passes the message to
 * dealWithMessage, which triggers a new-message check and, by push type and the content's own
 * "type" field, shows a notification, only rings or vibrates, or hands off to
 * CallsToRemindHandler. showMessageNotification builds a broadcast PendingIntent, picks sound,
 * vibration or the raw alarm, and passes the result to SyncNotificationManager. The other static
 * helpers classify a stored MsgRecord into a NOTIFY_CODE value, test its content against a filter
 * pattern and pick its location field.
 */
package com.brirevan.msgrecord.view.helper;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.BuildConfigApi;
import com.brirevan.common.api.HomeApi;
import com.brirevan.common.api.ModuleSwitchApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.funsupport.functionapp.IconUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.notifition.NotificationIdManager;
import com.brirevan.common.notifition.NotificationInfo;
import com.brirevan.common.notifition.NotifyHelper;
import com.brirevan.common.notifition.SyncNotificationManager;
import com.brirevan.common.notifition.behavior.ActivityNoticeBeh;
import com.brirevan.common.push.bean.ImAndroid;
import com.brirevan.common.push.bean.ImExtras;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.common.push.bean.ImNotification;
import com.brirevan.common.util.ActivityUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.msgrecord.bean.MsgRecord;
import com.brirevan.component.api.msgrecord.bean.PushNotice;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.msgrecord.bean.Extra;
import com.brirevan.msgrecord.view.adapter.WatchMsgAdapter;
import com.brirevan.msgrecord.view.controller.WatchMsgController;
import com.brirevan.p_msgrecord.R;
import com.brirevan.watch.util.JSONUtil;

import java.util.HashMap;
import java.util.regex.Matcher;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class MsgDeal {
    private static final String TAG = "MsgDeal";

    /**
     * Sync key of the last accepted message, shared by all callers. Only the immediately preceding
     * key is remembered, so a repeat that arrives after a different message is not caught here.
     */
    private static long lastSyncKey;

    /**
     * Category codes returned by getMessageCategory; the notification paths also compare the
     * content subtype against NOTIFY_CODE_6 and NOTIFY_CODE_7 to choose the alarm sound.
     */
    public static final int NOTIFY_CODE_2 = 2;
    public static final int NOTIFY_CODE_5 = 5;
    public static final int NOTIFY_CODE_3 = 3;
    public static final int NOTIFY_CODE_4 = 4;
    public static final int NOTIFY_CODE_6 = 6;
    public static final int NOTIFY_CODE_7 = 7;
    public static final int NOTIFY_CODE_8 = 8;

    /**
     * 消息处理流程
     */
    public static void dealWithMessageRecord(Context context, ImMessageData data) {
        LogUtil.d(TAG, "dealWithMessageRecord");
        long currentSyncKey = data.getSyncKey();

        // Duplicate check against the previous accepted key only; a repeated message is dropped
        // before the expiry check runs.
        if (currentSyncKey == lastSyncKey) {
            LogUtil.d("repeat message");
            return;
        }

        //消息过期
        if (isMessageOutOfDate(data)) {
            LogUtil.d(TAG, "isMessageOutOfDate = true");
            return;
        }

        // The key is recorded only after the expiry check passes, so an expired message never
        // becomes the reference for the next duplicate check.
        lastSyncKey = currentSyncKey;
        dealWithMessage(context, data);
    }

    /**
     * 判断消息是否过期
     */
    private static boolean isMessageOutOfDate(ImMessageData imMessageData) {
        // Returns true only when extras carry a parsable expiry time other than -1 that is earlier
        // than now. For example, with expTime "1000" and the current time in milliseconds far
        // larger, the message counts as out of date. A missing step in the message chain, a blank
        // value or a non-numeric value all count as not expired.
        Long systemTime = System.currentTimeMillis();
        Long messageExpTime = -1L;
        if (imMessageData == null) {
            return false;
        }
        if (imMessageData.getMessage() == null) {
            return false;
        }
        if (imMessageData.getMessage().getNotification() == null) {
            return false;
        }
        if (imMessageData.getMessage().getNotification().getAndroid() == null) {
            return false;
        }

        ImExtras extras = imMessageData.getMessage().getNotification().getAndroid().getExtras();
        if (extras == null) {
            return false;
        }
        if (StringUtils.isEmptyOrNull(extras.getExpTime())) {
            return false;
        }

        try {
            messageExpTime = Long.valueOf(extras.getExpTime());
            // -1 is treated as "no expiry", so such a message is always kept.
            if (messageExpTime != -1) {
                //如果消息超过了过期时间，被认为是过期消息
                if (systemTime > messageExpTime) {
                    LogUtil.d(TAG, "out of date message");
                    return true;
                }
            } else {
                LogUtil.w(TAG, "messageExpTime == -1");
                return false;
            }
        } catch (NumberFormatException e) {
            LogUtil.e(TAG, "消息过期时间转换异常 extras.getExpTime() : " + extras.getExpTime());
            return false;
        }
        return false;
    }

    private static void dealWithMessage(Context context, ImMessageData imMessageData) {
        ImMessage imMessage = imMessageData.getMessage();
        if (null == imMessage) {
            LogUtil.d(TAG, "imMessage is null");
            return;
        }
        // The push type decides the whole route. Listed types are message-record pushes; 46 and
        // 201 only refresh messages; anything else only reaches syncWatchAccount.
        int type = imMessage.getType();
        // Stays -1 when the content is absent or has no integer "type" field. None of the subtype
        // comparisons below match -1.
        int msgContentType = -1;
        // 属于消息记录的推送类型
        if (type == 20
                || type == 21
                || type == 34
                || type == 36
                || type == 38
                || type == 40
                || type == 47
                || type == 49
                || type == 89
                || type == 90
                || type == 104
                || type == 112
                || type == 132
                || type == 88
                || type == 14
                || type == 290
                || type == 393
                || type == 280
                || type == 399
                || type == 421
                || type == 473
                || type == 402
                || type == 468
                || type == 467
                || type == 116) {
            // The new-message check runs for every record type, before the notification checks, so
            // messages are still fetched when the notification is incomplete.
            NewMessageControl.getInstance(context).checkNewMsgOrDownload();

            try {
                if (imMessage.getContent() != null) {
                    JSONObject contentObject = new JSONObject(imMessage.getContent());
                    msgContentType = contentObject.getInt("type");
                }
            } catch (JSONException e) {
                LogUtil.i(TAG, "无消息子分类 " + e.toString());
            }

            ImNotification imNotification = imMessage.getNotification();
            if (null == imNotification) {
                LogUtil.d(TAG, "通知为空");
                // These early returns also skip syncWatchAccount at the end of the method.
                return;
            }
            ImAndroid imAndroid = imNotification.getAndroid();
            if (null == imAndroid) {
                LogUtil.d(TAG, "通知imAndroid为空");
                return;
            }
            // A notification is shown only if at least one of title or alert has text.
            if (StringUtils.isEmptyOrNull(imAndroid.getTitle()) && StringUtils.isEmptyOrNull(imAndroid.getAlert())) {
                LogUtil.d(TAG, "通知内容为空");
                return;
            }

            // Routing order matters: reminder subtypes win over every push type, type 393 always
            // notifies, and the rest notify only when neither the watch message activity nor the
            // message fragment is in front. Type 40 always notifies. Otherwise the user is already
            // viewing messages, so only sound or vibration is given.
            if (msgContentType == 222 || msgContentType == 223 || msgContentType == 224) {
                CallsToRemindHandler.handleRemind(context, imAndroid, imMessage, imMessageData);
            } else if (type == 393) {
                LogUtil.d(TAG, "跳转到问题反馈 ：dealWithMessage");
                showMessageNotification(context, msgContentType, imAndroid, imMessageData);
            } else if (!(ActivityUtil.isSpecifyActivity(WatchMsgController.WATCH_MSG_ACTIVITY) || HomeApi.isMsgFragment())
                    || type == 40) {
                LogUtil.d(TAG, "显示消息记录通知栏");

                showMessageNotification(context, msgContentType, imAndroid, imMessageData);
            } else {
                LogUtil.d(TAG, "不显示消息记录通知栏");
                alertByVoiceAndVibrate(context, msgContentType, imMessageData);
            }
        } else if (type == 46 || type == 201) {
            LogUtil.d(TAG, "拒绝陌生人消息");
            NewMessageControl.getInstance(context).checkNewMsgOrDownload();
        } else {
            LogUtil.i(TAG, "不属于消息记录");
        }

        // Runs for every path that did not return early, including pushes that do not belong to
        // the message record.
        syncWatchAccount(context, imMessage.getWatchId(), type, msgContentType);
    }

    private static void syncWatchAccount(Context context, String watchId, int type, int msgContentType) {
        // Only push type 38 with content subtype 11 triggers a sync.
        if (type == 38 && msgContentType == 11) {
            LogUtil.i("同步手表账户数据");

            // The account sync is chained with flatMap so the module switches are initialised only
            // after the account has been synced. The emitted account itself is not used by
            // loadModuleSwitch. Results are observed on the main thread; HTTP errors are only
            // logged.
            AccountInfoApi.syncWatchAccountByIdAsync(context, watchId)
                    .flatMap(new Func1<WatchAccount, Observable<String>>() {

                        @Override
                        public Observable<String> call(WatchAccount account) {
                            return loadModuleSwitch(account);
                        }

                        private Observable<String> loadModuleSwitch(WatchAccount watchAccount) {
                            return ModuleSwitchApi.initModuleSwitch(context);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpSubscriber<String>() {
                        @Override
                        public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                            super.onHttpError(e, codeWapper);
                            LogUtil.i(TAG, "syncWatchVersion onHttpError -->  e: " + e);
                        }
                    });
        }
    }

    /**
     * The type parameter is the content subtype from the push content, not the push type. It
     * decides the notification id and whether the raw alarm plays.
     */
    public static void showMessageNotification(Context context, int type, ImAndroid imAndroid, ImMessageData imMessageData) {

        ImMessage imMessage = imMessageData.getMessage();

        // The watch id is passed as the key for NotificationIdManager.
        int notificationId = computeNotificationId(context, imMessage.getWatchId(), imMessage.getType(), type);
        PendingIntent pendingIntent = null;
        String pushId = null;
        String androidVcName = null;
        // getString throws when a key is missing. If "pushId" is absent, "androidVcName" is never
        // read, and both stay null in the intent extras.
        try {
            if (imMessage.getContent() != null) {
                JSONObject jsonObject = new JSONObject(imMessage.getContent());
                pushId = jsonObject.getString("pushId");
                androidVcName = jsonObject.getString("androidVcName");
            }
        } catch (JSONException e) {
            LogUtil.i(TAG, "没有找到pushId" + e.toString());
        }
        HashMap<String, String> params = new HashMap();
        params.put("pushId", pushId);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        // Records a custom event (code 4) with the push id and the current time whenever a
        // notification is shown.
        ActivityNoticeBeh.customEvent(context, 4, params);


        Intent intent = new Intent();
        // Push type 34 gets no action, so only the package and extras identify the broadcast. Type
        // 393 targets the feedback action and all others target the message-record action.
        if (imMessage.getType() != 34) {
            if (imMessage.getType() == 393) {
                LogUtil.d(TAG, "跳转到问题反馈：showNotificationNotOnActivity");
                intent.setAction("com.brirevan.watch.ACTION_NOTIFICATION_ABROAD_MY_FEED_BACK");
            } else {
                intent.setAction("com.brirevan.watch.ACTION_NOTIFICATION_MSG_RECORD");
            }
        }
        // Limits the broadcast to this app's own package.
        intent.setPackage(context.getPackageName());
        // FLAG_RECEIVER_INCLUDE_BACKGROUND
        intent.addFlags(16777216);
        intent.putExtra("strType", imMessage.getType());
        intent.putExtra("watchId", imMessage.getWatchId());
        intent.putExtra("title", imAndroid.getTitle());
        intent.putExtra("type", type);
        intent.putExtra("pushId", pushId);
        intent.putExtra("androidVcName", androidVcName);
        intent.putExtra("mobileId", AccountInfoApi.getMobileId(context));
        // The notification id doubles as the request code. With FLAG_UPDATE_CURRENT, a later
        // notification with the same id replaces the extras of the earlier pending intent rather
        // than creating a second one.
        pendingIntent = PendingIntent.getBroadcast(context,
                notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), IconUtil.getIcon());
        NotificationInfo notificationInfo = new NotificationInfo();
        notificationInfo.setTitle(imAndroid.getTitle())
                .setContent(imAndroid.getAlert())
                .setLargeIcon(largeIcon)
                .setAutoCancel(true)
                .setSmallIcon(IconUtil.getIcon())
                .setTickerText(context.getString(AppFunSupportUtil.getAppNameId()))
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setAutoCancel(true)
                .setIntent(pendingIntent);

        LogUtil.d(TAG, "isVoiceNotify:" + NotifyHelper.isVoiceNotify(context)
                + ",isVibrateNotify:" + NotifyHelper.isVibrateNotify(context));
        // The defaults set in the builder chain above are always overwritten here. Subtypes 6 and
        // 7 play the raw alarm themselves and keep only vibration. Otherwise sound and vibration
        // follow the user settings, falling back to lights when both are off.
        if (type == NOTIFY_CODE_6 || type == NOTIFY_CODE_7) {
            playRawResource(context, R.raw.alarm);
            notificationInfo.setDefaults(Notification.DEFAULT_VIBRATE);
        } else if (NotifyHelper.isVoiceNotify(context) && NotifyHelper.isVibrateNotify(context)) {
            notificationInfo.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        } else {
            if (NotifyHelper.isVoiceNotify(context)) {
                notificationInfo.setDefaults(Notification.DEFAULT_SOUND);
            } else if (NotifyHelper.isVibrateNotify(context)) {
                notificationInfo.setDefaults(Notification.DEFAULT_VIBRATE);
            } else {
                notificationInfo.setDefaults(Notification.DEFAULT_LIGHTS);
            }
        }
        // Dialog id and sync key travel with the notification so SyncNotificationManager can
        // relate it to its message.
        notificationInfo.setNotificationId(notificationId)
                .setDialogId(imMessageData.getDialogId())
                .setSyncKey(imMessageData.getSyncKey());

        SyncNotificationManager.getSyncNotificationManager()
                .showNotification(context, notificationInfo);
    }

    /**
     * 不显示通知栏时，只按设置响铃或振动
     */
    @SuppressWarnings("deprecation")
    public static void alertByVoiceAndVibrate(Context context, int type, ImMessageData imMessageData) {
        Uri uri = null;
        boolean playRingtone = false;
        boolean playVibrate = false;

        // The nested checks amount to two independent flags: ringtone when voice notify is on,
        // vibration when vibrate notify is on.
        if (NotifyHelper.isVoiceNotify(context) && NotifyHelper.isVibrateNotify(context)) {
            playRingtone = true;
            playVibrate = true;
        } else {
            if (NotifyHelper.isVoiceNotify(context)) {
                playRingtone = true;
            } else if (NotifyHelper.isVibrateNotify(context)) {
                playVibrate = true;
            }
        }

        // Subtypes 6 and 7 play only the raw alarm; the user's sound and vibrate settings are
        // ignored for them.
        if (type == NOTIFY_CODE_6 || type == NOTIFY_CODE_7)
            playRawResource(context, R.raw.alarm);
        else {
            if (playRingtone) {
                uri = Settings.System.DEFAULT_NOTIFICATION_URI;
                playRingtone(context, uri);
            }
            if (playVibrate) {
                vibrate(context);
            }
        }
    }

    private static int computeNotificationId(Context context, String mobileId,
                                             int type, int subType) {
        // The default id is the activity_watch_msg layout resource id, so ordinary record messages
        // share one notification slot. Type 40 gets 500 plus the id from NotificationIdManager.
        // Subtypes 6 and 7 get 400 plus that id and override the type-40 value. For example, type
        // 40 with subtype 6 and a manager id of 3 gives 403.
        int newNotificationId = R.layout.activity_watch_msg;
        if (type == 40) {
            int requestId = NotificationIdManager.getInstance().getNotificationId(context, mobileId);
            newNotificationId = 500 + requestId;
        }
        if (subType == NOTIFY_CODE_6 || subType == NOTIFY_CODE_7) {
            int requestId = NotificationIdManager.getInstance().getNotificationId(context, mobileId);
            newNotificationId = 400 + requestId;
        }
        return newNotificationId;
    }

    /**
     * Each call creates its own MediaPlayer, so overlapping calls play at the same time. The
     * completion listener set here is replaced by releaseOnCompletion, which frees the player once
     * playback ends.
     */
    public static void playRawResource(Context context, int resId) {
        final MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.seekTo(0);
            }
        });
        AssetFileDescriptor assetFileDescriptor = context.getResources().openRawResourceFd(resId);
        try {
            mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),
                    assetFileDescriptor.getStartOffset(),
                    assetFileDescriptor.getLength());
            // MediaPlayer keeps its own reference once setDataSource returns, so the descriptor
            // can be closed before preparing.
            assetFileDescriptor.close();
            mediaPlayer.setVolume(1, 1);
            mediaPlayer.prepare();
            mediaPlayer.start();
            // The release listener is attached in both the success and the failure path.
            releaseOnCompletion(mediaPlayer);
        } catch (Exception e) {
            LogUtil.e(e);
            releaseOnCompletion(mediaPlayer);
        }
    }

    /**
     * Replaces any earlier completion listener on the player with one that releases it, so the
     * player is freed once playback ends.
     */
    private static void releaseOnCompletion(final MediaPlayer mediaPlayer) {
        if (null == mediaPlayer) {
            return;
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (null != mediaPlayer) {
                    mediaPlayer.release();
                }
            }
        });
    }

    /**
     * Same life cycle as playRawResource, but the source is a Uri; here the release listener is
     * attached before start.
     */
    public static void playRingtone(Context context, Uri ringId) {
        final MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer md) {
                md.seekTo(0);
            }
        });
        try {
            mediaPlayer.setDataSource(context, ringId);
            mediaPlayer.setVolume(1, 1);
            mediaPlayer.prepare();
            releaseOnCompletion(mediaPlayer);
            mediaPlayer.start();
        } catch (Exception e) {
            LogUtil.e(e);
            releaseOnCompletion(mediaPlayer);
        }
    }

    @SuppressWarnings("deprecation")
    public static void vibrate(Context context) {
        // Waveform timings in milliseconds: no delay, 350 on, 250 off, 350 on. A repeat index of
        // -1 plays the pattern once. API 26 and later take it as a VibrationEffect; older releases
        // use the deprecated array overload.
        long[] pattern = {0, 350, 250, 350};
        Vibrator vibrator = (Vibrator) context
                .getSystemService(Context.VIBRATOR_SERVICE);
        if (null != vibrator) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createWaveform(pattern, -1));
            } else {
                vibrator.vibrate(pattern, -1);
            }
        }
    }

    /**
     * 判断消息内容是否匹配过滤规则
     *
     * @param msgRecord 消息实体类
     * @return 返回true为匹配上了；返回false，为没有匹配上
     */
    public static boolean isMatchedContent(MsgRecord msgRecord) {
        if (null == msgRecord) {
            return false;
        }
        String text = msgRecord.getContent();
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        // Only plain space characters are removed before matching, so spaced-out text still hits
        // the pattern. find() accepts a match anywhere in the text.
        text = text.replaceAll(" ", "");
        Matcher matcher = WatchMsgAdapter.FILTER_PATTERN.matcher(text);
        boolean isMatched = matcher.find();
        return isMatched;
    }

    /**
     * 获取消息分类
     *
     * @param msgRecord 消息
     * @return 消息分类
     */
    public static int getMessageCategory(MsgRecord msgRecord) {
        // Checks run in priority order. An extra with picture content maps by message type: 5
        // gives NOTIFY_CODE_5, 7/14/16 give 6, 13/15 give 7, and any other type gives 8. Picture
        // tips without content give 3. After that, a push URL, a push androidVcName, type 22 or a
        // non-blank location each give 3; otherwise the result is 2. For example, type 14 with
        // picture content gives 6.
        int msgType = msgRecord.getType();
        String extra = msgRecord.getExtra();
        if (!TextUtils.isEmpty(extra)) {
            // 包含图片内容时按消息类型分类
            Extra extraEntity = JSONUtil.fromJSON(extra, Extra.class);
            if (null != extraEntity && null != extraEntity.getPictureContent()) {
                switch (msgType) {
                    case 5:
                        return NOTIFY_CODE_5;
                    case 7:
                    case 14:
                    case 16:
                        return NOTIFY_CODE_6;
                    case 13:
                    case 15:
                        return NOTIFY_CODE_7;
                    default:
                        return NOTIFY_CODE_8;
                }
            } else if (null != extraEntity && null == extraEntity.getPictureContent() && null != extraEntity.getPictureTips()) {
                return NOTIFY_CODE_3;
            }
        }

        // 含有推送链接或推送页面
        PushNotice pushNotice = JSONUtil.fromJSON(msgRecord.getPushNotice(), PushNotice.class);
        if (null != pushNotice && !StringUtils.isEmptyOrNullOrBlank(pushNotice.getUrl())) {
            return NOTIFY_CODE_3;
        }
        String pushText = msgRecord.getPushNotice();
        if (!StringUtils.isEmptyOrNullOrBlank(pushText)) {
            String androidVcName = (String) JSONUtil.get(pushText, "androidVcName");
            if (!StringUtils.isEmptyOrNullOrBlank(androidVcName)) {
                return NOTIFY_CODE_3;
            }
        }
        if (msgType == 22) {
            return NOTIFY_CODE_3;
        }
        if (StringUtils.isEmptyOrNullOrBlank(getRecordLocation(msgRecord))) {
            return NOTIFY_CODE_2;
        } else {
            return NOTIFY_CODE_3;
        }
    }

    /**
     * 按手表使用的地图类型获取消息记录的位置
     *
     * @return 位置
     */
    public static String getRecordLocation(MsgRecord msgRecord) {
        // With no watch id, the current watch is used. When FunSupportUtil.isHkMoTwSeriesWatch
        // holds, map type 3 selects getLocation and any other map type selects getBaiduLocation.
        // All other watches use getLocation. A null record returns null after a warning.
        String realY = null;
        if (msgRecord == null) {
            LogUtil.w("MsgDeal", "obtainRealY: circle is null");
            return realY;
        }
        WatchAccount info = TextUtils.isEmpty(msgRecord.getWatchId()) ? AccountInfoApi.getCurrentWatch(BuildConfigApi.getApplicationContext()) : AccountInfoApi.getWatchByWatchId(BuildConfigApi.getApplicationContext(), msgRecord.getWatchId());
        if (FunSupportUtil.isHkMoTwSeriesWatch(info)) {
            if (FunSupportUtil.getMapType(info) == 3) {
                realY = msgRecord.getLocation();
            } else {
                realY = msgRecord.getBaiduLocation();
            }
        } else {
            realY = msgRecord.getLocation();
        }
        return realY;
    }
}
