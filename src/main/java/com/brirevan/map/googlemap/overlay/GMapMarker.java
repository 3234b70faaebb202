/*
 * Adapts a Google Maps Marker to BaseMapMarker, forwarding properties and converting positions
 * with GMapConvertUtil. An icon can come from a resource id, a Bitmap, or a View rendered into a
 * bitmap. The list setters use only the first entry, and the period is reported as 0 with
 * setPeriod ignoring its argument. Extra info lives in the marker's tag, so getExtraInfo depends
 * on that tag holding a Bundle.
 */
package com.brirevan.map.googlemap.overlay;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.overlay.BaseMapMarker;
import com.brirevan.map.googlemap.util.GMapConvertUtil;
import com.brirevan.log.LogUtil;

import java.util.List;

public class GMapMarker extends BaseMapMarker {

    private Marker marker;

    public GMapMarker(Marker googleMarker) {
        if (googleMarker == null) {
            throw new IllegalArgumentException("googleMarker is null");
        }
        this.marker = googleMarker;
    }

    @Override
    public void setIcon(int resId) {
        marker.setIcon(BitmapDescriptorFactory.fromResource(resId));
    }

    @Override
    public void setIconView(View view) {
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(drawViewToBitmap(view)));
    }

    private Bitmap drawViewToBitmap(View view) {
        // UNSPECIFIED with size 0 lets the view measure at whatever size it wants. For example, a
        // view that wants 96x48 pixels is laid out and cached at 96x48.
        int specMode = View.MeasureSpec.UNSPECIFIED;

        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, specMode);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, specMode);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Measure and layout must run first; otherwise the drawing cache would be built from a
        // view that has no size.
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * Not an override, so it is reachable only through a GMapMarker reference.
     */
    public void setIcon(Bitmap bitmap) {
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
    }

    @Override
    public void setIconResList(List<Integer> iconResList) {
        // Only the first resource id is applied; an empty list logs a warning and leaves the
        // current icon unchanged.
        if (!CollectionUtils.isEmpty(iconResList)) {
            marker.setIcon(BitmapDescriptorFactory.fromResource(iconResList.get(0)));
        } else {
            LogUtil.w(TAG, "setIconsRes ---> iconResList is empty ");
        }
    }

    @Override
    public void setIconList(List<View> iconViewList) {
        if (!CollectionUtils.isEmpty(iconViewList)) {
            // Same first-entry rule for views, which are rendered through setIconView.
            setIconView(iconViewList.get(0));
        } else {
            LogUtil.w(TAG, "setIconsRes ---> iconViewList is empty ");
        }
    }

    @Override
    public void setToTop() {

    }

    @Override
    public BaseMapLatLng getPosition() {
        return GMapConvertUtil.toBaseMapLatLng(marker.getPosition());
    }

    @Override
    public void setPosition(BaseMapLatLng latlng) {
        marker.setPosition(GMapConvertUtil.toGoogleLatLng(latlng));
    }

    @Override
    public String getTitle() {
        return marker.getTitle();
    }

    @Override
    public void setTitle(String title) {
        marker.setTitle(title);
    }

    @Override
    public boolean isDraggable() {
        return marker.isDraggable();
    }

    @Override
    public void setDraggable(boolean draggable) {
        marker.setDraggable(draggable);
    }

    @Override
    public boolean isInfoWindowShown() {
        return marker.isInfoWindowShown();
    }

    @Override
    public void showInfoWindow() {
        marker.showInfoWindow();
    }

    @Override
    public void hideInfoWindow() {
        marker.hideInfoWindow();
    }

    @Override
    public boolean isVisible() {
        return marker.isVisible();
    }

    @Override
    public void setVisible(boolean visible) {
        marker.setVisible(visible);
    }

    @Override
    public Bundle getExtraInfo() {
        // A tag of any type other than Bundle makes this cast throw ClassCastException.
        return (Bundle) marker.getTag();
    }

    @Override
    public void setExtraInfo(Bundle extraInfo) {
        marker.setTag(extraInfo);
    }

    @Override
    public float getRotate() {
        return marker.getRotation();
    }

    @Override
    public void setRotate(float rotate) {
        marker.setRotation(rotate);
    }

    @Override
    public boolean isFlat() {
        return marker.isFlat();
    }

    @Override
    public void setFlat(boolean flat) {
        marker.setFlat(flat);
    }

    @Override
    public float getZIndex() {
        return marker.getZIndex();
    }

    @Override
    public void setZIndex(float zIndex) {
        marker.setZIndex(zIndex);
    }

    @Override
    public void setAnchor(float anchorU, float anchorV) {
        // Anchor values are fractions of the icon size; for example, (0.5, 1.0) puts the icon's
        // bottom centre on the position.
        marker.setAnchor(anchorU, anchorV);
    }

    @Override
    public void remove() {
        marker.remove();
    }

    @Override
    public int getPeriod() {
        return 0;
    }

    @Override
    public void setPeriod(int period) {

    }

}
