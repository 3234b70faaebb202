/*
 * Turns location data from push messages and HTTP pulls into NetLocation objects and saves them,
 * filling in missing address and POI text through map searches first. Each entry point parses the
 * payload, passes the result to LocationBehaviorController, and then hands it to saveNetLocation.
 * A location that has both a description and a POI is written at once. Otherwise requestReGeoCode
 * reverse-geocodes it, or reuses the watch's cached result, and saveReCodeResult fills the address
 * and city. If no POI name has been found by then, fillPoiAndSave runs a nearby POI search.
 * Motion-state payloads skip this chain and go straight to the location service, and clear()
 * empties the two per-watch caches that the chain shares.
 */
package com.brirevan.location.view.controller;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.api.BuildConfigApi;
import com.brirevan.common.api.SchoolGuardApi;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.map.MapUtil;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.location.LocationFinalParams;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.bean.DBLocationState;
import com.brirevan.component.api.watch.bean.SchoolGuardSet;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.location.R;
import com.brirevan.location.bean.NetLocation;
import com.brirevan.location.service.LocationService;
import com.brirevan.location.service.impl.LocationServiceImpl;
import com.brirevan.location.view.helper.LocationEventManager;
import com.brirevan.location.view.helper.LocationFunctionHelper;
import com.brirevan.location.view.listener.LocationFunListener;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.search.BaseMapPoiItem;
import com.brirevan.map.basemap.search.BasePoiAroundSearchOption;
import com.brirevan.map.basemap.search.BasePoiSearchResult;
import com.brirevan.map.basemap.search.BaseReCodeOption;
import com.brirevan.map.basemap.search.BaseReCodeResult;
import com.brirevan.map.basemap.search.BaseSearchInterface;
import com.brirevan.watch.util.JSONUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 定位推送和拉取消息的业务逻辑处理，使HTTP和推送消息的数据规范化，简化操作
 */
public class LocationImHttpController implements LocationFunListener.ClearAllDataListener {
    private static final String TAG = "LocationImHttpController";
    /**
     * Holds the application context, not whatever context the caller passed, so this field does
     * not keep an Activity alive.
     */
    private Context context;

    /**
     * Used only for distance checks in needsReGeoCode; each reverse-geocode and POI search builds
     * its own GlobalMapManager instead.
     */
    GlobalMapManager mapManager;

    /**
     * Last successful reverse-geocode result for each watch id, reused while that watch has not
     * moved more than 5 m.
     */
    private HashMap<String, BaseReCodeResult> cacheReCodeResult = new HashMap<>();
    /**
     * Coordinates that go with the cached result for the same watch id; saveReCodeResult writes
     * both maps together, so they share keys.
     */
    private HashMap<String, BaseMapLatLng> cacheLatLng = new HashMap<>();

    public LocationImHttpController(Context context) {
        this.context = context.getApplicationContext();
        mapManager = new GlobalMapManager(context);
    }

    /**
     * 处理定位推送消息
     */
    public void handlePushMessage(ImMessageData data) {
        // A null envelope is dropped without a log line, unlike a null message just below.
        if (data == null) {
            return;
        }
        ImMessage message = data.getMessage();
        if (message == null) {
            LogUtil.w(TAG, "注意！定位推送为空！");
            return;
        }
        // A track-update push is only dispatched as an event; its content is neither parsed nor
        // saved.
        if (message.getType() == 500) {
            LogUtil.d(TAG, "收到运动轨迹更新推送");
            // 运动轨迹推送刷新，刷新一些广播
            LocationEventManager.dispatchTrackUpdate(message.getType(), message.getWatchId());
            return;
        }
        if (message.getType() == 503) {
            LogUtil.d(TAG, "收到手表导航状态更新推送");
            // The navigation-state content is forwarded as a raw string, with no watch id check.
            LocationEventManager.dispatchNavigationState(message.getContent());
            return;
        }
        String watchId = message.getWatchId();
        String content = message.getContent();
        // All other push types need both a watch id and JSON content before parsing is tried.
        if (TextUtils.isEmpty(watchId) || TextUtils.isEmpty(content)) {
            LogUtil.w(TAG, "注意！定位推送中的内容为空！");
            return;
        }
        NetLocation location = JSONUtil.fromJSON(content, NetLocation.class);
        // 用于埋点记录
        LocationBehaviorController.markFromPush(location, true);
        // The behavior mark above runs before this check, so a failed parse is also reported to
        // it, as null.
        if (location == null) {
            LogUtil.w(TAG, "注意！JSON转换异常！");
            return;
        }
        // The watch id comes from the message envelope, because saveNetLocation drops any location
        // without one.
        location.setWatchId(watchId);
        saveNetLocation(location);
        // 收到定位推送，发通知前的准备工作
        LocationNotificationController.handleLocationMessage(context, data);
    }


