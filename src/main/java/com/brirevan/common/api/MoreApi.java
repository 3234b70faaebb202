/*
 * Passes an item-change event to IMoreItemService through Router; if the component is missing the
 * event is dropped and a warning is logged under TAG, without the exception.
 */
package com.brirevan.common.api;

import com.brirevan.component.api.more.IMoreItemService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

public class MoreApi {
    private static final String TAG = "MoreApi";

    
    public static void dealItemChangeEvent(int changeType, String watchId, String packageName, boolean showRedPoint) {
        try {
            // showRedPoint and watchId are forwarded unchanged; nothing here validates them.
            Router.getService(IMoreItemService.class).dealItemChangeEvent(changeType, watchId, packageName, showRedPoint);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, " dealItemChangeEvent fail");
        }
    }
}
