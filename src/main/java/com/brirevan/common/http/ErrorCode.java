/*
 * Turns three sources of failure into CodeWapper objects: business-server codes, account-service
 * codes and HTTP status codes. The two string converters share toAppCode, while StatusConvert maps
 * status ranges directly. Every wrapper keeps the raw input as text in serverCode and its source
 * in the type field.
 */
package com.brirevan.common.http;

import com.brirevan.http.bean.CodeWapper;

/**
 * 服务器返回码到应用错误码的转换。
 * 服务器返回码为 6 位数字串："000001" 为成功（应用码 1000），其余业务码是补零的应用码（"001104" -> 1104）；
 * 不是这种形式的码为未知错误 1001，原始码保存在 serverCode 中。
 */
public class ErrorCode {

    /** 服务器成功码 */
    public static final String SERVER_SUCCESS = "000001";

    /** 来源：业务服务器 */
    public static final int TYPE_APP = 1;

    /** 来源：账号服务 */
    public static final int TYPE_SSO = 2;

    public static final int SUCCESS = 1000;

    public static final int UNKNOWN_ERROR = 1001;

    public static final int NETWORK_ERROR = 1003;

    public static final int SERVER_INTERNAL_ERROR = 1101;

    /**
     * MIN_APP_CODE and MAX_APP_CODE bound the numeric server codes accepted as app codes; any
     * value outside 1000..9999 becomes UNKNOWN_ERROR.
     */
    private static final int MIN_APP_CODE = 1000;

    private static final int MAX_APP_CODE = 9999;

    /**
     * Example: "001104" parses to 1104 and is returned. "000999" parses to 999, which is below
     * MIN_APP_CODE, so it gives 1001. "abc" throws NumberFormatException and also gives 1001.
     */
    static int toAppCode(String serverCode) {
        if (serverCode == null) {
            return UNKNOWN_ERROR;
        }
        // This check must come before parsing: "000001" parses to 1, which is outside the range
        // and would end as UNKNOWN_ERROR. The match is exact, so " 000001" is trimmed, parsed to 1
        // and also ends as UNKNOWN_ERROR.
        if (SERVER_SUCCESS.equals(serverCode)) {
            return SUCCESS;
        }
        try {
            // Surrounding whitespace is removed before parsing. A leading minus sign parses, but
            // the negative value then fails the range test.
            int code = Integer.parseInt(serverCode.trim());
            if (code >= MIN_APP_CODE && code <= MAX_APP_CODE) {
                return code;
            }
        } catch (NumberFormatException e) {
            // not a numeric code
        }
        return UNKNOWN_ERROR;
    }

    /**
     * 业务服务器返回码
     */
    public static class AppConvert {

        public static CodeWapper toCode(String serverCode, Object data) {
            // Only this converter attaches response data; the third constructor argument is always
            // null in this class.
            CodeWapper codeWapper = new CodeWapper(toAppCode(serverCode), TYPE_APP, null);
            codeWapper.serverCode = serverCode;
            codeWapper.appData = data;
            return codeWapper;
        }
    }

    /**
     * 账号服务返回码
     */
    public static class SSOConvert {

        public static CodeWapper toCode(String ssoCode) {
            CodeWapper codeWapper = new CodeWapper(toAppCode(ssoCode), TYPE_SSO, null);
            codeWapper.serverCode = ssoCode;
            return codeWapper;
        }
    }

    /**
     * http 状态码：2xx 成功，5xx 服务器内部错误，其余未知错误
     */
    public static class StatusConvert {

        public static CodeWapper toCode(int httpStatusCode) {
            int code;
            // Example: 204 gives SUCCESS, 503 gives 1101, and 302 or 404 give 1001.
            if (httpStatusCode >= 200 && httpStatusCode < 300) {
                code = SUCCESS;
            } else if (httpStatusCode >= 500 && httpStatusCode < 600) {
                code = SERVER_INTERNAL_ERROR;
            } else {
                code = UNKNOWN_ERROR;
            }
            CodeWapper codeWapper = new CodeWapper(code, TYPE_APP, null);
            // The status is kept as text, so 404 yields serverCode "404" with code 1001. HTTP
            // status results are tagged TYPE_APP.
            codeWapper.serverCode = String.valueOf(httpStatusCode);
            return codeWapper;
        }
    }
}
