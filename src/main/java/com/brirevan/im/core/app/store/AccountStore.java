/*
 * Saves and loads an AccountBean field by field in a private SharedPreferences file. saveAccount
 * and getAccount use the same keys, and clear removes every entry.
 */
package com.brirevan.im.core.app.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.brirevan.im.core.app.bean.AccountBean;

/**
 * 保存当前账号的上线信息（SharedPreferences），进程重启后可以重新上线。
 */
public class AccountStore {

    private static final String SP_NAME = "im_account";
    private static final String KEY_BUSINESS_ID = "business_id";
    private static final String KEY_BUSINESS_TOKEN = "business_token";
    private static final String KEY_IM_ACCOUNT_ID = "im_account_id";
    private static final String KEY_IM_ACCOUNT_TOKEN = "im_account_token";
    private static final String KEY_STATE = "state";

    /**
     * Never null: with nothing saved, the account is empty (IM account id 0, offline).
     */
    public static AccountBean getAccount(Context context) {
        SharedPreferences sp = preferences(context);
        AccountBean bean = new AccountBean();
        // Missing strings come back null, so a bean read from an empty store has no business id
        // and no tokens.
        bean.setBusinessId(sp.getString(KEY_BUSINESS_ID, null));
        bean.setBusinessToken(sp.getString(KEY_BUSINESS_TOKEN, null));
        bean.setImAccountId(sp.getLong(KEY_IM_ACCOUNT_ID, 0L));
        bean.setImAccountToken(sp.getString(KEY_IM_ACCOUNT_TOKEN, null));
        bean.setState(sp.getInt(KEY_STATE, AccountBean.STATE_OFFLINE));
        return bean;
    }

    /**
     * Writes all five fields through one editor, so they are stored together. commit blocks until
     * the values are written, so they are on disk when the method returns.
     */
    public static void saveAccount(Context context, AccountBean bean) {
        preferences(context).edit()
                .putString(KEY_BUSINESS_ID, bean.getBusinessId())
                .putString(KEY_BUSINESS_TOKEN, bean.getBusinessToken())
                .putLong(KEY_IM_ACCOUNT_ID, bean.getImAccountId())
                .putString(KEY_IM_ACCOUNT_TOKEN, bean.getImAccountToken())
                .putInt(KEY_STATE, bean.getState())
                .commit();
    }

    public static void clear(Context context) {
        // Clears every key in the file, not only the account keys listed above.
        preferences(context).edit().clear().commit();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
