/*
 * Handles data-usage push messages for watches, both warnings and used-up notices. An incoming
 * message is parsed into a WatchFlowEvent, and used-up events are persisted. If the home activity
 * is on top, the event is shown at once. Otherwise its JSON is stored under a per-watch key and a
 * global flag is set, so that a later dealFlowMessage call reloads and shows it. An event is shown
 * only if its timestamp falls in the current calendar month. Showing a dialog clears the stored
 * per-watch text and cancels the subscription registered under this class's tag and "on_destroy".
 */
package com.brirevan.watch.view.homepage.component.flowoverpopup;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.H5Api;
import com.brirevan.common.base.AppActivityManager;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.util.AppUtil;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.baby.bean.WatchFlowEvent;
import com.brirevan.watch.view.flowhelp.FlowHelpBehavior;
import com.brirevan.watch.view.flowhelp.FlowHelpSharePreference;
import com.brirevan.watch.view.flowhelp.activity.FlowHelpMainActivity;
import com.brirevan.watch.view.home.activity.XtcHomeActivity;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.popup.BasePopupActivityInfo;
import com.brirevan.widget.phone.popup.PopupActivityManager;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FlowOverPopup {
    /**
     * 收到流量预警的消息
     */
    public static final int TYPE_WARMING = 0;
    /**
     * 收到流量使用完的消息
     */
    public static final int TYPE_OVERFLOW = 1;

    private static final String TAG = "FlowOverPopup";
    /**
     * Prefix for the per-watch key holding a pending event as JSON; an empty string means nothing
     * is pending.
     */
    private static final String flowMessageKey = "flow_message";
    /**
     * Prefix for the per-watch key that allows warning dialogs; it reads as true until the user
     * picks "no more remind".
     */
    private static final String flowWarmingKey = "flow_warming";
    /**
     * Global flag telling dealFlowMessage whether any pending events might be stored.
     */
    private static final String haveFlowMessageKey = "check_have_flow_message";

    public static void handleWatchFlowOver(Context context, ImMessage message) {
        if (message == null || message.getContent() == null) {
            LogUtil.i(TAG, "imMessage is null");
            return;
        }
        try {
            WatchFlowEvent event = new WatchFlowEvent();
            JSONObject json = new JSONObject(message.getContent());
            LogUtil.i("content" + json.toString());

            String toast = json.getString("toast");
            String overStream = json.getString("overStream");
            // Keeps the first ten characters of the timestamp text, which dispatchFlowEvent later
            // treats as seconds; for example 1700000000123 becomes "1700000000". Text shorter than
            // ten characters throws StringIndexOutOfBoundsException, which the JSONException catch
            // does not handle.
            String timeStamp = message.getTimestamp().toString().substring(0, 10);
            String watchId = message.getWatchId();
            // A message of type 421 always counts as a used-up notice; any other message takes its
            // type from the JSON "type" field, and a missing field ends in the JSONException
            // handler.
            int type = message.getType().intValue() == 421 ?
                    TYPE_OVERFLOW : json.getInt("type");

            event.setWatchId(watchId);
            event.setType(type);
            event.setToast(toast);
            event.setOverStream(overStream);
            event.setTimestamp(timeStamp);
            // The event is persisted before the display decision, so a used-up notice is saved
            // even when no dialog appears now.
            saveFlowEvent(context, event);
            showFlowOverPrompt(context,event);
        } catch (JSONException e) {
            LogUtil.e(TAG, "dealWatchFlowOver", e);
        }
    }

    private static void saveFlowEvent(Context context, WatchFlowEvent event) {
        // Only used-up events reach FlowHelpSharePreference; warnings are never stored there.
        if(event != null && event.getType() == TYPE_OVERFLOW) {
            String jsonString = JSONUtil.toJSON(event);
            FlowHelpSharePreference.saveShowFlowOverTip(context,
                    event.getWatchId(), jsonString);
        }
    }

    public static void dealFlowMessage(Context context){
        boolean checkFlowMessage = SharedTool.getInstance(context)
                .getBoolean(haveFlowMessageKey, false);
        // Nothing happens unless the flag is set; this method never clears the flag, which is
        // reset only when showFlowOverPrompt shows an event directly.
        if (checkFlowMessage) {
            AccountInfoApi.getAllWatchesAsync(context)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(RxLifeManager.getInstance()
                            .bindLifeEvent(TAG, "on_destroy"))
                    .subscribe(new BaseSubscriber<List<WatchAccount>>() {
                        @Override
                        public void onNext(List<WatchAccount> watchAccounts) {
                            super.onNext(watchAccounts);
                            for (WatchAccount watchAccount : watchAccounts) {
                                if (watchAccount == null) {
                                    continue;
                                }
                                String jsonString = SharedTool.getInstance(context)
                                        .getString(flowMessageKey + watchAccount.getWatchId());
                                // Watches with no pending text, including those already cleared
                                // after a dialog, are skipped.
                                if (TextUtils.isEmpty(jsonString)) {
                                    continue;
                                }
                                WatchFlowEvent event = JSONUtil.fromJSON(jsonString,
                                        WatchFlowEvent.class);
                                FlowOverPopup.dispatchFlowEvent(context,event);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            LogUtil.e("dealFlowMessage error:" + e);
                        }
                    });
        }
    }

    private static void dispatchFlowEvent(Context context,WatchFlowEvent event){
        // A missing or empty timestamp drops the event; non-numeric text would make Long.parseLong
        // throw NumberFormatException.
        if (event == null || TextUtils.isEmpty(event.getTimestamp())) {
            LogUtil.w(TAG, "event is illegal!");
            return;
        }
        // Seconds are converted to milliseconds for the date formatter; for example "1700000000"
        // becomes 1700000000000.
        long longTimestamp = Long.parseLong(event.getTimestamp()) * 1000;
        //服务器时间戳分割日期
        String formatTime = DateFormatUtil.format("yyyy-MM-dd", longTimestamp);
        // The "yyyy-MM-dd" text splits into year at index 0 and month at index 1.
        String[] timesSplit = formatTime.split("-");
        int imMessageYear = Integer.parseInt(timesSplit[0]);
        int imMessageMonth = Integer.parseInt(timesSplit[1]);
        LogUtil.d("times im:" + imMessageYear + " " + imMessageMonth);

        //本地日期
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        //月份是从零开始
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        LogUtil.d("times current:" + currentYear + " " + currentMonth);

        //如果月份和当天月份一致，进行消息展示
        if (imMessageYear == currentYear
                && imMessageMonth == currentMonth) {
            // A used-up type opens the used-up dialog; every other type is treated as a warning.
            if (event.getType() == TYPE_OVERFLOW) {
                showFlowOverPopup(context, event);
            } else {
                showFlowWarming(event, context);
            }
        } else {
            LogUtil.e("time is illegal!");
        }
    }

    private static void showFlowWarming(WatchFlowEvent event, Context context) {
        boolean checkFlowWarming = SharedTool.getInstance(context)
                .getBoolean(flowWarmingKey + event.getWatchId(), true);
        LogUtil.d("checkFlowWarming:" + checkFlowWarming);
        if (checkFlowWarming) {
            // The dialog is built from the top activity, not from the context that was passed in.
            showFlowWarmingDialog(event, AppActivityManager.getInstance().getTopActivity());
        }
    }

    private static void showFlowWarmingDialog(WatchFlowEvent event, Context context){
        String leftText = context.getString(R.string.no_more_remind);
        String rightText = context.getString(R.string.flow_help_change_set);
        // The overage text is appended on its own line after the toast; for example toast "A" and
        // overage "B" give "A\nB".
        String message = event.getToast() + "\n" + event.getOverStream();
        String overStream = event.getOverStream();
        // indexOf finds the first match, so in the "A\nB" example pos is 2 and the grey span
        // covers 2 to 3; if the toast itself contains the overage text, the span lands inside the
        // toast instead.
        int pos = message.indexOf(overStream);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(message);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources()
                        .getColor(R.color.color_888888)), pos, pos + overStream.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(
                context.getString(R.string.flow_warming_tip_title),
                spannableString, leftText, rightText);
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View v) {
                LogUtil.d("showFlowWarmingPopup:左键被点击了。");
                FlowHelpBehavior.logBehavior(context,
                        15, null, null);
                // Writing false turns off future warning dialogs for this watch only.
                SharedTool.getInstance(context).saveBoolean(flowWarmingKey
                        + event.getWatchId(), false);
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View v) {
                LogUtil.d("showFlowWarmingPopup:右键被点击了。");
                // The event's watch becomes the current watch before the flow help screen opens;
                // if that switch fails, the error is ignored and the dialog stays open.
                StateManager.getInstance()
                        .setCurrentWatchAsync(context.getApplicationContext(),
                                event.getWatchId()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Boolean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Boolean setState) {
                                //记录行为报告
                                FlowHelpBehavior.logBehavior(context,
                                        16, null, null);
                                Intent intent = new Intent();
                                intent.setClass(context, FlowHelpMainActivity.class);
                                context.startActivity(intent);
                                DialogUtil.dismissDialog(dialog);
                            }

                        });
            }
        });
        // The dialog is shown on the top activity.
        DialogUtil.showDialog(DialogUtil.makeDoubleBtnConfirmDialog(AppActivityManager.getInstance()
                .getTopActivity(), bean,true));
        // Clears the pending text so dealFlowMessage does not show this event again.
        SharedTool.getInstance(context).saveString(flowMessageKey + event.getWatchId(), "");
        // Cancels the subscription registered under this tag and "on_destroy", such as the one
        // started by dealFlowMessage.
        onDestroy();
    }

    public static void onDestroy() {
        RxLifeManager.getInstance().cancelSubscribe(TAG, "on_destroy");
    }

    private static void showFlowOverPopup(Context context, WatchFlowEvent event) {
        String leftText = context.getString(R.string.cancel);
        String rightText = context.getString(R.string.watch_flow_show_remind);
        String message = event.getToast();
        String title = context.getString(R.string.flow_over_tip_title);
        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(title, message, leftText, rightText);
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View v) {
                LogUtil.d("showFlowOverPopup:左键被点击了。");
                FlowHelpBehavior.logBehavior(context,
                        17, null, null);
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View v) {
                LogUtil.d("showFlowOverPopup:右键被点击了。");
                FlowHelpBehavior.logBehavior(context,
                        18, null, null);

                // The feedback page address is chosen by H5Api.getH5Url from the two candidate
                // URLs.
                String url = H5Api.getH5Url(context, 70,
                        "https://static.watch.example/watch/feedback_v4/flow_switch.html",
                        "https://static.watch.example/watch/grey/feedback_v4/flow_switch.html");
                H5Api.startCommonH5Activity(context, url);
                DialogUtil.dismissDialog(dialog);
            }
        });
        DialogUtil.showDialog(DialogUtil.makeDoubleBtnConfirmDialog(AppActivityManager.getInstance()
                .getTopActivity(), bean,true));
        SharedTool.getInstance(context).saveString(flowMessageKey + event.getWatchId(), "");
        onDestroy();
    }

    /**
     * 展示优先级判断
     */
    private static void showFlowOverPrompt(Context context, WatchFlowEvent event) {
        // When the home activity is on top, the flag is cleared and the event goes straight to
        // dispatch, which still applies the month check.
        if (AppUtil.isTopActivity(context, XtcHomeActivity.class)) {
            LogUtil.d("showFlowOverPrompt = true");
            SharedTool.getInstance(context).saveBoolean(haveFlowMessageKey, false);
            dispatchFlowEvent(context,event);
    } else {
            LogUtil.d("showFlowOverPrompt = false");
            // Only the latest event per watch survives, because each save overwrites that watch's
            // key.
            String url = JSONUtil.toJSON(event);
            SharedTool.getInstance(context).saveString(flowMessageKey + event.getWatchId(), url);
            SharedTool.getInstance(context).saveBoolean(haveFlowMessageKey, true);
        }
    }

    private static void startPopupActivity(Context context, BasePopupActivityInfo popupInfo, WatchFlowEvent event) {
        // Hands the popup info to PopupActivityManager to start the popup activity.
        PopupActivityManager.startActivity(context, popupInfo);
    }
}
