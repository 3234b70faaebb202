/*
 * Declares the two callbacks a GradientSeekBar makes: one for every progress change, one when the
 * drag ends.
 */
package com.brirevan.watch.view.widget.seekbarview.interfaces;

/**
 * Progress of a GradientSeekBar changed (by the user or by setProgress).
 */
public interface OnProgressChangedListener {

    void onProgressChanged(int progress);

    /** The drag ended (finger lifted) at this progress. */
    void getProgressOnFinally(int progress);
}
