/*
 * Outdoor variant of the location map function: floor switching only logs, and the floor bar is
 * emptied and hidden. Markers for other watches are drawn from the lists that dbDataController
 * builds around the main watch's location. Each display path first calls refreshLocations with the
 * current location, then reads getOtherWatchLocations and, where needed,
 * getNeedMergeMainLocations, so the lists match that location.
 */
package com.brirevan.location.view.controller;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.bean.LocationMapStateRecorder;
import com.brirevan.location.view.abs.ABSLocationFunction;
import com.brirevan.log.LogUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 定位室外展示效果控制器
 */

public class LocationOutDoorFunController extends ABSLocationFunction {

    private static final String TAG = "LocationOutDoorFunction";

    public LocationOutDoorFunController(Context context, GlobalMapManager globalMapManager) {
        super(context, globalMapManager);
        // This inherited flag is set here and again before the refresh call, so it is true
        // whenever super.onLocationRefresh runs from this class.
        mainIsShowBigHead=true;
    }

    @Override
    public void onLocationStateChanged(boolean isSuccess, DBLocation dbLocation) {
        LogUtil.i(TAG, "当前处于室外地图模式，无法切换楼层...");
    }

    @Override
    public void onLayoutLocation(LinearLayout layout_location, DBLocation dbLocation) {
        LogUtil.d(TAG, "室内定位楼层: 这是室外，清除楼层View");
        if (layout_location == null) {
            return;
        }
        layout_location.removeAllViews();
        layout_location.setVisibility(View.GONE);
    }


    @Override
    public void showOtherWatchMarkers(DBLocation mainDBLocation) {
        dbDataController.refreshLocations(context, mainDBLocation);
        List<DBLocation> needMergeList = dbDataController.getNeedMergeMainLocations();
        List<DBLocation> otherWatchList = dbDataController.getOtherWatchLocations();

        LogUtil.d(TAG, " showOtherWatchSingleMarker: " + mainDBLocation + "\n --------------\n" + "eedMergeMainDBLocationList "
                + Arrays.toString(needMergeList.toArray()) + "  \n" + "------------------\n"
                + "otherWatchDBLocationList: " + Arrays.toString(otherWatchList.toArray()));

        // Each other watch gets one marker: a merged marker when the need-merge list contains it,
        // otherwise a single marker.
        for (DBLocation dbLocation : otherWatchList) {
            if (needMergeList.contains(dbLocation)) {
                showMergedSingleMarker(dbLocation);
            } else {
                showOtherWatchSingleMarker(dbLocation);
            }
        }
    }

    @Override
    public void onLocationShown(Context mContext, DBLocation mainLocation) {
        dbDataController.refreshLocations(context, mainLocation);
    }

    @Override
    public void onLocationRefresh(Context context, DBLocation location) {
        mainIsShowBigHead=true;
        super.onLocationRefresh(context, location);
        // Runs after the superclass refresh so the watch lists are rebuilt for the new location.
        onLocationShown(context,location);
    }



    @Override
    public void onOutOfRangeLocation(RelativeLayout rl_layout, DBLocation dbLocation, View.OnClickListener listener) {
        if (rl_layout == null) {
            return;
        }
        ////Step1: 获取当前页面菜单高度并记录
        LocationMapStateRecorder.setOutLayoutHeight(rl_layout.getHeight());
        ////Step2: 获取需要显示的watch信息
        dbDataController.refreshLocations(context, dbLocation);
        List<DBLocation> otherWatchList = dbDataController.getOtherWatchLocations();
        ////Step3: 主手表或其他手表信息不存在时，直接return
        if ((dbLocation == null) || (otherWatchList == null)) {
            return;
        }
        // Views are cleared only after both checks pass, so an early return leaves the previous
        // icons in place; the layout height was already recorded before that return.
        rl_layout.removeAllViews();
        ////Step4: 先添加其他手表图标
        for (DBLocation location : otherWatchList) {
            if (location == null) {
                continue;
            }
            showOutOfRangeWatch(rl_layout, location,listener);
        }
        // Adding the main watch after the loop makes it the last child of rl_layout.
        showOutOfRangeWatch(rl_layout, dbLocation,listener);//最后展示自己手表
    }

}
