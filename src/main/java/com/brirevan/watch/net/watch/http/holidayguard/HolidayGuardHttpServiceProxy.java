/*
 * Wraps HolidayGuardHttpService so each holiday guard operation returns an Observable of the
 * unwrapped payload. Every method binds the service to the location host from DomainManager, sends
 * one request on subscription and maps the HttpResponse through HttpRxJavaCallback. The write
 * calls emit the server's String reply. No scheduler is set, so threading is left to the caller.
 */
package com.brirevan.watch.net.watch.http.holidayguard;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.common.net.DomainManager;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.bean.holidayguard.NetHolidayGuard;
import com.brirevan.watch.view.holidayguard.bean.HolidayGuardSet;

import rx.Observable;

public class HolidayGuardHttpServiceProxy extends HttpServiceProxy{

    public HolidayGuardHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * DomainManager.getLocationAddr() is read on each call rather than stored in this proxy.
     */
    public Observable<NetHolidayGuard> getHolidayGuards(String watchId){
        return httpClient.createService(DomainManager.getLocationAddr(), HolidayGuardHttpService.class)
                .getHolidayGuards(watchId).map(new HttpRxJavaCallback<NetHolidayGuard>());
    }

    public Observable<String> createHolidayGuard(HolidayGuardSet holidayGuardSet){
        return httpClient.createService(DomainManager.getLocationAddr(), HolidayGuardHttpService.class)
                .createHolidayGuard(holidayGuardSet).map(new HttpRxJavaCallback<String>());
    }

    public Observable<String> updateHolidayGuard(HolidayGuardSet holidayGuardSet){
        return httpClient.createService(DomainManager.getLocationAddr(), HolidayGuardHttpService.class)
                .updateHolidayGuard(holidayGuardSet).map(new HttpRxJavaCallback<String>());
    }

    public Observable<String> deleteHolidayGuard(String holidayGuardId){
        return httpClient.createService(DomainManager.getLocationAddr(), HolidayGuardHttpService.class)
                .deleteHolidayGuard(holidayGuardId).map(new HttpRxJavaCallback<String>());
    }

}
