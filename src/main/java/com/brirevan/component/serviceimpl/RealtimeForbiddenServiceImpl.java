/*
 * Exposes the watch's real-time forbidden features through the component interface by forwarding
 * each call to the realtimeforbidden package. Status checks, time-left math and sync handling go
 * to RealTimeForbiddenHelper's static methods, event posting goes to RealTimeForbiddenEventManage,
 * and local persistence goes to the RealTimeForbiddenServiceImpl singleton. The class holds no
 * state, so its methods can be called in any order, and isOpenRealTimeForbidden is the only one
 * that computes its result itself.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.content.Intent;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.realtimeforbidden.IRealtimeForbiddenService;
import com.brirevan.component.api.realtimeforbidden.bean.RealTimeForbidden;
import com.brirevan.realtimeforbidden.RealTimeForbiddenActivity;
import com.brirevan.realtimeforbidden.event.RealTimeForbiddenEventManage;
import com.brirevan.realtimeforbidden.helper.RealTimeForbiddenHelper;
import com.brirevan.realtimeforbidden.service.RealTimeForbiddenServiceImpl;

/**
 * Description : 获取及设置即时禁用的接口的实现
 */
public class RealtimeForbiddenServiceImpl implements IRealtimeForbiddenService {

    private static final String TAG = "RealtimeForbiddenServiceImpl";

    @Override
    public void startRealTimeForbiddenActivity(Context context) {
        Intent intent = new Intent(context, RealTimeForbiddenActivity.class);
        // Needed because the context may be an application or service context, and Android refuses
        // to start an activity from a non-activity context without FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public long countTimeLeft(long startTime, int duration, int status) {
        // The helper's result is returned as is; the arguments are not checked or adjusted here.
        return RealTimeForbiddenHelper.countTimeLeft(startTime, duration, status);
    }

    @Override
    public boolean isInRealTimeForbidden(Context context, WatchAccount watchAccount) {
        // A WatchAccount is passed rather than a watch id, so the helper decides which watch field
        // to test.
        return RealTimeForbiddenHelper.isWatchForbidden(context, watchAccount);
    }


    @Override
    public void postRealTimeForbiddenEvent(String watchId, RealTimeForbidden forbidden, int action) {
        RealTimeForbiddenEventManage.postRealTimeForbiddenEvent(watchId, forbidden, action);
    }

    @Override
    public void checkIfRealTimeForbiddenStatusChange(Context context) {
        RealTimeForbiddenHelper.checkIfRealTimeForbiddenStatusChange(context);
    }

    @Override
    public void dealSyncRealTimeForbidden(Context context, String watchId) {
        // The watch id selects which watch's forbidden data the helper syncs; this method returns
        // nothing, so callers learn the outcome only through the helper's own side effects.
        RealTimeForbiddenHelper.dealSyncRealTimeForbidden(context, watchId);
    }

    @Override
    public boolean checkIfIsRealTimeForbiddenOpen(RealTimeForbidden realTimeForbidden) {
        return RealTimeForbiddenHelper.checkIfIsRealTimeForbiddenOpen(realTimeForbidden);
    }

    @Override
    public boolean isRealTimeForbiddenOpen(Context context) {
        return RealTimeForbiddenHelper.isRealTimeForbiddenOpen(context);
    }

    @Override
    public boolean createOrUpdateLocalRealTimeForbidden(Context context, RealTimeForbidden realTimeForbidden) {
        // The singleton is looked up with the context on every call, and its boolean result from
        // creating or updating the local record is passed back unchanged.
        return RealTimeForbiddenServiceImpl.getInstance(context).createOrUpdateLocalRealTimeForbidden(realTimeForbidden);
    }

    @Override
    public boolean isOpenRealTimeForbidden(int status) {
        // status 1 means the realtime forbidden is open
        return status == 1;
    }

}
