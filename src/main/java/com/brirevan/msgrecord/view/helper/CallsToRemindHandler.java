/*
 * Routes a call-reminder push to MsgDeal's notification, first reading the content's "type" field
 * as the content type.
 */
package com.brirevan.msgrecord.view.helper;

import android.content.Context;

import com.brirevan.common.push.bean.ImAndroid;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提醒接打电话: a push reminding the parent to answer or return the watch's call (content types
 * 222 to 224) always shows its notification, whatever screen is open.
 */
class CallsToRemindHandler {

    private static final String TAG = "CallsToRemindHandler";

    static void handleRemind(Context context, ImAndroid imAndroid, ImMessage imMessage, ImMessageData imMessageData) {
        // Stays -1 when the content is null, is not JSON or has no integer "type". The
        // notification is still shown, with -1.
        int contentType = -1;
        try {
            contentType = new JSONObject(imMessage.getContent()).getInt("type");
        } catch (JSONException | NullPointerException e) {
            LogUtil.w(TAG, "remind content without type: " + e);
        }
        MsgDeal.showMessageNotification(context, contentType, imAndroid, imMessageData);
    }
}
