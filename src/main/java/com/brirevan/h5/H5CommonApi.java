/*
 * Exposes the native calls a hosted web page can make through a JS bridge: device and account
 * data, storage reads and writes, request signing and decryption, navigation, sharing, payment,
 * image and page launches. Each public method takes the page's arguments as a JSONObject and
 * usually maps them onto a bean with JSONUtil.fromJSON, treating a null bean as a format error. It
 * answers through the CompletionHandler, mostly with a JsResponse JSON of code, desc and data,
 * either at once or later from a callback. Some calls post events through NewBaseH5EventManager or
 * EventBus for the host screen to act on instead of answering. activityMode picks the host: 1 uses
 * fragmentActivity, otherwise activity; an assigned watch id replaces the current watch in the
 * account, integral, WiFi and nickname lookups.
 */
package com.brirevan.h5;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.ActivityStartApi;
import com.brirevan.common.api.BuildConfigApi;
import com.brirevan.common.api.ClassModeApi;
import com.brirevan.common.api.CommonApi;
import com.brirevan.common.api.ContactApi;
import com.brirevan.common.api.IntegralApi;
import com.brirevan.common.api.SchoolGuardApi;
import com.brirevan.common.api.SelectImageApi;
import com.brirevan.common.api.ShareApi;
import com.brirevan.common.api.WatchWiFiApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.base.BaseFragmentActivity;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.util.Base64Util;
import com.brirevan.common.util.DeviceUtil;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.common.util.PositionUtil;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.api.selectimage.SelectImageCompletionHandler;
import com.brirevan.component.api.selectimage.bean.ImgSelectBean;
import com.brirevan.component.api.share.bean.ShareInfo;
import com.brirevan.component.api.watch.ICommonH5HttpServiceListener;
import com.brirevan.component.api.watch.ICommonServiceListener;
import com.brirevan.component.api.watch.bean.AliAuthBean;
import com.brirevan.component.api.watch.bean.H5HttpResponse;
import com.brirevan.component.api.watch.bean.WatchIntegral;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.h5.bean.BigDataRequest;
import com.brirevan.h5.bean.CheckResultBean;
import com.brirevan.h5.bean.ContactUsBean;
import com.brirevan.h5.bean.CustomDataBean;
import com.brirevan.h5.bean.DatabaseParam;
import com.brirevan.h5.bean.H5DataItem;
import com.brirevan.h5.bean.H5DecryptBean;
import com.brirevan.h5.bean.H5Entity;
import com.brirevan.h5.bean.H5MiniProgram;
import com.brirevan.h5.bean.H5SignBean;
import com.brirevan.h5.bean.JsLog;
import com.brirevan.h5.bean.LoadData;
import com.brirevan.h5.bean.MemoryData;
import com.brirevan.h5.bean.NavigationBarLeftInfo;
import com.brirevan.h5.bean.NavigationBarTitleInfo;
import com.brirevan.h5.bean.OpenUrlBean;
import com.brirevan.h5.bean.OperationData;
import com.brirevan.h5.bean.PreferenceData;
import com.brirevan.h5.bean.PreferenceParam;
import com.brirevan.h5.bean.SendAddress;
import com.brirevan.h5.bean.ShareData;
import com.brirevan.h5.bean.StartAlipayBean;
import com.brirevan.h5.bean.ToastData;
import com.brirevan.h5.bean.ViewImageData;
import com.brirevan.h5.behavior.AlipayBeh;
import com.brirevan.h5.dsbridge.CompletionHandler;
import com.brirevan.h5.event.JsEvent;
import com.brirevan.h5.event.NewBaseH5EventManager;
import com.brirevan.h5.js.JsResponse;
import com.brirevan.h5.js.JsShareResponse;
import com.brirevan.h5.service.AlipayApkService;
import com.brirevan.h5.util.AlipayUtil;
import com.brirevan.h5.util.ContactUsUtil;
import com.brirevan.h5.util.DatabaseProvider;
import com.brirevan.h5.util.DownloadUtil;
import com.brirevan.h5.util.H5Util;
import com.brirevan.h5.util.JsResponseUtil;
import com.brirevan.h5.util.MemoryProvider;
import com.brirevan.h5.view.AbstractDsBridgeH5Activity;
import com.brirevan.h5.view.H5Activity;
import com.brirevan.h5.view.MiniProgram;
import com.brirevan.h5.view.PaymentPresenter;
import com.brirevan.h5.view.WXEntryActivity;
import com.brirevan.h5.view.WXPayEntryActivity;
import com.brirevan.http.HttpDataTool;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.h5.H5HttpRequest;
import com.brirevan.http.okhttp.HttpUrl;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.ActivityMappingUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 此类存放所有与H5交互的方法
 */
public class H5CommonApi {
    public static final String TAG = "H5CommonApi";

    /**
     * Value of the page's "action" field that navigationBarPop treats as leaving the whole H5 page
     * instead of stepping back one level.
     */
    private static String finishAction = "finish";
    /**
     * Substrings looked for in the url of an openURL type 1 call; a match routes to a dedicated
     * launcher API instead of the class-name mapping table.
     */
    private static final String CLASS_MODE = "ClassModeActivity";
    private static final String SCHOOL_GUARD = "SchoolGuard";
    private static final String WATCH_WIFI = "NewWatchWifiActivity";

    /**
     * Host used whenever activityMode is not 1; only the first constructor sets it, so it stays
     * null when this object was built with a BaseFragmentActivity.
     */
    private BaseActivity activity;
    /**
     * Host used when activityMode is 1; only the second constructor sets it.
     */
    private BaseFragmentActivity fragmentActivity;
    /**
     * Application context, not an activity, so the H5 and pay pages started from it in openURL
     * must carry FLAG_ACTIVITY_NEW_TASK, as Android requires for launches outside an activity.
     */
    private Context context;
    /**
     * Watch the page is about; when null or empty, lookups fall back to the account's current
     * watch.
     */
    private String assignWatchId;
    /**
     * Activity模式，0->使用BaseActivity
     * 1->使用BaseFragmentActivity
     */
    private int activityMode = 0;

    /**
     * Binds to a BaseActivity and leaves activityMode at 0, so every host-dependent branch uses
     * activity and share results can be reported back to the page.
     */
    public H5CommonApi(BaseActivity activity, String watchId) {
        this.context = activity.getApplicationContext();
        this.activity = activity;
        this.assignWatchId = watchId;
    }

    /**
     * Binds to a BaseFragmentActivity; the caller's activityMode decides the routing, and only the
     * value 1 sends launches to fragmentActivity. No watch is assigned, so the current watch is
     * used throughout.
     */
    public H5CommonApi(BaseFragmentActivity activity, int activityMode) {
        this.context = activity.getApplicationContext();
        this.fragmentActivity = activity;
        this.activityMode = activityMode;
        this.assignWatchId = null;
    }

    /**
     * 显示Toast
     * @param object 要显示的信息
     */
    @JavascriptInterface
    public void toastMethod(JSONObject object, CompletionHandler handler){
        // Only the failure path answers the page, with A400001 and "params format error"; a parsed
        // ToastData is shown and no answer is sent.
        LogUtil.i(TAG, "toast传递过来的数据是：" + object);
        JsResponse jsResponse = new JsResponse();
        ToastData toastData = JSONUtil.fromJSON(object.toString(), ToastData.class);
        LogUtil.i(TAG, "toast转换出的tastData是：" + toastData);
        if (toastData == null) {
            jsResponse.setCode("A400001");
            jsResponse.setDesc("params format error");
            handler.complete(jsResponse.toJSON());
        } else {
            showToast(toastData);
        }
    }

    /**
     * 显示Toast
     * @param toastData
     */
    private void showToast(ToastData toastData) {
        String msg = toastData.getMsg();
        if (toastData.getLengthType() == 2) {
            ToastUtil.toastNormal(msg, ToastUtil.LENGTH_SHORT);
        } else {
            ToastUtil.toastNormal(msg, ToastUtil.LENGTH_SHORT);
        }
    }

    /**
     * 分享事件的处理回调
     * @param obj 分享数据
     */
    @JavascriptInterface
    public void shareMethod(JSONObject obj, CompletionHandler handler){
        // Rejects a body that does not map onto ShareData with the same A400001 format error;
        // otherwise the share is built and reported asynchronously.
        JsResponse jsResponse = new JsResponse();
        ShareData shareData = JSONUtil.fromJSON(obj.toString(), ShareData.class);
        LogUtil.i(TAG, "toast转换出的shareData是：" + shareData);
        if (shareData == null) {
            jsResponse.setCode("A400001");
            jsResponse.setDesc("params format error");
            handler.complete(jsResponse.toJSON());
        } else {
            dealShare(shareData, handler);
        }
    }

    private void dealShare(final ShareData shareData, final CompletionHandler handler) {
        // The share type passed on is the bean's own type, so the success answer can echo back
        // which channel the page asked for.
        if (shareData != null) {
            sendShareInfo(shareData, shareData.getType(), handler);
        } else {
            LogUtil.e(TAG, "shareData = null");
        }
    }

