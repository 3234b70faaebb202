/*
 * Mutable settings filled by BehaviorCollector.Builder and read each time a row is built.
 */
package com.brirevan.bigdata.collector.config;

/**
 * 行为采集客户端配置，由 BehaviorCollector.Builder 生成
 */
public class BehaviorConfig {

    /**
     * 宿主应用 id（包名），写入每条记录的 packageName
     */
    public String hostAppId;

    /**
     * 设备类型，如 "phone"
     */
    public String deviceType;

    /**
     * 是否统计页面停留时长
     */
    public boolean activityDurationTrack;

    /**
     * Copied into Constants.isDebug by BehaviorCollector.init; changing it afterwards does not
     * change that flag.
     */
    public boolean debugMode;

    /**
     * 大数据文件（如过滤配置 BigData/filterFunctions.txt）所在的根目录；为空时由使用方决定
     */
    public String sdcardRootPath;

    /**
     * 渠道号，写入每条记录
     */
    public String channelId;

    /**
     * 统计平台的应用 key
     */
    public String appKey;

    /**
     * 埋点过滤配置：命中的埋点不保存
     */
    public final CollectFilterConfig collectFilterConfig = new CollectFilterConfig();
}
