/*
 * Implements the school-guard component interface as a facade. Each method forwards to a helper,
 * DAO, controller or SchoolGuardServiceImpl and returns its result unchanged; startSchoolGuard and
 * insertWifiSet are the exceptions, as each adds a decision of its own. Settings reads and writes
 * build a new SchoolGuardServiceImpl on each call. Record, listener and Wi-Fi calls go through
 * SchoolGuardServiceImpl.getSchoolGuardService instead, so listeners are added to and cleared from
 * the instance it returns. Message text, type and time for the chat view come from
 * HomePageImController, and day checks come from SchoolGuardTimeCheck.
 */
package com.brirevan.component.serviceimpl.schoolguard;

import android.content.Context;
import android.content.Intent;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.component.api.schoolguard.ISchoolGuardService;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWarn;
import com.brirevan.component.api.schoolguard.bean.SchoolPeriod;
import com.brirevan.component.api.schoolguard.callback.SchoolGuardUpdateListener;
import com.brirevan.component.api.watch.bean.SchoolGuardSet;
import com.brirevan.component.api.watch.bean.SchoolGuardWifi;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.schoolguard.SchoolGuardWifiDao;
import com.brirevan.watch.service.schoolguard.impl.SchoolGuardServiceImpl;
import com.brirevan.watch.view.homepage.controller.HomePageImController;
import com.brirevan.watch.view.homepage.helper.SchoolGuardTimeCheck;
import com.brirevan.watch.view.schoolguard.activity.GuardAddressEditActivity;
import com.brirevan.watch.view.schoolguard.activity.GuardAddressSelectActivity;
import com.brirevan.watch.view.schoolguard.activity.SchoolGuardActivity;
import com.brirevan.watch.view.schoolguard.activity.SchoolGuardRecordActivity;
import com.brirevan.watch.view.schoolguard.activity.SchoolGuardWifiActivity;
import com.brirevan.watch.view.schoolguard.helper.SchoolGuardHelper;

import java.util.List;

import rx.Observable;

/**
 * description：安全上学组件接口实现
 * <p>
 *     1，安全上学首页
 *     <p>
 *          startSchoolGuard
 *     <p>
 *          获取手表是否开启安全上学状态
 *     <p>
 *          isOpenSchoolGuard
 *     <p>
 *          清除安全上学消息
 *     <p>
 *          clearYesterdayMessage
 *
 * 2，上学Wifi设置
 * <p>
 *      getSchoolGuardWifiActivityIntent
 *
 * 3,  上学地址设置
 * <p>
 *      getGuardAddressSelectActivityIntent
 *      <p>
 *          编辑地址
 *      getGuardAddressEditActivityIntent
 *
 * 4，安全上学记录
 * <p>
 *      和聊天界面有对应接口
 *      <p>
 *          安全上学记录状态信息的更新，提供给聊天界面使用，
 */

public class SchoolGuardAPIServiceImpl implements ISchoolGuardService {

    @Override
    public void startSchoolGuard(Context context) {
        // The watch id is read from account info at call time, so the chosen screen follows the
        // currently selected watch.
        String currentWatchId = AccountInfoApi.getCurrentWatchId(context);
        Intent intent;
        SchoolGuardHelper mSchoolGuardHelper = new SchoolGuardHelper(context);
        // If school guard is already open for that watch the record screen is shown; otherwise
        // SchoolGuardActivity is shown.
        if (mSchoolGuardHelper.isSchoolGuardOpen(currentWatchId)) {
            intent = new Intent(context, SchoolGuardRecordActivity.class);
        } else {
            intent = new Intent(context, SchoolGuardActivity.class);
        }
        // NEW_TASK lets callers pass a non-activity context to startActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public SchoolGuardSet getSchoolGuardSet(Context context, String currentWatchId, int type) {
        // Each settings call builds a fresh SchoolGuardServiceImpl from the context, so this class
        // holds nothing between calls.
        return new SchoolGuardServiceImpl(context).getSchoolGuardSet(currentWatchId, type);
    }

    @Override
    public Observable<List<SchoolGuardSet>> getAllSgSetAsync(Context context, String watchId) {
        return new SchoolGuardServiceImpl(context).getAllSgSetAsync(watchId);
    }

    @Override
    public Observable<SchoolGuardSet> updateSgSetAsync(Context context, SchoolGuardSet schoolGuardSet) {
        return new SchoolGuardServiceImpl(context).updateSgSetAsync(schoolGuardSet);
    }

    @Override
    public boolean insertSet(Context context, SchoolGuardSet schoolGuardSet) {
        return new SchoolGuardServiceImpl(context).insertSet(schoolGuardSet);
    }

    @Override
    public Observable<SchoolGuardSet> getSgSetAsync(Context context, String watchId, int type) {
        return new SchoolGuardServiceImpl(context).getSgSetAsync(watchId, type);
    }

