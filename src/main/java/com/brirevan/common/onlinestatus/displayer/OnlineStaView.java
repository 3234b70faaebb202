/*
 * Displays a top banner for the current connection state and, when tapped, opens either the
 * network check screen or a one-button reminder dialog. The four-argument showOnlineStatus records
 * the network, online and low-power flags and picks the banner by priority, and handleClick later
 * reads the same flags to choose its action. The three-argument showOnlineStatus supplies the
 * bundle that handleClick passes to the network check screen, so it must run before that screen is
 * opened. Banner and dialog texts start as string resources, and setters can replace them before
 * the next update.
 */
package com.brirevan.common.onlinestatus.displayer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirevan.common.R;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.onlinestatus.activity.NetWorkCheckActivity;
import com.brirevan.common.onlinestatus.bean.AppStatus;
import com.brirevan.common.onlinestatus.bean.WatchStatus;
import com.brirevan.common.util.ResUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;

public class OnlineStaView extends LinearLayout implements OnlineStaDisplayer {

    private static final String TAG = "OnlineStaView";

    protected LinearLayout mOnlineStatusLayout;

    protected ImageView mIcon;

    protected TextView mContent;

    protected String mWatchOfflineText;

    protected String mWatchLowPowerText;
    protected String mNetworkErrorText;
    protected String dialogTitle;

    protected String mWatchOfflineDialogText;
    protected String mWatchLowPowerDialogText;

    //独立的dialog
    private Dialog alertDialog;

    /**
     * These defaults assume a healthy network and an online watch, so a tap before any update
     * opens the generic reminder dialog.
     */
    protected boolean isNetNormal = true;

    protected boolean isWatchOnLine = true;

    protected boolean isWatchLowPower = false;

    protected SpannableString mWatchOfflineDialogSpannable;
    protected SpannableString mWatchLowPowerDialogSpannable;
    /**
     * Set only by the three-argument showOnlineStatus and used as the extras for the network check
     * screen.
     */
    private Bundle mStateBundle;
    private String mWatchId;

    public OnlineStaView(Context context) {
        super(context);
        init(context);
    }

    public OnlineStaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OnlineStaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mNetworkErrorText = context.getString(R.string.app_network_error);
        mWatchOfflineText = context.getString(R.string.watch_network_error);
        mWatchLowPowerText = context.getString(R.string.watch_low_power);

