/*
 * An ease-in-out curve with no arguments that passes fixed control points to
 * EaseCubicInterpolator.
 */
package com.brirevan.watch.view.schoolguard.helper;

/**
 * 缓入缓出插值器：控制点 (0.25, 0.1)、(0.25, 1) 的三次贝塞尔曲线
 */
public class EasingInterpolator extends EaseCubicInterpolator {

    public EasingInterpolator() {
        super(0.25f, 0.1f, 0.25f, 1.0f);
    }
}
