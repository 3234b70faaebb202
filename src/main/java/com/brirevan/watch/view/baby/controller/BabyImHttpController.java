/*
 * Routes push messages about a watch to local refreshes. handlePush picks a path by message type,
 * then either parses the pushed settings into a WatchAccount that is saved and announced through
 * WeichatApi, or asks the services to fetch fresh data. The fetches run asynchronously and only
 * log failures. Every method is static and keeps no state.
 */
package com.brirevan.watch.view.baby.controller;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.api.WeichatApi;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.push.PushType;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.watch.bean.SchoolGuardSet;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.net.watch.bean.baby.BabyCenter;
import com.brirevan.watch.service.NetModelConvert;
import com.brirevan.watch.service.account.impl.WatchServiceImpl;
import com.brirevan.watch.service.baby.impl.BabyServiceImpl;
import com.brirevan.watch.service.schoolguard.impl.SchoolGuardServiceImpl;
import com.brirevan.watch.util.JSONUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 宝贝相关网络请求控制器
 */
public class BabyImHttpController {
    private static final String TAG = "BabyImHttpController";

    /**
     * 处理宝贝信息相关推送
     */
    public static void handlePush(Context context, ImMessage imMessage) {
        // A null message or a null type is dropped silently; the switch below would otherwise
        // throw when unboxing a null Integer.
        if (null == imMessage) {
            return;
        }
        Integer type = imMessage.getType();
        if (null == type) {
            return;
        }
        switch (type) {
            case PushType.MODE_BABY_INFO:
            case PushType.MODE_BABY_BASIC:
                handleBabyCenterUpdate(context, imMessage);
                break;
            // These three types are not parsed; the account is refetched from the server by watch
            // id instead.
            case PushType.MODE_CHANGE_NUMBER:
            case PushType.MODE_WATCH_ATTRIBUTE:
            case PushType.WATCH_DATA_MIGRATION:
                syncWatchAccount(context, imMessage.getWatchId());
                break;
            default:
                LogUtil.i(TAG, "未知推送、网络请求处理类型...");
        }
    }

    /**
     * 宝贝中心相关和宝贝资料修改的推送
     */
    private static void handleBabyCenterUpdate(Context context, ImMessage imMessage) {
        if (null == imMessage) {
            return;
        }
        String jsonMessage = imMessage.getContent();
        // Empty content or an empty watch id ends handling with no refresh and no log.
        if (TextUtils.isEmpty(jsonMessage)) {
            return;
        }
        String watchId = imMessage.getWatchId();
        if (TextUtils.isEmpty(watchId)) {
            return;
        }

        // The content's data field is itself a JSON string, so it is parsed twice to reach the
        // inner type and data; a missing field or bad JSON throws JSONException, which is only
        // logged.
        try {
            JSONObject jsonObject = new JSONObject(jsonMessage);
            String data = jsonObject.getString("data");
            jsonObject = new JSONObject(data);
            int type = jsonObject.getInt("type");
            // Type 2 fetches both settings and ignores the pushed data; type 1 fetches
            // school-guard settings and also applies the pushed data; any other type applies the
            // pushed data alone.
            if (type == 2) {
                syncSchoolGuard(context, imMessage.getWatchId());
                syncWatchAccount(context, imMessage.getWatchId());
            } else {
                if (type == 1) {
                    syncSchoolGuard(context, imMessage.getWatchId());
                }
                LogUtil.i(TAG, "手表设置有变...");
                String h8BabyJson = jsonObject.getString("data");
                BabyCenter babyCenter = JSONUtil.fromJSON(h8BabyJson, BabyCenter.class);
                WatchAccount watchAccount = NetModelConvert.babyCenterToWatchAccount(imMessage.getWatchId(), babyCenter);

                // The update event is sent before createOrUpdate is called, so it does not wait on
                // the save, whose result is only logged.
                WeichatApi.sendBabyUpdateEvent(context,watchId);

                LogUtil.d("----result---->" + WatchServiceImpl.getInstance(context).createOrUpdate(watchAccount));
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "处理宝贝中心相关和宝贝资料修改的推送出现异常！exception -->> " + e.getMessage());
        }
    }

    /**
     * 同步手表账户数据
     */
    private static void syncWatchAccount(Context context, String watchId) {
        LogUtil.i(TAG, "同步手表账户数据...");

        // The call returns at once; results arrive on the main thread, and the subscriber handles
        // only the error path, by logging.
        BabyServiceImpl.getBabyService(context)
                .syncWatchAccountByIdAsync(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<WatchAccount>() {
                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                        LogUtil.e(TAG, "同步手表账户数据出现异常！exception -->> " + exception.getMessage());
                    }
                });
    }

    /**
     * 同步上学守护设置
     */
    private static void syncSchoolGuard(Context context, String watchId) {
        LogUtil.i(TAG, "同步上学守护设置...");
        // Unlike syncWatchAccount, this hands the service the application context rather than the
        // caller's.
        SchoolGuardServiceImpl.getSchoolGuardService(context.getApplicationContext())
                .getAllSgSetAsync(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<SchoolGuardSet>>() {
                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                        LogUtil.e(TAG, "同步上学守护设置出现异常！exception -->> " + exception.getMessage());
                    }
                });
    }
}
