/*
 * A point of interest, holding its position and name, delivered by OnPOIClickListener.
 */
package com.brirevan.map.basemap;

public class BaseMapPoi {
    public BaseMapLatLng position;
    public String name;

    @Override
    public String toString() {
        return "BaseMapPoi{position=" + this.position + ", name='" + this.name + '\'' + '}';
    }
}
