/*
 * Sets a WiFi signal drawable on an ImageView, taken from one of two four-entry icon sets chosen
 * by the locked flag.
 */
package com.brirevan.watchwifi.util;

import android.widget.ImageView;

import com.brirevan.watchwifi.R;

/**
 * @Description WifiStyleUtil
 * @File WifiStyleUtil.java
 * @Package com.brirevan.watchwifi.util
 */
public class WifiStyleUtil {

    private static final int [] NORMAL_ICONS = new int []{
            R.drawable.wifi_icon_01,
            R.drawable.wifi_icon_02,
            R.drawable.wifi_icon_03,
            R.drawable.wifi_icon_04};
    private static final int [] LOCKED_ICONS = new int []{
            R.drawable.wifi_lock_icon_1,
            R.drawable.wifi_lock_icon_2,
            R.drawable.wifi_lock_icon_3,
            R.drawable.wifi_lock_icon_4};

    /**
     * Icons are indexed in reverse of level: with four icons, level 1 gives index 4 - 1 - 1 = 2,
     * and level 3 gives index 0.
     */
    public static void setSignalIcon(ImageView iconView, int level, boolean isLocked) {
        int []icons = NORMAL_ICONS;
        if(isLocked)
            icons = LOCKED_ICONS;
        int len = icons.length;
        // A negative or out-of-range level falls back to the last icon, the same one that level 0
        // selects.
        if(level < 0 || level >= len){
            iconView.setImageResource(icons[len - 1]);
            return;
        }

        iconView.setImageResource(icons[len - level - 1]);
    }
}
