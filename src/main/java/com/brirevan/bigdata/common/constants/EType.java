/*
 * Integer codes stored in each row's event type column, with a reverse mapping from code to name.
 */
package com.brirevan.bigdata.common.constants;

/**
 * 埋点事件类型
 */
public class EType {

    /**
     * 点击事件
     */
    public static final int CLICK = 1;
    /**
     * 计数事件
     */
    public static final int COUNT = 2;
    /**
     * 搜索事件
     */
    public static final int SEARCH = 3;
    /**
     * 自定义事件
     */
    public static final int CUSTOM = 4;
    /**
     * 页面停留事件
     */
    public static final int PAGE = 5;
    /**
     * 崩溃事件
     */
    public static final int CRASH = 6;
    /**
     * 用户登录
     */
    public static final int USER_SIGN_IN = 7;
    /**
     * 用户登出
     */
    public static final int USER_SIGN_OUT = 8;

    private EType() {
    }

    /**
     * 事件类型的描述，未知类型返回 "unknown"
     */
    public static String getEventNameByEventType(int eventType) {
        // For example, 5 gives "page" and 7 gives "user sign in"; any code outside 1 to 8, such as
        // 0, gives "unknown". These same codes are what SortByPriority compares against its
        // priority.
        switch (eventType) {
            case CLICK:
                return "click";
            case COUNT:
                return "count";
            case SEARCH:
                return "search";
            case CUSTOM:
                return "custom";
            case PAGE:
                return "page";
            case CRASH:
                return "crash";
            case USER_SIGN_IN:
                return "user sign in";
            case USER_SIGN_OUT:
                return "user sign out";
            default:
                return "unknown";
        }
    }
}
