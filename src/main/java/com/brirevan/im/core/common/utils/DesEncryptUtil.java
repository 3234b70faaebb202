/*
 * Turns a string into lower-case hex cipher text and turns such hex back into plain bytes, both
 * with DES in ECB mode and the 8-byte key built by key(). Neither method throws: failures are
 * logged and show up in the return value, null from encrypt and an empty array from decrypt, so
 * callers must check for both.
 */
package com.brirevan.im.core.common.utils;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.log.LogUtil;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES (ECB, PKCS5 padding) as the HttpDNS service uses it: the host name goes out encrypted as hex
 * text and the answer comes back the same way.
 */
public class DesEncryptUtil {

    private static final String TAG = LogTag.tag("DesEncryptUtil");

    /** The HttpDNS account's DES key; DES uses its first 8 bytes. */
    private static final String SECRET_KEY = "YOUR_DES_KEY";

    private static final String DES = "DES/ECB/PKCS5Padding";

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * @return the cipher text as lower-case hex, or null when encryption fails
     */
    public static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance(DES);
            cipher.init(Cipher.ENCRYPT_MODE, key());
            byte[] encrypted = cipher.doFinal(text.getBytes(UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : encrypted) {
                // Two hex digits per byte: a cipher byte of -1 becomes "ff", so the text is always
                // twice the cipher length.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            LogUtil.e(TAG, "des encrypt failed", e);
            return null;
        }
    }

    /**
     * @param hex cipher text as hex
     * @return the plain bytes, or an empty array when the text cannot be decrypted
     */
    public static byte[] decrypt(String hex) {
        try {
            // An odd-length string loses its last character here; a pair that is not hex throws
            // NumberFormatException, which ends in the empty-array result.
            byte[] data = new byte[hex.length() / 2];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
            }
            Cipher cipher = Cipher.getInstance(DES);
            cipher.init(Cipher.DECRYPT_MODE, key());
            return cipher.doFinal(data);
        } catch (Exception e) {
            LogUtil.e(TAG, "des decrypt failed", e);
            return new byte[0];
        }
    }

    private static SecretKeySpec key() {
        // The key is always 8 bytes: longer text is cut to its first 8 bytes and shorter text is
        // followed by zero bytes.
        byte[] key = new byte[8];
        byte[] source = SECRET_KEY.getBytes(UTF_8);
        System.arraycopy(source, 0, key, 0, Math.min(key.length, source.length));
        return new SecretKeySpec(key, "DES");
    }
}
