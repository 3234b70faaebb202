/*
 * Maps one configuration option under a switch in the dbswitchconfigbean table through ORMLite,
 * holding its title, subtitle, type, sort order and extra settings. The searchType, configId,
 * watchId and switchId columns form a uniqueCombo, so there is one row per quadruple. For example,
 * configs 1 and 2 can share switch 5 on watch "w1" with searchType 1, but a second config 1 there
 * breaks the constraint. type is the only primitive column, so it reads 0 when unset.
 */
package com.brirevan.component.api.system.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 项目配置数据库
 */

@DatabaseTable(tableName = "dbswitchconfigbean")
public class DbSwitchConfigBean {
    /**
     * The database assigns this on create, it is kept out of the unique quadruple, and it has no
     * getter or setter here.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * 开关查询type,
     * 这块可用做switchId相同，但不同推送
     */
    @DatabaseField(uniqueCombo = true)
    private Integer searchType;

    /**
     * 配置ID
     */
    @DatabaseField(uniqueCombo = true)
    private Integer configId;

    /**
     * 手表ID
     */
    @DatabaseField(uniqueCombo = true)
    private String watchId;

    /**
     * 开关接口ID
     */
    @DatabaseField(uniqueCombo = true)
    private Integer switchId;

    /**
     * 配置项标题，例如：最大、中等、最小
     */
    @DatabaseField
    private String title;

    /**
     * 配置项副标题，例如：每半小时采样一次
     */
    @DatabaseField
    private String subTitle;

    /**
     * A primitive int, so an absent value is stored and read as 0 rather than NULL; the getter and
     * setter use int too.
     */
    @DatabaseField
    private int type;

    /**
     * 配置显示的顺序，排序用的
     */
    @DatabaseField
    private Integer order;

    /**
     * 是否是旧版本
     */
    @DatabaseField
    private Integer old;

    /**
     * 额外限制
     */
    @DatabaseField
    private Integer extraLimit;

    /**
     * 扩展字段
     */
    @DatabaseField
    private String extras;

    /**
     * 配置项显示
     */
    @DatabaseField
    private Integer display;

    /**
     * 弹窗提示语
     */
    @DatabaseField
    private String tips;


    public Integer getSearchType() {
        return searchType;
    }

    /**
     * SearchType来区分多开关列表项目功能
     */
    public void setSearchType(Integer searchType) {
        this.searchType = searchType;
    }

    /**
     * configId is one of the four unique-key columns, alongside searchType, watchId and switchId.
     */
    public Integer getConfigId() {
        return configId;
    }

    public void setConfigId(Integer configId) {
        this.configId = configId;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public Integer getSwitchId() {
        return switchId;
    }

    public void setSwitchId(Integer switchId) {
        this.switchId = switchId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * order can be null, so a comparator that sorts configs by it must test for null before
     * unboxing.
     */
    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public Integer getOld() {
        return old;
    }

    public void setOld(Integer old) {
        this.old = old;
    }

    /**
     * Boxed like old and display, so a NULL column comes back as null rather than 0.
     */
    public Integer getExtraLimit() {
        return extraLimit;
    }

    public void setExtraLimit(Integer extraLimit) {
        this.extraLimit = extraLimit;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public Integer getDisplay() {
        return display;
    }

    public void setDisplay(Integer display) {
        this.display = display;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    /**
     * Prints id as well, although no accessor exposes it.
     */
    @Override
    public String toString() {
        return "DbSwitchConfigBean{" +
                "id=" + id +
                ", searchType=" + searchType +
                ", configId=" + configId +
                ", watchId='" + watchId + '\'' +
                ", switchId=" + switchId +
                ", title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", type=" + type +
                ", order=" + order +
                ", old=" + old +
                ", extraLimit=" + extraLimit +
                ", extras='" + extras + '\'' +
                ", display=" + display +
                ", tips='" + tips + '\'' +
                '}';
    }
}
