/*
 * Describes one switchable feature module as the server reports it. It has an id and a module
 * number, a display value with tips and description text, an operation type with its url, and
 * minimum and latest version strings for both the app and the watch. Every numeric field is a
 * boxed Integer, so an absent value stays null rather than 0, and callers that unbox one must
 * check for null first. Version values are kept as strings, and nothing here compares or parses
 * them.
 */
package com.brirevan.watch.net.watch.bean.moduleswitch;

/**
 * 功能模块开关
 */
public class NetModuleSwitch {
    private Integer id;
    private Integer module;
    /**
     * Stored exactly as received; this class attaches no meaning to its values and applies no
     * range check.
     */
    private Integer display;
    private String tips;
    private String description;

    /**
     * 模块的操作类型
     */
    private Integer operationType;

    /**操作对应的url*/
    private String operationUrl;
    /**App的最小版本号*/
    private String appMinimumVersion;
    /**App的最新版本号*/
    private String appLatestVersion;
    /**手表的最小版本号*/
    private String watchMinimumVersion;
    /**手表的最新版本号*/
    private String watchLatestVersion;
    /**
     * program and watchModel have accessors like the other fields but are left out of toString, so
     * they never appear in its output.
     */
    private String program;
    private String watchModel;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getProgram() {
        return program;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public String getWatchModel() {
        return watchModel;
    }

    public void setWatchModel(String watchModel) {
        this.watchModel = watchModel;
    }

    public Integer getModule() {
        return module;
    }

    public void setModule(Integer module) {
        this.module = module;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAppMinimumVersion() {
        return appMinimumVersion;
    }

    public void setAppMinimumVersion(String appMinimumVersion) {
        this.appMinimumVersion = appMinimumVersion;
    }

    public String getAppLatestVersion() {
        return appLatestVersion;
    }

    public void setAppLatestVersion(String appLatestVersion) {
        this.appLatestVersion = appLatestVersion;
    }

    public String getWatchMinimumVersion() {
        return watchMinimumVersion;
    }

    public void setWatchMinimumVersion(String watchMinimumVersion) {
        this.watchMinimumVersion = watchMinimumVersion;
    }

    public String getWatchLatestVersion() {
        return watchLatestVersion;
    }

    public void setWatchLatestVersion(String watchLatestVersion) {
        this.watchLatestVersion = watchLatestVersion;
    }

    public Integer getOperationType() {
        return operationType;
    }

    public void setOperationType(Integer operationType) {
        this.operationType = operationType;
    }

    public String getOperationUrl() {
        return operationUrl;
    }

    public void setOperationUrl(String operationUrl) {
        this.operationUrl = operationUrl;
    }

    @Override
    public String toString() {
        // Numbers print bare and strings single-quoted. For example, a null tips prints as
        // tips='null', while a null display prints as display=null.
        return "NetModuleSwitch{" +
                "id=" + id +
                ", module=" + module +
                ", display=" + display +
                ", tips='" + tips + '\'' +
                ", operationType=" + operationType +
                ", operationUrl='" + operationUrl + '\'' +
                ", description='" + description + '\'' +
                ", appMinimumVersion='" + appMinimumVersion + '\'' +
                ", appLatestVersion='" + appLatestVersion + '\'' +
                ", watchMinimumVersion='" + watchMinimumVersion + '\'' +
                ", watchLatestVersion='" + watchLatestVersion + '\'' +
                '}';
    }
}
