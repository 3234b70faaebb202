/*
 * ORMLite entity for one class-mode record of a watch. The three period strings hold JSON, while
 * the period switches and the overall switch are separate integers. action and run carry no
 * @DatabaseField, so they are never written to the table and come back null on every read.
 */
package com.brirevan.watch.dao.baby;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 上课模式（禁用时段），与服务器 /classmode 接口的数据结构一致
 */
@DatabaseTable(tableName = "class_mode")
public class ClassMode {

    /**
     * 本地主键，提交服务器前清空
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * 服务器上的上课模式ID
     */
    @DatabaseField
    private String classId;

    /**
     * Links the mode to its watch, and nothing in this class enforces one row per watch.
     */
    @DatabaseField
    private String watchId;

    /**
     * 0 默认模式，1 自定义模式
     */
    @DatabaseField
    private Integer type;

    @DatabaseField
    private String title;

    /**
     * 上午、下午、晚上的时段，ClassModeTime 的 JSON
     */
    @DatabaseField
    private String amTime;

    @DatabaseField
    private String pmTime;

    @DatabaseField
    private String nmTime;

    /**
     * The per-period switches are Integer, so an unset null is distinct from 0 and must be handled
     * before unboxing.
     */
    @DatabaseField
    private Integer amSwitch;

    @DatabaseField
    private Integer pmSwitch;

    @DatabaseField
    private Integer nmSwitch;

    /**
     * 整个模式的开关
     */
    @DatabaseField
    private Integer classSwitch;

    /**
     * 重复的星期，按位表示
     */
    @DatabaseField
    private Integer classWeek;

    /**
     * createTime has only a setter, but ORMLite still reads the field directly when saving the
     * row.
     */
    @DatabaseField
    private Long createTime;

    /**
     * 推送里的操作：0 新增，1 修改，2 删除
     */
    private Integer action;

    /**
     * 当前是否生效，仅界面使用
     */
    private Boolean run;

    /**
     * With generatedId, a null id on create lets the database assign a fresh key.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAmTime() {
        return amTime;
    }

    public void setAmTime(String amTime) {
        this.amTime = amTime;
    }

    public String getPmTime() {
        return pmTime;
    }

    public void setPmTime(String pmTime) {
        this.pmTime = pmTime;
    }

    public String getNmTime() {
        return nmTime;
    }

    public void setNmTime(String nmTime) {
        this.nmTime = nmTime;
    }

    public Integer getAmSwitch() {
        return amSwitch;
    }

    public void setAmSwitch(Integer amSwitch) {
        this.amSwitch = amSwitch;
    }

    public Integer getPmSwitch() {
        return pmSwitch;
    }

    public void setPmSwitch(Integer pmSwitch) {
        this.pmSwitch = pmSwitch;
    }

    public Integer getNmSwitch() {
        return nmSwitch;
    }

    public void setNmSwitch(Integer nmSwitch) {
        this.nmSwitch = nmSwitch;
    }

    public Integer getClassSwitch() {
        return classSwitch;
    }

    public void setClassSwitch(Integer classSwitch) {
        this.classSwitch = classSwitch;
    }

    public Integer getClassWeek() {
        return classWeek;
    }

    public void setClassWeek(Integer classWeek) {
        this.classWeek = classWeek;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    /**
     * Nothing in this class assigns action, so it is null unless it is filled by reflection.
     */
    public Integer getAction() {
        return action;
    }

    /**
     * Returns a Boolean that is null until setRun is called, so unboxing it in a condition throws
     * before then.
     */
    public Boolean isRun() {
        return run;
    }

    public void setRun(Boolean run) {
        this.run = run;
    }

    /**
     * Leaves out id, action and run, so rows that differ only in these fields print the same.
     */
    @Override
    public String toString() {
        return "ClassMode{" +
                "classId='" + classId + '\'' +
                ", watchId='" + watchId + '\'' +
                ", type=" + type +
                ", title='" + title + '\'' +
                ", amTime='" + amTime + '\'' +
                ", pmTime='" + pmTime + '\'' +
                ", nmTime='" + nmTime + '\'' +
                ", amSwitch=" + amSwitch +
                ", pmSwitch=" + pmSwitch +
                ", nmSwitch=" + nmSwitch +
                ", classSwitch=" + classSwitch +
                ", classWeek=" + classWeek +
                ", createTime=" + createTime +
                '}';
    }
}
