/*
 * Encrypts strings or byte arrays with AES into Base64 text and decrypts them back, using the
 * UTF-8 bytes of the password directly as the key. The public methods wrap the private cipher
 * methods with Base64Util encoding or decoding. They catch every exception, log it through LogUtil
 * and return null, so callers must check for null rather than catch. Both directions build the
 * same AES/ECB/PKCS5Padding cipher, so only the decrypt methods here, given the same password,
 * read back what the encrypt methods produce.
 */
package com.brirevan.watch.util;

import com.brirevan.log.LogUtil;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AESUtil
 * <p>AES加密工具类
 */

public class AESUtil {

    /**
     * Algorithm name passed to SecretKeySpec; the full transformation string is repeated in each
     * cipher method and has to stay consistent with it.
     */
    private static final String type = "AES";

    public static String encryptStringToBase64(final String str, final String password){
        String result = null;
        try {
            byte[] backInfo = encryptString(str, password);
            result = Base64Util.encode(backInfo);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return result;
    }

    public static String encryptBytesToBase64(final byte[] bytes, final String password){
        String result = null;
        try {
            byte[] backInfo = encryptBytes(bytes, password);
            result = Base64Util.encode(backInfo);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return result;
    }

    /**
     * Reverses encryptStringToBase64: Base64 decode, decrypt, then UTF-8 decode; any throw along
     * the way, including one during padding removal with a wrong password, yields null.
     */
    public static String decryptBase64ToString(String encryptResultStr, String password){
        String result = null;
        try {
            byte[] backInfo = Base64Util.decode(encryptResultStr);
            backInfo = decryptBytes(backInfo, password);
            result = new String(backInfo, Charset.forName("UTF-8"));
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return result;
    }

    public static byte[] decryptBase64ToBytes(final String encryptResultStr, final String password){
        byte[] result = null;
        try {
            byte[] backInfo = Base64Util.decode(encryptResultStr);
            result = decryptBytes(backInfo, password);
        } catch (Exception e) {
            // Only this wrapper logs the input string along with the exception.
            LogUtil.e("encryptResultStr = " + encryptResultStr, e);
        }
        return result;
    }

    private static byte[] encryptString(String content, String password)throws Exception {
        // The key is the raw UTF-8 bytes of the password, so AES accepts only passwords of 16, 24
        // or 32 bytes; any other length makes cipher.init throw, which the public wrappers turn
        // into null.
        SecretKeySpec secretKeySpec = new SecretKeySpec(password.getBytes("UTF-8"), type);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");//创建密码器
        byte[] byteContent = content.getBytes("UTF-8");
        cipher.init(Cipher.ENCRYPT_MODE,secretKeySpec);
        // PKCS5 padding always adds 1 to 16 bytes, so a 5-byte input gives 16 bytes of ciphertext
        // and a 16-byte input gives 32.
        return cipher.doFinal(byteContent);

    }


    private static byte[] encryptBytes(byte[] bytes, String password)throws Exception {
        SecretKeySpec secretKeySpec = new SecretKeySpec(password.getBytes("UTF-8"), type);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");//创建密码器
        cipher.init(Cipher.ENCRYPT_MODE,secretKeySpec);
        return cipher.doFinal(bytes);

    }

    private static byte[] decryptBytes(byte[] bytes, String password)throws Exception {
        SecretKeySpec secretKeySpec = new SecretKeySpec(password.getBytes("UTF-8"), type);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");//创建密码器
        cipher.init(Cipher.DECRYPT_MODE,secretKeySpec);
        return cipher.doFinal(bytes);

    }

}
