/*
 * Reports ad-page events through BehaviorUtil.countEvent. A single static method maps an integer
 * code to one of five event names, stamps the current local time and attaches ad fields read from
 * a StartPageParam. Every event goes under the module key ad_page. Nothing is stored between
 * calls, so calls need no particular order.
 */
package com.brirevan.watch.third.behavior.advertise;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.view.startpage.bean.StartPageParam;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class AdvertiseBeh {

    /**
     * Module key sent with every event from this class; each of the five event-name strings below
     * pairs with one ADVERTISE_ code.
     */
    private static final String MODULE_DETAIL = "ad_page";

    private static final String adInfoEvent = "ad_page_Info";

    private static final String adAppEvent = "ad_page_app";

    private static final String adH5Event = "ad_page_H5";

    private static final String adBrowserEvent = "ad_page_browser";

    private static final String adJumpEvent = "ad_page_jump";



    /**
     * Codes accepted by reportAdvertiseEvent, 1 to 5; any other value matches no case and reports
     * nothing.
     */
    public static final int ADVERTISE_INFO = 1;

    public static final int ADVERTISE_APP = 2;

    public static final int ADVERTISE_H5 = 3;

    public static final int ADVERTISE_BROWSER = 4;

    public static final int ADVERTISE_JUMP = 5;


    /**
     * Each case builds its own timestamp and property map, so no data crosses between calls.
     * startPageRequest may be null, which only leaves the ad fields out. exposeTime is read only
     * by ADVERTISE_JUMP.
     */
    public static void reportAdvertiseEvent(Context context, int code, StartPageParam startPageRequest,Object exposeTime){
        switch (code){
            case ADVERTISE_INFO:
                // Millisecond-precision local time in the device default locale; its time part
                // looks like 14:05:09.123. It is passed as the fourth argument of countEvent.
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date());
                HashMap<String,String> properties = new HashMap<>();
                if (startPageRequest != null) {
                    properties.put("ad_name",startPageRequest.getBundleName());
                    properties.put("ad_version",startPageRequest.getVersion());
                }
                // Only the info case writes a log line, printing the map through HashMap.toString,
                // such as {ad_name=..., ad_version=...}.
                LogUtil.i("AdvertiseFragment", "AdvertiseBeh ADVERTISE_INFO:"+properties);
                BehaviorUtil.countEvent(context, adInfoEvent, MODULE_DETAIL, time, properties);

                break;

            case ADVERTISE_APP:
                String time1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date());
                HashMap<String,String> properties1 = new HashMap<>();
                if (startPageRequest != null) {
                    properties1.put("ad_name",startPageRequest.getBundleName());
                    properties1.put("ad_version",startPageRequest.getVersion());
                    // App events add the third-party package name under the key app_name.
                    properties1.put("app_name",startPageRequest.getThirdPackageName());
                }
                BehaviorUtil.countEvent(context, adAppEvent, MODULE_DETAIL, time1, properties1);

                break;

            case ADVERTISE_H5:

                String time2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date());
                HashMap<String,String> properties2 = new HashMap<>();
                if (startPageRequest != null) {
                    properties2.put("ad_name",startPageRequest.getBundleName());
                    properties2.put("ad_version",startPageRequest.getVersion());
                    // H5 and browser events both read getWebviewUrl but store it under different
                    // keys: h5_url here and browser_url in the next case.
                    properties2.put("h5_url",startPageRequest.getWebviewUrl());
                }
                BehaviorUtil.countEvent(context, adH5Event, MODULE_DETAIL, time2, properties2);

                break;

            case ADVERTISE_BROWSER:

                String time3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date());
                HashMap<String,String> properties3 = new HashMap<>();
                if (startPageRequest != null) {
                    properties3.put("ad_name",startPageRequest.getBundleName());
                    properties3.put("ad_version",startPageRequest.getVersion());
                    properties3.put("browser_url",startPageRequest.getWebviewUrl());
                }
                BehaviorUtil.countEvent(context, adBrowserEvent, MODULE_DETAIL, time3, properties3);
                break;

            case ADVERTISE_JUMP:

                String time4 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date());
                HashMap<String,String> properties4 = new HashMap<>();
                if (startPageRequest != null) {
                    properties4.put("ad_name",startPageRequest.getBundleName());
                    properties4.put("ad_version",startPageRequest.getVersion());
                }
                // This line sits outside the null check, so exposeTime must be non-null for
                // ADVERTISE_JUMP. toString gives its text, so a Long 3000 is sent as "3000".
                properties4.put("exposure_time",exposeTime.toString());
                BehaviorUtil.countEvent(context, adJumpEvent, MODULE_DETAIL, time4, properties4);
                break;
        }

    }

}
