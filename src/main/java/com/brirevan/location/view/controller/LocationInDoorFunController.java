/*
 * Indoor-map version of the location function. It switches the indoor floor on a Baidu map, builds
 * the current-floor view, and groups other watches' locations by floor for a second view. It also
 * decides which other-watch markers to show and which watches to list in the out-of-range layout.
 * Each method refreshes the inherited dbDataController before reading its lists, and views come
 * from the inherited viewController.
 */
package com.brirevan.location.view.controller;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.bean.LocationMapStateRecorder;
import com.brirevan.location.view.abs.ABSLocationFunction;
import com.brirevan.location.view.helper.LocationFunctionHelper;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 实现室内地图显示功能
 *
 */
public class LocationInDoorFunController extends ABSLocationFunction {
    private static final String TAG = "LocationOutDoorFunction";

    public LocationInDoorFunController(Context context, GlobalMapManager mapManager) {
        super(context, mapManager);
        // Indoor mode starts with the big-head flag off, and onClearLocation resets it the same
        // way.
        mainIsShowBigHead = false;
    }

    /**
     * 根据定位数据切换室内地图楼层
     */
    @Override
    public void onLocationStateChanged(boolean hasLayouted, DBLocation dbLocation) {
        if (dbLocation == null || mapManager == null) return;
        // Floor switching waits for layout and is skipped on any map other than Baidu.
        if (!hasLayouted) return; // 未布局不需要进行楼层切换
        if (!mapManager.isBaiduMap()) return; // 仅百度地图处理楼层
        String floorData = dbLocation.getFloor();
        String buildingId = dbLocation.getBuildingId();
        if (!TextUtils.isEmpty(floorData) && !TextUtils.isEmpty(buildingId)) {
            // Only error code 2 counts as a successful switch, and only then is the shared
            // current-floor value updated.
            int result = mapManager.getOverlayClient().switchIndoorMapFloor(floorData, buildingId).getErrorCode();
            if (result != 2) {
                LogUtil.i(TAG, "地图切换楼层失败！切换结果 -->>" + result);
            } else {
                LocationMapStateRecorder.CURRENT_FLOOR_NUMBER = floorData;
            }
        }
    }

    /**
     * 清除定位后重置状态，并重新加载定位数据
     */
    @Override
    public void onClearLocation(Context context, DBLocation clearedDBLocation) {
        mainIsShowBigHead = false;
        // The flag is reset before the base handling runs, and the locations are then reloaded
        // through onLocationShown.
        super.onClearLocation(context, clearedDBLocation);
        onLocationShown(context, clearedDBLocation);
    }

    /**
     * 实现室内定位数据的展示，当前楼层的在中上方显示，其他显示在下方
     */
    @Override
    public void onLayoutLocation(LinearLayout layoutView,
                                 DBLocation currentDBLocation) {
        LogUtil.d(TAG, "室内定位楼层:  currentDBLocation: " + currentDBLocation);
        if (layoutView == null) return;
        layoutView.removeAllViews();
        layoutView.setVisibility(View.VISIBLE);
        Map<String, List<DBLocation>> groupDbLocationMap = new LinkedHashMap<>();
        // The current-floor view goes first, and only when the current location is judged to be on
        // the inner map.
        if (LocationFunctionHelper.isInnerMapLocation(context, currentDBLocation)) {
            String floor = currentDBLocation.getFloor();
            View showView = viewController.createCurrentFloorView(context, floor);
            layoutView.addView(showView);
            LogUtil.d(TAG, "室内定位楼层:  显示当前的楼层的View： " + floor);
        }
        List<DBLocation> otherDBLocationList = dbDataController.getOtherFloorLocations(context);
        if (otherDBLocationList.isEmpty()) return;
        // Each pass takes the first remaining floor, moves every location on that floor into the
        // map and removes them. Floors [2, 3, 2] for a, b, c give {2: [a, c], 3: [b]}, kept in
        // first-seen order by the LinkedHashMap.
        while (otherDBLocationList.size() >= 1) {
            String currentFloor = LocationDBDataController.getFirstFloor(otherDBLocationList);
            ArrayList<DBLocation> dbLocationsWithFloor = LocationDBDataController.filterByFloor(otherDBLocationList, currentFloor);
            LogUtil.d(TAG, "室内定位楼层-13-: " + currentFloor + " 同一楼层的：" + Arrays.toString(dbLocationsWithFloor.toArray()));
            // An empty match would remove nothing and loop forever, so grouping stops here
            // instead.
            if (dbLocationsWithFloor.isEmpty()) {
                LogUtil.w(TAG, "注意！数据计算发生异常！算法无限循环！！！");
                return;
            }
            groupDbLocationMap.put(currentFloor, dbLocationsWithFloor);
            otherDBLocationList.removeAll(dbLocationsWithFloor);
        }
        LogUtil.d(TAG, "室内定位楼层:  显示其他楼层的View" + groupDbLocationMap.size());
        View otherView = viewController.createOtherFloorsView(context, groupDbLocationMap);
        if (otherView == null) return;
        layoutView.addView(otherView);
    }


