/*
 * Checks whether a typed phone number belongs to a watch account and, if it does, lets the user
 * send that watch a friend apply on behalf of the current watch. checkNumber asks the server
 * asynchronously, and a found watch id leads to showAddWatchConfirmDialog. Confirming that dialog
 * calls sendApplyRequest, which shows the shared loading dialog while the apply is in flight.
 * Success records a behavior event and shows an already-applied dialog; failure records the server
 * code and shows a toast. Every server callback is observed on the Android main thread because
 * each one touches dialogs or toasts.
 */
package com.brirevan.contact.bussiness;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.http.ErrorCode;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.contact.R;
import com.brirevan.contact.remoteadd.bean.ApplyParams;
import com.brirevan.contact.remoteadd.bean.ApplyResult;
import com.brirevan.contact.remoteadd.service.RemoteAddServiceImpl;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * function:
 * 1. validate locNum, check if it's watchNum. then send apply
 * 2. show apply confirm dialog or already applied dialog.
 */

public class CheckNumIsWatchExist {

    /**
     * Used for string lookups, account and service calls, and building every dialog, so it must be
     * a context that can show dialogs.
     */
    private Context mContext;
    /**
     * Holds only the most recently built confirm dialog; each new check replaces the reference, so
     * dismissWatchExistDialog can close only the latest one.
     */
    private Dialog watchExistDialog;
    /**
     * Built once per instance and reused for every apply request.
     */
    private LoadingDialog mLoadingDialog;

    public CheckNumIsWatchExist(Context context) {
        mContext = context;
        // Built eagerly so the show and dismiss calls in later callbacks always have a dialog to
        // work with.
        initLoadingDialog();
    }

    private void initLoadingDialog() {
        LoadingDialogBean loadingDialogBean = new LoadingDialogBean(
                mContext.getResources().getString(R.string.operating));
        mLoadingDialog = DialogUtil.makeLoadingDialog(mContext, loadingDialogBean, false);
        // Not cancelable, so the user cannot back out while the apply request runs; only the
        // request's callbacks dismiss it.
        mLoadingDialog.setCancelable(false);
    }

    private void showLoadingDialog() {
        DialogUtil.showDialog(mLoadingDialog);
    }

