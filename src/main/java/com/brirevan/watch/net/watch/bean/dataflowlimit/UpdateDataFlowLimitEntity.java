/*
 * Sets one watch's data flow limit; stream is an int that reads 0 unless set, and it is the only
 * field with a getter.
 */
package com.brirevan.watch.net.watch.bean.dataflowlimit;

/**
 * 手表的数据流量限制设置
 */
public class UpdateDataFlowLimitEntity {

    private String watchId;
    private int stream;

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public int getStream() {
        return stream;
    }

    public void setStream(int stream) {
        this.stream = stream;
    }
}
