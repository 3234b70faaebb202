/*
 * Read-only carrier of heartbeat tuning values for one network. The class has getters only, so its
 * fields keep their defaults (null tag, zero numbers) unless set from outside this class. toString
 * lists them all for logs.
 */
package com.brirevan.imphone.bean;

/**
 * Heartbeat detection settings the server gives for one network tag (times in seconds).
 */
public class ImHeartConf {

    private String networkTag;
    /**
     * Nothing here checks that minHeart is at most maxHeart; that order must be kept by the code
     * that uses them.
     */
    private int minHeart;
    private int maxHeart;
    private int heartStep;
    private int successStep;
    private int stableKeepTime;

    public String getNetworkTag() {
        return networkTag;
    }

    public int getMinHeart() {
        return minHeart;
    }

    public int getMaxHeart() {
        return maxHeart;
    }

    public int getHeartStep() {
        return heartStep;
    }

    public int getSuccessStep() {
        return successStep;
    }

    public int getStableKeepTime() {
        return stableKeepTime;
    }

    @Override
    public String toString() {
        return "ImHeartConf{" +
                "networkTag='" + networkTag + '\'' +
                ", minHeart=" + minHeart +
                ", maxHeart=" + maxHeart +
                ", heartStep=" + heartStep +
                ", successStep=" + successStep +
                ", stableKeepTime=" + stableKeepTime +
                '}';
    }
}
