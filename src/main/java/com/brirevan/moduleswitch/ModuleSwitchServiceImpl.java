/*
 * Fetches per-watch module switch settings from the server and saves them, replacing stored rows
 * for each returned module and watch pair in a single database transaction. It then answers
 * lookups and tip dialogs from those stored rows. Both init calls build a ModuleSwitchParam from
 * the mobile account, app version, brand and optional watch ids and modules, then map the server
 * response to a single watch id for the caller. The lookups return the first stored row matching a
 * module and watch id, and their Observable forms run the same read on the io scheduler when
 * subscribed. The dialog entry point picks one of three dialog shapes from the switch's operation
 * type.
 */
package com.brirevan.moduleswitch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.AppSettingApi;
import com.brirevan.common.api.BuildConfigApi;
import com.brirevan.common.api.WatchVersionApi;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.service.BusinessService;
import com.brirevan.common.service.ServiceFactory;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitchConstant;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.moduleswitch.dao.ModuleSwitchDao;
import com.brirevan.moduleswitch.net.ModuleSwitchHttpServiceProxy;
import com.brirevan.moduleswitch.net.NetModuleSwitch;
import com.brirevan.moduleswitch.net.NetModuleSwitchResponse;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Instances come from ServiceFactory through getInstance or getDefaultInstance. The constructor
 * creates one HTTP proxy and one DAO from the context kept by BusinessService, and every network
 * and database call below goes through these two fields.
 */
public class ModuleSwitchServiceImpl extends BusinessService implements ModuleSwitchService {

    private static final String TAG = "ModuleSwitchServiceImpl";

    private ModuleSwitchHttpServiceProxy httpServiceProxy;
    private ModuleSwitchDao moduleSwitchDao;

    public ModuleSwitchServiceImpl(@NonNull Context context) {
        super(context);
        httpServiceProxy = new ModuleSwitchHttpServiceProxy(this.context);
        moduleSwitchDao = new ModuleSwitchDao(this.context);
    }

    public static ModuleSwitchServiceImpl getInstance(@NonNull Context context) {
        return (ModuleSwitchServiceImpl) ServiceFactory.getBusinessService(context, ModuleSwitchServiceImpl.class);
    }

    public static ModuleSwitchServiceImpl getDefaultInstance() {
        // Takes the application context from BuildConfigApi, so callers without a context can
        // still reach the service.
        return (ModuleSwitchServiceImpl) ServiceFactory.getBusinessService(BuildConfigApi.getApplicationContext(),ModuleSwitchServiceImpl.class);
    }

    @Override
    public Observable<String> initModuleSwitch(@NonNull Context context) {
        // 查询当前手表id
        String currentWatchId = AccountInfoApi.getCurrentWatchId(context);
        // With no current watch the list stays empty, and buildModuleSwitchParam then leaves the
        // watch ids unset. Modules are passed as null here, so no module filter is sent.
        List<String> watchIds = new ArrayList<>(1);
        if (!TextUtils.isEmpty(currentWatchId)) {
            watchIds.add(currentWatchId);
        }
        return fetchModuleSwitchFromServer(buildModuleSwitchParam(context, watchIds, null));
    }

    @Override
    public Observable<String> initModuleSwitch(@NonNull Context context, List<String> watchIds, List<Integer> modules) {
        return fetchModuleSwitchFromServer(buildModuleSwitchParam(context, watchIds, modules));
    }

