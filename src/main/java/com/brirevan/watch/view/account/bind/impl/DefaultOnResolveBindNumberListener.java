/*
 * Handles the outcomes of resolving a scanned or typed bind number for one host Activity: local
 * errors, server error codes and the navigation results. The constructor shows a loading dialog
 * right away, and every callback dismisses it first, so the spinner lasts from creation until the
 * first callback. Error paths show a toast, finish the Activity, or ask a CaptureActivity to
 * restart its camera preview through its Handler. Success paths build an Intent with string-keyed
 * extras, often JSON-serialized beans, and start the next screen.
 */
package com.brirevan.watch.view.account.bind.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.brirevan.common.api.AppSettingApi;
import com.brirevan.common.http.ErrorCodeDescribe;
import com.brirevan.common.util.ResUtil;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.settings.callback.AppUpdateListener;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.net.watch.bean.account.talent.TalentAccountBean;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.account.bind.ApplySendActivity;
import com.brirevan.watch.view.account.bind.BindInputImeiActivity;
import com.brirevan.watch.view.account.bind.BindWatchInfoActivity;
import com.brirevan.watch.view.account.bind.CaptureActivity;
import com.brirevan.watch.view.account.talent.TalentAccountAdminExistsActivity;
import com.brirevan.watch.view.account.talent.TalentAccountChangeWatchActivity;
import com.brirevan.watch.view.account.talent.TalentAccountChangeWatchListActivity;
import com.brirevan.watch.view.account.talent.utils.TalentAccountChangeWatchBehavior;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.List;

/**
 * 统一绑定解析扫码结果，若结果错误则执行默认处理，根据具体需求可自己实现。
 * @see OnResolveBindNumberListener
 */
public class DefaultOnResolveBindNumberListener implements OnResolveBindNumberListener {

    /**
     * Host screen, used as the Intent source, as the context for toasts and resources, and for the
     * liveness check before the dialog is touched. Its concrete type changes behavior: only a
     * CaptureActivity gets preview restarts, and a BindInputImeiActivity gets a different toast
     * for some server codes.
     */
    private final Activity activity;

    /**
     * Created and shown in the constructor with an empty message and never shown again, so once it
     * is dismissed, later callbacks leave it alone.
     */
    private final LoadingDialog loadingDialog;

    public DefaultOnResolveBindNumberListener(@NonNull final Activity activity) {
        this.activity = activity;
        this.loadingDialog = DialogUtil.makeLoadingDialog(activity, new LoadingDialogBean(""), false);
        DialogUtil.showDialog(this.loadingDialog);
    }

    @Override
    public void onError(int errorCode) {
        dismissLoadingDialog();
        // Codes other than 1, 2 and 4 only dismiss the dialog and leave the screen as it is.
        switch (errorCode) {
            // 已绑定该手表
            case 1:
                ToastUtil.toastNormal(R.string.has_bind_this_watch, ToastUtil.LENGTH_SHORT);
                activity.finish();
                break;

            // 未识别到二维码
            case 2:
                ToastUtil.toastNormal(R.string.bind_album_not_find_qr_code, ToastUtil.LENGTH_SHORT);
                restartCapturePreview();
                break;

            // Restarts scanning silently, with no toast.
            case 4:
                restartCapturePreview();
                break;

            default:
                break;
        }
    }

