/*
 * Sends the version-check and release-note requests. Both bodies come from buildUpdateRequest, so
 * they carry the same device, formatted version name and build version code, and differ only in
 * the mobile ID. Each call creates a service from the inherited httpClient and maps the
 * HttpResponse through HttpRxJavaCallback so subscribers get just the body.
 */
package com.brirevan.settings.net.update;

import android.content.Context;

import com.brirevan.common.BuildConfig;
import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.settings.bean.update.AppVersion;
import com.brirevan.settings.bean.update.Update;
import com.brirevan.settings.update.UpdateUtil;

import rx.Observable;

public class UpdateHttpServiceProxy extends HttpServiceProxy {

    public UpdateHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * 检测版本更新
     */
    public Observable<AppVersion> updateAppVersion(String watchId) {
        // The watchId argument is stored as the request's mobile ID without any check.
        return httpClient.createService(UpdateHttpService.class)
                .updateAppVersion(buildUpdateRequest(watchId))
                .map(new HttpRxJavaCallback());
    }

    /**
     * 应用版本历史
     */
    public Observable<Object> getAppReleaseNote() {
        // The release-note request is not tied to a watch, so the mobile ID is sent as an empty
        // string.
        return httpClient.createService(UpdateHttpService.class)
                .getAppReleaseNote(buildUpdateRequest(""))
                .map(new HttpRxJavaCallback());
    }

    private Update buildUpdateRequest(String watchId) {
        Update request = new Update();
        request.setDevice(UpdateUtil.getDevice());
        request.setVersion(VersionUtil.getFormatVersionName());
        // The version number sent is the build's version code as a string.
        request.setVersionNumber(String.valueOf(BuildConfig.VERSION_CODE));
        request.setMobileId(watchId);
        return request;
    }

}
