/*
 * Collects the non-empty watch ids of all watch accounts and asks ModuleSwitchApi to initialize
 * module switches for them. Each non-empty id the resulting observable emits is posted on the
 * default EventBus as a HomeDataInitEvent of type TYPE_REFRESH_MODULE_SWITCH for that watch. HTTP
 * business errors are only logged.
 */
package com.brirevan.watch.view.home.task.delaytask;

import android.app.Activity;
import android.text.TextUtils;

import com.brirevan.common.api.ModuleSwitchApi;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.eventbus.homepage.HomeDataInitEvent;
import com.brirevan.watch.service.account.StateManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 手表模块开关任务
 *
 */
public class WatchModuleSwitchTask extends LauncherTask {

    private static final String TAG = "WatchModuleSwitchTask";

    public WatchModuleSwitchTask(Activity activity) {
        super(activity, TAG);
    }

    @Override
    public void doWork() {
        List<WatchAccount> accounts = StateManager.getInstance().getAllWatches(context);
        if (accounts == null) {
            return;
        }

        ArrayList<String> list = new ArrayList<>();
        for (WatchAccount account : accounts) {
            String watchId = account.getWatchId();
            // Blank ids are dropped here, so the list sent to ModuleSwitchApi can be shorter than
            // the account list, or empty.
            if (!TextUtils.isEmpty(watchId)) {
                list.add(watchId);
            }
        }

        ModuleSwitchApi.initModuleSwitch(context, list, null)
                .subscribe(new HttpSubscriber<String>() {

                    @Override
                    public void onNext(String postWatchId) {
                        super.onNext(postWatchId);
                        LogUtil.i(TAG, "doSomeThing onNext --> postWatchId : " + postWatchId);
                        // An empty or null emitted id produces no event, so only a named watch
                        // gets a refresh event.
                        if (!TextUtils.isEmpty(postWatchId)) {
                            EventBus.getDefault()
                                    .post(new HomeDataInitEvent(postWatchId, HomeDataInitEvent.Type.TYPE_REFRESH_MODULE_SWITCH));
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper error) {
                        LogUtil.i(TAG, "doSomeThing onHttpError -->  e: " + e);
                    }
                });
    }
}
