/*
 * Derives app identity and brand-dependent feature flags from one process-wide ApkType string,
 * which setApkType must set before any other call. Lookups such as package name, icon and log file
 * name map each known type to its value and throw IllegalStateException otherwise. The boolean
 * flags go through isImoo and isOkiiApkType, which throw while the type is empty. Registration
 * place combines the brand with the user's area code read from AreaCodeUtil.
 */
package com.brirevan.common.funsupport.functionapp;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.R;
import com.brirevan.common.util.AreaCodeUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.log.LogUtil;

/**
 * 功能支持工具类
 */
public class AppFunSupportUtil {

    /**
     * Empty until setApkType runs; it is static, so every caller in the process sees the same
     * value.
     */
    private static String ApkType = "";

    /**
     * 根据记录的ApkType获取不同的ApplicationId
     */
    public static String getApplicationId() {

        // The constant is on the left of equals, so a null ApkType yields false rather than a
        // NullPointerException and falls through to the throw.
        if (AppType.IMOO.equals(ApkType)) {
            return AppPackageName.PACKAGE_IMOO;
        } else if (AppType.XTC_HkMoTw.equals(ApkType)) {
            return AppPackageName.PACKAGE_XTC_HkMoTw;
        } else if (AppType.XTC.equals(ApkType)) {
            return AppPackageName.PACKAGE_XTC;
        } else {
            // Reached for the empty default and for any string other than the three AppType
            // values, since setApkType accepts anything.
            throw new IllegalStateException("ApkType没有初始化");
        }
    }

    /**
     * 根据记录的ApkType获取不同的App的icon
     *
     * @return App的icon图片资源ID
     */
    public static int getIcon() {

        if (AppType.IMOO.equals(ApkType)) {
            return R.drawable.icon5_imoo;
        } else if (AppType.XTC_HkMoTw.equals(ApkType)) {
            return R.drawable.icon5_hkmotw;
        } else if (AppType.XTC.equals(ApkType)) {
            return R.drawable.icon5;
        } else {
            throw new IllegalStateException("ApkType没有初始化");
        }
    }

    /**
     * 根据记录的ApkType获取不同的CID头
     *
     * @return CID头
     */
    public static String getBrandVersion() {

        // Any type that is not imoo, okii included, gets the XTC header; an unset type throws from
        // isImoo instead.
        if (isImoo()) {
            return BrandVersion.BRAND_IMOO;
        } else {
            return BrandVersion.BRAND_XTC;
        }
    }

    /**
     *根据记录的ApkType获取app名称的字符串Id
     */
    public static int getAppNameId() {

        if (isImoo()) {
            return R.string.watch_app_name_imoo;
        } else {
            return R.string.watch_app_name;
        }
    }

    /**
     * 根据记录的ApkType获取app名称
     */
    public static String getAppName(Context context) {

        return ResUtil.getString(context, getAppNameId());
    }

    /**
     * @return true 支持
     */
    public static boolean isSupportAppShare() {

        // True only for the xtc type, because imoo and okii both turn it off; isSupportGooglePush
        // below is the exact inverse.
        return !isImoo() && !isOkiiApkType();
    }

    /**
     * @return true 支持
     */
    public static boolean isSupportCirclePage() {

        return !isImoo() && !isOkiiApkType();
    }

    /**
     * @return true 支持
     */
    public static boolean isSupportAppUpdate() {

        return !isImoo() && !isOkiiApkType();
    }

    /**
     * @return true 支持
     */
    public static boolean isSupportGooglePush() {

        return isImoo() || isOkiiApkType();
    }

    /**
     * 时间提醒强提醒引导、找天气强提醒引导
     * <p>
     * true 支持强提醒引导逻辑
     */
    public static boolean isSupportTimeRemindWeather() {

        return !isImoo() && !isOkiiApkType();
    }

    /**
    * 功能：根据ApkType，取得Log打印文件名。
    * @return log打印文件名
    **/
    public static String getLogFileName() {

        if (AppType.IMOO.equals(ApkType)) {
            return "ImooWatch";
        } else if (AppType.XTC_HkMoTw.equals(ApkType)) {
            return "HkMoTwWatch";
        } else if (AppType.XTC.equals(ApkType)) {
            return "XtcWatch";
        } else {
            throw new IllegalStateException("ApkType没有初始化");
        }
    }

    /**
     * No check is made here, so a value outside AppType is accepted and only fails later in the
     * lookup methods; a null or empty value makes isImoo and isOkiiApkType throw.
     */
    public static void setApkType(String apkType) {
        ApkType = apkType;
    }

