/*
 * Builds the parts of each signed request: the plain Base-Request-Param JSON, an MD5 signature,
 * the per-process AES key in the form sent to the server, and the AES transforms for parameters
 * and bodies. One random key is made when the singleton is built, and it serves both for
 * encryption and for the signature, so the server can decrypt and verify only with the key it got
 * from getAppKey on the same instance. The encryption switch and the RSA public key are read from
 * HttpDataTool on every call, so a key stored later takes effect at once.
 */
package com.brirevan.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.brirevan.http.bean.AccountInfo;
import com.brirevan.http.bean.BaseRequestParam;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求参数与加密：Base-Request-Param 的内容、签名、本进程的 AES 密钥及其 RSA 加密后的传输形式（Eebbk-Key），
 * 以及加密开关打开时请求体/响应体的加解密（gzip -> AES/ECB/PKCS5Padding -> Base64）
 */
public class HttpParamHelper {

    public static final String APP_ID = "0";

    public static final String PROGRAM = "android";

    public static final String IM_FLAG = "1";

    /** 加密开关打开的值 */
    public static final int ENC_SWITCH_OPEN = 1;

    /**
     * Every string-to-byte step uses this charset, so key, signature input and ciphertext match
     * byte for byte on both sides.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object.
     */
    private static volatile HttpParamHelper instance;

    private final Context context;

    /** 每个进程一个 16 位 AES 密钥（12 个随机字节的 URL 安全 Base64），用于参数/请求体加密与签名 */
    private final String encryptKey = newEncryptKey();

    private final Gson gson = new Gson();

    private HttpParamHelper(Context context) {
        // The singleton keeps only the application context, so it holds no Activity alive.
        this.context = context.getApplicationContext();
    }

    private static String newEncryptKey() {
        // 12 bytes encode to exactly 16 Base64 characters with no padding, which gives the 16-byte
        // key the AES cipher needs.
        byte[] bytes = new byte[12];
        new SecureRandom().nextBytes(bytes);
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static HttpParamHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (HttpParamHelper.class) {
                if (instance == null) {
                    instance = new HttpParamHelper(context);
                }
            }
        }
        return instance;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    /**
     * 加密开关打开且已有 RSA 公钥时加密
     */
    public boolean isEncryptEnabled() {
        HttpDataTool dataTool = HttpDataTool.getInstance(context);
        Integer encSwitch = dataTool.getEncSwitch();
        // The null check keeps a missing switch from failing on unboxing; a switch that is open
        // but has no public key still means no encryption.
        return encSwitch != null && encSwitch == ENC_SWITCH_OPEN
                && !TextUtils.isEmpty(dataTool.getRsaPublicKey());
    }

    /**
     * 请求头 Eebbk-Key：有 RSA 公钥时为用公钥加密后的 AES 密钥（Base64），否则为密钥本身
     */
    public String getAppKey() {
        String publicKey = HttpDataTool.getInstance(context).getRsaPublicKey();
        if (TextUtils.isEmpty(publicKey)) {
            return encryptKey;
        }
        try {
            // The stored public key is Base64 of an X.509 DER key.
            byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // NO_WRAP keeps the value on one line so it can go into a header.
            return Base64.encodeToString(cipher.doFinal(encryptKey.getBytes(UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // A key that cannot be wrapped makes the request fail instead of sending the key
            // unencrypted.
            throw new IllegalStateException("rsa encrypt failed", e);
        }
    }

    /**
     * Base-Request-Param 的明文 JSON；没有账号时只带本机信息
     */
    public String buildBaseRequestParam(AccountInfo accountInfo) {
        HttpDataTool dataTool = HttpDataTool.getInstance(context);
        BaseRequestParam param = new BaseRequestParam();
        param.setAppId(APP_ID);
        param.setTimestamp(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        param.setMachineId(dataTool.getMachineId());
        param.setMac(dataTool.getMacAddress(context));
        param.setImFlag(IM_FLAG);
        // With a null account only app id, timestamp, machine id, MAC and IM flag are set; a token
        // without a mobile id still sends token and register id.
        if (accountInfo != null) {
            param.setToken(accountInfo.getToken());
            param.setRegistId(accountInfo.getRegisterId());
            String accountId = accountInfo.getMobileId();
            if (!TextUtils.isEmpty(accountId)) {
                param.setAccountId(accountId);
                param.setDeviceId(dataTool.getDeviceId(accountId));
                param.setProgram(PROGRAM);
            }
        }
        return gson.toJson(param);
    }

    /**
     * 签名：MD5(url + 参数明文 + 请求体明文 + AES 密钥)
     */
    public String sign(String url, String requestParam, String body) {
        StringBuilder builder = new StringBuilder();
        builder.append(url).append(requestParam);
        // TextUtils.isEmpty also covers a null body, so GET-style requests sign url, params and
        // key only.
        if (!TextUtils.isEmpty(body)) {
            builder.append(body);
        }
        builder.append(encryptKey);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(builder.toString().getBytes(UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each of the 16 digest bytes becomes two lowercase hex digits, 32 in all; a byte
                // of -1 gives "ff" and 10 gives "0a".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 参数加密：AES 后 Base64
     */
    public String encryptParam(String text) {
        return Base64.encodeToString(aes(Cipher.ENCRYPT_MODE, text.getBytes(UTF_8)), Base64.NO_WRAP);
    }

    /**
     * 请求体加密：gzip 后 AES 再 Base64
     */
    public String encryptBody(String body) {
        return Base64.encodeToString(aes(Cipher.ENCRYPT_MODE, gzip(body.getBytes(UTF_8))), Base64.NO_WRAP);
    }

    /**
     * 响应体解密：encryptBody 的逆过程；密文可能带着 JSON 字符串的引号
     */
    public String decryptBody(String bodyBase64) {
        // A response such as "\"q1w2==\"" becomes q1w2== before decoding.
        String text = bodyBase64.trim().replace("\"", "");
        // The reverse order of encryptBody: Base64 decode, AES decrypt, then gunzip.
        byte[] plain = gunzip(aes(Cipher.DECRYPT_MODE, Base64.decode(text, Base64.DEFAULT)));
        return new String(plain, UTF_8);
    }

    private byte[] aes(int mode, byte[] data) {
        try {
            // A new Cipher per call means concurrent requests share no cipher state.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The 16 ASCII bytes of the key select AES-128.
            cipher.init(mode, new SecretKeySpec(encryptKey.getBytes(UTF_8), "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException("aes failed", e);
        }
    }

    private static byte[] gzip(byte[] data) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gzip = new GZIPOutputStream(bos);
            gzip.write(data);
            // close writes the gzip trailer, so the bytes are complete only after it.
            gzip.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bos.toByteArray();
    }

    private static byte[] gunzip(byte[] data) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data));
            byte[] buf = new byte[256];
            int len;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((len = gzip.read(buf)) >= 0) {
                bos.write(buf, 0, len);
            }
            gzip.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bos.toByteArray();
    }
}
