/*
 * Processes incoming IM push messages about a watch. An online-state message refreshes that
 * watch's status through OnlineStaController. A battery message is parsed into an int, stored on
 * the matching WatchAccount and broadcast. The battery path loads all watch accounts
 * asynchronously and finds the one whose id matches the message. It saves the new level through
 * WatchServiceImpl, subscribes on the io scheduler and posts an EventBus BATTERY event from onNext
 * on the main thread. No state is kept between messages.
 */
package com.brirevan.watch.view.homepage.helper;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.account.impl.MobileWatchServiceImpl;
import com.brirevan.watch.service.account.impl.WatchServiceImpl;
import com.brirevan.watch.third.eventbus.EventBusData;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class BatteryHandler {

    /**
     * 更新手表的离线在线
     */
    public static void handleWatchOnlineState(Context context, ImMessageData imMessageData) {
        // imMessageData itself must be non-null. The content only has to be non-empty; it is not
        // parsed.
        ImMessage imMessage = imMessageData.getMessage();
        if (imMessage == null || TextUtils.isEmpty(imMessage.getContent())) {
            LogUtil.e("handleWatchOnLineState im content is null.");
        } else {
            // The sender's IM account id is mapped to a watch id, and that watch's online status
            // is refreshed.
            String watchId = MobileWatchServiceImpl.getInstance(context)
                    .getWatchIdByWatchImAccountId(imMessageData.getAccountId(), context);
            OnlineStaController.getInstance(context).refreshWatchStatus(watchId);
        }
    }

    /**
     * 处理手表电量消息，保存电量并通知刷新
     */
    public static void handleBatteryMessage(Context context, ImMessage imMessage) {
        LogUtil.i("handleBattery:" + imMessage);
        if (imMessage == null ) {
            return;
        }

        String content = imMessage.getContent();
        // battery stays 0 when the content is empty, is not JSON or has no integer battery field.
        // That 0 is still saved and broadcast like a real reading.
        int battery = 0;

        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject object = new JSONObject(content);
                battery = object.getInt("battery");
            } catch (JSONException e) {
                LogUtil.e(e);
            }
        }
        refreshBatteryAndNotify(context,imMessage.getWatchId(), battery);
    }

    private static void refreshBatteryAndNotify(final Context context, final String watchId,
            final int battery) {
        StateManager.getInstance().getAllWatchesAsync(context)
                .map(new Func1<List<WatchAccount>, WatchAccount>() {
                    @Override
                    public WatchAccount call(List<WatchAccount> watchAccounts) {
                        // An empty or null account list emits null, which onNext logs instead of
                        // posting an event.
                        if (watchAccounts == null || watchAccounts.isEmpty()) {
                            return null;
                        }
                        // The matching account is updated and saved before it is emitted. When no
                        // account matches, null is passed to saveBattery, which skips it, and
                        // onNext then logs.
                        WatchAccount watchAccount = findWatchById(watchId, watchAccounts);
                        saveBattery(context, watchAccount, battery);
                        return watchAccount;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<WatchAccount>() {
                    @Override
                    public void onNext(WatchAccount watchAccount) {
                        super.onNext(watchAccount);
                        if (null != watchAccount) {
                            postWatchEvent(watchAccount);
                        } else {
                            LogUtil.e("watchAccount = null");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        LogUtil.e(throwable);
                    }
                });
    }

    private static WatchAccount findWatchById(String watchId, List<WatchAccount> watchAccounts) {
        for (WatchAccount account : watchAccounts) {
            if (account != null) {
                String watchAccountId = account.getWatchId();
                // Returns the first non-null account whose non-empty id equals watchId; a null
                // watchId matches nothing.
                if (!TextUtils.isEmpty(watchAccountId) && watchAccountId.equals(watchId)) {
                    return account;
                }
            }
        }
        return null;
    }

    private static void saveBattery(Context context, WatchAccount watchAccount, int battery) {
        if (watchAccount != null) {
            watchAccount.setBattery(battery);
            // update persists the account object that now carries the new battery level.
            WatchServiceImpl watchService = (WatchServiceImpl) WatchServiceImpl.getInstance(context);
            watchService.update(watchAccount);
        }
    }

    private static void postWatchEvent(WatchAccount watchAccount) {
        EventBusData data = new EventBusData();
        data.setWatchId(watchAccount.getWatchId());
        data.setData(watchAccount.getBattery());
        data.setData(watchAccount);
        // Receivers identify the event by type BATTERY and get the watch id along with the updated
        // WatchAccount.
        data.setType(EventBusData.BATTERY);
        EventBus.getDefault().post(data);
    }

}
