/*
 * loadStartPageParam must run before checkLoginCondition. It reads the saved advert settings from
 * shared preferences, keeps the one usable now, and posts it sticky on EventBus so the advert
 * fragment gets it even if it subscribes later. checkLoginCondition then routes through
 * IMainCallInterface, which must be set first or the call only logs. The chosen parameter is the
 * only state the two calls share, and null means no advert.
 */
package com.brirevan.watch.view.startpage.helper;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.Constants;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.startpage.StartPageService;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.account.bind.NeedBindActivity;
import com.brirevan.watch.view.account.login.activity.WelcomeActivity;
import com.brirevan.watch.view.home.activity.XtcHomeActivity;
import com.brirevan.watch.view.startpage.bean.StartPageParam;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 启动页分发：决定启动页之后显示什么。
 * Picks what follows the start page: not logged in, the feature intro the first time (then the
 * welcome page) or the welcome page; logged in, the start-page advert when one is in its time and
 * its resources are on disk, else the home screen (the bind screen while no watch is bound). The
 * advert's parameters (saved by StartPageServiceImpl on the previous start) are posted sticky for
 * AdvertiseFragment.
 */
public class DispatchPageControl {

    private static final String TAG = "DispatchPageControl";

    private final Context context;
    private IMainCallInterface mainCallInterface;
    /**
     * Null until loadStartPageParam runs, and also null when nothing saved is usable now;
     * checkLoginCondition treats null as no advert.
     */
    private StartPageParam startPageParam;

    public DispatchPageControl(Context context) {
        this.context = context;
    }

    public void setMainCallInterface(IMainCallInterface mainCallInterface) {
        this.mainCallInterface = mainCallInterface;
    }

    /**
     * 加载开机跳转参数：上次保存的启动页参数中当前时间有效且资源已下载的一个
     */
    public void loadStartPageParam() {
        // Missing or empty JSON gives null without any parsing.
        String json = SharedTool.getInstance(context).getString(StartPageService.startPageParamsKey);
        StartPageParam saved = TextUtils.isEmpty(json) ? null : JSONUtil.fromJSON(json, StartPageParam.class);
        // Judged against the device's wall clock at load time, so changing the device time can
        // make an advert appear or vanish.
        startPageParam = pickStartPageParam(saved, System.currentTimeMillis());
        LogUtil.i(TAG, "startPageParam = " + startPageParam);
        if (startPageParam != null) {
            // Sticky, so a subscriber that registers after this post still gets the value; when
            // the value is null nothing is posted, and any earlier sticky value stays.
            EventBus.getDefault().postSticky(startPageParam);
        }
    }

    /**
     * The saved parameter itself, or with a preview list (isCovert 1) the first entry of the list
     * in its time, when its bundle has been unzipped into the start-page folder.
     */
    static StartPageParam pickStartPageParam(StartPageParam saved, long now) {
        if (saved == null) {
            return null;
        }
        // Only an explicit 1 selects the list branch; a null or other isCovert value, or a missing
        // list, falls through to checking saved itself.
        if (saved.getIsCovert() != null && saved.getIsCovert() == 1 && saved.getList() != null) {
            List<StartPageParam> list = saved.getList();
            // The first usable entry in list order wins, and null entries are skipped; for
            // [expired, in time, in time] the second entry is returned.
            for (StartPageParam item : list) {
                if (item != null && isUsable(item, now)) {
                    return item;
                }
            }
            // Once the list branch is taken, saved itself is never used, even when no list entry
            // is usable.
            return null;
        }
        return isUsable(saved, now) ? saved : null;
    }

    private static boolean isUsable(StartPageParam param, long now) {
        // Both bounds are inclusive: a now equal to startTime or to deadline still counts as in
        // time, and a null bound leaves that side open.
        if (param.getStartTime() != null && now < param.getStartTime()) {
            return false;
        }
        if (param.getDeadline() != null && now > param.getDeadline()) {
            return false;
        }
        // An entry without a displayTime or a bundleName is unusable even when it is in time.
        if (param.getDisplayTime() == null || TextUtils.isEmpty(param.getBundleName())) {
            return false;
        }
        // The bundle name is appended directly to the start-page directory path, and the check
        // passes only when a folder exists there; a plain file with that name fails.
        return new File(PhoneFolderManager.getStartPageDir() + param.getBundleName()).isDirectory();
    }

    /**
     * 检查登录条件，分发页面
     */
    public void checkLoginCondition() {
        if (mainCallInterface == null) {
            LogUtil.w(TAG, "no main call interface");
            return;
        }
        MobileAccount mobileAccount = StateManager.getInstance().getLoginedMobileAccount(context);
        SharedTool sharedTool = SharedTool.getInstance(context);
        // An account without a mobile id counts as logged out.
        if (mobileAccount == null || TextUtils.isEmpty(mobileAccount.getMobileId())) {
            if (!sharedTool.getBoolean(Constants.State.HAS_SHOWN_FEATURE_SHOW, false)) {
                // The flag is saved before the intro is shown, so the intro appears at most once
                // even when the user leaves it midway.
                sharedTool.saveBoolean(Constants.State.HAS_SHOWN_FEATURE_SHOW, true);
                mainCallInterface.showFragment(Constants.ShowFragmentType.FRAGMENT_FEATURE_SHOW);
            } else {
                mainCallInterface.startToActivity(WelcomeActivity.class);
                mainCallInterface.finishActivity();
            }
            return;
        }
        if (startPageParam != null) {
            // The advert fragment takes over the next step, so this branch does not finish the
            // activity.
            mainCallInterface.showFragment(Constants.ShowFragmentType.FRAGMENT_ADVERTISE);
        } else {
            // no watch bound (left its family, unbound its last one): the bind screen, which asks
            // the server for bindings made meanwhile
            List<MobileWatch> watches = StateManager.getInstance().getMobileWatches(context);
            // A null list and an empty list both count as having no watch.
            mainCallInterface.startToActivity(watches == null || watches.isEmpty() ? NeedBindActivity.class : XtcHomeActivity.class);
            mainCallInterface.finishActivity();
        }
    }
}