    /**
     * Builds a ShareInfo from the page's data, stores it through ShareApi under "common_share"
     * with the current watch's inner model, posts it as "share_info", and in mode 0 waits for the
     * host's share result before answering.
     */
    private void sendShareInfo(ShareData shareData, final int shareType, final CompletionHandler handler) {
        final JsShareResponse jsShareResponse = new JsShareResponse();
        final ShareInfo shareInfo = new ShareInfo();
        shareInfo.setType(shareType);

        // The page sends its image as a Base64 string; the decoded bytes are what ShareInfo
        // carries.
        byte[] decode = Base64Util.decode(shareData.getImg());

        shareInfo.setImgBytes(decode);
        shareInfo.setShareUrl(shareData.getUrl());
        shareInfo.setContent(shareData.getContent());
        shareInfo.setTitle(shareData.getTitle());
        // created records whether ShareApi stored the info; the success answer needs this to be
        // true as well as a result code of 1.
        final boolean created = ShareApi.saveUmengShareInfo(BuildConfigApi.getApplicationContext(), shareInfo, "common_share", AccountInfoApi.getCurrentWatchInnerModel(BuildConfigApi.getApplicationContext()));


        // 先发送一份分享数据
        NewBaseH5EventManager.postShareInfo("share_info", shareInfo);

        LogUtil.i(TAG, "友盟分享信息：" + shareData.getTitle() + "分享信息是否创建成功：" + created);

        // activityMode为0时由BaseActivity处理分享结果回调
        if (activityMode == 0) {
            // Maps the host's share result onto the answer. Result 1 with created true gives
            // 000001 with the type echoed back; result 0 gives 000004 failure. Any other code, or
            // 1 while created is false, leaves the response unset, and it is still sent, so the
            // page always gets one answer per result.
            BaseActivity.shareResultCallBack resultCallBack = new BaseActivity.shareResultCallBack() {
                @Override
                public void onActivityShareResult(int resultCode) {
                    LogUtil.d(TAG, "shareResult:" + resultCode);
                    if (created && resultCode == 1) {
                        jsShareResponse.setCode("000001");
                        jsShareResponse.setDesc("success");
                        jsShareResponse.setType(shareType);
                    } else if (resultCode == 0) {
                        jsShareResponse.setCode("000004");
                        jsShareResponse.setDesc("failure");
                    } else {
                        LogUtil.d(TAG, "shareResult:" + resultCode);
                    }
                    handler.complete(jsShareResponse.toJSON());
                }
            };
            // The callback is only registered in mode 0; in any other mode nothing in this method
            // answers the page.
            activity.dealShareCallBack(resultCallBack);
        }
    }

    /**
     * 获取APP数据
     */
    @JavascriptInterface
    public void getAppData(JSONObject obj, CompletionHandler handler){
        // Collects mobile id, token, device model and brand, app and OS versions, the grey code
        // and watch fields into a string map and answers with code 000001.
        LogUtil.i(TAG, "getAppData,assignWatchId:" + assignWatchId);
        MobileAccount currentMobileAccount = AccountInfoApi.getMobileAccount(context);
        Integer mCommFlag = null;
        if (currentMobileAccount != null) {
            // The account's auth id selects the grey code; with no mobile account it stays null
            // and null is what getGreyCode receives.
            mCommFlag = currentMobileAccount.getAuthId();
        }
        String greyCode = HttpDataTool.getInstance(context).getGreyCode(mCommFlag);

        JsResponse jsResponse = new JsResponse();
        // 000001代表调用成功
        jsResponse.setCode("000001");
        jsResponse.setDesc("success");
        Map<String, String> data = new HashMap<>();
        data.put("mobileId", AccountInfoApi.getMobileId(context));
        data.put("token", AccountInfoApi.getMobileAccount(context).getToken());
        data.put("model", DeviceUtil.getPhoneModel());
        data.put("brand", DeviceUtil.getPhoneBrand());
        data.put("version", VersionUtil.getFormatVersionName());
        data.put("systemVersion", DeviceUtil.getAndroidOsVersion());
        data.put("greyCode" , greyCode);
        // With no assigned watch every watch field comes from the current watch. An inner model of
        // "I6" is reported as "Y03"; any other value, empty included, passes through unchanged.
        if (TextUtils.isEmpty(assignWatchId)) {
            String wModel = AccountInfoApi.getCurrentWatchInnerModel(context);
            if(!TextUtils.isEmpty(wModel) && wModel.equals("I6")){
                wModel = "Y03";
            }
            data.put("watchId", AccountInfoApi.getCurrentWatchId(BuildConfigApi.getApplicationContext()));
            data.put("firmware", AccountInfoApi.getCurrentWatchFireware(context));
            data.put("wModel", wModel);
            data.put("bindNumber", AccountInfoApi.getCurrentWatch(context).getBindNumber());
        } else {
            // The assigned id goes in before the account lookup. If no account exists for it, the
            // method returns without answering, so the page gets no reply at all.
            data.put("watchId", assignWatchId);
            WatchAccount account = AccountInfoApi.getWatchByWatchId(context,assignWatchId);
            if(account == null){
                LogUtil.i(TAG,"getAppData,account is null,return.");
                return;
            }
            String wModel = account.getInnerModel();
            if(!TextUtils.isEmpty(wModel) && wModel.equals("I6")){
                wModel = "Y03";
            }
            data.put("firmware", account.getFirmware());
            data.put("wModel", wModel);
            data.put("bindNumber", account.getBindNumber());
        }
        // 日志中不输出token
        Map<String, String> logData = new HashMap<>(data);
        // Removing from a copy keeps the token in the map sent to the page while keeping it out of
        // the debug log.
        logData.remove("token");
        LogUtil.d(TAG, "getAppData setResult:" + logData);
        jsResponse.setData(data);
        handler.complete(jsResponse.toJSON());
    }

    /**
     * 获取APP数据
     */
    @JavascriptInterface
    public void getData(JSONObject obj, CompletionHandler handler){
        // Answers with the serialised H5Entity itself, not wrapped in a JsResponse, so the page
        // receives the bare fields without a code or desc.
        LogUtil.i(TAG, "getData,assignWatchId:" + assignWatchId);
        // The current watch's model is read first and only replaced below when an assigned watch
        // exists.
        String wModel = AccountInfoApi.getCurrentWatchInnerModel(context);
        if (wModel.equals("I6")) {
            wModel = "Y03";
        }

        H5Entity h5Entity = new H5Entity();

        h5Entity.setMobileId(AccountInfoApi.getMobileId(context));
        h5Entity.setBrand(DeviceUtil.getPhoneBrand());
        h5Entity.setModel(DeviceUtil.getPhoneModel());
        h5Entity.setVersion(VersionUtil.getFormatVersionName());
        if (TextUtils.isEmpty(assignWatchId)) {
            h5Entity.setwModel(wModel);
        } else {
            // Same rule as getAppData: an assigned watch id with no stored account ends the call
            // without any answer.
            WatchAccount account = AccountInfoApi.getWatchByWatchId(context,assignWatchId);
            if(account == null){
                LogUtil.i(TAG,"getAppData,account is null,return.");
                return;
            }
            wModel = account.getInnerModel();
            if(!TextUtils.isEmpty(wModel) && wModel.equals("I6")){
                wModel = "Y03";
            }
            h5Entity.setwModel(wModel);
        }
        handler.complete(JSONUtil.toJSON(h5Entity));
    }

    /**
     * 获取积分数据
     */
    @JavascriptInterface
    public void getIntegralAccount(JSONObject obj, CompletionHandler handler){
        // Reads the watch's integral record from the local database for this mobile id. Every
        // numeric field is turned into a string, so level 3 is sent as "3". With no record the
        // data is an empty map and the code is still 000001.
        LogUtil.i(TAG, "getIntegralAccount jsonObject:" + obj);
        String watchId;
        if(TextUtils.isEmpty(assignWatchId)){
             watchId = AccountInfoApi.getCurrentWatchId(context);
        }else{
            watchId = assignWatchId;
        }
        String mobileId = AccountInfoApi.getMobileId(context);
        WatchIntegral watchIntegral = IntegralApi.getWatchIntegralFromDB(context, watchId, mobileId);

        JsResponse jsResponse = new JsResponse();

        // 000001代表调用成功
        jsResponse.setCode("000001");
        jsResponse.setDesc("success");

        Map<String, String> data = new HashMap<>();
        if (watchIntegral != null) {
            data.put("id", String.valueOf(watchIntegral.getId()));
            data.put("watchId", watchIntegral.getWatchId());
            data.put("mobileId", watchIntegral.getMobileId());
            data.put("integral", String.valueOf(watchIntegral.getIntegral()));
            data.put("level", String.valueOf(watchIntegral.getLevel()));
            data.put("levelTitle", watchIntegral.getLevelTitle());
            data.put("empirical", String.valueOf(watchIntegral.getEmpirical()));
            data.put("nextLevelExp", String.valueOf(watchIntegral.getNextLevelExp()));
            data.put("continuousDays", String.valueOf(watchIntegral.getContinuousDays()));
            data.put("totalSignCount", String.valueOf(watchIntegral.getTotalSignCount()));
            data.put("lastSignReward", String.valueOf(watchIntegral.getLastSignReward()));
            data.put("lastSignDate", watchIntegral.getLastSignDate());
            data.put("hasSigned", String.valueOf(watchIntegral.getHasSigned()));
        }
        jsResponse.setData(data);
        handler.complete(jsResponse.toJSON());
    }

    /**
     * 判断外部包名
     */
    @JavascriptInterface
    public void canOpenURL(JSONObject obj, CompletionHandler handler) {
        // The "url" field holds a package name here; DeviceUtil.checkPackInfo reports whether that
        // package is on the device.
        LogUtil.i(TAG, "外部应用包名jsonObject是：" + obj);
        String packName = (String) JSONUtil.get(obj.toString(), "url");
        boolean checkResult = DeviceUtil.checkPackInfo(context, packName);
        LogUtil.d(TAG, "checkResult:" + checkResult);
        //符合H5接口的返回值格式
        Map<String, Object> data = new HashMap<>();
        // The envelope is a plain map rather than a JsResponse, and "open" is the string "true" or
        // "false", not a JSON boolean.
        data.put("code", "000001");
        data.put("desc", "success");
        Map<String, Object> openData = new HashMap<>();
        openData.put("open", String.valueOf(checkResult));
        data.put("data", openData);
        handler.complete(JSONUtil.toJSON(data));
    }

