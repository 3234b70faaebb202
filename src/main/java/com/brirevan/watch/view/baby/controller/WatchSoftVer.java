/*
 * Checks, caches and authorizes firmware updates for child watches, with one flow for ordinary
 * watches (checkNewVersion) and another for 4G watches (check4GNewVersion). Each request builds a
 * parameter object from the watch account and the current mobile account held by StateManager,
 * sends it through the baby service, and hands the result on the Android main thread either to a
 * listener or, as an event, to BabyEventManager. State is shared through a static in-memory map of
 * per-watch popup flags and through per-watch SharedTool keys for the saved new-version JSON, the
 * red-point flag and the auto-authorize flag. On the 4G path, a manual check first reads the
 * authorization state and sometimes the watch's WiFi usage. It then compares the result with the
 * saved version and, only if that comparison passes, saves it, fetches tips and posts a
 * new-version event.
 */
package com.brirevan.watch.view.baby.controller;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.api.WatchWiFiApi;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.StringUtils;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.net.watch.bean.baby.Watch4GCurrentVersionUpdataParam;
import com.brirevan.watch.net.watch.bean.baby.Watch4GSwitchAuthorizeStateParam;
import com.brirevan.watch.net.watch.bean.baby.WatchAccountParam;
import com.brirevan.watch.net.watch.bean.baby.WatchVerAuthParam;
import com.brirevan.watch.net.watch.bean.baby.WatchVersionParam;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.baby.impl.BabyServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.baby.bean.Watch4GAutoAuthorizeStateBean;
import com.brirevan.watch.view.baby.bean.Watch4GNewVersionEvent;
import com.brirevan.watch.view.baby.bean.Watch4GVersionBean;
import com.brirevan.watch.view.baby.bean.Watch4GVersionTipsBean;
import com.brirevan.watch.view.baby.bean.WatchVersionBean;
import com.brirevan.watch.view.baby.helper.WatchVersion4GControl;
import com.brirevan.watch.view.baby.helper.WatchVersion4GControl.GetWatch4GAuthorizeStateListener;
import com.brirevan.watch.view.baby.listener.GetWatch4GNewVersionListener;
import com.brirevan.watch.view.baby.listener.SyncWatch4GOneVersionListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Description :儿童手表软件版本
 */
public class WatchSoftVer {

    /**
     * Per-watch flag showing whether the new-version popup was marked shown, keyed by watchId. It
     * is static, so every caller in the process shares it, and it is never persisted. markPopShown
     * only updates keys that already exist, so initPopShownState or isPopShown must seed a watch
     * first.
     */
    private static Map<String, Boolean> popShownMap = new HashMap<String, Boolean>();

    public static final int NONE = 0;

    public static final int OPEN = 1;

    public static final int CLOSE = 2;

    /**
     * modeType values for check4GNewVersion. Only MODE_MANUAL sets the red point and goes on to
     * popup handling; any other value only notifies the listener.
     */
    private static final int MODE_SILENT = 0;

    private static final int MODE_MANUAL = 1;

    /**
     * Routing values for dealNewVersionByType. The value 2 is also used there and in
     * dealShowPopOnMain as a bare literal for the not-authorized case.
     */
    private static final int TYPE_DEFAULT = 0;

    private static final int TYPE_NORMAL = 1;

    private static final int TYPE_WIFI_OR_TRAFFIC = 3;

    /**
     * Bytes in one mebibyte (1024 * 1024 = 1048576), used by requestVersionTips to round the
     * package size up to whole megabytes.
     */
    private static final int ALL_DIR = 1024 * 1024;

    /**
     * 展示新版本弹框的标志位 defult false 没有显示
     * @param accountList
     */
    public static void initPopShownState(List<WatchAccount> accountList) {
        // A null or empty list leaves the map untouched, and null entries are skipped. Watches
        // already present keep their current flag, so calling this again does not reset a popup
        // already marked as shown.
        if (accountList != null && accountList.size() > 0) {
            for (int i = 0; i < accountList.size(); i++) {
                WatchAccount watchAccount = accountList.get(i);
                if (watchAccount != null) {
                    String watchId = watchAccount.getWatchId();
                    if (!popShownMap.containsKey(watchId)) {
                        popShownMap.put(watchId, false);
                    }
                }
            }
        }
    }

    /**
     * 根据watchId取出保存的弹框状态，标记是否已经显示过新版本弹框
     * @param watchId
     * @return boolean
     */
    public static boolean isPopShown(String watchId) {
        // An unknown watchId is seeded with false before returning. This is what lets a later
        // markPopShown for that watch take effect. Values in the map are only ever true or false,
        // so the unboxing below never sees null.
        if (popShownMap.containsKey(watchId)) {
            return popShownMap.get(watchId);
        } else {
            popShownMap.put(watchId, false);
            return false;
        }
    }

    /**
     * 显示后标记该手表新版本弹框已显示
     * @param watchId
     */
    private static void markPopShown(String watchId) {
        // Ids never seeded are ignored on purpose, so no entry is created here.
        if (popShownMap.containsKey(watchId)) {
            popShownMap.put(watchId, true);
        }
    }

