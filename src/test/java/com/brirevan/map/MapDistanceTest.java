package com.brirevan.map;

import com.brirevan.map.baidumap.util.BDMapUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.BaseMapUtil;
import com.brirevan.map.gdmap.util.GDMapUtil;
import com.brirevan.map.googlemap.util.GMapUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MapDistanceTest {

    /**
     * Every map's util answers in metres: one degree of latitude is about 111 km, and a point is
     * 0 m from itself.
     */
    @Test
    public void everyMapUtilMeasuresMetres() {
        BaseMapLatLng beijing = new BaseMapLatLng(39.9, 116.4);
        BaseMapLatLng north = new BaseMapLatLng(40.9, 116.4);
        for (BaseMapUtil util : new BaseMapUtil[]{new BDMapUtil(), new GDMapUtil(), new GMapUtil()}) {
            String name = util.getClass().getSimpleName();
            assertEquals(name, 111_000, util.calculateDistance(beijing, north), 1_000);
            assertEquals(name, 0, util.calculateDistance(beijing, new BaseMapLatLng(39.9, 116.4)), 0.5);
        }
    }
}
