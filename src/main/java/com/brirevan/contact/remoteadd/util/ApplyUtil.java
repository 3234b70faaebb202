/*
 * Shows a popup for an incoming remote friend request on a watch and sends the user's answer to
 * the server. alertDialog parses the push JSON, builds a CustomBean6 that describes the popup, and
 * launches it. The popup's left button calls refuseApply and its right button calls agreeApply.
 * Both answers show the loading dialog, call RemoteAddService, and handle the result on the main
 * thread. A success posts a REMOTE_ADD event and an HTTP error shows a toast. In both cases the
 * outcome is reported through BehaviorUtil and the popup is closed.
 */
package com.brirevan.contact.remoteadd.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.http.ErrorCode;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.ResUtil;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.api.contact.bean.FriendApplyPush;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.component.api.contact.event.EventType;
import com.brirevan.contact.R;
import com.brirevan.contact.event.RemoteAddData;
import com.brirevan.contact.remoteadd.bean.AgreeParams;
import com.brirevan.contact.remoteadd.bean.HeadHelper;
import com.brirevan.contact.remoteadd.bean.RefuseParams;
import com.brirevan.contact.remoteadd.bean.RefuseResult;
import com.brirevan.contact.remoteadd.service.RemoteAddService;
import com.brirevan.contact.remoteadd.service.RemoteAddServiceImpl;
import com.brirevan.data.common.util.ImageUtils;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.activity.CustomActivity6;
import com.brirevan.widget.phone.popup.bean.CustomBean6;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;

public class ApplyUtil {
    private static final String TAG = "ApplyUtil";

    public static void alertDialog(Context context, String param) {
        LogUtil.i(TAG, "远程交友 弹框");

        // If the parse yields null, no popup is shown.
        FriendApplyPush push = JSONUtil.fromJSON(param, FriendApplyPush.class);
        if (push == null) {
            return;
        }

        // Title and remark stay empty unless the push carries the applicant's phone number. With a
        // number, the title becomes the applicant name and the remark is the number label followed
        // by the number.
        String title = "";
        // The body text names the watch the request is for, looked up by the push's watch id.
        String content = String.format(context.getString(R.string.remote_add_deal_apply_hint),
                AccountInfoApi.getWatchByWatchId(context, push.getWatchId()).getName());
        String remark = "";
        final String phoneNumber = push.getNumber();
        if (!TextUtils.isEmpty(phoneNumber)) {
            remark = ResUtil.getString(context, R.string.remote_add_apply_app_number) + phoneNumber;
            title = push.getName();
        }
        // Declared final so the button handlers below can pass it to agreeApply and refuseApply.
        final RemoteAddService service = RemoteAddServiceImpl.getInstance(context);
        Bitmap imgTop = ImageUtils.getBitmap(context.getResources(), R.drawable.ic_remote_apply_banner);
        // A default head image; showHead later loads the friend's head into the popup's center
        // image view.
        Bitmap imgR = ImageUtils.getBitmap(context.getResources(), R.drawable.bab_head);
        // The refuse label comes before the agree label here, and the listener maps the left click
        // to refuseApply and the right click to agreeApply.
        final CustomBean6 customBean6 = new CustomBean6(imgTop, imgR, title, content, remark,
                ResUtil.getString(context, R.string.remote_add_wait_hint),
                ResUtil.getString(context, R.string.remote_add_refuse),
                ResUtil.getString(context, R.string.remote_add_agree),
                new CustomBean6.OnClickListener() {
                    // Runs once the popup activity exists, which is when its center image view can
                    // be filled.
                    @Override
                    public void onCreate(CustomActivity6 activity, HashMap param) {
                        showHead(activity, push);
                    }

                    // Closing only finishes the popup; no answer is sent to the server.
                    @Override
                    public void onCloseClick(CustomActivity6 activity, View v) {
                        activity.finish();
                    }

                    @Override
                    public void onLeftClick(CustomActivity6 activity, View v) {
                        refuseApply(push, service, activity);
                    }

                    @Override
                    public void onRightClick(CustomActivity6 activity, View v) {
                        agreeApply(push, service, activity);
                    }

                    @Override
                    public boolean onBackPressed(CustomActivity6 activity) {
                        return false;
                    }

                    @Override
                    public void onDestroy(PopupBaseActivity activity) {
                    }
                });
        PopupActivityManager.startActivity(context, customBean6);
    }

    /**
     * The head is looked up by the friend id and bind number carried in the push.
     */
    private static void showHead(CustomActivity6 activity, FriendApplyPush push) {
        HeadHelper.showHead(activity, push.getFriendId(), push.getBindNumber(), activity.ivCenter);
    }

