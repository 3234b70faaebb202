package com.brirevan.settings.appconfig;

import com.evmerel.secureunisignon.common.request.RequestParamsFactory;
import com.brirevan.common.Constants;
import com.brirevan.component.api.settings.bean.appconfig.AppConfigInfo;
import com.brirevan.component.api.settings.bean.appconfig.AppDomain;
import com.brirevan.component.api.settings.bean.appconfig.DomainInfo;
import com.brirevan.component.api.settings.bean.appconfig.ImDomain;
import com.brirevan.component.api.settings.bean.appconfig.SsoDomain;
import com.brirevan.watch.util.JSONUtil;

public class DefaultConfigUtil {

    public static AppConfigInfo createDefaultConfig() {
        AppConfigInfo appConfigInfo = new AppConfigInfo();
        // Logging starts enabled in the default config.
        appConfigInfo.setLogOpen(true);
        appConfigInfo.setDomainInfo(createDefaultDomainInfo());
        return appConfigInfo;
    }

    public static DomainInfo createDefaultDomainInfo() {

        DomainInfo domainInfo = new DomainInfo();
        domainInfo.setName("正式环境");
        domainInfo.setDomainId("1");

        AppDomain appDomain = new AppDomain();
        appDomain.setWatchDomain("https://watch.vendor.example");
        appDomain.setChatDomain("https://chat.watch.vendor.example");
        appDomain.setActivityDomain("https://act.vendor.example");
        appDomain.setLocationDomain("https://location.watch.vendor.example");
        appDomain.setPointsDomain("https://points.vendor.example");
        appDomain.setSportDomain("https://sport.watch.vendor.example");
        appDomain.setH5Domain("https://static.watch.vendor.example");
        appDomain.setStoreDomain("https://store.watch.vendor.example");
        appDomain.setGameDomain("https://game.watch.vendor.example");
        appDomain.setThemeDomain("https://theme.watch.vendor.example/themestore/");
        appDomain.setShopDomain("https://oper.shop.example/");
        domainInfo.setAppDomain(appDomain);

        ImDomain imDomain = new ImDomain();
        imDomain.setImJoinDomain("gw.im.vendor.example:8000");
        imDomain.setImBackupDomain(JSONUtil.toJSON(Constants.AddrIm.FORMAL_STANDBY));
        imDomain.setImJoinGreyDomain("gw.beta.im.vendor.example:8000");
        imDomain.setImGreyBackupDomain(JSONUtil.toJSON(Constants.AddrIm.GRAY_STANDBY));
        domainInfo.setImDomain(imDomain);

        SsoDomain ssoDomain = new SsoDomain();
        // The SSO host is read from RequestParamsFactory.getServerIp on each call rather than
        // written as a literal.
        ssoDomain.setSsoDomain(RequestParamsFactory.getServerIp());
        domainInfo.setSsoDomain(ssoDomain);

        return domainInfo;
    }
}
