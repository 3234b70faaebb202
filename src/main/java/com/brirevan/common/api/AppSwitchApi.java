/*
 * Manages switch settings through IAppSwitchService, looked up via Router on each call. It reads
 * switch lists from the network or local storage, updates switches in either place, passes IM push
 * messages on, and drives listeners keyed by an action string. Every method forwards its arguments
 * unchanged. getSwitchBeanLocal is the only getter that returns a value directly, giving null on a
 * missing component. addSwitchListener and removeSwitchListener take the same action key, while
 * clearSwitchListener takes none.
 */
package com.brirevan.common.api;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.system.AppSwitchListener;
import com.brirevan.component.api.system.IAppSwitchService;
import com.brirevan.component.api.system.bean.SwitchBean;
import com.brirevan.component.api.system.bean.SwitchParam;
import com.brirevan.component.api.system.bean.UpdateSwitchParam;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

import java.util.List;

import rx.Observable;

/**
 * 动态开关配置管理 Api
 */

public class AppSwitchApi {
    /**
     * Observable wrappers fall back to Observable.empty() on a missing component; the void ones
     * only log.
     */
    private static final String TAG = "AppSwitchApi";

    public static Observable<List<SwitchBean>> getSwitchListNet(Context context, SwitchParam switchParam){
        try {
            // On a missing component the returned stream completes without any list, which
            // subscribers must not confuse with an emitted empty list.
            return Router.getService(IAppSwitchService.class).getSwitchListNet(context, switchParam);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getSwitchListNet", e);
            return Observable.empty();
        }
    }

    public static Observable<UpdateSwitchParam> updateSwitchNetByType(Context context, UpdateSwitchParam updateSwitchParam, @NonNull Integer searchType){
        try {
            // searchType is a boxed Integer marked @NonNull; it is forwarded without a null check,
            // so a null breaks the precondition at the service rather than here.
            return Router.getService(IAppSwitchService.class).updateSwitchNetByType(context, updateSwitchParam, searchType);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "updateSwitchNetByType", e);
            return Observable.empty();
        }
    }

    public static Observable<UpdateSwitchParam> updateSwitchNet(Context context, UpdateSwitchParam updateSwitchParam){
        try {
            // Same as updateSwitchNetByType but without searchType; the choice between the two
            // overloads is the caller's.
            return Router.getService(IAppSwitchService.class).updateSwitchNet(context, updateSwitchParam);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "updateSwitchNet", e);
            return Observable.empty();
        }
    }

    public static Observable<UpdateSwitchParam> updateSwitchLocalByType(Context context, UpdateSwitchParam updateSwitchParam, @NonNull Integer searchType){
        try {
            // Local-storage counterpart of updateSwitchNetByType, taking the same @NonNull
            // searchType.
            return Router.getService(IAppSwitchService.class).updateSwitchLocalByType(context, updateSwitchParam, searchType);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "updateSwitchLocalByType", e);
            return Observable.empty();
        }
    }

    public static Observable<UpdateSwitchParam> updateSwitchLocal(Context context, UpdateSwitchParam updateSwitchParam){
        try {
            // Local-storage counterpart of updateSwitchNet, likewise without searchType.
            return Router.getService(IAppSwitchService.class).updateSwitchLocal(context, updateSwitchParam);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "updateSwitchLocal", e);
            return Observable.empty();
        }
    }

    /**
     * watchId and searchType pick the local switch list; searchType must not be null.
     */
    public static Observable<List<SwitchBean>> getSwitchListLocalSync(Context context, String watchId, @NonNull Integer searchType) {
        try {
            return Router.getService(IAppSwitchService.class).getSwitchListLocalSync(context, watchId, searchType);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getSwitchListLocalSync", e);
            return Observable.empty();
        }

    }

    public static Observable<SwitchBean> getSwitchBeanLocalSync(Context context, String watchId, @NonNull Integer switchId, @NonNull Integer searchType) {
        try {
            // switchId and searchType are both @NonNull boxed Integers passed on as is; a missing
            // component completes the stream without an item.
            return Router.getService(IAppSwitchService.class).getSwitchBeanLocalSync(context, watchId, switchId, searchType);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getSwitchBeanLocalSync", e);
            return Observable.empty();
        }
    }


    public static SwitchBean getSwitchBeanLocal(Context context, String watchId, @NonNull Integer switchId, @NonNull Integer searchType) {
        // null default: a missing component returns null, and the service may also return null, so
        // callers must check before use.
        SwitchBean switchBean = null;
        try {
            switchBean = Router.getService(IAppSwitchService.class).getSwitchBeanLocal(context, watchId, switchId, searchType);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getSwitchBeanLocal", e);
        }
        return switchBean;
    }

    public static Observable<List<SwitchBean>> getSwitchBeanLocalThenNet(Context context, SwitchParam switchParam, IAppSwitchService.LocalSwitchListListener listener) {
        try {
            // The listener goes to the service together with switchParam; if the component is
            // missing, the empty Observable is returned and nothing here ever invokes the
            // listener.
            return Router.getService(IAppSwitchService.class).getSwitchBeanLocalThenNet(context, switchParam, listener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getSwitchBeanLocalThenNet", e);
            return Observable.empty();
        }
    }

    /**
     * 处理IM推送开关信息
     */
    public static void handlerImData(Context context, ImMessage message){
        try {
            // message is handed over as is; with a missing component it is dropped after the
            // warning, with no retry.
            Router.getService(IAppSwitchService.class).handlerImData(context, message);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "handlerImData", e);
        }
    }


    public static void addSwitchListener(String action, AppSwitchListener listener) {
        try {
            // The action string given here is the same key that removeSwitchListener takes.
            Router.getService(IAppSwitchService.class).addSwitchListener(action, listener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "addSwitchListener", e);
        }
    }

    public static void removeSwitchListener(String action) {
        try {
            Router.getService(IAppSwitchService.class).removeSwitchListener(action);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "removeSwitchListener", e);
        }
    }

    public static void clearSwitchListener() {
        try {
            Router.getService(IAppSwitchService.class).clearSwitchListener();
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "clearSwitchListener", e);
        }
    }

    public static void updateSwitchListener(UpdateSwitchParam updateSwitchParam) {
        try {
            Router.getService(IAppSwitchService.class).updateSwitchListener(updateSwitchParam);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "updateSwitchListener", e);
        }
    }
}
