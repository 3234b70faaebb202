/*
 * A single value of a chart set, holding its label, value, colour and the screen position where it
 * was last placed. The value and colour can change after construction, and the position is written
 * by place.
 */
package com.brirevan.watch.view.widget.sportview.model;

/**
 * One value of a chart set, with its label, colour and the place it was last drawn.
 */
public class ChartEntry {

    private final String label;
    private float value;
    private int color;
    /**
     * x and y stay 0 until place is called while drawing.
     */
    private float x;
    private float y;

    public ChartEntry(String label, float value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /**
     * Package-private, so code outside the model package must go through place to set the
     * position.
     */
    void setCoordinates(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** Places the entry on the chart (used by the chart views while drawing). */
    public void place(float x, float y) {
        setCoordinates(x, y);
    }
}
