/*
 * Line chart entry drawn as a dot with an outline. Radius, stroke colour and stroke thickness all
 * start at zero until they are set.
 */
package com.brirevan.watch.view.widget.sportview.model;

/**
 * Entry of a line set, drawn as a dot with a stroke.
 */
public class Point extends ChartEntry {

    private float radius;
    private int strokeColor;
    private float strokeThickness;

    public Point(String label, float value) {
        super(label, value);
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public float getStrokeThickness() {
        return strokeThickness;
    }

    public void setStrokeThickness(float strokeThickness) {
        this.strokeThickness = strokeThickness;
    }
}
