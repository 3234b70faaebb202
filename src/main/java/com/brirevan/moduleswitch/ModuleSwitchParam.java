/*
 * Holds the filter conditions for a module switch query as plain fields, with setters only and a
 * toString that prints all of them.
 */
package com.brirevan.moduleswitch;

import java.util.List;

/**
 * 获取模块开关的请求参数（/server/moduleswitch/getForAppByParam）；未设置的条件不发送
 */
public class ModuleSwitchParam {

    private String mobileId;

    private String appVersion;

    /** 品牌版本 */
    private String program;

    /**
     * The list is stored as given, not copied, so later changes by the caller show up here.
     */
    private List<String> watchIds;

    private List<Integer> modules;

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public void setWatchIds(List<String> watchIds) {
        this.watchIds = watchIds;
    }

    public void setModules(List<Integer> modules) {
        this.modules = modules;
    }

    @Override
    public String toString() {
        // Every field is printed, including unset ones, which appear as "null". The lists use
        // their own toString form.
        return "ModuleSwitchParam{" +
                "mobileId='" + mobileId + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", program='" + program + '\'' +
                ", watchIds=" + watchIds +
                ", modules=" + modules +
                '}';
    }
}
