/*
 * Holds String keys for app constants. Interface fields are implicitly public static final
 * compile-time constants, so callers inline their values and must be recompiled after any change.
 */
package com.brirevan.component.api.system.bean;

public interface AppConstantKeyManager {

    String KEY_REALTIMEDISABLE = "realtimeDisable";

    String KEY_901 = "901";

    String KEY_902 = "902";

    String KEY_903 = "903";

    String KEY_904 = "904";

    String KEY_HOLIDAYGUARD = "holidayGuardMaxSize";

    String KEY_EMOJI_CLOUD_KEY = "chatEmojiDownloadUrl";
    String KEY_BIGDATA_CLIENT_FILTER_TRACE_ANDROID = "ClientFilterTrace_android";
    String KEY_WATCH_DATA_LIST = "watch_data_list";
    String KEY_OUTDOOR_ACTIVITY_TIME_TIP = "kOutDoorActivityTimeTips";
    String KEY_MARK_LOCATION_MAX_LIMIT = "markLocationMaxLimit";
    String KEY_MARK_LOCATION_NAME_TYPE_MAP = "markLocationNameTypeMap";

}
