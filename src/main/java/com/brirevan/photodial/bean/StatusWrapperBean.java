package com.brirevan.photodial.bean;

/**
 * 下载状态推送的外层，状态在 themeInfo 中
 */
public class StatusWrapperBean {
    private DownloadStatusBean themeInfo;

    public DownloadStatusBean getThemeInfo() {
        return themeInfo;
    }

    @Override
    public String toString() {
        return "StatusWrapperBean{themeInfo=" + themeInfo + "}";
    }
}
