/*
 * Decides which server set the app talks to. getCurrentConfig joins the single app_config row with
 * its domain_entity row and the log flag, falling back to defaults; updateConfig writes them back.
 * applyAppConfig pushes the domains into WatchHttpSetting and the SSO request factory.
 * switchServerDomain chains save, data wipe, cache clear and apply on an io thread. The IM methods
 * read the current config to pick the join server for the signed-in account.
 */
package com.brirevan.settings.service.appconfig;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evmerel.secureunisignon.common.request.RequestParamsFactory;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.service.BusinessService;
import com.brirevan.common.service.ServiceFactory;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.imphone.IImPhoneService;
import com.brirevan.component.api.settings.bean.appconfig.AppConfig;
import com.brirevan.component.api.settings.bean.appconfig.AppConfigInfo;
import com.brirevan.component.api.settings.bean.appconfig.DomainEntity;
import com.brirevan.component.api.settings.bean.appconfig.DomainInfo;
import com.brirevan.component.api.settings.bean.appconfig.ImDomain;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.data.phone.database.ormlite.SqlDatabaseManager;
import com.brirevan.http.HttpDataTool;
import com.brirevan.http.HttpManager;
import com.brirevan.log.LogUtil;
import com.brirevan.settings.appconfig.ConfigBeanConvert;
import com.brirevan.settings.appconfig.DefaultConfigUtil;
import com.brirevan.settings.appconfig.WatchHttpSetting;
import com.brirevan.settings.bean.appconfig.ServerDomain;
import com.brirevan.settings.dao.AppConfigDao;
import com.brirevan.settings.dao.DomainEntityDao;
import com.brirevan.settings.net.appconfig.ConfigHttpServiceProxy;
import com.brirevan.watch.util.JSONUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 当前的应用配置：所选域名的 domainId 存在 app_config 表（只有一行），域名详情存在 domain_entity 表，
 * 日志开关存在 SharedTool；没有保存过配置时使用 {@link DefaultConfigUtil} 的正式环境。
 */
public class ConfigServiceImpl extends BusinessService implements ConfigService {

    private static final String TAG = "ConfigServiceImpl";

    /**
     * Holds AppConfigInfo.LogSwitch.OPEN or CLOSE. An unset key counts as OPEN, so logging stays
     * on until it is turned off.
     */
    private static final String KEY_LOG_SWITCH = "app_config_log_switch";

    private DomainEntityDao domainEntityDao;
    private AppConfigDao appConfigDao;
    private ConfigHttpServiceProxy httpServiceProxy;

    public ConfigServiceImpl(Context context) {
        super(context);
        domainEntityDao = new DomainEntityDao(context);
        appConfigDao = new AppConfigDao(context);
        httpServiceProxy = new ConfigHttpServiceProxy(context);
    }

    public static ConfigServiceImpl getInstance(Context context) {
        return ServiceFactory.getBusinessService(context, ConfigServiceImpl.class);
    }

    @Override
    public List<DomainInfo> getAccessDomain() {
        // Never returns null: a null table query yields an empty list. Otherwise there is one
        // entry per stored domain, in the DAO's order.
        List<DomainInfo> domainInfos = new ArrayList<>();
        List<DomainEntity> domainEntities = domainEntityDao.queryAll();
        if (domainEntities != null) {
            for (DomainEntity domainEntity : domainEntities) {
                domainInfos.add(ConfigBeanConvert.toDomainInfo(domainEntity));
            }
        }
        return domainInfos;
    }

    @Override
    public Observable<List<DomainInfo>> refreshDomainList() {
        return httpServiceProxy.getDomainList().map(new Func1<List<ServerDomain>, List<DomainInfo>>() {
            @Override
            public List<DomainInfo> call(List<ServerDomain> serverDomains) {
                // Converted server domains are saved one by one, skipping those the converter
                // returns as null. The result is then read back from the whole local table, so
                // domains saved earlier stay listed even if this answer leaves them out. A null
                // answer simply returns the stored list.
                if (serverDomains != null) {
                    for (ServerDomain serverDomain : serverDomains) {
                        DomainEntity domainEntity = ConfigBeanConvert.toDomainEntity(serverDomain);
                        if (domainEntity != null) {
                            domainEntityDao.save(domainEntity);
                        }
                    }
                }
                return getAccessDomain();
            }
        });
    }