    /**
     * Http拉取到的结果转为内部对象，并且保存
     */
    public void handleServerLocation(DBLocation lastLocation, Object data) {
        if (data == null) {
            LogUtil.w(TAG, "注意！主动拉取服务器的定位数据为空！");
            return;
        }
        // A JSON round-trip maps the untyped response object onto NetLocation.
        String json = JSONUtil.toJSON(data);
        NetLocation location = JSONUtil.fromJSON(json, NetLocation.class);

        // 用于埋点记录
        LocationBehaviorController.markFromPush(location, false);
        // Only a pulled location that the helper judges newer than the last stored one goes on;
        // anything else is dropped as a repeat.
        if (!LocationFunctionHelper.isNewerThanNetLocation(lastLocation, location)) {
            LogUtil.i(TAG, "服务器数据与本地数据一致，无效！");
            return;
        }
        // Pulled data must carry its own watch id; unlike the push path, none is filled in here.
        if (TextUtils.isEmpty(location.getWatchId())) {
            LogUtil.w(TAG, "Watch id is null...");
            return;
        }
        saveNetLocation(location);
    }

    /**
     * Http主动拉去到的
     */
    public void handleActiveLocation(Object data) {
        if (data == null) {
            LogUtil.w(TAG, "注意！主动拉取服务器的定位数据为空！");
            return;
        }
        String json = JSONUtil.toJSON(data);
        NetLocation location = JSONUtil.fromJSON(json, NetLocation.class);
        // 用于埋点记录
        LocationBehaviorController.markFromPush(location, false);

        if (TextUtils.isEmpty(location.getWatchId())) {
            LogUtil.w(TAG, "Watch id is null...");
            return;
        }
        saveNetLocation(location);
    }

    /**
     * 收到定位信息推送中的运动状态，直接进行数据转换保存
     */
    public void handleMotionStateMessage(ImMessage imMessage) {
        if (imMessage == null) {
            LogUtil.w(TAG, "运动状态ImMessage为空...");
            return;
        }
        String watchId = imMessage.getWatchId();
        String content = imMessage.getContent();
        if (watchId == null || content == null) {
            LogUtil.w(TAG, "运动状态ImMessage中内容有问题...");
            return;
        }
        DBLocationState locationState = JSONUtil.fromJSON(content, DBLocationState.class);
        // As with locations, the mark is recorded before the parse result is checked for null.
        LocationBehaviorController.markMotionPush(locationState, true);
        if (locationState == null) {
            LogUtil.w(TAG, "运动状态ImMessage转换异常...");
            return;
        }
        // Binds the parsed state to the watch named in the envelope.
        locationState.setWatchId(watchId);
        LocationServiceImpl.getLocationService(context).saveMotionState(locationState);
    }

    /**
     * Http主动拉取到的运动状态，直接进行保存
     */
    public void handleActiveMotionState(Object response) {
        if (response == null) {
            LogUtil.w(TAG, "注意！主动拉取服务器的运动状态数据为空！");
            return;
        }
        String jsonString = JSONUtil.toJSON(response);
        DBLocationState locationState = JSONUtil.fromJSON(jsonString, DBLocationState.class);
        LocationService locationService = LocationServiceImpl.getLocationService(context);
        LocationBehaviorController.markMotionPush(locationState, false);
        // The state is saved as parsed; no watch id is set from outside here.
        locationService.saveMotionState(locationState);
    }


