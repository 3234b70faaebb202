/*
 * Carries one module switch entry as received from the server: the module, its display state, a
 * tip text, an operation type and url, a description, and the app and watch version bounds. Every
 * field is a boxed type or String, so a field that is never set stays null rather than 0; callers
 * must null-check before unboxing module, display or operationType. The version fields are kept as
 * strings, and nothing here parses or compares them.
 */
package com.brirevan.moduleswitch.net;

@SuppressWarnings("unused")
public class NetModuleSwitch {

    /**
     * Boxed Integer, so an unset id is null.
     */
    private Integer id;

    /** 程序id */
    private String program;

    /** 手表型号 */
    private String watchModel;

    /** 模块id */
    private Integer module;

    /** 模块状态 */
    private Integer display;

    /** 提示语 */
    private String tips;

    /** 操作类型 */
    private Integer operationType;

    /** 操作url */
    private String operationUrl;

    /** 描述 */
    private String description;

    /** APP最小版本号 */
    private String appMinimumVersion;

    /** APP最新版本号 */
    private String appLatestVersion;

    /** 手表最小版本号 */
    private String watchMinimumVersion;

    /** 手表最新版本号 */
    private String watchLatestVersion;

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

    /**
     * Returns the raw module id; a null here must not be unboxed into an int.
     */
    public Integer getModule() {
        return module;
    }

    public void setModule(Integer module) {
        this.module = module;
    }

    /**
     * Returns the raw display value; this class gives its numbers no meaning.
     */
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

    /**
     * operationType and operationUrl are separate fields; nothing here ties a type to whether the
     * url is set.
     */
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
        // The output covers id, module and the fields after it through watchLatestVersion, but
        // leaves out program and watchModel.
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
