/*
 * Declares the native routines in the convert_str library. GetMD5JniUtils passes its assembled
 * strings here, and each method returns the library's result for its input.
 */
package com.brirevan.md5jni;

/**
 * 本地库convert_str提供的MD5计算方法。
 */
public class MD5Jni {

    static {
        // Runs once when the class is initialized. If the library cannot be loaded, the class
        // fails to initialize and none of these methods can be called.
        System.loadLibrary("convert_str");
    }
    //MD5加密
    public static native String getMD5String(String str);

    //pad
    public static native String getPadMD5String(String padStr);

    //login
    public static native String getLoginMD5String(String loginStr);

    //childrenGuard
    public static native String getChildrenGuardMD5String(String childrenGuard);

    //phone
    public static native String getPhoneMD5String(String phoneStr);

    public static native String getWatchMD5String(String watchStr);

    public static native String getWifiReaderAndroidMD5String(String iWifiReaderAndroidnStr);

    public static native String getWifiReaderiOSMD5String(String iWifiReaderiOSStr);


    public static native String unimplementedStringFromJNI();
    public static native String stringFromJNI();
}