    @Override
    public void onHttpError(CodeWapper codeWapper) {
        dismissLoadingDialog();
        // Server codes fall into three groups. 1005 shows a failure toast with the numeric code
        // appended to the message and restarts the preview. 1118 hands off to the app-update
        // check, which decides later whether to restart. Every other code restarts the preview
        // first and then picks a toast.
        if (codeWapper.code == 1005) {
            ToastUtil.toastFail(ResUtil.getString(activity,R.string.imei_is_uncorrect) + codeWapper.code, ToastUtil.LENGTH_SHORT);
            restartCapturePreview();
        } else if (codeWapper.code == 1118) {
            checkAppUpdateForBindWatch();
        } else {
            restartCapturePreview();
            // For these three codes the toast depends on the host: the IMEI input screen says the
            // input is too short, and any other screen says no QR code was found.
            if (codeWapper.code == 1106 || codeWapper.code == 1104 || codeWapper.code == 1004) {
                if (activity instanceof BindInputImeiActivity) {
                    ToastUtil.toastNormal(R.string.input_imei_number_too_short, ToastUtil.LENGTH_SHORT);
                } else {
                    ToastUtil.toastNormal(R.string.bind_album_not_find_qr_code, ToastUtil.LENGTH_SHORT);
                }
            } else if (codeWapper.code == 1101) {
                ToastUtil.toastNormal(R.string.bind_album_error_1101, ToastUtil.LENGTH_SHORT);
            } else if (codeWapper.code == 1003) {
                ToastUtil.toastFail(R.string.net_warn, ToastUtil.LENGTH_SHORT);
            } else {
                // Any remaining code gets its message text from ErrorCodeDescribe, which receives
                // the whole CodeWapper.
                ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(activity,codeWapper), ToastUtil.LENGTH_SHORT);
            }
        }
    }

    /**
     * 重新开启预览
     */
    public void restartCapturePreview() {
        // Does nothing unless the host is a CaptureActivity whose Handler exists. Message.obtain
        // sets that Handler as target with R.id.restart_preview as the what-code, and sendToTarget
        // queues it, so the restart runs later on the Handler's thread, not inside this call.
        if (activity instanceof CaptureActivity) {
            Handler handler = ((CaptureActivity) activity).getHandler();
            if (null != handler) {
                Message message = Message.obtain(handler, R.id.restart_preview);
                message.sendToTarget();
            }
        }
    }

    /**
     * Dismisses only when the Activity is still usable and the dialog is showing; otherwise it
     * logs a warning and returns.
     */
    private void dismissLoadingDialog() {
        if (!isUseAble(activity)) {
            LogUtil.w("dismissDialogIfNeed() !isUseAble(activity)");
            return;
        }
        if (null != loadingDialog && loadingDialog.isShowing()) {
            DialogUtil.dismissDialog(loadingDialog);
        }
    }

    /**
     * Returns false for a null, finishing or restricted Activity. From API 17 on it also returns
     * false for a destroyed one, because Activity.isDestroyed exists only from that level. Any
     * Exception or Error thrown by that call is logged and swallowed, and the method then falls
     * through to true.
     */
    private boolean isUseAble(Activity mActivity) {
        if (null == mActivity || mActivity.isFinishing() || mActivity.isRestricted()) {
            LogUtil.w("isUseAble() (null == mActivity) || mActivity.isFinishing() || mActivity.isRestricted()");
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                if (mActivity.isDestroyed()) {
                    LogUtil.w("isUseAble() mActivity.isDestroyed()");
                    return false;
                }
            } catch (Exception e) {
                LogUtil.e(e);
            } catch (Error e) {
                LogUtil.e(e);
            }
        }
        return true;
    }

    @Override
    public void onNeedSkipToApplySendActivity(MobileWatch mobileWatch) {
        dismissLoadingDialog();
        // 跳发送申请
        skipToApplySendActivity(mobileWatch);
    }

    @Override
    public void onNeedSkipToTalentAccountAdminExistsActivity(boolean isCurrentEnableWatchOperate) {
        dismissLoadingDialog();
        // The scan-result behavior tag is picked from isCurrentEnableWatchOperate before
        // navigating, and the same flag then goes to the next screen as an extra.
        if (isCurrentEnableWatchOperate) {
            TalentAccountChangeWatchBehavior.sendScanResultBehavior(activity, "2");
        } else {
            TalentAccountChangeWatchBehavior.sendScanResultBehavior(activity, "0");
        }
        // 跳转到天才帐号已存在页面
        skipToTalentAccountAdminExistsActivity(isCurrentEnableWatchOperate);
    }

    @Override
    public void onNeedSkipToTalentAccountChangeWatchActivity(WatchAccount watchAccount, boolean isCurrentEnableWatchOperate,
                                                             Context context, String geniusId,
                                                             String watchId,
                                                             String geniusNumber,
                                                             String model) {
        dismissLoadingDialog();
        // Same pattern with its own pair of tags. The Intent is built and started from the
        // caller-supplied context, not from activity.
        if (isCurrentEnableWatchOperate) {
            TalentAccountChangeWatchBehavior.sendScanResultBehavior(activity, "1");
        } else {
            TalentAccountChangeWatchBehavior.sendScanResultBehavior(activity, "4");
        }
        // 跳转到切换天才手表页面
        skipToTalentAccountChangeWatchActivity(watchAccount, isCurrentEnableWatchOperate, context, geniusId,
                watchId, geniusNumber, model);
    }

    @Override
    public void onNeedSkipToTalentAccount(WatchAccount watchAccount,
                                          @Nullable List<TalentAccountBean> talentAccountBeanList,
                                          boolean needDirectSkipToTalentAccountChangeWatchListActivity) {
        dismissLoadingDialog();
        // If the flag is set but the list is null, the helper returns without starting anything,
        // so the only visible effect is the dismissed dialog. Otherwise the whole account is
        // serialized to JSON for the bind info page.
        if (needDirectSkipToTalentAccountChangeWatchListActivity) {
            skipToTalentAccountChangeWatchListActivity(watchAccount, talentAccountBeanList);
        } else {
            // 跳转到绑定信息页
            skipToBindWatchInfoActivity(JSONUtil.toJSON(watchAccount));
        }
    }

    /**
     * 跳转到天才帐号已存在页面
     */
    private void skipToTalentAccountAdminExistsActivity(boolean isCurrentEnableWatchOperate) {
        Intent intent = new Intent(activity, TalentAccountAdminExistsActivity.class);
        intent.putExtra("action_key_admin_exists_is_self", isCurrentEnableWatchOperate);
        activity.startActivity(intent);
    }

    /**
     * 跳转到绑定信息页
     */
    private void skipToBindWatchInfoActivity(String watchAccountJsonStr) {
        Intent intent = new Intent(activity, BindWatchInfoActivity.class);
        // The extra's key names a watch id, but its value is the full WatchAccount JSON string.
        intent.putExtra("extra.watchId", watchAccountJsonStr);
        activity.startActivity(intent);

    }

    /**
     * 跳转到天才手表切换手表列表页
     */
    private void skipToTalentAccountChangeWatchListActivity(WatchAccount watchAccount,
                                                             List<TalentAccountBean> talentAccountBeanList) {
        // Both values are required because each is serialized to JSON as an extra. If either is
        // null, the navigation is dropped with only a debug log.
        if (null == watchAccount || null == talentAccountBeanList) {
            LogUtil.d("skipToTalentAccountChangeWatchListActivity() null == watchAccount || null == talentAccountBeanList");
            return;
        }
        Intent intent = new Intent(activity, TalentAccountChangeWatchListActivity.class);
        intent.putExtra("action_key_intent_param_change_watch_dest_watch_account", JSONUtil.toJSON(watchAccount));
        intent.putExtra("action_key_intent_param_change_watch_talent_list", JSONUtil.toJSON(talentAccountBeanList));
        activity.startActivity(intent);
    }

    /**
     * watchAccount is dereferenced for four dest_ extras, so it must be non-null. The genius id,
     * watch id, number and model extras come straight from the caller's parameters.
     */
    private void skipToTalentAccountChangeWatchActivity(WatchAccount watchAccount, boolean isCurrentEnableWatchOperate,
                                                        Context context, String geniusId,
                                                        String watchId,
                                                        String geniusNumber,
                                                        String model) {
        Intent intent = new Intent(context, TalentAccountChangeWatchActivity.class);
        intent.putExtra("action_key_intent_param_genius_id", geniusId);
        intent.putExtra("action_key_intent_param_watch_id", watchId);
        intent.putExtra("action_key_intent_param_model", model);
        intent.putExtra("action_key_intent_param_genius_number", geniusNumber);
        intent.putExtra("action_key_intent_param_dest_watch_id", watchAccount.getWatchId());
        intent.putExtra("action_key_intent_param_dest_bind_number",
                watchAccount.getBindNumber());
        intent.putExtra("action_key_intent_param_dest_inner_model",
                watchAccount.getInnerModel());
        intent.putExtra("action_key_intent_param_dest_short_model",
                watchAccount.getShortModel());
        intent.putExtra("action_key_intent_param_is_bound",
                isCurrentEnableWatchOperate);
        context.startActivity(intent);
    }

    /**
     * 跳到申请发送界面
     */
    private void skipToApplySendActivity(MobileWatch mobileWatch) {
        // A null MobileWatch is logged as an error and nothing is started.
        if (null == mobileWatch) {
            LogUtil.e("unknown error");
            return;
        }

        Intent intent = new Intent(activity, ApplySendActivity.class);
        intent.putExtra("apply_watch_id", mobileWatch.getWatchId());
        intent.putExtra("apply_watch_admin_name", mobileWatch.getRelation());
        activity.startActivity(intent);
    }

    /**
     * Runs asynchronously: the unsupported-version toast and the preview restart happen only in
     * the callback, and only when noNeedUpdate is false. When no update is needed, nothing further
     * happens here.
     */
    private void checkAppUpdateForBindWatch() {
        String notice = ResUtil.getString(activity, R.string.app_update_tips_content);
        AppSettingApi.checkAppUpdateForBindWatch(activity, notice, new AppUpdateListener() {
            @Override
            public void checkUpdateResult(boolean noNeedUpdate) {
                if (!noNeedUpdate) {
                    ToastUtil.toastNormal(R.string.appset_update_not_support_hint, ToastUtil.LENGTH_SHORT);
                    restartCapturePreview();
                }
            }
        });
    }

}
