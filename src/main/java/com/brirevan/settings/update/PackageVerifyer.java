/*
 * Reads the signing signatures of an APK file through PackageManager and compares two signature
 * arrays as sets. A caller can use this to check that a downloaded package is signed like the
 * installed one. getArchiveSignatures returns null when there is nothing to compare, and
 * signaturesMatch answers false if either side is null.
 */
package com.brirevan.settings.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.brirevan.log.LogUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.cert.Certificate;
import java.util.HashSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * @desc: 包校验类
 */

public class PackageVerifyer {
    private static final String TAG = "PackageVerifyer";
    
    
    private static WeakReference<byte[]> cachedBytes;

    private static final Object LOCK = new Object();

    private static Certificate[] loadCertificates(JarFile jarFile, JarEntry je,
                                                  byte[] readBuffer) {
        // Opens and closes the entry stream without reading it, then returns the entry's
        // certificates, or null on an IO or runtime error.
        try {
            new BufferedInputStream(
                    jarFile.getInputStream(je)).close();
            return je != null ? je.getCertificates() : null;
        } catch (IOException e) {
            LogUtil.e(TAG, "Exception reading:" + e);
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "Exception reading:" + e);
        }
        return null;
    }

    /**
     * 判断签名是否一致
     * 
     * @param alSignatures
     *            原签名
     * @param currentSignatures
     *            当前的签名
     */
    public static boolean signaturesMatch(Signature[] alSignatures,
                                          Signature[] currentSignatures) {
        // Order and duplicates are ignored: [A, B] matches [B, A], [A] matches [A, A], and two
        // empty arrays match.
        if (alSignatures == null) {
            return false;
        } else if (currentSignatures == null) {
            return false;
        }
        final HashSet<Signature> h = new HashSet<Signature>();
        for (Signature signature : alSignatures) {
            h.add(signature);
        }
        final HashSet<Signature> currentH = new HashSet<Signature>();
        for (Signature signature : currentSignatures) {
            currentH.add(signature);
        } 
        
        return h.equals(currentH);
    }

    /**
     * 获取apk中的签名信息
     */
    public static Signature[] getArchiveSignatures(Context context,
            File mArchiveSourcePath) {
        // Null is returned for a missing file, an archive PackageManager cannot parse, or one with
        // no signatures.
        if (mArchiveSourcePath != null && mArchiveSourcePath.exists()){
            PackageInfo pkgInfo = 
                    context.getPackageManager().getPackageArchiveInfo(mArchiveSourcePath.getAbsolutePath(), 
                    PackageManager.GET_SIGNATURES);
            if (pkgInfo != null && pkgInfo.signatures != null
                    && pkgInfo.signatures.length > 0) {
                return pkgInfo.signatures;
            } 
        } 

        return null;
    }

}
