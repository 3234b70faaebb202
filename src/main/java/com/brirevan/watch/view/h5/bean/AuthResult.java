/*
 * Parses the map returned by an Alipay authorization call into its status and its raw result. It
 * then splits the result string, of the form key=value&key=value, to pull out result_code and
 * auth_code. All the work happens in the constructor; any field not found stays null, and the
 * getters only read.
 */
package com.brirevan.watch.view.h5.bean;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝授权（AuthTask.authV2）的结果：resultStatus、result，以及 result 里的 result_code、auth_code
 */
public class AuthResult {

    private String resultStatus;

    private String result;

    private String resultCode;

    private String authCode;

    /**
     * @param rawResult      authV2 返回的键值
     * @param removeBrackets 去掉 result 中各值两边的引号
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        // A null map leaves all four fields null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        // Without a result string there is nothing to split. resultStatus is kept and the two
        // codes stay null.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        for (String pair : result.split("&")) {
            int index = pair.indexOf('=');
            // Skips pieces with no '=' (index -1) or with an empty key (index 0). The value is
            // everything after the first '=', so it may itself contain '='. A later duplicate key
            // overwrites an earlier one.
            if (index <= 0) {
                continue;
            }
            String key = pair.substring(0, index);
            String value = pair.substring(index + 1);
            if (removeBrackets) {
                value = removeBrackets(value);
            }
            if ("result_code".equals(key)) {
                resultCode = value;
            } else if ("auth_code".equals(key)) {
                authCode = value;
            }
        }
    }

    private static String removeBrackets(String value) {
        // Strips exactly one surrounding pair of double quotes, so a quoted abc becomes abc. A
        // lone quote character or an unquoted value is returned unchanged.
        if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