    private Observable<String> fetchModuleSwitchFromServer(ModuleSwitchParam param) {
        LogUtil.i(TAG, "getModuleSwitchFromServer --> param : " + param);
        // buildModuleSwitchParam never returns null, but if a null param arrives, the stream emits
        // a single null without making a request.
        if (param == null) return Observable.just(null);
        // Runs when the HTTP observable emits. It flattens every response entry into ModuleSwitch
        // rows, saves them, and reduces the result to one watch id.
        return httpServiceProxy.getModuleSwitch(param).map(new Func1<List<NetModuleSwitchResponse>, String>() {
            @Override
            public String call(List<NetModuleSwitchResponse> netModuleSwitchList) {
                LogUtil.d(TAG, "get netModuleSwitchList from net == " + netModuleSwitchList);
                // A null or empty response emits null and writes nothing to the database.
                if (CollectionUtil.isEmpty(netModuleSwitchList)) {
                    LogUtil.w(TAG, "netModuleSwitchList = null");
                    return null;
                }
                long startTime = System.currentTimeMillis();
                // This is the service's own context, not the context the caller passed to
                // initModuleSwitch.
                String currentWatchId = AccountInfoApi.getCurrentWatchId(context);
                List<ModuleSwitch> moduleSwitchList = new ArrayList<>();
                boolean hasCurrentWatchIdInResponse = false;
                for (NetModuleSwitchResponse item : netModuleSwitchList) {
                    List<NetModuleSwitch> netModuleSwitches = item.getModuleSwitchs();
                    if (netModuleSwitches == null) {
                        continue;
                    }
                    for (NetModuleSwitch netModuleSwitch : netModuleSwitches) {
                        // The converted switch has no watch id of its own, so it takes the id of
                        // the response entry it belongs to.
                        ModuleSwitch moduleSwitch = convertToModuleSwitch(netModuleSwitch);
                        moduleSwitch.setWatchId(item.getWatchId());
                        // The flag is set only while iterating a switch, so a current-watch entry
                        // with a null or empty switch list does not count as present.
                        if (!TextUtils.isEmpty(currentWatchId) && currentWatchId.equals(item.getWatchId())) {
                            hasCurrentWatchIdInResponse = true;
                        }
                        moduleSwitchList.add(moduleSwitch);
                    }
                }
                // Reached when every entry's switch list was null or empty. Null is emitted and
                // nothing is saved.
                if (moduleSwitchList.size() <= 0) {
                    LogUtil.w(TAG, "moduleSwitchList.size <= 0");
                    return null;
                }
                // The save result is not checked, so the emitted watch id is the same whether or
                // not the transaction committed.
                saveModuleSwitchList(moduleSwitchList);
                LogUtil.d(TAG, "init module switch spend time:" + (System.currentTimeMillis() - startTime));
                // Example: with current watch "A" and entries "B" and "A" that both carry
                // switches, the result is "A". If "A" is absent or has no switches, the result is
                // "B", the first entry's id, even when that entry had no switches itself.
                return !hasCurrentWatchIdInResponse ? netModuleSwitchList.get(0).getWatchId() : currentWatchId;
            }
        });
    }

    private ModuleSwitchParam buildModuleSwitchParam(@NonNull Context context, List<String> watchIds, List<Integer> modules) {
        ModuleSwitchParam param = new ModuleSwitchParam();
        // Without a mobile account the param is sent with no mobile id.
        MobileAccount mobileAccount = AccountInfoApi.getMobileAccount(context.getApplicationContext());
        if (mobileAccount != null) {
            param.setMobileId(mobileAccount.getMobileId());
        }
        param.setAppVersion(VersionUtil.getVersionName("5.9.0"));
        param.setProgram(AppFunSupportUtil.getBrandVersion());
        // Null or empty lists are left unset rather than sent as empty values.
        if (!CollectionUtil.isEmpty(watchIds)) {
            param.setWatchIds(watchIds);
        }
        if (!CollectionUtil.isEmpty(modules)) {
            param.setModules(modules);
        }
        return param;
    }

    @Override
    public ModuleSwitch getModuleSwitchByModuleFromDB(@NonNull Integer module, @NonNull WatchAccount watchAccount, @NonNull Context context) {
        // The annotations are not enforced at runtime, so a null module or account returns null.
        // This also covers the deprecated current-watch overload when no current watch is
        // available.
        if (module == null || watchAccount == null) return null;
        // Only the first matching row is used. saveModuleSwitchList clears each pair before
        // inserting, but a response that lists the same module twice for one watch would still
        // insert both rows.
        List<ModuleSwitch> moduleSwitches = moduleSwitchDao.queryByModuleAndWatchId(module, watchAccount.getWatchId());
        if (!CollectionUtil.isEmpty(moduleSwitches)) {
            return moduleSwitches.get(0);
        }
        return null;
    }



