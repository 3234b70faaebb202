/*
 * Elastic ease-out curve that overshoots 1 and then settles back to it.
 */
package com.brirevan.watch.view.widget.sportview.animation;

/**
 * Elastic ease-out: overshoots and settles like a spring.
 */
public class ElasticEase extends BaseEasing {

    @Override
    public float next(float fraction) {
        // Pins the ends, so a fraction of 0 or below gives exactly 0 and one of 1 or above gives
        // exactly 1.
        if (fraction <= 0f || fraction >= 1f) {
            return fraction <= 0f ? 0f : 1f;
        }
        double period = 0.3;
        // At fraction 0.5 this gives 2^-5 × sin(5π/6) + 1 = 0.03125 × 0.5 + 1 ≈ 1.016, a small
        // overshoot past 1.
        return (float) (Math.pow(2, -10 * fraction) * Math.sin((fraction - period / 4) * (2 * Math.PI) / period) + 1);
    }
}
