/*
 * Groups the callback interfaces for the location screen. The first is the one the presenter
 * implements to receive database-change, marker, map-status, map-load, indoor-mode and floor-tip
 * events. Two deliver a changed DBLocation or DBLocationState record. Two report HTTP results, one
 * of which also passes an HttpBusinessException on failure. The last two handle clearing location
 * data and the three buttons of the in-map dialog.
 */
package com.brirevan.location.view.listener;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.bean.DBLocationState;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.map.basemap.BaseIndoorMapInfo;
import com.brirevan.map.basemap.overlay.BaseMapMarker;
import com.brirevan.map.basemap.status.BaseMapCamera;

/**
 * des   定位界面接口们.
 */
public class LocationFunListener {

    /**
     * 定位界面present层实现
     */
    public interface LocatePresenterListener {
        /**
         * Takes no data: LocationHelper calls it when the DBLocation table reports a change, so
         * the implementation has to read the record itself.
         */
        void dealDBLocationDao();
        void dealDBLocationStateDao();
        boolean onMarkerClick(BaseMapMarker marker);
        /**
         * Called when the map starts moving.
         */
        void onMapStatusChangeStart(BaseMapCamera status);
        void onMapStatusChange(BaseMapCamera status);
        void onMapStatusChangeFinish(BaseMapCamera status);
        /**
         * LocationHelper always passes true here, because the map-loaded event it adapts carries
         * no flag.
         */
        void onMapLoaded(boolean isLoaded);
        void onMapIndoorMapMode(boolean inOutDoor, BaseIndoorMapInfo mapInfo);
        void animatorEnd();// 楼层变化tip消失
    }

    /**
     * 用于监听DBLocation数据改变接口.
     */
    public interface DBLocationResultListener {
        void getDBResult(DBLocation dbLocation);
    }

    /**
     * 用于监听DBLocationState数据改变接口.
     */
    public interface DBStateResultListener {
        void getDBResult(DBLocationState dbLocationState);
    }

    /**
     * 用于方法code无回传值时的http请求回调.
     */
    public interface LocationHttpListener {
        /**
         * The result arrives as a plain Object, so the implementer must know and cast its concrete
         * type.
         */
        void onSuccess(Object resultObject);
        void onFailure(CodeWapper codeWapper);
    }

    /**
     * 用于方法code有回传值时的http请求回调.
     */
    public interface LocationHttpResultListener {
        void onSuccess(Object resultObject);
        void onFailure(HttpBusinessException e, CodeWapper codeWapper);
    }

    /**
     * 用于清楚位置数据的方法
     */
    public interface ClearAllDataListener {
        void clear();
    }

    /**
     * 窗口内地图的弹窗回调方法
     */
    public interface InnerMapDialogClickListener {
        void onLeftClick();
        void onRightClick();
        void onCloseClick();
    }

}
