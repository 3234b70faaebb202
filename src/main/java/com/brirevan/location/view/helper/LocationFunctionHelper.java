/*
 * Static helpers for the location screen that classify and compare DBLocation points. They decide
 * whether a point counts as indoor, combining its own indoor, floor and building fields with the
 * inner-map switch read through LocationSharedController. They also decide whether a point is
 * stale, which of two points is newer, and whether a point sits on the home guard centre. Further
 * helpers convert DBLocation and NetLocation to BaseMapLatLng, and read the home and school guard
 * centres by parsing a guard set's zone JSON into an AreaCircle. Watch lists are filtered by
 * comparing each watch's map type with the current watch's, and filterNonGoogleWatches also writes
 * every point it reads into the local database. The only mutable shared state is the lastClickTime
 * used by isFastDoubleClick.
 */
package com.brirevan.location.view.helper;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.SchoolGuardApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.location.LocationFinalParams;
import com.brirevan.component.api.location.bean.AreaCircle;
import com.brirevan.component.api.location.bean.AreaCircleAgent;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.bean.DBLocationState;
import com.brirevan.component.api.location.bean.LocationMapStateRecorder;
import com.brirevan.component.api.watch.bean.SchoolGuardSet;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.location.bean.NetLocation;
import com.brirevan.location.dao.DBLocationDao;
import com.brirevan.location.view.controller.LocationDBDataController;
import com.brirevan.location.view.controller.LocationSharedController;
import com.brirevan.location.view.controller.LocationTimeController;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.watch.util.JSONUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationFunctionHelper {

    private final static String TAG = "LocationFunctionHelper";

    /**
     * Millisecond timestamp of the last click that isFastDoubleClick accepted; it is static, so
     * every caller in the process shares one debounce window, and the initial 0 makes the very
     * first click always pass.
     */
    private static long lastClickTime = 0;

    /**
     * Keeps the points of watches other than the current one whose map type equals the current
     * watch's, skipping null entries; a null list yields a new empty list. The current watch and
     * both map types are looked up again for every entry, through isMainWatchId and
     * isSameMapWithMainWatch.
     */
    public static List<DBLocation> getWatchesWithoutGoogle(Context context, List<DBLocation> allWatchesWithoutGoogle) {
        List<DBLocation> watches = new ArrayList<>();
        if (allWatchesWithoutGoogle == null) {
            return new ArrayList<>();
        }
        LogUtil.d("======>>>allWatchesWithoutGoogle is " + allWatchesWithoutGoogle);
        for (DBLocation dbLocation : allWatchesWithoutGoogle) {
            if (dbLocation == null) {
                continue;
            }
            String watchId = dbLocation.getWatchId();
            if (!isMainWatchId(context, watchId) && isSameMapWithMainWatch(context, watchId)) {
                watches.add(dbLocation);
            }
        }
        LogUtil.d("======>>> size = " + watches.size());
        return watches;
    }


    /**
     * 在本地数据库中存入DBLocation信息
     *
     * @param context
     * @param needInsertDBLocation 准备插入数据库的定位点信息
     */
    private static void saveLocation(Context context, DBLocation needInsertDBLocation) {
        // Points without a create time are dropped before any DAO is built. The insert observable
        // is subscribed here, and a false result or an error is only logged as a warning; nothing
        // is reported back to the caller.
        LogUtil.d("====>>>saveLocation_needInsertDBLocation = " + needInsertDBLocation);
        if (needInsertDBLocation == null) {
            return;
        }
        if (needInsertDBLocation.getCreateTime() == null) {
            return;
        }
        DBLocationDao dao = new DBLocationDao(context);
        dao.insertDBLocationObser(needInsertDBLocation)
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (!aBoolean) {
                            LogUtil.w(TAG, "注意!onNext中DBLocation数据存储异常!");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.w(TAG, "注意!onError中DBLocation数据存储异常! 异常-->" + e.toString());
                    }
                });
    }

    /**
     * 判断另外一个手表的地图类型是否与主手表的地图类型一致
     * 一致：true
     * 不一致：false
     *
     * @param context  上下文
     * @param watchId2 将要判断watchID 2的手表是否地图一致
     * @return
     */
    private static boolean isSameMapWithMainWatch(Context context, String watchId2) {
        // The given watch and the current watch are each fetched from AccountInfoApi, and their
        // FunSupportUtil map types are compared as plain ints, so equal types give true.
        WatchAccount otherWatch = AccountInfoApi.getWatchByWatchId(context, watchId2);
        WatchAccount currentWatch = AccountInfoApi.getCurrentWatch(context);
        int mainMapType = FunSupportUtil.getMapType(currentWatch);
        int otherMapType = FunSupportUtil.getMapType(otherWatch);
        LogUtil.i(TAG, "isSameMapWithMainWatch --> mainMapType : " + mainMapType + ", otherMapType : " + otherMapType);
        return mainMapType == otherMapType;
    }

    /**
     * 判断是否为WiFi家
     *
     * @param dbLocation 需要判断的位置与时间信息
     * @param context
     * @return
     */
    public static boolean isNeighbourHomeWithWifi(DBLocation dbLocation, Context context, String watchId) {
        // The home guard centre is read for the watchId argument, not for the point's own watch
        // id, which is only checked for emptiness. A point counts as home only when both
        // coordinates match the centre within isSameCoordinate's tolerance and positionType equals
        // POSITION_TYPE.HOME. A point at exactly the home coordinate but with another type, or
        // with a null type, gives false.
        BaseMapLatLng homeMapLatLng = getGuardHomeLatLng(context, watchId);
        if (dbLocation == null || homeMapLatLng == null) {
            return false;
        }
        if (TextUtils.isEmpty(dbLocation.getWatchId())) {
            return false;
        }
        Double latitude = dbLocation.obtainLatitude();
        Double longitude = dbLocation.obtainLongitude();
        if (latitude == null || longitude == null) {
            LogUtil.d(TAG, "isNeighbourHomeWithWifi: latitude is null");
            return false;
        }

        boolean isLatitudeEqual = isSameCoordinate(latitude, homeMapLatLng.getLatitude());
        boolean isLongitudeEqual = isSameCoordinate(longitude, homeMapLatLng.getLongitude());
        if (isLatitudeEqual && isLongitudeEqual) {
            Integer positionType = dbLocation.getPositionType();
            return positionType != null && positionType == LocationFinalParams.POSITION_TYPE.HOME;
        }
        return false;
    }

    public static boolean isSameCoordinate(double first, double sencond) {
        // An absolute difference below 1e-8 counts as equal. For example, 22.54321000 and
        // 22.543210005 differ by 5e-9 and match, while a difference of 2e-8 does not.
        return Math.abs(first - sencond) < 0.00000001d;
    }

    /**
     * 是否为当前手表id
     *
     * @param watchId
     * @return
     */
    public static boolean isMainWatchId(Context context, String watchId) {
        // A null or empty current watch id always gives false, so with no current watch nothing is
        // main. Otherwise the match is an exact, case-sensitive String.equals.
        String currentWatchId = AccountInfoApi.getCurrentWatchId(context);
        boolean isMainWatch = !TextUtils.isEmpty(currentWatchId) && currentWatchId.equals(watchId);
        LogUtil.d("======>>> watchId = " + watchId + ",currentWatchId = " + currentWatchId + " , isMainWatch is " + isMainWatch);
        return isMainWatch;
    }

    /**
     * 是否为当前手表消息
     *
     * @param imMessage im消息
     * @return
     */
    public static boolean isMainWatch(Context context, ImMessage imMessage) {
        // A null message or an empty watch id gives false before any account lookup is made.
        if (imMessage == null) {
            return false;
        }
        String watchId = imMessage.getWatchId();
        return !TextUtils.isEmpty(watchId) && isMainWatchId(context, watchId);
    }

    /**
     * DBLocation转为BaseMapLatLng
     * @param dbLocation
     * @return
     */
    public static BaseMapLatLng toLatLng(DBLocation dbLocation) {
        // Returns null rather than a LatLng when either coordinate is null, so callers must
        // null-check the result.
        if (dbLocation == null) {
            return null;
        }
        Double latitude = dbLocation.obtainLatitude();
        Double longitude = dbLocation.obtainLongitude();
        if (latitude == null || longitude == null) {
            return null;
        }
        return new BaseMapLatLng(latitude,longitude);
    }

    /**
     * NetLocation转为BaseMapLatLng
     * @param netLocation
     * @return
     */
    public static BaseMapLatLng netLocationToLatLng(NetLocation netLocation) {
        // Follows the same null rules as toLatLng, but uses NetLocation's own coordinate getters.
        if (netLocation == null) {
            return null;
        }
        Double latitude = netLocation.obtainLatitude();
        Double longitude = netLocation.obtainLongitude();
        if (latitude == null || longitude == null) {
            return null;
        }
        return new BaseMapLatLng(latitude,longitude);
    }

    /**
     * 获取传入位置点的watchId
     * @param dbLocation
     * @return
     */
    public static String getLocationWatchId(DBLocation dbLocation) {
        if (dbLocation == null) {
            return null;
        }
        return dbLocation.getWatchId();
    }

    /**
     * describe 第一个字符串是否小于第二个字符串
     * return Boolean True or false
     * 相等或者有空：返回false
     */
    public static boolean isLessThan(String first, String second) {
        if (TextUtils.isEmpty(first) || TextUtils.isEmpty(second)) {
            return false;
        }
        // This is a lexicographic String.compareTo, not a numeric one. For example, "9" is not
        // less than "10", because '9' sorts after '1'.
        return first.compareTo(second) < 0;
    }

    public static boolean isCurrentFloor(DBLocation dbLocation) {
        if (dbLocation == null) {
            return false;
        }
        String floor = dbLocation.getFloor();
        if (TextUtils.isEmpty(floor)) {
            return false;
        }
        // The floor text is uppercased with the device's default locale and then must equal
        // LocationMapStateRecorder.CURRENT_FLOOR_NUMBER exactly. So "f2" matches a recorded "F2",
        // but " F2" with a leading space does not.
        String locationFloorNumber = floor.toUpperCase(Locale.getDefault());
        String currentInDoorId = LocationMapStateRecorder.CURRENT_FLOOR_NUMBER;//当前楼层
        return locationFloorNumber.equals(currentInDoorId);
    }

    /**
     * 室内定位点不在当前显示的楼层（无主楼层状态）
     *
     * @param dbLocation 定位点
     * @return true-室内点且楼层不是当前楼层
     */
    public static boolean isNoMasterState(DBLocation dbLocation) {
        // This uses isDBLocationInDoor, which ignores the inner-map preference, so a point can be
        // in this state even while the inner map is switched off.
        return isDBLocationInDoor(dbLocation) && !isCurrentFloor(dbLocation);
    }

    /**
     * describe 判断两个位置点是否在同一个建筑物内
     * return Boolean True or false
     * 相等：true
     * 不相等：false
     */
    public static boolean isSameBuilding(Context context, DBLocation dbLocation1, DBLocation dbLocation2) {
        if (isIndoorLocation(context,dbLocation1) && isIndoorLocation(context,dbLocation2)) {
            // Both points have passed isIndoorLocation, which requires non-empty building ids, so
            // getBuildingId here is never null. The ids must match exactly.
            return dbLocation1.getBuildingId().equals(dbLocation2.getBuildingId());
        }
        return false;
    }

    /**
     * describe 判断两个定位点的室内外状态是否保持一致
     * return true-室内外状态一致
     * return false-室内外状态不一致
     */
    public static boolean isSameIndoorState(Context context, DBLocation dbLocation1, DBLocation dbLocation2) {
        // Two outdoor points count as the same state. So does any pair while the inner map is
        // switched off, since isIndoorLocation is then false for both. Null points count as
        // outdoor.
        boolean isIn1 = isIndoorLocation(context, dbLocation1);
        boolean isIn2 = isIndoorLocation(context, dbLocation2);
        return isIn1 == isIn2;
    }

    /**
     * describe 判断定位点楼层是否相同
     * return Boolean True or false
     * 相等：true
     * 不相等：false
     */
    public static boolean isSameFloor(DBLocation dbLocation1, DBLocation dbLocation2) {
        if (dbLocation1 == null || dbLocation2 == null) {
            return false;
        }
        // Only the first floor is normalised to "". A null or empty first floor therefore equals
        // an empty second floor, but a null second floor never equals anything.
        String firstFloor = dbLocation1.getFloor();
        if (TextUtils.isEmpty(firstFloor)) {
            firstFloor = "";
        }
        return firstFloor.equals(dbLocation2.getFloor());
    }

    /**
     * 获取到围栏中的家围栏坐标
     *
     * @param watchId
     * @return
     */
    public static BaseMapLatLng getGuardHomeLatLng(Context context, String watchId) {
        // 安全围栏-home
        SchoolGuardSet homeGuard = SchoolGuardApi.getSchoolGuardSet(context, watchId, 1);
        // Reads guard set type 1 for the watch; getGuardSchoolLatLng uses 0. Only shape 0 is
        // accepted. The zone JSON is parsed into an AreaCircle, and the watch id is set on it
        // before AreaCircleAgent reads the real X as latitude and the real Y as longitude. Any
        // missing guard, shape, zone, parse result or coordinate returns null.
        if (homeGuard == null) {
            return null;
        }
        Integer homeShape = homeGuard.getShape();
        if (homeShape == null || homeShape != 0) {
            return null;
        }
        String homeZone = homeGuard.getZone();
        if (TextUtils.isEmpty(homeZone)) {
            return null;
        }
        AreaCircle areaCircle = JSONUtil.fromJSON(homeZone, AreaCircle.class);
        if (areaCircle == null) {
            return null;
        }
        areaCircle.setWatchId(watchId);
        Double latitude = AreaCircleAgent.obtainRealX(areaCircle);
        Double longitude = AreaCircleAgent.obtainRealY(areaCircle);
        if (latitude == null || longitude == null) {
            LogUtil.w(TAG, "getGuardHomeLatLng: locate is null");
            return null;
        }
        return new BaseMapLatLng(latitude,longitude);
    }
    /**
     * Follows the same steps as getGuardHomeLatLng but reads guard type 0; the local names and the
     * log text still say home.
     */
    public static BaseMapLatLng getGuardSchoolLatLng(Context context,String watchId) {
        // 安全围栏-SCHOOL
        SchoolGuardSet homeGuard = SchoolGuardApi.getSchoolGuardSet(context, watchId, 0);
        if (homeGuard == null) {
            return null;
        }
        Integer homeShape = homeGuard.getShape();
        if (homeShape == null || homeShape != 0) {
            return null;
        }
        String homeZone = homeGuard.getZone();
        if (TextUtils.isEmpty(homeZone)) {
            return null;
        }
        AreaCircle areaCircle = JSONUtil.fromJSON(homeZone, AreaCircle.class);
        if (areaCircle == null) {
            return null;
        }
        areaCircle.setWatchId(watchId);
        Double latitude = AreaCircleAgent.obtainRealX(areaCircle);
        Double longitude = AreaCircleAgent.obtainRealY(areaCircle);
        if (latitude == null || longitude == null) {
            LogUtil.w(TAG, "getGuardHomeLatLng: locate is null");
            return null;
        }
        return new BaseMapLatLng(latitude,longitude);
    }

    /**
     * 位置信息过旧 或 为室内点
     *
     * @param dbLocation DBLocation
     * @return true-过旧 或 为室内点  false-新的 且 为室外点
     */
    public static boolean isLocationStaleOrIndoor(Context context, DBLocation dbLocation) {
        // Null counts as stale, and the null check comes first so the other two helpers never
        // receive null; isLocationOld dereferences its argument without checking.
        return (dbLocation == null || isIndoorLocation(context, dbLocation) || isLocationOld(dbLocation));
    }

    /**
     * LocationTime是否超过1分钟
     *
     * @return true-超过1分钟  false-未超过1分钟
     */
    public static boolean isLocationOld(DBLocation dbLocation) {
        // The caller must pass a non-null point, and a missing create time counts as old. Age is
        // the current SystemDateUtil time minus createTime. For example, a point created 60000 ms
        // ago is still fresh, while one created 60001 ms ago is old. A create time in the future
        // gives a negative age and counts as fresh.
        Long createTime = dbLocation.getCreateTime();
        if (createTime == null) {
            return true;
        }
        // 当前系统时间
        long currentDate = SystemDateUtil.getCurrentDate().getTime();
        long currentTimeSubLocationTime = currentDate - createTime;
        LogUtil.i(TAG, "currentTime = " + currentDate + ", DBLocationTime = " + createTime);
        boolean res;
        // 当前时间-位置点时间<=1分钟
        if (currentTimeSubLocationTime <= 60000L) {
            res = false;
        } else {
            res = true;
        }
        return res;
    }

    /**
     * dbLocation比dbLocationStatus是否晚
     *
     * @param dbLocation       定位点
     * @param dbLocationStatus 位置状态点
     * @return true-晚
     */
    public static boolean isNewerThanState(DBLocation dbLocation, DBLocationState dbLocationStatus) {
        // Any null point, null state or missing time gives false. Otherwise the ordering is
        // delegated to LocationTimeController.isAfter, with the point's time passed first.
        if (dbLocationStatus == null || dbLocation == null) {
            return false;
        }
        Long dbLocationTime = dbLocation.getCreateTime(); // 定位点
        if (dbLocationTime == null) {
            return false;
        }
        Long dbLocationStatusTime = dbLocationStatus.getCreateTime(); // 位置状态点
        if (dbLocationStatusTime == null) {
            return false;
        }
        return LocationTimeController.isAfter(dbLocationTime, dbLocationStatusTime);
    }

    /**
     * netLocation是否比dbLocation新
     *
     * @param dbLocation  DBLocation
     * @param netLocation NetLocation
     * @return true-netLocation较新 或 dbLocation为空/无时间
     */
    public static boolean isNewerThanNetLocation(DBLocation dbLocation, NetLocation netLocation) {
        // The net point goes through the same LocationDBDataController conversion used when
        // saving, so both create times come from DBLocation. A stored point without a time always
        // loses, even to a net point without a time. Otherwise the net time must be strictly
        // greater, so equal times give false.
        if (netLocation == null) {
            return false;
        }
        if (dbLocation == null) {
            return true;
        }
        DBLocation dbLocation2 = LocationDBDataController.netLocationToDBLocation(netLocation);
        Long dbLocation1Time = dbLocation.getCreateTime();
        Long dbLocation2Time = dbLocation2.getCreateTime();
        return (dbLocation1Time == null || dbLocation2Time != null && dbLocation2Time > dbLocation1Time);
    }

    /**
     * 判断定位点是否为可显示的室内定位点
     *
     * @param dbLocation 定位点信息
     * @return true-是 false-不是
     */
    public static boolean isInnerMapLocation(Context context, DBLocation dbLocation) {
        // The field rules are the same as in isDBLocationInDoor, combined with the inner-map
        // preference, so the result matches isIndoorLocation. CURRENT_IN_DOOR_ID is only logged,
        // never compared.
        if (dbLocation == null) {
            return false;
        }
        Integer indoor = dbLocation.getIndoor(); // 是否是室内定位
        String floor = dbLocation.getFloor(); // 楼层
        String buildingId = dbLocation.getBuildingId(); // 建筑id


        boolean isInnerMapOpenFromSP = LocationSharedController.getIsInnerMapOpenFromSP(context);
        boolean isShow = indoor != null && isInnerMapOpenFromSP && !TextUtils.isEmpty(floor) && !TextUtils.isEmpty(buildingId) && indoor != 0;

        LogUtil.d(TAG, "室内定位楼层 判断定位点是否是当前室内地图的室内定位点,isShow: " + isShow + "\n" + indoor + "\n"
                + isInnerMapOpenFromSP + "\n"
                + floor + "\n"
                + buildingId + "\n"
                + LocationMapStateRecorder.CURRENT_IN_DOOR_ID + "\n0");
        return isShow;
    }

    /**
     * 判断传入的定位点是否为室内定位点
     *
     * @param dbLocation 定位点
     * @return true--室内定位点
     * false--室外定位点
     */
    public static boolean isIndoorLocation(Context context, DBLocation dbLocation) {
        // The preference is read before isDBLocationInDoor checks for null, so a null point still
        // causes a preference read and then returns false.
        boolean isInnerMapOpen = LocationSharedController.getIsInnerMapOpenFromSP(context);
        boolean isDBLocationInDoor = isDBLocationInDoor(dbLocation);
        return isInnerMapOpen && isDBLocationInDoor;
    }

    /**
     * locateWay判断是GPS定位
     *
     * @param dbLocation
     * @return true-是GPS定位
     */
    public static boolean isLocateWayGps(DBLocation dbLocation) {
        if (dbLocation == null) {
            return false;
        }
        Integer locateWay = dbLocation.getLocateWay();
        // locateWay must equal 1; a null or any other value gives false.
        return locateWay != null && locateWay == 1;
    }

    /**
     * 判断传入的定位点是否为室内定位点
     *
     * @param dbLocation 定位点
     * @return true--室内定位点
     * false--室外定位点
     */
    public static boolean isDBLocationInDoor(DBLocation dbLocation) {
        if (dbLocation == null) {
            return false;
        }
        //是否是室内定位
        Integer indoor = dbLocation.getIndoor();
        String floor = dbLocation.getFloor();
        String buildingId = dbLocation.getBuildingId();
        // All three fields are required: indoor must be non-null and non-zero, and both floor and
        // building id must be non-empty. For example, indoor 1 with floor "F3" but an empty
        // building id counts as outdoor.
        return indoor != null && !TextUtils.isEmpty(floor) && !TextUtils.isEmpty(buildingId) && indoor != 0;
    }


    /**
     * Only an accepted click moves lastClickTime, so a burst of taps is measured from its first
     * tap. With time 500 and clicks at 1000, 1300 and 1600, the click at 1300 is rejected (300 <
     * 500) and the one at 1600 is accepted (600). A zero or negative gap, from the same
     * millisecond or a clock moved back, is accepted and resets the timestamp.
     */
    public static boolean isFastDoubleClick(int time) {
        long now = System.currentTimeMillis();
        long elapsed = now - lastClickTime;
        if (0 < elapsed && elapsed < time) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static List<DBLocation> filterNonGoogleWatches(Context context, Object allNonGoogleWatchesObject) {
        List<DBLocation> nonGoogleWatches = new ArrayList<>();
        if (allNonGoogleWatchesObject == null) {
            LogUtil.w(TAG,"filterGoogleWatch: watch list is null");
            return new ArrayList<>();
        }
        // The loosely typed input is serialised to JSON and read back as a List of NetLocation, so
        // any object whose JSON fields fit NetLocation can be passed. A null or empty parse result
        // gives a new empty list.
        String allNonGoogleWatchesJson = JSONUtil.toJSON(allNonGoogleWatchesObject);
        List<NetLocation> allWatchesWithoutGoogle = JSONUtil.toCollection(allNonGoogleWatchesJson, List.class, NetLocation.class);
        if (allWatchesWithoutGoogle != null && !allWatchesWithoutGoogle.isEmpty()) {
            for (NetLocation netLocation : allWatchesWithoutGoogle) {
                if (netLocation == null) {
                    continue;
                }
                // Each non-null entry is converted once and saved before the global-series check.
                // Watches dropped from the result are therefore still written to the database.
                DBLocation dbLocation = LocationDBDataController.netLocationToDBLocation(netLocation);
                LocationFunctionHelper.saveLocation(context,dbLocation);
                WatchAccount watchAccount = AccountInfoApi.getWatchByWatchId(context, netLocation.getWatchId());
                if (FunSupportUtil.isGlobalSeriesWatch(watchAccount)) {
                    continue;
                }
                nonGoogleWatches.add(dbLocation);
            }
            LogUtil.d("======>>> size = " + nonGoogleWatches.size());
            return nonGoogleWatches;
        }
        return new ArrayList<>();
    }
}