        dialogTitle = context.getString(R.string.reminder);
        mWatchOfflineDialogText = context.getString(R.string.watch_network_error_msg);
        mWatchLowPowerDialogText = context.getString(R.string.watch_low_power_desc);
        // Inflating with this view as root attaches the layout to the view itself.
        // mOnClickListener is already set at this point because field initializers run after super
        // and before the constructor body.
        View view = View.inflate(context, R.layout.online_layout_top_tips, this);
        mContent = view.findViewById(R.id.iv_tips_content);
        mIcon = view.findViewById(R.id.iv_tips_icon);
        mOnlineStatusLayout = view.findViewById(R.id.ll_online_status);
        mOnlineStatusLayout.setOnClickListener(mOnClickListener);

    }

    /**
     * The alarm icon marks a network failure on the phone side; watch problems use the prompt icon
     * instead.
     */
    protected void showNetErrorStatus() {
        setVisibility(VISIBLE);
        mContent.setText(mNetworkErrorText);
        mIcon.setBackgroundResource(R.drawable.ic_tips_top_alarm);
    }

    protected void showWatchOfflineStatus() {
        setVisibility(VISIBLE);
        mContent.setText(mWatchOfflineText);
        mIcon.setBackgroundResource(R.drawable.ic_tips_top_prompt);
    }

    protected void showWatchLowPowerStatus() {
        setVisibility(VISIBLE);
        mContent.setText(mWatchLowPowerText);
        mIcon.setBackgroundResource(R.drawable.ic_tips_top_prompt);
    }


    protected void dismissOnlineStatus() {
        setVisibility(GONE);
    }

    @Override
    public void handleClick(View view) {
        LogUtil.i(TAG, "onlineStatus handleClick，" + "isNetNormal = " + isNetNormal
                + ", isWatchOnLine = " + isWatchOnLine + ", isWatchLowPower = " + isWatchLowPower);
        Context context = getContext();
        // Network problems go to the check screen; every other state, including a healthy one,
        // shows the reminder dialog.
        if (!isNetNormal) {
            if (context == null) {
                LogUtil.w(TAG, "context == null");
                return;
            }
            Intent intent = new Intent();
            intent.putExtras(mStateBundle);
            // This flag is required because getContext may not return an Activity, and starting an
            // activity from a non-Activity context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(context, NetWorkCheckActivity.class);
            context.startActivity(intent);
        } else {
            showDialog(context);
        }
    }

    /**
     * 显示对话框
     */
    private void showDialog(Context context) {
        // While the current dialog is open, further taps do nothing, so dialogs never stack.
        if (DialogUtil.isDialogShowing(alertDialog)) {
            return;
        }
        alertDialog = createDialog(context);
        DialogUtil.showDialog(alertDialog);
    }


    private Dialog createDialog(Context context) {
        CharSequence dialogContent;
        // Content follows the banner priority, with low power ahead of offline: a watch that is
        // both offline and low on power gets the low-power text. A SpannableString set through a
        // setter takes precedence over the plain string.
        if (isWatchLowPower) {
            dialogContent = mWatchLowPowerDialogSpannable != null ? mWatchLowPowerDialogSpannable
                    : mWatchLowPowerDialogText;
        } else if (!isWatchOnLine) {
            dialogContent = mWatchOfflineDialogSpannable != null ? mWatchOfflineDialogSpannable
                    : mWatchOfflineDialogText;
        } else {
            // Reached only when the watch is online and not low on power, for example when the
            // IDI-series branch hid the banner.
            dialogContent = context.getString(R.string.watch_break_line_tip_content);
        }
        SingleBtnConfirmBean single = new SingleBtnConfirmBean(dialogTitle, dialogContent, ResUtil.getString(context, R.string.i_known));
        single.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        return DialogUtil.makeSingleBtnConfirmDialog(context, single, false);
    }

    /**
     * 消除对话框
     */
    private void dismissDialog() {
        DialogUtil.dismissDialog(alertDialog);
    }


    @Override
    public void showOnlineStatus(WatchStatus mWatchStatus, AppStatus appState, Bundle stateBundle) {
        // Only stores state here; banner visibility is left to the flag-based overload.
        mStateBundle = stateBundle;
        mWatchId = mWatchStatus.getWatchId();
    }

    @Override
    public void showOnlineStatus(String watchId, boolean isNetNormal, boolean isWatchOnLine, boolean isWatchLowPower) {
        // Any open dialog is closed first so that it cannot keep showing text for the previous
        // state.
        dismissDialog();
        this.isNetNormal = isNetNormal;
        this.isWatchOnLine = isWatchOnLine;
        this.isWatchLowPower = isWatchLowPower;
        this.mWatchId = watchId;

        // Checked in order: network error, IDI-series watch (banner hidden whatever the watch
        // flags say), low power, offline, and otherwise hidden. Example: network normal, a non-IDI
        // watch that is offline and low on power gives the low-power banner.
        if (!isNetNormal) {
            showNetErrorStatus();
        } else if (FunSupportUtil.isIDISeriesWatch(watchId)) {
            dismissOnlineStatus();
        } else if (isWatchLowPower) {
            showWatchLowPowerStatus();
        } else if (!isWatchOnLine) {
            showWatchOfflineStatus();
        } else {
            dismissOnlineStatus();
        }
    }

    @Override
    public void showOtherStatus() {

    }

    @Override
    public void dismiss() {
        // Hides only the banner; an open dialog stays on screen.
        dismissOnlineStatus();
    }

    /**
     * The setters only replace stored text: the banner changes at the next showOnlineStatus call
     * and the dialog at its next creation.
     */
    public void setWatchLowPowerText(String watchLowPowerText) {
        this.mWatchLowPowerText = watchLowPowerText;
    }

    public void setWatchOfflineText(String watchOfflineText) {
        this.mWatchOfflineText = watchOfflineText;
    }

    public void setNetworkErrorText(String networkErrorText) {
        this.mNetworkErrorText = networkErrorText;
    }

    public void setWatchOfflineDialogText(String watchOfflineDialogText) {
        this.mWatchOfflineDialogText = watchOfflineDialogText;
    }

    public void setWatchOfflineDialogText(SpannableString watchOfflineDialogText) {
        this.mWatchOfflineDialogSpannable = watchOfflineDialogText;
    }

    public void setWatchLowPowerDialogText(String WatchLowPowerDialogText) {
        mWatchLowPowerDialogText = WatchLowPowerDialogText;
    }

    public void setWatchLowPowerDialogText(SpannableString WatchLowPowerDialogText) {
        mWatchLowPowerDialogSpannable = WatchLowPowerDialogText;
    }


    /**
     * Routes taps on the status row to handleClick, which subclasses may override.
     */
    protected OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            handleClick(v);
        }
    };
}
