/*
 * Static helpers for business screens: a network check, two ways to measure input length against
 * limits, a check-status test, a character filter and a double-click guard. The only shared state
 * is lastClickTime, which isFastDoubleClick both reads and updates. It is static and not
 * synchronized.
 */
package com.brirevan.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Description 业务工具类  静态函数本地保存变量用
 */

public class BusinessUtil {

    /** 设置最后一次点击事件时间，防错误 */
    private static long lastClickTime;

    /**
     * 判断手机网络连接状态
     *
     * @param  context
     *
     * @return true 已经连接网络，false 未连接网络
     */
    public static boolean isConnectToNet(Context context) {

        boolean bState = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network, or one that exists but is not connected, both give false.
        if (networkInfo != null) {
            if (networkInfo.isConnected()) {
                bState = true;
            }
        }

        return bState;
    }

    public static int getLengthStringByGB2312(String value) {
        int length = 0;
        if (TextUtils.isEmpty(value)){
            return length;
        }
        try {

            // Measures one char at a time. Thai characters count 2 and others count their GB2312
            // byte length, so "a中" gives 1 + 2 = 3.
            for (int i = 0; i < value.length(); i++) {
                String strValue = value.substring(i, i + 1);
                LogUtil.d("getLengthStringByGB2312 strValue:" + strValue);
                boolean isThai = StringUtils.isThaiString(strValue);
                if (isThai){
                    length += 2;
                }else {
                    length += strValue.getBytes("gb2312").length;
                }

            }
            LogUtil.d("getLengthStringByGB2312 length:" + length);
        } catch (Exception e) {
            return 0;
        }
        return length;
    }

    public static int getInputStringLen(String input){
        int len = 0;
        if (TextUtils.isEmpty(input)){
            return 0;
        }
        len = input.length();
        // Doubles the char count when StringUtils.isChinese accepts the string, so a two-character
        // string accepted there counts 4. Otherwise each char counts 1.
        if (StringUtils.isChinese(input)) {
            return len*2;
        }
        return len;
    }

    public static boolean judgeChecked(Integer status) {
        // Null counts as unchecked, and only the value 1 counts as checked.
        return ((status!=null) && status == 1);
    }

    /**
     * 过滤特殊字符
     *
     * @param inputstr
     *
     * @return
     */
    public static String stringFilters(String inputstr) throws PatternSyntaxException {

        // Runs of characters outside the kept set are removed. The kept set includes digits, ASCII
        // letters, the CJK range U+4E00–U+9FA5, the Thai block U+0E00–U+0E7F, whitespace and '*'.
        String filters_keep = "[^0-9a-zA-Z-\u4e00-\u9fa5\u0E00-\u0E7F\\s*]+";
        Pattern patter_keep = Pattern.compile(filters_keep);
        Matcher m = patter_keep.matcher(inputstr);
        return m.replaceAll("");
    }

    public static boolean isFastDoubleClick(int defaultClickTime) {
        long time = System.currentTimeMillis();
        long lastTimeValue = time - lastClickTime;
        // A click inside the window returns true without moving lastClickTime, so the window
        // counts from the last accepted click. With 500 ms, clicks at 0, 300 and 600 give false,
        // true, false. A zero or negative gap counts as not fast.
        if (0 < lastTimeValue && lastTimeValue < defaultClickTime) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /** 快速点击时间：阀值 */
    public static final int QUICK_CLICK_TIME = 500;

}
