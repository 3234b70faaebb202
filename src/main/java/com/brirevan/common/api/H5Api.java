package com.brirevan.common.api;

import android.content.Context;

import com.brirevan.common.base.HomeBaseFragment;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.h5.IH5Service;
import com.brirevan.component.api.h5.callback.OnH5EventListener;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * H5 Api
 * @Description: (H5 Api类)
 **/
public class H5Api {

    /**
     * Every wrapper here resolves IH5Service through Router on each call; when the component is
     * absent the call is logged and skipped, and getters return null instead of throwing.
     */
    private static final String TAG = "H5Api";

    /**
     *  @description: 获取带传参的H5链接
     *  @param context 上下文
     *  @param param 链接传参
     *  @return 带传参的H5链接
     */
    public static String getH5UrlWithParam(Context context, String param) {
        String h5Url = null;
        try {
            h5Url = Router.getService(IH5Service.class).getH5UrlWithParam(context, param);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getH5Url fail", e);
        }
        return h5Url;
    }

    /**
     * @param context 上下文
     * @param linkType 链接类型
     * @param param 链接传参
     * @param grayParam 灰度链接传参
     * @return H5完整链接
     * @description: 获取H5完整链接
     */
    public static String getH5Url(Context context, int linkType, String param, String grayParam) {
        String h5Url = null;
        try {
            h5Url = Router.getService(IH5Service.class).getH5Url(context, linkType, param, grayParam);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getH5Url fail", e);
        }
        return h5Url;
    }

    /**
     *  @description: 获取对应H5链接的内容
     *  @param context 上下文
     *  @param linkType 链接类型
     *  @return H5链接内容
     */
    public static String getH5UrlContent(Context context, int linkType) {
        String h5Url = null;
        try {
            h5Url = Router.getService(IH5Service.class).getH5Content(context, linkType);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getH5Url content fail", e);
        }
        return h5Url;
    }

    /**
     *  @description: 获取H5 版本号
     *  @param context 上下文
     *  @param fileType 文件类型
     *  @return H5 版本号
     */
    public static String getH5UrlVersion(Context context,int fileType){
        String version = null;
        try {
            version = Router.getService(IH5Service.class).getH5Version(context,fileType);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getH5Url version fail", e);
        }
        return version;
    }


    /**
     * @param context 上下文
     * @param linkType 链接类型
     * @param param 链接传参
     * @param grayParam 灰度链接传参
     * @return H5完整链接
     * @description: 获取H5完整链接
     */
    public static String getH5UrlWithTimeStamp(Context context, int linkType, String param, String grayParam) {
        String h5Url = null;
        try {
            h5Url = Router.getService(IH5Service.class).getH5Url(context, linkType, param, grayParam);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getH5Url fail", e);
        }
        //添加时间戳
        if (h5Url != null) {
            h5Url = h5Url + (h5Url.contains("?") ? "&" : "?") + "timestamp=" + SystemDateUtil.getCurrentDate().getTime();
        }
        return h5Url;
    }

    /**
     * @param context   上下文
     * @param linkType  链接类型
     * @param param     链接传参
     * @param grayParam 灰度链接传参
     * @return H5完整链接
     * @description: 异步获取H5完整链接
     */
    public static Observable<String> getUrlByTypeAsync(final Context context, int linkType, final String param, final String grayParam) {
        // The link type is emitted once and mapped to the full URL on the scheduler chain below;
        // the lookup runs only on subscription, so nothing happens until a caller subscribes. A
        // missing component yields null from getH5Url, which this mapping passes through.
        return Observable.just(linkType)
                .map(new Func1<Integer, String>() {
                    @Override
                    public String call(Integer integer) {
                        return getH5Url(context, integer, param, grayParam);
                    }
                })
                .subscribeOn(Schedulers.io());

    }

