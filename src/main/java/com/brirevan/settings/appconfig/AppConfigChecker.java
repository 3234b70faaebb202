/*
 * Issues and validates hour-based config tokens laid out as a 2-character prefix, a 5-character
 * checksum, and then an hour count since the epoch. The checksum is the first five characters of
 * the MD5 of prefix, hour and a fixed key, so checkConfig can recompute it from the token itself.
 */
package com.brirevan.settings.appconfig;

import com.brirevan.common.util.MD5Util;
import com.brirevan.log.LogUtil;

public class AppConfigChecker {


    private static final String SECRET_KEY = "YOUR_SECRET_KEY";
    private static final int    PREFIX_LENGTH = 2;
    private static final int    CHECKSUM_LENGTH = 5;

    /**
     * 检查config
     */
    public static int checkConfig(String params) {
        int result;
        try {

            // 检查时间
            if (isExpired(parseExpireTime(params))) {
                return Result.EXPIRED;
            }

            // 检查签名
            if (isSignatureMismatch(params)) {
                result = Result.INVALID;
            } else {
                result = Result.SUCCESS;
            }
        } catch (Exception e) {
            LogUtil.e(e);
            result = Result.INVALID;
        }

        return result;
    }

    /**
     * 以hour为单位生成token
     * @param timeStamp 时间戳，以毫秒为单位
     * @return token
     */
    public static String generateToken(long timeStamp) {
        // For 7,200,000 ms the hour is 2, so the token is "00" plus five checksum characters plus
        // "2". It stays unexpired until the current hour passes 2.
        long hour = timeStamp / 1000 / 60 / 60;
        String text = Type.PREFIX + hour;
        return Type.PREFIX + MD5Util.md5(text + SECRET_KEY).substring(0, CHECKSUM_LENGTH) + hour;
    }


    public static String getPrefix(String params) {
        return params.substring(0, 2);
    }

    private static long parseExpireTime(String params) {
        // Everything from index 7 onward is the hour count.
        return Long.valueOf(Long.parseLong(params.substring(7, params.length())));
    }


    private static boolean isSignatureMismatch(String params) {

        String token = extractSignature(params);
        long expireTime = parseExpireTime(params);
        String sign = MD5Util.md5(getPrefix(params) + expireTime + SECRET_KEY).substring(0, CHECKSUM_LENGTH);

        // Case is ignored when the checksums are compared.
        return !sign.equalsIgnoreCase(token);
    }


    private static String extractSignature(String params) {
        return params.substring(2, 7);
    }


    private static boolean isExpired(long expireTime) {
        // Uses hours, the same unit as the token. An equal hour is not expired.
        long nowTime = System.currentTimeMillis() / 1000 / 60 / 60;
        return nowTime > expireTime;
    }

    public interface Type {
        String PREFIX = "00";
    }

    public interface Result {
        int SUCCESS = 0;
        int INVALID = 1;
        int EXPIRED = 2;
    }
}
