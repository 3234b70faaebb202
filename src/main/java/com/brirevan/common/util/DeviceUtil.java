/*
 * Reads device and system properties from Build, the package manager, Wi-Fi and telephony
 * services, and opens settings screens. The vendor checks all go through isSameDevice, which
 * matches a lowercase key against the manufacturer, brand and model in turn. Both settings helpers
 * start an activity with FLAG_ACTIVITY_NEW_TASK, which lets a non-Activity Context launch it. They
 * report failure as false instead of throwing. checkPackInfo, getMacAddress and getProvidersName
 * answer false, null or a resource string when their lookup fails.
 */
package com.brirevan.common.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.brirevan.common.R;
import com.brirevan.log.LogUtil;

import java.util.Locale;

/**
 * 获取设备基本信息工具类
 */
public class DeviceUtil {
    public static final String WeixinPackageName = "com.tencent.mm";
    public static final String QQPackageName = "com.tencent.mobileqq";

    /**
     * 检测设备是否已经安装对应包名的应用
     * @param context
     * @param packName
     * @return
     */
    public static boolean checkPackInfo(Context context, String packName) {
        PackageInfo packageInfo = null;
        try {
            // Flags 0 asks for no extra package details. A missing package throws
            // NameNotFoundException, which leaves packageInfo null, so the method returns false.
            packageInfo = context.getPackageManager().getPackageInfo(packName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(e);
        }
        LogUtil.d(TAG, "packageInfo:" + packageInfo);
        return packageInfo != null;
    }

    /**
     * 获取手机型号
     */
    public static String getPhoneModel() {
        return android.os.Build.MODEL;
    }

    // 手机品牌
    public static String getPhoneBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * 获取手机厂商
     */
    public static String getPhoneProduct() {
        return android.os.Build.MANUFACTURER;
    }

    public static int getSDKVersionInt() {
        return android.os.Build.VERSION.SDK_INT;
    }

    public static String getAndroidOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * Returns null when the Wi-Fi service or its connection info is unavailable; otherwise it
     * returns whatever WifiInfo reports.
     */
    public static String getMacAddress(Context context) {
        // 获取mac地址：
        WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = null ;
        if (null != wifiMgr) {
            info = wifiMgr.getConnectionInfo();
        }
        String macAddress = null;
        if (null != info) {
            macAddress = info.getMacAddress();
        }
        LogUtil.d("getMacAddress === " + macAddress);
        return macAddress;
    }


    /**
     * 获取运营商名称
     * @param context
     * @return
     */
    public static String getProvidersName(Context context) {
        TelephonyManager iPhoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service and an empty SIM operator name both fall back to the same
        // resource string.
        if(iPhoneManager == null) return  context.getResources().getString(R.string.phone_telecom_10086);

        String strName = iPhoneManager.getSimOperatorName();
        if(TextUtils.isEmpty(strName)) {
            return context.getResources().getString(R.string.phone_telecom_10086);
        }

        LogUtil.i("getProvidersName", "strName:" + strName);
        return strName;
    }

    /**
     * 获取系统当前语言
     *
     * @return
     */
    public static String getAppLanguage() {
        String lang = null;
        Locale appLocale = Locale.getDefault();
        // Only the language code of the default locale is returned, such as "en" for en_US; the
        // country is logged but not returned.
        lang = appLocale.getLanguage();
        LogUtil.d("getAppLanguage locale = " + appLocale.toString());
        LogUtil.d("getAppLanguage language = " + lang);
        LogUtil.d("getAppLanguage country = " + appLocale.getCountry());
        return lang;
    }



    public static final String TAG = "DeviceUtil";


    /**  vivo 厂商  */
    private static final String VIVO_PHONE = "vivo";
    /**  oppo 厂商  */
    private static final String OPPO_PHONE = "oppo";
    /**  htc 厂商  */
    private static final String HTC_PHONE = "htc";
    /**  huawei 厂商  */
    private static final String HUAWEI_PHONE = "huawei";

    /**
     * Checks the manufacturer, then the brand, then the model, and returns true at the first one
     * that contains the key. The match is on a substring, so a key also matches longer names that
     * include it. The key must be lowercase, since only the device strings are lowercased.
     * Locale.ENGLISH keeps the lowercasing independent of the device language.
     */
    private static boolean isSameDevice(String deviceIgnoreCaseKey) {
        // 依次比较厂商、品牌、型号, 全小写化比较
        String product = DeviceUtil.getPhoneProduct();
        if (!TextUtils.isEmpty(product) && product.toLowerCase(Locale.ENGLISH).contains(deviceIgnoreCaseKey)) {
            return true;
        }

        String brand = DeviceUtil.getPhoneBrand();
        if (!TextUtils.isEmpty(brand) && brand.toLowerCase(Locale.ENGLISH).contains(deviceIgnoreCaseKey)) {
            return true;
        }

        String model = DeviceUtil.getPhoneModel();
        if (!TextUtils.isEmpty(model) && model.toLowerCase(Locale.ENGLISH).contains(deviceIgnoreCaseKey)) {
            return true;
        }
        return false;
    }

    /**
     * 判断设备是否为OPPO设备
     */
    public static boolean isOPPODevice() {
        return isSameDevice(OPPO_PHONE);
    }

    /**
     * 判断设备是否为VIVO设备
     */
    public static boolean isVIVODevice() {
        return isSameDevice(VIVO_PHONE);
    }
    /**
     * 判断设备是否为HTC设备
     */
    public static boolean isHtcDevice() {
        return isSameDevice(HTC_PHONE);
    }

    /**
     * 判断设备是否为HUAWEI设备
     */
    public static boolean isHuaweiDevice() {
        return isSameDevice(HUAWEI_PHONE);
    }

    /**
     * 跳转开机自启动权限设置页面(厂家定制的权限设置页面)
     * @param context
     * @param componentName
     * @return
     */
    public static boolean jumpStartPermissionSetting(Context context, String componentName) {
        // Expects a "package/class" string in which the slash is neither absent nor the last
        // character. A class starting with '.' is treated as relative, so "a/.B" gives pkg "a" and
        // cls "a.B".
        int index = componentName.indexOf('/');
        if (index >= 0 && index + 1 < componentName.length()) {
            String pkg = componentName.substring(0, index);
            String cls = componentName.substring(index + 1);
            if (cls.length() > 0 && cls.charAt(0) == '.') {
                cls = pkg + cls;
            }

            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            LogUtil.d(TAG, pkg + "/" + cls);
            try {
                intent.setComponent(new ComponentName(pkg, cls));
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }

        return false;
    }

    /**
     * 跳转系统设置中应用权限设置界面
     * @param context
     * @return
     */
    public static boolean startSystemSettingBoundary(Context context){
        // Below API 19 the method returns false without trying.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return false;
        }

        try {
            // The "package:" URI names this app, so the details screen opens on its own entry.
            Uri packageURI = Uri.parse("package:" + context.getPackageName());
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            return true;
        } catch (Exception e) {
            LogUtil.e(e);
        }

        return false;
    }
}
