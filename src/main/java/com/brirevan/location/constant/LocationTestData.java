/*
 * Fixed coordinate points and a building id, grouped into nested interfaces so callers can use
 * them as constants. As interface fields they are implicitly public static final, and each point
 * object is created once.
 */
package com.brirevan.location.constant;

import com.brirevan.map.basemap.BaseMapLatLng;

/**
 * 为了百度地图测试准备的随机数
 */
public interface LocationTestData {
    interface RANDOM_LATLNG {
        BaseMapLatLng RANDOM_1 = new BaseMapLatLng(39.917831, 116.382591);
        BaseMapLatLng RANDOM_2 = new BaseMapLatLng(39.917129, 116.379446);
        BaseMapLatLng RANDOM_3 = new BaseMapLatLng(39.909910, 116.367710);
        BaseMapLatLng RANDOM_4 = new BaseMapLatLng(30.115128, 109.795491);
    }

    interface MAP_LATLNG {
        BaseMapLatLng WAN_KE_GROUND_BD = new BaseMapLatLng(22.806448, 113.806664);

        BaseMapLatLng WAN_DA_GROUND_BD = new BaseMapLatLng(22.814726, 113.828391);

        BaseMapLatLng WEST_CITY_GROUND_GD = new BaseMapLatLng(39.916958, 116.379278);

        BaseMapLatLng WAN_KE_GROUND_GD = new BaseMapLatLng(22.8006815112, 113.8001039784);

    }

    interface BUILDING_ID {
        /**
         * Kept as a String because the value is above Long.MAX_VALUE, so it cannot fit in a long.
         */
        String CHANG_AN_WAN_KE = "10821165629367314691";
    }
}
