/*
 * Runs the unbind flow for a watch from an attached Activity. The activity must be attached first,
 * and watchAccount and mobileWatch must be loaded or set before unbind is called. A first-type
 * relation queries the local database for relations with bind type 2: if any exist, a choice
 * dialog lets the user remove themselves as a contact or continue unbinding; otherwise it goes
 * straight to the confirm step. That step may first show the loss-switch dialog before opening
 * UnbindConfirmActivity. Any other relation gets a guardian dialog whose confirm is handed to
 * OnUnbindListener.
 */
package com.brirevan.watch.view.account.bind.bussiness;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.brirevan.common.api.ContactApi;
import com.brirevan.common.util.ResUtil;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.MobileWatchService;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.account.impl.MobileWatchServiceImpl;
import com.brirevan.watch.view.account.bind.utils.UnbindDialogUtil;
import com.brirevan.watch.view.account.talent.UnbindConfirmActivity;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.ButtonListBean;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 解绑弹窗业务逻辑管理类
 */
public class UnbindDialogControl {

    /**
     * Used for dialogs, toasts and starting activities; it becomes null after detachActivity.
     */
    private Activity    activity;
    private WatchAccount watchAccount;
    private MobileWatch mobileWatch;
    private OnUnbindListener unbindListener;

    /**
     * 纯粹的附加Activity的操作
     * @param activity
     */
    public void attachActivity(Activity activity){
        this.activity = activity;
    }

    /**
     * 附加Activity的操作，并同时加载手表帐号信息
     * @param activity
     */
    public void attachActivityAndLoad(Activity activity, String watchId){
        // The activity is assigned before loading because loadAccount reads this.activity for the
        // mobile-watch lookup.
        this.activity = activity;
        loadAccount(activity, watchId);
    }

    public void detachActivity(){
        this.activity = null;
    }

    public MobileWatch getMobileWatch() {
        return mobileWatch;
    }

    public void setMobileWatch(MobileWatch mobileWatch) {
        this.mobileWatch = mobileWatch;
    }

    public WatchAccount getWatchAccount() {
        return watchAccount;
    }

    public void reloadAccount(String watchId){
        loadAccount(activity, watchId);
    }

    public void setWatchAccount(WatchAccount watchAccount) {
        this.watchAccount = watchAccount;
    }

    private void loadAccount(Activity activity, String watchId){
        final StateManager stateManager = StateManager.getInstance();
        watchAccount = stateManager.getWatchAccountById(activity,watchId);
        // Looks up the relation between the current mobile id and this watch; it uses the field
        // rather than the parameter, so this.activity must already be set.
        mobileWatch = stateManager.getMobileWatchByIds(this.activity,
                stateManager.getCurrentMobileId(this.activity), watchId);
    }

    public OnUnbindListener getUnbindListener() {
        return unbindListener;
    }

    public void setUnbindListener(OnUnbindListener unbindListener) {
        this.unbindListener = unbindListener;
    }

    public void clearUnbindListener(){
        unbindListener = null;
    }

    /**
     * Needs watchAccount; with no account it only logs a warning.
     */
    public void unbind(){
        if(watchAccount == null){
            LogUtil.w("watchAccount is null");
            return;
        }
        // The catch covers only work done synchronously here, such as reading the bind type;
        // failures inside the asynchronous query in unbindByWatchId don't reach it.
        try {
            // A first-type relation goes through the database check. A null mobileWatch or any
            // other type goes to the guardian dialog.
            if (mobileWatch != null && mobileWatch.getBindType().equals(MobileWatchService.RelationType.FIRST)) {
                unbindByWatchId(mobileWatch.getWatchId());
            } else {
                showGuardianUnbindDialog(watchAccount.getName());
            }
        } catch (Exception e) {
            LogUtil.e(e);
            ToastUtil.toastNormal(ResUtil.getString(activity, R.string.baby_about_unbind_fail),
                    Gravity.CENTER, ToastUtil.LENGTH_SHORT);
        }
    }