    @Override
    public AppConfigInfo getCurrentConfig() {
        AppConfig appConfig = getSavedAppConfig();
        // No saved row means no choice was ever stored, so the default production config is
        // returned. The log flag in SharedTool is not read in that case.
        if (appConfig == null) {
            return DefaultConfigUtil.createDefaultConfig();
        }
        AppConfigInfo appConfigInfo = new AppConfigInfo();
        // 保存的域名不在本地域名表中时，toDomainInfo 返回默认的正式环境
        appConfigInfo.setDomainInfo(ConfigBeanConvert.toDomainInfo(domainEntityDao.findByDomainId(appConfig.getDomainId())));
        appConfigInfo.setLogOpen(SharedTool.getInstance(context).getInt(KEY_LOG_SWITCH, AppConfigInfo.LogSwitch.OPEN)
                == AppConfigInfo.LogSwitch.OPEN);
        return appConfigInfo;
    }

    @Override
    public boolean updateConfig(AppConfigInfo info) {
        if (info == null || info.getDomainInfo() == null) {
            LogUtil.w(TAG, "updateConfig info is null");
            return false;
        }
        // The log flag is saved before the domain row, so it persists even when the insert or
        // update below reports false.
        SharedTool.getInstance(context).saveInt(KEY_LOG_SWITCH,
                info.isLogOpen() ? AppConfigInfo.LogSwitch.OPEN : AppConfigInfo.LogSwitch.CLOSE);
        // Only the domainId is kept in app_config; the name and the app, SSO and IM domains are
        // looked up again in domain_entity on every read.
        AppConfig appConfig = getSavedAppConfig();
        if (appConfig == null) {
            appConfig = new AppConfig();
            appConfig.setDomainId(info.getDomainInfo().getDomainId());
            return appConfigDao.insert(appConfig);
        }
        appConfig.setDomainId(info.getDomainInfo().getDomainId());
        return appConfigDao.update(appConfig);
    }

    /**
     * 切换服务器：保存配置，清除旧服务器的数据（域名表与配置表除外）和 http 缓存，再应用新的域名
     */
    @Override
    public Observable<Boolean> switchServerDomain(final AppConfigInfo domain) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Storing first means the choice survives the wipe below, and the domains are
                // applied only after the old server's cached responses are gone. The later steps
                // run even when updateConfig returns false, and its boolean is the only result
                // emitted.
                boolean result = updateConfig(domain);
                SqlDatabaseManager.getInstance().clearDataWithoutDomain();
                HttpManager.getInstance(context).clearCache();
                applyAppConfig(domain);
                LogUtil.i(TAG, "switch server domain:" + domain.getDomainInfo());
                return result;
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public void applyAppConfig(@NonNull AppConfigInfo currentConfig) {
        DomainInfo domainInfo = currentConfig.getDomainInfo();
        // A config without domain info falls back to the default production domains.
        if (domainInfo == null) {
            domainInfo = DefaultConfigUtil.createDefaultDomainInfo();
        }
        LogUtil.i(TAG, "applyAppConfig:" + domainInfo.getName());
        WatchHttpSetting.applyDomains(context, domainInfo.getAppDomain());
        // An empty SSO domain leaves the request factory's previous server in place rather than
        // clearing it.
        if (domainInfo.getSsoDomain() != null && !TextUtils.isEmpty(domainInfo.getSsoDomain().getSsoDomain())) {
            RequestParamsFactory.setServerIp(domainInfo.getSsoDomain().getSsoDomain());
        }
    }

    @Override
    public void checkAndApplyAppConfig() {
        // Applies the saved choice, or the defaults when nothing was saved.
        applyAppConfig(getCurrentConfig());
    }

