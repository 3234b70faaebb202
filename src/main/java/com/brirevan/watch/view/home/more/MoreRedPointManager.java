/*
 * Decides whether one red point is shown, as the OR of several per-watch flags. refreshRedPoints
 * loads the current watch account and most flags from storage on an IO thread, then sets the
 * view's visibility on the main thread. EventBus events and the 409 EventObserver callback then
 * change single flags for the current watch and re-evaluate the view. The constructor registers
 * with both buses, so onDestroy must be called to unregister, and the contact callback does
 * nothing until a refresh has loaded watchAccount.
 */
package com.brirevan.watch.view.home.more;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.contact.event.EventListener;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.eventbus.update.NewVersionEvent;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.view.baby.bean.WatchVersionEvent;
import com.brirevan.watch.view.baby.controller.WatchSoftVer;
import com.brirevan.watch.view.receivemsg.ReceiveMsgHandler;
import com.brirevan.watch.view.receivemsg.event.ReceiveWatchMsgRedPointEvent;
import com.brirevan.watch.view.telinquiry.TelinqHandler;
import com.brirevan.watch.view.telinquiry.bean.CheckFareTrafficRedPointEvent;
import com.brirevan.watch.view.timedreminder.util.TimedReminderUtil;
import com.brirevan.widget.common.readremind.ReadRemindView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MoreRedPointManager {
    private static final String TAG = "MoreRedPointManager";

    /** 更多红点 */
    private ReadRemindView redPointView;

    /** 控件上下文 */
    private Context context;

    /** 登录手表的账户信息 */
    private WatchAccount watchAccount;

    /** 是否有未查流量 */
    private boolean hasFareMessage;

    /** 是否有未读聊天消息 */
    private boolean hasReceiveMessage;

    /** 手表是否需要升级 */
    private boolean hasVersionMessage;

    /** 是否有联系人信息 */
    private boolean hasContactMessage;

    private boolean hasExtraRedPoint;

    private boolean hasNewVersion;

    /** 是否显示闹钟红点 */
    private boolean hasTimeRemindNew;

    /**
     * Recomputes only the contact flag: the event result, or the stored "isFirstUseMatchContact" +
     * watch id flag, which counts as true when never stored. Example: result false and no stored
     * value gives true, so the point shows.
     */
    private EventListener eventListener = new EventListener() {
        @Override
        public void onEventDispense(int eventType, Object result) {

            super.onEventDispense(eventType, result);
            LogUtil.d(TAG, "onEventDispense: type" + eventType + "data--" + result);

            if (409 == eventType) {
                // watchAccount is set only by refreshRedPoints, so this callback is ignored before
                // the first refresh.
                if (watchAccount == null) {
                    return;
                }

                hasContactMessage = ((Boolean) result) ||
                        SharedTool.getInstance(context).
                                getBoolean("isFirstUseMatchContact" + watchAccount.getWatchId(),
                                        true);

                updateRedPointVisibility();
            }
        }
    };

    public ReadRemindView getRedPointView() {
        return redPointView;
    }

    public void setRedPointView(ReadRemindView redPointView) {
        this.redPointView = redPointView;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public MoreRedPointManager(ReadRemindView redPointView, Context context) {
        this.redPointView = redPointView;
        this.context = context;
        // Registers this object for the @Subscribe methods below; onDestroy undoes it.
        EventBus.getDefault().register(this);

        EventObserver.register(eventListener, 409);
    }

    /**
     * 刷新状态
     */
    public void refreshRedPoints() {
        // The map step runs on an IO thread so account and flag lookups stay off the main thread;
        // only the view update is posted back to the main thread. Each call reloads the account
        // and the flags.
        Observable.just("")
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        watchAccount = AccountUtil.getWatchAccount(context);

                        loadRedPointStates();
                        return true;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        updateRedPointVisibility();
                    }
                });
    }

    /**
     * 加载扩展属性的状态
     */
    private void loadRedPointStates() {
        // Without a watch id the flags keep their previous values, and the view is still updated
        // from them afterwards.
        if (watchAccount == null || TextUtils.isEmpty(watchAccount.getWatchId())) {
            LogUtil.w(TAG, "watchAccount is illegal!");
            return;
        }

        String watchId = watchAccount.getWatchId();

        hasFareMessage = TelinqHandler.hasNewTelinquiry(context, watchId);
        hasReceiveMessage = ReceiveMsgHandler.hasNewMsg(context, watchId);
        hasVersionMessage = WatchSoftVer.getIsShowRedPoint(context, watchId);
        // True if either key is set; the second defaults to true, so a watch with no stored value
        // shows the point.
        hasContactMessage = SharedTool.getInstance(context).getBoolean("isFirstEnterContact" + watchId,
                false) || SharedTool.getInstance(context).
                getBoolean("isFirstUseMatchContact" + watchId,
                        true);

        // hasNewVersion is not loaded here; only onVersionCheckEvent changes it.
        hasTimeRemindNew = TimedReminderUtil.hasNewTimedReminder(context);

    }

    /**
     * 更新红点显示状态
     */
    private void updateRedPointVisibility() {
        boolean isShow;

        // Any single true flag shows the point; it hides only when all six are false.
        isShow = hasReceiveMessage
                || hasTimeRemindNew
                || hasFareMessage
                || hasContactMessage
                || hasVersionMessage
                || hasNewVersion;


        LogUtil.d(TAG, "isShow:" + isShow + " hasFareMessage:" + hasFareMessage
                + " hasReceiveMessage:" + hasReceiveMessage + " hasVersionMessage:" + hasVersionMessage
                + " hasContactMessage:" + hasContactMessage + " hasNewVersion:" + hasNewVersion
                + " isShowTimeRemindNew:" + hasTimeRemindNew);

        // Flags are kept even with no view, so after setRedPointView the next update shows the
        // right state.
        if (redPointView == null) {
            LogUtil.w(TAG, "moreRedPoint=null!");
            return;
        }

        if (isShow) {
            redPointView.setVisibility(View.VISIBLE);
        } else {
            redPointView.setVisibility(View.GONE);
        }
    }

    public void onDestroy() {
        // Undoes both constructor registrations; without it this object keeps receiving events.
        EventBus.getDefault().unregister(this);
        EventObserver.unRegister(eventListener, 409);
    }

    /**
     * 是否有未查流量消息
     *
     * @param checkFareTrafficRedPointEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckFareTrafficRedPointEvent(CheckFareTrafficRedPointEvent checkFareTrafficRedPointEvent) {
        if (checkFareTrafficRedPointEvent == null || TextUtils.isEmpty(checkFareTrafficRedPointEvent.getWatchId())) {
            LogUtil.w(TAG, "checkFareTrafficRedPointEvent is illegal!");
            return;
        }

        // Events for other watches are dropped so the flags reflect only the current watch.
        if (!AccountUtil.isCurrentWatch(checkFareTrafficRedPointEvent.getWatchId())) {
            LogUtil.w(TAG, "not current watchId");
            return;
        }

        // The view is re-evaluated only when the flag actually changes.
        if (hasFareMessage != checkFareTrafficRedPointEvent.getHadNew()) {
            hasFareMessage = checkFareTrafficRedPointEvent.getHadNew();
            updateRedPointVisibility();
        } else {
            LogUtil.d(TAG, "hasReceiveMessage is same.");
        }
    }

    /**
     * 响应版本检测事件
     * 动作7：有新版本，显示红点
     * 动作4、12、13：隐藏红点
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWatchVersionEvent(final WatchVersionEvent versionEvent) {
        if (versionEvent == null) {
            LogUtil.w(TAG, "WatchVersionEvent is illegal!");
            return;
        }

        if (TextUtils.isEmpty(versionEvent.getWatchId())) {
            LogUtil.w(TAG, "WatchVersionEvent is illegal!");
            return;
        }

        if (!AccountUtil.isCurrentWatch(versionEvent.getWatchId())) {
            LogUtil.w(TAG, "not current watchId");
            return;
        }

        int action = versionEvent.getAction();
        LogUtil.d("Event action = " + action);


        // A repeated action 7, or a hide action while already hidden, leaves the view untouched;
        // other actions are ignored.
        switch (action) {
            //有新版本需要升级
            case 7:
                if (!hasVersionMessage) {
                    hasVersionMessage = true;
                    updateRedPointVisibility();
                } else {
                    LogUtil.d(TAG, "WatchVersionEvent newVersion is same");
                }

                break;
            case 4:
            case 12:
            case 13:
                if (hasVersionMessage) {
                    hasVersionMessage = false;
                    updateRedPointVisibility();
                } else {
                    LogUtil.d(TAG, "WatchVersionEvent newVersion is same");
                }
                break;
            default:
                break;
        }
    }


    /**
     * Same pattern as the traffic event: filter by current watch, update only on change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveWatchMsgRedPointEvent(ReceiveWatchMsgRedPointEvent receiveWatchMsgRedPointEvent) {
        if (receiveWatchMsgRedPointEvent == null || TextUtils.isEmpty(receiveWatchMsgRedPointEvent.getWatchId())) {
            LogUtil.w(TAG, "ReceiveWatchMsgRedPointEvent is illegal!");
            return;
        }

        if (!AccountUtil.isCurrentWatch(receiveWatchMsgRedPointEvent.getWatchId())) {
            LogUtil.w(TAG, "not current watchId");
            return;
        }

        if (hasReceiveMessage != receiveWatchMsgRedPointEvent.getHadNew()) {
            hasReceiveMessage = receiveWatchMsgRedPointEvent.getHadNew();
            updateRedPointVisibility();
        } else {
            LogUtil.d(TAG, "ReceiveWatchMsgRedPointEvent is same");
        }
    }

    /**
     * 与服务器检测版本后返回的事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVersionCheckEvent(NewVersionEvent event) {
        if (event == null) {
            return;
        }
        // Unlike the other handlers, the flag is set and the view updated on every event, even
        // when the value is unchanged.
        hasNewVersion = event.isHasNewVersion();
        updateRedPointVisibility();
    }
}
