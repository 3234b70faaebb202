/*
 * Holds network settings for uploads: timeouts, retry counts, a cache lifetime, and a buffer size
 * chosen from the current network type.
 */
package com.netease.nrtc.utility.nos.config;

import com.netease.nrtc.engine.signalling.ContextHolder;
import com.netease.nrtc.utility.nos.util.NetUtil;

public final class NetConfig {
    public static boolean enabled = true;

    public int connectTimeout = 30000;
    public int readTimeout = 30000;
    public int maxRetries = 2;
    public int retryDelay = 2;
    /**
     * 2 * 3600 * 1000 gives 7,200,000 milliseconds.
     */
    private long cacheExpireMillis = 2 * 3600 * 1000; //默认两小时

    private int defaultBufferSize = 128 * 1024;

    /**
     * Network type 1 gives 16 KB and 2 gives 64 KB. Other types give 128 KB, and so does any
     * exception, which is only printed.
     */
    public static int getBufferSize() {
        int bufferSize = 128 * 1024;
        try {
            switch (NetUtil.getNetworkType(ContextHolder.context)) {
                case 1:
                    bufferSize = 16 * 1024;
                    break;
                case 2:
                    bufferSize = 64 * 1024;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bufferSize;
    }
}