    private static void agreeApply(FriendApplyPush push,
                                   RemoteAddService service, final CustomActivity6 activity) {
        // The loading dialog stays up until one of the subscriber callbacks below dismisses it.
        DialogUtil.showDialog(activity.mLoadingDialog);
        AgreeParams agreeParams = new AgreeParams();
        agreeParams.setWatchId(push.getWatchId());
        agreeParams.setFriendId(push.getFriendId());
        // Agreeing is tagged with type "remote", while the refuse request has no type and carries
        // the account id instead.
        agreeParams.setType("remote");
        // Results move to the main thread because the callbacks touch the dialog, the toasts and
        // the activity.
        service.agreeApply(agreeParams)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<DbContact>() {
                    // Delegates to onAgreeSuccess, which calls super.onNext itself.
                    @Override
                    public void onNext(DbContact data) {
                        onAgreeSuccess(data);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        // The parent handler runs first. The error is then shown and reported, and
                        // the popup is closed, so the user cannot retry from the same popup.
                        super.onHttpError(e, codeWapper);
                        DialogUtil.dismissDialog(activity.mLoadingDialog);
                        handleApplyError(codeWapper);
                        // The report uses serverCode, while handleApplyError switches on the
                        // numeric code field.
                        reportApplyResponse(activity, "agree", codeWapper.serverCode);
                        activity.finish();
                    }

                    public void onAgreeSuccess(DbContact dbContact) {
                        super.onNext(dbContact);
                        DialogUtil.dismissDialog(activity.mLoadingDialog);
                        postRemoteAddEvent(true, dbContact);
                        // Success is reported with the fixed code "000001", so both outcomes fill
                        // the same "code" field of the event.
                        reportApplyResponse(activity, "agree", "000001");
                        activity.finish();
                    }
                });
    }

    /**
     * Maps the numeric error code to a toast, for example 1105 to the already-friend message and
     * 1130 to the friend-list-full message. Codes not listed show nothing.
     */
    private static void handleApplyError(CodeWapper codeWapper) {
        switch (codeWapper.code) {
            case ErrorCode.NETWORK_ERROR:
                ToastUtil.toastFail(R.string.net_error, Toast.LENGTH_SHORT);
                break;
            case 1104:
                ToastUtil.toastNormal(R.string.operation_fail, Toast.LENGTH_SHORT);
                break;
            case 1111:
                ToastUtil.toastNormal(R.string.remote_add_search_self_full, Toast.LENGTH_SHORT);
                break;
            case 1105:
                ToastUtil.toastNormal(R.string.remote_add_search_already_friend, Toast.LENGTH_SHORT);
                break;
            case 1130:
                ToastUtil.toastNormal(R.string.remote_add_search_friend_full, Toast.LENGTH_SHORT);
                break;
            case 1013:
                ToastUtil.toastFail(R.string.remote_add_apply_app_not_support, Toast.LENGTH_SHORT);
                break;
            case 1101:
                ToastUtil.toastNormal(R.string.operation_fail + ":" + codeWapper.code, Toast.LENGTH_SHORT);
                break;
            default:
                break;
        }
    }

    /**
     * Logs a MakeFriendsResponseInfo behavior event under remote_add, with response set to "agree"
     * or "refuse" and code set to the result.
     */
    private static void reportApplyResponse(Activity activity, String response, String result) {
        HashMap<String, String> map = new HashMap<>();
        map.put("response", response);
        map.put("code", result);
        BehaviorUtil.customEvent(activity, "MakeFriendsResponseInfo", "remote_add", null, map);
    }

    /**
     * data is a DbContact after agreeing and a RefuseResult after refusing, so a listener tells
     * them apart by the event type.
     */
    private static void postRemoteAddEvent(boolean isAgreed, Object data) {
        RemoteAddData event = new RemoteAddData();
        // type 1: agreed, type 2: refused
        if (isAgreed) {
            event.setType(1);
        } else {
            event.setType(2);
        }
        event.setData(data);
        EventObserver.activateEvent(event, EventType.REMOTE_ADD);
    }

    /**
     * Follows the same steps as agreeApply, but calls refuseApply on the service and posts a
     * refused event carrying the RefuseResult.
     */
    private static void refuseApply(FriendApplyPush push, RemoteAddService service,
                                    final CustomActivity6 activity) {
        DialogUtil.showDialog(activity.mLoadingDialog);
        RefuseParams refuseParams = new RefuseParams();
        refuseParams.setWatchId(push.getWatchId());
        refuseParams.setFriendId(push.getFriendId());
        refuseParams.setAccountId(push.getAccountId());
        service.refuseApply(refuseParams)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<RefuseResult>() {
                    @Override
                    public void onNext(RefuseResult refuseResult) {
                        onRefuseSuccess(refuseResult);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        DialogUtil.dismissDialog(activity.mLoadingDialog);
                        handleApplyError(codeWapper);
                        reportApplyResponse(activity, "refuse", codeWapper.serverCode);
                        activity.finish();
                    }

                    public void onRefuseSuccess(RefuseResult refuseResult) {
                        super.onNext(refuseResult);
                        DialogUtil.dismissDialog(activity.mLoadingDialog);
                        postRemoteAddEvent(false, refuseResult);
                        reportApplyResponse(activity, "refuse", "000001");
                        activity.finish();
                    }
                });
    }
}
