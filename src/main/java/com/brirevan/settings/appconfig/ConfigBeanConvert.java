package com.brirevan.settings.appconfig;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.brirevan.component.api.settings.bean.appconfig.AppDomain;
import com.brirevan.component.api.settings.bean.appconfig.DomainEntity;
import com.brirevan.component.api.settings.bean.appconfig.DomainInfo;
import com.brirevan.component.api.settings.bean.appconfig.ImDomain;
import com.brirevan.component.api.settings.bean.appconfig.SsoDomain;
import com.brirevan.log.LogUtil;
import com.brirevan.settings.bean.appconfig.ServerDomain;
import com.brirevan.watch.util.JSONUtil;

/**
 * bean 的转换 数据层的ServerDomain 转换为 组件层使用的 DomainInfo
 */
public class ConfigBeanConvert {

    private ConfigBeanConvert() {}

    /**
     * dbEntity --> component bean
     * @param domainEntity DomainEntity
     * @return 组件层使用的 DomainInfo
     */
    public static DomainInfo toDomainInfo(DomainEntity domainEntity) {

        // A missing entity yields the built-in production set from DefaultConfigUtil instead of
        // null.
        if (domainEntity == null) {
            return DefaultConfigUtil.createDefaultDomainInfo();
        }

        DomainInfo domainInfo = new DomainInfo();
        // A missing name becomes "No Name" and a missing id becomes "-1".
        domainInfo.setName(domainEntity.getName() == null ? "No Name" : domainEntity.getName());
        domainInfo.setDomainId(domainEntity.getDomainId() == null ? "-1" : domainEntity.getDomainId());

        AppDomain appDomain = new AppDomain();
        // Each app domain falls back to an empty string when it is null.
        appDomain.setWatchDomain(domainEntity.getWatchDomain() == null ? "" : domainEntity.getWatchDomain());
        appDomain.setChatDomain(domainEntity.getChatDomain() == null ? "" : domainEntity.getChatDomain());
        appDomain.setLocationDomain(domainEntity.getLocationDomain() == null ? "" : domainEntity.getLocationDomain());
        appDomain.setPointsDomain(domainEntity.getPointsDomain() == null ? "" : domainEntity.getPointsDomain());
        appDomain.setActivityDomain(domainEntity.getActivityDomain() == null ? "" : domainEntity.getActivityDomain());
        appDomain.setSportDomain(domainEntity.getSportDomain() == null ? "" : domainEntity.getSportDomain());
        appDomain.setH5Domain(domainEntity.getH5Domain() == null ? "" : domainEntity.getH5Domain());
        appDomain.setStoreDomain(domainEntity.getStoreDomain() == null ? "" : domainEntity.getStoreDomain());
        appDomain.setGameDomain(domainEntity.getGameDomain() == null ? "" : domainEntity.getGameDomain());
        appDomain.setThemeDomain(domainEntity.getThemeDomain() == null ? "" : domainEntity.getThemeDomain());
        String shopDomain = domainEntity.getShopDomain() == null ? "" : domainEntity.getShopDomain();

        if (!TextUtils.isEmpty(shopDomain) && shopDomain.startsWith("http://null")) {
            shopDomain = "https://oper.shop.example/";
        }

        appDomain.setShopDomain(shopDomain);
        domainInfo.setAppDomain(appDomain);

        ImDomain imDomain = new ImDomain();
        // IM values are copied unchanged, nulls included. The backup lists stay as JSON text.
        imDomain.setImJoinDomain(domainEntity.getImJoinDomain());
        imDomain.setImBackupDomain(domainEntity.getImBakcupDomain());
        imDomain.setImJoinGreyDomain(domainEntity.getImJoinGreyDomain());
        imDomain.setImGreyBackupDomain(domainEntity.getImGreyBackupDomain());
        domainInfo.setImDomain(imDomain);

        SsoDomain ssoDomain = new SsoDomain();
        ssoDomain.setSsoDomain(domainEntity.getSsoDomain() == null ? "" : domainEntity.getSsoDomain());
        domainInfo.setSsoDomain(ssoDomain);

        return domainInfo;
    }

    /**
     * 新http 请求回来的数据模型转换为本地数据库存储的dbEntity
     * @param serverDomain http模型
     * @return dbEntity
     */
    @Nullable
    public static DomainEntity toDomainEntity(ServerDomain serverDomain) {
        LogUtil.d("ConfigServiceImpl", "domain:" + serverDomain);
        // A null response gives null, hence the @Nullable annotation.
        if (serverDomain == null) {
           return null;
        }

        DomainEntity domainEntity = new DomainEntity();

        // The numeric id is turned into a string to serve as domainId.
        domainEntity.setDomainId(String.valueOf(serverDomain.getId()));
        domainEntity.setName(serverDomain.getName());

        /**
         *  domainId 1 是正式环境，其他是测试环境。
         */
        boolean isFormal = "1".equals(domainEntity.getDomainId());
        String prefix = isFormal ? "https://" : "http://";
        LogUtil.d("ConfigServiceImpl", "是否是正式环境:" + isFormal + " 前缀为 ："+ prefix);

        // String concatenation turns a null server value into the text "null" after the scheme.
        domainEntity.setWatchDomain(prefix + serverDomain.getWatchDomain());
        domainEntity.setActivityDomain(prefix + serverDomain.getActivityDomain());
        domainEntity.setChatDomain(prefix + serverDomain.getChatDomain());
        domainEntity.setLocationDomain(prefix + serverDomain.getLocationDomain());
        domainEntity.setPointsDomain(prefix + serverDomain.getPointsDomain());
        domainEntity.setSportDomain(prefix + serverDomain.getSportDomain());
        domainEntity.setH5Domain(prefix + serverDomain.getH5Domain());
        domainEntity.setStoreDomain(prefix + serverDomain.getStoreDomain());
        domainEntity.setGameDomain(prefix + serverDomain.getGameDomain());
        domainEntity.setThemeDomain(prefix + serverDomain.getThemeDomain());
        domainEntity.setShopDomain(prefix + serverDomain.getShopDomain());
        // The SSO and IM join domains are stored without a scheme.
        domainEntity.setSsoDomain(serverDomain.getSsoDomain());

        // The IM backup lists are serialized to JSON, the same text form DefaultConfigUtil uses
        // for its backup addresses.
        domainEntity.setImBakcupDomain(JSONUtil.toJSON(serverDomain.getImBakcupDomainList()));
        domainEntity.setImJoinDomain(serverDomain.getImJoinDomain());

        domainEntity.setImJoinGreyDomain(serverDomain.getImJoinGreyDomain());
        domainEntity.setImGreyBackupDomain(JSONUtil.toJSON(serverDomain.getImGreyBackupDomainList()));
        return domainEntity;
    }
}
