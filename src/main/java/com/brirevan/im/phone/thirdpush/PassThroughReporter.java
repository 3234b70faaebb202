/*
 * Turns a raw pass-through string into an IMPassThroughMessage and hands its text and creation
 * time to ThirdMsgReporter. Parsing never throws: empty or non-JSON input yields null, and report
 * then wraps the raw text in a bare message so that it is still reported.
 */
package com.brirevan.im.phone.thirdpush;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.phone.report.ThirdMsgReporter;
import com.brirevan.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports a pass-through message of a third-party push channel: reads it as an
 * IMPassThroughMessage (JSON) and reports its receipt, with whether it could be read.
 */
public class PassThroughReporter {

    private static final String TAG = LogTag.tag("PassThroughReporter");

    /**
     * @param platform  the push channel ("" when not known)
     * @param accountId the account the message is for, used when the message names none
     * @param content   the message as received
     */
    public static void report(Context context, String platform, String accountId, String content) {
        IMPassThroughMessage message = parse(content);
        // Read before the fallback below replaces null, so it records whether parsing worked. For
        // example, content "hello" is not a JSON object, so parse returns null and the report
        // carries "hello" with analysisSuccess false.
        boolean analysisSuccess = message != null;
        if (message == null) {
            message = new IMPassThroughMessage();
            message.setMessage(content);
        }
        // The caller's account id is used when the JSON had no accountId, had an empty one, or
        // could not be parsed.
        if (TextUtils.isEmpty(message.getAccountId())) {
            message.setAccountId(accountId);
        }
        LogUtil.i(TAG, "pass through message:" + message + ", analysisSuccess:" + analysisSuccess);
        ThirdMsgReporter.reportPassThroughReceive(context, platform, message.getMessage(),
                message.getCreatedTime(), analysisSuccess);
    }

    private static IMPassThroughMessage parse(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(content);
            IMPassThroughMessage message = new IMPassThroughMessage();
            // optString with a null fallback keeps absent keys null, while optInt and optLong give
            // 0 for absent keys, so a missing createdTime is reported as 0.
            message.setAccountId(json.optString("accountId", null));
            message.setContentType(json.optInt("contentType"));
            message.setCreated(json.optLong("created"));
            message.setCreatedTime(json.optLong("createdTime"));
            message.setMessage(json.optString("message", null));
            return message;
        } catch (JSONException e) {
            LogUtil.w(TAG, "pass through message is not json:" + content);
            return null;
        }
    }
}
