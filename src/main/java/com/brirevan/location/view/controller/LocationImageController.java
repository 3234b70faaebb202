/*
 * Picks the drawable for a location's source type and wraps a LocationImageSpan in a short text so
 * a marker can be shown as a span.
 */
package com.brirevan.location.view.controller;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import com.brirevan.component.api.location.LocationFinalParams;
import com.brirevan.location.R;
import com.brirevan.location.view.widget.LocationImageSpan;
import com.brirevan.log.LogUtil;

/**
 * 定位图标控制器
 *
 */
public class LocationImageController {
    private static final String TAG = "LocationImageController";

    /**
     * 获取定位图标icon资源
     *
     * @return int 资源icon
     */
    public static int getLocateIconRes(Integer markSrcType) {
        // A null type is treated as the unknown type and then goes through the same switch.
        if (markSrcType == null) {
            markSrcType = LocationFinalParams.LOCATION_TYPE.LOCATION_TYPE_UNKNOWN;
        }
        switch (markSrcType) {
            /**
             * 1 GPS
             * 2 WIFI
             * 3 LBS
             * 4 传感器
             * 5 AGPS
             * 6 市场定位 (场所定位)
             * 其他类型使用默认图标
             *
             */
            case LocationFinalParams.LOCATION_TYPE.LOCATION_TYPE_GPS:
                return R.drawable.gps_locate;
            case LocationFinalParams.LOCATION_TYPE.LOCATION_TYPE_WIFI:
                return R.drawable.wifi_locate;
            case LocationFinalParams.LOCATION_TYPE.LOCATION_TYPE_DIM:
                return R.drawable.dim_locate;
            case LocationFinalParams.LOCATION_TYPE.LOCATION_TYPE_SENSOR:
                return R.drawable.sensor_locate;
            case LocationFinalParams.LOCATION_TYPE.LOCATION_TYPE_A_GPS:
                return R.drawable.agps_locate;
            case LocationFinalParams.LOCATION_TYPE.LOCATION_TYPE_MARKET:
                return R.drawable.market_locate;
            // Any type without its own case gets the same icon as LOCATION_TYPE_DIM.
            default:
                LogUtil.i(TAG, "Unknown locate type...");
                return R.drawable.dim_locate;
        }
    }


    public static SpannableString createMarkerSpan(Context context, int markSrcType) {
        // The word only carries the span; the image span covers all of it, from 0 to its length.
        SpannableString spannable = new SpannableString("Marker");
        LocationImageSpan span = new LocationImageSpan(context, markSrcType);
        int start = 0;
        int end = "Marker".length();
        // INCLUSIVE_EXCLUSIVE extends the span over text inserted at its start but not over text
        // added at its end.
        int flag = Spannable.SPAN_INCLUSIVE_EXCLUSIVE;
        spannable.setSpan(span, start, end, flag);
        return spannable;
    }
}
