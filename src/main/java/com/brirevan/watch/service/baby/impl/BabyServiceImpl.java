/*
 * Serves the watch-settings screens by handing each request to one of two back ends and returning
 * that back end's Observable unchanged. Account reads and writes go to WatchServiceImpl. Settings
 * and firmware calls go to BabyHttpServiceProxy, which is created once in the private constructor.
 * Instances come from getBabyService through ServiceFactory. The class adds no caching, thread
 * switching or state of its own beyond the proxy field.
 */
package com.brirevan.watch.service.baby.impl;

import android.content.Context;

import com.brirevan.common.service.BusinessService;
import com.brirevan.common.service.ServiceFactory;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.net.watch.bean.baby.AutoCallParam;
import com.brirevan.watch.net.watch.bean.baby.AutoTimeZoneParam;
import com.brirevan.watch.net.watch.bean.baby.MobileWatchParam;
import com.brirevan.watch.net.watch.bean.baby.NetworkModeParam;
import com.brirevan.watch.net.watch.bean.baby.ShakeSwitchParam;
import com.brirevan.watch.net.watch.bean.baby.TimeAspectParam;
import com.brirevan.watch.net.watch.bean.baby.TimeZoneParam;
import com.brirevan.watch.net.watch.bean.baby.VolteSwitchParam;
import com.brirevan.watch.net.watch.bean.baby.Watch4GCurrentVersionUpdataParam;
import com.brirevan.watch.net.watch.bean.baby.Watch4GSwitchAuthorizeStateParam;
import com.brirevan.watch.net.watch.bean.baby.WatchAccountParam;
import com.brirevan.watch.net.watch.bean.baby.WatchLanguageParam;
import com.brirevan.watch.net.watch.bean.baby.WatchVerAuthParam;
import com.brirevan.watch.net.watch.bean.baby.WatchVerTipsParam;
import com.brirevan.watch.net.watch.bean.baby.WatchVersionParam;
import com.brirevan.watch.net.watch.http.baby.BabyHttpServiceProxy;
import com.brirevan.watch.service.account.impl.WatchServiceImpl;
import com.brirevan.watch.service.baby.BabyService;
import com.brirevan.watch.view.baby.bean.Watch4GAutoAuthorizeStateBean;

import java.util.List;

import rx.Observable;

/**
 * 处理手表设置相关的业务逻辑
 */
public class BabyServiceImpl extends BusinessService implements BabyService
{
    /**
     * Created once in the constructor and used by every remote call below; it is never reassigned.
     */
    private BabyHttpServiceProxy httpServiceProxy;// 打给手表的HTTP协议接口

    /**
     * Private, so callers obtain the service through getBabyService rather than constructing it.
     */
    private BabyServiceImpl(Context context)
    {
        super(context);
        // Built after super(context) and from the inherited context field rather than the
        // constructor argument.
        httpServiceProxy = new BabyHttpServiceProxy(this.context);
    }

    public static BabyService getBabyService(Context context)
    {
        // ServiceFactory supplies the instance for BabyServiceImpl.class, and it is cast to the
        // interface type.
        return (BabyService) ServiceFactory.getBusinessService(context, BabyServiceImpl.class);
    }

    @Override
    public WatchAccount getWatchSetInfo(String watchId)
    {
        // A local read through WatchServiceImpl with no network call; it uses the inherited
        // context, not a caller argument.
        return WatchServiceImpl.getInstance(context).getByWatchId(watchId);
    }

    @Override
    public Observable<WatchAccount> syncWatchAccountByIdAsync(String watchId)
    {
        // Returns WatchServiceImpl's observable as is, so its scheduling and error handling are
        // whatever that service applies.
        return WatchServiceImpl.getInstance(context).syncWatchAccountById(watchId);
    }

    @Override
    public Observable<WatchAccount> updateWatchSetAsync(WatchAccount watchAccount)
    {
        return WatchServiceImpl.getInstance(context).updateWatchAccountAsync(watchAccount);
    }

    @Override
    public Observable<Object> setClassdisabledAsync(WatchAccount watchAccount)
    {
        return WatchServiceImpl.getInstance(context).setClassdisabledAsync(watchAccount);
    }

