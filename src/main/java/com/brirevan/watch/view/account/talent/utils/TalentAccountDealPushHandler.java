/*
 * Reacts to IM pushes about watch data migration. handlePush dispatches by message type. For a
 * migration push it parses the JSON content, and when the admin id in it differs from this phone's
 * mobile id, it shows a one-button tip on the top activity. Pressing the button dismisses the
 * dialog and reloads the logged-in data; success posts a BindEvent and restarts the home activity,
 * while failure shows an error toast. Pushes missing a type, content, watch id or parsable body
 * are dropped silently.
 */
package com.brirevan.watch.view.account.talent.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.AppActivityManager;
import com.brirevan.common.http.ErrorCodeDescribe;
import com.brirevan.common.push.PushType;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.util.ResUtil;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.eventbus.account.BindEvent;
import com.brirevan.watch.service.account.MobileService;
import com.brirevan.watch.service.account.impl.MobileServiceImpl;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.account.talent.model.TalentAccountDealPushContentBean;
import com.brirevan.watch.view.home.activity.XtcHomeActivity;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.ListBtnConfirmBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 处理 IM 推送的消息，刷新管理员档案，提示管理权变更通知
 */
public class TalentAccountDealPushHandler {
    private static final String TAG = "TalentAccountDealPushHandler";

    /**
     * The null checks must come before the switch, because switching on a null Integer would throw
     * NullPointerException when it unboxes.
     */
    public static void handlePush(Context context, ImMessage imMessage) {
        if (imMessage == null) {
            return;
        }
        Integer type = imMessage.getType();
        if (type == null) {
            return;
        }
        switch (type) {
            case PushType.WATCH_DATA_MIGRATION:
                dealTalentChangeWatchPush(context, imMessage);
                break;
            // Any other push type is only logged, with no further action.
            default:
                LogUtil.i(TAG, "未知推送、网络请求处理类型...");
                break;
        }
    }

    private static void dealTalentChangeWatchPush(Context context, ImMessage imMessage) {
        LogUtil.i(TAG, "dealTalentChangeWatchPush() imMessage = " + imMessage);
        if (imMessage == null) {
            return;
        }
        String content = imMessage.getContent();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        String pushedWatchId = imMessage.getWatchId();
        if (TextUtils.isEmpty(pushedWatchId)) {
            return;
        }

        // A null result from parsing ends the handling with no dialog.
        TalentAccountDealPushContentBean pushContentBean = JSONUtil.fromJSON(content, TalentAccountDealPushContentBean.class);
        if (pushContentBean == null) {
            return;
        }

        String adminMobileId = pushContentBean.getTalentId();
        String currentMobileId = AccountInfoApi.getMobileId(context);
        LogUtil.i(TAG, "adminMobileId = " + adminMobileId + " currentMobileId = " + currentMobileId);

        // The tip shows only when both ids are non-empty and differ: talentId "A" with current
        // mobile id "B" shows it, while equal ids, or either id empty, show nothing.
        if (!TextUtils.isEmpty(adminMobileId)
                && !TextUtils.isEmpty(currentMobileId) && !currentMobileId.equals(adminMobileId)) {
            // 当前手机不是管理员时提示
            showAdminChangeWatchPushTipDialog(context);
        }
    }

    /**
     * 弹窗提示
     *
     * @param context Context
     */
    private static void showAdminChangeWatchPushTipDialog(final Context context) {
        LogUtil.i(TAG, "showAdminChangeWatchPushTipDialog() show ....");

        String title = ResUtil.getString(context, R.string.warm_tip);
        String content = ResUtil.getString(context, R.string.talent_dialog_content);
        CharSequence[] buttons = new CharSequence[]{ResUtil.getString(context, R.string.i_known)};
        // The button array has a single entry, and the listener below ignores index, so every
        // press is handled the same way.
        ListBtnConfirmBean commonListBtnConfirmBean = new ListBtnConfirmBean(title, content, null, buttons);
        commonListBtnConfirmBean.setClickListener(new ListBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, int index, View v) {
                LogUtil.i(TAG, "showAdminChangeWatchPushTipDialog() onButtonClick...");
                // 刷新登录数据
                DialogUtil.dismissDialog(dialog);
                // The dialog is already dismissed at this point, so it closes whether the refresh
                // succeeds or fails; the refresh uses the application context, not the dialog's
                // activity.
                MobileServiceImpl.getInstance(context.getApplicationContext()).initLoginedData(new MobileService.OnLoginListener() {
                    @Override
                    public void onSuccess(int i) {
                        LogUtil.d(TAG, "refreshInitData() onSuccess");
                        restartHomeAfterBind(context);
                    }

                    @Override
                    public void onFailed(CodeWapper codeWapper) {
                        LogUtil.w(TAG, "refreshInitData() fail code: " + codeWapper);
                        String errorString = codeWapper.toString();
                        if (!TextUtils.isEmpty(errorString)) {
                            LogUtil.w(TAG, errorString);
                        }
                        // On failure the user stays on the current screen, and the only visible
                        // result is a toast with the text ErrorCodeDescribe maps from the error
                        // code.
                        ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(context, codeWapper), ToastUtil.LENGTH_SHORT);
                    }
                });
            }
        });
        // The push comes through the service's application context, so the tip shows on the top activity.
        Activity activity = AppActivityManager.getInstance().getTopActivity();
        // With no top activity, the listener built above is dropped and the push has no visible
        // effect.
        if (activity != null) {
            DialogUtil.showDialog(DialogUtil.makeListBtnConfirmDialog(activity, commonListBtnConfirmBean, false));
        }
    }

    /**
     * 发送绑定事件并打开首页
     */
    private static void restartHomeAfterBind(Context context) {
        // The BindEvent is posted before the home activity is launched.
        EventBus.getDefault().post(new BindEvent());
        Intent intent = new Intent(context, XtcHomeActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because context may be a non-Activity context, and
        // Android refuses to start an activity from one without this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
