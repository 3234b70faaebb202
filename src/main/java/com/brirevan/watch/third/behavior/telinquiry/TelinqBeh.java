/*
 * Records analytics for phone-fee and data-usage inquiry actions. Callers pass one of the eight
 * TYPE_ constants to reportTelinqClick, which sends the matching click event. Every one of these
 * events uses "query_fee" in the module slot.
 */
package com.brirevan.watch.third.behavior.telinquiry;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;

/**
 * Description : TelinqBeh
 */

public class TelinqBeh {

    /** ********************************* 分行为 ************************************ */

    public static final int TYPE_TRAFFIC = 1;

    public static final int TYPE_DEFAULT_FEE = 2;

    public static final int TYPE_CUSTOM_SEND = 3;

    public static final int TYPE_CUSTOM = 4;

    public static final int TYPE_DEFAULT = 5;

    //编辑
    public static final int TYPE_EDIT = 6;

    //删除
    public static final int TYPE_DELETE = 7;

    //全选
    public static final int TYPE_SELECT_ALL = 8;


    /**
     * These four events match TYPE_DEFAULT, TYPE_EDIT, TYPE_DELETE and TYPE_SELECT_ALL in that
     * order.
     */
    private static final String EVENT_TYPE_DEFAULT = "query_type_default";

    private static final String EVENT_CONTENT_EDIT = "query_content_edit_edit";

    private static final String EVENT_CONTENT_DELETE = "query_content_edit_delete";

    private static final String EVENT_CONTENT_SELECT_ALL = "query_content_edit_selected_all";

    /** ********************************* 事件 ************************************ */

    private static final String EVENT_FEE = "query_fee";  // 点击查询话费

    private static final String EVENT_DEFAULT_TRAFFIC = "query_default_traffic";  // 默认查流量

    private static final String EVENT_DEFAULT_FEE = "query_default_fee";  // 默认查话费

    private static final String EVENT_CUSTOM_SEND = "query_custom_send";  // 自定义发送查询短信

    private static final String EVENT_TYPE_CUSTOM = "query_type_custom";  // 点击自定义短信内容

    /**
     * 统计点击"查流量"和"查话费"
     */
    public static void reportTelinqClick(Context context, int behaviorType) {
        // The second argument is EVENT_FEE, not a separate module constant, so every inquiry click
        // is grouped under "query_fee". For example, TYPE_EDIT (6) sends "query_content_edit_edit"
        // there with no label.
        switch (behaviorType) {
            case TYPE_TRAFFIC:
                BehaviorUtil.clickEvent(context, EVENT_DEFAULT_TRAFFIC, EVENT_FEE, null);
                break;

            case TYPE_DEFAULT_FEE:
                BehaviorUtil.clickEvent(context, EVENT_DEFAULT_FEE, EVENT_FEE, null);
                break;

            case TYPE_CUSTOM_SEND:
                BehaviorUtil.clickEvent(context, EVENT_CUSTOM_SEND, EVENT_FEE, null);
                break;

            case TYPE_CUSTOM:
                BehaviorUtil.clickEvent(context, EVENT_TYPE_CUSTOM, EVENT_FEE, null);
                break;

            case TYPE_DEFAULT:
                BehaviorUtil.clickEvent(context, EVENT_TYPE_DEFAULT, EVENT_FEE, null);
                break;

            case TYPE_EDIT:
                BehaviorUtil.clickEvent(context, EVENT_CONTENT_EDIT, EVENT_FEE, null);
                break;

            case TYPE_DELETE:
                BehaviorUtil.clickEvent(context, EVENT_CONTENT_DELETE, EVENT_FEE, null);
                break;

            case TYPE_SELECT_ALL:
                BehaviorUtil.clickEvent(context, EVENT_CONTENT_SELECT_ALL, EVENT_FEE, null);
                break;

            default:
                // Values outside 1 to 8 only log, and no event is sent.
                LogUtil.i("invalid behavior type");
        }
    }

}
