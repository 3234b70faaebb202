package com.google.android.gms.location.places;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the gms Places AutocompletePredictionBufferResponse: the predictions of one
 * request, usable until released.
 */
public class AutocompletePredictionBufferResponse implements Iterable<AutocompletePrediction> {
    private List<AutocompletePrediction> predictions;

    public AutocompletePredictionBufferResponse(List<AutocompletePrediction> predictions) {
        this.predictions = new ArrayList<>(predictions);
    }

    @Override
    public Iterator<AutocompletePrediction> iterator() {
        return predictions.iterator();
    }

    public void release() {
        predictions = new ArrayList<>();
    }
}
