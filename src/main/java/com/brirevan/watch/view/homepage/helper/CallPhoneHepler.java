/*
 * Calls a watch's phone number only after two checks: the watch must be in neither
 * school-forbidden time nor real-time forbidden mode. checkSchoolForbidden runs first and starts
 * checkRealtimeForbidden only when no school restriction applies. That second check dials when it
 * also passes. A failed check shows a two-button dialog; its left button makes the watch current
 * and opens the matching settings screen, and its right button only closes. Both dialogs sit in
 * static fields shared by every caller, so release should be called when the host screen goes
 * away, to dismiss them and drop the Context they hold.
 */
package com.brirevan.watch.view.homepage.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.brirevan.common.api.ContactApi;
import com.brirevan.common.api.RealtimeForbiddenApi;
import com.brirevan.common.util.PhoneCallUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.SchoolForbiddenUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CallPhoneHepler {

    /**
     * Each dialog is rebuilt before every show and kept here only so release can dismiss it.
     */
    private static Dialog schoolForbiddenDialog;
    private static Dialog realtimeForbiddenDialog;

    /**
     * Entry point for the call action. Observable.just evaluates isInSchoolForbidden right away on
     * the calling thread, before any scheduler applies. The map step starts the real-time check
     * when the result is false, and onNext shows the school dialog when it is true.
     */
    public static void checkSchoolForbidden(final Activity context, final WatchAccount watchAccount) {
        Observable.just(SchoolForbiddenUtil.isInSchoolForbidden(context, watchAccount))
                .map(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean aBoolean) {
                        if (!aBoolean){
                            checkRealtimeForbidden(context, watchAccount);
                        }
                        return aBoolean;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new
            BaseSubscriber<Boolean>() {
                @Override
                public void onNext(Boolean isCalling) {
                    if (isCalling) {
                        LogUtil.w("forbidden call");
                        showSchoolForbiddenDialog(context, watchAccount);
                    }
                }
            });
    }

    /**
     * 检查是否处于实时禁用，未禁用时直接呼叫
     */
    private static void checkRealtimeForbidden(final Activity context, final WatchAccount watchAccount) {
        // As in checkSchoolForbidden, isInRealTimeForbidden is evaluated on the calling thread.
        // The map step dials only when the watch is not forbidden, and onNext shows the real-time
        // dialog when it is.
        Observable.just(RealtimeForbiddenApi.isInRealTimeForbidden(context, watchAccount))
                .map(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean isInForbidden) {
                        if (!isInForbidden){
                            callWatchNumber(context, watchAccount);
                        }
                        return isInForbidden;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean isRealtimeForbidd) {
                        if (isRealtimeForbidd) {
                            showRealtimeForbiddenDialog(context, watchAccount);
                        }
                    }
                });
    }


    /**
     * 显示校园禁用对话框
     */
    private static void showSchoolForbiddenDialog(Context context, WatchAccount currentWatch) {
        LogUtil.w("forbidden call");
        // The dialog is built again for every show, so its name and button actions always refer to
        // the watch passed in.
        makeSchoolForbiddenDialog(context, currentWatch);
        DialogUtil.showDialog(schoolForbiddenDialog);
    }

    /**
     * 显示实时禁用对话框
     */
    private static void showRealtimeForbiddenDialog(Context context, WatchAccount watchAccount) {
        makeRealtimeForbiddenDialog(context, watchAccount);
        DialogUtil.showDialog(realtimeForbiddenDialog);
    }


    /**
     * 点击呼叫号码名片时，用于呼叫手表名片上的号码
     */
    private static void callWatchNumber(Activity context, WatchAccount watchAccount) {
        if ( watchAccount == null) {
            LogUtil.e("<--watchAccount is null-->");
            return;
        }

        String shortNumber = watchAccount.getShortNumber();
        String number = watchAccount.getNumber();

        // A watch with a short number goes through the contact lookup. Without one the full number
        // is dialed, and with neither a toast reports that there is no number.
        if (TextUtils.isEmpty(shortNumber)) {
            if (TextUtils.isEmpty(number)) {
                LogUtil.w("<-- watchAccount.getNumber() is null -->");
                ToastUtil.toastNormal(R.string.phone_no_num, Toast.LENGTH_SHORT);
            } else {
                PhoneCallUtil.call(context, number);
            }
        } else {
            callByContact(context, watchAccount);
        }
    }

    private static void callByContact(final Activity context,
                                      final WatchAccount watchAccount) {
        String mobileId = AccountUtil.getMobileId(context);
        // Looks up this phone's contact entry for the watch. The watch's short number is dialed
        // only if that contact also has a short number; otherwise the watch's full number is
        // dialed.
        ContactApi.queryByMobileIdAndWatchId(context, mobileId, watchAccount.getWatchId(),
                new OnGetDbListener<DbContact>() {
                    @Override
                    public void onFail(Exception e) {
                        // On a failed lookup nothing is dialed and the error is only logged.
                        LogUtil.e(e);
                    }

                    @Override
                    public void onSuccess(DbContact contact) {
                        if (contact != null && !TextUtils.isEmpty(contact.getShortNumber())) {
                            PhoneCallUtil.call(context, watchAccount.getShortNumber());
                        } else {
                            PhoneCallUtil.call(context, watchAccount.getNumber());
                        }
                    }
                });
    }

    /**
     * 生成校园禁用对话框
     */
    private static void makeSchoolForbiddenDialog(final Context context, final WatchAccount currentWatch) {
        if(currentWatch == null) {
            return;
        }
        // An empty watch name falls back to the default name, which then starts the hint text.
        String defaultName = context.getString(R.string.watch_default_name);
        String watchName = defaultName;
        if (!TextUtils.isEmpty(currentWatch.getName())) {
            watchName = currentWatch.getName();
        }
        String title = context.getString(R.string.school_forbidden_dialog_running);
        String hint = watchName + context.getString(R.string.school_forbidden_dialog_hint);
        String confirmRight = context.getString(R.string.school_forbidden_time_give_up);
        String confirmLeft = context.getString(R.string.school_forbidden_time_go_close);
        DoubleBtnConfirmBean doubleBtnConfirmBean = new DoubleBtnConfirmBean(title, hint, confirmLeft, confirmRight);
        doubleBtnConfirmBean.setContentTextGravity(Gravity.CENTER);
        doubleBtnConfirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(final Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                // The watch is made current before the school-forbidden screen opens, so that
                // screen is entered with the blocked watch selected.
                StateManager.getInstance().setCurrentWatch(context, currentWatch.getWatchId());
                ActivityStarter.startSchoolForbidden(context);
            }

            @Override
            public void onRightClick(final Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        schoolForbiddenDialog = DialogUtil.makeDoubleBtnConfirmDialog(context, doubleBtnConfirmBean, false);
    }


    /**
     * 生成实时禁用对话框
     */
    private static void makeRealtimeForbiddenDialog(final Context context, final WatchAccount watchAccount) {

        if(watchAccount == null){
            return;
        }
        // Same layout as the school dialog but with the real-time texts. Its left button selects
        // the watch and opens the real-time forbidden screen.
        String defaultWatchName = context.getResources().getString(R.string.watch_default_name);
        String watchName = defaultWatchName;
        if(!TextUtils.isEmpty(watchAccount.getName())){
            watchName = watchAccount.getName();
        }
        String title = context.getString(R.string.realtime_time_running);
        String hint = watchName + context.getString(R.string.realtime_dialog_hint);
        String confirmRight = context.getString(R.string.realtime_time_give_up);
        String confirmLeft = context.getString(R.string.realtime_time_go_close);
        DoubleBtnConfirmBean doubleBtnConfirmBean = new DoubleBtnConfirmBean(title,hint,confirmLeft,confirmRight);
        doubleBtnConfirmBean.setContentTextGravity(Gravity.CENTER);
        doubleBtnConfirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(final Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
               StateManager.getInstance().setCurrentWatch(context, watchAccount.getWatchId());
                RealtimeForbiddenApi.startRealtimeForbiddenActivity(context);
            }


            @Override
            public void onRightClick(final Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        realtimeForbiddenDialog = DialogUtil.makeDoubleBtnConfirmDialog(context,doubleBtnConfirmBean,false);
    }

    /**
     * 关闭对话框、置空对象
     */
    public static void release() {
        // Call this when the host Activity finishes, so the static fields no longer reference
        // dialogs built on its Context.
        DialogUtil.dismissDialog(schoolForbiddenDialog);
        schoolForbiddenDialog = null;

        DialogUtil.dismissDialog(realtimeForbiddenDialog);
        realtimeForbiddenDialog = null;
    }
}
