package com.brirevan.im.core.common.listener;

/**
 * 数据读写回调
 */
public interface OnDataListener {
    /**
     * 发送数据成功
     */
    void onWrite(int dataLength);

    /**
     * 接收数据成功
     */
    void onRead(byte[] data);
}
