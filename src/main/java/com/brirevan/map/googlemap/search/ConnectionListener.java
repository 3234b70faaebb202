/*
 * Handles connection callbacks for a GoogleApiClient by logging them and, on suspension or
 * failure, calling connect() again while retries remain. The retry budget is a static counter
 * shared by every instance, so all listeners draw from the same count.
 */
package com.brirevan.map.googlemap.search;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.brirevan.log.LogUtil;

/**
 * Reconnects the Google API client after a suspension or failure, up to a limited number of retries.
 */
public class ConnectionListener implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = ConnectionListener.class.getSimpleName();
    public static final int maxRetries = 5;
    /**
     * Starts at maxRetries and drops by one per reconnect; once it reaches zero, the next
     * suspension or failure only resets it. With 5 retries, the sixth event makes no call and the
     * seventh reconnects again.
     */
    private static volatile int retryCount = maxRetries;
    private GoogleApiClient googleApiClient;

    public ConnectionListener(GoogleApiClient apiClient) {
        googleApiClient = apiClient;
    }


    @Override
    public void onConnected(@Nullable Bundle bundle) {
        LogUtil.i(TAG, "googleApiClient connect connected: " + bundle);
    }

    @Override
    public void onConnectionSuspended(int i) {
        LogUtil.i(TAG, "googleApiClient connect suspended:" + i);
        // A null client skips the reconnect and leaves the counter unchanged, so no retry is
        // spent.
        if (retryCount > 0 && googleApiClient != null) {
            googleApiClient.connect();
            retryCount--;
        }else if(retryCount == 0){
            retryCount = maxRetries;
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        LogUtil.i(TAG, "googleApiClient connect failed: " + connectionResult);
        if (retryCount > 0 && googleApiClient != null) {
            googleApiClient.connect();
            retryCount--;
        }else if(retryCount == 0){
            retryCount = maxRetries;
        }
    }
}