    @Override
    public Intent getSchoolGuardWifiActivityIntent(Context context) {
        // These getters only build intents and add no NEW_TASK flag, unlike startSchoolGuard; the
        // caller starts them with a suitable context.
        return new Intent(context, SchoolGuardWifiActivity.class);
    }

    @Override
    public Intent getGuardAddressSelectActivityIntent(Context context) {
        return new Intent(context, GuardAddressSelectActivity.class);
    }

    @Override
    public Intent getGuardAddressEditActivityIntent(Context context) {
        return new Intent(context, GuardAddressEditActivity.class);
    }

    @Override
    public boolean isOpenSchoolGuard(Context context, String watchId) {
        // This is the same check startSchoolGuard uses to pick its screen.
        return new SchoolGuardHelper(context).isSchoolGuardOpen(watchId);
    }

    @Override
    public boolean getGuardState(Context context, String watchId) {
        // Delegates to isGuardActiveToday rather than isSchoolGuardOpen, so the result can differ
        // from isOpenSchoolGuard for the same watch.
        return new SchoolGuardHelper(context).isGuardActiveToday(watchId);
    }

    @Override
    public void clearYesterdayMessage(Context context, String watchId) {
        HomePageImController.clearYesterdayMessage(context, watchId);
    }

    @Override
    public boolean isSameDay(Context context, String watchId) {
        return SchoolGuardTimeCheck.isSameDay(context, watchId);
    }

    @Override
    public boolean isBeforeUpdate(Context context, String watchId) {
        return SchoolGuardTimeCheck.isBeforeUpdate(context, watchId);
    }

    @Override
    public SchoolGuardWarn getLastSgRecord(Context context, String watchId) {
        return SchoolGuardServiceImpl.getSchoolGuardService(context).getLastSgRecord(watchId);
    }

    @Override
    public String getSchoolGuardTimePeriod(Context context, SchoolPeriod schoolPeriod) {
        // The returned string depends only on schoolPeriod.
        return SchoolGuardTimeCheck.getGuardPeriodState(schoolPeriod);
    }

    @Override
    public String getMessageInformation(Context context, String watchId) {
        return HomePageImController.getMessageInformation(context, watchId);
    }

    @Override
    public int getMessageInformationType(Context context, String watchId) {
        return HomePageImController.getMessageInformationType(context, watchId);
    }

    @Override
    public long getMessageTime(Context context, String watchId, long defaultData) {
        return HomePageImController.getMessageTime(context, watchId, defaultData);
    }

    @Override
    public void addSchoolGuardUpdateListener(Context context, SchoolGuardUpdateListener listener) {
        // Registration goes to the instance from getSchoolGuardService, not to a per-call
        // instance; clearSchoolGuardUpdateListener acts on that same lookup.
        SchoolGuardServiceImpl.getSchoolGuardService(context).addSchoolGuardUpdateListener(listener);
    }

    @Override
    public void clearSchoolGuardUpdateListener(Context context) {
        SchoolGuardServiceImpl.getSchoolGuardService(context).clearSchoolGuardUpdateListener();
    }

    @Override
    public Observable<Boolean> deleteRecord(Context context, String watchId) {
        return SchoolGuardServiceImpl.getSchoolGuardService(context).deleteRecordAsync(watchId);
    }

    @Override
    public Observable<Boolean> deleteSchoolGuardGSet(Context context, String watchId) {
        return SchoolGuardServiceImpl.getSchoolGuardService(context).deleteSchoolGuardGSet(watchId);
    }

    @Override
    public boolean insertWifiSet(SchoolGuardWifi schoolGuardWifi, Context context) {
        // A null Wi-Fi setting is logged and returns false, so the return value alone cannot tell
        // it apart from a failed insert or update.
        if (null == schoolGuardWifi) {
            LogUtil.e("SchoolGuardSet is null.");
            return false;
        }
        SchoolGuardWifiDao manager = new SchoolGuardWifiDao(context);
        // The write is an upsert keyed on watch id: with no stored row for that watch the setting
        // is inserted, otherwise it is updated. For example, a second save for the same watch
        // takes the update branch.
        boolean isInsert = (manager.getByWatchId(schoolGuardWifi.getWatchId()) == null);
        return isInsert ? manager.insert(schoolGuardWifi) : manager.update(schoolGuardWifi);
    }

    @Override
    public Observable<SchoolGuardWifi> getWifiSetByWatchIdAsync(Context context, String watchId) {
        // Reads go through the school-guard service in both async and sync form, while
        // insertWifiSet writes through SchoolGuardWifiDao directly.
        return SchoolGuardServiceImpl.getSchoolGuardService(context).getWifiSetByWatchIdAsync(watchId);
    }

    @Override
    public SchoolGuardWifi getWifiSetByWatchId(Context context, String watchId) {
        return SchoolGuardServiceImpl.getSchoolGuardService(context).getWifiSetByWatchId(watchId);
    }

}
