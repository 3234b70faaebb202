package com.brirevan.watch.net.watch.bean.paradise;

/**
 * 活动广场标签接口的返回，内容不被读取
 */
public class OfficialNewActivityBean {
}
