package com.google.android.gms.location.places;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for the gms Places GeoDataClient: there is no Places service here, so every request
 * fails with SERVICE_MISSING.
 */
public class GeoDataClient {

    GeoDataClient() {
    }

    public Task<AutocompletePredictionBufferResponse> getAutocompletePredictions(String query, LatLngBounds bounds,
                                                                                 AutocompleteFilter filter) {
        // Query, bounds and filter are ignored, unlike the real client, which sends them to
        // Places.
        return Tasks.forException(new ApiException(new Status(ConnectionResult.SERVICE_MISSING)));
    }

    public Task<PlaceBufferResponse> getPlaceById(String... placeIds) {
        return Tasks.forException(new ApiException(new Status(ConnectionResult.SERVICE_MISSING)));
    }
}
