/*
 * Chooses one map SDK manager (Baidu, Gaode or Google) from a watch account or an explicit type.
 * It hands out proxy search, overlay and location clients, built lazily from that manager. The
 * type is stored in mapType and the manager in basicMapManager. Proxies are cached until destory
 * or a type change clears them, so a caller still holding an old proxy keeps using the old
 * manager's client. After the watch changes, checkMapTypeUpdate recomputes the type and rebuilds
 * everything when it differs. Other methods adapt zoom levels and style files per SDK and convert
 * BD-09 coordinates to GCJ-02.
 */
package com.brirevan.common.map;

import android.content.Context;
import android.os.Build;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.location.LocationFinalParams;
import com.brirevan.map.baidumap.BDMapManager;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.BaseMapUtil;
import com.brirevan.map.basemap.BasicMapManager;
import com.brirevan.map.basemap.location.BaseLocationClient;
import com.brirevan.map.basemap.overlay.BaseOverlayClient;
import com.brirevan.map.basemap.search.BaseSearchClient;
import com.brirevan.map.gdmap.GDMapManager;
import com.brirevan.map.googlemap.GMapManager;
import com.brirevan.log.LogUtil;

/**
 * 管理地图管理类的使用
 */

public class GlobalMapManager {
    private static final String TAG = GlobalMapManager.class.getSimpleName();

    private Context context;
    private BasicMapManager basicMapManager;
    private AgentSearchClient agentSearchClient;
    private AgentOverlayClient agentOverlayClient;
    private AgentLocationClient agentLocationClient;
    //当前地图类型
    private int mapType;

    /**
     * Set by init from the account constructors. It stays null for the map-type constructor until
     * checkMapTypeUpdate fills it.
     */
    private WatchAccount currentWatchAccount;

    /**
     * 根据默认手表初始化地图类型
     *
     * @param context 上下文
     */
    public GlobalMapManager(Context context) {
        // Keeps the application context, so the manager and the SDK managers built from it do not
        // hold an activity.
        this.context = context.getApplicationContext();
        init(AccountInfoApi.getCurrentWatch(context));
    }

    /**
     * 根据指定手表初始化地图类型
     *
     * @param context 上下文
     */
    public GlobalMapManager(Context context, WatchAccount account) {
        this.context = context.getApplicationContext();
        init(account);
    }

    /**
     * 根据指定地图类型初始化地图
     *
     * @param context 上下文
     * @param mapType 地图类型
     */
    public GlobalMapManager(Context context, int mapType) {
        this.context = context.getApplicationContext();
        // Skips init, so no account is stored and mapType comes straight from the argument.
        initMap(mapType);
    }

    /**
     * 获取地图工具类
     */
    public BaseMapUtil getMapUtil() {
        // Every constructor reaches initMap, so basicMapManager is set before any getter runs.
        return basicMapManager.getMapUtil();
    }

    /**
     * 获取代理搜索类
     */
    public BaseSearchClient getSearchClient() {
        if (agentSearchClient == null) {
            // Created on first use and reused until destory or a map type change sets the field
            // back to null.
            agentSearchClient = new AgentSearchClient(basicMapManager.getSearchClient());
        }
        return agentSearchClient;
    }

    public BaseOverlayClient getOverlayClient() {
        if (agentOverlayClient == null) {
            agentOverlayClient = new AgentOverlayClient(basicMapManager.getOverlayClient());
        }
        return agentOverlayClient;
    }

    public BaseLocationClient getLocationClient() {
        if (agentLocationClient == null) {
            agentLocationClient = new AgentLocationClient(basicMapManager.getLocationClient());
        }
        return agentLocationClient;
    }

    /**
     * 销毁
     */
    public void destory() {
        basicMapManager.destroy();
        // Clearing the cached proxies makes the next getter wrap fresh clients from
        // basicMapManager.
        agentLocationClient = null;
        agentSearchClient = null;
        agentOverlayClient = null;
    }

    /**
     * 获取默认户外地图zoom层级
     */
    public int getDefaultOutDoorZoomLevel() {
        int defaultOutDoorZoom;
        // When no known manager type matches, the Baidu outdoor level is used.
        if (isBaiduMap()) {
            defaultOutDoorZoom = LocationFinalParams.MapFunctionValue.BAIDU_OUTDOOR_ZOOM_LEVEL;
        } else if (isGaodeMap()) {
            defaultOutDoorZoom = LocationFinalParams.MapFunctionValue.GAODE_OUTDOOR_ZOOM_LEVEL;
        } else if (isGoogleMap()) {
            defaultOutDoorZoom = LocationFinalParams.MapFunctionValue.GOOGLE_OUTDOOR_ZOOM_LEVEL;
        } else {
            defaultOutDoorZoom = LocationFinalParams.MapFunctionValue.BAIDU_OUTDOOR_ZOOM_LEVEL;
        }

        return defaultOutDoorZoom;
    }