    public static String getApkType() {

        return ApkType;
    }

    public static boolean isImoo() {

        if (TextUtils.isEmpty(ApkType)) {
            throw new IllegalStateException("ApkType没有初始化");
        }
        return AppType.IMOO.equals(ApkType);
    }

    public static boolean isOkiiApkType() {

        if (TextUtils.isEmpty(ApkType)) {
            throw new IllegalStateException("ApkType没有初始化");
        }
        return AppType.XTC_HkMoTw.equals(ApkType);
    }

    public static boolean isIndonisia(Context context) {

        // A null context makes getAppRegistrationPlace return null, so this check and the other
        // region checks answer false rather than throwing.
        return getAppRegistrationPlace(context) == RegistrationPlace.Indonisia;
    }

    public static boolean isThailand(Context context) {

        return getAppRegistrationPlace(context) == RegistrationPlace.Thailand;
    }

    /**
     * 根据监护人areaCode判断是否是港澳台地区
     */
    public static boolean isHKMacaoTW(Context context) {

        return getAppRegistrationPlace(context) == RegistrationPlace.HKMacaoTW;
    }

    /**
     * 根据监护人areaCode判断是否是大陆区
     */
    public static boolean isMainlandChina(Context context) {

        return getAppRegistrationPlace(context) == RegistrationPlace.MainlandChina;
    }

    /**
     * 根据不同的ApkType获取监护人areaCode，判断其注册地在哪里
     */
    public static RegistrationPlace getAppRegistrationPlace(Context context) {

        if (context == null) {
            LogUtil.e("AppFunSupportUtil", "context is null");
            // Returns before isImoo is called, so a null context gives null even while ApkType is
            // unset.
            return null;
        }
        String areaCode = AreaCodeUtil.getUserAreaCode(context);
        LogUtil.d("AppFunSupportUtil", "areaCode：" + areaCode);
        // Imoo builds recognise only Indonesia and Thailand, and every other brand tests for the
        // Hong Kong, Taiwan and Macao codes. Each test is a substring match checked in order, so a
        // code containing both "62" and "66" resolves to Indonisia. An empty or null code falls to
        // the last branch, which is English for imoo and MainlandChina otherwise.
        if (isImoo()) {
            // 印尼地区代码是62
            if (!TextUtils.isEmpty(areaCode) && areaCode.contains("62")) {
                return RegistrationPlace.Indonisia;
            } else if (!TextUtils.isEmpty(areaCode) && areaCode.contains("66")) {
                // 泰国地区代码是66
                return RegistrationPlace.Thailand;
            } else {
                return RegistrationPlace.English;
            }
        } else {
            // All three codes map to the single HKMacaoTW value; for example "+886" fails the
            // first test, matches the second and returns HKMacaoTW.
            if (!TextUtils.isEmpty(areaCode) && areaCode.contains("852")) {
                // 香港
                return RegistrationPlace.HKMacaoTW;
            } else if (!TextUtils.isEmpty(areaCode) && areaCode.contains("886")) {
                // 台湾
                return RegistrationPlace.HKMacaoTW;
            } else if (!TextUtils.isEmpty(areaCode) && areaCode.contains("853")) {
                // 澳门
                return RegistrationPlace.HKMacaoTW;
            } else {
                return RegistrationPlace.MainlandChina;
            }
        }
    }

    /**
     * ApkType类型
     */
    public interface AppType {
        /**
         * 小天才品牌
         */
        String XTC = "xtc";

        /**
         * imoo品牌
         */
        String IMOO = "imoo";

        /**
         * 港澳台品牌
         */
        String XTC_HkMoTw = "okii";
    }

    /**
     * 不同的ApkType对应的包名
     */
    interface AppPackageName {

        /**
         * 小天才包名
         */
        String PACKAGE_XTC = "com.brirevan.watch";

        /**
         * imoo包名
         */
        String PACKAGE_IMOO = "com.imoo.watch.global";

        /**
         * 港澳台包名
         */
        String PACKAGE_XTC_HkMoTw = "com.okii.watch.global";
    }

    /**
     * 不同的ApkType对应的CID头
     */
    public interface BrandVersion {

        /**
         * 小天才品牌CID头
         */
        String BRAND_XTC = "A";

        /**
         * Imoo品牌CID头
         */
        String BRAND_IMOO = "A_imoo";
    }
}
