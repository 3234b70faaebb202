/*
 * Menu item for receiving watch messages. Its on/off state comes from a database row keyed by the
 * phone's mobile id and this item's watchId. The query runs on the Rx IO scheduler and its result
 * is delivered on the main thread. There, applyReceiveSwitch reduces the stored value to 0 or 1,
 * and applySwitchState applies it and posts an event only when it differs from the current state.
 * The item registers with EventBus when its context is attached and unregisters when it is
 * cleared. While registered, red-point events update the red point and switch events reload the
 * row; both are ignored unless they are for the current watch.
 */
package com.brirevan.watch.view.home.more.functionitem;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.receivemsg.DbReceiveMsgSwitch;
import com.brirevan.watch.dao.receivemsg.ReceiveMsgSwitchDao;
import com.brirevan.watch.eventbus.homepage.ReceiveMsgSwitchEvent;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.watch.view.receivemsg.event.ReceiveWatchMsgRedPointEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @description 接收短信
 */
public class ReceiveMessageFunctionItem extends AbstractFunctionItem {

    /**
     * Both loads start right after the base constructor. The switch itself is applied later, when
     * the asynchronous query delivers its row.
     */
    public ReceiveMessageFunctionItem(Context context) {
        super(context);

        loadAccountSwitch();
        refreshRedPoint();
    }

    @Override
    protected void loadAccountSwitch() {
        // Both ids are query keys. If either is empty, nothing is queried and the switch keeps
        // whatever state it already had.
        String mobileId = AccountUtil.getMobileId(mContext);
        if (TextUtils.isEmpty(mobileId) || TextUtils.isEmpty(watchId)) {
            return;
        }
        ReceiveMsgSwitchDao receiveMsgSwitchDao = new ReceiveMsgSwitchDao(mContext);
        receiveMsgSwitchDao.queryReceiveMsgSwitchObser(mobileId, watchId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Query failures are only logged, so the switch stays at its previous
                        // state.
                        LogUtil.e("onError:" + e.toString());
                    }

                    @Override
                    public void onNext(Object object) {
                        handleSwitch((DbReceiveMsgSwitch) object);
                    }

                    public void handleSwitch(DbReceiveMsgSwitch dbReceiveMsgSwitch) {
                        // watchId is the outer item's field, read when the row arrives rather than
                        // when the query was made.
                        applyReceiveSwitch(watchId, dbReceiveMsgSwitch);
                    }
                });
    }


    /**
     * Maps the stored collection-note value to the item's switch. A value of 1 gives 1, and any
     * other value (for example 0 or 2) gives 0. A missing row also gives 0, so absent data shows
     * as off.
     */
    private void applyReceiveSwitch(String watchId, DbReceiveMsgSwitch dbReceiveMsgSwitch) {
        int receiveMessageSwitch = 0;
        if (dbReceiveMsgSwitch != null) {
            int msgState = dbReceiveMsgSwitch.getCollectionNote();
            LogUtil.d("msgState:" + msgState);
            switch (msgState) {
                case 1:
                    receiveMessageSwitch = 1;
                    break;

                default:
                    break;
            }

            LogUtil.d("receiveMessageSwitch:" + receiveMessageSwitch);
            applySwitchState(watchId, receiveMessageSwitch);
        } else {
            LogUtil.i("DbReceiveMsgSwitch=null");
            applySwitchState(watchId, 0);
        }
    }

    /**
     * Equal states do nothing. On a difference, the local state changes only for the current
     * watch, but the event is posted either way with getFuncSwitchState(). For example, with
     * current 0, new 1 and a non-current watchId, the state stays 0 and the posted value is 0.
     */
    private void applySwitchState(String watchId, int switchState) {
        if (switchState != getFuncSwitchState()) {
            if (!TextUtils.isEmpty(watchId) && watchId.equals(AccountUtil.getCurrentWatchId())) {
                setFuncSwitchState(switchState);
            }
            postFunctionEvent(1,
                    getPackageName(), watchId, getFuncSwitchState());
        }
    }

    @Override
    protected int getItemType() {
        return 0;
    }

    @Override
    protected void initItemConfig() {
        setIconResIds(true, R.drawable.more_sms_icon, R.drawable.more_sms_icon_close,
                R.string.more_fun_receive_message);
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.receive.message";
    }

    /**
     * A watch switch reloads both the stored switch and the red point for the new watchId.
     */
    @Override
    public void dealWatchChanged() {
        loadAccountSwitch();
        refreshRedPoint();
    }

    /**
     * Intentionally empty. This item's switch is refreshed through loadAccountSwitch on watch
     * changes and switch events, not from account data.
     */
    @Override
    protected void onAccountDataChanged() {

    }

    @Override
    protected void onContextAttached() {
        super.onContextAttached();
        // Registration is paired with unregister in onItemCleared. Each attach must be followed by
        // a clear before the next attach, because EventBus rejects registering the same subscriber
        // twice.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onItemCleared() {
        super.onItemCleared();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收新消息事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveWatchMsgRedPointEvent(ReceiveWatchMsgRedPointEvent receiveWatchMsgRedPointEvent) {
        // For the current watch, the red point takes the event's hadNew flag. A code-3 event is
        // posted even when the flag did not change.
        String watchId = receiveWatchMsgRedPointEvent.getWatchId();
        if (!AccountUtil.isCurrentWatch(watchId)) {
            return;
        }
        setShowRedPoint(receiveWatchMsgRedPointEvent.getHadNew());
        postSwitchEvent(3,
                getPackageName(), watchId, isShowRedPoint());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsgSwitchEvent(ReceiveMsgSwitchEvent receiveMsgSwitchEvent) {
        // The row is re-read from the database instead of taking a value from the event, so the
        // shown state follows what is stored.
        String watchId = receiveMsgSwitchEvent.getWatchId();
        if (!AccountUtil.isCurrentWatch(watchId)) {
            return;
        }
        loadAccountSwitch();
    }

    @Override
    public void onItemClick(Bundle args) {
        // Base click handling runs first, then the receive-message screen opens.
        super.onItemClick(args);
        ActivityStarter.startReceiveMsg(mContext);
    }
}
