/*
 * Gives static access to one lazily created NetConfig, and keeps one ConfigManager with its
 * preference store inside a holder class.
 */
package com.netease.nrtc.utility.nos.upload;

import com.netease.nrtc.utility.nos.NosPreferences;
import com.netease.nrtc.utility.nos.config.NetConfig;

public final class ConfigManager {
    private static NetConfig instance;
    public NosPreferences cacheStore;

    private ConfigManager() {
        cacheStore = new NosPreferences();
    }

    public static NetConfig getInstance() {
        // The NetConfig is created on the first call, and the same object is returned after that.
        if (instance == null) {
            instance = new NetConfig();
        }
        return instance;
    }

    public static final class InstanceHolder {
        /**
         * The holder class creates the ConfigManager when the holder is first used.
         */
        private static ConfigManager INSTANCE = new ConfigManager();

        public static ConfigManager getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }
}
