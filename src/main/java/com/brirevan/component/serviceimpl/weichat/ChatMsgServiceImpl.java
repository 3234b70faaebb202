/*
 * Passes the context and watchId unchanged to ReceivedMsgManager's static method, which resets the
 * received-message count for that one watch.
 */
package com.brirevan.component.serviceimpl.weichat;

import android.content.Context;

import com.brirevan.component.api.weichat.IChatMsgService;
import com.brirevan.watch.view.weichat.manager.ReceivedMsgManager;

public class ChatMsgServiceImpl implements IChatMsgService{

    @Override
    public void resetTargetWatchMsgCount(Context context, String watchId) {
        ReceivedMsgManager.resetTargetWatchMsgCount(context, watchId);
    }
}
