/*
 * Callback for sent and received byte payloads with type tags.
 */
package com.netease.nrtc.engine.signalling;

public interface DataCallback {

    void onDataSent(byte[] data, int type, int broadcast);

    void onDataReceived(byte[] data, int type, int uid);

}
