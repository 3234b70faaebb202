/*
 * Constant tables for results returned to JavaScript and for the kind of WebView storage operation
 * requested.
 */
package com.brirevan.h5.js;

public interface JsCode {

    /**
     * Result codes are strings, not numbers. Most carry an A prefix, while SUCCESS and the
     * deprecated FAILURE use the unprefixed form.
     */
    interface Code {

        String SUCCESS = "000001";

        String SUCCESS_FIND = "A000001";

        String PARAMS_INVALID = "A400000";

        String PARAMS_FORMAT_ERROR = "A400001";

        String UNKNOWN_ERROR = "A100000";

        /**
         * 跳转到第三方app,但第三方app并没有安装
         */
        String THIRD_APP_UNINSTALL = "A000003";


        /**
         * @deprecated 后续不使用，仅供兼容老版本js代码时使用
         */
        String FAILURE = "000004";
    }

    /**
     * Text that pairs with the codes of the same name in Code. UNKNOWN_ERROR ends with a colon.
     */
    interface Desc {
        String SUCCESS = "success";

        String PARAMS_INVALID = "params invalid";

        String PARAMS_FORMAT_ERROR = "params format error";

        String UNKNOWN_ERROR = "unknown error:";

        /**
         * @deprecated 后续不使用，仅供兼容老版本js代码时使用
         */
        String FAILURE = "failure";
    }

    /**
     * Operation selector values: 1 sets, 2 gets, 3 removes.
     */
    interface H5WebViewType {

        /**
         * 设值
         */
        int SET = 1;

        /**
         * GET
         */
        int GET = 2;

        /**
         * 移除
         */
        int REMOVE = 3;
    }
}
