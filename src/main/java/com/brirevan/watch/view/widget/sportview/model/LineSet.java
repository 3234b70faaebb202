/*
 * Line chart series whose entries are Point objects, with the line style, a gradient for the
 * filled area and the dot colour. Setters chain by returning this. beginAt and endAt store the
 * index range that is drawn, which starts as the whole set.
 */
package com.brirevan.watch.view.widget.sportview.model;

/**
 * Series of a line chart: points joined by a line (straight or smooth), the area under it filled
 * with a vertical gradient; beginAt / endAt limit the part drawn.
 */
public class LineSet extends ChartSet {

    private int color;
    /**
     * Defaults to 1 until setThickness is called.
     */
    private float thickness = 1f;
    private boolean smooth;
    /**
     * Colours and positions are stored as given and are not checked against each other; both stay
     * null until setGradientFill is called.
     */
    private int[] gradientColors;
    private float[] gradientPositions;
    private int dotsColor;
    /**
     * begin starts at 0; end is set to the entry count in the constructor, so by default every
     * entry is in range.
     */
    private int begin;
    private int end;

    public LineSet(String[] labels, float[] values) {
        // Like BarSet, the loop stops at the shorter of labels and values.
        for (int i = 0; i < labels.length && i < values.length; i++) {
            entries.add(new Point(labels[i], values[i]));
        }
        // Must run after the loop so that end equals the number of entries actually built.
        end = entries.size();
    }

    public LineSet setColor(int color) {
        this.color = color;
        return this;
    }

    public LineSet setThickness(float thickness) {
        this.thickness = thickness;
        return this;
    }

    public LineSet setSmooth(boolean smooth) {
        this.smooth = smooth;
        return this;
    }

    public LineSet setGradientFill(int[] colors, float[] positions) {
        this.gradientColors = colors;
        this.gradientPositions = positions;
        return this;
    }

    /**
     * Copies the colour onto every current entry, on top of storing it in dotsColor.
     */
    public LineSet setDotsColor(int color) {
        this.dotsColor = color;
        for (ChartEntry entry : entries) {
            entry.setColor(color);
        }
        return this;
    }

    public LineSet beginAt(int index) {
        // Raises a negative index to 0; an index above the entry count is kept as given.
        this.begin = Math.max(0, index);
        return this;
    }

    public LineSet endAt(int index) {
        // Lowers the index to the entry count, so with 7 entries endAt(10) stores 7; a negative
        // index is kept as given.
        this.end = Math.min(entries.size(), index);
        return this;
    }

    public int getColor() {
        return color;
    }

    public float getThickness() {
        return thickness;
    }

    public boolean isSmooth() {
        return smooth;
    }

    public int[] getGradientColors() {
        return gradientColors;
    }

    public float[] getGradientPositions() {
        return gradientPositions;
    }

    public int getDotsColor() {
        return dotsColor;
    }

    public int getBegin() {
        return begin;
    }

    public int getEnd() {
        return end;
    }
}
