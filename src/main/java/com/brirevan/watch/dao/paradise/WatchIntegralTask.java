/*
 * Holds one points task of a watch as an ORMLite row in watch_integral_task, with its code, name,
 * type, target count, progress, reward and display data. WatchIntegralTaskDao replaces and reads
 * these rows per watchId, which is why watchId has a setter but no getter. All counters are
 * primitive ints, so unset values are saved as 0.
 */
package com.brirevan.watch.dao.paradise;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 手表的积分任务（每日任务）
 */
@DatabaseTable(tableName = "watch_integral_task")
public class WatchIntegralTask {

    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField
    private String watchId;
    /**
     * code is not the primary key; the generated id is, so rows with the same code can exist side
     * by side.
     */
    @DatabaseField
    private int code;
    @DatabaseField
    private String name;
    @DatabaseField
    private int type;
    /**
     * The target and stepFinishedCount are stored side by side; nothing here caps progress at the
     * target or works out whether a task is complete.
     */
    @DatabaseField
    private int targetCompletionNum;
    @DatabaseField
    private int stepFinishedCount;
    @DatabaseField
    private int integral;
    /**
     * latestVersion is plain text, so ordering versions needs parsing outside this class.
     */
    @DatabaseField
    private String latestVersion;
    @DatabaseField
    private String taskPictureUrl;
    @DatabaseField
    private String androidController;

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTargetCompletionNum() {
        return targetCompletionNum;
    }

    public void setTargetCompletionNum(int targetCompletionNum) {
        this.targetCompletionNum = targetCompletionNum;
    }

    public int getStepFinishedCount() {
        return stepFinishedCount;
    }

    public void setStepFinishedCount(int stepFinishedCount) {
        this.stepFinishedCount = stepFinishedCount;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getTaskPictureUrl() {
        return taskPictureUrl;
    }

    public void setTaskPictureUrl(String taskPictureUrl) {
        this.taskPictureUrl = taskPictureUrl;
    }

    public String getAndroidController() {
        return androidController;
    }

    public void setAndroidController(String androidController) {
        this.androidController = androidController;
    }
}
