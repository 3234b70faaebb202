/*
 * Stand-in for the NetEase NRTC video engine (com.netease.nrtc), whose native engine cannot run on a
 * JVM: only the members the app and the first-commit nrtc files use.
 */
package com.netease.nrtc.utility.network;

/**
 * Watches the device's networks and tells its observer about changes.
 */
public interface NetworkChangeDetector {

    interface Observer {
        void onConnectionTypeChanged(int type);

        void onNetworkConnected(NetworkInfo networkInfo);

        void onNetworkDisconnected(long handle);
    }

    /**
     * One connected network.
     */
    final class NetworkInfo {
        public final String name;
        public final int type;
        public final long handle;

        public NetworkInfo(String name, int type, long handle) {
            this.name = name;
            this.type = type;
            this.handle = handle;
        }

        @Override
        public String toString() {
            return "NetworkInfo{name=" + name + ", type=" + ConnectionTypes.describe(type) + ", handle=" + handle + "}";
        }
    }
}
