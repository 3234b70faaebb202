/*
 * Declares asynchronous calls that fetch app version information and release notes as Observables.
 */
package com.brirevan.settings.service.update;

import com.brirevan.settings.bean.update.AppVersion;

import rx.Observable;

public interface AppSettingService {

    Observable<AppVersion> updateAppVersionAsync(String param);

    Observable<Object> getAppReleaseNote();

}