    //===========================================================
    //
    //                       Location Save
    //
    //===========================================================
    private void saveNetLocation(final NetLocation netLocation) {
        LogUtil.i(TAG, "saveNetLocation --> netLocation : " + netLocation);
        if (!isValidLocation(netLocation)) {
            return;
        }

        if (TextUtils.isEmpty(netLocation.getDesc()) || TextUtils.isEmpty(netLocation.getPoi())) {
            LogUtil.i(TAG, "服务器逆地理编码数据或poi数据为空");
            requestReGeoCode(netLocation);
        } else {
            saveLocationToDb(netLocation);
        }
    }

    /**
     * 逆地理解析
     */
    private void requestReGeoCode(final NetLocation netLocation) {
        if (!isValidLocation(netLocation)) {
            LogUtil.w(TAG, "reGeoCodeMapLatLng 逆地理编码，netlocation 无效 -->  netLocation: " + netLocation);
        }
        // 统计逆地理编码的时间
        long currentTime = SystemDateUtil.getCurrentDate().getTime();
        LocationFileController
                .saveLocationTime("regeoCodeStartTime", currentTime + "",
                        netLocation.getUid(), netLocation.getWatchId());

        BaseMapLatLng latLng = new BaseMapLatLng(netLocation.obtainLatitude(), netLocation.obtainLongitude());

        // Example: with no cached result for the watch a request is made; with one cached 3 m away
        // the cache is reused, and at 12 m a new request is made.
        if (needsReGeoCode(netLocation.getWatchId(), latLng)) {
            BaseReCodeOption option = new BaseReCodeOption()
                    .setLocation(latLng)
                    .setRadius(LocationFinalParams.MapFunctionValue.GEOCODE_ADDRESS_RADIUS);

            // Each request gets its own search client, so an overlapping request for another
            // location keeps its own callback.
            new GlobalMapManager(context).getSearchClient()
                    .setOnReGeocodeSearchListener(new BaseSearchInterface.OnReGeocodeSearchListener() {
                        @Override
                        public void onReGeocodeSearched(BaseReCodeResult result) {
                            // The callback carries on the chain with the same netLocation this
                            // request was made for.
                            saveReCodeResult(result, netLocation);
                        }
                    })
                    .reGeoCode(context, option);
        } else {
            LogUtil.i(TAG, "reGeoCodeMapLatLng 无需重新逆地理编码，使用缓存数据 ");
            // The reused result goes through saveReCodeResult, which stores the new coordinates as
            // the reference, so several 4 m steps in a row never trigger a new request.
            saveReCodeResult(cacheReCodeResult.get(netLocation.getWatchId()), netLocation);
        }
    }


    /**
     * 保存逆地理编码的结果，并逐步下发下一步POI检索
     */
    private void saveReCodeResult(BaseReCodeResult reCodeResult, NetLocation netLocation) {
        LogUtil.i(TAG, "saveReCodeResult --> reCodeResult : " + reCodeResult);
        if (!isValidLocation(netLocation)) {
            return;
        }
        // Only a non-null, successful result updates the caches; on failure both caches keep their
        // old entries.
        if (reCodeResult != null && reCodeResult.isSuccess()) {
            LogUtil.d(TAG, " 逆地理解析成功：" + reCodeResult);
            String watchId = netLocation.getWatchId();
            cacheReCodeResult.put(watchId, reCodeResult);
            cacheLatLng.put(watchId,
                    new BaseMapLatLng(netLocation.obtainLatitude(), netLocation.obtainLongitude()));

            String address = MapUtil.getAddressString(reCodeResult, netLocation.getWatchId());
            String poi = extractPoiName(reCodeResult);
            String city = reCodeResult.getCity();
            // The description and city are always overwritten from the geocode result, but a POI
            // already supplied by the server is kept.
            netLocation.setDesc(address);
            netLocation.setCity(city);
            if (TextUtils.isEmpty(netLocation.getPoi())) {
                netLocation.setPoi(poi);
            }
            // Still empty when the geocode result has no POI list, so a nearby POI search is tried
            // before saving.
            if (TextUtils.isEmpty(netLocation.getPoi())) {
                fillPoiAndSave(netLocation);
            } else {
                saveLocationToDb(netLocation);
            }
        } else {
            LogUtil.w(TAG, "手表定位流程 -->  逆地理编码失败 !!!");
            // Records the failure under the key "fail_data_gaode"; fillPoiAndSave then saves
            // without searching if the location has no city.
            LocationBehaviorController.putExtraData(netLocation.getUid(), "fail_data_gaode", null);
            fillPoiAndSave(netLocation);
        }
    }