    /**
     * 保存服务器获取的新版本信息到本地
     * @param context
     * @param watchId
     * @param response 新版本信息
     */
    private static void saveNewVersionInfo(Context context, String watchId, String response) {
        // The key prefix "new_version_info_" + watchId is shared with saveNewVersionBean and
        // getNewVersionInfo. The raw response from checkNewVersion and the serialized bean from
        // the 4G path therefore occupy the same slot, and the last write wins.
        SharedTool.getInstance(context).saveString("new_version_info_" + watchId, response);
    }

    /**
     * Serializes the bean with JSONUtil so getNewVersionInfo can parse it back into the same type.
     * The key matches saveNewVersionInfo.
     */
    private static void saveNewVersionBean(Context context, String watchId, Watch4GVersionBean
            param) {
        String result = JSONUtil.toJSON(param);
        SharedTool.getInstance(context).saveString("new_version_info_" + watchId, result);
    }

    /**
     * 清除本地保存的新版本信息
     * @param context
     * @param watchId
     */
    public static void clearNewVersionInfo(Context context, String watchId) {
        // Overwrites the slot with an empty string instead of removing the key.
        saveNewVersionInfo(context, watchId, "");
    }

    /**
     * 根据watchId取出保存的本地版本信息
     * @param context
     * @param watchId
     * @return 本地版本信息
     */
    public static Watch4GVersionBean getNewVersionInfo(Context context, String watchId) {
        // Parses whichever JSON was stored last, raw check response or serialized 4G bean, into
        // Watch4GVersionBean. Callers in this class treat a null result as nothing saved.
        String result = SharedTool.getInstance(context).getString("new_version_info_" +
                watchId);
        return JSONUtil.fromJSON(result, Watch4GVersionBean
                .class);
    }

