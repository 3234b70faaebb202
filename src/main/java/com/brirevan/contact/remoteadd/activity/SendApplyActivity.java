/*
 * Shows a searched watch's masked name, formatted number and default avatar, and lets the current
 * watch send a friend application to it. onCreate reads the "searchResult" JSON and "number"
 * extras, fills the views, and picks between the sendable and already-applied button states from
 * the result's type. Tapping send calls sendApply2, which shows a blocking loading dialog, posts
 * ApplyParams through RemoteAddServiceImpl, and on the main thread either switches to the
 * already-applied state or handles the error code. A success, or an error that carries a code
 * wrapper, records a behaviour event. An event listener, registered in onCreate and removed in
 * onDestroy, updates the button on agree or refuse pushes, reloads the avatar, or closes the
 * screen when the current watch is dissolved.
 */
package com.brirevan.contact.remoteadd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.http.ErrorCode;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.ResUtil;
import com.brirevan.component.api.contact.event.EventListener;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.component.api.contact.event.EventType;
import com.brirevan.contact.R;
import com.brirevan.contact.event.RemoteAddData;
import com.brirevan.contact.remoteadd.bean.AgreePush;
import com.brirevan.contact.remoteadd.bean.ApplyParams;
import com.brirevan.contact.remoteadd.bean.ApplyResult;
import com.brirevan.contact.remoteadd.bean.RefusePush;
import com.brirevan.contact.remoteadd.bean.SearchResult;
import com.brirevan.contact.remoteadd.service.RemoteAddServiceImpl;
import com.brirevan.contact.remoteadd.util.NameUtil;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;

public class SendApplyActivity extends BaseActivity {

