/*
 * ORMLite entity for one tracking record, mapped column by column onto the annotated fields. It
 * can also be built from ContentValues keyed by the same column constants. Only a few fields have
 * getters, and toString prints just the core event fields.
 */
package com.brirevan.bigdata.report.db;

import android.content.ContentValues;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 一条埋点记录（大数据数据库 XtcBehavior.db 的 user_behavior 表）。列名与 ContentValues 的键相同
 */
@DatabaseTable(tableName = "user_behavior")
public class DbRecord {

    /**
     * Each constant serves both as the ORMLite column name and as the ContentValues key read by
     * the ContentValues constructor. Renaming one changes both the schema and the expected keys.
     */
    public static final String ID = "id";
    public static final String PACKAGE_NAME = "packageName";
    public static final String FUNCTION_NAME = "functionName";
    public static final String MODULE_NAME = "moduleName";
    public static final String EVENT_TYPE = "eventType";
    public static final String TRIG_TIME = "trigTime";
    public static final String TRIG_VALUE = "trigValue";
    public static final String EXTEND = "extend";
    public static final String STATUS = "status";
    public static final String USER_ID = "userId";
    public static final String M_ID = "mId";
    public static final String OS_VER = "osVer";
    public static final String APP_VERSION = "appVersion";
    public static final String DEVICE_TYPE = "deviceType";
    public static final String CHANNEL = "channel";

    /**
     * 未上报
     */
    public static final int STATUS_NOT_REPORTED = 0;

    /**
     * Assigned by the database on insert. Records built from ContentValues keep 0 until they are
     * saved.
     */
    @DatabaseField(columnName = ID, generatedId = true)
    private int id;

    /**
     * 埋点所在应用的包名
     */
    @DatabaseField(columnName = PACKAGE_NAME)
    private String packageName;

    /**
     * 功能点（事件 id）
     */
    @DatabaseField(columnName = FUNCTION_NAME)
    private String functionName;

    /**
     * 所属模块（事件名）
     */
    @DatabaseField(columnName = MODULE_NAME)
    private String moduleName;

    /**
     * 事件类型，见 EType
     */
    @DatabaseField(columnName = EVENT_TYPE)
    private int eventType;

    /**
     * 触发时间 "yyyy-MM-dd HH:mm:ss.SSS"
     */
    @DatabaseField(columnName = TRIG_TIME, index = true)
    private String trigTime;

    /**
     * 触发值
     */
    @DatabaseField(columnName = TRIG_VALUE)
    private String trigValue;

    /**
     * 扩展字段（JSON）
     */
    @DatabaseField(columnName = EXTEND)
    private String extend;

    /**
     * Indexed like trigTime, so queries on status or time can use an index. New records default to
     * STATUS_NOT_REPORTED.
     */
    @DatabaseField(columnName = STATUS, index = true)
    private int status;

    @DatabaseField(columnName = USER_ID)
    private String userId;

    /**
     * 设备标识
     */
    @DatabaseField(columnName = M_ID)
    private String mId;

    @DatabaseField(columnName = OS_VER)
    private String osVer;

    @DatabaseField(columnName = APP_VERSION)
    private String appVersion;

    @DatabaseField(columnName = DEVICE_TYPE)
    private String deviceType;

    @DatabaseField(columnName = CHANNEL)
    private String channel;

    /**
     * No-argument constructor that ORMLite needs to create instances when it reads rows.
     */
    public DbRecord() {
    }

    /**
     * Missing string keys leave their field null. The Integer lookups return null for absent keys,
     * so a missing eventType becomes 0 and a missing status becomes STATUS_NOT_REPORTED.
     */
    public DbRecord(ContentValues values) {
        packageName = values.getAsString(PACKAGE_NAME);
        functionName = values.getAsString(FUNCTION_NAME);
        moduleName = values.getAsString(MODULE_NAME);
        Integer type = values.getAsInteger(EVENT_TYPE);
        eventType = type == null ? 0 : type;
        trigTime = values.getAsString(TRIG_TIME);
        trigValue = values.getAsString(TRIG_VALUE);
        extend = values.getAsString(EXTEND);
        Integer st = values.getAsInteger(STATUS);
        status = st == null ? STATUS_NOT_REPORTED : st;
        userId = values.getAsString(USER_ID);
        mId = values.getAsString(M_ID);
        osVer = values.getAsString(OS_VER);
        appVersion = values.getAsString(APP_VERSION);
        deviceType = values.getAsString(DEVICE_TYPE);
        channel = values.getAsString(CHANNEL);
    }

    public int getId() {
        return id;
    }

    public String getFunctionName() {
        return functionName;
    }

    public int getEventType() {
        return eventType;
    }

    /**
     * SortByTime compares this as a plain string, so the fixed format is what keeps string order
     * equal to time order.
     */
    public String getTrigTime() {
        return trigTime;
    }

    public String getTrigValue() {
        return trigValue;
    }

    /**
     * The only setter: trigValue can be replaced after loading, while the other fields keep what
     * the database or ContentValues gave.
     */
    public void setTrigValue(String trigValue) {
        this.trigValue = trigValue;
    }

    public String getExtend() {
        return extend;
    }

    @Override
    public String toString() {
        // Leaves out userId, mId, osVer, appVersion, deviceType and channel.
        return "DbRecord{" +
                "id=" + id +
                ", packageName='" + packageName + '\'' +
                ", functionName='" + functionName + '\'' +
                ", moduleName='" + moduleName + '\'' +
                ", eventType=" + eventType +
                ", trigTime='" + trigTime + '\'' +
                ", trigValue='" + trigValue + '\'' +
                ", extend='" + extend + '\'' +
                ", status=" + status +
                '}';
    }
}
