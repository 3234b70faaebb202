package com.brirevan.watchwifi.constant;

/**
 * @Description : 手表Wifi添加路由的类型
 */
public class WatchWiFiAddType {

    /**
     * 添加路由的类型 关键字
     */
    public static final String WIFI_ADD_TYPE_KEY = "wifiAddType";

    /**
     * 新的对象 关键字
     */
    public static final String NEW_BEAN_KEY = "newBean";

    /**
     * 添加路由
     * 0: 默认手动输入信息
     * 1：利用已存在的wifi重置相同wifi的密码
     * 3：利用WPS设置wifi
     */
    public static final int ADD_TYPE_0 = 0;
    /**
     * Value 2 is not defined, so code switching on these should not assume the values are
     * contiguous.
     */
    public static final int ADD_TYPE_1 = 1;
    public static final int ADD_TYPE_3 = 3;
}
