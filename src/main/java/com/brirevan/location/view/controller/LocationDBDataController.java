/*
 * Converts server location and track data into database entities, and works out which of the other
 * watches should share the main watch's map avatar. saveLocations stores the other watches' points
 * and refreshLocations sets the main point. Both rebuild the merge list and the other-watch list
 * from shared state, which getOtherFloorLocations and the getters then read. A watch merges when
 * it is in the same indoor or outdoor state, on the same building and floor if indoors, and within
 * a distance that matches MERGE_DISTANCE_DP on screen at the current map scale. The static helpers
 * convert entities, validate them, compare them and filter them by floor, independent of that
 * state.
 */
package com.brirevan.location.view.controller;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.BuildConfigApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.bean.DBLocationState;
import com.brirevan.component.api.location.bean.DBLocationTrack;
import com.brirevan.component.api.location.bean.LocationMapStateRecorder;
import com.brirevan.location.bean.LocationTrackBean;
import com.brirevan.location.bean.NetLocation;
import com.brirevan.location.bean.NetLocationTrackData;
import com.brirevan.location.view.helper.LocationFunctionHelper;
import com.brirevan.location.view.listener.LocationFunListener;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.BaseMapUISettings;
import com.brirevan.watch.util.JSONUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 定位数据处理控制：网络数据与数据库实体的转换，以及地图上其他手表与主手表的合并计算
 * <p>其他手表离主手表很近（在当前比例尺下两个头像会重叠）时，与主手表合并为一个头像显示。</p>
 */
public class LocationDBDataController implements LocationFunListener.ClearAllDataListener {

    private static final String TAG = "LocationDBDataController";

    /** 两个头像中心相距小于该 dp 值时合并显示 */
    private static final float MERGE_DISTANCE_DP = 40f;

    /** 常用地点数据中地点名称的 key */
    private static final String MARK_LOC_SITE_NAME = "siteName";

    /**
     * When this is null, isNeedMerge always returns false and no watch is ever merged.
     */
    private GlobalMapManager mapManager;

    /** 其他手表的定位点 */
    private List<DBLocation> allLocations = new ArrayList<>();

    /** 主手表当前定位点 */
    private DBLocation mainLocation;

    /** 与主手表合并显示的其他手表 */
    private List<DBLocation> needMergeMainLocations = new ArrayList<>();

    /** 除主手表外的其他手表 */
    private List<DBLocation> otherWatchLocations = new ArrayList<>();

    public LocationDBDataController(GlobalMapManager mapManager) {
        this.mapManager = mapManager;
    }

    /**
     * 保存其他手表的定位点，并按当前主手表重新计算合并关系
     */
    public void saveLocations(Context context, List<DBLocation> locations) {
        // A fresh list replaces the old one rather than clearing it, so lists returned earlier by
        // getAllLocations keep their old contents. Null entries are dropped here.
        allLocations = new ArrayList<>();
        if (locations != null) {
            for (DBLocation location : locations) {
                if (location != null) {
                    allLocations.add(location);
                }
            }
        }
        // The merge lists are rebuilt against the previously stored main point, so a new location
        // batch takes effect without a new main point.
        refreshLocations(context, mainLocation);
    }

    public List<DBLocation> getAllLocations() {
        return allLocations;
    }

    /**
     * 以新的主手表定位点重新计算：哪些手表与主手表合并，哪些单独显示
     */
    public void refreshLocations(Context context, DBLocation currentLocation) {
        // Stored even when null; a null main point leaves mainWatchId null, so no entry is skipped
        // as the main watch.
        mainLocation = currentLocation;
        List<DBLocation> mergeList = new ArrayList<>();
        List<DBLocation> otherList = new ArrayList<>();
        String mainWatchId = currentLocation == null ? null : currentLocation.getWatchId();
        for (DBLocation location : allLocations) {
            // Entries without a watch id, and the main watch's own entry, are left out of both
            // result lists.
            if (location == null || TextUtils.isEmpty(location.getWatchId())
                    || location.getWatchId().equals(mainWatchId)) {
                continue;
            }
            // Merged watches are also added to otherList, so the merge list is always a subset of
            // the other-watch list.
            otherList.add(location);
            if (isNeedMerge(context, currentLocation, location)) {
                mergeList.add(location);
            }
        }
        // Whole lists are replaced, never mutated, so callers holding older results are not
        // affected.
        needMergeMainLocations = mergeList;
        otherWatchLocations = otherList;
        LogUtil.d(TAG, "refreshLocations: main " + mainWatchId + " merge " + mergeList.size()
                + " others " + otherList.size());
    }

