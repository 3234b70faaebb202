package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for the gms Places Place.
 */
public interface Place {
    CharSequence getAddress();

    LatLng getLatLng();

    CharSequence getName();
}
