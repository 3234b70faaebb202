/*
 * Holds one start-page advertisement configuration: where its resource bundle lives, when and how
 * long it shows, and where a tap on it leads. The advertisement fragment reads bundleName to build
 * image paths, displayTime as the countdown length, vcJump and jumpType to pick tap behaviour, and
 * the third-party and web fields as targets. The list field nests further configurations of the
 * same type for previews.
 */
package com.brirevan.watch.view.startpage.bean;

import java.util.List;

/**
 * 描述: 启动页参数
 */
public class StartPageParam {
    /**
     * Compared against vcJump; only this value shows the click-done button and lower hot area and
     * makes the fragment decode the button image.
     */
    public static final int CAN_JUMP_CLASS=1;//可点击跳转
    private String bundleName;  // 资源包名称
    private Integer themeType;  // 主题类型
    private String url;     // 资源包文件地址
    private String version; // 版本号
    /**
     * Boxed Long, so an unset start or end stays null rather than zero.
     */
    private Long startTime; // 开始时间戳
    private Long deadline;  // 结束时间戳
    /**
     * Used by the fragment's countdown as a number of seconds: each countdown step waits 1000 ms,
     * so 5 gives five ticks before the jump home.
     */
    private Integer displayTime;    // 展示时间
    private Integer vcJump; // 是否可点击跳转 1：可以跳转
    private Integer displayCount;   // 展示次数
    private String androidVcName;   // 跳转类名称
    private Integer isCovert;   // 是否显示预览功能

    private String startShowTime;   // 预览开始时间
    private String endShowTime; // 预览结束时间
    /**
     * Entries are full StartPageParam objects, so a configuration can nest others; toString prints
     * them in turn.
     */
    private List<StartPageParam> list;  // 预览主题列表

    /**
     * Primitive with default 0, so a configuration that never sets it behaves as type 0; in the
     * fragment any value other than 1, 2 or 3 takes the same path as 0.
     */
    private int jumpType=0;    // 0：只有两个跳转设课界面的热区  1：跳转到第三方应用  2：跳转到H5的URL  3： 跳转到浏览器的URL
    /**
     * Checked for installation before a type-1 jump; with an empty thirdPackageUrl the app is
     * launched directly.
     */
    private String thirdPackageName;    // 第三方包名
    /**
     * Used as the data URI of a VIEW intent restricted to thirdPackageName.
     */
    private String thirdPackageUrl; // 第三方URL
    /**
     * Opened in an H5 page for type 2 and as a fallback when the third-party app is missing, and
     * in a browser for type 3.
     */
    private String webviewUrl;  // WebviewURL

    public List<StartPageParam> getList() {
        return list;
    }

    public void setList(List<StartPageParam> list) {
        this.list = list;
    }

    public Integer getIsCovert() {
        return isCovert;
    }

    public void setIsCovert(Integer isCovert) {
        this.isCovert = isCovert;
    }

    public String getStartShowTime() {
        return startShowTime;
    }

    public void setStartShowTime(String startShowTime) {
        this.startShowTime = startShowTime;
    }

    public String getEndShowTime() {
        return endShowTime;
    }

    public void setEndShowTime(String endShowTime) {
        this.endShowTime = endShowTime;
    }

    public String getAndroidVcName() {
        return androidVcName;
    }

    public void setAndroidVcName(String androidVcName) {
        this.androidVcName = androidVcName;
    }

    public String getBundleName() {
        return bundleName;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public Integer getThemeType() {
        return themeType;
    }

    public void setThemeType(Integer themeType) {
        this.themeType = themeType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Long getDeadline() {
        return deadline;
    }

    public void setDeadline(Long deadline) {
        this.deadline = deadline;
    }

    public Integer getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(Integer displayTime) {
        this.displayTime = displayTime;
    }

    public Integer getVcJump() {
        return vcJump;
    }

    public void setVcJump(Integer vcJump) {
        this.vcJump = vcJump;
    }

    public Integer getDisplayCount() {
        return displayCount;
    }

    public void setDisplayCount(Integer displayCount) {
        this.displayCount = displayCount;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getThirdPackageName() {
        return thirdPackageName;
    }

    public void setThirdPackageName(String thirdPackageName) {
        this.thirdPackageName = thirdPackageName;
    }

    public String getThirdPackageUrl() {
        return thirdPackageUrl;
    }

    public void setThirdPackageUrl(String thirdPackageUrl) {
        this.thirdPackageUrl = thirdPackageUrl;
    }

    public String getWebviewUrl() {
        return webviewUrl;
    }

    public void setWebviewUrl(String webviewUrl) {
        this.webviewUrl = webviewUrl;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        // Quotes String fields but not numbers, prints null for unset ones, and includes list, so
        // each nested element's own toString is called.
        return "StartPageParam{" +
                "bundleName='" + bundleName + '\'' +
                ", themeType=" + themeType +
                ", url='" + url + '\'' +
                ", version='" + version + '\'' +
                ", startTime=" + startTime +
                ", deadline=" + deadline +
                ", displayTime=" + displayTime +
                ", vcJump=" + vcJump +
                ", displayCount=" + displayCount +
                ", androidVcName='" + androidVcName + '\'' +
                ", isCovert=" + isCovert +
                ", startShowTime='" + startShowTime + '\'' +
                ", endShowTime='" + endShowTime + '\'' +
                ", list=" + list +
                ", jumpType=" + jumpType +
                ", thirdPackageName='" + thirdPackageName + '\'' +
                ", thirdPackageUrl='" + thirdPackageUrl + '\'' +
                ", webviewUrl='" + webviewUrl + '\'' +
                '}';
    }
}
