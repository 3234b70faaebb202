/*
 * Starts the base contact fetch through ContactServiceImpl once for each watch returned by
 * AccountInfoApi. A null list, or a watch without an id, is skipped.
 */
package com.brirevan.contact.bussiness;

import android.content.Context;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.contact.service.impl.ContactServiceImpl;

import java.util.List;

/**
 * 初始化通讯录：拉取每块绑定手表的联系人基础数据（不下载头像）
 */
public class InitContactData {

    public void init(Context context) {
        List<WatchAccount> watches = AccountInfoApi.getAllWatches(context);
        if (watches == null) {
            return;
        }
        for (WatchAccount watch : watches) {
            if (watch.getWatchId() != null) {
                ContactServiceImpl.obtainService(context).getBaseContactData(watch.getWatchId());
            }
        }
    }
}
