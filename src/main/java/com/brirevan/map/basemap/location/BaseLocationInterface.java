/*
 * Holds the callback that receives each location result.
 */
package com.brirevan.map.basemap.location;

public class BaseLocationInterface {
    public interface OnMapLocationListener {
        public void onLocationChanged(BaseMapLocationResult baseMapLocationResult);
    }
}
