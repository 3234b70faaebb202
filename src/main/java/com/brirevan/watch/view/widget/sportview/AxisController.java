/*
 * Holds the label-position choices that ChartView stores for its x and y axes.
 */
package com.brirevan.watch.view.widget.sportview;

/**
 * Axis settings of a chart: where labels go.
 */
public class AxisController {

    public enum LabelPosition {
        NONE, OUTSIDE, INSIDE
    }
}
