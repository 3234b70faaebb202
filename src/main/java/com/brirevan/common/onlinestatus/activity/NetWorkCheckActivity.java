/*
 * Turns four connection flags into three result lines and one suggestion. The flags come first
 * from intent extras keyed by OnlineStaController constants, then from each AppStatus reported
 * through the listener that is added in onCreate and removed in onDestroy. showResult is the only
 * method that writes the texts. The settings button opens the system wireless settings.
 */
package com.brirevan.common.onlinestatus.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.brirevan.common.R;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.bean.AppStatus;
import com.brirevan.common.onlinestatus.bean.WatchStatus;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.log.LogUtil;

/**
 * Network check, opened from the online-status banner when the app's connection is not normal.
 * Shows what is wrong (no network, weak network, message channel, server) from the state the
 * banner passed on, and follows later changes while it is open.
 */
public class NetWorkCheckActivity extends BaseActivity implements View.OnClickListener,
        OnlineStaController.OnlineStatusChangeListener {
    private static final String TAG = "NetWorkCheckActivity";

    /**
     * These views are looked up once in onCreate, before showResult first runs.
     */
    private TextView tvNetworkResult;
    private TextView tvImResult;
    private TextView tvServerResult;
    private TextView tvSuggestion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_work_check);
        tvNetworkResult = findView(R.id.tv_net_check_network_result);
        tvImResult = findView(R.id.tv_net_check_im_result);
        tvServerResult = findView(R.id.tv_net_check_server_result);
        tvSuggestion = findView(R.id.tv_net_check_suggestion);
        findViewById(R.id.iv_net_check_back).setOnClickListener(this);
        findViewById(R.id.btn_net_check_setting).setOnClickListener(this);

        // A missing extra reads as false, so a screen started without extras shows everything as
        // normal unless the phone itself has no connection.
        Intent intent = getIntent();
        showResult(intent.getBooleanExtra(OnlineStaController.IS_NET_CLOSE, false),
                intent.getBooleanExtra(OnlineStaController.IS_NET_WEAK, false),
                intent.getBooleanExtra(OnlineStaController.IS_IM_ERROR, false),
                intent.getBooleanExtra(OnlineStaController.IS_SERVER_ERROR, false));
        // The listener is registered after the first showResult, so every view is set before a
        // callback can reach it.
        OnlineStaController.getInstance(this).addOnlineStatusChangeListener(this);
    }

    /**
     * No network is also told when the phone reports no connection, whatever the state says.
     */
    private void showResult(boolean netClose, boolean netWeak, boolean imError, boolean serverError) {
        LogUtil.i(TAG, "netClose:" + netClose + " netWeak:" + netWeak + " imError:" + imError
                + " serverError:" + serverError);
        // Example: with every flag false but the phone offline, the screen still shows the
        // closed-network text and the network suggestion.
        boolean noNetwork = netClose || !NetworkUtil.isNetworkConnected(this);
        if (noNetwork) {
            tvNetworkResult.setText(R.string.net_check_network_closed);
        } else if (netWeak) {
            tvNetworkResult.setText(R.string.net_check_network_weak);
        } else {
            tvNetworkResult.setText(R.string.net_check_network_normal);
        }
        // The push-channel and server lines ignore the network state, so they can read normal even
        // when there is no network.
        tvImResult.setText(imError ? R.string.net_check_im_error : R.string.net_check_im_normal);
        tvServerResult.setText(serverError ? R.string.net_check_server_error : R.string.net_check_server_normal);

        // Suggestions follow a fixed priority: no network, then server error, then weak network or
        // push error, then normal. For example, a weak network plus a server error shows the
        // server suggestion.
        if (noNetwork) {
            tvSuggestion.setText(R.string.net_check_suggestion_network);
        } else if (serverError) {
            tvSuggestion.setText(R.string.net_check_suggestion_server);
        } else if (netWeak || imError) {
            tvSuggestion.setText(R.string.net_check_suggestion_retry);
        } else {
            tvSuggestion.setText(R.string.net_check_suggestion_normal);
        }
    }

    @Override
    public void onlineStatusChanged(AppStatus appStatus, WatchStatus watchStatus) {
        // A null app status leaves the screen unchanged, and the watch status is never used here.
        if (appStatus != null) {
            showResult(appStatus.isNetClose(), appStatus.isNetWeak(), appStatus.isImError(),
                    appStatus.isServerError());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_net_check_back) {
            back(v);
        } else if (id == R.id.btn_net_check_setting) {
            try {
                // If no settings screen exists, the failure is only logged and the user stays on
                // this screen.
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            } catch (ActivityNotFoundException e) {
                LogUtil.e(TAG, "no network settings screen", e);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the listener here stops the controller from calling showResult on a destroyed
        // activity.
        OnlineStaController.getInstance(this).removeOnlineStatusChangeListener(this);
        super.onDestroy();
    }

    @Override
    protected void releaseDialogs() {
    }
}
