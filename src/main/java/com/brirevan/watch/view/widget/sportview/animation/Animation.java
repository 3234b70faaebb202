/*
 * Holds the settings of a chart's grow-in animation, filled through chained setters that each
 * return this same object. The chart reads getDuration and getEndAction, and ease turns a share of
 * the elapsed time into a share of the values shown. When no easing was set, ease passes the
 * fraction through unchanged.
 */
package com.brirevan.watch.view.widget.sportview.animation;

/**
 * How a chart grows in: duration, easing and what runs at the end.
 */
public class Animation {

    private static final long DEFAULT_DURATION = 1000;

    /**
     * Starts at DEFAULT_DURATION until setDuration is called; no range check is made, so zero or
     * negative values are kept as given.
     */
    private long duration = DEFAULT_DURATION;
    private BaseEasing easing;
    private Runnable endAction;

    public Animation setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public Animation setEasing(BaseEasing easing) {
        this.easing = easing;
        return this;
    }

    public Animation setEndAction(Runnable endAction) {
        this.endAction = endAction;
        return this;
    }

    public long getDuration() {
        return duration;
    }

    /** Share of the values shown at the share of the time. */
    public float ease(float fraction) {
        // A null easing means linear progress, for example 0.25 of the time gives 0.25 of the
        // values.
        return easing == null ? fraction : easing.next(fraction);
    }

    public Runnable getEndAction() {
        return endAction;
    }
}
