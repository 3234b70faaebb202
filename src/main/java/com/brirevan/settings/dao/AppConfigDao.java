/*
 * Reads AppConfig rows from the encrypted_watch_3.db database, looking one up by its domainId.
 */
package com.brirevan.settings.dao;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.component.api.settings.bean.appconfig.AppConfig;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.List;

/**
 * 应用配置的db管理类
 *
 */
public class AppConfigDao extends OrmLiteDao<AppConfig> {

    public AppConfigDao(Context context) {
        super(AppConfig.class, "encrypted_watch_3.db");
    }

    /**
     * 通过域名id查找对应的AppConfig详细信息
     *
     * @param domainId 所对应的domainId
     * @return AppConfig 当前的应用配置详细信息
     */
    public AppConfig findByDomainId(String domainId) {
        // A null or empty id returns null without a query.
        if (TextUtils.isEmpty(domainId)) {
            return null;
        }
        List<AppConfig> appConfigs = super.queryByColumnName("domainId",domainId);
        // The query already filters on domainId; the loop returns the first row whose id matches
        // exactly, or null when none does.
        for (AppConfig appConfigTemp : appConfigs) {
            if (appConfigTemp.getDomainId().equals(domainId)) {
                return appConfigTemp;
            }
        }
        return null;
    }

}
