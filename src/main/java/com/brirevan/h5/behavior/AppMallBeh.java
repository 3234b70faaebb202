/*
 * Maps a type code from the app store page to a statistics event. Open and settings are plain
 * counts; the time spent is sent as a custom event carrying the value.
 */
package com.brirevan.h5.behavior;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;

import java.util.HashMap;

/**
 * Statistics of the watch's app store: 16 opened, 17 the settings button, 9 time spent (value).
 */
public class AppMallBeh {

    private static final String MODULE_DETAIL = "appmall";

    public static final int TYPE_USAGE_DURATION = 9;
    public static final int TYPE_OPEN = 16;
    public static final int TYPE_MORE = 17;

    public static void reportBehavior(Context context, int type, String value) {
        switch (type) {
            case TYPE_OPEN:
                BehaviorUtil.countEvent(context, "appMallOpen", MODULE_DETAIL);
                break;
            case TYPE_MORE:
                BehaviorUtil.countEvent(context, "appMallMore", MODULE_DETAIL);
                break;
            case TYPE_USAGE_DURATION:
                // The map is sized for its single "duration" entry, and value is passed through as
                // the page gave it, without parsing.
                HashMap<String, String> extra = new HashMap<>(1);
                extra.put("duration", value);
                BehaviorUtil.customEvent(context, "appMallDuration", MODULE_DETAIL, "duration", extra);
                break;
            // Any other type code falls through and reports nothing.
            default:
        }
    }
}
