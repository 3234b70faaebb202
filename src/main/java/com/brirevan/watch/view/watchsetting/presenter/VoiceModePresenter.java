/*
 * Backs the voice mode settings screen with several flows: deciding from module switch 236 whether
 * the entrance is visible, fetching and updating the voice mode through VoiceModeService, reading
 * and updating the related app switches through AppSwitchApi, and a delayed refresh from locally
 * stored data. Results reach the view as a value plus a success flag, and failures pass null with
 * false. A successful updateVoiceMode also stores the bean through VoiceModeController and informs
 * VoiceModeListenerManager, so other listeners stay in step. All chains are bound under TAG and
 * on_destroy, the pair onDestroy cancels.
 */
package com.brirevan.watch.view.watchsetting.presenter;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.AppSwitchApi;
import com.brirevan.common.api.ModuleSwitchApi;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.component.api.system.IAppSwitchService;
import com.brirevan.component.api.system.bean.SwitchBean;
import com.brirevan.component.api.system.bean.SwitchParam;
import com.brirevan.component.api.system.bean.UpdateSwitchParam;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.service.viocemode.VoiceModeService;
import com.brirevan.watch.service.viocemode.VoiceModeServiceImpl;
import com.brirevan.watch.view.watchsetting.bean.VoiceModeDataBean;
import com.brirevan.watch.view.watchsetting.controller.VoiceModeController;
import com.brirevan.watch.view.watchsetting.listener.VoiceModeListenerManager;
import com.brirevan.watch.view.weichat.presenter.BasePresenter;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 功率模式功能
 */
public class VoiceModePresenter extends BasePresenter<IVoiceModeView> {
    private static final String TAG = "VoiceModePresenter";

    /**
     * Created per presenter with the application context, unlike DataFlowLimitPresenter's service,
     * which is obtained through a static getter.
     */
    private VoiceModeService voiceModeService;

    public VoiceModePresenter(IVoiceModeView iView) {
        super(iView);
        voiceModeService = new VoiceModeServiceImpl(mApplicationContext);
    }

    public void loadVoiceModeEntrance() {
        WatchAccount currentWatch = AccountInfoApi.getCurrentWatch(mApplicationContext);
        ModuleSwitchApi.getModuleSwitchByModuleFromDBSync(236, currentWatch, mApplicationContext).
                compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy")).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object param) {
                        handleModuleSwitch((ModuleSwitch) param);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper cw) {
                        // Errors are only logged, so the entrance keeps whatever state the view
                        // already had.
                        LogUtil.e(e);
                    }

                    public void handleModuleSwitch(ModuleSwitch moduleSwitch) {
                        LogUtil.d(TAG, "voice mode switch:" + moduleSwitch);
                        if (view == null) {
                            return;
                        }
                        // Same rule as the data flow entrance: a switch whose display value is not
                        // 1 shows the entrance, while display 1 or a null switch hides it.
                        if (moduleSwitch != null && moduleSwitch.getDisplay() != 1) {
                            view.showVoiceModeEntrance(true);
                        } else {
                            view.showVoiceModeEntrance(false);
                        }
                    }
                });
    }

    public void requestVoiceModeData(String watchId){
        // No view check happens before the request; the view is only checked once a result or
        // error arrives.
        voiceModeService.requestVoiceModeData(watchId).
                compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy")).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpSubscriber<Object>(){

                    @Override
                    public void onNext(Object param) {
                        super.onNext(param);
                        // The raw response, whose type is not narrowed here, is logged at error
                        // level and passed to the view untouched.
                        LogUtil.e("requestVoiceModeData net data:" + param);
                        if (view == null) {
                            return;
                        }
                        view.requestVoiceModeData(param,true);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                        super.onHttpError(e,wapper);
                        LogUtil.e("requestVoiceModeData net error:" + e);
                        if (view == null) {
                            return;
                        }
                        // Failure is reported as null with false, so the view must check the flag
                        // before using the data.
                        view.requestVoiceModeData(null,false);
                    }
                });
    }

    /**
     * 10 秒后用本地保存的数据通知监听者刷新
     */
    public void updateViewDelayed(final String watchId) {
        // Waits 10 seconds on a new thread and then switches to the main thread; the timer is
        // bound under the same TAG and on_destroy pair as the network calls.
        Observable.timer(10L, TimeUnit.SECONDS).
                compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy")).
                subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        LogUtil.e("updateViewDelay");
                        // Listeners receive whatever VoiceModeController has stored for the watch,
                        // with force true, unlike the push path in VoiceModeListenerManager, which
                        // sends false.
                        VoiceModeListenerManager.notifyVoiceModeDataChange(VoiceModeController.loadVoiceModeData(mApplicationContext, watchId), true);
                    }
                });
    }

    public void updateSwitch(UpdateSwitchParam updateSwitchParam){
        AppSwitchApi.updateSwitchNet(mApplicationContext, updateSwitchParam).
                compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy")).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpSubscriber<UpdateSwitchParam>(){

                    @Override
                    public void onNext(UpdateSwitchParam updateSwitchParam) {
                        super.onNext(updateSwitchParam);
                        if (view == null) {
                            return;
                        }
                        // The onNext parameter shadows the method argument, so the view receives
                        // the value the Observable emitted.
                        view.updateVoiceModeSwitch(updateSwitchParam, true);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                        super.onHttpError(e, wapper);
                        LogUtil.w(TAG, "updateVoiceModeSwitch error:" + e);
                        if (view == null) {
                            return;
                        }
                        view.updateVoiceModeSwitch(null,false);
                    }
                });
    }

    public void loadVoiceModeSwitch(SwitchParam switchParam, IAppSwitchService.LocalSwitchListListener callback){
        // The callback is handed straight to AppSwitchApi; only the list emitted by the returned
        // Observable reaches view.getVoiceModeSwitch.
        AppSwitchApi.getSwitchBeanLocalThenNet(mApplicationContext,switchParam,callback).
                compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy")).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpSubscriber<List<SwitchBean>>(){

                    @Override
                    public void onNext(List<SwitchBean> switchBeans) {
                        super.onNext(switchBeans);
                        if (view == null) {
                            return;
                        }
                        view.getVoiceModeSwitch(switchBeans);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                        super.onHttpError(e, wapper);
                        // A failed switch load is only logged; the view is not told.
                        LogUtil.e(TAG, "getVoiceModeSwitch error:" + e);
                    }
                });
    }

    /**
     * The bean is final because the success callback stores and broadcasts this same instance
     * rather than anything the server returns.
     */
    public void updateVoiceMode(final VoiceModeDataBean bean){
        voiceModeService.updateVoiceMode(bean).
                compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy")).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpSubscriber<Object>(){

                    @Override
                    public void onNext(Object switchBeans) {
                        super.onNext(switchBeans);
                        // Stored under the bean's own watch id before listeners are told, so the
                        // saved copy already matches when they react.
                        VoiceModeController.saveVoiceModeData(mApplicationContext, bean, bean.getWatchId());
                        // Listeners are notified even when this presenter's view is gone, since
                        // the view check comes afterwards.
                        VoiceModeListenerManager.updateVoiceModeSuccess(bean);
                        if (view == null) {
                            return;
                        }
                        view.updateVoiceMode(bean, true);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                        super.onHttpError(e, wapper);
                        LogUtil.e(TAG, "updateVoiceMode error:" + e);
                        if (view == null) {
                            return;
                        }
                        view.updateVoiceMode(null,false);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels with the TAG and on_destroy pair that every chain in this presenter, the delayed
        // timer included, was bound with.
        RxLifeManager.getInstance().cancelSubscribe(TAG, "on_destroy");
    }
}
