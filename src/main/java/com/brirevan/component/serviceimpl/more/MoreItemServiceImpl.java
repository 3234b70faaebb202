/*
 * Links the more-functions component to the rest of the app through a network call and EventBus.
 * refreshItemList asks ModuleSwitchApi to initialise the time-reminder module switch for one
 * watch. When the response carries a watch id, it posts a HomeDataInitEvent so home-page
 * subscribers can refresh module switches. dealItemChangeEvent packs its arguments into a
 * FunctionEvent and posts it on the default bus. Neither method returns a result; subscribers
 * receive the outcome asynchronously.
 */
package com.brirevan.component.serviceimpl.more;

import android.text.TextUtils;

import com.brirevan.common.api.ModuleSwitchApi;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitchConstant;
import com.brirevan.component.api.more.IMoreItemService;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.eventbus.homepage.HomeDataInitEvent;
import com.brirevan.watch.view.home.more.function.FunctionEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MoreItemServiceImpl implements IMoreItemService{
    private static final String TAG = MoreItemServiceImpl.class.getSimpleName();

    /**
     * 更多功能项刷新
     * @param watchId
     */
    @Override
    public void refreshItemList(String watchId) {
        // The API takes lists, so the single watch id and the single module id are each wrapped;
        // only the time-reminder module is requested.
        List<String> watchIds = new ArrayList<>();
        watchIds.add(watchId);
        List<Integer> moduleIds = new ArrayList<>();
        moduleIds.add(ModuleSwitchConstant.ModuleIdentifier.TIME_REMIND);
        // The application context is used, so the call does not depend on whoever invoked
        // refreshItemList.
        ModuleSwitchApi.initModuleSwitch(XtcApplication.getContext(), watchIds, moduleIds)
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String postWatchId) {
                        super.onNext(postWatchId);
                        LogUtil.i(TAG, "refreshItemList onNext --> postWatchId : " + postWatchId);
                        // A null or empty watch id in the response posts nothing, so subscribers
                        // only refresh for a concrete watch.
                        if (!TextUtils.isEmpty(postWatchId)) {
                            EventBus.getDefault().post(new HomeDataInitEvent
                                    (postWatchId, HomeDataInitEvent.Type.TYPE_REFRESH_MODULE_SWITCH));
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                        // After the base handling the error is only logged; no event is posted, so
                        // subscribers get no refresh signal for a failed request.
                        super.onHttpError(e, wapper);
                        LogUtil.i(TAG, "refreshItemList onHttpError -->  e: " + e);
                    }
                });
    }

    /**
     * 处理更多功能项变化事件
     * @param changeType
     * @param watchId
     * @param packageName
     * @param showRedPoint
     */
    @Override
    public void dealItemChangeEvent(int changeType, String watchId, String packageName, boolean showRedPoint) {
        // No argument is checked, so a null watch id or package name reaches subscribers as is.
        FunctionEvent event = new FunctionEvent();
        event.setChangeType(changeType);
        event.setWatchId(watchId);
        event.setPackageName(packageName);
        event.setShowRedPoint(showRedPoint);
        EventBus.getDefault().post(event);
    }
}
