/*
 * Draws a pulsing circle at a location on the map. start turns the location into a map coordinate,
 * places or reuses a single circle overlay, and runs an endlessly repeating animator from 0 to
 * maxValue over three seconds. On each frame, the update listener grows the radius in proportion
 * to the value and lowers the fill alpha, so the ring expands while fading. stopAnimation hides
 * the circle and makes frames be ignored, and clear cancels the animator, removes the overlays and
 * drops their references.
 */
package com.brirevan.location.view.controller;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.animation.LinearInterpolator;

import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.bean.LocationMapStateRecorder;
import com.brirevan.location.view.helper.LocationFunctionHelper;
import com.brirevan.location.view.listener.LocationFunListener;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.overlay.BaseMapCircle;
import com.brirevan.map.basemap.overlay.BaseMapCircleOptions;
import com.brirevan.map.basemap.overlay.BaseMapMarker;
import com.brirevan.map.basemap.overlay.Stroke;

@SuppressLint("InflateParams")
public class LocationAnimationController implements LocationFunListener.ClearAllDataListener {

    private static final String TAG = "LocationAnimationContro";

    private static final int ANIMATION_DURATION = 3000; //单次动画时长
    /**
     * Serves as both the animator's end value and the alpha ceiling, so the fill is most opaque
     * when the value is 0.
     */
    private final float maxValue = 70; //max值
    private final int colorRed = 15;
    private final int colorGreen = 137;
    private final int colorBlue = 245;
    /**
     * Used only when the map is a Google map; other maps use
     * LocationMapStateRecorder.SCALE_PER_PIXEL instead.
     */
    public final float scaleFactor = 0.2f; //谷歌地图时的半径比例因子
    private BaseMapCircle circle; //画个圈

    private GlobalMapManager mapManager;
    private ValueAnimator animator;
    private boolean isAnimating;
    /**
     * Frames change the circle only while isAnimating is true, so a running animator stops
     * affecting the circle once stopAnimation clears the flag.
     */
    private ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (animation != null && isAnimating) {
                Float value = (Float) animation.getAnimatedValue();
                if (value != null && circle != null) {
                    double newRadius = computeRadius(value.floatValue());
                    circle.setRadius(newRadius);
                    // Alpha is 70 minus the value, falling from 70 at the start of each cycle to 0
                    // at its end; for example, a value of 35 gives alpha 35.
                    circle.setFillColor(Color.argb((int) (maxValue - value.floatValue()), colorRed, colorGreen, colorBlue));
                }
            }
        }
    };

    private Handler handler = new Handler();
    private int screenWidth;
    private BaseMapMarker marker;

    public LocationAnimationController(Context context) {
        init(context);
    }

    private void init(Context context) {
        screenWidth = ScreenUtil.getPxWidth(context);
        createAnimator();
    }

    private void showCircle() {
        if (circle != null) {
            circle.setVisible(true);
        }
    }

    /**
     * The first call creates the circle hidden, with a 0.1 radius, a zero-width stroke and a
     * transparent fill. Later calls move the existing circle and reset its radius to 0.1.
     */
    private void drawCircle(GlobalMapManager mapManager, BaseMapLatLng position) {
        if (circle == null) {
            circle = mapManager.getOverlayClient().addCircle(new BaseMapCircleOptions()
                    .setCenter(position).setRadius(0.1)
                    .setStroke(new Stroke(0, 0)).setVisible(false)
                    .setFillColor(Color.argb(0, 15, 137, 245)));
        } else {
            circle.setRadius(0.1);
            circle.setVisible(true);
            circle.setCenter(position);
        }
    }

    /**
     * 定位时，显示动画
     *
     * @param mapManager mapManager
     * @param location   location
     */
    public void start(GlobalMapManager mapManager, DBLocation location) {
        this.mapManager = mapManager;
        // mapManager is stored before this check, so computeRadius can see null here and fall back
        // to the non-Google branch.
        if (location == null || mapManager == null) {
            return;
        }
        BaseMapLatLng latLng = LocationFunctionHelper.toLatLng(location);
        if (latLng == null) {
            return;
        }
        // stopAnimation hides the circle, and showCircle makes it visible again right after it is
        // moved.
        stopAnimation();
        drawCircle(mapManager, latLng);
        showCircle();
        isAnimating = true;
        // releaseAnimator in clear sets animator to null, so a start after clear rebuilds it here.
        if (animator == null) {
            createAnimator();
        }
        animator.start();
    }

    private void createAnimator() {
        animator = ValueAnimator.ofFloat(0, maxValue);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(updateListener);
    }

    /**
     * 停止动画
     */
    public void stopAnimation() {
        handler.removeCallbacksAndMessages(null);
        // The animator itself is not paused here; the listener simply ignores its frames.
        isAnimating = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (circle != null) {
            circle.setVisible(false);
        }
    }

    private void resetOverlays() {
        removeCircle(circle);
        removeMarker(marker);
        marker = null;
        circle = null;
    }

    private void removeMarker(BaseMapMarker marker) {
        if (marker != null) {
            marker.remove();
        }
    }

    private void releaseAnimator() {
        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
            animator = null;
        }
    }

    private void removeCircle(BaseMapCircle circle) {
        if (circle != null) {
            circle.remove();
        }
    }

    /**
     * Radius is half the screen width times a scale times value/maxValue. For a 1080 px screen on
     * a Google map at value 35, that is 540 * 0.2 * 35 / 70 = 54. The division by 2 is integer
     * division, so a 1081 px width also gives 540.
     */
    private double computeRadius(float curValue) {
        if (mapManager != null && mapManager.isGoogleMap()) {
            return ((screenWidth / 2) * scaleFactor * curValue / maxValue);
        } else {
            return ((screenWidth / 2) * LocationMapStateRecorder.SCALE_PER_PIXEL * curValue / maxValue);
        }
    }

    @Override
    public void clear() {
        // The animator is cancelled and detached first, then the circle is hidden, then the
        // overlays are removed and their fields nulled so the next start creates a new circle.
        releaseAnimator();
        stopAnimation();
        resetOverlays();
    }
}
