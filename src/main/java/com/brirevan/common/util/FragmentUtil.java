/*
 * Keeps the tag of the home fragment on screen in one static field shared by all callers, and maps
 * the active map provider to the matching location-tab tag.
 */
package com.brirevan.common.util;

import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.log.LogUtil;

/**
 * The tag of the home fragment shown now, and the tag of the location tab for the map in use.
 */
public class FragmentUtil {
    /**
     * Starts empty, so isSpecifyFragment is false for every non-empty tag until a tag is set.
     */
    private static String currentFragmentTag = "";

    public static void setCurrentFragmentTag(String tag) {
        LogUtil.d("currentFragmentTag: " + tag);
        currentFragmentTag = tag;
    }

    public static boolean isSpecifyFragment(String tag) {
        return tag != null && tag.equals(currentFragmentTag);
    }

    /**
     * "location_gg" for Google maps, "location_bd" for Baidu, else "location_gd" (Gaode).
     */
    public static String getFragmentTagByMap(GlobalMapManager globalMapManager) {
        // Google is tested before Baidu, so Google wins if both report true.
        if (globalMapManager.isGoogleMap()) {
            return "location_gg";
        } else if (globalMapManager.isBaiduMap()) {
            return "location_bd";
        }
        return "location_gd";
    }
}
