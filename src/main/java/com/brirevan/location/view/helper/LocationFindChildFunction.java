/*
 * Finds which of four known map apps are installed and launches one of them with a route from the
 * user's position to the child's last location. startNavigation rescans the installed apps and
 * then either warns first when the location is older than LOCATION_DURATION.ONE_HOUR or goes
 * straight to showNavigationChoice. showNavigationChoice shows a chooser of installed apps, or a
 * one-button notice when none was found. Picking an app calls a per-app launcher that converts
 * coordinates when needed, picks walking or driving from the distance, builds that app's URI and
 * starts it. appLabels and appPackages are filled in step so a chooser position maps to a package,
 * and the dialog beans are kept in fields between calls.
 */
package com.brirevan.location.view.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.component.api.location.LocationFinalParams;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.location.R;
import com.brirevan.location.view.controller.LocationBehaviorController;
import com.brirevan.location.view.controller.LocationTimeController;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.ButtonListBean;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;

import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 找孩子页面的一些功能封装
 */

public class LocationFindChildFunction {

    private static final String TAG = "LocationFindChildFunction";
    
    /**
     * Same value as Intent.ACTION_VIEW; used for the Tencent, Amap and Google launches.
     */
    private final String actionView = "android.intent.action.VIEW";
    /**
     * Candidate packages in chooser order. loadInstalledMapApps keeps this order, and the switch
     * in showMapChooser needs a case for each entry, otherwise choosing it only logs.
     */
    private final String[] strings = new String[] {"com.tencent.map", "com.baidu.BaiduMap", "com.autonavi.minimap", "com.google.android.apps.maps"};
    /**
     * Distance boundary shared by buildTravelMode and startAmapNavigation and compared with
     * calculateDistance results. The two use different comparisons: exactly 1000 gives
     * walk/walking, but Amap's navi URI.
     */
    int navigationThreshold = 1000;
    private Context context;
    /**
     * Supplies the base-map type, the BD09-to-GCJ02 conversion and the distance calculation; each
     * launcher returns early when it is null.
     */
    private GlobalMapManager mapManager;
    private String appName;
    /**
     * Set from appLabels at the end of each completed scan and passed to showNavigationChoice to
     * choose between the chooser and the download notice.
     */
    private boolean hasMapApp = false;
    /**
     * 已安装的地图软件集合
     */
    private List<String> appLabels = new ArrayList<>();
    /**
     * 已安装的地图软件包名集合
     */
    private List<String> appPackages = new ArrayList<>();

    private String watchName;
    /**
     * 导航时起点名称
     */
    private String myPositionLabel;
    /**
     * 导航时终点名称
     */
    private String babyPositionLabel;

    private DoubleBtnConfirmBean doubleBtnDialog;
    private SingleBtnConfirmBean singleBtnDialog;
    private ButtonListBean buttonListDialog;

    /**
     * Scans installed apps here so hasMapApp is already set before the first startNavigation,
     * which rescans anyway. context is kept for resources, dialogs and activity launches.
     */
    public LocationFindChildFunction(Context context, GlobalMapManager mapManager, String watchName) {
        this.context = context;
        this.mapManager = mapManager;
        this.watchName = watchName;
        loadInstalledMapApps();
        loadMapLabels();
    }

    /**
     * 加载已安装的地图应用信息
     */
    private void loadInstalledMapApps() {
        // Both lists are cleared first so a rescan replaces their contents rather than appending,
        // keeping them the same length.
        appPackages.clear();
        appLabels.clear();
        PackageManager manager = context.getPackageManager();
        for (String packageName : strings) {
            try {
                // A package that is not installed throws NameNotFoundException; it is logged below
                // and the loop moves on to the next package.
                PackageInfo packageInfo = manager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                if (packageInfo == null) {
                    return;
                }
                // Package and label are added together, so index i in appLabels names the app at
                // index i in appPackages. The chooser's item positions rely on this.
                appPackages.add(packageInfo.applicationInfo.packageName);
                appLabels.add(packageInfo.applicationInfo.loadLabel(manager).toString().trim());
            } catch (PackageManager.NameNotFoundException e) {
                LogUtil.w(TAG, "PackageManager执行getPackageInfo方法出现异常！", e);
            }
        }
        hasMapApp = appLabels.size() > 0;
    }

    /**
     * 加载显示文本
     */
    private void loadMapLabels() {
        Resources res = context.getResources();
        // appName is sent as the referer or source parameter in the launch URIs.
        appName = AppFunSupportUtil.getAppName(context);
        myPositionLabel = res.getString(R.string.my_position);
        babyPositionLabel = res.getString(R.string.baby_position);
    }

