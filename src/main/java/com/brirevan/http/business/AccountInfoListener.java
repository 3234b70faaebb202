/*
 * Supplies account details on demand.
 */
package com.brirevan.http.business;

import com.brirevan.http.bean.AccountInfo;

/**
 * 网络组件在没有通过 updateAccountInfo 设置账号时向应用索取账号信息
 */
public interface AccountInfoListener {

    AccountInfo getAccountInfo();
}
