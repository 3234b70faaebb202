/*
 * Process-wide registry of base addresses for the business server, web pages, chat, store,
 * location, sport, points, activity, theme and other services. Each address is a mutable static
 * field preset with a default and exposed through a getter and a setter. Any setter call changes
 * what every later getter returns for the rest of the process. setH5Url is the only setter with
 * logic: it asks H5Config whether to keep the passed address or use a manually entered one. No
 * field is synchronized or validated.
 */
package com.brirevan.common.net;

import com.brirevan.component.api.h5.H5Config;
import com.brirevan.log.LogUtil;

/**
 * @desc 域名管理
 */

public class DomainManager {
    /**
     * 海外问题反馈地址
     */
    private static String abroadFeedbackAddr = "https://watch.develop.vendor.example/smartwatch/";
    /**
     * 游戏地址
     */
    private static String gameAddr = "https://game.watch.vendor.example";
    /**
     * 聊天地址
     */
    private static String chatAddr = "https://chat.watch.vendor.example";
    /**
     * 微商城地址
     */
    private static String storeAddr = "https://store.watch.vendor.example";
    /**
     * 定位地区
     */
    private static String locationAddr = "https://location.watch.vendor.example";
    /**
     * 运动地区
     */
    private static String sportAddr = "https://sport.watch.vendor.example";
    /**
     * 积分地址
     */
    private static String integralAddr = "https://points.vendor.example";

    /**
     * 校园卫士地址
     */
    private static String schoolGuardAddr = "https://location.watch.vendor.example";

    /**
     * 业务服务器地址
     */
    private static String serverUrl = "https://watch.vendor.example";

    /**
     * 应用服务器地址
     */
    private static String h5Url = "https://static.watch.vendor.example";

    /**
     * 活动地址
     */
    private static String activityAddr =  "https://act.vendor.example";

    /**
     * 测试页面，用于灰度测试
     */
    private static String h5GreyUrl = "https://watch.develop.vendor.example";
    /**
     * 拍照拨号动态静态url
     */
    private static String photodialAddr = "https://theme.watch.vendor.example/themestore/";
    /**
     * 商城地址
     */
    private static String h5ShopMallAddr = "https://oper.mall.example/";


    /**
     * Returns the preset default until setAbroadFeedbackAddr replaces it.
     */
    public static String getAbroadFeedbackAddr() {
        return abroadFeedbackAddr;
    }


    /**
     * Setters store the value exactly as passed, including null or an empty string, with no
     * trimming or slash handling.
     */
    public static void setAbroadFeedbackAddr(String abroadFeedbackUrl) {
        abroadFeedbackAddr = abroadFeedbackUrl;
    }

    public static String getGameAddr() {
        return gameAddr;
    }


    public static void setGameAddr(String gameAddress) {
        gameAddr = gameAddress;
    }

    public static String getChatAddr() {
        return chatAddr;
    }


    public static void setChatAddr(String chatAddr) {
        DomainManager.chatAddr = chatAddr;
    }


    public static String getStoreAddr() {
        return storeAddr;
    }


    public static void setStoreAddr(String addr) {
        storeAddr = addr;
    }


    public static String getLocationAddr() {
        return locationAddr;
    }


    public static void setLocationAddr(String locationAddresss) {
        locationAddr = locationAddresss;
    }


    public static String getSportAddr() {
        return sportAddr;
    }


    public static void setSportAddr(String addr) {
        sportAddr = addr;
    }


    public static String getIntegralAddr() {
        return integralAddr;
    }


    public static void setIntegralAddr(String addr) {
        integralAddr = addr;
    }

    /**
     * This entry starts with the same default as the location address, but the two fields are
     * independent, so setting one leaves the other unchanged.
     */
    public static String getSchoolGuardAddr() {
        return schoolGuardAddr;
    }


    public static void setSchoolGuardAddr(String schoolGuardAddress) {
        schoolGuardAddr = schoolGuardAddress;
    }

    /**
     * 设置业务服务器地址
     *
     * @param serverUrl
     */
    public static void setServerUrl(String serverUrl) {
        // Replaces the business-server base that every later getServerUrl call returns.
        DomainManager.serverUrl = serverUrl;
    }

    public static String getServerUrl() {
        return serverUrl;
    }

    public static String getH5Url(){
        return h5Url;
    }

    /**
     * 设置h5域名，非服务器域名模式时使用手动输入的域名
     *
     * @param url
     */
    public static void setH5Url(String url) {
        // In server-domain mode the passed url is stored. Otherwise the argument is ignored and
        // H5Config's manually entered domain is stored, so getH5Url may return something other
        // than what was passed.
        if(H5Config.isServerDomain()){
            LogUtil.i("使用服务器h5域名");
            h5Url = url;
        }else{
            LogUtil.d("使用手动输入的h5域名");
            h5Url =  H5Config.getHandInputDomain();
            LogUtil.d("setH5url得到的地址是："+h5Url);
        }
    }

    public static String getActivityAddr(){
        return activityAddr;
    }

    public static void setActivityAddr(String addr){
        activityAddr = addr;
    }
    /**
     * A separate grey-test page address, which setH5Url never touches.
     */
    public static String getH5GreyUrl(){
        return h5GreyUrl;
    }

    public static void setH5GreyUrl(String url){
        h5GreyUrl = url;
    }


    public static String getPhotodialAddr() {
        return photodialAddr;
    }

    public static void setPhotodialAddr(String addr) {
        photodialAddr = addr;
    }


    public static String getH5ShopMallAddr(){
        return h5ShopMallAddr;
    }

    public static void setH5ShopMallAddr(String url){
        h5ShopMallAddr = url;
    }

}