    private void dismissLoadingDialog() {
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    /**
     * check whether the number belongs to a watch,
     * then show alert dialog for user to add
     */
    public void checkNumber(final String number) {
        // A null or empty number sends no request and shows nothing.
        if (TextUtils.isEmpty(number)) {
            return;
        }
        // Switches to the main thread because onNext goes on to show a dialog.
        AccountInfoApi.checkWatchExistAsync(mContext, number).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String friendWatchId) {
                        super.onNext(friendWatchId);
                        // show dialog to add locNum as a new friend.
                        LogUtil.i("check watch exist friendWatchId = " + friendWatchId);
                        // If the server returns an empty id, the guard inside
                        // showAddWatchConfirmDialog stops any dialog from appearing.
                        showAddWatchConfirmDialog(number, friendWatchId);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        // A failed check is only logged; the user gets no dialog or toast.
                        LogUtil.i("check checkWatchExist fail code = " + codeWapper.code);
                    }
                });

    }

    /**
     * show dialog to ask user if apply the locNum input
     */
    private void showAddWatchConfirmDialog(String number, final String friendWatchId) {
        // Guards against an empty or null watch id in the server reply as well as an empty number.
        if (TextUtils.isEmpty(number) || TextUtils.isEmpty(friendWatchId)) {
            return;
        }
        // Puts the typed number into the message template, so the user sees which number was
        // matched.
        String title = String.format(mContext.getString(R.string.tip_add_contact_is_watch_number),
                number);
        String topTitle = mContext.getString(R.string.tip);
        String cancel = mContext.getString(R.string.cancel);
        String confirm = mContext.getString(R.string.remote_add_apply_send_apply);
        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(topTitle, title, cancel, confirm);
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                // Closes the confirm dialog before the loading dialog appears, so both are not on
                // screen together.
                sendApplyRequest(friendWatchId);
            }
        });
        // Kept in a field so dismissWatchExistDialog can close it later.
        watchExistDialog = DialogUtil.makeDoubleBtnConfirmDialog(mContext, bean, false);
        DialogUtil.showDialog(watchExistDialog);
    }

    /**
     * Closes the confirm dialog that showAddWatchConfirmDialog built last.
     */
    public void dismissWatchExistDialog() {
        DialogUtil.dismissDialog(watchExistDialog);
    }

    /**
     * send apply for contact friend
     */
    private void sendApplyRequest(final String friendId) {
        // Only null is rejected here; empty ids have already been filtered out by
        // showAddWatchConfirmDialog.
        if (friendId == null) {
            return;
        }
        // The current watch is the applicant, and friendId is the watch that receives the apply.
        String watchId = AccountInfoApi.getCurrentWatchId(mContext);
        // Shown before the request starts; the success path and the error path each dismiss it.
        showLoadingDialog();
        //通过搜索手表号码添加联系人
        ApplyParams applyParams = new ApplyParams();
        applyParams.setWatchId(watchId);
        applyParams.setFriendId(friendId);
        RemoteAddServiceImpl.getInstance(mContext).sendApply(applyParams).observeOn(AndroidSchedulers
                .mainThread()).subscribe(new HttpSubscriber() {
            @Override
            public void onNext(Object t) {
                applySuccess((ApplyResult) t);
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                super.onHttpError(e, codeWapper);
                // Dismissed before the toast so a failure never leaves the blocking loading dialog
                // on screen.
                dismissLoadingDialog();
                // Failures record the server's own code in the behavior event.
                recordAddWatchBehavior(friendId, codeWapper.serverCode);
                showErrorToast(codeWapper);
            }

            public void applySuccess(ApplyResult applyResult) {
                super.onNext(applyResult);
                dismissLoadingDialog();
                // Success records this fixed code string in place of a server code.
                recordAddWatchBehavior(friendId, "000001");
                showAlreadyAppliedDialog();
            }
        });
    }

    /**
     * Maps the client-side code to a toast message; any code not listed here shows no toast.
     */
    private void showErrorToast(CodeWapper codeWapper) {
        switch (codeWapper.code) {
            case ErrorCode.NETWORK_ERROR:
                ToastUtil.toastFail(R.string.net_error, ToastUtil.LENGTH_SHORT);
                break;
            case 1105:
                ToastUtil.toastNormal(R.string.already_apply_friend, ToastUtil.LENGTH_SHORT);
                break;
            case 1013:
                ToastUtil.toastNormal(R.string.remote_add_apply_app_not_support, ToastUtil.LENGTH_SHORT);
                break;
            case 1130:
                ToastUtil.toastFail(R.string.remote_add_search_friend_full, ToastUtil.LENGTH_SHORT);
                break;
            case 1111:
                ToastUtil.toastFail(R.string.remote_add_search_self_full, ToastUtil.LENGTH_SHORT);
                break;
            case 1104:
                ToastUtil.toastNormal(R.string.operation_fail, ToastUtil.LENGTH_SHORT);
                break;
            default:
                break;
        }
    }

    /**
     * Confirms that the apply was sent; its only button dismisses it, and the dialog is not
     * stored, so dismissWatchExistDialog cannot close it.
     */
    private void showAlreadyAppliedDialog() {
        String title = mContext.getString(R.string.already_apply_title);
        String content = mContext.getString(R.string.wait_for_agree);
        String confirmString = mContext.getString(R.string.know);
        SingleBtnConfirmBean bean = new SingleBtnConfirmBean(title, content, confirmString);
        bean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }
        });

        Dialog dialog = DialogUtil.makeSingleBtnConfirmDialog(mContext, bean, false);
        DialogUtil.showDialog(dialog);
    }

    private void recordAddWatchBehavior(String friendId, String code) {
        // Assumes a current watch account exists, because getBindNumber is called on it without a
        // null check.
        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(mContext);
        String bindNumber = watchAccount.getBindNumber();
        // The relation value is read from shared storage under the key contactMeRelation.
        String from = SharedTool.getInstance(mContext).getString("contactMeRelation");

        // Sized for the five entries put below.
        Map<String, String> hashMap = new HashMap<>(5);
        hashMap.put("relation", from);
        hashMap.put("bindNumber", bindNumber);
        hashMap.put("friendWatchId", friendId);
        hashMap.put("method", "AddWatchContact");
        hashMap.put("code", code);
        BehaviorUtil.customEvent(mContext, "MakeFriends_AddInfo", "remote_add", null, hashMap);
    }
}
