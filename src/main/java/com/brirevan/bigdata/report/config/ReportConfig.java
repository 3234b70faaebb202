/*
 * Public mutable fields holding the reporting settings, with their defaults assigned at
 * construction.
 */
package com.brirevan.bigdata.report.config;

import com.brirevan.bigdata.report.analysis.interfaces.ISort;

public class ReportConfig {
    public String netEnvironment = "http://collector.example:80/v3/receiveFile";//默认上报url
    public boolean usable = true;//默认数据上报为开启
    /**
     * 5 * 1024 * 1024 gives 5,242,880 bytes.
     */
    public long minStoreAvailableSize = 5 * 1024 * 1024;//最小存储空间，单位字节;  此处为5m
    public boolean isOnlyWifi = true;//是否仅在wifi下上报 ,true表示仅wifi；false表示数据网络下也可上报
    public boolean isAllowMobile2G = false;//是否允许在2g下上报，默认为不允许
    public boolean isReportTip = false;//是否进行上报确认提示 false为不提示，true为提示
    /**
     * Left null by default; nothing here assigns it.
     */
    public ISort sort;//用于数据的排序

}
