/*
 * Shadows the platform Geocoder under Robolectric so that every instance reads one static list of
 * places set by a test. Reverse lookups return copies of those places stamped with the asked
 * coordinates, and the Resetter empties the list after each test.
 */
package com.brirevan.location;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;

/**
 * The device geocoder of a test: every Geocoder answers with the places given here (the map
 * stand-in makes a new Geocoder for each search, so Robolectric's per-instance shadow data is not
 * seen).
 */
@Implements(Geocoder.class)
public class PlaceGeocoderShadow {

    private static List<Address> places = new ArrayList<>();

    public static void setPlaces(List<Address> addresses) {
        // The list is copied, so later changes to the caller's list do not change what lookups
        // return.
        places = new ArrayList<>(addresses);
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> result = new ArrayList<>();
        for (Address place : places) {
            if (result.size() >= maxResults) {
                break;
            }
            // Each result is a fresh Address carrying the asked latitude and longitude, so the
            // stored places never change. With two places and maxResults 1, only the first comes
            // back. A place with no address lines has a max index of -1, so the line loop is
            // skipped.
            Address copy = new Address(place.getLocale());
            for (int i = 0; i <= place.getMaxAddressLineIndex(); i++) {
                copy.setAddressLine(i, place.getAddressLine(i));
            }
            copy.setFeatureName(place.getFeatureName());
            copy.setLocality(place.getLocality());
            copy.setLatitude(latitude);
            copy.setLongitude(longitude);
            result.add(copy);
        }
        return result;
    }

    @Resetter
    public static void reset() {
        places = new ArrayList<>();
    }
}