    private void checkSchoolGuard(NetLocation netLocation) {
        checkSchoolGuardPoi(netLocation);
    }

    /**
     * Acts only on HOME-type locations that have a watch id. With a school-guard set of shape 0 it
     * replaces the POI with the near-home text; otherwise it saves the location to the service at
     * this point.
     */
    private void checkSchoolGuardPoi(NetLocation netLocation) {
        if (netLocation != null && !TextUtils.isEmpty(netLocation.getWatchId())) {
            if (netLocation.getPositionType() != null && netLocation.getPositionType() == LocationFinalParams.POSITION_TYPE.HOME) { // 前者不为空，后者为空，会引发空指针异常
                SchoolGuardSet schoolGuardSet =
                        SchoolGuardApi.getSchoolGuardSet(context.getApplicationContext(), netLocation.getWatchId(), 1);
                // The shape is null-checked first because comparing the Integer with 0 unboxes it.
                if (schoolGuardSet != null && schoolGuardSet.getShape() != null && schoolGuardSet.getShape() == 0) {
                    netLocation.setPoi(context.getResources()
                            .getString(R.string.baby_is_near_home));
                } else {
                    LocationServiceImpl.getLocationService(context)
                            .saveLocation(LocationDBDataController.netLocationToDBLocation(netLocation));
                }
            }
        }
    }

    /**
     * 是否需要重新逆地理编码，当当前经纬度与之前经纬度距离超过5米时进行编码
     */
    private boolean needsReGeoCode(String key, BaseMapLatLng nextLatLng) {
        // A first location for a watch, or one with no cached coordinates, always needs a request.
        if (nextLatLng == null) return false;
        if (cacheReCodeResult.get(key) == null) return true;
        BaseMapLatLng prevLatLng = cacheLatLng.get(key);
        if (prevLatLng == null) {
            return true;
        } else {
            double distance = mapManager.getMapUtil().calculateDistance(prevLatLng, nextLatLng);
            // Only a strictly greater distance counts: exactly 5 m still reuses the cache.
            return distance > 5; // 超过5米移动
        }
    }

    /**
     * Called when all data is cleared; afterwards the next location for every watch is geocoded
     * afresh.
     */
    @Override
    public void clear() {
        clearCaches();
    }

    private void clearCaches() {
        if (cacheReCodeResult != null) {
            cacheReCodeResult.clear();
        }
        if (cacheLatLng != null) {
            cacheLatLng.clear();
        }
    }

    /**
     * 保存定位数据到数据库
     *
     * @param netLocation 服务器返回数据
     */
    private void saveLocationToDb(NetLocation netLocation) {
        // Runs first because it may replace the POI before the location is converted for saving.
        checkSchoolGuard(netLocation);
        DBLocation dbLocation = LocationDBDataController.netLocationToDBLocation(netLocation);
        // If conversion yields null, nothing more is saved here.
        if (dbLocation == null) {
            return;
        }
        LocationServiceImpl.getLocationService(context).saveLocation(dbLocation);
    }

