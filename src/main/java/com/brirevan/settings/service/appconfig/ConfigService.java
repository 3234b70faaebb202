/*
 * Contract for server configuration: domain lists read directly or refreshed as an Observable, the
 * current AppConfigInfo read, updated, applied or switched to a new domain, and setup of a sync
 * SDK.
 */
package com.brirevan.settings.service.appconfig;

import android.support.annotation.NonNull;

import com.brirevan.component.api.settings.bean.appconfig.AppConfigInfo;
import com.brirevan.component.api.settings.bean.appconfig.DomainInfo;

import java.util.List;

import rx.Observable;

public interface ConfigService {

    List<DomainInfo> getAccessDomain();

    Observable<List<DomainInfo>> refreshDomainList();

    AppConfigInfo getCurrentConfig();

    boolean updateConfig(AppConfigInfo info);

    Observable<Boolean> switchServerDomain(AppConfigInfo domain);

    void applyAppConfig(@NonNull AppConfigInfo currentConfig);

    void checkAndApplyAppConfig();

    void initSyncSDK();

    void enableSyncSDK();
}
