/*
 * Reports a watch whose merge failed, together with the app accounts tied to it. Each account is
 * an id and a name held in the nested AppInfoBean.
 */
package com.brirevan.watch.net.watch.bean.weichat;

import java.util.List;

/**
 * 合并失败的情况
 *
 */
public class MergerFailureAccount {
    /**手表码*/
    private String watchId;
    private List<AppInfoBean> appInfo;

    @Override
    public String toString() {
        return "{\"MergerFailureAccount\":{" +
                "\"watchId\":\"" + watchId + "\"," +
                "\"appInfo\":" + appInfo +
                "}}";
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public List<AppInfoBean> getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(List<AppInfoBean> appInfo) {
        this.appInfo = appInfo;
    }

    /**
     * AppInfoBean defines no toString, so inside the outer toString each entry prints as Object's
     * default class-name-and-hash text rather than as its fields.
     */
    public static class AppInfoBean {
        /**imAccount的Id*/
        private int imAccountId;
        private String name;

        public int getImAccountId() {
            return imAccountId;
        }

        public void setImAccountId(int imAccountId) {
            this.imAccountId = imAccountId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
