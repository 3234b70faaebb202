/*
 * Mutable description of one notification, which NotificationContextWrapper turns into a builder
 * and posts. Setters return this so calls can be chained, and getters return fields unchanged.
 * syncKey and dialogId are carried along but are not read by the wrapper.
 */
package com.brirevan.common.notifition;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;

public class NotificationInfo {

    /**
     * Passed to NotificationManager.notify, so two infos with equal ids replace each other's
     * notification.
     */
    private int notificationId;
    private long syncKey;
    private long dialogId;
    private PendingIntent intent;
    private String title;
    private String content;
    private Bitmap largeIcon;
    /**
     * Zero or less means unset, and the wrapper then uses a fallback icon.
     */
    @DrawableRes
    private int smallIcon;
    private String tickerText;
    /**
     * Starts as true, so the notification is dismissed when tapped unless a caller turns this off.
     */
    private boolean autoCancel = true;

    /**
     * A mask of Notification.DEFAULT_* flags. The whole mask goes to setDefaults, but only its
     * vibrate and sound bits shape the 8.0+ channel.
     */
    private int defaults;

    /**
     * Starts at 1, which equals NotificationCompat.PRIORITY_HIGH, so the channel gets high
     * importance unless a caller sets a lower priority.
     */
    private int priority = 1;

    public NotificationInfo() {

    }

    /**
     * Leaves the icons, ticker text and defaults at zero or null, and keeps the autoCancel and
     * priority starting values.
     */
    public NotificationInfo(int notificationId, long dialogId, long syncKey, PendingIntent intent,
                            String title, String content) {
        this.notificationId = notificationId;
        this.dialogId = dialogId;
        this.syncKey = syncKey;
        this.intent = intent;
        this.title = title;
        this.content = content;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public NotificationInfo setNotificationId(int notificationId) {
        this.notificationId = notificationId;
        return this;
    }

    public long getSyncKey() {
        return syncKey;
    }

    public NotificationInfo setSyncKey(long syncKey) {
        this.syncKey = syncKey;
        return this;
    }

    public long getDialogId() {
        return dialogId;
    }

    public NotificationInfo setDialogId(long dialogId) {
        this.dialogId = dialogId;
        return this;
    }

    public PendingIntent getIntent() {
        return intent;
    }

    public NotificationInfo setIntent(PendingIntent intent) {
        this.intent = intent;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public NotificationInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getContent() {
        return content;
    }

    public NotificationInfo setContent(String content) {
        this.content = content;
        return this;
    }

    @Override
    public String toString() {
        // Only the id, keys, intent, title and content are printed. Icons, flags and priority are
        // left out.
        return "NotificationInfo{" +
                "notificationId=" + notificationId +
                ", syncKey=" + syncKey +
                ", dialogId=" + dialogId +
                ", intent=" + intent +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                '}';
    }

    public Bitmap getLargeIcon() {
        return largeIcon;
    }

    public NotificationInfo setLargeIcon(Bitmap largeIcon) {
        this.largeIcon = largeIcon;
        return this;
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public NotificationInfo setSmallIcon(@DrawableRes int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    public String getTickerText() {
        return tickerText;
    }

    public NotificationInfo setTickerText(String tickerText) {
        this.tickerText = tickerText;
        return this;
    }

    public boolean isAutoCancel() {
        return autoCancel;
    }

    public NotificationInfo setAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
        return this;
    }

    public int getDefaults() {
        return defaults;
    }

    public NotificationInfo setDefaults(int defaults) {
        this.defaults = defaults;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public NotificationInfo setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
