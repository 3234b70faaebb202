/*
 * Reads and writes an AreaCircle's center X, Y and radius, choosing between its plain fields (X,
 * Y, R) and its Baidu-prefixed fields (BaiduX, BaiduY, BaiduR) based on the watch that owns the
 * circle. Every method first resolves that watch through getWatchAccount and then applies one
 * rule. If FunSupportUtil.isHkMoTwSeriesWatch is true for the watch, map type 3 selects the plain
 * fields and any other map type selects the Baidu fields. Every other watch uses the plain fields.
 * The configure methods write the chosen field and null its partner, so an obtain method returns
 * the value only while the watch's map type matches the one used at write time.
 */
package com.brirevan.component.api.location.bean;

import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.BuildConfigApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.log.LogUtil;

/**
 * 区域圆形代理类
 */

public class AreaCircleAgent {

    private static final String TAG = "AreaCircleAgent";

    /**
     * 获取真实的区域中心点X
     * @param circle 圆形区域
     */
    public static Double obtainRealX(AreaCircle circle) {
        // A null circle is logged as a warning and yields null, so callers must be ready for a
        // null Double here as well as for a null stored field.
        if (circle == null) {
            LogUtil.w(TAG, "obtainRealX: circle is null");
            return null;
        }

        WatchAccount watchAccount = getWatchAccount(circle);
        // The branch is decided on each call from the watch's current settings; nothing stored in
        // the circle records which field set was used.
        if (FunSupportUtil.isHkMoTwSeriesWatch(watchAccount)) {
            if (FunSupportUtil.getMapType(watchAccount) == 3) {
                LogUtil.d("getX: " + circle.getX());
                return circle.getX();
            }
            // Any series watch whose map type is not 3 reads the Baidu field here.
            LogUtil.d("getBaiduX: " + circle.getBaiduX());
            return circle.getBaiduX();
        }
        LogUtil.d("getX: " + circle.getX());
        return circle.getX();
    }

    /**
     * 获取真实的区域中心点Y
     * @param circle 圆形区域
     */
    public static Double obtainRealY(AreaCircle circle) {
        if (circle == null) {
            LogUtil.w(TAG, "obtainRealY: circle is null");
            return null;
        }

        WatchAccount watchAccount = getWatchAccount(circle);
        if (FunSupportUtil.isHkMoTwSeriesWatch(watchAccount)) {
            if (FunSupportUtil.getMapType(watchAccount) == 3) {
                LogUtil.d("getY: " + circle.getY());
                return circle.getY();
            }
            LogUtil.d("getBaiduY: " + circle.getBaiduY());
            return circle.getBaiduY();
        }
        return circle.getY();
    }

    /**
     * 获取真实的区域半径
     * @param circle 圆形区域
     */
    public static Double obtainRealR(AreaCircle circle) {
        if (circle == null) {
            LogUtil.w(TAG, "obtainRealR: circle is null");
            return null;
        }

        WatchAccount watchAccount = getWatchAccount(circle);
        if (FunSupportUtil.isHkMoTwSeriesWatch(watchAccount)) {
            if (FunSupportUtil.getMapType(watchAccount) == 3) {
                return circle.getR();
            }
            return circle.getBaiduR();
        }
        return circle.getR();
    }


    /**
     * 配置真实的区域中心点X
     * @param circle 圆形区域
     * @param x 中心点X
     */
    public static void configureRealX(AreaCircle circle, Double x) {
        if (circle == null) {
            LogUtil.w(TAG, "configureRealX: circle is null");
            return;
        }

        WatchAccount watchAccount = getWatchAccount(circle);
        // Example: on a series watch with map type 2, configureRealX(circle, 12.5) leaves X null
        // and BaiduX at 12.5. If that watch later reports map type 3, obtainRealX reads X and
        // returns null.
        if (FunSupportUtil.isHkMoTwSeriesWatch(watchAccount)) {
            if (FunSupportUtil.getMapType(watchAccount) == 3) {
                // Clearing the partner field keeps a single stored value per coordinate, so a
                // later change of map type reads null rather than a value left over from an
                // earlier write.
                circle.setX(x);
                circle.setBaiduX(null);
            } else {
                circle.setX(null);
                circle.setBaiduX(x);
            }
        } else {
            circle.setX(x);
            circle.setBaiduX(null);
        }
    }

    /**
     * 配置真实的区域中心点Y
     * @param circle 圆形区域
     * @param y 中心点Y
     */
    public static void configureRealY(AreaCircle circle, Double y) {
        if (circle == null) {
            LogUtil.w(TAG, "configureRealY: circle is null");
            return;
        }

        WatchAccount watchAccount = getWatchAccount(circle);
        if (FunSupportUtil.isHkMoTwSeriesWatch(watchAccount)) {
            if (FunSupportUtil.getMapType(watchAccount) == 3) {
                circle.setY(y);
                circle.setBaiduY(null);
            } else {
                circle.setY(null);
                circle.setBaiduY(y);
            }
        } else {
            circle.setY(y);
            circle.setBaiduY(null);
        }
    }

    /**
     * Uses the circle's own watchId when it is non-empty, since TextUtils.isEmpty treats null and
     * "" alike. Otherwise it falls back to the current watch, so a circle without a watchId is
     * judged by whichever watch is current at call time. Every public method has already returned
     * on a null circle before calling this.
     */
    private static WatchAccount getWatchAccount(AreaCircle circle) {
        return circle != null && !TextUtils.isEmpty(circle.getWatchId()) ? AccountInfoApi.getWatchByWatchId(BuildConfigApi.getApplicationContext(), circle.getWatchId()) : AccountInfoApi.getCurrentWatch(BuildConfigApi.getApplicationContext());
    }

    /**
     * 配置真实的区域半径
     * @param circle 圆形区域
     * @param r 半径
     */
    public static void configureRealR(AreaCircle circle, Double r) {
        if (circle == null) {
            LogUtil.w(TAG, "configureRealR: circle is null");
            return;
        }

        WatchAccount watchAccount = getWatchAccount(circle);
        // X, Y and R are written by separate calls, and each call resolves the watch again.
        if (FunSupportUtil.isHkMoTwSeriesWatch(watchAccount)) {
            if (FunSupportUtil.getMapType(watchAccount) == 3) {
                circle.setR(r);
                circle.setBaiduR(null);
            } else {
                circle.setR(null);
                circle.setBaiduR(r);
            }
        } else {
            circle.setR(r);
            circle.setBaiduR(null);
        }
    }
}
