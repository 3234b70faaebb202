/*
 * Set-only request fields for the update check and the version history calls. Nothing is
 * validated, so unset fields stay null, and toString prints all four with nulls shown as null.
 */
package com.brirevan.settings.bean.update;

/**
 * 检测版本更新、获取版本历史的请求参数
 */
public class Update {

    /** 机型（品牌版本） */
    private String device;

    /** 当前版本名称 */
    private String version;

    /** 当前版本号 */
    private String versionNumber;

    /** 手机账号id */
    private String mobileId;

    public void setDevice(String device) {
        this.device = device;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    @Override
    public String toString() {
        return "Update{" +
                "device='" + device + '\'' +
                ", version='" + version + '\'' +
                ", versionNumber='" + versionNumber + '\'' +
                ", mobileId='" + mobileId + '\'' +
                '}';
    }
}
