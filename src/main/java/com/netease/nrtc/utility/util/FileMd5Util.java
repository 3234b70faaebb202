/*
 * Computes the MD5 digest of a file by streaming it through a fixed 4 KB buffer, returning the
 * digest converted by ByteUtil.toHexString, or null if any step fails.
 */
package com.netease.nrtc.utility.util;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.security.MessageDigest;

public final class FileMd5Util {

    public static String md5OfFile(String fileName) {
        MessageDigest messageDigest = null;
        byte[] buffer = new byte[4096];
        BufferedInputStream in = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            in = new BufferedInputStream(new FileInputStream(fileName));
            int len = 0;
            // Bytes go into the digest as they are read, so memory use stays the same whatever the
            // file size; read returns -1 at end of file, which ends the loop.
            while ((len = in.read(buffer)) > 0) {
                messageDigest.update(buffer, 0, len);
            }
            in.close();

            return com.netease.nrtc.base.util.ByteUtil.toHexString(messageDigest.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
