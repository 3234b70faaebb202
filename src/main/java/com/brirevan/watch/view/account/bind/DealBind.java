/*
 * Handles both sides of a watch-binding request that arrives as an IM message. For an incoming
 * apply, dealApplyMessage parses it and drops it if the watch has no local contacts or the
 * applicant is already a contact of type 1 or 2. Otherwise it reads a module switch and delivers
 * the result on the main thread, then either records the message silently or shows an agree/refuse
 * dialog on the top activity. Refusing calls the server and deletes the local contact, while
 * agreeing hands off to SelectApplyRelationActivity. For a result message, dealApplyResult opens
 * the refuse or agree screen only while ApplyWaitActivity is on top; otherwise a refusal is
 * discarded and an agreement is applied by reloading bind info after a delay.
 */
package com.brirevan.watch.view.account.bind;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.brirevan.common.api.ContactApi;
import com.brirevan.common.api.ModuleSwitchApi;
import com.brirevan.common.api.MsgRecordApi;
import com.brirevan.common.base.AppActivityManager;
import com.brirevan.common.http.ErrorCodeDescribe;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.common.util.AppUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.component.api.account.IAccountInfoService;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.component.api.contact.event.EventType;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitchConstant;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.event.AccountEventManager;
import com.brirevan.watch.service.account.impl.MobileServiceImpl;
import com.brirevan.watch.service.account.impl.MobileWatchServiceImpl;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.account.bind.bean.ApplyBack;
import com.brirevan.watch.view.account.bind.bean.ApplyInfo;
import com.brirevan.watch.view.account.bind.bean.ApplyMessage;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 处理绑定申请
 */
public class DealBind {
    /**
     * Intent extra keys that startApplyRefuseActivity writes; they are public, so other classes
     * can read the values back under the same names.
     */
    public static final String refuseWatchIdKey = "refuse_watch_id";
    public static final String refuseApplyNameKey = "refuse_apply_name";
    public static final String refuseAdminNameKey = "refuse_admin_name";

    /** The bind result screen (agree or refuse) shown now; a newer one closes it. */
    private static WeakReference<Activity> resultActivity;

    /**
     * A result screen calls this to become the current one. An earlier screen is finished only if
     * it is a different instance and is not already finishing, so at most one stays open.
     * Registering the same activity again keeps it. The weak reference lets a destroyed screen be
     * collected without being cleared here.
     */
    public static void registerActivity(Activity activity) {
        Activity old = resultActivity == null ? null : resultActivity.get();
        if (old != null && old != activity && !old.isFinishing()) {
            old.finish();
        }
        resultActivity = new WeakReference<>(activity);
    }

    /**
     * Each call creates its own MediaPlayer for the ask_request sound and plays it once. The
     * player releases itself in its completion listener, so callers neither hold it nor stop it.
     */
    public static void playApplyRequestSound(Context context) {
        MediaPlayer mp = MediaPlayer.create(context, R.raw.ask_request);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mp.start();
    }