    private void showUnbindConfirm(){
        if(watchAccount == null){
            LogUtil.w("watchAccount is null");
            return;
        }
        // A loss switch equal to 1 inserts a warning dialog before the confirm screen; null or any
        // other value goes directly there.
        if(watchAccount.getLossSwitch() != null &&
                watchAccount.getLossSwitch().intValue() == 1){
            showLossSwitchDialog();
        }else{
            startUnbindActivity();
        }
    }

    /**
     * Runs the database query and filter on the computation scheduler and handles the result on
     * the main thread, since dialogs are shown from there.
     */
    private void unbindByWatchId(String watchId){
        // 查询该手表下绑定类型为2的关系，有则先让用户选择
        Observable.from(MobileWatchServiceImpl.getInstance(activity)
                .queryByWatchIdFromDB(watchId))
                .filter(new Func1<MobileWatch, Boolean>() {
                    @Override
                    public Boolean call(MobileWatch mobileWatch) {
                        return isPairedWatch(mobileWatch);
                    }

                    public Boolean isPairedWatch(MobileWatch mobileWatch) {
                        return  2 == mobileWatch.getBindType();
                    }
                })
                .toList()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<MobileWatch>>() {

                    private List<MobileWatch> list;

                    @Override
                    public void onNext(List<MobileWatch> single) {
                        super.onNext(single);
                        list = single;
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // No bind type 2 relation means no choice is needed, so the flow goes to
                        // the confirm step.
                        if(CollectionUtil.isEmpty(list)) {
                            showUnbindConfirm();
                        }else{
                            showButtonListDialog();
                        }
                    }
                });
    }

    private void showLossSwitchDialog() {
        Dialog content = UnbindDialogUtil.createWatchLostDialog(activity, new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                startUnbindActivity();
            }
        });

        DialogUtil.showDialog(content);
    }

    private void startUnbindActivity() {
        Intent intent = new Intent();
        intent.setClass(activity, UnbindConfirmActivity.class);
        // Only reached from the first-type path, where mobileWatch was non-null when unbind
        // checked it.
        intent.putExtra("action_key_intent_param_watch_id", mobileWatch.getWatchId());
        activity.startActivity(intent);
    }

    private void showGuardianUnbindDialog(String name) {
        Dialog content = UnbindDialogUtil.createUnbindNotAdminDialog(activity, name, new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                if(unbindListener != null) {
                    unbindListener.onGuardianUnbind();
                }else{
                    LogUtil.w("onUnbindListener is null");
                }
            }
        });
        DialogUtil.showDialog(content);
    }

    private void showButtonListDialog() {
        Dialog buttonListBean = UnbindDialogUtil.createDisbandChoiceDialog(activity, new ButtonListBean.OnClickListener() {
            @Override
            public void onItemClick(Dialog dialog, int which, View view) {
                // The dialog callback can arrive after detachActivity, so a null activity stops it
                // before any Intent is built.
                if(activity == null){
                    LogUtil.w("context is Null");
                    return;
                }
                // Item 0 removes the user as a contact; any other item continues to the normal
                // unbind confirm.
                switch (which) {
                    case 0:
                        openContactDeleteSelf();
                        break;
                    default:
                        showUnbindConfirm();
                        break;
                }
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onBottomButtonClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        DialogUtil.showDialog(buttonListBean);
    }

    private void openContactDeleteSelf() {
        // Starts the contact self-delete screen from ContactApi, passing true as its flag.
        Intent intent = ContactApi.getContactDeleteSelfActivityIntent(activity, true);
        activity.startActivity(intent);
    }

    /**
     * Receives the confirm from the guardian dialog; when no listener is set, the confirm is only
     * logged.
     */
    public interface OnUnbindListener {
        /**
         * 监护者解绑
         */
        void onGuardianUnbind();
    }

}
