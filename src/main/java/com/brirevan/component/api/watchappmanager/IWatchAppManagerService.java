/*
 * Declares the watch app manager service: fetching and storing a watch's app manager list, opening
 * its screens, and handling an incoming ImMessage.
 */
package com.brirevan.component.api.watchappmanager;

import android.content.Context;
import android.content.Intent;

import com.brirevan.common.push.bean.ImMessage;

public interface IWatchAppManagerService {
    void getAndStoreNetAppManagerList(Context context, String watchId);

    void startWatchAppManagerMainActivity(Context context);

    void startFunctionForbidActivity(Context context, Intent intent);

    void handlerAppManagerData(ImMessage imMessage, Context context);
}
