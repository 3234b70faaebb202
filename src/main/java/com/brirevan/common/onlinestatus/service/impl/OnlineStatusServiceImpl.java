/*
 * Fetches a watch's online status over HTTP and, before passing it on, stamps it with the display
 * flag of the watch-shutdown module switch. That flag is read from the local database for the
 * current watch. The stamped result goes to subscribers such as WatchStatusSupervisor, which use
 * the flag to decide which power state they report.
 */
package com.brirevan.common.onlinestatus.service.impl;

import android.content.Context;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.ModuleSwitchApi;
import com.brirevan.common.onlinestatus.bean.OnlineStatus;
import com.brirevan.common.onlinestatus.http.OnlineStatusHttpServiceProxy;
import com.brirevan.common.onlinestatus.service.OnlineStatusService;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitchConstant;
import com.brirevan.log.LogUtil;

import rx.Observable;
import rx.functions.Func1;

public class OnlineStatusServiceImpl implements OnlineStatusService {

    private Context context;

    private OnlineStatusHttpServiceProxy homePageHttpServiceProxy;

    public OnlineStatusServiceImpl(Context context) {
        this.context = context.getApplicationContext();
        homePageHttpServiceProxy = new OnlineStatusHttpServiceProxy(this.context);
    }

    @Override
    public Observable<OnlineStatus> getWatchOnLineStateAsync(final String type, final String watchId) {
        LogUtil.i("getWatchOnLineStateAsync type is " + type + " ,watchId is " + watchId);
        return homePageHttpServiceProxy.requestWatchOnLineState(watchId)
                .map(new Func1<OnlineStatus, OnlineStatus>() {
                    @Override
                    public OnlineStatus call(OnlineStatus onlineStatus) {
                        // This runs inside map, so the account lookup and the database lookup
                        // happen on whatever thread emits the HTTP result, once for each emitted
                        // status.
                        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(context);
                        ModuleSwitch moduleSwitch =
                                ModuleSwitchApi.getModuleSwitchByModuleFromDB(ModuleSwitchConstant.ModuleIdentifier.Module_Watch_Shutdown, watchAccount,context);
                        LogUtil.d("====>>>onlineStatus = " + onlineStatus + " ,moduleSwitch = " + moduleSwitch);
                        // The switch is looked up for the current watch from AccountInfoApi, not
                        // for the watchId argument.
                        if (moduleSwitch != null) {
                            int display = moduleSwitch.getDisplay();
                            onlineStatus.setDisplay(display);
                            LogUtil.i("====>>>____display1 = " + display);
                        } else {
                            // With no switch record the flag defaults to invisible, which the
                            // watch supervisor turns into a reported open power state.
                            onlineStatus.setDisplay(ModuleSwitchConstant.State.ModuleSwitch_InVisible);
                        }
                        return onlineStatus;
                    }
                });
    }

}