    /**
     * 按当前配置的 IM 域名（灰度账号用灰度域名）初始化 IM 连接，并加入备用服务器
     */
    @Override
    public void initSyncSDK() {
        ImDomain imDomain = getCurrentConfig().getDomainInfo().getImDomain();
        if (imDomain == null) {
            LogUtil.w(TAG, "initSyncSDK imDomain is null");
            return;
        }
        // Accounts in the grey group use the grey join and backup domains. Any other account,
        // including none signed in, uses the normal pair.
        boolean isGrey = isCurrentAccountInGrey();
        String joinDomain = isGrey ? imDomain.getImJoinGreyDomain() : imDomain.getImJoinDomain();
        String backupDomain = isGrey ? imDomain.getImGreyBackupDomain() : imDomain.getImBackupDomain();
        // A join domain that is not a valid host:port stops the whole init, backups included.
        String[] hostAndPort = splitHostAndPort(joinDomain);
        if (hostAndPort == null) {
            LogUtil.w(TAG, "initSyncSDK invalid im domain:" + joinDomain);
            return;
        }
        try {
            IImPhoneService imPhoneService = Router.getService(IImPhoneService.class);
            imPhoneService.init(hostAndPort[0], Integer.parseInt(hostAndPort[1]));
            String[] backups = toBackupArray(backupDomain);
            // Backups are added only when the JSON list has at least one entry; an empty or
            // unparsed list adds none.
            if (backups != null && backups.length > 0) {
                imPhoneService.addBackupServerInfo(backups);
            }
            LogUtil.i(TAG, "initSyncSDK:" + joinDomain + ", isGrey:" + isGrey);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "initSyncSDK fail", e);
        }
    }

    /**
     * 把 IM 连接切换到当前配置的 IM 服务器
     */
    @Override
    public void enableSyncSDK() {
        ImDomain imDomain = getCurrentConfig().getDomainInfo().getImDomain();
        // Unlike initSyncSDK, this only switches the join server and adds no backups. A missing IM
        // domain gives a null join domain, which the split below rejects.
        String joinDomain = imDomain == null ? null
                : (isCurrentAccountInGrey() ? imDomain.getImJoinGreyDomain() : imDomain.getImJoinDomain());
        String[] hostAndPort = splitHostAndPort(joinDomain);
        if (hostAndPort == null) {
            LogUtil.w(TAG, "enableSyncSDK invalid im domain:" + joinDomain);
            return;
        }
        try {
            Router.getService(IImPhoneService.class).switchServerEnvironment(hostAndPort[0], Integer.parseInt(hostAndPort[1]));
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "enableSyncSDK fail", e);
        }
    }

    private AppConfig getSavedAppConfig() {
        List<AppConfig> appConfigs = appConfigDao.queryForAll();
        // Only the first row counts. No rows, or a null query result, mean nothing was saved yet;
        // getCurrentConfig then uses defaults and updateConfig inserts a new row.
        return appConfigs == null || appConfigs.isEmpty() ? null : appConfigs.get(0);
    }

    private boolean isCurrentAccountInGrey() {
        MobileAccount mobileAccount = AccountInfoApi.getMobileAccount(context);
        return mobileAccount != null && HttpDataTool.getInstance(context).isAuthInGrey(mobileAccount.getAuthId());
    }

    /**
     * "host:port" 拆成 host 与 port，格式不对时返回 null
     */
    private static String[] splitHostAndPort(String domain) {
        if (TextUtils.isEmpty(domain)) {
            return null;
        }
        // The last colon splits host from port, so "host:5222" gives host and 5222. Index -1 (no
        // colon), index 0 (":5222", an empty host) and a trailing colon ("host:") all return null.
        int index = domain.lastIndexOf(':');
        if (index <= 0 || index == domain.length() - 1) {
            return null;
        }
        String port = domain.substring(index + 1);
        // Rejects ports with non-digits such as "52a". The port is never empty here, because a
        // trailing colon was turned away above.
        if (!TextUtils.isDigitsOnly(port)) {
            return null;
        }
        return new String[]{domain.substring(0, index), port};
    }

    /**
     * 备用域名以 json 数组保存
     */
    private static String[] toBackupArray(String backupDomain) {
        if (TextUtils.isEmpty(backupDomain)) {
            return null;
        }
        // The backup string is a JSON array of strings; ["b1:5222","b2:5222"] gives two entries,
        // while "[]" gives an empty array that initSyncSDK skips.
        List<String> backups = JSONUtil.toCollection(backupDomain, List.class, String.class);
        return backups == null ? null : backups.toArray(new String[0]);
    }
}