    /**
     * @param context 上下文
     * @return void
     * @description: 从服务器获取H5资源包
     */
    public static void getAllH5UrlFromServer(Context context) {
        try {
            Router.getService(IH5Service.class).getAllH5UrlFromServer(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getAllH5UrlFromServer fail", e);
        }
    }

    /**
     * @param context     上下文
     * @param listener    监听器 回调
     * @return void
     * @description: 请求手表商城消息数目
     */
    public static void getH5ShopMallUrlFromServer(Context context, OnH5EventListener listener) {
        try {
            Router.getService(IH5Service.class).getH5ShopMallUrlFromServer(context,listener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getH5ShopMallUrlFromServer fail", e);
        }
    }

    /**
     * Same pattern as the other fetch calls: a missing component only logs a warning, nothing is
     * returned or rethrown.
     */
    public static void getIncrH5Url(Context context) {
        try {
            Router.getService(IH5Service.class).getIncrH5Url(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getIncrH5Url fail", e);
        }
    }

    /**
     * @param context 上下文
     * @return h5本地的缓存目录
     * @description: 获取h5本地的缓存 目录
     */
    public static String getH5CachePath(Context context) {
        // Assigned in both branches so the method returns null, not an unassigned value, when the
        // component is missing.
        String cachePath;
        try {
            cachePath = Router.getService(IH5Service.class).getH5CachePath(context);
        } catch (ComponentNotFoundException e) {
            cachePath = null;
            LogUtil.w(TAG, "getH5CachePath fail", e);
        }
        return cachePath;
    }


    /**
     * @description: H5保存webview的停留时间
     * @param startTime 开入时的时间
     * @param endTime 开出时的时间
     * @param pageId webview中返回的imei,(可为空)
     */
    public static void uploadWebViewKeepTime(Context context, long startTime, long endTime, String pageId) {
        try {
            // Both times are passed through unchanged; pageId may be null per the method contract.
            Router.getService(IH5Service.class).uploadWebViewKeepTime(context,startTime,endTime,pageId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "uploadWebViewKeepTime fail", e);
        }

    }

    /**
     * @param json 页面名称
     * @description: H5上传性能数据
     */
    public static void uploadPerformanceData(Context context, String json) {
        try {
            Router.getService(IH5Service.class).uploadPerformanceData(context, json);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "uploadPerformanceData fail", e);
        }
    }

    /**
     * @param context 上下文
     * @param url     页面地址
     * @return void
     * @description: 启动普通的H5页面--用于webview跳转
     */
    public static void startCommonH5Activity(Context context, String url) {
        try {
            Router.getService(IH5Service.class).startCommonH5Activity(context, url);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startCommonH5Activity fail", e);
        }
    }

    /**
     * @param context 上下文
     * @param url     页面地址
     * @param watchId 手表id
     * @return void
     * @description: 启动普通的H5页面--用于webview跳转
     */
    public static void startCommonH5AssignWatchId(Context context, String url, String watchId) {
        try {
            Router.getService(IH5Service.class).startCommonH5AssignWatchId(context, url, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startCommonH5AssignWatchId fail", e);
        }
    }

    /**
     * @param context 上下文
     * @return void
     * @description: 启动用户体验页面
     */
    public static void startUserExperienceActivity(Context context) {
        try {
            Router.getService(IH5Service.class).startUserExperienceActivity(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startUserExperienceActivity fail", e);
        }
    }

    /**
     * @return void
     * @description: 启动积分规则页面 能量活成长 (到等级规则按钮)
     */
    public static void startIntegralLevelActivity(Context context) {
        try {
            Router.getService(IH5Service.class).startIntegralLevelActivity(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startIntegralLevelActivity fail", e);
        }

    }

    /**
     * @return void
     * @description: 启动积分兑换页面 能量活成长
     */
    public static void startIntegralSquareActivity(Context context, String source) {
        try {
            Router.getService(IH5Service.class).startIntegralSquareActivity(context, source);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startIntegralSquareActivity fail", e);
        }
    }


    /**
     * @param context 上下文
     * @param title      消息ID
     * @return void
     * @description: 启动后台推送界面 公告界面
     */
    public static void startOfficialNoticeActivity(Context context, String title, String mobileId, String activityId, String url) {
        try {
            Router.getService(IH5Service.class).startOfficialNoticeActivity(context, title, mobileId, activityId, url);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startOfficialNoticeActivity fail", e);
        }
    }

    /**
     * @description 启动支付宝程序
     */
    public static void startAlipay(Context context) {
        try {
            Router.getService(IH5Service.class).startAlipay(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startAlipay fail", e);
        }
    }

    /**
     * @description 启动应用商城  能量活成长
     */
    public static void startAppMall(Context context){
        try{
            Router.getService(IH5Service.class).startAppMall(context);
        }catch (ComponentNotFoundException e){
            LogUtil.w(TAG, "startAppMall fail", e);
        }
    }

    /**
     * @description 返回Circle fragment
     */
    public static HomeBaseFragment h5CircleFragment(){
        // Stays null when the H5 component is absent; callers must handle a null fragment.
        HomeBaseFragment fragment = null;
        try {
            fragment = Router.getService(IH5Service.class).h5CircleFragment();
        } catch (ComponentNotFoundException e) {
            // Logged without the tag or the exception, unlike the other wrappers in this class.
            LogUtil.w("h5CicleFragment fail.");
        }
        return fragment;
    }

    /**
     * @description: H5聊天消息处理入口
     * @param context 上下文
     * @param imMessageData 聊天消息
     */
    public static void handleH5ImMessage(Context context, ImMessageData imMessageData) {
        try {
            Router.getService(IH5Service.class).handleH5ImMessage(context, imMessageData);
        }catch (ComponentNotFoundException e){
            // Logged without the class tag, so this line does not share the H5Api tag in logs.
            LogUtil.w("handleLocationImMessage fail", e);
        }
    }

}
