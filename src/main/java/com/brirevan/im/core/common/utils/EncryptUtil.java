/*
 * encrypt and decrypt form a pair: encrypt runs AES over the data with the MD5 of the given key,
 * then Base64-encodes the result without line breaks; decrypt undoes the Base64 first and then the
 * AES, so its input must be encrypt's output made with the same key bytes. Both log and return an
 * empty array on any failure, which a caller cannot tell apart from an empty plain text.
 * encryptByPublicKey is separate and, unlike the pair, throws its errors to the caller.
 */
package com.brirevan.im.core.common.utils;

import android.util.Base64;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.log.LogUtil;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric encryption of the IM channel and of the third-party push values kept on the sdcard.
 * <p>
 * AES (ECB, PKCS5 padding) with the MD5 of the given key as the 128-bit key; the cipher text is
 * Base64 text (no line breaks), so it also survives being kept in a String. The session key itself
 * goes to the server encrypted with the server's RSA public key.
 */
public class EncryptUtil {

    private static final String TAG = LogTag.tag("EncryptUtil");

    private static final String AES = "AES/ECB/PKCS5Padding";
    private static final String RSA = "RSA/ECB/PKCS1Padding";

    /**
     * @return Base64 cipher text, or an empty array when encryption fails
     */
    public static byte[] encrypt(byte[] data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance(AES);
            // MD5 always gives 16 bytes, so key bytes of any length become a 128-bit AES key.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(md5(key), "AES"));
            return Base64.encode(cipher.doFinal(data), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.e(TAG, "encrypt failed", e);
            return new byte[0];
        }
    }

    /**
     * @param data Base64 cipher text made by {@link #encrypt}
     * @return the plain bytes, or an empty array when the data cannot be decrypted
     */
    public static byte[] decrypt(byte[] data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance(AES);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(md5(key), "AES"));
            return cipher.doFinal(Base64.decode(data, Base64.NO_WRAP));
        } catch (Exception e) {
            LogUtil.e(TAG, "decrypt failed", e);
            return new byte[0];
        }
    }

    /**
     * Encrypts with an RSA public key given in X.509 encoding.
     */
    public static byte[] encryptByPublicKey(byte[] data, byte[] publicKey) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(publicKey));
        Cipher cipher = Cipher.getInstance(RSA);
        // With PKCS#1 padding the input can be at most the modulus size minus 11 bytes, e.g. 245
        // bytes for a 2048-bit key; longer data throws.
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    private static byte[] md5(byte[] key) throws Exception {
        return MessageDigest.getInstance("MD5").digest(key);
    }
}
