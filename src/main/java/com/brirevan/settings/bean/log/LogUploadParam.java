/*
 * Set-only request fields with no getters in this class. toString prints all five, showing null
 * values as the word null. The class checks nothing itself, so the success and failure rule for
 * key and remark rests on the caller.
 */
package com.brirevan.settings.bean.log;

/**
 * 通知服务器日志上传结果的请求参数；上传失败时 key 为空，remark 为失败原因
 */
public class LogUploadParam {

    private String accountId;

    /** 日志文件在云存储上的 key */
    private String key;

    private String appPackage;

    private String machineId;

    private String remark;

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public void setMachineId(String machineId) {
        this.machineId = machineId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String toString() {
        return "LogUploadParam{" +
                "accountId='" + accountId + '\'' +
                ", key='" + key + '\'' +
                ", appPackage='" + appPackage + '\'' +
                ", machineId='" + machineId + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }
}
