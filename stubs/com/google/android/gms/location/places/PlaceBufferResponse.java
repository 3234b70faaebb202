package com.google.android.gms.location.places;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the gms Places PlaceBufferResponse: the places of one request, closed once
 * released.
 */
public class PlaceBufferResponse {
    private List<Place> places;
    private boolean closed;

    public PlaceBufferResponse(List<Place> places) {
        this.places = new ArrayList<>(places);
    }

    public boolean isClosed() {
        return closed;
    }

    public int getCount() {
        return places.size();
    }

    public Place get(int index) {
        return places.get(index);
    }

    public void release() {
        places = new ArrayList<>();
        closed = true;
    }
}
