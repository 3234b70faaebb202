/*
 * Keeps one shared behavior config in a static field; setBehaviorConfig stores a non-null config
 * and then calls saveConfig, while getBehaviorConfig creates a default one on first read if none
 * was set.
 */
package com.brirevan.bigdata.collector.config;

import com.brirevan.log.LogUtil;

/**
 * 行为采集客户端设置类
 */
public class ConfigAgent {
    /**
     * The private constructor means all use goes through the static methods.
     */
    private ConfigAgent() {
    }
    
    private static final String TAG = ConfigAgent.class.getName();
    
    private static BehaviorConfig mConfig;
    
    /**
     * 设置行为采集客户端配置
     *
     * @param config 配置信息
     */
    public static void setBehaviorConfig(BehaviorConfig config) {
        // A null config is logged and ignored, so any earlier config stays in place.
        if (config == null) {
            LogUtil.w(TAG, "02010605");
            return;
        }
        mConfig = config;
        saveConfig();
    }
    
    /**
     * 获取行为采集客户端配置
     */
    public static BehaviorConfig getBehaviorConfig() {
        if (mConfig == null) {
            mConfig = new BehaviorConfig();
        }
        return mConfig;
    }
    
    /**
     * 保存配置（当前为空实现）
     */
    public static void saveConfig() {
    }
    
}
