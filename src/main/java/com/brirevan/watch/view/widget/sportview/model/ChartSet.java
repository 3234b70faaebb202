/*
 * Base class for a chart data series, holding an ordered list of entries. Subclass constructors
 * fill the list, and callers read entries by index and may overwrite their values in place.
 */
package com.brirevan.watch.view.widget.sportview.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of one data series of a chart.
 */
public abstract class ChartSet {

    /**
     * Holds the entries themselves, so changes made to an entry returned by getEntry show up in
     * the set.
     */
    protected final List<ChartEntry> entries = new ArrayList<>();

    public int size() {
        return entries.size();
    }

    public ChartEntry getEntry(int index) {
        // Index must be 0 to size()-1; outside that, ArrayList throws IndexOutOfBoundsException.
        return entries.get(index);
    }

    public float getValue(int index) {
        return entries.get(index).getValue();
    }

    /** Sets new values, index by index, to the entries there are. */
    public void updateValues(float[] values) {
        // Stops at the shorter of the two; for example, 5 entries updated with 3 values change
        // only indexes 0 to 2, and extra values are ignored.
        for (int i = 0; i < values.length && i < entries.size(); i++) {
            entries.get(i).setValue(values[i]);
        }
    }
}