    public static void dealApplyMessage(final Context context, ImMessage imMessage,
                                         final ImMessageData imMessageData) {
        // If parsing fails it returns null, and the message is ignored: no red point, no dialog
        // and no message record.
        ApplyInfo applyInfo = JSONUtil.fromJSON(imMessage.getContent(), ApplyInfo.class);
        if (applyInfo == null) {
            LogUtil.d("dealApplyMessage() ApplyInfo 为空");
            return;
        }

        //我的通讯录中已经拥有此人，是管理员或者是监护人
        List<DbContact> contactList = ContactApi.getContactByWatchId(context, imMessage.getWatchId());
        // A null or empty contact list for the watch also ends handling here, so an apply for a
        // watch with no local contacts is dropped.
        if (contactList == null || contactList.size() == 0) {
            LogUtil.d("dealApplyMessage() contactList 为空");
            return;
        } else {
            // Contacts are matched on mobile id, and those with a null mobile id are skipped. If
            // the applicant already appears with type 1 or 2, the apply stops before the red point
            // or dialog.
            for (DbContact contact : contactList) {
                if (contact.getMobileId() != null && contact.getMobileId().equals(applyInfo.getMobileId())) {
                    if (2 == contact.getMobileWatchType() ||
                            1 == contact.getMobileWatchType()) {
                        LogUtil.d("dealApplyMessage() 已经有此联系人，是管理员或者是监护人了");
                        return;
                    }
                }
            }
        }


        // This is reached only by applies that passed the checks above, which will either be shown
        // or recorded.
        ContactApi.dealContactRedPoint();

        ApplyMessage applyMessage = new ApplyMessage();
        applyMessage.setWatchId(imMessage.getWatchId());  //手表的id
        applyMessage.setMobileId(applyInfo.getMobileId());
        // An empty applicant name falls back to the contact_apply_no_name string, so the relation
        // passed on is never empty.
        if (TextUtils.isEmpty(applyInfo.getName())) {
            applyMessage.setRelation(ResUtil.getString(context, R.string.contact_apply_no_name));
        } else {
            applyMessage.setRelation(applyInfo.getName());
        }
        applyMessage.setNumber(applyInfo.getNumber());

        //弹对话框
        /**读取绑定申请对应的模块开关**/
        ModuleSwitchApi.getModuleSwitchByModuleFromDBSync(ModuleSwitchConstant.ModuleIdentifier.Module_Bind_ApplyDialog, context)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleModuleSwitch((ModuleSwitch) o);
                    }
                    private void handleModuleSwitch(ModuleSwitch applyDisturbSwitch){
                        if(applyDisturbSwitch!=null){
                            LogUtil.d("dealApplyMessage() 绑定申请全网开关：" + applyDisturbSwitch.toString());
                        }
                        if (applyDisturbSwitch != null && applyDisturbSwitch.getDisplay() == ModuleSwitchConstant.State.ModuleSwitch_InVisible) {
                            LogUtil.d("dealApplyMessage() don't show ApplyDialog");
                            MsgRecordApi.dealWithMessageRecord(context, imMessageData);
                        } else {
                            showApplyDialog(context, applyMessage);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed switch read is only logged, so the apply is neither shown nor
                        // recorded.
                        LogUtil.e("dealApplyMessage() throwable = " + throwable);
                    }
                });
    }

    /**
     * 弹出提交申请对话框
     */
    private static void showApplyDialog(final Context context, final ApplyMessage applyMessage) {
        String relation = applyMessage.getRelation();
        // Builds phone_num + number + "(" + name + relation + ")" + apply_approve_info from
        // resources. The number is concatenated as is, so a null number prints as "null".
        String message = context.getString(R.string.phone_num) + applyMessage.getNumber() + "(" +
                context.getString(R.string.name) + (TextUtils.isEmpty(relation) ? context.getString(R.string.contact_apply_no_name) : relation) + ")" +
                context.getString(R.string.apply_approve_info);
        DoubleBtnConfirmBean doubleBtnConfirmBean = new DoubleBtnConfirmBean(context.getString(R.string.apply),
                message, context.getString(R.string.refuse),
                context.getString(R.string.agree));
        // Both the dialog and its button handlers use the activity that is on top now, not the
        // context passed in. Refuse and agree therefore run against that screen.
        final Activity activity = AppActivityManager.getInstance().getTopActivity();
        doubleBtnConfirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View v) {
                refuseApply(activity, applyMessage, dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View v) {
                openRelationSelect(activity, applyMessage, dialog);
            }
        });

        final Dialog applyDialog = DialogUtil.makeDoubleBtnConfirmDialog(activity, doubleBtnConfirmBean, false);
        // The first back press (repeat count 0) is consumed and opens the postpone-confirm dialog
        // instead of dismissing. Repeats from a held key return false and get default handling.
        applyDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    showDelayApplyDialog(applyDialog, activity);
                    return true;
                }
                return false;
            }
        });
        DialogUtil.showDialog(applyDialog);
    }

    /**
     * 拒绝申请点击事件
     */
    private static void refuseApply(final Context context, ApplyMessage applyMessage, final Dialog dialog) {
        // The loading dialog is shown before the request. Both the success path and the HTTP error
        // path dismiss it.
        LoadingDialog loadingDialog = DialogUtil.makeLoadingDialog(context, new LoadingDialogBean(ResUtil.getString(context, R.string.operating)), false);
        DialogUtil.showDialog(loadingDialog);

        MobileWatchServiceImpl.getInstance(context).refuseBindApplyAsync(applyMessage.getMobileId(), applyMessage.getWatchId(), applyMessage.getRelation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<MobileWatch>() {
                    @Override
                    public void onNext(MobileWatch mobileWatch) {
                        // On success both the loading dialog and the apply dialog close. A null
                        // MobileWatch stops there and leaves the local contacts untouched.
                        super.onNext(mobileWatch);
                        DialogUtil.dismissDialog(loadingDialog);
                        DialogUtil.dismissDialog(dialog);

                        if (mobileWatch == null) {
                            return;
                        }

                        // Deletes the local contact row for the returned mobileWatchId. Only after
                        // the delete succeeds does it fire the refresh event so contact views
                        // reload. A failed delete is only logged.
                        ContactApi.deleteByMobileWatchId(context, mobileWatch.getMobileWatchId(), new OnDbListener() {
                            @Override
                            public void onFail(Exception e) {
                                LogUtil.e("refuse()  e = " + e);
                            }

                            @Override
                            public void onSuccess() {
                                EventObserver.activateEvent(null, EventType.ContactRelated.REFRESH_CONTACT_FOR_REFUSE_APPLY_BIND);
                            }
                        });
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        // On error only the loading dialog closes, so the apply dialog stays open
                        // for another choice. Code 1107 shows has_agree_apply, and every other
                        // code shows its described text.
                        super.onHttpError(e, codeWapper);
                        DialogUtil.dismissDialog(loadingDialog);
                        if (codeWapper.code == 1107){
                            ToastUtil.toastNormal(R.string.has_agree_apply, Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(context, codeWapper), Toast.LENGTH_SHORT);
                        }
                    }

                });
    }


    /**
     * 选择通讯录亲情号码类型
     */
    private static void openRelationSelect(Context context, ApplyMessage applyMessage, Dialog dialog) {
        // Only the watch id and mobile id are forwarded; the relation name and number are not. The
        // apply dialog is dismissed before the selection screen starts.
        Intent intent = new Intent(context, SelectApplyRelationActivity.class);
        intent.putExtra("apply_watch_id", applyMessage.getWatchId());
        intent.putExtra("apply_mobile_id", applyMessage.getMobileId());
        DialogUtil.dismissDialog(dialog);
        context.startActivity(intent);
    }

    /**
     * 弹出取消申请询问对话框
     */
    private static void showDelayApplyDialog(final Dialog applyDialog, final Context context) {
        String title = ResUtil.getString(context, R.string.delay_apply_title);
        String content = ResUtil.getString(context, R.string.delay_apply_content);
        String left_content = ResUtil.getString(context, R.string.cancel);
        String right_content = ResUtil.getString(context, R.string.delay_apply_deal);

        // The left button closes only this confirm and returns to the apply dialog. The right
        // button closes both dialogs, which leaves the apply unanswered without sending a refusal.
        DoubleBtnConfirmBean cancelApplyConfirmBean = new DoubleBtnConfirmBean(title, content, left_content, right_content);
        cancelApplyConfirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
                DialogUtil.dismissDialog(applyDialog);
            }
        });
        Dialog delayApplyDialog = DialogUtil.makeDoubleBtnConfirmDialog(context, cancelApplyConfirmBean, true);
        DialogUtil.showDialog(delayApplyDialog);
    }

    /**
     * 处理绑定申请结果
     */
    public static void dealApplyResult(Context context, ImMessage imMessage) {
        // A missing body or a null result field is logged and dropped. Result values other than 0
        // and 1 are also only logged.
        ApplyBack applyBack = JSONUtil.fromJSON(imMessage.getContent(), ApplyBack.class);
        if (applyBack == null || applyBack.getResult() == null) {
            LogUtil.e("get null apply result");
            return;
        }
        if (applyBack.getResult() == 0) {  //拒绝
            handleApplyRefused(context, imMessage.getWatchId(), applyBack.getSalutation());
        } else if (applyBack.getResult() == 1) {  //同意
            dealApplyAgreed(context, imMessage.getWatchId());
        } else {
            LogUtil.e("get null apply result");
        }
    }

    /**
     * The refusal notice is shown only while ApplyWaitActivity is on top. Otherwise it is
     * discarded, and no screen or toast appears.
     */
    private static void handleApplyRefused(Context context, String watchId, String applyName) {
        if (!AppActivityManager.getInstance().isTopActivity(ApplyWaitActivity.class)) {
            LogUtil.i("don't ApplyWaitActivity, discard applyHasRefuse.");
            return;
        }
        startApplyRefuseActivity(context, watchId, applyName);
    }

    private static void startApplyRefuseActivity(Context context, String watchId, String applyName) {
        Intent intent = new Intent(context, ApplyRefuseActivity.class);
        // NEW_TASK is required because the context here may not be an Activity, and Android
        // rejects startActivity from a non-Activity context without it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(refuseWatchIdKey, watchId);
        intent.putExtra(refuseApplyNameKey, applyName);
        // The admin name is read from ApplyWaitActivity's static getter at launch time, so it is
        // whatever that screen holds at that moment.
        intent.putExtra(refuseAdminNameKey, ApplyWaitActivity.getAdminName());
        context.startActivity(intent);
    }


    /**
     * A plain delegate; the agree handling lives in handleApplyAgreed.
     */
    private static void dealApplyAgreed(final Context context, final String watch_id) {
        handleApplyAgreed(context, watch_id);
    }

    private static void handleApplyAgreed(final Context context, final String watchId) {
        // The top-activity check here goes through AppUtil with the context, while the refuse path
        // uses AppActivityManager.
        if (AppUtil.isTopActivity(context, ApplyWaitActivity.class)) {
            Intent intent = new Intent(context, ApplyAgreeActivity.class);
            intent.putExtra("apply_watch_id", watchId);

            // The model extra is added only when a local watch account exists; otherwise the agree
            // screen receives only the watch id.
            WatchAccount account = AccountUtil.getWatchAccount(context);
            if (account != null) {
                intent.putExtra("apply_watch_model", account.getModel());
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            LogUtil.i("don't ApplyWaitActivity, don't skip to ApplyAgreeActivity.");
            // When no waiting screen is on top, bind info is reloaded after 6 seconds on the io
            // scheduler. For example, if an agreement arrives while the user is elsewhere, nothing
            // is visible for 6 s, then initBindInfo runs. On success dealBindWatch applies the new
            // bind, and on failure the error is toasted.
            Observable.timer(6L, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long v) {
                            MobileServiceImpl.getInstance(context).initBindInfo(watchId, new IAccountInfoService.OnBindUpdateListener() {
                                @Override
                                public void onSuccess(@Nullable WatchAccount account) {
                                    AccountEventManager.dealBindWatch(context, watchId);
                                }

                                @Override
                                public void onFailed(CodeWapper codeWapper) {
                                    ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(context, codeWapper), Toast.LENGTH_SHORT);
                                }
                            });
                        }
                    });
        }
    }
}
