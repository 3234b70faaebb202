/*
 * Handles outdoor-activity push messages and opens the outdoor screen. handlerImMessage parses the
 * message content into an OutdoorBean and reads the stored bean for the same watch. It drops the
 * pushed data when it is older by update time or, on the same day, by activity time. It then fills
 * the pushed bean's empty fields from the stored one and saves the result through
 * OutdoorService.updateImData. Once the save emits, ImManager listeners are notified on the main
 * thread with the saved bean and the isUpdateCartView flag.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.component.api.outdooractivity.IOutdoorActivityService;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.outdooractivity.OutdoorMainActivity;
import com.brirevan.outdooractivity.bean.OutdoorBean;
import com.brirevan.outdooractivity.listener.ImManager;
import com.brirevan.outdooractivity.service.OutdoorService;
import com.brirevan.outdooractivity.service.OutdoorServiceImpl;
import com.brirevan.watch.util.JSONUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class OutdoorActivityServiceImpl implements IOutdoorActivityService{
    private static final String TAG = "OutdoorActivityServiceImpl";
    @Override
    public void startOutdoorMainActivity(Context context) {
        Intent intent = new Intent(context, OutdoorMainActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void handlerImMessage(Context context, ImMessage imMessage) {
        if (imMessage == null) {
            LogUtil.w(TAG, "imMessage is null");
            return;
        }
        //初始化IM消息的户外活动数据格式，便于后期处理
        final OutdoorBean imBean = JSONUtil.fromJSON(imMessage.getContent(), OutdoorBean.class);
        OutdoorService outdoorService = new OutdoorServiceImpl(context);
        //读取本地当前的户外活动记录
        OutdoorBean localBean = outdoorService.getLocalDetail(imMessage.getWatchId());
        LogUtil.d(TAG, "imBean:" + imBean + " localBean:" + localBean);
        if (imBean == null) {
            LogUtil.w(TAG, "imBean is null");
            return;
        }
        // Stale messages are dropped. For example, a local updateTime of 200 and a pushed one of
        // 150 ends here. Equal times pass through.
        if (localBean != null &&  localBean.getUpdateTime() > imBean.getUpdateTime()) {
            LogUtil.w(TAG, "im updateTime is less than local updateTime");
            return;
        }
        // This rule applies only when both update times fall on the current day. For example, a
        // local activitiesTime of 40 and a pushed one of 30 is dropped. If the local record is
        // from an earlier day, any activitiesTime is accepted.
        if (localBean != null && DateFormatUtil.isCurrentDay(localBean.getUpdateTime()) &&
                DateFormatUtil.isCurrentDay(imBean.getUpdateTime())) {
            if (imBean.getActivitiesTime() < localBean.getActivitiesTime()) {
                LogUtil.w("activityTime is unless");
                return;
            }
        }
        // The flag is computed from the update dates before the merge, and the merge never changes
        // updateTime.
        final boolean isUpdateCartView = checkNeedUpdateCart(localBean, imBean);
        Observable<OutdoorBean> storeObservable = outdoorService.updateImData(getStoreBean(imBean, localBean),
                imMessage.getWatchId());
        storeObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<OutdoorBean>() {
            @Override
            public void onNext(OutdoorBean updateBean) {
                super.onNext(updateBean);
                LogUtil.d(TAG, "updateBean:" + updateBean + " isUpdateCartView:" + isUpdateCartView);
                // Listeners get the bean emitted by updateImData, not imBean itself.
                ImManager.notifyListeners(updateBean, isUpdateCartView);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                LogUtil.e(TAG, "handlerImMessage error:" + throwable);
            }
        });
    }

    /**
     * Merges into imBean in place and returns it. An empty title or subtitle, a bindTime of 0 and
     * null week or month histories are taken from the local bean. With no local bean, imBean is
     * returned unchanged.
     */
    private OutdoorBean getStoreBean(OutdoorBean imBean, OutdoorBean localBean) {
        if (localBean == null) {
            //说明本地没有数据
            return imBean;
        }
        if (TextUtils.isEmpty(imBean.getTitle())) {
            imBean.setTitle(localBean.getTitle());
        }
        if (TextUtils.isEmpty(imBean.getSubtitle())) {
            imBean.setSubtitle(localBean.getSubtitle());
        }
        if (imBean.getBindTime() == 0) {
            imBean.setBindTime(localBean.getBindTime());
        }
        if (imBean.getWeekHistoryActivities() == null) {
            imBean.setWeekHistoryActivities(localBean.getWeekHistoryActivities());
        }
        if (imBean.getMonthHistoryActivities() == null) {
            imBean.setMonthHistoryActivities(localBean.getMonthHistoryActivities());
        }
        return imBean;
    }

    private boolean checkNeedUpdateCart(OutdoorBean localBean, OutdoorBean imBean) {
        if (localBean == null) {
            //本地没有记录，需要更新
            return true;
        }
        // Compares calendar days as "yyyy-MM-dd" strings. Two times on the same day but at
        // different hours give false. Times on different days give true.
        return !DateFormatUtil.format("yyyy-MM-dd", imBean.getUpdateTime())
                .equals(DateFormatUtil.format("yyyy-MM-dd", localBean.getUpdateTime()));
    }
}
