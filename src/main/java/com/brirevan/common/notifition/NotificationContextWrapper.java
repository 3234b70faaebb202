/*
 * Context wrapper that turns a NotificationInfo into a posted notification. sendNotification is
 * the entry point. On Android 8.0 and later it first creates or updates the default channel,
 * taking vibration and lights/sound from the info's defaults bits and channel importance from its
 * priority. It then builds a NotificationCompat builder on that channel, lets an optional callback
 * return a custom Notification, and posts the result under the info's id. A single
 * NotificationManager is cached in a static field and shared by all instances.
 */
package com.brirevan.common.notifition;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.brirevan.common.R;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.funsupport.functionapp.IconUtil;
import com.brirevan.common.util.ResUtil;

public class NotificationContextWrapper extends ContextWrapper {

    /**
     * The same id is used to register the default channel and by every builder from
     * getNotificationBuilderCompat, so posted notifications land in the channel created here.
     */
    public static final String DEFAULT_CHANNEL_ID = "channel_xtc_default";

    public static final String CHANNEL_XTC_DOWNLOAD = "xtc_download";

    /**
     * The wrapped base context, used for the app-name and colour lookups.
     */
    private Context mContext;

    public NotificationContextWrapper(Context base) {
        super(base);
        mContext = base;
    }

    /**
     * @param enableVibration boolean 是否允许震动
     * @param enableLights boolean 是否开启指示灯
     * @param importance int 重要程度
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createDefaultNotificationChannel(boolean enableVibration, boolean enableLights, int importance) {

        // The default channel is named after the app name returned by AppFunSupportUtil.
        String appName = AppFunSupportUtil.getAppName(mContext);

        createNotificationChannel(DEFAULT_CHANNEL_ID, appName, enableVibration, enableLights, importance);
    }

     /** 创建通知渠道，Android 8.0 以上需要调用
     * @param enableVibration boolean 是否允许震动
     * @param enableLights boolean 是否开启指示灯
     * @param importance int 重要程度
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createNotificationChannel(String channelId, String channelName, boolean enableVibration, boolean enableLights, int importance) {

        // The channel is created at default importance and then overridden by setImportance before
        // registration, so the passed importance is the one registered.
        NotificationChannel channel = new NotificationChannel(channelId,
                channelName, android.app.NotificationManager.IMPORTANCE_DEFAULT);
        channel.enableVibration(enableVibration);
        // Turning lights on also attaches the default notification sound. With lights off, no
        // sound is set on the channel here.
        if (enableLights) {
            //设置通知出现时的闪光（如果 android 设备支持的话）
            channel.enableLights(true);
            channel.setLightColor(ResUtil.getColor(mContext, R.color.orange));

            channel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, Notification.AUDIO_ATTRIBUTES_DEFAULT);
        } else {
            channel.enableLights(false);
        }
        channel.setImportance(importance);
        // Registering an id that already exists updates that channel rather than adding a second
        // one, which is why sendNotification can call this before every post.
        NotificationManager mManager = getManager(this);
        mManager.createNotificationChannel(channel);
    }

    /**
     * Filled on first use from whichever context asks first. Later calls return that same instance
     * whatever context they pass.
     */
    private static NotificationManager manager;

    /**
     * 获取通知管理器
     * @param context
     * @return
     */
    private static NotificationManager getManager(Context context) {

        if (manager == null) {
            manager = (NotificationManager) context.getSystemService(Context
                    .NOTIFICATION_SERVICE);
            return manager;
        }

        return manager;
    }

    /**
     * 构建 Notification.Builder
     *
     * @param info
     * @return
     */
    public NotificationCompat.Builder getNotificationBuilderCompat(NotificationInfo info) {

        // A zero or negative small icon falls back to IconUtil's icon, because a notification
        // needs a valid small icon.
        int icon = info.getSmallIcon();
        if (icon <= 0) {
            icon = IconUtil.getIcon();
        }
        // The timestamp is the moment the builder is created. Every other field comes straight
        // from the info.
        return new NotificationCompat.Builder(this, DEFAULT_CHANNEL_ID)
                .setContentTitle(info.getTitle())
                .setContentText(info.getContent())
                .setTicker(info.getTickerText())
                .setPriority(info.getPriority())
                .setContentIntent(info.getIntent())
                .setSmallIcon(icon)
                .setLargeIcon(info.getLargeIcon())
                .setDefaults(info.getDefaults())
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(info.isAutoCancel())
                ;

    }

    /**
     * 发送默认通知
     *
     * @param info
     * @param callback {@link NotificationCallback#onNotification(NotificationCompat.Builder)} 在该
     *                 方法内配置自定义的 {@link RemoteViews} 布局， 并创建一个自定义的 {@link Notification}
     *                 返回，如果返回 {@link null} 则使用默认布局。
     */
    public void sendNotification(NotificationInfo info, NotificationCallback callback) {

        // 8.0 及以上发送通知前需创建相应的 NotificationChannel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Example: DEFAULT_VIBRATE | DEFAULT_SOUND gives vibration and lights both true.
            // DEFAULT_LIGHTS alone gives both false, since only the vibrate and sound bits are
            // tested.
            int defaults = info.getDefaults();
            boolean enableVibration = (defaults & Notification.DEFAULT_VIBRATE) == Notification.DEFAULT_VIBRATE;
            boolean enableLights = (defaults & Notification.DEFAULT_SOUND) == Notification.DEFAULT_SOUND;
            int importance = getChannelPriority(info);
            createDefaultNotificationChannel(enableVibration, enableLights, importance);
        }

        NotificationCompat.Builder builder = getNotificationBuilderCompat(info);

        Notification notification = null;
        // A null callback, or a callback that returns null, falls back to builder.build() with the
        // standard layout.
        if (callback != null) {
            notification = callback.onNotification(builder);
        }

        if (notification == null) {
            notification = builder.build();
        }

        NotificationManager mManager = getManager(this);
        // Posting again with the same id replaces the earlier notification instead of adding
        // another.
        mManager.notify(info.getNotificationId(), notification);
    }

    /**
     * 根据配置的优先级设置 8.0及以上 渠道通知的优先级
     * @param info
     * @return
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private int getChannelPriority(NotificationInfo info) {

        // Maps the compat priority constants to channel importance. For example, PRIORITY_HIGH
        // gives IMPORTANCE_HIGH, and any value outside the five constants gives
        // IMPORTANCE_DEFAULT.
        int priority = info.getPriority();
        int importance;
        switch (priority) {
            case NotificationCompat.PRIORITY_MIN:
                importance = NotificationManagerCompat.IMPORTANCE_MIN;
                break;
            case NotificationCompat.PRIORITY_LOW:
                importance = NotificationManagerCompat.IMPORTANCE_LOW;
                break;
            case NotificationCompat.PRIORITY_HIGH:
                importance = NotificationManagerCompat.IMPORTANCE_HIGH;
                break;
            case NotificationCompat.PRIORITY_MAX:
                importance = NotificationManagerCompat.IMPORTANCE_MAX;
                break;
            case NotificationCompat.PRIORITY_DEFAULT:
            default:
                importance = NotificationManagerCompat.IMPORTANCE_DEFAULT;
                break;
        }

        return importance;
    }

    /**
     * Hook for supplying a custom Notification from the prepared builder. sendNotification treats
     * a null return as a request for the default layout.
     */
    public interface NotificationCallback {
        /**
         * 在此返回一个 {@link Notification} , 如果返回空的 {@link Notification} 则使用默认布局。
         * @param builder
         * @return
         */
        @NonNull
        Notification onNotification(@NonNull NotificationCompat.Builder builder);
    }

}
