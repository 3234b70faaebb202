/*
 * Base for easing curves that Animation.ease calls with a time fraction.
 */
package com.brirevan.watch.view.widget.sportview.animation;

/**
 * Easing of a chart animation: the share of the way done at a share of the time.
 */
public abstract class BaseEasing {

    public abstract float next(float fraction);
}