    @Override
    public void showOtherWatchSingleMarker(DBLocation currentDBLocation) {
        // Refreshes first so the merge list and the other-watch list reflect currentDBLocation.
        dbDataController.refreshLocations(context, currentDBLocation);
        List<DBLocation> oldNeedMergeMainDBLocationList = dbDataController.getNeedMergeMainLocations();
        List<DBLocation> newOtherWatchDBLocationList = dbDataController.getOtherWatchLocations();
        LogUtil.d(TAG, " 室内地图：showOtherWatchSingleMarker: " + currentDBLocation +
                "\n --------------\n" + "eedMergeMainDBLocationList " + Arrays.toString(oldNeedMergeMainDBLocationList.toArray()) +
                "  \n------------------\n" + "otherWatchDBLocationList: " + Arrays.toString(newOtherWatchDBLocationList.toArray()));

        for (DBLocation otherDbLocation : newOtherWatchDBLocationList) {
            if (!LocationFunctionHelper.isIndoorLocation(context, otherDbLocation)) {
                // Markers of watches that are not indoors are removed first, so the show call
                // below redraws them with current data.
                hideWatchMarkers(otherDbLocation); // 先移除以前的，保证实时更新
            }
            // A watch in the no-master state that is not in the merge list has its marker hidden;
            // every other watch has its marker shown.
            if (!oldNeedMergeMainDBLocationList.contains(otherDbLocation) && LocationFunctionHelper.isNoMasterState(otherDbLocation)) {
                // 显示无主对主的情况
                hideWatchMarkers(otherDbLocation);
            } else {
                showWatchMarkers(otherDbLocation);
            }
        }
    }

    @Override
    public void onLocationShown(Context context, DBLocation dbLocation) {
        dbDataController.refreshLocations(context, dbLocation);
    }

    /**
     * 绘制室外定位的布局
     */
    @Override
    public void onOutOfRangeLocation(RelativeLayout layoutView,
                                     DBLocation currentLocation,
                                     View.OnClickListener clickListener) {
        if (layoutView == null) return;
        // Records the layout height before the views are rebuilt.
        LocationMapStateRecorder.setOutLayoutHeight(layoutView.getHeight());
        dbDataController.refreshLocations(context, currentLocation);
        List<DBLocation> outOfRangeDBLocations = dbDataController.getOtherWatchLocations();
        if (currentLocation == null || outOfRangeDBLocations == null) return;
        layoutView.removeAllViews();
        for (DBLocation outOfRangLocation : outOfRangeDBLocations) {
            if (outOfRangLocation == null)
                continue;
            // 跳过室内且非无主状态的定位
            if (LocationFunctionHelper.isIndoorLocation(context, outOfRangLocation) && !LocationFunctionHelper.isNoMasterState(outOfRangLocation)) {
                continue;
            }
            showOutOfRangeWatch(layoutView, outOfRangLocation, clickListener);
        }
        // 最后添加当前手表
        showOutOfRangeWatch(layoutView, currentLocation, clickListener);
    }
}
