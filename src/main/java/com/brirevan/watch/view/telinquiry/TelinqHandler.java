/*
 * When a query-reply push arrives, asks the service to fetch and store the newest reply for that
 * watch. After that it checks whether the query screen is on top; if it is not, it saves a
 * per-watch unread flag and shows a notification. In either case it posts an event carrying that
 * unread state, which drives the home red point and makes an open query screen reload. The unread
 * flag lives in shared preferences under the watch id followed by a fixed suffix.
 */
package com.brirevan.watch.view.telinquiry;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.common.util.AppUtil;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.service.telinq.TelinqService;
import com.brirevan.watch.service.telinq.impl.TelinqServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.view.telinquiry.event.CheckFareTrafficEventManger;

/**
 * 手表收到了话费 / 流量查询的回复短信（推送 24）：取回最新一条存入本地，
 * 不在查询界面时记下红点并发通知
 */
public class TelinqHandler {

    private static final String TAG = "TelinqHandler";

    /**
     * Forms the preference key with the watch id: a watch id of w1 gives the key
     * w1_telinquiry_has_new.
     */
    private static final String NEW_TELINQ_FLAG_SUFFIX = "_telinquiry_has_new";

    public static void handleQueryMessage(final Context context, ImMessageData messageData) {
        final ImMessage message = messageData == null ? null : messageData.getMessage();
        // A push with no message or no watch id is only logged, since every later step is keyed by
        // the watch.
        if (message == null || TextUtils.isEmpty(message.getWatchId())) {
            LogUtil.w(TAG, "query message without watch: " + messageData);
            return;
        }
        final String watchId = message.getWatchId();
        TelinqService service = TelinqServiceImpl.getTelinqService(context);
        service.getLastDataAsync(watchId, new TelinqService.OnGetDataListener() {
            @Override
            public void onSucess() {
                // Checked only after the fetch succeeds, so it reflects the screen at that moment
                // rather than when the push arrived.
                boolean onScreen = AppUtil.isTopActivity(context, TelinqMessageActivity.class);
                if (!onScreen) {
                    saveNewTelinquiryFlag(context, watchId, true);
                    TelinqNotificationUtil.showNotification(context, message);
                }
                // 首页红点；查询界面开着时它据此刷新列表
                CheckFareTrafficEventManger.postReceiveMsgToHomepage(!onScreen, watchId);
            }

            @Override
            public void onError(HttpBusinessException exception, CodeWapper wapper) {
                // On failure nothing is flagged, notified or posted, so this push produces no red
                // point.
                LogUtil.e(TAG, "get last telinquiry fail " + wapper);
            }
        });
    }

    /**
     * 手表是否有还没看的查询回复
     */
    public static boolean hasNewTelinquiry(Context context, String watchId) {
        // Defaults to false when no flag has ever been saved for this watch.
        return SharedTool.getInstance(context).getBoolean(watchId + NEW_TELINQ_FLAG_SUFFIX, false);
    }

    public static void saveNewTelinquiryFlag(Context context, String watchId, boolean hasNew) {
        SharedTool.getInstance(context).saveBoolean(watchId + NEW_TELINQ_FLAG_SUFFIX, hasNew);
    }
}