    /**
     * 展示定位时间过久的提醒对话框
     *
     * @param context       上下文
     * @param createTime    定位时间
     * @param childLocation 孩子位置
     * @param myLatLng      自己的位置
     */
    private void showNavigationTimeoutDialog(final Context context, long createTime, final DBLocation childLocation, final BaseMapLatLng myLatLng) {
        Resources res = context.getResources();
        String formattedTime = LocationTimeController.getFormattedTime(context, createTime);
        String title = res.getString(R.string.location_navi_alert);
        // The message is the two fixed fragments with the formatted location time placed between
        // them.
        String content = res.getString(R.string.location_navi_alert_locate_time_up) + formattedTime + res.getString(R.string.location_navi_alert_locate_time_down);
        String leftText = res.getString(R.string.cancel);
        String rightText = res.getString(R.string.location_navi_continue);
        doubleBtnDialog = new DoubleBtnConfirmBean(title, content, leftText, rightText);
        doubleBtnDialog.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
                // Continuing reads hasMapApp when the button is pressed, which is the value from
                // the scan done in startNavigation.
                showNavigationChoice(hasMapApp, childLocation, myLatLng);
            }
        });
        doubleBtnDialog.setContentTextGravity(Gravity.CENTER);
        // The local variable shadows the bean field. The field is passed explicitly through this.,
        // so the built Dialog uses the bean configured above.
        Dialog doubleBtnDialog = DialogUtil.makeDoubleBtnConfirmDialog(context, this.doubleBtnDialog, false);
        DialogUtil.showDialog(doubleBtnDialog);
    }

    /**
     * 开始导航（模式选择、导航）
     *
     * @param context       上下文
     * @param childLocation 孩子位置（终点）
     * @param myLatLng      自己的位置（起点）
     */
    public void startNavigation(final Context context, final DBLocation childLocation, final BaseMapLatLng myLatLng) {
        // childLocation must be non-null here. A missing time counts as 0, so the elapsed value
        // below is the full current time in milliseconds, which treats the location as old as
        // possible.
        long createTime = (childLocation.getCreateTime() != null) ? childLocation.getCreateTime() : 0;
        // Rescanning here picks up apps installed or removed since construction, before hasMapApp
        // is read.
        loadInstalledMapApps();
        if (System.currentTimeMillis() - createTime > LocationFinalParams.LOCATION_DURATION.ONE_HOUR) {
            // 定位时间超过一小时，先提示定位时间
            showNavigationTimeoutDialog(context,createTime, childLocation,myLatLng);
            return;
        }
        showNavigationChoice(hasMapApp,childLocation,myLatLng);
    }

    /**
     * 获取应用名称字符串数组
     *
     * @return CharSequence[]
     */
    private CharSequence[] getAppLabelArray() {
        // An empty label list yields a zero-length array rather than null for ButtonListBean.
        if (appLabels == null || appLabels.isEmpty()) {
            return new CharSequence[0];
        }

        CharSequence[] array = new CharSequence[appLabels.size()];
        for (int i = 0; i < appLabels.size(); i+=1) {
            array[i] = appLabels.get(i);
        }
        return array;
    }

    /**
     * 选择地图软件，无地图软件时提示下载
     *
     * @param hasMapApp     是否有地图app
     * @param childLocation 孩子位置
     * @param myLatLng      自己的位置
     */
    private void showNavigationChoice(boolean hasMapApp, DBLocation childLocation, BaseMapLatLng myLatLng) {
        Dialog dialog;
        if (hasMapApp) {
            // showMapChooser must run first. It replaces buttonListDialog, which
            // makeButtonListDialog reads next, so the chooser carries this call's locations.
            showMapChooser(childLocation, myLatLng);
            dialog = DialogUtil.makeButtonListDialog(context, buttonListDialog, false);
        } else {
            // The download notice bean is created on first need and reused on later calls.
            ensureDownloadDialog();
            dialog = DialogUtil.makeSingleBtnConfirmDialog(context, singleBtnDialog, false);
        }
        DialogUtil.showDialog(dialog);
    }

    /**
     * 展示地图软件选择列表
     *
     * @param childLocation 孩子位置
     * @param myLatLng      自己的位置
     */
    private void showMapChooser(final DBLocation childLocation, final BaseMapLatLng myLatLng) {
        if (buttonListDialog != null) {
            // Detaching the old listener drops its references to the previous call's child and own
            // locations before the bean is replaced.
            buttonListDialog.setClickListener(null);
        }

        Resources res = context.getResources();
        CharSequence[] labels = getAppLabelArray();
        String title = res.getString(R.string.location_navi_choose_software);
        String bottomText = res.getString(R.string.cancel);
        buttonListDialog = new ButtonListBean(title, labels, Gravity.CENTER, bottomText);
        buttonListDialog.setClickListener(new ButtonListBean.OnClickListener() {
            @Override
            public void onItemClick(Dialog dialog, int pos, View v) {
                // pos indexes appPackages, which was filled in the same order as the labels shown.
                // An empty list closes the dialog without launching anything.
                if (appPackages == null || appPackages.isEmpty()) {
                    DialogUtil.dismissDialog(dialog);
                    return;
                }

                String packageName = appPackages.get(pos);
                if (TextUtils.isEmpty(packageName)) {
                    DialogUtil.dismissDialog(dialog);
                    return;
                } else {
                    // Every path closes the chooser before any app is launched.
                    DialogUtil.dismissDialog(dialog);
                }

                switch (packageName) {
                    case "com.tencent.map": {
                        startTencentMap(childLocation, myLatLng);
                        break;
                    }
                    case "com.baidu.BaiduMap": {
                        startBaiduMap(childLocation, myLatLng);
                        break;
                    }
                    case "com.autonavi.minimap": {
                        startAmapNavigation(childLocation, myLatLng);
                        break;
                    }
                    case "com.google.android.apps.maps": {
                        startGoogleMap(childLocation, myLatLng);
                        break;
                    }
                    default:
                        LogUtil.i(TAG, "UnKnown name...");
                        break;
                }
                // Recorded after the switch, so it runs for every non-empty package, including the
                // unknown case and launchers that returned early.
                LocationBehaviorController.countDistanceEvent(context, "selectMap", packageName
                        , childLocation, myLatLng, mapManager);
            }

            @Override
            public void onBottomButtonClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }
        });
    }

    /**
     * 下载地图对话框
     */
    private void ensureDownloadDialog() {
        // Built only once; later calls reuse the same bean and listener.
        if (singleBtnDialog != null) {
            return;
        }
        Resources res = context.getResources();
        String title = res.getString(R.string.location_navi_download_alert);
        String name = res.getString(R.string.location_navi_download_text);
        String appName = res.getString(R.string.location_navi_download_map_alert);
        String button = res.getString(R.string.i_known);

        singleBtnDialog = new SingleBtnConfirmBean(title, name + "\n" + appName, button);
        singleBtnDialog.setContentTextGravity(Gravity.CENTER);
        singleBtnDialog.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }
        });
    }

    /**
     * 检测地图应用程序是否安装
     *
     * @param context     上下文
     * @param packageName 需要判断的包名
     * @return true: 安装, false: 未安装
     */
    private boolean isMapAppInstalled(Context context, String packageName) {
        // An empty package name or a null context counts as not installed, as does
        // NameNotFoundException below.
        if (TextUtils.isEmpty(packageName) || context == null) {
            return false;
        }

        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return info != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 启动腾讯地图的导航
     *
     * @param childLocation 孩子位置（终点）
     * @param myLatLng      自己的位置（起点）
     */
    private void startTencentMap(DBLocation childLocation, BaseMapLatLng myLatLng) {
        // Each launcher rechecks installation when the user picks the app, since the scanned list
        // may be out of date by then. Any missing input ends the launch silently.
        if(childLocation == null || myLatLng == null || mapManager == null || !isMapAppInstalled(context, "com.tencent.map")) {
            return;
        }
        BaseMapLatLng childLatLng = LocationFunctionHelper.toLatLng(childLocation);
        if (childLatLng == null) {
            return;
        }
        // With a Baidu base map both positions are converted to GCJ02 before being sent, and the
        // distance below is measured on the converted points.
        if (mapManager.isBaiduMap()) {
            childLatLng = mapManager.Convert_BD09_To_GCJ02(childLatLng.getLatitude(), childLatLng.getLongitude());
            myLatLng = mapManager.Convert_BD09_To_GCJ02(myLatLng.getLatitude(), myLatLng.getLongitude());
        }
        // Coordinates are rounded to at most six decimals. The comma replacement lets parseDouble
        // accept output from locales that use a decimal comma: 22.5431234 formats as "22,543123"
        // and parses as 22.543123.
        DecimalFormat decimalformat = new DecimalFormat("#.######");
        //起点坐标
        double fromLat = Double.parseDouble(decimalformat.format(myLatLng.getLatitude()).replace(",", "."));
        double fromLng = Double.parseDouble(decimalformat.format(myLatLng.getLongitude()).replace(",", "."));
        //终点坐标
        double toLat = Double.parseDouble(decimalformat.format(childLatLng.getLatitude()).replace(",", "."));
        double toLng = Double.parseDouble(decimalformat.format(childLatLng.getLongitude()).replace(",", "."));
        // Tencent gets "drive" or "walk" from buildTravelMode, based on the distance between the
        // converted points.
        String travelMode = buildTravelMode("com.tencent.map", mapManager.getMapUtil().calculateDistance(myLatLng, childLatLng));
        String uriStr = "qqmap://map/routeplan?type=" + travelMode +
                "&from=" + myPositionLabel +
                "&fromcoord=" + fromLat + "," + fromLng +  // 起点纬度,起点经度
                "&to=" + babyPositionLabel +
                "&tocoord=" + toLat + "," + toLng + // 终点纬度,终点经度
                "&referer=" + appName;
        LogUtil.i(TAG, "打开腾讯地图导航 -->> " + uriStr);
        Intent intent = new Intent(actionView, Uri.parse(uriStr));
        startIntent(intent);
    }

    private void startIntent(Intent intent) {
        try {
            // Any failure to start, such as no activity handling the URI, is logged and swallowed,
            // so callers see no error.
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e(TAG, "start activity error: ", e);
        }
    }

    /**
     * 启动百度地图的导航
     *
     * @param childLocation 孩子位置（终点）
     * @param myLatLng      自己的位置（起点）
     */
    private void startBaiduMap(DBLocation childLocation, BaseMapLatLng myLatLng) {
        if(childLocation == null || myLatLng == null || mapManager == null || !isMapAppInstalled(context, "com.baidu.BaiduMap")) {
            return;
        }
        BaseMapLatLng childLatLng = LocationFunctionHelper.toLatLng(childLocation);
        if (childLatLng == null) {
            return;
        }
        if (!mapManager.isBaiduMap()) {
            childLatLng = mapManager.Convert_BD09_To_GCJ02(childLatLng.getLatitude(), childLatLng.getLongitude());
            myLatLng = mapManager.Convert_BD09_To_GCJ02(myLatLng.getLatitude(), myLatLng.getLongitude());
        }
        // Baidu gets "driving" or "walking". Its coordinates go into the URI without the
        // six-decimal rounding the other launchers apply.
        String travelMode = buildTravelMode("com.baidu.BaiduMap", mapManager.getMapUtil().calculateDistance(myLatLng, childLatLng));
        //终点坐标
        double toLat = childLatLng.getLatitude();
        double toLng = childLatLng.getLongitude();
        String uriStr = "intent://map/direction" +
                "?origin=latlng:" +
                myLatLng.getLatitude() + "," +
                myLatLng.getLongitude() + "|name:" +
                myPositionLabel +
                "&destination=latlng:" +
                toLat + "," +
                toLng + "|name:" + babyPositionLabel +
                "&mode=" + travelMode +
                "&src=" + appName +
                "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
        LogUtil.i(TAG, "打开百度地图导航 -->> " + uriStr);
        try {
            // Intent.getIntent parses the intent: URI, taking the scheme and target package from
            // its #Intent;...;end fragment.
            Intent intent = Intent.getIntent(uriStr);
            startIntent(intent);
        } catch (URISyntaxException e) {
            // A malformed URI is only logged, and nothing is launched.
            LogUtil.w(TAG, "打开百度地图导航出现异常！-->> URISyntaxException");
        }
    }

    /**
     * 启动高德地图的导航
     *
     * @param childLocation 孩子位置（终点）
     * @param myLatLng      自己的位置（起点）
     */
    private void startAmapNavigation(DBLocation childLocation, BaseMapLatLng myLatLng) {
        if(childLocation == null || myLatLng == null || mapManager == null || !isMapAppInstalled(context, "com.autonavi.minimap")) {
            return;
        }
        BaseMapLatLng childLatLng = LocationFunctionHelper.toLatLng(childLocation);
        if (childLatLng == null) {
            return;
        }
        if (mapManager.isBaiduMap()) {
            childLatLng = mapManager.Convert_BD09_To_GCJ02(childLatLng.getLatitude(), childLatLng.getLongitude());
            myLatLng = mapManager.Convert_BD09_To_GCJ02(myLatLng.getLatitude(), myLatLng.getLongitude());
        }
        DecimalFormat decimalformat = new DecimalFormat("#.######");
        // Here the distance selects the Amap URI form instead of going through buildTravelMode.
        double distance = mapManager.getMapUtil().calculateDistance(myLatLng, childLatLng);
        double fromLat = Double.parseDouble(decimalformat.format(myLatLng.getLatitude()).replace(",", "."));
        double fromLng = Double.parseDouble(decimalformat.format(myLatLng.getLongitude()).replace(",", "."));
        double toLat = Double.parseDouble(decimalformat.format(childLatLng.getLatitude()).replace(",", "."));
        double toLng = Double.parseDouble(decimalformat.format(childLatLng.getLongitude()).replace(",", "."));
        String uriStr;
        // Below the threshold the route URI carries start and destination with their labels;
        // otherwise the navi URI carries only the destination. For example, 800 gives route, and
        // 1000 or more gives navi.
        if (distance < navigationThreshold) {
            uriStr = "androidamap://route?sourceApplication=" + appName +
                    "&slat=" + fromLat +
                    "&slon=" + fromLng +
                    "&sname=" + myPositionLabel +
                    "&dlat=" + toLat +
                    "&dlon=" + toLng +
                    "&dname=" + babyPositionLabel +
                    "&dev=0&m=0&t=1";
        } else {
            uriStr = "androidamap://navi?sourceApplication=" + appName +
                    "&lat=" + toLat +
                    "&lon=" + toLng +
                    "&dev=0&t=2";
        }
        LogUtil.i(TAG, "打开高德地图导航 -->> " + uriStr);
        Intent intent = new Intent(actionView, Uri.parse(uriStr));
        // setPackage limits resolution to Amap, so no other handler of the scheme is picked.
        intent.setPackage("com.autonavi.minimap");
        startIntent(intent);
    }

    /**
     * 启动谷歌地图的导航
     *
     * @param childLocation 孩子位置（终点）
     * @param myLatLng      自己的位置（起点）
     */
    private void startGoogleMap(DBLocation childLocation, BaseMapLatLng myLatLng) {
        if(childLocation == null || myLatLng == null || mapManager == null ||!isMapAppInstalled(context, "com.google.android.apps.maps")) {
            return;
        }
        BaseMapLatLng childLatLng = LocationFunctionHelper.toLatLng(childLocation);
        if (childLatLng == null) {
            return;
        }
        if (mapManager.isBaiduMap()) {
            childLatLng = mapManager.Convert_BD09_To_GCJ02(childLatLng.getLatitude(), childLatLng.getLongitude());
            myLatLng = mapManager.Convert_BD09_To_GCJ02(myLatLng.getLatitude(), myLatLng.getLongitude());
        }
        DecimalFormat decimalformat = new DecimalFormat("#.######");
        // The distance is only logged. The Google URI carries just the destination, so Google Maps
        // starts from its own current position.
        double distance = mapManager.getMapUtil().calculateDistance(myLatLng, childLatLng);
        double toLat = Double.parseDouble(decimalformat.format(childLatLng.getLatitude()).replace(",", "."));
        double toLng = Double.parseDouble(decimalformat.format(childLatLng.getLongitude()).replace(",", "."));
        LogUtil.e("--distance--" + distance);
        String uriStr = "google.navigation:q=" + toLat + "," + toLng;
        LogUtil.i(TAG, "打开谷歌地图导航 uriString--> " + uriStr);
        Uri gmmIntentUri = Uri.parse(uriStr);
        LogUtil.i(TAG, "打开谷歌地图导航 mUri--> " + gmmIntentUri);
        Intent intent = new Intent(actionView, gmmIntentUri);
        intent.setPackage("com.google.android.apps.maps");
        // Launched directly with its own catch, which behaves the same as startIntent.
        try {
            context.startActivity(intent);
        } catch (Exception e){
            LogUtil.e(TAG, "startGoogleMap: startActivity failed", e);
        }
    }


    /**
     * 返回出行方式字符串
     *
     * @param packName 包名
     * @param length   起点与终点之间的距离
     * @return 出行方式字符串
     */
    private String buildTravelMode(String packName, double length) {
        // Only Tencent uses the short drive/walk words. Distances strictly above the threshold
        // mean driving: 1500 gives drive or driving, and 1000 gives walk or walking.
        if ("com.tencent.map".equals(packName)) {
            return length > navigationThreshold ? "drive" : "walk";
        } else {
            return length > navigationThreshold ? "driving" : "walking";
        }
    }

}
