/*
 * Adapts a Baidu Polyline to BaseMapPolyline. Points convert through BDConvertUtil, z-index is
 * truncated to an int, and updateTextures splices new textures into Baidu's texture list.
 */
package com.brirevan.map.baidumap.overlay;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Polyline;
import com.brirevan.map.baidumap.util.BDConvertUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.overlay.BaseMapPolyline;
import com.brirevan.map.basemap.overlay.BitmapDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a Baidu Polyline.
 */
public class BDMapPolyline extends BaseMapPolyline {
    private Polyline polyline;

    public BDMapPolyline(Polyline polyline) {
        if (polyline == null) {
            throw new IllegalArgumentException("polyline is null");
        }
        this.polyline = polyline;
    }

    @Override
    public void setColor(int color) {
        polyline.setColor(color);
    }

    @Override
    public List<BaseMapLatLng> getPoints() {
        return BDConvertUtil.toBaseMapLatLngList(polyline.getPoints());
    }

    @Override
    public void remove() {
        polyline.remove();
    }

    @Override
    public void setZIndex(float zIndex) {
        polyline.setZIndex((int) zIndex);
    }

    @Override
    public float getZIndex() {
        return polyline.getZIndex();
    }

    /**
     * Replaces the textures from index on and returns the textures given.
     */
    @Override
    public List<BitmapDescriptor> updateTextures(List<BitmapDescriptor> textures, int index) {
        if (textures == null) {
            // With null input nothing on the line changes.
            return null;
        }
        List<com.baidu.mapapi.map.BitmapDescriptor> current = polyline.getTextureList();
        List<com.baidu.mapapi.map.BitmapDescriptor> updated = new ArrayList<>();
        if (current != null) {
            // Keeps the first min(index, size) current textures and drops the rest. Example: 5
            // current textures, index 2 and 3 new ones give [c0, c1, n0, n1, n2]. With 3 current
            // textures and index 5, all 3 stay and the new ones are appended.
            updated.addAll(current.subList(0, Math.min(index, current.size())));
        }
        for (BitmapDescriptor texture : textures) {
            // Each base descriptor's bitmap is wrapped in a new Baidu descriptor.
            updated.add(BitmapDescriptorFactory.fromBitmap(texture.getBitmap()));
        }
        polyline.setTextureList(updated);
        // The caller's list is returned as given, not the merged list now on the line.
        return textures;
    }
}
