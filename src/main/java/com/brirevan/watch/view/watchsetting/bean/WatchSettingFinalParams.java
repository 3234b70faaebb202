/*
 * Groups shared constants for the watch settings code into nested interfaces by value type.
 * CURRENT_WIFI_SWITCH serves as a prefix that WatchSettingSharedController extends with a watch
 * id.
 */
package com.brirevan.watch.view.watchsetting.bean;

public interface WatchSettingFinalParams {

    interface INTEGER_VALUE{

        int ACTIVITY_REQUEST_CODE = 1;
        int LANGUAGE_REQUEST_CODE =2;

        int WIFI_CONNECT_SWITCH = 1200;

    }

    interface STRING_VALUE{

        /** 运营商  */
        String TELCOS_46000="46000";
        String TELCOS_46002="46002";
        String TELCOS_46007="46007";
    }

    interface STRING_KEY{
        String IS_SHOW = "isShow";

        /** sharedPreference key  */
        String CURRENT_WIFI_SWITCH = "current_wifi_switch";

    }
}
