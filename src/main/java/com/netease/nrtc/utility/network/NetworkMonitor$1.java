package com.netease.nrtc.utility.network;

import com.netease.nrtc.base.Trace;
import com.netease.nrtc.utility.network.NetworkMonitor.NetworkObserver;

import java.util.HashSet;
import java.util.Set;

// Forwards connection type changes to a snapshot of the registered observers.
public final class NetworkMonitor$1 implements NetworkChangeDetector.Observer {
    final NetworkMonitor monitor;

    public NetworkMonitor$1(NetworkMonitor networkMonitor) {
        this.monitor = networkMonitor;
    }

    @Override
    public final void onConnectionTypeChanged(int i) {
        NetworkMonitor networkMonitor = this.monitor;
        Trace.log("NetworkMonitor", "notify connection type change:" + ConnectionTypes.describe(i));
        // A copy is taken so that observers can add or remove themselves during a callback without
        // breaking the loop.
        Set<NetworkObserver> hashSet;
        synchronized (networkMonitor.observers) {
            hashSet = new HashSet<>(networkMonitor.observers);
        }
        // Callbacks run outside the synchronized block, on the thread that reported the change.
        for (NetworkObserver observer : hashSet) {
            observer.onConnectionTypeChanged(i);
        }
    }

    @Override
    public final void onNetworkConnected(NetworkChangeDetector.NetworkInfo networkInfo) {
        // Only logged; registered observers are not told about connects or disconnects.
        Trace.log("NetworkMonitor", "Network connected: " + networkInfo.toString());
    }

    @Override
    public final void onNetworkDisconnected(long j) {
        Trace.log("NetworkMonitor", "Network disconnected: " + j);
    }
}
