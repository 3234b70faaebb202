/*
 * Asks IMoreItemService, found through Router, to refresh the item list for one watchId; if the
 * component is missing, a warning is logged under TAG without the exception and the refresh is
 * skipped.
 */
package com.brirevan.common.api;

import com.brirevan.component.api.more.IMoreItemService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

public class MoreItemApi {
    private static final String TAG = "MoreItemApi";

    
    public static void refreshItemList(String watchId) {
        try {
            Router.getService(IMoreItemService.class).refreshItemList(watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, " refreshItemList fail");
        }
    }

}
