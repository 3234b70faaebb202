/*
 * Declares the watch WiFi service: building or starting the main WiFi screen from a Context, and
 * handling a WiFi ImMessage.
 */
package com.brirevan.component.api.watchwifi;

import android.content.Context;
import android.content.Intent;

import com.brirevan.common.push.bean.ImMessage;

/**
 * Description : 手表WIFI服务
 */
public interface IWatchWiFiService {
    Intent getWatchWiFiMainActivityIntent(Context context);

    void startWatchWiFiMainActivity(Context context);

    void handlerWatchWiFiImData(ImMessage message, Context context);
}