    /**
     * 与主手表合并显示的手表
     */
    public List<DBLocation> getNeedMergeMainLocations() {
        return needMergeMainLocations;
    }

    /**
     * 除主手表外的所有手表（含合并的）
     */
    public List<DBLocation> getOtherWatchLocations() {
        return otherWatchLocations;
    }

    /**
     * 与主手表不在同一楼层的室内定位手表，返回新列表，调用方可修改
     */
    public List<DBLocation> getOtherFloorLocations(Context context) {
        List<DBLocation> otherFloorLocations = new ArrayList<>();
        // Keeps only indoor watches that are not in the main watch's building and floor; when
        // there is no main point, every indoor watch is kept.
        for (DBLocation location : otherWatchLocations) {
            if (!LocationFunctionHelper.isIndoorLocation(context, location)) {
                continue;
            }
            if (mainLocation != null && LocationFunctionHelper.isSameBuilding(context, mainLocation, location)
                    && LocationFunctionHelper.isSameFloor(mainLocation, location)) {
                continue;
            }
            otherFloorLocations.add(location);
        }
        return otherFloorLocations;
    }

    /**
     * 两只手表的头像在当前比例尺下是否重叠；室内外状态不同或不在同一楼层时不合并
     */
    private boolean isNeedMerge(Context context, DBLocation main, DBLocation other) {
        BaseMapLatLng mainLatLng = LocationFunctionHelper.toLatLng(main);
        BaseMapLatLng otherLatLng = LocationFunctionHelper.toLatLng(other);
        // Missing coordinates on either side, or no map manager, mean the watches are shown apart.
        if (mainLatLng == null || otherLatLng == null || mapManager == null) {
            return false;
        }
        // An indoor and an outdoor watch are never merged, however close they are.
        if (!LocationFunctionHelper.isSameIndoorState(context, main, other)) {
            return false;
        }
        // Because the indoor states already match, this only applies when both are indoor, and
        // then both building and floor must match.
        if (LocationFunctionHelper.isIndoorLocation(context, main)
                && !(LocationFunctionHelper.isSameBuilding(context, main, other)
                && LocationFunctionHelper.isSameFloor(main, other))) {
            return false;
        }
        // The map utility's distance is compared in meters against the zoom-dependent threshold;
        // equal values still merge.
        double distance = mapManager.getMapUtil().calculateDistance(mainLatLng, otherLatLng);
        return distance <= getMergeDistance();
    }

    /**
     * 合并距离（米）= 每像素米数 * 合并像素
     */
    private double getMergeDistance() {
        // The recorded scale is used first; the live map UI settings are read only when that value
        // is zero or negative. If both are unavailable the threshold stays at or below 0, and only
        // points at zero distance merge.
        float scalePerPixel = LocationMapStateRecorder.getScalePerPixel();
        if (scalePerPixel <= 0 && mapManager.getOverlayClient() != null) {
            BaseMapUISettings uiSettings = mapManager.getOverlayClient().getMapUISettings();
            if (uiSettings != null) {
                scalePerPixel = uiSettings.getScalePerPixel();
            }
        }
        // Uses the system display density to turn dp into pixels: at 2.5 m per pixel and density
        // 3, the threshold is 2.5 * 40 * 3 = 300 m.
        float density = Resources.getSystem().getDisplayMetrics().density;
        return scalePerPixel * MERGE_DISTANCE_DP * density;
    }