    SimpleDraweeView headImage;
    TextView nameText;
    TextView numberText;
    TitleBarView titleBar;
    TextView sendButton;
    TextView sendResultText;
    /**
     * Parsed from the "searchResult" extra in onCreate. If parsing yields null, onCreate returns
     * before any view is filled or the loading dialog is built.
     */
    private SearchResult searchResult;
    /**
     * Built once in onCreate as non-cancelable. It is shown while an apply request is pending and
     * dismissed on success, on error, or in releaseDialogs.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * Handles the three event types registered in onCreate; a null message is ignored for every
     * type.
     */
    private EventListener eventListener = new EventListener() {

        @Override
        public void onEventDispense(int eventId, Object msg) {
            super.onEventDispense(eventId, msg);
            if (msg == null) {
                return;
            }
            // 5: 手表解散, 8: 远程添加推送, 2: 头像变更
            if (EventType.WATCH_DISSOLVE_FAMILY == eventId) {
                String watchId = (String) msg;
                // Only a dissolve of the watch currently selected in the account closes this
                // screen; dissolves of other watches are just logged.
                if (watchId != null && watchId.equals(AccountInfoApi.getCurrentWatchId(SendApplyActivity
                        .this))) {
                    finish();
                } else {
                    LogUtil.i("other watch dissolve don`t need operate");
                }
            } else if (EventType.REMOTE_ADD == eventId) {
                RemoteAddData data = (RemoteAddData) msg;
                // A payload of type 3 goes to the agree handler and type 4 to the refuse handler;
                // any other type is ignored.
                if (data.getType() == 3) {
                    onAgreePush((AgreePush) data.getData());
                } else if (data.getType() == 4) {
                    onRefusePush((RefusePush) data.getData());
                }
            } else if (EventType.DOWNLOAD_HEAD_SUCCESS == eventId) {
                String watchId = (String) msg;
                // Avatar downloads for any watch other than the searched one are ignored.
                if (!watchId.equals(searchResult.getWatchId())) {
                    return;
                }
                String path = PhoneFolderManager.getHeadImagePath(watchId);
                // Evicting first makes Fresco reload the file from disk instead of serving the
                // image already cached for the same path.
                FrescoUtil.evictFromCache(path);
                FrescoUtil.with(headImage).setAsCircle().load(path);
            }

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_apply);
        initView();
        // Paired with the unRegister call in onDestroy, which uses the same three types.
        EventObserver.register(eventListener, EventType.DOWNLOAD_HEAD_SUCCESS, EventType.REMOTE_ADD, EventType.WATCH_DISSOLVE_FAMILY);
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        String number = intent.getStringExtra("number");
        searchResult = JSONUtil.fromJSON(intent.getStringExtra("searchResult"), SearchResult.class);
        // Without a search result the views keep their layout defaults, the send button gets no
        // listener, and mLoadingDialog stays null.
        if (searchResult == null) {
            return;
        }
        if (TextUtils.isEmpty(searchResult.getName())) {
            nameText.setText(R.string.watch_default_name);
        } else {
            // The default watch name is shown as it is; any other name is masked through NameUtil.
            if (searchResult.getName().equals(getString(R.string.watch_default_name))) {
                nameText.setText(searchResult.getName());
            } else {
                nameText.setText(NameUtil.maskName(searchResult.getName()));
            }
        }

        // 输入的号码为空的话,去查询返回的号码
        if (TextUtils.isEmpty(number)) {
            // With no number in the search result either, a fixed "cannot get number" text is
            // appended.
            if (TextUtils.isEmpty(searchResult.getNumber())) {
                numberText.append(getString(R.string.can_not_get_phone_number));
            } else {
                String thisNumber = searchResult.getNumber();
                // An 11-character number is split 3-4-4 with spaces, so "12345678901" becomes "123
                // 4567 8901". Numbers of any other length are shown unchanged.
                if (thisNumber.length() == 11) {
                    thisNumber = thisNumber.substring(0, 3) + " " + thisNumber.substring(3,
                            7) + " " + thisNumber.substring
                            (7, 11);
                }
                // append rather than setText keeps any text the view already holds from the
                // layout.
                numberText.append(thisNumber);
            }
        } else {
            // A number passed in the intent takes priority over the one in the search result and
            // gets the same 3-4-4 split.
            if (number.length() == 11) {
                number = number.substring(0, 3) + " " + number.substring(3,
                        7) + " " + number.substring
                        (7, 11);
            }
            numberText.append(number);
        }

        // A search result type of "1" starts the screen in the already-applied state. Any other
        // value, including null, enables sending.
        if ("1".equals(searchResult.getType())) {
            showAlreadyApplied();
        } else {
            showSendState();
        }
        setDefaultHeadImage();
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(ResUtil
                .getString(this, R.string.remote_add_wait_hint)), false);
        // Non-cancelable, so the back key cannot close the dialog while a request is pending.
        mLoadingDialog.setCancelable(false);
    }

    private void initView() {
        titleBar = (TitleBarView) findViewById(R.id.send_apply_nav);
        headImage = (SimpleDraweeView) findViewById(R.id.search_friend_head_iv);
        nameText = (TextView) findViewById(R.id.send_apply_name);
        numberText = (TextView) findViewById(R.id.send_apply_number);
        sendButton = (TextView) findViewById(R.id.send_apply_send);
        sendResultText = (TextView) findViewById(R.id.send_apply_send_result);
    }

    /**
     * 设置默认头像
     */
    private void setDefaultHeadImage() {
        FrescoUtil.with(headImage).setAsCircle().load(R.drawable.bab_head);
    }

    /**
     * 申请成为好友
     */
    private void sendApply2() {
        // Both values for the own watch come from the current account. bindNumber is read once
        // here and reused by the event recording in either callback.
        String watchId = AccountInfoApi.getCurrentWatchId(this);
        String bindNumber = AccountInfoApi.getCurrentWatch(this).getBindNumber();
        DialogUtil.showDialog(mLoadingDialog);
        ApplyParams applyParams = new ApplyParams();
        applyParams.setWatchId(watchId);
        applyParams.setFriendId(searchResult.getWatchId());
        // Results are observed on the main thread because both callbacks change views and dialogs.
        RemoteAddServiceImpl.getInstance(this).sendApply(applyParams)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object result) {
                        // The emitted value is cast to ApplyResult. Its contents are never read;
                        // it only triggers the success path.
                        ApplyResult applyResult = (ApplyResult) result;
                        onApplySuccess(applyResult);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        handleApplyError(codeWapper);
                        // An error is recorded only when a code wrapper is present, with the
                        // server's code as the result code.
                        if (codeWapper != null) {
                            recordCustomEvent(bindNumber, searchResult.getBindNumber(),
                                    codeWapper.serverCode);
                        }
                    }

                    // Not an override; onNext delegates here. It hands the result to the base
                    // onNext, dismisses the dialog, disables the button, and records a success
                    // event with the fixed code "000001".
                    public void onApplySuccess(ApplyResult applyResult) {
                        super.onNext(applyResult);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        showAlreadyApplied();
                        recordCustomEvent(bindNumber,
                                searchResult.getBindNumber(),
                                "000001");
                    }
                });

    }

    /**
     * 埋点
     *
     * @param bindNumber       己方手表号码
     * @param friendBindNumber 被添加的好友手表号码
     * @param code             结果代码
     */
    private void recordCustomEvent(String bindNumber, String friendBindNumber, String code) {
        // Read from shared storage under "contactMeRelation", so it is null if nothing was ever
        // stored there.
        String relationWithFriend = SharedTool.getInstance(this).getString("contactMeRelation");

        HashMap<String, String> map = new HashMap<String, String>(5);
        map.put("relation", relationWithFriend);
        map.put("bindNumber", bindNumber);
        map.put("friendBindNumber", friendBindNumber);
        map.put("method", "Search");
        map.put("code", code);

        // Sends the five fields under the event "MakeFriends_AddInfo" with the label "remote_add".
        // The method field is always "Search".
        BehaviorUtil.customEvent(getApplicationContext(), "MakeFriends_AddInfo", "remote_add", null, map);
    }

    /**
     * 处理错误消息
     *
     * @param codeWapper 返回错误码信息
     */
    private void handleApplyError(CodeWapper codeWapper) {
        //错误码
        switch (codeWapper.code) {
            // The server codes listed here each show a normal toast, except 1105.
            case 1104:
                ToastUtil.toastNormal(R.string.operation_fail, ToastUtil.LENGTH_SHORT);
                break;
            // A network error uses the failure-style toast instead of the normal one.
            case ErrorCode.NETWORK_ERROR:
                ToastUtil.toastFail(R.string.net_error, ToastUtil.LENGTH_SHORT);
                break;
            // This code switches to the already-applied state instead of showing a toast.
            case 1105:
                showAlreadyApplied();
                break;
            case 1111:
                ToastUtil.toastNormal(R.string.remote_add_search_self_full, ToastUtil.LENGTH_SHORT);
                break;
            case 1130:
                ToastUtil.toastNormal(R.string.remote_add_search_friend_full, ToastUtil.LENGTH_SHORT);
                break;
            case 1013:
                ToastUtil.toastNormal(R.string.remote_add_apply_app_not_support, ToastUtil.LENGTH_SHORT);
            // Unlisted codes show nothing here, beyond whatever the base onHttpError call did
            // before this method ran.
            default:
                break;
        }

    }


    /**
     * 显示发送按钮状态
     */
    private void showSendState() {
        // Makes the button sendable again. The result text is made INVISIBLE, so it keeps its
        // space in the layout, and a new click listener is attached on every call.
        sendButton.setBackgroundResource(R.drawable.bg_btn_yellow_long);
        sendButton.setText(getString(R.string.remote_add_apply_send_apply));
        sendButton.setClickable(true);
        sendResultText.setVisibility(View.INVISIBLE);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendApply2();
            }
        });
    }


    /**
     * 显示已经申请按钮状态
     */
    private void showAlreadyApplied() {
        // Disables the button and fills the result text with the admin name. A null admin name is
        // formatted as an empty string.
        sendButton.setBackgroundResource(R.drawable.bg_btn_yellow_long_disable);
        sendButton.setText(getString(R.string.remote_add_apply_already_apply));
        sendButton.setClickable(false);
        sendResultText.setVisibility(View.VISIBLE);
        String admin = searchResult.getAdminName();
        if (admin == null) {
            admin = ("");
        }
        sendResultText.setText(String.format(getString(R.string.remote_add_apply_apply_result), admin));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventObserver.unRegister(eventListener, EventType.DOWNLOAD_HEAD_SUCCESS, EventType.REMOTE_ADD, EventType.WATCH_DISSOLVE_FAMILY);
    }

    @Override
    protected void releaseDialogs() {
        // Overrides the BaseActivity hook so that the loading dialog is dismissed even if a
        // request is still pending.
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    /**
     * 接收对方同意推送
     *
     * @param agreePush 同意通知数据
     */
    private void onAgreePush(AgreePush agreePush) {
        // Acts only when the push names both the current watch and the searched watch. The button
        // then shows a disabled already-friends state, and the result text is removed from the
        // layout with GONE.
        if (agreePush.getWatchId().equals(AccountInfoApi.getCurrentWatchId(this)) &&
                agreePush.getFriendId().equals(searchResult.getWatchId())) {
            sendButton.setText(getString(R.string.remote_add_apply_result_already_friend));
            sendButton.setBackgroundResource(R.drawable.bg_btn_yellow_long_disable);
            sendButton.setClickable(false);
            sendResultText.setVisibility(View.GONE);
        }
    }

    /**
     * 接收对方拒绝推送
     *
     * @param refusePush 拒绝通知数据
     */
    private void onRefusePush(RefusePush refusePush) {
        // Uses the same two-id match as the agree push. A refusal restores the send button with a
        // fresh listener so the user can apply again, and the result text is removed with GONE.
        if (refusePush.getWatchId().equals(AccountInfoApi.getCurrentWatchId(this)) &&
                refusePush.getFriendId().equals(searchResult.getWatchId())) {
            sendButton.setText(getString(R.string.remote_add_apply_send_apply));
            sendButton.setBackgroundResource(R.drawable.bg_btn_yellow_long);
            sendButton.setClickable(true);
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendApply2();
                }
            });
            sendResultText.setVisibility(View.GONE);
        }
    }
}
