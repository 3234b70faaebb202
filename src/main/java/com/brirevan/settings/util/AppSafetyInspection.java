/*
 * Checks the running app by comparing its signing certificate's SHA-1 fingerprint and its package
 * name with expected values. Each mismatch is reported through AppSafeCheckBeh, and any failure
 * shows an illegal-app dialog. getSign separately returns every signing certificate as
 * concatenated character strings.
 */
package com.brirevan.settings.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.brirevan.common.api.BuildConfigApi;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.settings.behavior.AppSafeCheckBeh;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * <p>应用安全性检测实现类<p/>
 */
public class AppSafetyInspection {
    public static final String TAG = "AppSafetyInspection";

    /**
     * 校验应用安全性 如果校验失败 进行行为反馈 结束应用
     */
    public static void checkAppSafety(Context context) {
        // Short-circuits: when the signature check fails, the package check is skipped, so one
        // call reports at most one failure, code 2 or 3.
        if (!checkReleaseSignature() || !checkPackageName()) {
            LogUtil.e(TAG, "Illegal sign_ature, exit xtcWatch application");
            DebugCheckUtil.showIllegalAppDialogWithContext(context);
        }
    }

    /**
     * 校验包名
     */
    private static boolean checkPackageName() {
        String packageName = BuildConfigApi.getApplicationContext().getPackageName();
        LogUtil.d(TAG, "app getApplicationId:" + packageName);
        // The configured application id must equal the runtime package name exactly.
        boolean result = AppFunSupportUtil.getApplicationId().equals(packageName);
        if (!result) {
            AppSafeCheckBeh.reportSafeCheckResult(3, "true");
        }
        return result;
    }

    /**
     * 校验签名正确 则应用为非修改 且正确的官方版本
     */
    private static boolean checkReleaseSignature() {
        boolean result;
        String releaseSignature = getSignatureSha1();
        // Passes when the colon-separated fingerprint contains the fixed fragment anywhere. A null
        // fingerprint from a failed lookup counts as a failure.
        if (!TextUtils.isEmpty(releaseSignature) && releaseSignature.contains("7F:4C:AB:BC:4A:38")) {
            result = true;
        } else {
            result = false;
        }
        LogUtil.d(TAG, "isXtcWatchApplication release result:" + result);
        if (!result) {
            AppSafeCheckBeh.reportSafeCheckResult(2,
                    "Release_App_Sign_Illegal");
        }
        return result;
    }

    /**
     * 获取签名的SHA1指纹
     */
    private static String getSignatureSha1() {
        Context context = BuildConfigApi.getApplicationContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first certificate is hashed.
            byte[] sign = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(sign);
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < publicKey.length; i++) {
                // Each byte is masked to 0..255, upper-cased and zero-padded to two hex digits,
                // then followed by a colon. Byte 0x0A gives "0A:", and the result ends with a
                // trailing colon.
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.getDefault());
                if (appendString.length() == 1) {
                    hexString.append("0");
                }
                hexString.append(appendString).append(":");
            }
            return hexString.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached when the package or the SHA1 algorithm is not found; the caller treats the null
        // as a failed check.
        return null;
    }

    /**
     * 获取签名
     */
    public static String getSign() {
        Context context = BuildConfigApi.getApplicationContext();
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            StringBuilder builder = new StringBuilder();
            // Appends every certificate's toCharsString with no separator; a missing package
            // yields an empty string instead.
            for (Signature signature : signatures) {
                String signatureString = signature.toCharsString();
                builder.append(signatureString);
            }
            return builder.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

}
