/*
 * Shows the current watch's SMS locate command and phone number, then hands both to the phone's
 * messaging app so the user can send the command by text. initView binds the views and click
 * handlers, and initData then fills them: the number is read synchronously from the current watch
 * account, while the command is fetched asynchronously from the location service. sendOrder only
 * works once both the order and watchNumber fields hold non-empty values; until then it shows a
 * toast and does nothing.
 */
package com.brirevan.location.view.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.location.R;
import com.brirevan.location.constant.MessageLocateOrder;
import com.brirevan.location.service.impl.LocationServiceImpl;
import com.brirevan.location.view.controller.LocationBehaviorController;
import com.brirevan.location.view.listener.LocationFunListener;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.toast.ToastUtil;

/**
 * 短信定位：从服务器取得手表的短信定位指令，用手机短信发给手表，手表回复短信告知位置
 */
public class LocationMessageActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "LocationMessageActivity";

    private TextView orderText;
    private TextView numberText;
    private TextView sendButton;

    /**
     * Null when there is no current watch account or it has no number; sendOrder refuses to send
     * while this is empty.
     */
    private String watchNumber;
    /**
     * Null until the asynchronous request succeeds with a non-empty command, so send taps made
     * while loading or after a failure are rejected.
     */
    private String order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_message);
        initView();
        // Must run after initView, because it writes straight into the text views bound there.
        initData();
    }

    private void initView() {
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.tbv_location_message_top);
        titleBarView.setTitleBarViewTitle(getString(R.string.location_message_title));
        orderText = (TextView) findViewById(R.id.tv_location_message_order);
        numberText = (TextView) findViewById(R.id.tv_location_message_number);
        sendButton = (TextView) findViewById(R.id.tv_location_message_send);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    private void initData() {
        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(this);
        watchNumber = watchAccount == null ? null : watchAccount.getNumber();
        numberText.setText(TextUtils.isEmpty(watchNumber)
                ? getString(R.string.location_message_no_number) : watchNumber);
        orderText.setText(R.string.location_message_order_loading);
        String watchId = AccountInfoApi.getCurrentWatchId(this);
        // Asynchronous: the order text shows the loading string until one of the two callbacks
        // replaces it.
        LocationServiceImpl.getLocationService(getApplicationContext()).getWatchSmsPositionOrder(watchId,
                new LocationFunListener.LocationHttpResultListener() {
                    @Override
                    public void onSuccess(Object resultObject) {
                        // The result arrives as an untyped object, so it is serialized to JSON and
                        // parsed back to read it as a MessageLocateOrder.
                        MessageLocateOrder messageLocateOrder = JSONUtil.fromJSON(JSONUtil.toJSON(resultObject),
                                MessageLocateOrder.class);
                        order = messageLocateOrder == null ? null : messageLocateOrder.getOrder();
                        LogUtil.d(TAG, "sms locate order: " + order);
                        // An empty or missing command is shown exactly like a request failure.
                        if (TextUtils.isEmpty(order)) {
                            orderText.setText(R.string.location_message_order_failed);
                        } else {
                            orderText.setText(order);
                        }
                    }

                    @Override
                    public void onFailure(HttpBusinessException e, CodeWapper codeWapper) {
                        LogUtil.w(TAG, "get sms locate order failed: " + codeWapper);
                        orderText.setText(R.string.location_message_order_failed);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_titleBarView_left) {
            finish();
        } else if (id == R.id.tv_location_message_send) {
            sendOrder();
        }
    }

    /**
     * 打开短信界面，收件人为手表号码，内容为定位指令
     */
    private void sendOrder() {
        // The order is checked first, so when both values are missing the user sees only the
        // order-failed toast.
        if (TextUtils.isEmpty(order)) {
            ToastUtil.toastNormal(R.string.location_message_order_failed, Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(watchNumber)) {
            ToastUtil.toastNormal(R.string.location_message_no_number, Toast.LENGTH_SHORT);
            return;
        }
        // The send event is counted before the intent is launched, so it is recorded even when no
        // SMS app is found.
        LocationBehaviorController.countLocationEvent(getApplicationContext(), LocationBehaviorController.SMS_POSITION_SEND);
        // The smsto URI sets the recipient and the sms_body extra prefills the text; the user
        // still confirms the send in the messaging app.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + watchNumber));
        intent.putExtra("sms_body", order);
        // startActivity throws ActivityNotFoundException when no installed app handles
        // ACTION_SENDTO with an smsto URI; that case becomes a toast instead of a crash.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.e(TAG, "no sms app", e);
            ToastUtil.toastNormal(R.string.location_message_no_sms_app, Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void releaseDialogs() {

    }
}
