/*
 * Adapts map, marker, floor-tip and database-change callbacks onto one LocatePresenterListener.
 * The constructor stores the presenter and registers a DataListener with the DataUpdateManager
 * singleton. Each public listener field forwards its call to the presenter, or logs a warning when
 * the presenter is null. onDestroy unregisters the DataListener and sets every listener field to
 * null, so the fields must not be read or passed to views after it runs.
 */
package com.brirevan.location.view.listener;

import android.text.TextUtils;

import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.bean.DBLocationState;
import com.brirevan.data.phone.database.ormlite.observer.DataListener;
import com.brirevan.data.phone.database.ormlite.observer.DataUpdateManager;
import com.brirevan.data.phone.database.ormlite.util.EncryptDatabaseUtil;
import com.brirevan.location.view.widget.LocationFloorTipView;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.BaseIndoorMapInfo;
import com.brirevan.map.basemap.overlay.BaseMapMarker;
import com.brirevan.map.basemap.overlay.BaseOverlayInterface;
import com.brirevan.map.basemap.status.BaseMapCamera;

/**
 * des   对地图事件进行封装辅助类.
 */
public class LocationHelper {
    private static final String TAG = "com.brirevan.location.view.listener.LocationHelper";

    private LocationFunListener.LocatePresenterListener presenterListener = null;
    /**
     * Reacts only to the two location tables. It compares the notified name with the table names
     * EncryptDatabaseUtil extracts for DBLocation and DBLocationState, and ignores every other
     * table name.
     */
    private DataListener dataListener = new DataListener() {
        @Override
        public void onDataChanged(String name) {
            super.onDataChanged(name);
            // A null or empty name returns early, which also keeps the equals calls below from
            // running on null.
            if (TextUtils.isEmpty(name)) {
                return;
            }
            if (name.equals(EncryptDatabaseUtil.extractTableName(DBLocation.class))) {
                LogUtil.i(TAG, "====>>定位界面收到DBLocation表变化通知...");
                if (presenterListener != null) {
                    presenterListener.dealDBLocationDao();
                } else {
                    LogUtil.w(TAG, "watchLocatePresenter is null.");
                }
            } else if (name.equals(EncryptDatabaseUtil.extractTableName(DBLocationState.class))) {
                LogUtil.i(TAG, "====>>定位界面收到DBLocationState表变化通知...");
                if (presenterListener != null) {
                    presenterListener.dealDBLocationStateDao();
                } else {
                    LogUtil.w(TAG, "watchLocatePresenter is null.");
                }
            }
        }
    };

    //覆盖物点击回调监听.
    public BaseOverlayInterface.OnMarkerClickListener markerClickListener = new BaseOverlayInterface.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(BaseMapMarker marker) {
            // With no presenter the click is answered with false instead of throwing.
            if (presenterListener != null) {
                return presenterListener.onMarkerClick(marker);
            } else {
                LogUtil.w(TAG, "watchLocatePresenter is null.");
                return false;
            }
        }
    };

    //地图移动监听
    public BaseOverlayInterface.OnMapStatusChangeListener mapStatusChangeListener = new BaseOverlayInterface.OnMapStatusChangeListener() {
        // Only the change and finish events are forwarded; nothing in this helper calls the
        // presenter's onMapStatusChangeStart.
        @Override
        public void onMapStatusChange(BaseMapCamera status) {
            if (presenterListener != null) {
                presenterListener.onMapStatusChange(status);
            } else {
                LogUtil.w(TAG, "watchLocatePresenter is null.");
            }
        }

        @Override
        public void onMapStatusChangeFinish(BaseMapCamera status) {
            if (presenterListener != null) {
                presenterListener.onMapStatusChangeFinish(status);
            } else {
                LogUtil.w(TAG, "watchLocatePresenter is null.");
            }
        }
    };

    //地图加载监听
    public BaseOverlayInterface.OnMapLoadedListener mapLoadedListener = new BaseOverlayInterface.OnMapLoadedListener() {
        @Override
        public void onMapLoaded() {
            if (presenterListener != null) {
                // The load event has no argument, so true is hard-coded to tell the presenter the
                // map finished loading.
                presenterListener.onMapLoaded(true);
            } else {
                LogUtil.w(TAG, "watchLocatePresenter is null.");
            }
        }
    };

    //地图室内外模式监听
    public BaseOverlayInterface.OnMapIndoorMapListener indoorMapListener = new BaseOverlayInterface.OnMapIndoorMapListener() {
        @Override
        public void onMapIndoorMapMode(boolean inOutDoor, BaseIndoorMapInfo mapInfo) {
            if (presenterListener != null) {
                presenterListener.onMapIndoorMapMode(inOutDoor, mapInfo);
            } else {
                LogUtil.w(TAG, "watchLocatePresenter is null.");
            }
        }
    };

    // 室内地图楼层tip浮层回调
    public LocationFloorTipView.TipListener tipListener = new LocationFloorTipView.TipListener(){
        @Override
        public void animatorEnd() {
            if (presenterListener != null) {
                presenterListener.animatorEnd();
            } else {
                LogUtil.w(TAG, "watchLocatePresenter is null.");
            }
        }
    };

    /**
     * 位置辅助类进行初始化,注册数据库变化回调.
     */
    public LocationHelper(LocationFunListener.LocatePresenterListener presenterListener) {
        // The presenter may be null; every forwarding callback above checks for that before
        // calling it.
        this.presenterListener = presenterListener;
        // The anonymous DataListener holds a reference to this helper, so the singleton keeps the
        // helper reachable until onDestroy unregisters it.
        DataUpdateManager.getInstance().register(dataListener);
    }

    /**
     * 资源回收
     */
    public void onDestroy() {
        // Unregistering must come before the field is set to null, because the manager needs the
        // same DataListener instance that was registered.
        DataUpdateManager.getInstance().unRegister(dataListener);
        dataListener = null;
        indoorMapListener = null;
        mapLoadedListener = null;
        mapStatusChangeListener = null;
        markerClickListener = null;
        tipListener = null;
    }
}