    @Override
    public void clear() {
        // Fresh empty lists replace the old ones, so references callers already hold keep their
        // data.
        allLocations = new ArrayList<>();
        needMergeMainLocations = new ArrayList<>();
        otherWatchLocations = new ArrayList<>();
        mainLocation = null;
    }

    //===========================================================
    //
    //                       Data convert
    //
    //===========================================================

    /**
     * 网络位置转数据库位置。定位结果类型 type(0 GPS 1 wifi 2 LBS) 转为 locateWay(1 GPS 2 WIFI 3 LBS)。
     */
    public static DBLocation netLocationToDBLocation(NetLocation netLocation) {
        if (netLocation == null) {
            return null;
        }
        DBLocation dbLocation = new DBLocation();
        dbLocation.setLocationId(netLocation.getId());
        dbLocation.setWatchId(netLocation.getWatchId());
        dbLocation.setLatitude(netLocation.getLatitude());
        dbLocation.setLongitude(netLocation.getLongitude());
        dbLocation.setRadius(netLocation.getRadius());
        dbLocation.setBaiduLatitude(netLocation.getBaiduLatitude());
        dbLocation.setBaiduLongitude(netLocation.getBaiduLongitude());
        dbLocation.setBaiduRadius(netLocation.getBaiduRadius());
        dbLocation.setBaiduType(netLocation.getBaiduType());
        Integer type = netLocation.getType();
        // Shifts the server type up by one, so type 0 becomes locateWay 1 and type 2 becomes 3; a
        // null type stays null.
        dbLocation.setLocateWay(type == null ? null : type + 1);
        dbLocation.setCreateTime(netLocation.getCreateTime());
        dbLocation.setMotionState(netLocation.getMotionState());
        dbLocation.setPositionType(netLocation.getPositionType());
        dbLocation.setLocationAddressData(netLocation.getDesc());
        dbLocation.setLocationPoiData(netLocation.getPoi());
        dbLocation.setBuilding(netLocation.getBldg());
        dbLocation.setBusiness(netLocation.getBusiness());
        dbLocation.setFloor(netLocation.getFloor());
        dbLocation.setIndoor(netLocation.getIndoor());
        dbLocation.setBuildingId(netLocation.getBldgid());
        dbLocation.setUid(netLocation.getUid());
        dbLocation.setFixedPositionScene(netLocation.getFixedPositionScene());
        // Only the site name is taken from the mark-location map; its other keys are not stored.
        Map<String, String> markLoc = netLocation.getMarkLoc();
        if (markLoc != null) {
            dbLocation.setSiteName(markLoc.get(MARK_LOC_SITE_NAME));
        }
        // These nested objects are stored as JSON strings, and a null value leaves the entity's
        // field unset.
        if (netLocation.getIsWifiQuestion() != null) {
            dbLocation.setIsWifiQuestion(JSONUtil.toJSON(netLocation.getIsWifiQuestion()));
        }
        if (netLocation.getRecAddr() != null) {
            dbLocation.setRecAddr(JSONUtil.toJSON(netLocation.getRecAddr()));
        }
        // The map type comes from the local account record of the watch that produced the point,
        // and is left unset when the point has no watch id.
        if (!TextUtils.isEmpty(netLocation.getWatchId())) {
            dbLocation.setMapType(FunSupportUtil.getMapType(AccountInfoApi.getWatchByWatchId(
                    BuildConfigApi.getApplicationContext(), netLocation.getWatchId())));
        }
        return dbLocation;
    }

