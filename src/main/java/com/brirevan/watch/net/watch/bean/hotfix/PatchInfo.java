/*
 * Latest patch reply. The getters expose the version, the download url and the md5, and toString
 * prints all three. Since a patchVersion of 0 means no new patch, url and md5 only matter when it
 * is non-zero.
 */
package com.brirevan.watch.net.watch.bean.hotfix;

/**
 * 最新补丁：补丁版本、下载地址与文件 MD5；没有新补丁时 patchVersion 为 0
 */
public class PatchInfo {

    private int patchVersion;
    private String url;
    private String md5;

    public int getPatchVersion() {
        return patchVersion;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    @Override
    public String toString() {
        return "PatchInfo{" +
                "patchVersion=" + patchVersion +
                ", url='" + url + '\'' +
                ", md5='" + md5 + '\'' +
                '}';
    }
}
