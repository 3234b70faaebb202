/*
 * Collects helper routines for the H5 pages. It assembles performance beans from timestamps plus
 * device and watch details, and sends performance data and page-stay times through
 * BehaviorUtil.customEvent under the shared event name h5BigData. It also converts between Base64
 * text and bitmaps, matches loaded URLs, and looks up a watch's name and head image.
 * createPerformanceBean turns raw timestamps into duration strings and passes them to
 * buildPerformanceBeanWithNetwork, while uploadPerformance takes a ready-made
 * H5ItemPerformanceBean. Device and account lookups read the application context from
 * BuildConfigApi, while network type and event uploads use the context passed in.
 */
package com.brirevan.h5.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.BuildConfigApi;
import com.brirevan.common.api.H5Api;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.util.DeviceUtil;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.common.util.PositionUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.h5.bean.H5ItemPerformanceBean;
import com.brirevan.data.device.DeviceDataTool;
import com.brirevan.data.phone.file.WatchHeadUtils;
import com.brirevan.h5.R;
import com.brirevan.h5.bean.DeviceBean;
import com.brirevan.h5.bean.H5PeformanceBean;
import com.brirevan.h5.bean.WbPfm;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class H5Util {
    private static final String TAG = "H5Util";

    public static final String WeixinPackageName = "com.tencent.mm";
    public static final String QQPackageName = "com.tencent.mobileqq";

    /**
     * Load-state values run 0, 1, 2 from idle through loading to finished.
     */
    public static final int H5_STATE_IDLE = 0;
    public static final int H5_STATE_LOADING = 1;
    public static final int H5_STATE_FINISHED = 2;

    public static final int LOST_NETWORK = 0;
    /**
     * TIME_OUT evaluates to 60000, which is one minute when read as milliseconds, while the
     * constants around it are small distinct codes.
     */
    public static final int TIME_OUT = 60 * 1000;
    public static final int SHOW_TIME_OUT = 3;
    public static final int RELOAD_URL = 4;
    public static final int LOAD_URL = 5;

    /*上传H5性能监控数据类型*/
    public static final String performanceUploadType = "performanceUpload";
    /*上传H5停留时间数据类型*/
    public static final String pageTimeUploadType = "pageTimeUpload";

    private static long time;

    /**
     * Asks the package manager for the named package with no extra flags; NameNotFoundException
     * means it is absent, so the exception is logged and false is returned.
     */
    public static boolean isPackageInstalled(String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = BuildConfigApi.getApplicationContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(e);
        }
        return null != packageInfo;
    }

    /**
     * Turns three timestamps into two durations: response = endTime - startTime and total =
     * endTime1 - endTime, so 1000, 1400, 2600 give "400" and "1200". The init field is left empty
     * and no network type is recorded.
     */
    @Deprecated
    public static H5PeformanceBean buildPerformanceBeanFromTimes(long startTime, long endTime, long endTime1) {
        long netWorkResponseTime = endTime - startTime;
        long fullPageFinishTime = endTime1 - endTime;
        return buildPerformanceBean(String.valueOf(netWorkResponseTime), String.valueOf(fullPageFinishTime));
    }

    /**
     * Fills a new DeviceBean with province, machine id, phone model and current watch inner model,
     * fills a WbPfm with the two duration strings, then nests both in a new H5PeformanceBean.
     */
    private static H5PeformanceBean buildPerformanceBean(String netWorkResponseTime, String fullPageFinishTime) {
        H5PeformanceBean h5PeformanceBean = new H5PeformanceBean();
        DeviceBean device = new DeviceBean();  //手机信息
        WbPfm wbPfm = new WbPfm();  //性能信息
        //设备信息
        device.setAddress(PositionUtil.getCurrentMobileProvince(BuildConfigApi.getApplicationContext()));
        device.setDeviceId(DeviceDataTool.getInstance(BuildConfigApi.getApplicationContext()).getMachineId());
        device.setModel(DeviceUtil.getPhoneModel());
        device.setWatchModel(AccountInfoApi.getCurrentWatchInnerModel(BuildConfigApi.getApplicationContext()));
        //手机性能检测信息
        wbPfm.setWbInit("");
        wbPfm.setWbResponse(netWorkResponseTime);
        wbPfm.setWbTotal(fullPageFinishTime);
        //组装
        h5PeformanceBean.setWbPfm(wbPfm);
        h5PeformanceBean.setDevice(device);
        return h5PeformanceBean;
    }

    /**
     * Each duration is a plain difference of the passed timestamps: startTime 1000, startfailTime
     * 1300, time 1500, finishTime 3500 give init 300, response 500, total 2000, and out-of-order
     * values give negative strings. The time parameter hides the static field of the same name.
     */
    public static H5PeformanceBean createPerformanceBean(Context context, long startTime, long startfailTime, long time, long finishTime) {
        long netWorkResponseTime = time - startTime; //网络响应时间 网络连接到获取数据
        long totalTime = finishTime - time; //网页完全加载时间
        long wbInitTime = startfailTime - startTime; //页面初始化(开始到加载失败)时间
        LogUtil.d("H5性能检测", "responseTime: " + netWorkResponseTime + "\n totalTime： " + totalTime + "\n wbInitTime:" + wbInitTime);
        return buildPerformanceBeanWithNetwork(context, String.valueOf(wbInitTime), String.valueOf(netWorkResponseTime), String.valueOf(totalTime));

    }

    /**
     * Same device block as buildPerformanceBean, plus the init duration and the network state read
     * from the passed context.
     */
    private static H5PeformanceBean buildPerformanceBeanWithNetwork(Context context, String wbInitTime, String netWorkResponseTime, String fullPageFinishTime) {
        H5PeformanceBean h5PeformanceBean = new H5PeformanceBean();
        DeviceBean device = new DeviceBean();  //手机信息
        WbPfm wbPfm = new WbPfm();  //性能信息
        //设备信息
        device.setAddress(PositionUtil.getCurrentMobileProvince(BuildConfigApi.getApplicationContext()));
        device.setDeviceId(DeviceDataTool.getInstance(BuildConfigApi.getApplicationContext()).getMachineId());
        device.setModel(DeviceUtil.getPhoneModel());
        device.setWatchModel(AccountInfoApi.getCurrentWatchInnerModel(BuildConfigApi.getApplicationContext()));
        //手机性能检测信息
        if (TextUtils.isEmpty(wbInitTime)) {
            wbPfm.setWbInit("");
        } else {
            wbPfm.setWbInit(wbInitTime);
        }
        wbPfm.setWbResponse(netWorkResponseTime);
        wbPfm.setWbTotal(fullPageFinishTime);
        wbPfm.setNetType(NetworkUtil.getNetworkState(context));
        //组装
        h5PeformanceBean.setWbPfm(wbPfm);
        h5PeformanceBean.setDevice(device);
        return h5PeformanceBean;
    }

    /**
     * 上传H5监控数据
     *
     * @param context      context
     * @param peformanceBean 数据模型
     */
    public static void uploadPerformance(Context context, H5ItemPerformanceBean peformanceBean) {
        // A null bean is dropped with no log and no event.
        if (peformanceBean == null) {
            return;
        }
        // The whole bean becomes one JSON string sent as the data parameter, tagged with dataType
        // performanceUpload; uploadWebViewKeepTime uses the same event name with a different
        // dataType.
        String JSON = JSONUtil.toJSON(peformanceBean);
        LogUtil.i("H5性能检测", "上传H5性能监控数据：" + JSON);
        HashMap<String, String> params = new HashMap<>(2);
        params.put("dataType", performanceUploadType);
        params.put("data", JSON);
        BehaviorUtil.customEvent(context, "h5BigData", params);
    }

    /**
     * 上传H5停留时间
     * @param context 上下文
     * @param start  开始的时间戳
     * @param end    结束的时间戳
     * @param pageId 页面Id
     */
    public static void uploadWebViewKeepTime(Context context, long start,long end,String pageId){
        // Without a page id nothing is sent; start and end go out unchecked as decimal strings, so
        // an end earlier than the start is passed on as given.
        if (TextUtils.isEmpty(pageId)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>(4);
        params.put("dataType", pageTimeUploadType);
        params.put("startTime", String.valueOf(start));
        params.put("endTime",String.valueOf(end));
        params.put("id",pageId);
        BehaviorUtil.customEvent(context, "h5BigData", params);
    }

    /**
     * base64转bitmap
     *
     * @return Bitmap
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        Bitmap bitmap;
        try {
            // Any exception, such as malformed Base64 input, yields null, and BitmapFactory also
            // returns null when the bytes are not a decodable image, so callers see null for both
            // cases.
            byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            bitmap = null;
        }
        return bitmap;
    }

    public static boolean isBindOrScanUrl(String currentUrl) {
        // Both comparison URLs are resolved through H5Api.getH5Url on every call, from keys 58 and
        // 59, each paired with a normal and a grey address.
        String inputUrl = H5Api.getH5Url(
                BuildConfigApi.getApplicationContext(),
                58,
                "https://static.watch.example/watch/bind_v4/index_input.html",
                "https://static.watch.example/watch/grey/bind_v4/index_input.html");
        String scanUrl = H5Api.getH5Url(
                BuildConfigApi.getApplicationContext(),
                59,
                "https://static.watch.example/watch/bind_v4/index_scan.html",
                "https://static.watch.example/watch/grey/bind_v4/index_scan.html");
        if (TextUtils.isEmpty(currentUrl)) {
            return false;
        }
        // Matching is exact string equality, so a query string or fragment on currentUrl makes the
        // result false.
        return currentUrl.equals(inputUrl) || currentUrl.equals(scanUrl);
    }

    /**
     * bitmap转base64
     *
     * @param bitmap bitmap
     * @return base64的字符串
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            // A null bitmap skips encoding and returns null.
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // JPEG at quality 100 drops any alpha channel, and Base64.DEFAULT wraps the
                // encoded text with line breaks.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                // Closing a ByteArrayOutputStream leaves its buffer intact, so toByteArray still
                // returns the whole image after close.
                baos.close();
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    //返回当前手表昵称
    public static String getCurrentWatchName() {
        WatchAccount currentWatch = AccountInfoApi.getCurrentWatch(BuildConfigApi.getApplicationContext());
        // Falls back to the localized default name when there is no current watch or its name is
        // empty.
        if (currentWatch == null || TextUtils.isEmpty(currentWatch.getName())) {
            return ResUtil.getString(BuildConfigApi.getApplicationContext(), R.string.watch_default_name);
        }
        return currentWatch.getName();
    }

    //返回对应手表昵称
    public static String getWatchNameById(String watchId) {
        WatchAccount watch = AccountInfoApi.getWatchByWatchId(BuildConfigApi.getApplicationContext(), watchId);
        // Uses the same fallback as getCurrentWatchName when the lookup by id returns null or an
        // empty name.
        if (watch == null || TextUtils.isEmpty(watch.getName())) {
            return ResUtil.getString(BuildConfigApi.getApplicationContext(), R.string.watch_default_name);
        }
        return watch.getName();
    }

    //返回当前手表头像
    public static Bitmap getCurrentWatchHead() {
        Bitmap bitmap = null;
        WatchAccount currentWatch = AccountInfoApi.getCurrentWatch(BuildConfigApi.getApplicationContext());
        // With no current watch this returns null, whereas getWatchHeadById always delegates,
        // passing the bab_head_30k drawable id to WatchHeadUtils.
        if (currentWatch == null) {
            return null;
        }        bitmap = WatchHeadUtils.getHeadBitMapByWatchId(BuildConfigApi.getApplicationContext(), currentWatch.getWatchId(), R.drawable.bab_head_30k);

        return bitmap;
    }

    //返回对应手表头像
    public static Bitmap getWatchHeadById(String watchId) {
        return WatchHeadUtils.getHeadBitMapByWatchId(BuildConfigApi.getApplicationContext(), watchId, R.drawable.bab_head_30k);
    }

    /**
     * True when url occurs anywhere in currentLoadUrl, so "a/page.html?x=1" matches "a/page.html".
     * An empty url matches any non-empty currentLoadUrl, and an empty currentLoadUrl always gives
     * false.
     */
    public static boolean isPaperComplete(String currentLoadUrl, String url) {
        LogUtil.i(TAG, "checkPaperComplete currentLoadUrl:" + currentLoadUrl + ",url:" + url);
        boolean result;
        if (TextUtils.isEmpty(currentLoadUrl)) {
            result = false;
        } else {
            result = currentLoadUrl.contains(url) || currentLoadUrl.equals(url);
        }
        LogUtil.i(TAG, "checkPaperComplete result:" + result);
        return result;
    }


}
