package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's MapView: a plain view that owns the stand-in {@link BaiduMap},
 * counts the map as loaded once it has a size, and turns touches into taps and long presses.
 */
public final class MapView extends FrameLayout {
    private static String customMapStylePath;
    private static boolean mapCustomEnable;

    private final BaiduMap baiduMap;
    private float downX;
    private float downY;
    private long downTime;
    private boolean zoomControlsShown = true;
    private boolean scaleControlShown = true;
    private LogoPosition logoPosition = LogoPosition.logoPostionleftBottom;

    public MapView(Context context) {
        super(context);
        baiduMap = new BaiduMap(this);
    }

    public final BaiduMap getMap() {
        return baiduMap;
    }

    /**
     * Only stored here and never read, unlike the SDK, which draws the map with the given style
     * file.
     */
    public static void setCustomMapStylePath(String path) {
        customMapStylePath = path;
    }

    public static void setMapCustomEnable(boolean enable) {
        mapCustomEnable = enable;
    }

    public final void onCreate(Context context, Bundle bundle) {
        if (bundle != null && bundle.containsKey("map_status_lat")) {
            baiduMap.restoreStatus(new MapStatus(new LatLng(bundle.getDouble("map_status_lat"), bundle.getDouble("map_status_lng")),
                    bundle.getFloat("map_status_zoom"), bundle.getFloat("map_status_rotate"), bundle.getFloat("map_status_overlook")));
        }
    }

    public final void onSaveInstanceState(Bundle bundle) {
        MapStatus status = baiduMap.getMapStatus();
        bundle.putDouble("map_status_lat", status.target.latitude);
        bundle.putDouble("map_status_lng", status.target.longitude);
        bundle.putFloat("map_status_zoom", status.zoom);
        bundle.putFloat("map_status_rotate", status.rotate);
        bundle.putFloat("map_status_overlook", status.overlook);
    }

    /**
     * Empty here, unlike the SDK, where onResume and onPause resume and pause map drawing.
     */
    public final void onResume() {
    }

    public final void onPause() {
    }

    public final void onDestroy() {
        baiduMap.clear();
    }

    /**
     * These three setters only store a value this class never reads, unlike the SDK, which shows
     * or hides the zoom buttons and scale bar and moves the logo.
     */
    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }

    public void showScaleControl(boolean show) {
        scaleControlShown = show;
    }

    public void setLogoPosition(LogoPosition position) {
        logoPosition = position;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            baiduMap.onLaidOut();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        baiduMap.onTouch(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downTime = event.getEventTime();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                    Point point = new Point((int) event.getX(), (int) event.getY());
                    if (event.getEventTime() - downTime >= ViewConfiguration.getLongPressTimeout()) {
                        baiduMap.onLongPress(point);
                    } else {
                        baiduMap.onTap(point);
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
