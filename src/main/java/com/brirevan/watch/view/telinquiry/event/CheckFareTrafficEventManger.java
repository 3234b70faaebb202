/*
 * Logs the flag and posts a new CheckFareTrafficRedPointEvent on the default EventBus, so any
 * subscriber registered there learns whether there is new content and for which watch.
 */
package com.brirevan.watch.view.telinquiry.event;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.view.telinquiry.bean.CheckFareTrafficRedPointEvent;

import org.greenrobot.eventbus.EventBus;

public class CheckFareTrafficEventManger {

    public static void postReceiveMsgToHomepage(boolean hadNew, String watchId){

        LogUtil.v("postReceiveMsgToHomepage:" + hadNew);

        EventBus.getDefault().post(new CheckFareTrafficRedPointEvent(hadNew, watchId));
    }
}
