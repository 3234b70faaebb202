/*
 * Request for the latest patch. The constructor fixes the app's package name, version name,
 * version code and the patch version already downloaded, and no setters exist, so each query
 * builds a new object.
 */
package com.brirevan.watch.net.watch.bean.hotfix;

/**
 * 查询最新补丁的请求：应用包名、版本及已应用的补丁版本
 */
public class PatchParam {

    private String packageName;

    private String versionName;

    private int versionCode;

    /**
     * 已下载的补丁版本，没有时为 0
     */
    private int patchVersion;

    public PatchParam(String packageName, String versionName, int versionCode, int patchVersion) {
        this.packageName = packageName;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.patchVersion = patchVersion;
    }
}