    @Override
    public Observable<ModuleSwitch> getModuleSwitchByModuleFromDBSync(@NonNull final Integer module, @NonNull final WatchAccount watchAccount, @NonNull final Context context) {
        // Nothing is read until subscription. The read then runs on an io thread, emits exactly
        // one value, which may be null, and completes.
        return Observable.create(new Observable.OnSubscribe<ModuleSwitch>() {
            @Override
            public void call(Subscriber<? super ModuleSwitch> subscriber) {
                subscriber.onNext(getModuleSwitchByModuleFromDB(module, watchAccount, context));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<List<ModuleSwitch>> getModuleSwitchsByModuleFromDBSync(@NonNull final Integer module, @NonNull final List<WatchAccount> watchAccountList, @NonNull final Context context) {
        return Observable.create(new Observable.OnSubscribe<List<ModuleSwitch>>() {
            @Override
            public void call(Subscriber<? super List<ModuleSwitch>> subscriber) {
                // One entry is added per account, so the size always equals watchAccountList's
                // size. An account with no stored switch contributes a null entry.
                List<ModuleSwitch> list = new ArrayList<ModuleSwitch>();
                for(WatchAccount account : watchAccountList) {
                    list.add(getModuleSwitchByModuleFromDB(module, account, context));
                }
                subscriber.onNext(list);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public ModuleSwitch getModuleSwitchByModuleFromDB(@NonNull Integer module, @NonNull Context context) {
        // Resolves the current watch at call time, so the result follows whichever watch is
        // selected when the call is made.
        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(context);
        return getModuleSwitchByModuleFromDB(module, watchAccount, context);
    }

    @Override
    public Observable<ModuleSwitch> getModuleSwitchByModuleFromDBSync(@NonNull final Integer module, @NonNull final Context context) {
        return Observable.create(new Observable.OnSubscribe<ModuleSwitch>() {
            @Override
            public void call(Subscriber<? super ModuleSwitch> subscriber) {
                subscriber.onNext(getModuleSwitchByModuleFromDB(module, context));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public void showModuleUselessTipDialog(@NonNull Activity activity, @NonNull ModuleSwitch moduleSwitch) {
        // A null type and any unlisted value both fall back to the single-button dialog. Both
        // upgrade types share one dialog, which checks the type again to choose its button.
        Integer operationType = moduleSwitch.getOperationType();
        if (operationType == null) {
            showSingleBtnDialog(activity, moduleSwitch);
            return;
        }
        switch (operationType) {
            case ModuleSwitchConstant.OperationType.DEFAULT :
                showSingleBtnDialog(activity, moduleSwitch);
                break;
            case ModuleSwitchConstant.OperationType.APP_UPGRADE :
                showUpgradeDialog(activity, moduleSwitch);
                break;
            case ModuleSwitchConstant.OperationType.WATCH_UPGRADE :
                showUpgradeDialog(activity, moduleSwitch);
                break;
            case ModuleSwitchConstant.OperationType.OTHER:
                showRedirectDialog(activity, moduleSwitch);
                break;
            default:
                showSingleBtnDialog(activity, moduleSwitch);
                break;
        }
    }

    @Override
    public boolean clearAllModuleSwitch() {
        return moduleSwitchDao.clearTable();
    }

    @Override
    public boolean deleteModuleSwitchByWatchId(String watchId) {
        return moduleSwitchDao.deleteModuleSwitchByWatchId(watchId);
    }

    /**
     * 两个按钮、且具有链接的弹框
     * @param activity activity
     * @param moduleSwitch 软开关模型
     */
    private void showRedirectDialog (@NonNull final Activity activity, @NonNull final ModuleSwitch moduleSwitch) {
        String title = ResUtil.getString(activity, R.string.tip);
        String left = ResUtil.getString(activity, R.string.version_compatible_cancle);
        String right = ResUtil.getString(activity, R.string.version_compatible_redirect);
        DoubleBtnConfirmBean confirmBean = new DoubleBtnConfirmBean(title,
                moduleSwitch.getTips(), left, right);
        confirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                // With an empty or null operation URL the right button only closes the dialog.
                if (!TextUtils.isEmpty(moduleSwitch.getOperationUrl())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(moduleSwitch.getOperationUrl()));
                    // Prefers the system browser component; any handler is used when that component
                    // is not installed.
                    intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                    if (intent.resolveActivity(activity.getPackageManager()) == null) {
                        intent.setComponent(null);
                    }
                    activity.startActivity(intent);
                }
            }
        });
        Dialog dialog = DialogUtil.makeDoubleBtnConfirmDialog(activity, confirmBean, false);
        DialogUtil.showDialog(dialog);
    }

    /**
     * 单个按钮的弹框
     * @param activity activity
     * @param moduleSwitch 软开关模型
     */
    private void showSingleBtnDialog (Activity activity, final ModuleSwitch moduleSwitch) {
        String title = ResUtil.getString(activity, R.string.tip);
        String right = ResUtil.getString(activity, R.string.version_compatible_ok);
        SingleBtnConfirmBean confirmBean = new SingleBtnConfirmBean(title,
                moduleSwitch.getTips(), right);
        confirmBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        Dialog dialog = DialogUtil.makeSingleBtnConfirmDialog(activity, confirmBean, false);
        DialogUtil.showDialog(dialog);
    }

    /**
     * 跳转到版本升级的弹框
     * @param activity activity
     * @param moduleSwitch 软开关模型
     */
    private void showUpgradeDialog (@NonNull final Activity activity,
                                    @NonNull final ModuleSwitch moduleSwitch) {
        String title = ResUtil.getString(activity, R.string.tip);
        String content = moduleSwitch.getTips();
        final Integer operationType = moduleSwitch.getOperationType();
        String left = ResUtil.getString(activity, R.string.version_compatible_cancle);
        // operationType cannot be null here, because showModuleUselessTipDialog returns before
        // reaching this dialog when the type is null. Only APP_UPGRADE gets the app label;
        // WATCH_UPGRADE, the only other type routed here, gets the generic upgrade label.
        String right = (operationType.intValue() == ModuleSwitchConstant.OperationType.APP_UPGRADE)?
                ResUtil.getString(activity, R.string.version_compatible_upgrade_app) :
                ResUtil.getString(activity, R.string.version_compatible_upgrade);
        DoubleBtnConfirmBean confirmBean = new DoubleBtnConfirmBean(title,
                content, left, right);
        confirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                // The same type test sends APP_UPGRADE to the app update screen and WATCH_UPGRADE
                // to the watch firmware screen.
                if (operationType.intValue() == ModuleSwitchConstant.OperationType.APP_UPGRADE) {//App升级
                    LogUtil.d(TAG,"App升级,跳转到App升级界面");
                    AppSettingApi.startUpdateInfoActivity(activity);
                } else {//Watch固件升级
                    LogUtil.d(TAG,"Watch固件升级,跳转到Watch固件升级界面");
                    WatchVersionApi.startWatchVersionActivity(activity,false);
                }
            }
        });
        Dialog dialog = DialogUtil.makeDoubleBtnConfirmDialog(activity, confirmBean, false);
        DialogUtil.showDialog(dialog);
    }

    /**
     * Deletes and inserts in one ORMLite transaction, so an exception thrown during either step
     * rolls back the deletes and the previous switches stay in place. A SQLException is logged and
     * reported as false; otherwise createForBatch's result is returned.
     */
    private boolean saveModuleSwitchList(final List<ModuleSwitch> moduleSwitches) {
        ConnectionSource connectionSource = moduleSwitchDao.getDao().getConnectionSource();
        TransactionManager transactionManager = new TransactionManager(connectionSource);
        Callable<Boolean> callable = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // 保存之前先删除旧的开关数据
                if (moduleSwitches != null) {
                    // Only the module and watch pairs present in this batch are cleared. Stored
                    // switches for other modules or watches are left untouched.
                    for (ModuleSwitch moduleSwitch : moduleSwitches) {
                        moduleSwitchDao.deleteByModuleAndWatchId(moduleSwitch.getModule(), moduleSwitch.getWatchId());
                    }
                }
                return moduleSwitchDao.createForBatch(moduleSwitches);
            }
        };
        try {
            return transactionManager.callInTransaction(callable);
        } catch (SQLException e) {
            LogUtil.e(e);
        }
        return false;
    }


    /**
     * NetModuleSwitch转换成ModuleSwitch
     */
    public static ModuleSwitch convertToModuleSwitch(NetModuleSwitch netModuleSwitch) {
        ModuleSwitch moduleSwitch = new ModuleSwitch();
        moduleSwitch.setModule(netModuleSwitch.getModule());
        moduleSwitch.setDisplay(netModuleSwitch.getDisplay());
        moduleSwitch.setTips(netModuleSwitch.getTips());
        moduleSwitch.setDescription(netModuleSwitch.getDescription());
        moduleSwitch.setProgram(netModuleSwitch.getProgram());
        moduleSwitch.setAppMinimumVersion(netModuleSwitch.getAppMinimumVersion());
        moduleSwitch.setAppLatestVersion(netModuleSwitch.getAppLatestVersion());
        moduleSwitch.setWatchModel(netModuleSwitch.getWatchModel());
        moduleSwitch.setWatchMinimumVersion(netModuleSwitch.getWatchMinimumVersion());
        moduleSwitch.setWatchLatestVersion(netModuleSwitch.getWatchLatestVersion());
        moduleSwitch.setOperationType(netModuleSwitch.getOperationType());
        moduleSwitch.setOperationUrl(netModuleSwitch.getOperationUrl());
        return moduleSwitch;
    }
}