    @Override
    public Observable<Object> getWatchVersion(WatchVersionParam param)
    {
        // This method and the remaining ones except updateAutoCallNewAsync pass their argument
        // unchanged to the matching proxy method (minus any Async suffix) and return its
        // observable directly.
        return httpServiceProxy.getWatchVersion(param);
    }

    @Override
    public Observable<Object> getWatchVersionDetail(WatchVersionParam param)
    {
        return httpServiceProxy.getWatchVersionDetail(param);
    }

    @Override
    public Observable<Object> authorizeWatchVersionAsync(WatchVerAuthParam param)
    {
        return httpServiceProxy.authorizeWatchVersion(param);
    }

    @Override
    public Observable<Object> updateAutoCallAsync(List<AutoCallParam> param)
    {
        return httpServiceProxy.updateAutoCall(param);
    }

    @Override
    public Observable<Object> updateAutoCallNewAsync(List<AutoCallParam> param, boolean keepSync){
        // Example: a list of two AutoCallParam with keepSync true is sent through
        // updateAutoCallNew; the same list with false takes the older updateAutoCall path.
        if(keepSync){
            return httpServiceProxy.updateAutoCallNew(param);
        }else {
            return httpServiceProxy.updateAutoCall(param);
        }
    }

    @Override
    public Observable<Object> updateTimeAspectAsync(TimeAspectParam param)
    {
        return httpServiceProxy.updateTimeAspect(param);
    }

    @Override
    public Observable<Object> getAuthorizeStateAsync(WatchAccountParam param)
    {
        return httpServiceProxy.getAuthorizeState(param);
    }

    @Override
    public Observable<Object> syncAuthorizeStateAsync(MobileWatchParam param)
    {
        return httpServiceProxy.syncAuthorizeState(param);
    }

    @Override
    public Observable<Object> updateShakeSwitchAsync(ShakeSwitchParam param)
    {
        return httpServiceProxy.updateShakeSwitch(param);
    }

    @Override
    public Observable<Object> get4GWatchVersion(WatchVersionParam wrapper)
    {
        return httpServiceProxy.get4GWatchVersion(wrapper);
    }

    @Override
    public Observable<Object> sync4GCurrentVersionUpdata(Watch4GCurrentVersionUpdataParam param)
    {
        return httpServiceProxy.sync4GCurrentVersionUpdata(param);
    }

    @Override
    public Observable<Watch4GAutoAuthorizeStateBean> get4GAuthorizeState(WatchAccountParam param)
    {
        // The one proxy call here with a typed result; the Watch4GAutoAuthorizeStateBean passes
        // through without conversion.
        return httpServiceProxy.get4GAuthorizeState(param);
    }

    @Override
    public Observable<Object> get4GVersionTips(WatchVerTipsParam wrapper)
    {
        return httpServiceProxy.get4GVersionTips(wrapper);
    }

    @Override
    public Observable<Object> sync4GSwitchAuthorizeState(Watch4GSwitchAuthorizeStateParam param)
    {
        return httpServiceProxy.sync4GSwitchAuthorizeState(param);
    }

    @Override
    public Observable<Object> getHaveSetAutoAuthorize(String tid)
    {
        // Forwards the bare tid string rather than a param object.
        return httpServiceProxy.getHaveSetAutoAuthorize(tid);
    }

    @Override
    public Observable<Object> updateVolteSwitchAsync(VolteSwitchParam param)
    {
        return httpServiceProxy.updateVolteSwitch(param);
    }

    @Override
    public Observable<Object> updateNetworkMode(NetworkModeParam param) {
        return httpServiceProxy.updateNetworkMode(param);
    }

    @Override
    public Observable<Object> updateAutoTimeZoneSwitch(AutoTimeZoneParam param)
    {
        return httpServiceProxy.updateAutoTimeZoneSwitch(param);
    }

    @Override
    public Observable<Object> updateTimeZone(TimeZoneParam param) {
        return httpServiceProxy.updateTimeZone(param);
    }

    @Override
    public Observable<Object> updateWatchLanguage(WatchLanguageParam param)
    {
        return httpServiceProxy.updateWatchLanguage(param);
    }
}
