/*
 * Keeps one process-wide set of network observers and passes connection-type changes from a
 * NetworkChangeDetector on to them. Observers are added and removed under a private lock.
 * DetectorObserver, given a monitor, copies that set under the same lock and then calls each
 * observer outside it.
 */
package com.netease.nrtc.utility.network;

import com.netease.nrtc.base.Trace;

import java.util.HashSet;
import java.util.Set;

public final class NetworkMonitor {
    private static final String TAG = "NetworkMonitor";

    /**
     * 网络变更监听
     */
    public interface NetworkObserver {
        /** 网络类型发生变化
         * @param type 网络类型
         * */
        void onConnectionTypeChanged(int type);
    }

    public NetworkChangeDetector connTypeHelper;
    private final Object lock = new Object();

    public final Object syncLock = new Object();
    /**
     * A HashSet, so registering the same observer twice keeps one entry and notification order is
     * not defined; guarded by lock.
     */
    final Set<NetworkObserver> observers = new HashSet<>();

    public int counter = 0;
    public volatile int connectionType = 0;

    // Holds the lazily created singleton instance.
    public static final class InstanceHolder {
        /**
         * Created once, on first access to InstanceHolder, by the JVM's class initialization,
         * which is thread-safe by the language rules.
         */
        public static final NetworkMonitor INSTANCE = new NetworkMonitor();
    }

    private NetworkMonitor() {
        Trace.log(TAG, "ctor");
    }

    public final void addObserver(NetworkObserver observer) {
        // A null observer is ignored without error or log.
        if (observer == null) {
            return;
        }
        synchronized (lock) {
            observers.add(observer);
        }
        // Logged after releasing the lock, so logging never runs while the lock is held.
        Trace.log(TAG, "add observer " + Integer.toHexString(observer.hashCode()));
    }

    public final void removeObserver(NetworkObserver observer) {
        if (observer == null) {
            return;
        }
        synchronized (lock) {
            observers.remove(observer);
        }
        Trace.log(TAG, "remove observer " + Integer.toHexString(observer.hashCode()));
    }

    // Forwards connection type changes to a snapshot of the registered observers.
    public static final class DetectorObserver implements NetworkChangeDetector.Observer {
        final NetworkMonitor monitor;

        public DetectorObserver(NetworkMonitor networkMonitor) {
            this.monitor = networkMonitor;
        }

        @Override
        public final void onConnectionTypeChanged(int i) {
            NetworkMonitor networkMonitor = this.monitor;
            Trace.log("NetworkMonitor", "notify connection type change:" + ConnectionTypes.describe(i));
            Set<NetworkObserver> snapshot;
            // The copy is taken under lock but observers are called after it is released. An
            // observer can therefore add or remove observers during the callback without a
            // ConcurrentModificationException, and it cannot block other registrations.
            synchronized (networkMonitor.lock) {
                snapshot = new HashSet<>(networkMonitor.observers);
            }
            for (NetworkObserver observer : snapshot) {
                observer.onConnectionTypeChanged(i);
            }
        }

        @Override
        public final void onNetworkConnected(NetworkChangeDetector.NetworkInfo networkInfo) {
            // Only logged; observers are notified solely of type changes.
            Trace.log("NetworkMonitor", "Network connected: " + networkInfo.toString());
        }

        @Override
        public final void onNetworkDisconnected(long j) {
            Trace.log("NetworkMonitor", "Network disconnected: " + j);
        }
    }
}
