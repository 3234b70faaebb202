/*
 * The three factories fill the same fixed buffer, keep time and failure counts through build, and
 * differ only in the heartbeat range and steps. setDefaultConfig completes a config obtained
 * elsewhere from the general defaults. The factories never set networkTag and curHeart, so they
 * stay null and 0 until their setters are called.
 */
package com.brirevan.im.core.common.config;

/**
 * Parameters of the heartbeat detection on one network (all times in milliseconds): the search
 * for the longest heartbeat interval the network keeps open starts at minHeart, grows by heartStep
 * (long steps) and then successStep (short steps) up to maxHeart, and the interval found, less
 * stableBuf, is kept for stableKeepTime. The failCount values are the failures allowed in each
 * phase. A value of 0 means "not given" and is filled by {@link #setDefaultConfig}.
 */
public class DetectConfig {

    private String networkTag;
    /**
     * Holds the interval currently in use rather than a limit of the search; nothing in this class
     * derives it.
     */
    private int curHeart;
    private int minHeart;
    private int maxHeart;
    private int heartStep;
    private int successStep;
    private int stableBuf;
    private int stableKeepTime;
    private int failCountLong;
    private int failCountShort;
    private int failCountStable;

    /**
     * Shared part of the factories: only the range and the two steps vary, and all other values
     * are fixed.
     */
    private static DetectConfig build(int minHeart, int maxHeart, int heartStep, int successStep) {
        DetectConfig config = new DetectConfig();
        config.minHeart = minHeart;
        config.maxHeart = maxHeart;
        config.heartStep = heartStep;
        config.successStep = successStep;
        // 20 s taken off the interval found; for example, a search ending at 300,000 ms keeps
        // 280,000 ms.
        config.stableBuf = 20 * 1000;
        // 24 h is 86,400,000 ms, well inside an int, which holds at most about 24.8 days of
        // milliseconds.
        config.stableKeepTime = 24 * 60 * 60 * 1000;
        config.failCountLong = 2;
        config.failCountShort = 2;
        config.failCountStable = 3;
        return config;
    }

    /** 通用默认参数 */
    public static DetectConfig buildDefault() {
        // 1 to 10 minutes, with long steps of 1 minute and short steps of 20 s.
        return build(60 * 1000, 10 * 60 * 1000, 60 * 1000, 20 * 1000);
    }

    /** 手机默认参数 */
    public static DetectConfig buildPhoneDefault() {
        // Same as the general default but stopping at 9 minutes (540,000 ms).
        return build(60 * 1000, 9 * 60 * 1000, 60 * 1000, 20 * 1000);
    }

    /** 手表默认参数：手表更省电，起步心跳更长 */
    public static DetectConfig buildWatchDefault() {
        // Starts at 2 minutes and uses 30 s short steps, up to the same 10 minutes.
        return build(2 * 60 * 1000, 10 * 60 * 1000, 60 * 1000, 30 * 1000);
    }

    /**
     * Fills every parameter the config leaves at 0 with the general default; networkTag and
     * curHeart are left as they are.
     */
    public static void setDefaultConfig(DetectConfig config) {
        // Always the general default, even for a config meant for a phone or a watch, so a missing
        // maxHeart becomes 10 minutes, not 9.
        DetectConfig def = buildDefault();
        // Each field is checked on its own. A config with only maxHeart 300,000 keeps it and takes
        // minHeart 60,000, the steps 60,000 and 20,000, and the rest from the default. A negative
        // value is not 0, so it is kept.
        if (config.minHeart == 0) {
            config.minHeart = def.minHeart;
        }
        if (config.maxHeart == 0) {
            config.maxHeart = def.maxHeart;
        }
        if (config.heartStep == 0) {
            config.heartStep = def.heartStep;
        }
        if (config.successStep == 0) {
            config.successStep = def.successStep;
        }
        if (config.stableBuf == 0) {
            config.stableBuf = def.stableBuf;
        }
        if (config.stableKeepTime == 0) {
            config.stableKeepTime = def.stableKeepTime;
        }
        if (config.failCountLong == 0) {
            config.failCountLong = def.failCountLong;
        }
        if (config.failCountShort == 0) {
            config.failCountShort = def.failCountShort;
        }
        if (config.failCountStable == 0) {
            config.failCountStable = def.failCountStable;
        }
    }

    public String getNetworkTag() {
        return networkTag;
    }

    /**
     * The setters store values as given; only setDefaultConfig replaces zeros.
     */
    public void setNetworkTag(String networkTag) {
        this.networkTag = networkTag;
    }

    public int getCurHeart() {
        return curHeart;
    }

    public void setCurHeart(int curHeart) {
        this.curHeart = curHeart;
    }

    public int getMinHeart() {
        return minHeart;
    }

    public void setMinHeart(int minHeart) {
        this.minHeart = minHeart;
    }

    public int getMaxHeart() {
        return maxHeart;
    }

    public void setMaxHeart(int maxHeart) {
        this.maxHeart = maxHeart;
    }

    public int getHeartStep() {
        return heartStep;
    }

    public void setHeartStep(int heartStep) {
        this.heartStep = heartStep;
    }

    public int getSuccessStep() {
        return successStep;
    }

    public void setSuccessStep(int successStep) {
        this.successStep = successStep;
    }

    public int getStableBuf() {
        return stableBuf;
    }

    public void setStableBuf(int stableBuf) {
        this.stableBuf = stableBuf;
    }

    public int getStableKeepTime() {
        return stableKeepTime;
    }

    public void setStableKeepTime(int stableKeepTime) {
        this.stableKeepTime = stableKeepTime;
    }

    public int getFailCountLong() {
        return failCountLong;
    }

    public void setFailCountLong(int failCountLong) {
        this.failCountLong = failCountLong;
    }

    public int getFailCountShort() {
        return failCountShort;
    }

    public void setFailCountShort(int failCountShort) {
        this.failCountShort = failCountShort;
    }

    public int getFailCountStable() {
        return failCountStable;
    }

    public void setFailCountStable(int failCountStable) {
        this.failCountStable = failCountStable;
    }

    @Override
    public String toString() {
        return "DetectConfig{" +
                "networkTag='" + networkTag + '\'' +
                ", curHeart=" + curHeart +
                ", minHeart=" + minHeart +
                ", maxHeart=" + maxHeart +
                ", heartStep=" + heartStep +
                ", successStep=" + successStep +
                ", stableBuf=" + stableBuf +
                ", stableKeepTime=" + stableKeepTime +
                ", failCountLong=" + failCountLong +
                ", failCountShort=" + failCountShort +
                ", failCountStable=" + failCountStable +
                '}';
    }
}
