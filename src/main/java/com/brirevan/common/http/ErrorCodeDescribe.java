/*
 * Builds user-facing text for a CodeWapper by looking up its app code in a static table of string
 * resources. The table is filled once when the class loads and is only read after that.
 */
package com.brirevan.common.http;

import android.content.Context;
import android.util.SparseIntArray;

import com.brirevan.common.R;
import com.brirevan.http.bean.CodeWapper;

/**
 * 应用错误码的提示文字："描述(错误码)"，没有专门描述的码使用未知错误的描述
 */
public class ErrorCodeDescribe {

    /**
     * Keys are app codes as produced by ErrorCode; 1006 and 1217 point to the same message.
     */
    private static final SparseIntArray DESCRIBES = new SparseIntArray();

    static {
        DESCRIBES.put(1001, R.string.code_unkonwn_error);
        DESCRIBES.put(1003, R.string.code_net_work_error);
        DESCRIBES.put(1006, R.string.code_sso_rand_code_server_fail);
        DESCRIBES.put(1101, R.string.code_server_internal_error);
        DESCRIBES.put(1107, R.string.code_app_illegal_opetation);
        DESCRIBES.put(1110, R.string.code_app_over_mobile_max_bind_count_more_page);
        DESCRIBES.put(1123, R.string.code_app_bind_foreign_watch);
        DESCRIBES.put(1203, R.string.code_sso_rand_code_error);
        DESCRIBES.put(1205, R.string.code_sso_name_is_empty);
        DESCRIBES.put(1208, R.string.code_sso_name_invalid);
        DESCRIBES.put(1211, R.string.code_sso_account_not_exist);
        DESCRIBES.put(1212, R.string.code_sso_password_error);
        DESCRIBES.put(1217, R.string.code_sso_rand_code_server_fail);
        DESCRIBES.put(1220, R.string.code_sso_check_code_invaild);
    }

    public static String getDescribe(Context context, CodeWapper codeWapper) {
        if (codeWapper == null) {
            // A null wrapper gets the bare unknown-error text with no code in parentheses.
            return context.getString(R.string.code_unkonwn_error);
        }
        // A code missing from the table falls back to the unknown-error text but still shows its
        // own number; for example, 1500 gives that text followed by "(1500)".
        int resId = DESCRIBES.get(codeWapper.code, R.string.code_unkonwn_error);
        return context.getString(resId) + "(" + codeWapper.code + ")";
    }
}