    /**
     * 根据type打开外部App、内部页面或H5页面
     */
    @JavascriptInterface
    public void openURL(JSONObject obj, CompletionHandler handler) {
        // Dispatches on the bean's type. 2 opens the url with ACTION_VIEW, 1 opens an in-app page,
        // 3 opens H5Activity, and 4 opens WXPayEntryActivity. Only types 3 and 4 answer the page;
        // types 1 and 2 and any other type send no answer.
        LogUtil.i(TAG, "跳转外部App传递的jsonObject是：" + obj);
        OpenUrlBean openUrlBean = JSONUtil.fromJSON(obj.toString(), OpenUrlBean.class);
        LogUtil.i(TAG, "openUrlBean：" + openUrlBean);
        //通过ACTION_VIEW打开url
        if (openUrlBean.getType() == 2) {
            //如果跳QQ咨询页面，需要先判断QQ是否为安装状态
            if (openUrlBean.getUrl().contains("wpa.b.qq.com")) {
                // Urls containing that host are only viewed if the package checked by
                // H5Util.isPackageInstalled is present; otherwise a not-installed toast is shown
                // and nothing is launched.
                if (!H5Util.isPackageInstalled("com.tencent.mobileqq")) {
                    //未安装QQ，提示未安装，并退出
                    ToastUtil.toastNormal(context.getString(R.string.not_install_application), ToastUtil.LENGTH_SHORT);
                    return;
                }
            }
            LogUtil.i(TAG, "获取到的url是：" + openUrlBean.getUrl());
            // ACTION_VIEW lets the system choose the app for the url. It is started from the host
            // activity, so no new-task flag is needed here.
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(openUrlBean.getUrl()));
            if (activityMode == 1) {
                fragmentActivity.startActivity(intent);
            } else {
                activity.startActivity(intent);
            }
        } else if (openUrlBean.getType() == 1) {
            //跳转内部页面
            String urlPageName = openUrlBean.getUrl();
            // Matching is by substring and in this order. A url naming both ClassModeActivity and
            // SchoolGuard opens class mode, and every name not matched falls through to the
            // mapping table.
            if (urlPageName.contains(CLASS_MODE)) {
                //跳转课堂模式
                ClassModeApi.startClassMode(context);
            } else if (urlPageName.contains(SCHOOL_GUARD)) {
                //跳转设置校园卫士
                SchoolGuardApi.startSchoolGuard(context);
            } else if (urlPageName.contains(WATCH_WIFI)) {
                //跳转设置WIFi
                WatchWiFiApi.startWatchWiFiMainActivity(context);
            } else {
                //按类名打开内部页面（只开页面映射表中的页面）
                Intent i = ActivityMappingUtil.getIntentByClassName(context, openUrlBean.getUrl());
                // The mapping util gives null for class names it does not map; the call then ends
                // silently with no page opened and no answer.
                if (i == null) {
                    return;
                }
                if (activityMode == 1) {
                    fragmentActivity.startActivity(i);
                } else {
                    activity.startActivity(i);
                }
            }
        } else if (openUrlBean.getType() == 3) {
            // 打开H5
            LogUtil.i(TAG, "获取到的url是：" + openUrlBean.getUrl());

            if (TextUtils.isEmpty(openUrlBean.getUrl())) {
                handler.complete(JsResponseUtil.failureWithDesc("url is null").toJSON());
            } else {
                // Success is sent before the activity is started, so the page hears success
                // whatever happens to the launch. The url travels under the extra key
                // H5_COMMON_URL.
                handler.complete(JsResponseUtil.success().toJSON());
                LogUtil.i(TAG, "open H5Activity");
                Intent intentH5 = new Intent(context, H5Activity.class);
                intentH5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentH5.putExtra("H5_COMMON_URL", openUrlBean.getUrl());
                context.startActivity(intentH5);
            }
        } else if (openUrlBean.getType() == 4) {
            // Type 4 uses the same H5_COMMON_URL extra, but answers only after startActivity
            // returns; an empty url gets the localized h5_url_empty text as its failure
            // description.
            if (TextUtils.isEmpty(openUrlBean.getUrl())) {
                handler.complete(JsResponseUtil.failureWithDesc(context.getResources().getString(R.string.h5_url_empty)).toJSON());
            } else {
                Intent intentH5 = new Intent(context, WXPayEntryActivity.class);
                intentH5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentH5.putExtra("H5_COMMON_URL", openUrlBean.getUrl());
                context.startActivity(intentH5);
                handler.complete(JsResponseUtil.success().toJSON());
            }
        }
    }


    /**
     * H5埋点统计功能
     */
    @JavascriptInterface
    public void massiveDataStatistic(JSONObject jsonObject, CompletionHandler handler) {
        // Parsing has two stages: the outer BigDataRequest carries its payload as a JSON string,
        // which is parsed again into CustomDataBean. Only a failed inner parse gives the A400000
        // answer; when the outer parse fails, the freshly constructed bean goes on to
        // BehaviorUtil.
        BigDataRequest bigDataRequest = JSONUtil.fromJSON(jsonObject.toString(), BigDataRequest.class);
        CustomDataBean customDataBean = new CustomDataBean();
        if (bigDataRequest != null) {
            customDataBean = JSONUtil.fromJSON(bigDataRequest.getData(), CustomDataBean.class);
        }

        if (customDataBean == null) {
            JsResponse jsResponse = new JsResponse();
            jsResponse.setCode("A400000");
            jsResponse.setDesc("params invalid");
            handler.complete(jsResponse.toJSON());
        } else {
            // The function, module name, trigger value and extra map come straight from the page's
            // payload.
            BehaviorUtil.customEvent(BuildConfigApi.getApplicationContext(), customDataBean.getFunction(), customDataBean.getModuleName(), customDataBean.getTrigValue(), customDataBean.getMap());
            JsResponse jsResponse = new JsResponse();
            jsResponse.setCode("000001");
            jsResponse.setDesc("success");
            jsResponse.setData("");
            handler.complete(jsResponse.toJSON());
        }

    }

    /**
     * 设置返回键的控制权，由H5控制
     */
    @JavascriptInterface
    public void webBackControl(JSONObject jsonObject, CompletionHandler handler) {
        // backCtr must be present as a JSON boolean for the unboxing cast. The h5_control event
        // tells the host whether the page now owns the back key; no answer is sent.
        LogUtil.i(TAG, "H5设置返回键的控制权拿到的jsonObject是：" + jsonObject);
        boolean isH5Control = (Boolean) JSONUtil.get(jsonObject.toString(), "backCtr");
        LogUtil.i(TAG, "isH5Control 的值是：" + isH5Control);
        NewBaseH5EventManager.postH5Control("h5_control", isH5Control);
    }

    /**
     * 发送一个返回上一级的消息
     */
    @JavascriptInterface
    public void navigationBarBack(JSONObject jsonObject, CompletionHandler handler) {
        // Posts go_back for the host to step back one page; the page gets no answer.
        LogUtil.i(TAG, "navigationBarBack 发送返回上一级的消息");
        NewBaseH5EventManager.postEvent("go_back");
    }

    /**
     *  退出H5界面
     *  若在finish的action，返回主页
     *  其他action：返回上一级
     */
    @JavascriptInterface
    public void navigationBarPop(JSONObject jsonObject, CompletionHandler handler) {
        LogUtil.i(TAG, "navigationBarPop传过来的jsonObject是：" + jsonObject);

        // For example, {"action":"finish"} posts exit_page carrying "finish", and
        // {"action":"back"} or any other value posts go_back.
        String action = (String) JSONUtil.get(jsonObject.toString(), "action");

        if (action.equals(finishAction)) {
            LogUtil.i(TAG, "navigationBarPop 发送退出主界面的消息");
            NewBaseH5EventManager.postContent("exit_page",action);
        } else {
            LogUtil.i(TAG, "navigationBarPop 发送返回上一级页面的消息");
            NewBaseH5EventManager.postEvent("go_back");
        }
    }

    /**
     * 查询数据库
     * 根据传入的参数在数据库中进行查询，并返回查询的结果
     */
    @JavascriptInterface
    public void dbRequest(JSONObject jsonObject, final CompletionHandler handler) {

        LogUtil.i(TAG, "dbReqeust 拿到的jsonoObject是：" + jsonObject);

        // This outer response is only used for the format error; the query builds its own
        // JsResponse inside the Observable.
        final JsResponse jsResponse = new JsResponse();

        final DatabaseParam dataParam = JSONUtil.fromJSON(jsonObject.toString(), DatabaseParam.class);

        LogUtil.i(TAG, "转换出来的dataParam是：" + dataParam);

        if (dataParam == null) {
            jsResponse.setCode("A400001");
            jsResponse.setDesc("params format error");
            handler.complete(jsResponse.toJSON());
        } else {
            // The query runs on the RxJava io scheduler so the database read stays off the UI
            // thread; the single JSON string it emits is delivered on the main thread before
            // completion.
            Observable<String> temp = Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    // DatabaseProvider.query decides the answer's code and data; its JSON is
                    // passed to the page unchanged.
                    JsResponse jsResponse = DatabaseProvider.query(dataParam);
                    subscriber.onNext(jsResponse.toJSON());
                    subscriber.onCompleted();
                }
            });
            temp.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "查询数据库错误：" + e);
                        // On error the page receives the bare exception message, not a JsResponse
                        // envelope.
                        handler.complete(e.getMessage());
                    }

                    @Override
                    public void onNext(String s) {
                        LogUtil.i(TAG, "查询后得到的结果是：" + s);
                        handler.complete(s);
                    }
                });
        }
    }

    /**
     * H5发送Http请求
     */
    @JavascriptInterface
    public void httpRequest(JSONObject jsonObject, CompletionHandler handler) {

        // Maps the page's request onto H5HttpRequest; a null result gets A400001 and nothing is
        // sent over the network.
        final JsResponse jsResponse = new JsResponse();

        final H5HttpRequest h5HttpRequest = JSONUtil.fromJSON(jsonObject.toString(), H5HttpRequest.class);
        LogUtil.i(TAG, "转换出来的H5httpRequest是：" + h5HttpRequest);

        if (h5HttpRequest == null) {
            jsResponse.setCode("A400001");
            jsResponse.setDesc("params format error");
            handler.complete(jsResponse.toJSON());
        } else {
            dealHttpRequest(h5HttpRequest, handler);
        }

    }

    private void dealHttpRequest(final H5HttpRequest h5HttpRequest, final CompletionHandler handler) {
        // CommonApi.dealH5HttpRequest performs the request and calls back once through the
        // listener, which answers the page.
        CommonApi.dealH5HttpRequest(context, h5HttpRequest, new ICommonH5HttpServiceListener() {
            @Override
            public void onNext(H5HttpResponse h5HttpResponse) {
                LogUtil.i(TAG, "dealH5HttpRequest h5HttpResponse：" + h5HttpResponse);
                h5HttpResponse.setBody(null); // body值置空后再回调
                LogUtil.i(TAG, "dealH5HttpRequest h5HttpResponse：" + h5HttpResponse);
                handler.complete(h5HttpResponse.toJSON());
            }

            @Override
            public void onError(String e) {
                LogUtil.e(TAG, "dealH5HttpRequest error：" + e);
                // Any error becomes the generic JsResponseUtil failure; the error text is only
                // logged.
                handler.complete(JsResponseUtil.failure().toJSON());
            }
        });
    }

    /**
     * 读取SP文件
     */
    @JavascriptInterface
    public void preferenceRequest(JSONObject jsonObject, CompletionHandler handler) {
        // Both a missing bean and a missing dataList are format errors, because readPreferences
        // iterates that list.
        LogUtil.i(TAG, "sp文件拿到的jsonObject转换为String后:" + jsonObject.toString());
        //返回结果，用以提示是否请求成功
        final JsResponse jsResponse = new JsResponse();
        final PreferenceParam preferenceParam = JSONUtil.fromJSON(jsonObject.toString(), PreferenceParam.class);
        if (preferenceParam == null || preferenceParam.getDataList() == null) {
            jsResponse.setCode("A400001");
            jsResponse.setDesc("params format error");
            handler.complete(jsResponse.toJSON());
        } else {
            readPreferences(preferenceParam, handler);
        }
    }

    /**
     * 遍历文件中的key值
     */
    private void readPreferences(PreferenceParam preferenceParam, CompletionHandler handler) {
        // Opens the named preferences file, or the file named after the package when spName is
        // empty. Each requested item is filled with its value in place, and the same list is
        // returned as data.
        SharedPreferences sharedPreferences;
        if (TextUtils.isEmpty(preferenceParam.getSpName())) {
            sharedPreferences = BuildConfigApi.getApplicationContext().getSharedPreferences(BuildConfigApi.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
        } else {
            sharedPreferences = BuildConfigApi.getApplicationContext().getSharedPreferences(preferenceParam.getSpName(), Context.MODE_PRIVATE);
        }
        for (PreferenceData preferenceData : preferenceParam.getDataList()) {
            // Null entries and empty keys are skipped and stay in the returned list unchanged.
            if (preferenceData == null || TextUtils.isEmpty(preferenceData.getKey())) {
                continue;
            }
            // 包含此key值
            if (sharedPreferences.contains(preferenceData.getKey())) {
                // Type 0 reads a String, 1 an int, 2 a long, 3 a boolean; other types leave the
                // value untouched. Example: a key stored as an int but requested as type 0 makes
                // getString throw ClassCastException, and the value becomes the type-mismatch
                // message.
                try {
                    switch (preferenceData.getType()) {
                        case 0:
                            preferenceData.setValue(sharedPreferences.getString(preferenceData.getKey(), ""));
                        break;
                        case 1:
                            preferenceData.setValue(sharedPreferences.getInt(preferenceData.getKey(), 0));
                        break;
                        case 2:
                            preferenceData.setValue(sharedPreferences.getLong(preferenceData.getKey(), 0L));
                        break;
                        case 3:
                            preferenceData.setValue(sharedPreferences.getBoolean(preferenceData.getKey(), false));
                        break;
                        default:
                        break;
                    }
                } catch (ClassCastException e) {
                    LogUtil.e(TAG, e);
                    preferenceData.setValue("extra type not match key origin type!");
                }
            } else {
                preferenceData.setValue("can not find this key!");
            }
        }
        // The code is always 000001; per-item problems show only in each item's value.
        JsResponse data = new JsResponse();
        data.setCode("000001");
        data.setDesc("success");
        data.setData(preferenceParam.getDataList());
        LogUtil.w(TAG, "传递会H5的sp文件时：" + data.toJSON());
        handler.complete(data.toJSON());
    }

    /**
     * 向系统请求内存信息
     */
    @JavascriptInterface
    public void memoryRequest(JSONObject jsonObject, CompletionHandler handler) {
        // "data" is a comma-separated list of names. It is split, serialised as a JSON array, and
        // read back as a List<String>, so "a,b" becomes ["a","b"]. An empty string splits into one
        // empty element, so the list has size 1 and still reaches readMemory.
        String data = (String) JSONUtil.get(jsonObject.toString(), "data");
        String[] strings = data.split(",");
        String jsonStr = JSONUtil.toJSON(strings);
        LogUtil.i(TAG,"data是："+data+" jsonStr是："+jsonStr);
        List<String> datas = (List<String>) JSONUtil.toCollection(jsonStr, List.class, String.class);
        JsResponse data1 = new JsResponse();
        if (datas == null || datas.size() == 0) {
            data1.setCode("A400001");
            data1.setDesc("params format error");
            handler.complete(data1.toJSON());
        } else {
            readMemory(datas, handler);
        }
    }

    /**
     * 遍历List
     */
    private void readMemory(List<String> datas, final CompletionHandler handler) {
        // MemoryProvider answers through this subscriber; only onNext replies to the page. onError
        // and onCompleted are empty, so a failed load leaves the page unanswered.
        MemoryProvider.getInstance().loadMemoryData(datas, new Subscriber<List<MemoryData>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<MemoryData> memoryList) {
                LogUtil.i(TAG, "读取完memory之后的List是" + memoryList);
                JsResponse data = new JsResponse();
                data.setCode("000001");
                data.setDesc("success");
                data.setData(memoryList);
                LogUtil.i(TAG, "返回给H5的memory数据是：" + data.toJSON());
                handler.complete(data.toJSON());
            }
        });
    }

    /**
     * H5加密传递服务器的参数
     */
    @JavascriptInterface
    public void signH5Params(JSONObject jsonObject, CompletionHandler handler) {
        LogUtil.i(TAG, "加密传递过来的数据是：" + jsonObject);
        final JsResponse jsResponse = new JsResponse();
        // The page supplies the target url and body to be signed; a body that does not map onto
        // H5SignBean gets A400001.
        H5SignBean h5SignBean = JSONUtil.fromJSON(jsonObject.toString(), H5SignBean.class);
        LogUtil.i(TAG, "加密转换为json串为：" + jsonObject.toString() + "，转换出来的h5SignBean对象为：" + h5SignBean);
        if (h5SignBean == null) {
            jsResponse.setCode("A400001");
            jsResponse.setDesc("params format error");
            handler.complete(jsResponse.toJSON());
        } else {
            signParams(h5SignBean, handler);
        }
    }

    /**
     * Wraps the url in HttpUrl and lets CommonApi.signParams produce the signed parameter map. The
     * map is serialised and sent bare, with no JsResponse envelope; the map created on the first
     * line is discarded.
     */
    private void signParams(H5SignBean h5SignBean, CompletionHandler handler) {
        Map<String, Object> maps = new HashMap<>();
        HttpUrl url = new HttpUrl(h5SignBean.getUrl());
        String body = h5SignBean.getData();
        maps = CommonApi.signParams(context, url, body);
        String value = JSONUtil.toJSON(maps);
        LogUtil.i(TAG, "传递给H5的解密结果是：" + maps + " 转换为json字符串是：" + value);
        handler.complete(value);
    }

    /**
     * H5解密传递过来的参数
     */
    @JavascriptInterface
    public void decryptH5Response(JSONObject jsonObject, CompletionHandler handler) {
        LogUtil.i(TAG, "解密传递过来的数据是:" + jsonObject);
        final JsResponse jsResponse = new JsResponse();
        // A body that does not map onto H5DecryptBean gets A400001; otherwise the response body
        // and header the page received are handed on for decryption.
        H5DecryptBean h5DecryptBean = JSONUtil.fromJSON(jsonObject.toString(), H5DecryptBean.class);
        LogUtil.i(TAG, "转换出来的h5DecryptBean对象为：" + h5DecryptBean);
        if (h5DecryptBean == null) {
            jsResponse.setCode("A400001");
            jsResponse.setDesc("params format error");
            handler.complete(jsResponse.toJSON());
        } else {
            decryptParams(h5DecryptBean, handler);
        }
    }

    /**
     * The header arrives as a JSON string, and only its "encrypted" field is copied, with
     * optString giving "" when it is absent. A malformed header is logged and the map stays empty.
     * CommonApi.decryptParams gets the body and map, and its string result is sent as is.
     */
    private void decryptParams(H5DecryptBean h5DecryptBean, CompletionHandler handler) {
        String body = h5DecryptBean.getData();
        String header = h5DecryptBean.getHeader();
        Map<String, String> maps = new HashMap<>();
        if (!TextUtils.isEmpty(header)) {
            try {
                JSONObject jsonObject = new JSONObject(header);
                maps.put("encrypted", jsonObject.optString("encrypted"));
            } catch (JSONException e) {
                LogUtil.e(TAG, "Json转换异常：" + e);
            }
        }
        String value = CommonApi.decryptParams(context, body, maps);

        LogUtil.i(TAG, "最原始的body是：" + body + "传递给H5解密后的数据是：" + value);
        handler.complete(value);

    }

    /**
     * 将性能数据上传到服务器
     */
    @JavascriptInterface
    public void performanceUpload(JSONObject jsonObject, CompletionHandler handler){
        // Forwards the page's raw JSON as a performance_data event for the host to upload; the
        // page gets no answer.
        LogUtil.i(TAG,"传递过来的性能数据是："+jsonObject.toString());
        NewBaseH5EventManager.postContent("performance_data",jsonObject.toString());
    }

    /**
     * 扫描二维码后，将扫描结果返回给H5
     */
    @JavascriptInterface
    public void getQRCode(JSONObject jsonObject, final CompletionHandler handler) {
        // Registers a callback on the host for request code 1000; the page's answer comes only
        // when the host delivers a result to it. Request code 1000 with non-null data gives
        // success carrying the qr_code_result extra, and anything else gives failure.
        LogUtil.i(TAG, "传递过来的扫描二维码的数据是：" + jsonObject.toString());

        if (activityMode == 1) {
            fragmentActivity.registerActivityResult(1000, new BaseFragmentActivity.ActivityCallBack() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (requestCode == 1000 && data != null) {
                        String content = data.getStringExtra("qr_code_result");
                        LogUtil.i(TAG, "获得二维码扫描结果 : " + content);
                        handler.complete(JsResponseUtil.successWithData(content).toJSON());
                    } else {
                        handler.complete(JsResponseUtil.failure().toJSON());
                        LogUtil.e(TAG, "错误的onActivityResult回调");
                    }
                }
            });
        } else {
            // Same handling as the fragment branch, registered on the BaseActivity host.
            activity.registerActivityResult(1000, new BaseActivity.ActivityCallBack() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (requestCode == 1000 && data != null) {
                        String content = data.getStringExtra("qr_code_result");
                        LogUtil.i(TAG, "获得二维码扫描结果 : " + content);
                        handler.complete(JsResponseUtil.successWithData(content).toJSON());
                    } else {
                        handler.complete(JsResponseUtil.failure().toJSON());
                        LogUtil.e(TAG, "错误的onActivityResult回调");
                    }
                }
            });
        }
    }

    /**
     * 图片预览
     */
    @JavascriptInterface
    public void viewImage(JSONObject jsonObject, CompletionHandler handler){
        // Two empty checks guard the launch: the pics list itself, then the list left after
        // dropping empty urls. For example, ["", "u"] opens one image, and ["", ""] gets
        // paramsInvalid. A successful launch sends no answer.
        LogUtil.i(TAG,"图片浏览接受的数据是:"+jsonObject.toString());
        ViewImageData viewImageDatas = JSONUtil.fromJSON(jsonObject.toString(), ViewImageData.class);
        LogUtil.i(TAG,"viewImageDatas:" + viewImageDatas);
        List<String> urls = new ArrayList<>();
        if(viewImageDatas != null) {
            urls = viewImageDatas.getPics();
        }
        if(CollectionUtil.isEmpty(urls)) {
            LogUtil.w(TAG,"图片url列表为空");
            handler.complete(JsResponseUtil.paramsInvalid().toJSON());
            return;
        }
        ArrayList<String> tempUrls = new ArrayList<>();
        for(int i = 0;i < urls.size() ;i++){
            String url = urls.get(i);
            if(!TextUtils.isEmpty(url)){
                tempUrls.add(urls.get(i));
            }
        }
        if(CollectionUtil.isEmpty(tempUrls)) {
            LogUtil.w(TAG,"图片url列表为空");
            handler.complete(JsResponseUtil.paramsInvalid().toJSON());
            return;
        }
        if(activityMode == 1){
            // activityMode is passed along so the browse screen knows which kind of host started
            // it.
            ActivityStartApi.startBrowseImageActivity(fragmentActivity,tempUrls,activityMode);
        }else{
            ActivityStartApi.startBrowseImageActivity(activity,tempUrls,activityMode);
        }
    }

    /**
     * 选择图片或者获取图片
     */
    @JavascriptInterface
    public void chooseFile(JSONObject jsonObject, final CompletionHandler handler) {
        // SelectImageApi drives the picking and calls back through either complete overload; both
        // are forwarded, so the page gets a string or a JSONObject, whichever the selector
        // produces.
        LogUtil.i(TAG, "chooseFile 拿到的jsonoObject是：" + jsonObject.toString());
        ImgSelectBean imgSelectBean = JSONUtil.fromJSON(jsonObject.toString(), ImgSelectBean.class);
        if (imgSelectBean == null) {
            handler.complete(JsResponseUtil.paramsInvalid().toJSON());
        } else {
            if (activityMode == 1) {
                SelectImageApi.selectImage(fragmentActivity, imgSelectBean, new SelectImageCompletionHandler() {
                    @Override
                    public void complete(String value) {
                        LogUtil.d(TAG, "chooseFile value:" + value);
                        handler.complete(value);
                    }

                    @Override
                    public void complete(JSONObject object) {
                        LogUtil.d(TAG, "chooseFile jsonObject:" + object);
                        handler.complete(object);
                    }
                });
            } else {
                SelectImageApi.selectImage(activity, imgSelectBean, new SelectImageCompletionHandler() {
                    @Override
                    public void complete(String value) {
                        LogUtil.d(TAG, "chooseFile value:" + value);
                        handler.complete(value);
                    }

                    @Override
                    public void complete(JSONObject object) {
                        LogUtil.d(TAG, "chooseFile jsonObject:" + object);
                        handler.complete(object);
                    }
                });
            }
        }
    }

    /**
     * 登录失效时，由H5调用以处理下线
     */
    @JavascriptInterface
    public void requestLogin(JSONObject jsonObject, CompletionHandler handler) {
        // The CodeWapper content is only logged. Any body that parses triggers
        // CommonApi.dealOffLine, and only a parse failure answers the page.
        LogUtil.i(TAG, "requestLogin 拿到的jsonoObject是：" + jsonObject.toString());
        CodeWapper codeWapper = JSONUtil.fromJSON(jsonObject.toString(), CodeWapper.class);
        LogUtil.i(TAG, "requestLogin codeWapper：" + codeWapper);
        if (codeWapper == null) {
            handler.complete(JsResponseUtil.paramsInvalid().toJSON());
        } else {
            LogUtil.i("requestLogin token失效，挤下线：");
            CommonApi.dealOffLine(context);
        }
    }

    /**
     * H5通知取消状态
     */
    @JavascriptInterface
    public void cancel(JSONObject jsonObject, CompletionHandler handler) {
        // JSONObject.get throws JSONException when "status" is absent; that is caught and logged
        // and nothing is posted. Otherwise the value is cast to String and posted as show_cancel,
        // and the page gets no answer.
        LogUtil.i(TAG, "cancel jsonObject：" + jsonObject);
        LogUtil.i(TAG, "cancel 拿到的jsonoObject是：" + jsonObject);
        try {
            String status = (String) jsonObject.get("status");
            NewBaseH5EventManager.postContent("show_cancel", status);
        } catch (JSONException e) {
            LogUtil.e(e);
        }
    }

    /**
     * 查询手表是否绑定WiFi
     */
    @JavascriptInterface
    public void isSetWifi(JSONObject jsonObject, CompletionHandler handler) {
        // Reports the locally recorded WiFi state of the assigned or current watch as the string
        // "1" or "0" under isSetWifi.
        LogUtil.d(TAG, "isSetWiFi jsonObject:" + jsonObject);
        String watchId;
        if(TextUtils.isEmpty(assignWatchId)){
            watchId = AccountInfoApi.getCurrentWatchId(BuildConfigApi.getApplicationContext());
        }else{
            watchId = assignWatchId;
        }
        boolean successedWiFiLocal = WatchWiFiApi.hasSuccessWiFiLocal(context, watchId);
        String isSetWifi = successedWiFiLocal ? "1" : "0";
        JsResponse jsResponse = new JsResponse();
        jsResponse.setCode("000001");
        jsResponse.setDesc("success");
        Map<String, Object> map = new HashMap<>();
        map.put("isSetWifi", isSetWifi);
        jsResponse.setData(map);
        handler.complete(jsResponse.toJSON());
    }

    /**
     * 设置导航栏右按钮的显示文字和点击事件
     */
    @JavascriptInterface
    public void setRightBarItemWithName(JSONObject jsonObject, CompletionHandler handler) {
        // The answer value is the JSON form of an empty string. On success the operation data is
        // posted as operation_data for the host to draw the right bar button, and the page then
        // receives that value.
        LogUtil.i(TAG, "setRightBarItemWithName");
        String value = JSONUtil.toJSON("");
        OperationData operationData = JSONUtil.fromJSON(jsonObject.toString(), OperationData.class);
        JsResponse jsResponse = new JsResponse();
        if (operationData == null) {
            LogUtil.e(TAG, "operationData is null");
            jsResponse.setCode("A400001");
            jsResponse.setDesc("params format error");
            handler.complete(jsResponse.toJSON());
        } else {
            NewBaseH5EventManager.postOperationData("operation_data", operationData);
        }
        handler.complete(value);
    }

    /**
     * H5调用支付宝支付接口
     */
    @JavascriptInterface
    public void requestAliPayment(JSONObject jsonObject, CompletionHandler handler) {
        // PaymentPresenter runs the payment and answers the page itself; a null body gets
        // completeWithError with an errorDesc and a null code.
        LogUtil.i(TAG, "requestAliPayment jsonObject："+jsonObject);
        if (jsonObject != null) {
            if (activityMode == 1) {
                PaymentPresenter.requestAliPay(fragmentActivity, jsonObject, handler);
            } else {
                PaymentPresenter.requestAliPay(activity, jsonObject, handler);
            }
        } else {
            Map<String, String> maps = new HashMap<>();
            maps.put("errorDesc", "jsonObject is null");
            PaymentPresenter.completeWithError(handler, maps, null);
        }
    }

    /**
     * H5调用微信支付接口
     */
    @JavascriptInterface
    public void requestWXPayment(JSONObject jsonObject, CompletionHandler handler) {
        // Same shape as the Alipay call, handing the body and the handler to
        // PaymentPresenter.requestWXPay on the matching host.
        LogUtil.i(TAG, "requestWXPayment jsonObject："+jsonObject);
        if (jsonObject != null) {
            if (activityMode == 1) {
                PaymentPresenter.requestWXPay(fragmentActivity, jsonObject, handler);
            } else {
                PaymentPresenter.requestWXPay(activity, jsonObject, handler);
            }
        } else {
            Map<String, String> maps = new HashMap<>();
            maps.put("errorDesc", "jsonObject is null");
            PaymentPresenter.completeWithError(handler, maps, null);
        }
    }

    /**
     * 获取当前用户所在位置的详细信息
     */
    @JavascriptInterface
    public void getAddress(JSONObject jsonObject, CompletionHandler handler){
        // formatAddress is always sent empty; the other fields come from PositionUtil for the
        // phone.
        LogUtil.i(TAG, "jsonObject: " + jsonObject);
        Map<String, String> data = new HashMap<>();
        data.put("formatAddress", "");
        data.put("province", PositionUtil.getCurrentMobileProvince(context));
        data.put("city", PositionUtil.getCurrentMobileCity(context));
        data.put("district", PositionUtil.getCurrentMobileDistrict(context));
        data.put("street", PositionUtil.getCurrentMobileStreet(context));
        data.put("streetNumber", PositionUtil.getCurrentMobileStreetNumber(context));
        data.put("poiName", PositionUtil.getCurrentMobilePoiName(context));

        JsResponse jsResponse = new JsResponse();
        // 000001代表调用成功
        jsResponse.setCode("000001");
        jsResponse.setDesc("success");
        jsResponse.setData(data);
        handler.complete(jsResponse.toJSON());
        LogUtil.i(TAG, "getAddress addressInfo:" + data);
    }

    /**
     * H5回调网络状态
     */
    @JavascriptInterface
    public void networkChange(JSONObject jsonObject, CompletionHandler handler) {
        // Echoes the page's own JSON back, as a string under data, with code 000001; a null body
        // gets no answer.
        if (jsonObject != null) {
            LogUtil.i(TAG, "jsonObject = " + jsonObject.toString());
            JsResponse jsResponse = new JsResponse();
            // 000001代表调用成功
            jsResponse.setCode("000001");
            jsResponse.setDesc("success");
            jsResponse.setData(jsonObject.toString());
            handler.complete(jsResponse.toJSON());
        }
    }

    /**
     * H5回调APP前后台切换
     */
    @JavascriptInterface
    public void appStateChange(JSONObject jsonObject, CompletionHandler handler) {
        // Same echo as networkChange; a null body gets no answer.
        if (jsonObject != null) {
            LogUtil.i(TAG, "jsonObject = " + jsonObject.toString());
            JsResponse jsResponse = new JsResponse();
            // 000001代表调用成功
            jsResponse.setCode("000001");
            jsResponse.setDesc("success");
            jsResponse.setData(jsonObject.toString());
            handler.complete(jsResponse.toJSON());
        }
    }

    /**
     * H5获取当前网络信息
     */
    @JavascriptInterface
    public void getNetWork(JSONObject jsonObject, CompletionHandler handler) {
        // Sends the state string from NetworkUtil under "state" with code 000001.
        LogUtil.i(TAG, "jsonObject: " + jsonObject);
        Map<String, String> result = new HashMap<>();
        result.put("state", NetworkUtil.getNetworkState(BuildConfigApi.getApplicationContext()));
        JsResponse jsResponse = new JsResponse();
        jsResponse.setCode("000001");
        jsResponse.setDesc("success");
        jsResponse.setData(result);
        handler.complete(jsResponse.toJSON());
    }

    /**
     * 按类型输出H5传来的日志
     */
    @JavascriptInterface
    public void jsLog(JSONObject jsonObject, CompletionHandler handler) {
        // Writes the page's tag and message to the native log: type 0 debug, 1 error, 2 warn, 3
        // info, any other type debug. A null body or unparsable JsLog returns with no answer.
        LogUtil.i(TAG, "jsonObject: " + jsonObject);
        if (null == jsonObject) {
            return;
        }
        JsLog jsLog = JSONUtil.fromJSON(jsonObject.toString(), JsLog.class);
        if (null == jsLog) {
            return;
        }
        switch (jsLog.getType()) {
            case 0:
                LogUtil.d(jsLog.getTag(), jsLog.getMsg());
                break;
            case 1:
                LogUtil.e(jsLog.getTag(), jsLog.getMsg());
                break;
            case 2:
                LogUtil.w(jsLog.getTag(), jsLog.getMsg());
                break;
            case 3:
                LogUtil.i(jsLog.getTag(), jsLog.getMsg());
                break;
            default:
                LogUtil.d(jsLog.getTag(), jsLog.getMsg());
        }
        JsResponse jsResponse = new JsResponse();
        jsResponse.setCode("000001");
        jsResponse.setDesc("success");
        handler.complete(jsResponse.toJSON());
    }
    /**
     * The success answer is a JsResponse with neither code nor desc set. The title info goes out
     * under the event name settitlebar for the host to update its bar.
     */
    @JavascriptInterface
    public void settitlebar(JSONObject jsonObject, CompletionHandler handler){
        LogUtil.i(TAG, "修改导航栏传递过来的数据是：" + jsonObject);
        JsResponse jsResponse = new JsResponse();
        NavigationBarTitleInfo navigationBarTitleInfo = JSONUtil.fromJSON(jsonObject.toString(), NavigationBarTitleInfo.class);
        LogUtil.d(TAG,"navigationBarTitleInfo:"+navigationBarTitleInfo);
        if (navigationBarTitleInfo == null) {
            LogUtil.e(TAG, "operationData is null");
            jsResponse.setCode("A400001");
            jsResponse.setDesc("params format error");
            handler.complete(jsResponse.toJSON());
        } else {
            // 先回调结果，再发送导航栏信息
            handler.complete(jsResponse.toJSON());
            NewBaseH5EventManager.postNavigationBarTitleInfo("settitlebar", navigationBarTitleInfo);
        }
    }
    /**
     * Same pattern as settitlebar: a bare JsResponse as the answer, then the left-item info posted
     * under setNavigationLeftItemHidden.
     */
    @JavascriptInterface
    public void setNavigationLeftItemHidden(JSONObject jsonObject, CompletionHandler handler){
        LogUtil.i(TAG, "修改导航栏左侧传递过来的数据是：" + jsonObject);
        JsResponse jsResponse = new JsResponse();
        NavigationBarLeftInfo leftInfo = JSONUtil.fromJSON(jsonObject.toString(), NavigationBarLeftInfo.class);
        LogUtil.d(TAG,"leftInfo:"+leftInfo);
        if (leftInfo == null) {
            jsResponse.setCode("A400001");
            jsResponse.setDesc("params format error");
            handler.complete(jsResponse.toJSON());
        } else {
            // 先回调结果，再发送导航栏信息
            handler.complete(jsResponse.toJSON());
            NewBaseH5EventManager.postNavigationBarLeftInfo("setNavigationLeftItemHidden", leftInfo);
        }
    }
    /**
     * H5获取app前后台状态
     */
    @JavascriptInterface
    public void indexState(JSONObject jsonObject, CompletionHandler handler) {
        // indexState is static on AbstractDsBridgeH5Activity, so every page reads the same shared
        // value.
        LogUtil.i(TAG, "发现状态变化是：" + jsonObject);
        Map<String, Object> result = new HashMap<>();

        result.put("state", AbstractDsBridgeH5Activity.indexState);
        JsResponse jsResponse = new JsResponse();
        jsResponse.setCode("000001");
        jsResponse.setDesc("success");
        jsResponse.setData(result);
        handler.complete(jsResponse.toJSON());
    }

    /**
     * H5设置获取本地存储
     */
    @JavascriptInterface
    public void webviewItem(JSONObject jsonObject, CompletionHandler handler) {
        // Key-value storage through SharedTool: type 1 saves, 2 reads, 3 removes. Each answers
        // 000001 whatever the save or remove call reports; a type outside 1 to 3 gets no answer.
        LogUtil.i(TAG, "webviewItem H5传过来的参数：" + jsonObject);
        H5DataItem h5DataItem = JSONUtil.fromJSON(jsonObject.toString(), H5DataItem.class);
        LogUtil.d(TAG, "h5DataItem:" + h5DataItem);
        if (h5DataItem == null) {
            LogUtil.e(TAG, "h5DataItem is null");
            JsResponse jsResponse = new JsResponse();
            jsResponse.setCode("A400001");
            jsResponse.setDesc("params format error");
            handler.complete(jsResponse.toJSON());
            return;
        }
        //保存本地数据
        if (1 == h5DataItem.getType()) {
            boolean result = SharedTool.getInstance(context.getApplicationContext()).saveString(h5DataItem.getKey(), h5DataItem.getValue());
            LogUtil.d(TAG, "setWebviewItem result:" + result);
            JsResponse jsResponse = new JsResponse();
            jsResponse.setCode("000001");
            jsResponse.setDesc("success");
            handler.complete(jsResponse.toJSON());
            return;
        }
        //获取本地数据
        if (2 == h5DataItem.getType()) {
            String strResult = SharedTool.getInstance(context.getApplicationContext()).getString(h5DataItem.getKey());
            LogUtil.d(TAG, "getWebviewItem strResult:" + strResult);
            JsResponse jsResponse = new JsResponse();
            jsResponse.setCode("000001");
            jsResponse.setDesc("success");
            Map<String, String> result = new HashMap<>();
            // The read value is returned under "value"; what SharedTool.getString gives for a
            // missing key decides what the page sees.
            result.put("value", strResult);
            jsResponse.setData(result);
            handler.complete(jsResponse.toJSON());
            return;
        }
        //删除本地数据
        if (3 == h5DataItem.getType()) {
            boolean removeResult = SharedTool.getInstance(context.getApplicationContext()).remove(h5DataItem.getKey());
            LogUtil.d(TAG, "removeResult:" + removeResult);
            JsResponse jsResponse = new JsResponse();
            jsResponse.setCode("000001");
            jsResponse.setDesc("success");
            handler.complete(jsResponse.toJSON());
            return;
        }
    }

    /**
     * H5拉起小程序
     */
    @JavascriptInterface
    public void launchMiniProgram(JSONObject jsonObject, CompletionHandler handler) {
        // The mini program is launched before the install check. The handler is then stored on
        // WXEntryActivity so a later result can answer the page; if WeChat is missing, a toast is
        // shown and the same handler is answered with A000003 right away.
        LogUtil.i(TAG, "launchMiniProgram H5拉起小程序："+jsonObject);
        JsResponse jsResponse = new JsResponse();
        H5MiniProgram h5MiniProgram = JSONUtil.fromJSON(jsonObject.toString(), H5MiniProgram.class);
        LogUtil.d(TAG, "h5MiniProgram:" + h5MiniProgram);
        if (h5MiniProgram == null) {
            LogUtil.e(TAG, "operationData is null");
            jsResponse.setCode("A400001");
            jsResponse.setDesc("params format error");
            handler.complete(jsResponse.toJSON());
        } else {
            // 先调用微信SDK
            IWXAPI api;
            boolean isInstalled;
            if (activityMode == 1) {
                MiniProgram.launch(fragmentActivity, h5MiniProgram);
                // This API instance, created with the program's app id, is only used for the
                // install check.
                api = WXAPIFactory.createWXAPI(fragmentActivity,h5MiniProgram.getAppId());
                isInstalled = PaymentPresenter.checkWXInstalled(fragmentActivity, api);
            } else {
                MiniProgram.launch(activity, h5MiniProgram);
                api = WXAPIFactory.createWXAPI(activity,h5MiniProgram.getAppId());
                isInstalled = PaymentPresenter.checkWXInstalled(activity, api);
            }
            // 待请求结果返回时回调
            WXEntryActivity.setCompletionHandler(handler);

            LogUtil.d(TAG, "api:" + api);

            // 检测微信是否安装
            if (!isInstalled) {
                //如果应用未安装，提示应用未安装，回调处理失败
                ToastUtil.toastNormal(BuildConfigApi.getApplicationContext().getResources().getString(R.string.wechat_is_not_installed), ToastUtil.LENGTH_SHORT);
                LogUtil.d(TAG, "WeChat App is not Installed");
                // 回调失败结果
                Map<String,String> maps = new HashMap<>();
                maps.put("errorDesc", "WeChat App is not Installed");
                PaymentPresenter.completeWithError(handler, maps, "A000003");
            } else {
                LogUtil.d(TAG, "WeChat App is Installed");
            }
        }
    }

    /**
     * H5跳转设置开机自启动权限
     */
    @JavascriptInterface
    public void setSelfStartingPermission(JSONObject jsonObject, CompletionHandler handler){
        // The page names a settings target in "url". The result is sent both as data.result
        // ("true" or "false") and as code 000001 or 000004.
        LogUtil.i(TAG,"跳转设置开机自启动权限："+jsonObject);
        String jsonString = jsonObject.toString();
        String url = (String) JSONUtil.get(jsonString, "url");
        LogUtil.i(TAG,"跳转设置开机自启动权限url："+url);
        boolean isSuccess = DeviceUtil.jumpStartPermissionSetting(context,url);
        Map<String, Object> data = new HashMap<>();
        data.put("result",String.valueOf(isSuccess));
        JsResponse jsResponse = new JsResponse();
        jsResponse.setData(data);
        if(isSuccess) {
            jsResponse.setCode("000001");
            jsResponse.setDesc("success");
        }else{
            jsResponse.setCode("000004");
            jsResponse.setDesc("failure");
        }
        handler.complete(jsResponse.toJSON());
    }

    /**
     * H5跳转设置自通知权限
     */
    @JavascriptInterface
    public void jumpNotificationPermission(JSONObject jsonObject, CompletionHandler handler){
        LogUtil.i(TAG,"跳转设置自通知权限："+jsonObject);
        // Same answer shape as setSelfStartingPermission, for
        // DeviceUtil.startSystemSettingBoundary.
        boolean isSuccess = DeviceUtil.startSystemSettingBoundary(context);
        Map<String, Object> data = new HashMap<>();
        data.put("result",String.valueOf(isSuccess));
        JsResponse jsResponse = new JsResponse();
        jsResponse.setData(data);
        if (isSuccess) {
            jsResponse.setCode("000001");
            jsResponse.setDesc("success");
        }else{
            jsResponse.setCode("000004");
            jsResponse.setDesc("failure");
        }
        handler.complete(jsResponse.toJSON());
    }

    /**
     * H5联系客服时,调起分享
     */
    @JavascriptInterface
    public void sendContentToPlatform(JSONObject jsonObject, CompletionHandler handler) {
        // Sends the content through ContactUsUtil on the matching host. The answer depends on the
        // share result callback, which echoes the platform on result 1 and gives 000004 on result
        // 0.
        LogUtil.i(TAG, "sendContentToPlatform："+jsonObject);
        final ContactUsBean contactUsBean = JSONUtil.fromJSON(jsonObject.toString(), ContactUsBean.class);
        if (contactUsBean == null) {
            LogUtil.e(TAG, "contactUsBean is null");
            JsResponse jsResponse = new JsResponse();
            jsResponse.setCode("A400001");
            jsResponse.setDesc("params format error");
            handler.complete(jsResponse.toJSON());
            return;
        }
        if (activityMode == 1) {
            ContactUsUtil.sendToPlatform(fragmentActivity, contactUsBean);
        } else {
            ContactUsUtil.sendToPlatform(activity, contactUsBean);
        }

        final JsShareResponse jsShareResponse = new JsShareResponse();
        BaseActivity.shareResultCallBack resultCallBack = new BaseActivity.shareResultCallBack() {
            @Override
            public void onActivityShareResult(int resultCode) {
                LogUtil.d(TAG, "shareResult:" + resultCode);
                if (resultCode == 1) {
                    jsShareResponse.setCode("000001");
                    jsShareResponse.setDesc("success");
                    jsShareResponse.setType(contactUsBean.getPlatform());
                } else if (resultCode == 0) {
                    jsShareResponse.setCode("000004");
                    jsShareResponse.setDesc("failure");
                } else {
                    LogUtil.d(TAG, "shareResult:" + resultCode);
                }
                // 回调分享结果
                handler.complete(jsShareResponse.toJSON());
            }
        };
        // Only the BaseActivity host gets the callback, so in mode 1 this call never answers the
        // page after a successful parse.
        if (activityMode == 0) {
            activity.dealShareCallBack(resultCallBack);
        }


    }

    /**
     * H5将图片保存到本地相册
     */
    @JavascriptInterface
    public void saveImageInAlbum(JSONObject jsonObject, CompletionHandler handler) {
        // Reuses ContactUsBean to carry the image. The toast and album refresh happen only when
        // saving worked, yet the code is always 000001 and the outcome is in data.result as "true"
        // or "false".
        LogUtil.i(TAG, "将图片保存到本地相册："+jsonObject);
        final ContactUsBean contactUsBean = JSONUtil.fromJSON(jsonObject.toString(), ContactUsBean.class);
        if (contactUsBean == null) {
            LogUtil.e(TAG, "contactUsBean is null");
            JsResponse jsResponse = new JsResponse();
            jsResponse.setCode("A400001");
            jsResponse.setDesc("params format error");
            handler.complete(jsResponse.toJSON());
            return;
        }
        boolean isSuccess = ContactUsUtil.saveImageToAlbum(contactUsBean.getImage());
        LogUtil.i(TAG,"是否存储成功:"+isSuccess);
        if (isSuccess) {
            ToastUtil.toastNormal(BuildConfigApi.getApplicationContext().getResources().getString(R.string.timed_reminder_setting_add_success), ToastUtil.LENGTH_SHORT);
            ContactUsUtil.notifyAlbumUpdate();
        }
        Map<String, Object> data = new HashMap<>();
        data.put("result",String.valueOf(isSuccess));
        JsResponse jsResponse = new JsResponse();
        jsResponse.setCode("000001");
        jsResponse.setDesc("success");
        jsResponse.setData(data);
        handler.complete(jsResponse.toJSON());
    }

    /**
     * H5获取头像和昵称
     */
    @JavascriptInterface
    public void getNickname(JSONObject jsonObject, CompletionHandler handler) {
        // The portrait is the watch's head bitmap as Base64, from the assigned watch when set,
        // otherwise the current watch. Success needs both values non-null; otherwise A400001 is
        // sent.
        LogUtil.i(TAG, "获取头像和昵称："+jsonObject+",assignWatchId:"+assignWatchId);
        Map<String, Object> data = new HashMap<>();
        if (TextUtils.isEmpty(assignWatchId)) {
            data.put("portrait", H5Util.bitmapToBase64(H5Util.getCurrentWatchHead()));
            data.put("nickname", H5Util.getCurrentWatchName());
        } else {
            data.put("portrait", H5Util.bitmapToBase64(H5Util.getWatchHeadById(assignWatchId)));
            data.put("nickname", H5Util.getWatchNameById(assignWatchId));
        }
        if (data.get("portrait") != null && data.get("nickname") != null) {
            JsResponse jsResponse = new JsResponse();
            jsResponse.setCode("000001");
            jsResponse.setDesc("success");
            jsResponse.setData(data);
            handler.complete(jsResponse.toJSON());
        } else {
            LogUtil.e(TAG, "watchId is null");
            JsResponse jsResponse = new JsResponse();
            jsResponse.setCode("A400001");
            jsResponse.setDesc("params format error");
            handler.complete(jsResponse.toJSON());
            return;
        }
    }

    /**
     * H5请求是否安装支付宝
     */
    @JavascriptInterface
    public void checkAlipay(JSONObject jsonObject, CompletionHandler handler) {
        // Reports whether the app is installed and its version, whether a local APK exists and its
        // version, and whether a download is running. All values are sent as strings, so a device
        // with neither gets status "0", installedVersion "", hasLocalApk "false".
        LogUtil.i(TAG,"checkAlipay jsonObject:" + jsonObject);
        // 埋点
        AlipayBeh.checkAlipayEvent(context);
        CheckResultBean result = new CheckResultBean();
        String packageName = "com.eg.android.AlipayGphone";
        if(AlipayUtil.isAppInstalled(context,packageName)) {
            result.setStatus(1);
            result.setInstalledVersion(AlipayUtil.getInstalledVersionName(context,packageName));
        } else {
            result.setStatus(0);
            result.setInstalledVersion("");
        }
        PackageInfo packageInfo = AlipayUtil.getLocalApkPackageInfo(context,packageName);
        if(packageInfo != null) {
            result.setHasLocalApk(true);
            result.setLocalApkVersion(packageInfo.versionName);
        } else {
            result.setHasLocalApk(false);
            result.setLocalApkVersion("");
        }
        // isDownloading is static on AlipayApkService, so this reads the service's shared flag
        // rather than per-page state.
        result.setIsDownloading(AlipayApkService.isDownloading);

        LogUtil.d(TAG,"checkAlipay data:" + JSONUtil.toJSON(result));

        Map<String,Object> map = new HashMap<>();
        map.put("status",String.valueOf(result.getStatus()));
        map.put("installedVersion",String.valueOf(result.getInstalledVersion()));
        map.put("hasLocalApk",String.valueOf(result.getHasLocalApk()));
        map.put("localApkVersion",String.valueOf(result.getLocalApkVersion()));
        map.put("isDownloading",String.valueOf(result.getIsDownloading()));

        JsResponse jsResponse = new JsResponse();
        jsResponse.setCode("000001");
        jsResponse.setDesc("success");
        jsResponse.setData(map);
        handler.complete(jsResponse.toJSON());
    }

    /**
     * H5拉起支付宝接口
     */
    @JavascriptInterface
    public void startAlipay(JSONObject jsonObject, CompletionHandler handler) {
        // A null body gets A400000 and a missing bean or empty startUrl gets A400001; both also
        // show the failure toast. Success is answered right after AlipayUtil.startAlipay returns.
        LogUtil.i(TAG,"startAlipay jsonObject:" + jsonObject);
        JsResponse jsResponse = new JsResponse();
        if(jsonObject == null) {
            jsResponse.setCode("A400000");
            jsResponse.setDesc("params invalid");
            handler.complete(jsResponse.toJSON());
            LogUtil.e("params invalid");
            //提示用户拉起支付宝失败
            ToastUtil.toastNormal(R.string.failure_open_alipay, ToastUtil.LENGTH_SHORT);
        } else {
            //拉起支付宝
            StartAlipayBean startAlipayBean = JSONUtil.fromJSON(jsonObject.toString(),StartAlipayBean.class);
            if(startAlipayBean == null || TextUtils.isEmpty(startAlipayBean.getStartUrl())) {
                jsResponse.setCode("A400001");
                jsResponse.setDesc("params format error");
                handler.complete(jsResponse.toJSON());
                LogUtil.e("params format error");
                //提示用户拉起支付宝失败
                ToastUtil.toastNormal(R.string.failure_open_alipay, ToastUtil.LENGTH_SHORT);
            } else {
                if (activityMode == 1) {
                    AlipayUtil.startAlipay(fragmentActivity,startAlipayBean);
                } else {
                    AlipayUtil.startAlipay(activity,startAlipayBean);
                }
                jsResponse.setCode("000001");
                jsResponse.setDesc("success");
                handler.complete(jsResponse.toJSON());
            }
        }
    }

    /**
     * H5请求安装支付宝
     */
    @JavascriptInterface
    public void installAlipay(JSONObject jsonObject, CompletionHandler handler) {
        // Hands the file alipay.apk in DownloadUtil.downloadDir to the installer on the matching
        // host, and answers 000001 once that call returns.
        LogUtil.i(TAG,"installAlipay jsonObject:" + jsonObject);
        if (activityMode == 1) {
            DownloadUtil.installApk(new File(DownloadUtil.downloadDir + "alipay.apk"),fragmentActivity);
        } else {
            DownloadUtil.installApk(new File(DownloadUtil.downloadDir + "alipay.apk"),activity);
        }
        JsResponse jsResponse = new JsResponse();
        jsResponse.setCode("000001");
        jsResponse.setDesc("success");
        handler.complete(jsResponse.toJSON());
    }

    /**
     * h5 发送加载指令
     */
    @JavascriptInterface
    public void loadFile(JSONObject jsonObject, CompletionHandler handler) {
        // The uuid is overwritten with the fixed alipay_load_uuid before the data is wrapped in a
        // JsEvent of type 256 and posted on the default EventBus. The page is told success once
        // the post returns.
        LogUtil.i(TAG,"loadFile jsonObject:" + jsonObject);
        JsResponse jsResponse = new JsResponse();
        if(jsonObject == null) {
            jsResponse.setCode("A400000");
            jsResponse.setDesc("params invalid");
            handler.complete(jsResponse.toJSON());
            LogUtil.e(TAG,"params invalid");
        } else {
            LoadData loadData = JSONUtil.fromJSON(jsonObject.toString(),LoadData.class);
            if(loadData == null) {
                jsResponse.setCode("A400001");
                jsResponse.setDesc("params format error");
                handler.complete(jsResponse.toJSON());
                LogUtil.e(TAG,"params format error");
            } else {
                loadData.setUuid("alipay_load_uuid");
                JsEvent<LoadData> jsEvent = new JsEvent<>();
                jsEvent.type = 256;
                jsEvent.data = loadData;
                EventBus.getDefault().post(jsEvent);
                jsResponse.setCode("000001");
                jsResponse.setDesc("success");
                handler.complete(jsResponse.toJSON());
            }
        }
    }

    /**
     * 支付宝 auth info
     */
    @JavascriptInterface
    public void getAlipayAuthInfo(JSONObject jsonObject, CompletionHandler handler) {
        // CommonApi fetches the auth info on the matching host. Any error becomes A400000, and a
        // result sends authCode and result under data with 000001.
        LogUtil.i(TAG,"getAlipayAuthInfo:" + jsonObject);
        if(activityMode == 1) {
            CommonApi.getAliPayAuthInfo(fragmentActivity, new ICommonServiceListener() {
                @Override
                public void onError(String e) {
                    JsResponse jsResponse = new JsResponse();
                    jsResponse.setCode("A400000");
                    jsResponse.setDesc("params invalid");
                    handler.complete(jsResponse.toJSON());
                }

                @Override
                public void onNext(AliAuthBean aliAuthBean) {
                    Map<String,Object> data = new HashMap<>();
                    data.put("authCode",aliAuthBean.getAuthCode());
                    data.put("result",aliAuthBean.getResult());
                    JsResponse jsResponse = new JsResponse();
                    jsResponse.setCode("000001");
                    jsResponse.setDesc("success");
                    jsResponse.setData(data);
                    handler.complete(jsResponse.toJSON());
                }
            });
        } else {
            CommonApi.getAliPayAuthInfo(activity, new ICommonServiceListener() {
                @Override
                public void onError(String e) {
                    JsResponse jsResponse = new JsResponse();
                    jsResponse.setCode("A400000");
                    jsResponse.setDesc("params invalid");
                    handler.complete(jsResponse.toJSON());
                }

                @Override
                public void onNext(AliAuthBean aliAuthBean) {
                    Map<String,Object> data = new HashMap<>();
                    data.put("authCode",aliAuthBean.getAuthCode());
                    data.put("result",aliAuthBean.getResult());
                    JsResponse jsResponse = new JsResponse();
                    jsResponse.setCode("000001");
                    jsResponse.setDesc("success");
                    jsResponse.setData(data);
                    handler.complete(jsResponse.toJSON());
                }
            });
        }
    }

    /**
     * h5 发送收货地址
     */
    @JavascriptInterface
    public void sendaddress(JSONObject jsonObject, CompletionHandler handler){
        // Checks the address against the survey info held statically on
        // AbstractDsBridgeH5Activity. Only a completed survey adds the bean's integral and answers
        // success; otherwise the answer is A400000.
        LogUtil.i(TAG,"sendaddress:" + jsonObject);
        SendAddress sendAddress = JSONUtil.fromJSON(jsonObject.toString(),SendAddress.class);
        JsResponse jsResponse = new JsResponse();
        if(sendAddress == null){
            jsResponse.setCode("A400000");
            jsResponse.setDesc("params invalid");
            handler.complete(jsResponse.toJSON());
        }else{
            //提交问卷调查的地址，成功后赠送相应积分
            boolean loadResult = H5Util.isPaperComplete(AbstractDsBridgeH5Activity.surveyInfo, sendAddress.getAddress());
            LogUtil.i(TAG, "loadResult:" + loadResult);

            if (loadResult) {
                LogUtil.i(TAG, "已经完成了问卷调查 ");
                // 本次回答请求成功，则增加积分
                IntegralApi.addIntegralAsync(context, sendAddress.getIntegral());

                JsResponse data = new JsResponse();
                data.setCode("000001");
                data.setDesc("success");
                handler.complete(data.toJSON());
            } else {
                jsResponse.setCode("A400000");
                jsResponse.setDesc("params invalid");
                handler.complete(jsResponse.toJSON());
            }
        }
    }
    /**
     * h5 手表联系人
     */
    @JavascriptInterface
    public void getWatchContacts(JSONObject jsonObject, CompletionHandler handler){
        // Needs a non-empty watchId and a contactType; otherwise the answer is A400000. A null
        // list from ContactApi is also A400000, while an empty list is success with empty data.
        LogUtil.i(TAG,"getWatchContacts:" + jsonObject);
        DbContact contact = JSONUtil.fromJSON(jsonObject.toString(),DbContact.class);
        JsResponse jsResponse = new JsResponse();
        if(contact == null|| TextUtils.isEmpty(contact.getWatchId())|| contact.getContactType() == null){
            jsResponse.setCode("A400000");
            jsResponse.setDesc("params invalid");
            handler.complete(jsResponse.toJSON());
            return;
        }
        //根据数据查询数据库信息
        List<DbContact> contacts;
        contacts = ContactApi.getContactDataByWatchIdAndType(context, contact.getWatchId(), contact.getContactType());
        LogUtil.i(TAG,"contacts:" + contacts);
        if(contacts == null){
            jsResponse.setCode("A400000");
            jsResponse.setDesc("params invalid");
            handler.complete(jsResponse.toJSON());
        }else{
            jsResponse.setCode("000001");
            jsResponse.setDesc("success");
            jsResponse.setData(contacts);
            LogUtil.i(TAG,"response.toJSON():"+jsResponse.toJSON());
            handler.complete(jsResponse.toJSON());
        }
    }

    /**
     * 获取开关状态，固定返回失败
     */
    @JavascriptInterface
    public void getSwitchStatus(JSONObject jsonObject, CompletionHandler handler) {
        // Ignores its input and always answers 000004 failure with the string "{}" as data.
        LogUtil.i(TAG, "getSwitchStatus:" + jsonObject);
        JsResponse jsResponse = new JsResponse();
        jsResponse.setCode("000004");
        jsResponse.setDesc("failure");
        jsResponse.setData("{}");
        LogUtil.i(TAG, "response.toJSON():" + jsResponse.toJSON());
        handler.complete(jsResponse.toJSON());
    }

    /**
     * Same fixed answer as getSwitchStatus: 000004 failure with "{}" as data, whatever the page
     * sends.
     */
    @JavascriptInterface
    public void getLogSwitchStatus(JSONObject jsonObject, CompletionHandler handler) {
        LogUtil.i(TAG, "getLogSwitchStatus:" + jsonObject);
        JsResponse jsResponse = new JsResponse();
        jsResponse.setCode("000004");
        jsResponse.setDesc("failure");
        jsResponse.setData("{}");
        LogUtil.i(TAG, "response.toJSON():" + jsResponse.toJSON());
        handler.complete(jsResponse.toJSON());
    }
}