    /**
     * 获取手表版本详情
     * @param context
     * @param watchId
     * @param listener
     */
    public static void requestWatchVersionDetail(Context context, final String watchId,final
    GetWatchVersionDetailListener listener) {
        // The listener is passed in the detail-listener slot, so buildVersionParam reports a
        // missing account, firmware or mobileId through getDetailFail(0).
        final WatchVersionParam versionParams = buildVersionParam(watchId,null,listener,context);
        if(versionParams == null) {
            LogUtil.i("versionParams = null");
            listener.getDetailFail(0);
        } else {
            LogUtil.i("versionParams = "+versionParams.toString());
        }
        // Stops before any network call when the parameters could not be built.
        if (versionParams == null) {
            return;
        }
        // The detail response is forwarded as an untyped Object. Error code 1 marks an HTTP
        // failure, and code 0 marks missing local data.
        BabyServiceImpl.getBabyService(context).getWatchVersionDetail(versionParams)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<Object>
                () {
            @Override
            public void onNext(Object resultData) {
                LogUtil.i("watchVersion success = "+resultData);
                // 获取到版本信息详情
                if(listener != null) {
                    listener.getDetailSuccess(resultData);
                }
            }
            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                LogUtil.i("HttpBusinessException = "+e);
                LogUtil.i("watchVersion error = "+codeWapper);
                if (listener != null) {
                    listener.getDetailFail(1);
                }
            }
        });
    }
    /**
     * 检测是否有新版本
     * @param context
     * @param watchId
     * @param type      为1时显示小红点并保存新版本信息
     */
    public static void checkNewVersion(final Context context, final String watchId, final int
            type, final GetWatchVersionListener listener) {
        LogUtil.i("checkYNewVersion");
        // The listener goes in the first slot here, so missing local data is reported through
        // onFail(0) and no request is made.
        final WatchVersionParam versionParams = buildVersionParam(watchId, listener, null,
                context);
        if (versionParams == null) {
            return;
        }
        BabyServiceImpl.getBabyService(context).getWatchVersion(versionParams)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<Object>() {
            @Override
            public void onNext(Object resultData) {
                LogUtil.i("object = " + resultData);
                // 获取到版本信息详情
                WatchVersionBean watchVersionBean = JSONUtil.fromJSON(JSONUtil.toJSON(resultData),
                        WatchVersionBean.class);
                LogUtil.i("watchVersionBean = " + watchVersionBean);
                // The listener is told before any local state changes, and it receives the bean
                // even when that bean is null.
                if (listener != null) {
                    listener.onSuccess(watchVersionBean);
                } else {
                    LogUtil.i("listener is null");
                }
                // A missing bean or watchId clears the saved version info. The watchId used for
                // that clear is the one originally requested, because the response gave none.
                if (watchVersionBean != null && watchVersionBean.getWatchId() != null) {
                    String response = JSONUtil.toJSON(resultData);
                    // When type is 1, the red point and event (7, 1) are set for every successful
                    // response, whether or not the version is actually newer.
                    if (type == 1) {
                        //版本有更新,在左边的儿童中心申请处显示小红点
                        saveIsShowRedPoint(context, watchVersionBean.getWatchId(), true);
                        BabyEventManager.postWatchVersionEvent(watchVersionBean.getWatchId(), 7, 1);
                    }
                    // The baseline is the last saved new version. Only when nothing is saved does
                    // it fall back to the watch account's current firmware.
                    String localVersion = null;
                    Watch4GVersionBean localVersionBean = getNewVersionInfo(context,
                            watchVersionBean.getWatchId());
                    if (localVersionBean != null) {
                        localVersion = localVersionBean.getVersion();
                        LogUtil.i("localVersion = " + localVersion);
                    } else {
                        WatchAccount watchAccount = StateManager.getInstance().getWatchAccountById
                                (context, watchVersionBean.getWatchId());
                        if (watchAccount != null) {
                            localVersion = watchAccount.getFirmware();
                        }
                    }
                    String newVersion = watchVersionBean.getVersion();
                    LogUtil.i("newVersion = " + newVersion);
                    LogUtil.d("VersionUtil.compare(newVersion, localVersion) == " + VersionUtil
                            .compare(newVersion, localVersion));
                    // Only a strictly higher remote version passes. A null on either side skips
                    // the popup. For example, remote "1.2.0" against saved "1.1.9" passes, given
                    // that 1 means the first argument is higher, as the log text states.
                    if (newVersion != null && localVersion != null && VersionUtil.compare
                            (newVersion, localVersion) == 1) {//判断版本比较
                        //有新版本,并且版本号比之前保存在本地的版本号要高
                        LogUtil.i("有新版本,并且版本号比之前保存在本地的版本号要高 , newVersion == " +
                                newVersion + " , localVersion == " + localVersion);
                        if (type == 1) {
                            // Saving the raw response here makes it the next baseline, so the same
                            // version does not trigger the popup event again on a later check.
                            markPopShown(watchVersionBean.getWatchId());
                            LogUtil.i("有新版本,并且版本比本地保存的要高,通知主界面显示对话框");
                            saveNewVersionInfo(context, watchVersionBean.getWatchId(),
                                    response);
                            // Reads isAuthorized from the raw JSON for event 8, and -1 is used
                            // when it is absent or unreadable.
                            int is4GAuthorized = parseIsAuthorized(response);
                            BabyEventManager.postWatchVersionEvent(watchVersionBean.getWatchId(), 8,
                                    is4GAuthorized);
                        }
                    } else {
                        LogUtil.i("有新版本,但版本比本地保存的要低,不需要主界面显示对话框" + " , newVersion == " +
                                newVersion + " , localVersion == " + localVersion);
                    }
                } else {
                    LogUtil.i("bean =null or watchId");
                    WatchSoftVer.saveNewVersionInfo(context, watchId, "");
                }
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                LogUtil.e("getWatchVersion failed:" + codeWapper);
                if (listener != null) {
                    listener.onFail(1);
                } else {
                    LogUtil.i("listener is null");
                }
                // Posts event (5, -1) with the watchId from the built parameters, whether or not a
                // listener is set.
                BabyEventManager.postWatchVersionEvent(versionParams.getWatchId(), 5, -1);
            }
        });
    }

    /**
     * 检测4G手表是否有新版本
     * @param context
     * @param watchId
     * @param modeType 手动/自动检测类型
     */
    public static void check4GNewVersion(final Context context, final String watchId, final int
            modeType, final GetWatch4GNewVersionListener listener) {
        LogUtil.i("check4GNewVersion watchId:" + watchId);
        // Parameters come from WatchVersion4GControl rather than buildVersionParam, so a null
        // result is reported here as onFail(0).
        WatchVersion4GControl control = WatchVersion4GControl.getInstance(context);
        WatchVersionParam watchVersionParams = control.buildWatchVersionParam(watchId);
        if (watchVersionParams == null) {
            if (listener != null) {
                listener.onFail(0);
            }
            return;
        } else {
            LogUtil.i("param = " + watchVersionParams);
        }
        BabyServiceImpl.getBabyService(context).get4GWatchVersion(watchVersionParams)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<Object>() {
            @Override
            public void onNext(Object watchAccount) {
                LogUtil.i("onNext = " + watchAccount);
                // Same JSON round trip as in checkNewVersion, this time into Watch4GVersionBean.
                Watch4GVersionBean watch4GVersionBean = JSONUtil.fromJSON(JSONUtil.toJSON
                        (watchAccount), Watch4GVersionBean.class);
                // The listener gets the bean before the null checks, so it may receive null.
                if (listener != null) {
                    listener.onSuccess(watch4GVersionBean);
                }
                LogUtil.i("watch4GVersionBean = " + watch4GVersionBean);
                if (watch4GVersionBean == null || watch4GVersionBean.getWatchId() == null) {
                    return;
                }
                // Only a manual check marks the red point and posts event (7, 1).
                if (modeType == MODE_MANUAL) {
                    saveIsShowRedPoint(context, watch4GVersionBean.getWatchId(), true);
                    BabyEventManager.postWatchVersionEvent(watch4GVersionBean.getWatchId(), 7, 1);
                }
                // A type of 2 is only logged, with no popup. Any other type goes on to popup
                // handling only for a manual check.
                if (watch4GVersionBean.getType() == 2) {
                    LogUtil.i("force update");
                } else if (modeType == MODE_MANUAL) {
                    dealShowPopOnMain(context, watch4GVersionBean.getWatchId(), watch4GVersionBean);
                }

            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                if (listener != null) {
                    listener.onFail(1);
                }
                LogUtil.i("onHttpError = " + codeWapper);
            }
        });
    }

    private static void dealShowPopOnMain(final Context context, final String watchId, final
    Watch4GVersionBean watchVersionBean) {
        LogUtil.i("dealShowPopOnMainActivity watchVersionBean = " + watchVersionBean);
        //get authorize info
        WatchSoftVer.requestWatch4GAuthorizeState(context, watchId, new
                GetWatch4GAuthorizeStateListener() {
                    @Override
                    public void onSuccess(Watch4GAutoAuthorizeStateBean watch4GAutoAuthorizeStateBean) {
                        LogUtil.i("get4GAuthorizeState onSuccess");
                        //deal the version
                        boolean isAuthorize = watch4GAutoAuthorizeStateBean.getIsAuthorizeSwitch() ==
                                1 ? true : false;
                        boolean isTraffic = watch4GAutoAuthorizeStateBean.getDownChannelSwitch() ==
                                        2 ? true : false;
                        LogUtil.i("isAuthorize = " + isAuthorize + "--isTraffic = " + isTraffic);
                        // Routing: authorized with traffic goes to TYPE_NORMAL. Authorized without
                        // traffic goes to TYPE_DEFAULT if hasUseWiFi returns true, otherwise
                        // TYPE_WIFI_OR_TRAFFIC. Not authorized goes to 2.
                        if (isAuthorize) {
                            if (isTraffic) {
                                dealNewVersionByType(context, watchId, TYPE_NORMAL, watchVersionBean);
                            } else {
                                WatchWiFiApi.hasUseWiFi(context, watchId).observeOn
                                        (AndroidSchedulers
                                                .mainThread()).subscribe(new HttpSubscriber<Boolean>() {
                                    @Override
                                    public void onNext(Boolean b) {
                                        super.onNext(b);
                                        // A null result is treated like false and routes to
                                        // TYPE_WIFI_OR_TRAFFIC.
                                        if (b != null && b) {
                                            dealNewVersionByType(context, watchId, TYPE_DEFAULT,watchVersionBean);
                                        } else {
                                            dealNewVersionByType(context, watchId, TYPE_WIFI_OR_TRAFFIC,watchVersionBean);
                                        }
                                    }

                                    @Override
                                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                                        // A failed WiFi lookup is only logged. No version is
                                        // processed and no event is posted.
                                        super.onHttpError(e, codeWapper);
                                        LogUtil.i("hasUseWiFi onFail = " + codeWapper);
                                    }
                                });

                            }
                        } else {
                            dealNewVersionByType(context, watchId, 2, watchVersionBean);
                        }
                    }

                    @Override
                    public void onFail(int errorType) {
                        // A failed authorization lookup is only logged, so the popup flow ends
                        // here.
                        LogUtil.i("get4GAuthorizeState onFail = " + errorType);
                    }
                });
    }


    /**
     * 查询4G手表是否授权
     * @param context
     * @param watchId
     * @param listener
     */
    public static void requestWatch4GAuthorizeState(final Context context, final String watchId,
                                                    final GetWatch4GAuthorizeStateListener listener) {
        LogUtil.i("getI11AuthorizeState");
        // An empty or null watchId returns without calling the listener at all.
        if (TextUtils.isEmpty(watchId))
            return;
        WatchAccountParam watchAccountParam = new WatchAccountParam();
        watchAccountParam.setWatchId(watchId);
        BabyServiceImpl.getBabyService(context).get4GAuthorizeState(watchAccountParam)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber() {
            @Override
            public void onNext(Object obj) {
                // The untyped emission is cast directly to the authorization bean before handling.
                handleAuthorizeState((Watch4GAutoAuthorizeStateBean) obj);
            }
            public void handleAuthorizeState(Watch4GAutoAuthorizeStateBean
                                                        watchAuhorizeStateBean) {
                LogUtil.i("onNext");
                // A null bean is reported as onFail(0), and an HTTP error as onFail(1), matching
                // the codes used elsewhere.
                if (watchAuhorizeStateBean != null) {
                    LogUtil.i("get4GAuthorizeState onNext = " + watchAuhorizeStateBean.toString());
                    if (listener != null) {
                        listener.onSuccess(watchAuhorizeStateBean);
                    }
                } else {
                    LogUtil.i("get4GAuthorizeState onNext=null");
                    if (listener != null) {
                        listener.onFail(0);
                    }
                }
            }


            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                LogUtil.i("get4GAuthorizeState codeWapper = " + codeWapper);
                if (listener != null) {
                    listener.onFail(1);
                }
            }
        });
    }

    /**
     * 向服务器同步当前4G手表的版本信息
     * @param context
     * @param watchId
     * @param type
     * @param downChannel
     * @param curVersion
     * @param curBuildTime
     * @param listener
     */
    public static void syncWatch4GOneVersion(final Context context, final String watchId, final int
            type, final int downChannel, final String curVersion,final String curBuildTime,final
                                                 SyncWatch4GOneVersionListener listener) {
        LogUtil.i("sync4GOneVersion");
        // A null result (missing account, mobile account, firmware or mobileId) returns without
        // notifying the listener.
        Watch4GCurrentVersionUpdataParam syncWatch4GVersionBean = buildSyncVersionParam
                (context, watchId, type, downChannel, curVersion, curBuildTime);
        if (syncWatch4GVersionBean == null) {
            return;
        } else {
            LogUtil.i("param = " + syncWatch4GVersionBean);
        }
        // Only success or failure is reported. The response body is logged but not passed on.
        BabyServiceImpl.getBabyService(context).sync4GCurrentVersionUpdata
                (syncWatch4GVersionBean).observeOn(AndroidSchedulers.mainThread()).subscribe
                (new HttpSubscriber<Object>() {
            @Override
            public void onNext(Object response) {
                LogUtil.i("sync4GOneVersion onNext = " + response);
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onHttpError(HttpBusinessException e1, CodeWapper codeWapper) {
                LogUtil.i("sync4GOneVersion CodeWapper = " + codeWapper);
                if (listener != null) {
                    listener.onFail(1);
                }
            }
        });
    }

    /**
     * 4G手表切换自动升级或自动授权
     * @param context
     * @param watchId
     * @param authorize
     * @param wifiOrTraffic
     * @param flag
     * @param listener
     */
    public static void syncWatch4GSwitchAuthorizeState(final Context context, final String watchId,
                                                       final int authorize,final int wifiOrTraffic,
                            final int flag,final SyncWatch4GOneVersionListener listener) {
        LogUtil.i("sync4GSwitchAuthorizeState authorize = "
                + authorize + "--wifiOrTraffic = " + wifiOrTraffic + "--autoFlag = " + flag);

        // The builder already calls listener.onFail(0) when it returns null, so the early return
        // below adds no second callback.
        Watch4GSwitchAuthorizeStateParam param = buildSwitchAuthorizeParam(context,
                        watchId, authorize, wifiOrTraffic,
                        flag,listener);
        LogUtil.i("sync4GSwitchAuthorizeState param = " + param);
        if (param == null) {
            return;
        } else {
            LogUtil.i("param = " + param);
        }
        BabyServiceImpl.getBabyService(context).sync4GSwitchAuthorizeState
                (param).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<Object>
                () {
            @Override
            public void onNext(Object response) {
                LogUtil.i("sync4GSwitchAuthorizeState onNext = " + response);
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                LogUtil.i("sync4GSwitchAuthorizeState CodeWapper = " + codeWapper);
                if (listener != null) {
                    listener.onFail(1);
                }
            }
        });
    }

    /**
     * 查询4G手表是否已经设置过自动
     * @param context
     * @param watchId
     * @param listener
     */
    public static void queryAutoAuthorize(Context context, String watchId,
                                          final GetAutoAuthorizeListener listener) {
        // The watchId is sent without local validation, and a failure is reported with no error
        // code.
        BabyServiceImpl.getBabyService(context).getHaveSetAutoAuthorize(watchId)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<Object>() {
            @Override
            public void onNext(Object obj) {
                LogUtil.i("onNext = " + obj);
                if (listener != null) {
                    listener.onSuccess(obj);
                }
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                if (listener != null) {
                    listener.onFail();
                }
            }
        });
    }

    /**
     * 构建向服务器同步当前4G手表的版本信息接口需要参数
     * @param context
     * @param watchId
     * @param type
     * @param downChannel
     * @param curVersion
     * @return
     */
    private static Watch4GCurrentVersionUpdataParam buildSyncVersionParam(
            final Context context, final String watchId, final int type, final int downChannel,
            final String curVersion, final String curBuildTime) {

        LogUtil.i("Watch4GCurrentVersionUpdataParam");
        // Both accounts must exist, and the account firmware must be non-null, even though the
        // caller also supplies its own version.
        WatchAccount watchAccount = StateManager.getInstance().getWatchAccountById(context,
                watchId);
        MobileWatch mobAccount = StateManager.getInstance().getCurrentMobileWatch(context);

        if (watchAccount != null && mobAccount != null) {
            Watch4GCurrentVersionUpdataParam param = null;
            String version = watchAccount.getFirmware();
            String mobileId = mobAccount.getMobileId();
            // watchId is checked here as well because the account lookup above does not guarantee
            // it is non-null.
            if (version == null || watchId == null || mobileId == null) {
                LogUtil.i("WatchId or getMobileId or firmware=null");
                return null;
            } else {
                param = createSyncVersionParam(watchId, mobileId,
                        version, curVersion,curBuildTime,type, downChannel);
            }
            return param;
        } else {
            LogUtil.i("watchAccount or mobAccount=null");
            return null;
        }

    }


    /**
     * get the version detail params
     * @param watchId
     * @param listener
     * @param mylistener
     * @param context
     * @return
     */
    private static WatchVersionParam buildVersionParam(String watchId, final
    GetWatchVersionListener listener, final GetWatchVersionDetailListener mylistener, Context
            context) {
        // Reports failure, with code 0, to whichever of the two listeners is non-null. Both may be
        // notified. It returns null in every failure case.
        WatchAccount watchAccount = StateManager.getInstance().getWatchAccountById(context,
                watchId);
        MobileWatch mobAccount = StateManager.getInstance().getCurrentMobileWatch(context);
        LogUtil.i("account = " + watchAccount);
        LogUtil.i("mobAccount = " + mobAccount);
        WatchVersionParam versionParams = null;
        String firmware = null;
        if (watchAccount != null && mobAccount != null) {
            firmware = watchAccount.getFirmware();
            String mobileId = mobAccount.getMobileId();
            if (firmware == null) {
                LogUtil.i("firmware = null");
            } else {
                LogUtil.i("firmware = " + firmware);
            }
            LogUtil.i("watchId = " + watchId);
            LogUtil.i("mobileId = " + mobileId);
            // All three values are required. Any null one fails the build even when both accounts
            // were found.
            if (firmware == null || watchId == null || mobileId == null) {
                if (listener != null) {
                    listener.onFail(0);
                } else {
                    LogUtil.i("listener is null");
                }
                if (mylistener != null) {
                    mylistener.getDetailFail(0);
                } else {
                    LogUtil.i(" mylistener is null");
                }
                return null;
            } else {
                versionParams = createVersionParam(firmware, watchId, mobileId);
            }
            return versionParams;
        } else {
            if (listener != null) {
                listener.onFail(0);
            } else {
                LogUtil.i("listener is null");
            }
            if (mylistener != null) {
                mylistener.getDetailFail(0);
            } else {
                LogUtil.i(" mylistener is null");
            }
            return null;
        }
    }
    /**
     * 构造检测4G自动检测是否有新版本的接口参数
     * @param context
     * @param watchId
     * @param authorize
     * @param wifiOrTraffic
     * @param flag
     * @param listener
     * @return
     */
    private static Watch4GSwitchAuthorizeStateParam buildSwitchAuthorizeParam(final Context
                   context,
            final String watchId, final int authorize, final int wifiOrTraffic, final int flag,
                                           final SyncWatch4GOneVersionListener listener) {

        LogUtil.i("Watch4GSwitchAuthorizeStateParam");
        MobileWatch mobAccount = StateManager.getInstance().getCurrentMobileWatch(context);
        Watch4GSwitchAuthorizeStateParam param;
        // TextUtils.isEmpty covers null, so past this branch watchId is non-empty.
        if (TextUtils.isEmpty(watchId) || mobAccount == null) {
            if (listener != null) {
                listener.onFail(0);
            }
            LogUtil.i("watchAccount or mobAccount=null");
            return null;
        } else {
            String mobileId = mobAccount.getMobileId();
            // Only a null mobileId can reach this failure branch, since watchId was already
            // checked above.
            if (watchId == null || mobileId == null) {
                if (listener != null) {
                    listener.onFail(0);
                }

                LogUtil.i("WatchId or getMobileId or firmware=null");
                return null;
            } else {
                param = createSwitchAuthorizeParam(mobileId,
                        watchId, authorize, wifiOrTraffic, flag);
            }
            return param;
        }
    }

    /**
     * deal4GHaveNewVersion
     * @param context
     * @param bean
     */
    private static void dealNewVersionByType(Context context,String watchId,int type,
                                             Watch4GVersionBean bean) {
        LogUtil.i("deal4GHaveNewVersion type = "+type+"--bean="+bean);
        // TYPE_NORMAL continues only when the bean's manualAuthorize is 1, and it keeps
        // TYPE_NORMAL as the event type. Types 2 and TYPE_WIFI_OR_TRAFFIC continue with
        // TYPE_DEFAULT. Any other value, including TYPE_DEFAULT from the WiFi-used route, falls to
        // default and nothing is saved or posted.
        switch (type) {
            case TYPE_NORMAL:
                if (bean.getManualAuthorize() == 1) {
                    saveIfNewVersion(context, watchId, bean, TYPE_NORMAL);
                }
                break;
            case 2:
                saveIfNewVersion(context, watchId, bean, TYPE_DEFAULT);
                break;
            case TYPE_WIFI_OR_TRAFFIC:
                saveIfNewVersion(context, watchId, bean, TYPE_DEFAULT);
                break;
            default:
                break;
        }
    }


    /**
     * request the version tips params
     * @param context
     * @param param
     */
    private static void requestVersionTips(final Context context, final Watch4GVersionBean param
            , final int type) {
        // The tips request is built from the current mobile account, the watch, the version id and
        // the rounded size.
        final WatchVersion4GControl control = WatchVersion4GControl.getInstance(context);
        MobileWatch mobileAccount = StateManager.getInstance().getCurrentMobileWatch(context);
        // 向上取整到整数MB
        int size = (int) Math.ceil(1.0 * param.getSize().intValue() / (double) ALL_DIR);
        int realSize = size * ALL_DIR;
        final String mobileId = mobileAccount.getMobileId();
        final String watchId = param.getWatchId();
        final String id = param.getId();
        Observable<Watch4GVersionTipsBean> observer = control.getVersionTips(mobileId, watchId,
                id, realSize);
        // No observeOn is applied here, unlike the other requests in this class. Callbacks run on
        // whatever scheduler the control's observable uses.
        observer.subscribe(new HttpSubscriber<Watch4GVersionTipsBean>() {
            @Override
            public void onNext(Watch4GVersionTipsBean resultData) {
                handleVersionTips(resultData);
            }

            public void handleVersionTips(Watch4GVersionTipsBean resultData) {
                // The type chosen in dealNewVersionByType becomes the event type of the posted
                // event.
                postNewVersionEvent(type, context, param.getWatchId(), param, resultData);
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper
                    codeWapper) {
                // A failed tips request only gets the default handling, so no new-version event is
                // posted.
                super.onHttpError(e, codeWapper);
            }
        });
    }

    /**
     * 判断新的版本和本地保存的版本是否一致不一致才弹出授权弹框
     * @param context
     * @param watchId
     * @param param
     * @param type
     */
    private static void saveIfNewVersion(Context context, String watchId, Watch4GVersionBean
            param,int type) {
        // isVersionAlreadySaved actually returns whether the popup should show. True means
        // overwrite the saved bean, then fetch tips and post the event.
        boolean isHadSave;
        LogUtil.i("check4GIsHadShowPopOnMain type = "+type+"--bean = "+param);
        Watch4GVersionBean localSaveBean = getNewVersionInfo(context, watchId);
        LogUtil.i("local save version="+localSaveBean);
        // When nothing parsable is saved, the check returns false. This path therefore never
        // writes the first entry, which must come from another writer of the same key, such as
        // checkNewVersion.
        isHadSave = isVersionAlreadySaved(localSaveBean,param);
        LogUtil.i("isHadSave ="+isHadSave);
        if (isHadSave) {
            saveNewVersionBean(context, watchId, param);
            requestVersionTips(context, param, type);
        }
    }

    private static boolean isVersionAlreadySaved(Watch4GVersionBean versionBean,
                                                 Watch4GVersionBean newVersionBean) {
        // A null saved bean means no popup.
        if (versionBean == null) {
            return false;
        }
        boolean needShowPop;
        String localSaveVersionName = versionBean.getVersion();
        String localSaveBuildTime = versionBean.getBuildTime();
        String newVersionName = newVersionBean.getVersion();
        String newBuildTime = newVersionBean.getBuildTime();

        LogUtil.i("local save version = " + localSaveVersionName + "--buildTime = " +
                localSaveBuildTime);
        LogUtil.i("new check version = " + newVersionName + "--buildTime = " + newBuildTime);
        // A saved bean with an empty version also means no popup.
        if (StringUtils.isAllEmpty(localSaveVersionName)) {
            needShowPop = false;
        } else {
            // Arguments are saved-then-new here, the reverse of checkNewVersion, so 1 means the
            // saved version is higher and the popup is skipped. For example, saved "2.0" against
            // new "1.9" gives false, while saved "1.9" against new "2.0" gives true.
            int compareName = VersionUtil.compare(localSaveVersionName, newVersionName);
            LogUtil.i("compareName = " + compareName);
            if (compareName == 1) {
                needShowPop = false;
            } else if (compareName == 0) {//版本号相等
                // Equal version names fall through to the build times. Any result other than 1,
                // including equal build times, returns true, so an identical version is saved and
                // announced again.
                int compareBuildTime = VersionUtil.compare(localSaveBuildTime, newBuildTime);
                LogUtil.i("compareBuildTime =" + compareBuildTime);
                if (compareBuildTime == 1) {
                    needShowPop = false;
                } else {
                    LogUtil.i("virsion is equal ,buildTime difference");
                    needShowPop = true;
                }
            } else {
                LogUtil.i("version had save");
                needShowPop = true;
            }
        }
        return needShowPop;
    }

    /**
     * post the 4G version to eventbus
     * @param context
     * @param watchId
     * @param param
     * @param bean
     */
    private static void postNewVersionEvent(int eventType,Context context, String watchId,
                                            Watch4GVersionBean param, Watch4GVersionTipsBean
                                                    bean) {
        LogUtil.i("showPopOnMain type = "+eventType+"--bean = "+param);
        // An empty watchId posts nothing.
        if (TextUtils.isEmpty(watchId)) {
            return;
        }
        // The current firmware and build time come from the watch account, and the target version,
        // notes and size come from the checked bean. The tips bean is attached as-is.
        WatchAccount watchAccount = StateManager.getInstance().getWatchAccountById(context, watchId);
        MobileWatch mobileWatch = StateManager.getInstance().getCurrentMobileWatch(context);

        Watch4GNewVersionEvent watchNewVersionEvent = new Watch4GNewVersionEvent();
        watchNewVersionEvent.setType(eventType);
        watchNewVersionEvent.setWatchId(watchId);
        watchNewVersionEvent.setMobileId(mobileWatch.getMobileId());
        watchNewVersionEvent.setCurVersion(watchAccount.getFirmware());
        watchNewVersionEvent.setCurBuildTime(watchAccount.getVersionBuildTime());

        watchNewVersionEvent.setVersion(param.getVersion());
        watchNewVersionEvent.setBuildTime(param.getBuildTime());
        watchNewVersionEvent.setReleaseNote(param.getReleaseNote());
        watchNewVersionEvent.setSize(param.getSize());

        watchNewVersionEvent.setWatch4GVersionTipsBean(bean);
        LogUtil.i("param = " + watchNewVersionEvent);
        BabyEventManager.post4GNewVersionEvent(watchNewVersionEvent);
    }
    private static int parseIsAuthorized(String response) {
        // Returns -1 for null or empty input, the literal string "null", a missing key, or
        // malformed JSON, because every exception is caught and logged.
        int isAuthorize = -1;
        if (StringUtils.isEmptyOrNull(response) || "null".equals(response))
            return isAuthorize;
        try {
            JSONObject jsonObject = new JSONObject(response);
            // org.json getInt also accepts a numeric string value.
            isAuthorize = jsonObject.getInt("isAuthorized");
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return isAuthorize;
    }
    /**
     * 创建版本请求参数
     * @param firmware
     * @param watchId
     * @param mobileId
     * @return
     */
    private static WatchVersionParam createVersionParam(String firmware, String watchId, String
            mobileId) {
        WatchVersionParam versionParams;
        versionParams = new WatchVersionParam();
        versionParams.setDevice("W");
        versionParams.setMobileId(mobileId);
        versionParams.setVersion(firmware);
        versionParams.setWatchId(watchId);
        return versionParams;
    }

    private static Watch4GCurrentVersionUpdataParam createSyncVersionParam(String watchId,
                  String mobileId, String firmware,String curVersion,String curBuildTime,
                  int type, int downChannel) {
        LogUtil.i("Watch4GCurrentVersionUpdataParam");
        Watch4GCurrentVersionUpdataParam param = new Watch4GCurrentVersionUpdataParam();
        param.setWatchId(watchId);
        param.setMobileId(mobileId);
        // The account's firmware is sent as curVersion, while the caller's curVersion and
        // curBuildTime are sent as version and buildTime.
        param.setCurVersion(firmware);

        param.setVersion(curVersion);
        param.setBuildTime(curBuildTime);
        param.setType(type);
        param.setDownChannel(downChannel);
        LogUtil.i("Param = " + param);
        return param;
    }

    private static Watch4GSwitchAuthorizeStateParam createSwitchAuthorizeParam(String mobileId,
            String watchId, int authorizeType, int downType, int flag) {
        Watch4GSwitchAuthorizeStateParam param = new Watch4GSwitchAuthorizeStateParam();
        param.setMobileId(mobileId);
        param.setWatchId(watchId);
        // Maps the caller's authorize value to the authorize switch, wifiOrTraffic to the
        // down-channel switch, and flag to autoFlag.
        param.setAuthorizeSwitch(authorizeType);
        param.setDownChannelSwitch(downType);
        param.setAutoFlag(flag);
        LogUtil.i("param = " + param);
        return param;
    }

    /**
     * 授权手表版本
     * @param context
     * @param watchId
     * @param type
     * @param version
     */
    public static void authorizeWatchVersion(Context context, String watchId, int type, String
            version) {
        MobileWatch mobileAccount;
        String mobileId;
        WatchVerAuthParam verAuthParam;
        mobileAccount = StateManager.getInstance().getCurrentMobileWatch(context);
        // Returns silently on an empty watchId or no mobile account. Nothing is reported to the
        // caller in any case.
        if (TextUtils.isEmpty(watchId) || mobileAccount == null) {
            return;
        }
        mobileId = mobileAccount.getMobileId();
        if (watchId == null || mobileId == null) {
            return;
        }
        verAuthParam = createVerAuthParam(watchId, mobileId, version,
               type);
        // Fire-and-forget. Both callbacks only delegate to HttpSubscriber's default handling.
        BabyServiceImpl.getBabyService(context).authorizeWatchVersionAsync(verAuthParam)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<Object>()
        {
            @Override
            public void onNext(Object account) {
                super.onNext(account);
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                super.onHttpError(e, codeWapper);
            }
        });
    }

    private static WatchVerAuthParam createVerAuthParam(String watchId, String mobileId, String
            version,  int authorizeType) {
        WatchVerAuthParam param = new WatchVerAuthParam();
        param.setType(authorizeType);
        param.setMobileId(mobileId);
        param.setVersion(version);
        param.setWatchId(watchId);
        return param;
    }

    /**
     * 设置是否显示版本更新的小红点
     * @param context
     * @param watchId
     * @param flag
     */
    public static void saveIsShowRedPoint(Context context, String watchId, boolean flag) {
        LogUtil.i("saveIsShowRedPointOnLeftFragment = " + flag);
        // The key is the prefix joined directly to watchId with no separator. Only the local flag
        // changes and no server call is made.
        SharedTool.getInstance(context).saveBoolean("watch_show_new_version_red_point" + watchId, flag);
    }

    /**
     * 判断是否显示版本更新的小红点
     * @param context
     * @param watchId
     * @return
     */
    public static boolean getIsShowRedPoint(Context context, String watchId) {
        // The value returned for a watch never saved depends on SharedTool's default for
        // getBoolean.
        boolean flag = SharedTool.getInstance(context).getBoolean("watch_show_new_version_red_point"
                + watchId);
        LogUtil.i("getIsShowRedPointOnLeftFragment = " + flag);
        return flag;
    }

    /**
     * 保存自动升级设置状态
     * @param context
     * @param watchId
     * @param isAutoCheck
     */
    public static void save4GAutoAuthorize(Context context, String watchId, boolean
            isAutoCheck) {
        LogUtil.i("save4GCheckVersionName watchId = " + watchId);
        // Stored locally only. The server-side setting is changed separately through
        // syncWatch4GSwitchAuthorizeState.
        SharedTool.getInstance(context).saveBoolean("4G_watch_auto_open_authorize" + watchId,
                isAutoCheck);
    }

    /**
     * 获取自动升级设置状态
     * @param context
     * @param watchId
     * @return
     */
    public static boolean get4GAutoAuthorize(Context context, String watchId) {
        LogUtil.i("get4GCheckVersionName watchId = " + watchId);
        boolean isAutoCheck = SharedTool.getInstance(context).getBoolean(
                "4G_watch_auto_open_authorize" + watchId);
        LogUtil.i("get4GCheckVersionName = " + isAutoCheck);
        return isAutoCheck;
    }

    /**
     * errorType is 0 when local account data is missing and 1 when the HTTP request failed.
     */
    public interface GetWatchVersionListener {
        public void onSuccess(WatchVersionBean watchVersionBean);

        public void onFail(int errorType);

    }

    /**
     * The same error codes as GetWatchVersionListener. Success receives the untyped detail
     * response.
     */
    public interface GetWatchVersionDetailListener {

        public void getDetailSuccess(Object obj);

        public void getDetailFail(int errorType);

    }

    /**
     * onFail carries no code, and it is only called on an HTTP error.
     */
    public interface GetAutoAuthorizeListener {
        public void onSuccess(Object obj);

        public void onFail();
    }
}