    /**
     * 从逆地理编码的结果中获取POI
     */
    private String extractPoiName(BaseReCodeResult reCodeResult) {
        // Only the name of the first POI in the result is used.
        if (reCodeResult == null || reCodeResult.getPoiList() == null
                || reCodeResult.getPoiList().size() == 0) return null;
        return ((BaseMapPoiItem) reCodeResult.getPoiList().get(0)).getName();
    }

    /**
     * 搜索POI数据，并保存
     */
    public void fillPoiAndSave(NetLocation netLocation) {
        if (netLocation == null) return;
        LocationService locationService = LocationServiceImpl.getLocationService(context);
        DBLocation dbLocation = LocationDBDataController.netLocationToDBLocation(netLocation);
        BaseMapLatLng latLng = LocationFunctionHelper.netLocationToLatLng(netLocation);
        String city = netLocation.getCity();
        // Without coordinates or a city, no search is made and the location is saved as it is.
        if (latLng == null || TextUtils.isEmpty(city)) {
            locationService.saveLocation(dbLocation);
            return;
        }
        // A fresh manager per call gives this search its own listener, apart from any other search
        // still running.
        GlobalMapManager mapManager = new GlobalMapManager(context);
        mapManager.getSearchClient().setOnPoiSearchListener(new BaseSearchInterface.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(BasePoiSearchResult result) {
                String name;
                // A location that could not be converted is never saved by this callback.
                if (dbLocation == null) {
                    LogUtil.d(TAG, "onPoiSearched: dbLocation is null");
                    return;
                }
                LogUtil.d(TAG, "onPoiSearched, result: " + result);
                String nearby = context.getString(R.string.near_by);
                // On success the first POI name is used. A failed search uses the stored address
                // text as the POI instead, and a successful search with no POIs leaves the POI as
                // it was.
                if (result != null && result.isSuccess()) {
                    List<BaseMapPoiItem> poiList = result.getPoiList();
                    BaseMapPoiItem poiItem;
                    if (!CollectionUtil.isEmpty(poiList) && (poiItem = poiList.get(0)) != null) {
                        name = poiItem.getName();
                    } else {
                        name = null;
                    }
                } else {
                    name = dbLocation.getLocationAddressData();
                }
                if (!TextUtils.isEmpty(name)) {
                    // The nearby suffix is added only once; for example a name already containing
                    // it is kept unchanged, while a plain name gets the suffix appended.
                    if (!name.contains(nearby)) {
                        name += nearby;
                    }
                    dbLocation.setLocationPoiData(name);
                }
                // Reached in every case past the null check, so the location is saved even when no
                // POI name was found.
                locationService.saveLocation(dbLocation);
            }
        });
        LogUtil.d(TAG, "逆地理编码结果无POI，开始检索POI ：");
        mapManager.getSearchClient().searchNearby(context, new BasePoiAroundSearchOption()
                .setLocation(latLng)
                .setRadius(LocationFinalParams.MapFunctionValue.POI_SEARCH_RADIUS)
                .setCity(city)
                .setKeyWord(BuildConfigApi.getApplicationContext().getString(R.string.location_poi_search_keyword))
                .setPageNumber(LocationFinalParams.MapFunctionValue.POI_SEARCH_PAGE_NUMBER)
                .setPageSize(LocationFinalParams.MapFunctionValue.POI_SEARCH_PAGE_SIZE));
    }

    /**
     * A location is valid only when it is non-null, has a non-empty watch id, and has both
     * latitude and longitude.
     */
    public boolean isValidLocation(NetLocation netLocation) {
        if (netLocation == null) {
            LogUtil.w(TAG, "定位数据校验失败，netLocation = " + netLocation);
            return false;
        }
        if (TextUtils.isEmpty(netLocation.getWatchId())) {
            LogUtil.w(TAG, "定位数据校验失败，WatchId = " + netLocation.getWatchId());
            return false;
        }
        if (netLocation.obtainLatitude() == null || netLocation.obtainLongitude() == null) {
            LogUtil.w(TAG, "定位数据校验失败，Latitude = " + netLocation.obtainLatitude() + ", Longitude = " + netLocation.obtainLongitude());
            return false;
        }
        return true;
    }
}