    /**
     * 网络轨迹转为数据库轨迹点，每个点带上手表id和本次的结束标志
     */
    public static List<DBLocationTrack> buildTrackList(NetLocationTrackData trackData, String watchId) {
        List<DBLocationTrack> tracks = new ArrayList<>();
        // A null response or track list gives an empty list, never null, and points missing
        // latitude or longitude are skipped.
        if (trackData == null || trackData.getLocationContrail() == null) {
            return tracks;
        }
        for (LocationTrackBean bean : trackData.getLocationContrail()) {
            if (bean == null || bean.getLatitude() == null || bean.getLongitude() == null) {
                continue;
            }
            DBLocationTrack track = new DBLocationTrack();
            track.setWatchId(watchId);
            track.setSortId(bean.getSortId());
            track.setLatitude(bean.getLatitude());
            track.setLongitude(bean.getLongitude());
            track.setRadius(bean.getRadius());
            track.setLocationTime(bean.getLocationTime());
            track.setAddress(bean.getAddress());
            track.setPoi(bean.getPoi());
            track.setType(bean.getType());
            track.setContrailDate(bean.getContrailDate());
            // The finished flag belongs to the whole response and is copied onto every point.
            track.setFinished(trackData.getFinished());
            track.setLocationTimeRange(bean.getLocationTimeRange());
            track.setPositionType(bean.getPositionType());
            track.setBeginTime(bean.getBeginTime());
            track.setEndTime(bean.getEndTime());
            tracks.add(track);
        }
        return tracks;
    }

    /**
     * 定位点可用：有手表id、经纬度和定位时间
     */
    public static boolean isLocationValid(DBLocation dbLocation) {
        // Coordinates are checked through the obtain accessors, the same ones isSameLocation
        // compares.
        return dbLocation != null && !TextUtils.isEmpty(dbLocation.getWatchId())
                && dbLocation.obtainLatitude() != null && dbLocation.obtainLongitude() != null
                && dbLocation.getCreateTime() != null;
    }

    /**
     * 是否为同一次定位：同一手表、同一定位id、同一时间和坐标
     */
    public static boolean isSameLocation(DBLocation first, DBLocation second) {
        if (first == null || second == null) {
            return false;
        }
        // Every field must match. A null on both sides counts as equal, so two points with null
        // ids still match when the other fields agree.
        return TextUtils.equals(first.getWatchId(), second.getWatchId())
                && TextUtils.equals(first.getLocationId(), second.getLocationId())
                && equalsObject(first.getCreateTime(), second.getCreateTime())
                && equalsObject(first.obtainLatitude(), second.obtainLatitude())
                && equalsObject(first.obtainLongitude(), second.obtainLongitude())
                && TextUtils.equals(first.getLocationPoiData(), second.getLocationPoiData())
                && TextUtils.equals(first.getSiteName(), second.getSiteName());
    }

    /**
     * 是否为同一条运动状态：同一手表、同一时间和状态
     */
    public static boolean isSameState(DBLocationState first, DBLocationState second) {
        if (first == null || second == null) {
            return false;
        }
        return TextUtils.equals(first.getWatchId(), second.getWatchId())
                && equalsObject(first.getCreateTime(), second.getCreateTime())
                && equalsObject(first.getState(), second.getState());
    }

    /**
     * 列表中第一个有楼层的定位点的楼层，没有时为 ""
     */
    public static String getFirstFloor(List<DBLocation> locations) {
        // Null entries and entries with an empty floor are skipped; the result is "" rather than
        // null when no floor is found.
        if (locations != null) {
            for (DBLocation location : locations) {
                if (location != null && !TextUtils.isEmpty(location.getFloor())) {
                    return location.getFloor();
                }
            }
        }
        return "";
    }

    /**
     * 取出在该楼层的定位点；楼层为空时取没有楼层的点
     */
    public static ArrayList<DBLocation> filterByFloor(List<DBLocation> locations, String floor) {
        ArrayList<DBLocation> result = new ArrayList<>();
        if (locations == null) {
            return result;
        }
        // A null entry is always added to the result, whatever floor is asked for.
        for (DBLocation location : locations) {
            if (location == null) {
                result.add(location);
                continue;
            }
            // Null and empty floors both become "", so a null or "" target selects points without
            // a floor, while "F2" matches only "F2".
            String locationFloor = TextUtils.isEmpty(location.getFloor()) ? "" : location.getFloor();
            String targetFloor = floor == null ? "" : floor;
            if (locationFloor.equals(targetFloor)) {
                result.add(location);
            }
        }
        return result;
    }

    /**
     * Null-safe equality: two nulls are equal, and a null never equals a non-null value.
     */
    private static boolean equalsObject(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
