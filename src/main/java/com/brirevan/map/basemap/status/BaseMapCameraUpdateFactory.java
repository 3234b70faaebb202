/*
 * Builds BaseMapCameraUpdate objects: each static method picks one type code and fills only the
 * fields that applyTo reads for that code. The constructor is package-private, so outside this
 * package the class is used through its static methods. The methods that take a location or a
 * camera return null when it is null instead of throwing, so callers must check the result.
 */
package com.brirevan.map.basemap.status;

import com.brirevan.map.basemap.BaseMapLatLng;

/**
 * 地图视角配置工厂
 */
public class BaseMapCameraUpdateFactory {


    BaseMapCameraUpdateFactory() {
    }

    /**
     * 定义地图显示视角，使用经纬度显示
     */
    public static BaseMapCameraUpdate forLatLng(BaseMapLatLng latLng) {
        if (latLng == null)
            return null;

        // Type 2 keeps the current zoom, tilt and bearing and replaces only the target.
        BaseMapCameraUpdate update = new BaseMapCameraUpdate(2);

        update.target = latLng;

        return update;
    }

    /**
     * 以指定的经纬度和地图缩放级别显示整个地图
     * @param latLng   经纬度
     * @param zoom     缩放级别
     */
    public static BaseMapCameraUpdate forLatLngZoom(BaseMapLatLng latLng, float zoom) {
        // Type 3 replaces target and zoom; the update built here is discarded when latLng is null.
        BaseMapCameraUpdate update = new BaseMapCameraUpdate(3);

        if (latLng == null)
            return null;

        update.target = latLng;
        update.zoom = zoom;

        return update;
    }

    /**
     * 在原级别的基础上增加一个级别
     *
     * @return 移动视角
     */
    public static BaseMapCameraUpdate zoomIn() {
        BaseMapCameraUpdate update = new BaseMapCameraUpdate(4);

        // Type 4 adds this step to the current zoom, so zoomIn and zoomOut differ only in the sign
        // of the step.
        update.zoomIncrease = 1;

        return update;
    }

    /**
     * 返回一个你的视点视图的对象的地图在给定的视图，减少一个级别。
     *
     * @return 移动视角
     */
    public static BaseMapCameraUpdate zoomOut() {
        BaseMapCameraUpdate update = new BaseMapCameraUpdate(4);

        update.zoomIncrease = -1;

        return update;
    }

    /**
     * 提供一个设置版本的缩放
     * @param zoom 缩放级别
     */
    public static BaseMapCameraUpdate zoomTo(float zoom) {
        // Type 5 sets an absolute zoom that ignores the current one, unlike the relative step of
        // type 4.
        BaseMapCameraUpdate update = new BaseMapCameraUpdate(5);

        update.zoom = zoom;

        return update;
    }

    /**
     * 返回一个你的地图视图对象移动到给定的视图位置
     *
     * @param position 新的位置
     */
    public static BaseMapCameraUpdate forCamera(BaseMapCamera position) {

        if (position == null)
            return null;

        // applyTo hands back this exact camera object, so later changes to position's fields show
        // up in the applied camera.
        BaseMapCameraUpdate update = new BaseMapCameraUpdate(1);

        update.camera = position;

        return update;
    }
}