    /**
     * 根据 对应后台传来的缩放级别 返回 根据地图类型不同 需要做对应的适配 返回合适的地图缩放级别
     * 高德地图的缩放级别比百度地图相同级别要大1
     * 把后台的默认的缩放级别代入以下方法，返回合适对应地图的缩放级别
     * 注意：清调用此方法来传递对应 后台返回过来的 缩放级别，不要用上面方法的 缩放级别 ，因为上面的比较低
     */
    public int getZoomLevel(int defaultZoomLevel) {
        // Baidu returns the input as is. Gaode subtracts 1 with a floor of 3, so 15 becomes 14 and
        // 3 stays 3. Any other manager, including Google, gets the input unchanged.
        if (isBaiduMap()) {
            return defaultZoomLevel;
        } else if (isGaodeMap()) {
            int zoomLevel = defaultZoomLevel - 1;
            return zoomLevel < 3 ? 3 : zoomLevel;
        } else if (isGaodeMap()) {
            int zoomLevel = defaultZoomLevel - 1;
            return zoomLevel < 2 ? 2 : zoomLevel;
        }

        return defaultZoomLevel;
    }

    public String getDefaultStylePath() {
        String defaultStylePath = null;
        // A style path is produced only on API 21 or later and only for Baidu or Gaode. Otherwise
        // the result is null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (isBaiduMap()) {
                defaultStylePath = MapUtil.getMapCustomFile(context.getApplicationContext(), "custom_config_dark.json");
            } else if (isGaodeMap()) {
                defaultStylePath = MapUtil.getMapCustomFile(context.getApplicationContext(), "custom_config_dark_amap.data");
            }

        }
        return defaultStylePath;
    }

    /**
     * Shifts the point by 0.0065 in longitude and 0.006 in latitude, then converts to polar form
     * with small sine and cosine corrections based on xPi, and back. For example, lat 0.006 and
     * lon 0.0065 give x = y = 0, so z = 0 and theta = 0, which yields (0, 0).
     */
    public BaseMapLatLng Convert_BD09_To_GCJ02(double lat, double lon) {
        // PI * 3000 / 180
        double xPi = 52.35987755982988;

        double x = lon - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);


        double gg_lng = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);
        return new BaseMapLatLng(gg_lat, gg_lng);
    }

    private void init(WatchAccount currentWatchAccount) {
        this.currentWatchAccount = currentWatchAccount;
        // The account alone decides the type through FunSupportUtil, and initMap then builds the
        // matching manager.
        initMap(FunSupportUtil.getMapType(currentWatchAccount));
    }

    private void initMap(int mapType) {
        this.mapType = mapType;
        LogUtil.i(TAG, "GlobalMapManager init mapType : " + mapType);
        // 1 is Baidu, 2 is Gaode and 3 is Google. Any other value builds a Baidu manager but keeps
        // the unknown number in mapType, so getMapType can return 0 while isBaiduMap is true.
        switch (this.mapType) {
            case 1://百度地图
                basicMapManager = new BDMapManager(context);
                break;
            case 2://高德地图
                basicMapManager = new GDMapManager(context);
                break;
            case 3://谷歌地图
                basicMapManager = new GMapManager(context);
                break;
            default:
                basicMapManager = new BDMapManager(context);
                LogUtil.e(TAG, "init: UNKNOWN_MAP , use default BD map");
                break;
        }
        // Debug mode is switched off for whichever SDK was chosen.
        basicMapManager.setDebugMode(false);
    }


    public boolean isGoogleMap() {
        return basicMapManager != null && (basicMapManager instanceof GMapManager);
    }


    //判断是否是BDMap SDK
    public boolean isBaiduMap() {
        return basicMapManager != null && (basicMapManager instanceof BDMapManager);
    }


    //判断是否是GDMap SDK
    public boolean isGaodeMap() {
        return basicMapManager != null && (basicMapManager instanceof GDMapManager);
    }

    public int getMapType() {
        return mapType;
    }

    /**
     * 手表信息切换后需要手动调用以检测是否需要切换地图类型
     */
    public void checkMapTypeUpdate() {
        // The current watch is looked up only when no account is stored. An account that is
        // already stored is reused as is.
        if (currentWatchAccount == null) {
            currentWatchAccount = AccountInfoApi.getCurrentWatch(context);
        }

        // Compares against the stored type; a change destroys the old manager and rebuilds it,
        // and clears the cached proxies.
        int newMapType = FunSupportUtil.getMapType(currentWatchAccount);

        // Equal types leave the manager and the cached proxies untouched. The old manager is
        // destroyed before init replaces it, and init also updates mapType and the stored account.
        if (mapType != newMapType) {
            //清除当前地图信息
            basicMapManager.destroy();
            agentLocationClient = null;
            agentSearchClient = null;
            agentOverlayClient = null;
            //重新初始化
            init(currentWatchAccount);
        }
    }


    /**
     * 存入Sp
     */
    public void setSwitchMapType(int mapType) {
        // Only saves the value under "map_switch_type". The current manager and mapType are not
        // changed.
        SharedTool.getInstance(context).saveInt("map_switch_type", mapType);
    }

    /**
     * 检测地图服务是否可用
     */
    public boolean isServiceAvailable() {
        // Delegates to the chosen SDK manager.
        return basicMapManager.isServiceAvailable();
    }
}
