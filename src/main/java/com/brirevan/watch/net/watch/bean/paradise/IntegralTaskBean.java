/*
 * One points task: code, name, type, target completion count, steps finished, points awarded,
 * latest version, picture url and an androidController string. Progress comes from comparing
 * stepFinishedCount with targetCompletionNum; for example, 2 against 3 leaves one step. All the
 * numbers are ints and read 0 when absent.
 */
package com.brirevan.watch.net.watch.bean.paradise;

/**
 * 积分任务（服务器格式）
 */
public class IntegralTaskBean {

    private int code;
    private String name;
    private int type;
    private int targetCompletionNum;
    private int stepFinishedCount;
    private int integral;
    private String latestVersion;
    private String taskPictureUrl;
    private String androidController;

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getTargetCompletionNum() {
        return targetCompletionNum;
    }

    public int getStepFinishedCount() {
        return stepFinishedCount;
    }

    public int getIntegral() {
        return integral;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public String getTaskPictureUrl() {
        return taskPictureUrl;
    }

    public String getAndroidController() {
        return androidController;
    }
}
