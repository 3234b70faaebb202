/*
 * Adapts the message-record module to IMsgRecordService around a single Context given at
 * construction. Listener registration, the has-new-message flag, syncing and clearing all go
 * through NewMessageControl.getInstance(context). They therefore act on whatever object that
 * lookup returns, not on fields of this class. Record counts and table clearing use a new
 * MsgRecordDao for each call. Official-notice lookups go to the module's own MsgRecordServiceImpl,
 * and the notice URL result is delivered to a listener on the main thread.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.content.Intent;

import com.brirevan.common.base.HomeBaseFragment;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.component.api.msgrecord.IMsgRecordService;
import com.brirevan.component.api.msgrecord.bean.OfficialNotice;
import com.brirevan.component.api.msgrecord.callback.HasNewMsgCallback;
import com.brirevan.component.api.msgrecord.callback.OnMessageStatusListener;
import com.brirevan.component.api.msgrecord.callback.getOfficialNoticeUrlListener;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.msgrecord.dao.MsgRecordDao;
import com.brirevan.msgrecord.view.activity.WatchMsgActivity;
import com.brirevan.msgrecord.view.fragment.WatchMsgFragment;
import com.brirevan.msgrecord.view.helper.MsgDeal;
import com.brirevan.msgrecord.view.helper.NewMessageControl;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class MsgRecordServiceImpl implements IMsgRecordService {

    /**
     * This Context starts the activities and also serves as the key for
     * NewMessageControl.getInstance and the DAO.
     */
    private Context context;

    private static final String TAG = "MessageServiceImpl";

    public MsgRecordServiceImpl(Context context) {
        this.context = context;
    }

    @Override
    public void startMessageActivity() {
        Intent intent = new Intent(context, WatchMsgActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when the stored context is not an
        // Activity, for example an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void startMessageActivity(int msgType, String watchId) {
        Intent intent = new Intent(context, WatchMsgActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The extra keys "type" and "watchId" must stay in step with the keys the receiving
        // activity reads; renaming them in only one place breaks the filter.
        intent.putExtra("type", msgType);
        intent.putExtra("watchId",watchId);
        context.startActivity(intent);
    }

    @Override
    public void addNewMessageListener(OnMessageStatusListener onMessageStatusListener) {
        // Each add should be paired with a remove that uses the same listener object, or the
        // listener stays registered.
        NewMessageControl.getInstance(context).addNewMessageListener(onMessageStatusListener);
    }

    @Override
    public void removeNewMessageListener(OnMessageStatusListener onMessageStatusListener) {
        NewMessageControl.getInstance(context).removeNewMessageListener(onMessageStatusListener);
    }

    @Override
    public void hasNewMessage(HasNewMsgCallback hasNewMsgCallback) {
        // Asynchronous check that reports through the callback, whereas isHasNewMessage below
        // returns the current flag at once.
        NewMessageControl.getInstance(context).checkNewMsg(hasNewMsgCallback);
    }

    @Override
    public boolean isHasNewMessage() {
        return NewMessageControl.getInstance(context).isHasNewMessage();
    }

    @Override
    public void checkNewMsgOrDownload() {
        NewMessageControl.getInstance(context).checkAndSyncMessages();
    }

    @Override
    public void getOfficialNoticeUrlAsync(String mobileId, String activityId, final getOfficialNoticeUrlListener
            getOfficialNoticeUrlListener) {
        // The module's service has the same simple name as this class, so its full package name is
        // needed.
        Observable<OfficialNotice> officialNoticeObservable = com.brirevan.msgrecord.service.impl.MsgRecordServiceImpl.getInstance(context)
                .getOfficialNoticeUrlAsync(mobileId, activityId);
        officialNoticeObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<OfficialNotice>() {
                    @Override
                    public void onCompleted() {
                        // Completion is not reported to the listener; only onNext and onHttpError
                        // reach it.
                        super.onCompleted();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException throwable, CodeWapper wapper) {
                        super.onHttpError(throwable, wapper);
                        // The base HttpSubscriber handling runs first. The listener then receives
                        // only the exception's string form, and the CodeWapper is not passed on.
                        getOfficialNoticeUrlListener.onHttpError(throwable.toString());
                    }

                    @Override
                    public void onNext(OfficialNotice officialNotice) {
                        super.onNext(officialNotice);
                        // A null notice is only logged as an error. It is still forwarded below,
                        // so the listener must accept null.
                        if (officialNotice != null) {
                            LogUtil.i(TAG, "拿到的bean是：" + officialNotice);
                        } else {
                            LogUtil.e(TAG, "请求返回的OfficialNoe bean为空");
                        }
                        getOfficialNoticeUrlListener.onNext(officialNotice);
                    }
                });
    }

    @Override
    public boolean clearTableData() {
        // A new DAO is built for each call, both here and in getDbCount.
        return new MsgRecordDao(context).clearTableData();
    }

    @Override
    public void setIsHasNewMessage(boolean isHasNewMessage) {
        NewMessageControl.getInstance(context).setIsHasNewMessage(isHasNewMessage);
    }

    @Override
    public long getDbCount() {
        return new MsgRecordDao(context).getCount();
    }

    @Override
    public Observable getNoticeByPushIdAsync(String pushId) {
        // Returned unsubscribed and without a scheduler, so the caller decides threading, unlike
        // getOfficialNoticeUrlAsync.
        Observable officialNoticeObservable = com.brirevan.msgrecord.service.impl.MsgRecordServiceImpl.getInstance(context)
                .getNoticeByPushIdAsync(pushId);
        return officialNoticeObservable;
    }

    @Override
    public void dealWithMessageRecord(ImMessageData imMessageData) {
        MsgDeal.dealWithMessageRecord(context, imMessageData);
    }

    @Override
    public void initMsgUrlData() {
        // The same stored context is used both to fetch the instance and as the argument to
        // initMsgUrlData.
        NewMessageControl.getInstance(context).initMsgUrlData(context);
    }

    @Override
    public HomeBaseFragment newWatchMsgFragment() {
        return WatchMsgFragment.newInstance();
    }

    @Override
    public void clearAll() {
        NewMessageControl.getInstance(context).clearAll();
    }
}
