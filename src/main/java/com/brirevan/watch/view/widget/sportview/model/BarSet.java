/*
 * Bar chart series with one entry per label. A single colour is stored and also copied onto every
 * entry.
 */
package com.brirevan.watch.view.widget.sportview.model;

/**
 * Series of a bar chart: one bar per label.
 */
public class BarSet extends ChartSet {

    private int color;

    public BarSet(String[] labels, float[] values) {
        // Pairs labels and values by index and stops at the shorter array, so extras are dropped;
        // for example, 3 labels and 2 values give 2 entries.
        for (int i = 0; i < labels.length && i < values.length; i++) {
            ChartEntry entry = new ChartEntry(labels[i], values[i]);
            entries.add(entry);
        }
    }

    /**
     * Overwrites the colour of every entry that exists now; in this class, entries are only added
     * by the constructor.
     */
    public BarSet setColor(int color) {
        this.color = color;
        for (ChartEntry entry : entries) {
            entry.setColor(color);
        }
        return this;
    }

    public int getColor() {
        return color;
    }
}
