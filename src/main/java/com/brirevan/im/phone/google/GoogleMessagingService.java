/*
 * Receives Firebase Cloud Messaging callbacks. Each incoming message is logged, and when it
 * carries a notification part, that part's title and body are rebroadcast with a fixed action
 * inside this app's own package. Data-only messages are logged but produce no broadcast. A new
 * registration token is stored through ThirdPushUtil, the same store the Huawei and Xiaomi
 * receivers write their ids to.
 */
package com.brirevan.im.phone.google;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.third.ThirdPushUtil;
import com.brirevan.log.LogUtil;

public class GoogleMessagingService extends FirebaseMessagingService {
    private static final String LOG_TAG = LogTag.tag("GoogleMessagingService");

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        LogUtil.d(LOG_TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            LogUtil.d(LOG_TAG, "Message data payload: " + remoteMessage.getData());
        }
        LogUtil.d(LOG_TAG, "receiver the remoteMessage:" + remoteMessage);

        // Forward the notification payload as a broadcast within this package.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // A message without a notification part ends here, after the logging above.
        if (notification == null) {
            return;
        }
        Intent intent = new Intent();
        // Setting the package limits delivery to receivers inside this app.
        intent.setPackage(getPackageName());
        intent.setAction("com.brirevan.im.google.push");
        // The broadcast carries the title under "title" and the body under "content"; either value
        // may be null.
        intent.putExtra("title", notification.getTitle());
        intent.putExtra("content", notification.getBody());
        sendBroadcast(intent);
    }

    /**
     * 保存Google push-token
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        LogUtil.d(LOG_TAG, "Google FCM Token:\n" + token);
        ThirdPushUtil.saveThirdPushRegId(token);
    }
}
