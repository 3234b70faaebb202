/*
 * Every change to watch data funnels into the same two actions: showHeader redraws the header, and
 * each loaded home fragment is notified. The changes arrive from EventBus subscribers, from the
 * chat module observer with type 11, and from the DAO listener for saved WatchAccount objects.
 * Every listener registered in onCreate is removed in onDestroy, and the shared
 * FragmentLoadManager and ViewCacheManager are cleared there too. switchFragment is the only path
 * that shows a tab, and currentTag records which tab is showing.
 */
package com.brirevan.watch.view.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brirevan.common.api.H5Api;
import com.brirevan.common.api.LocationApi;
import com.brirevan.common.api.MsgRecordApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.base.HomeBaseFragment;
import com.brirevan.common.base.ViewCacheManager;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.displayer.OnlineStaView;
import com.brirevan.common.util.FragmentUtil;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.data.phone.database.dao.DaoListener;
import com.brirevan.data.phone.database.dao.DaoObserver;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.eventbus.account.BindEvent;
import com.brirevan.watch.eventbus.account.UnbindEvent;
import com.brirevan.watch.eventbus.account.WatchIndexChangeEvent;
import com.brirevan.watch.eventbus.homepage.HomeDataInitEvent;
import com.brirevan.watch.net.watch.bean.operationpopup.OperationPopupEvent;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.watch.view.homepage.widget.OffLineDialog;
import com.brirevan.watch.view.home.manager.FragmentLoadManager;
import com.brirevan.watch.view.home.manager.LauncherTaskManager;
import com.brirevan.watch.view.home.more.MorePageFragment;
import com.brirevan.watch.view.operationpopup.handler.OperationPopupManager;
import com.brirevan.watch.view.homepage.activity.WatchPopupManager;
import com.brirevan.watch.view.weichat.fragment.HomeWeiChatDialogFragment;
import com.brirevan.watch.view.weichat.observe.ChatModuleObserverManager;
import com.brirevan.watch.view.weichat.observe.IChatModuleObserve;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页：头部（当前手表、电量、在线状态、切换手表）和底部标签（聊天、地图、消息中心、圈子、运动、更多）。
 * Home screen. The header shows the current watch (name, battery, online state through OnlineStaController) and opens the
 * watch switcher; the tabs show the home fragments, kept by FragmentLoadManager under their tags.
 * The extra "XtcHomeActivity.framgnet.tag" picks the tab ("wechat" the chat tab, the list of every
 * watch's family and single chats, "message" the message centre, "location..." the map). The launcher tasks start on create.
 */
public class XtcHomeActivity extends BaseActivity implements View.OnClickListener, IChatModuleObserve {

    private static final String TAG = "XtcHomeActivity";
    public static final String EXTRA_FRAGMENT_TAG = "XtcHomeActivity.framgnet.tag";
    public static final String TAG_LOCATION = "location";
    public static final String TAG_MESSAGE = "message";
    public static final String TAG_CIRCLE = "circle";
    public static final String TAG_EXERCISE = "exercise";
    public static final String TAG_MORE = "more";
    public static final String TAG_WECHAT = "wechat";
    /**
     * Created by class name through Fragment.instantiate and cast to HomeBaseFragment, so the
     * named class must extend it.
     */
    private static final String EXERCISE_FRAGMENT = "com.brirevan.watch.view.dailyexercise.activity.DailyExerciseFragment";

    private TextView tvWatchName;
    private TextView tvBattery;
    private OnlineStaView onlineStaView;
    private OtherFunHandler otherFunHandler;
    private LauncherTaskManager launcherTaskManager;
    private WatchPopupManager watchPopupManager;
    /**
     * Null until the first tab is shown. switchFragment treats null as the first switch, which is
     * when it adopts restored fragments and hides all the other tabs.
     */
    private String currentTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xtc_home);
        tvWatchName = (TextView) findViewById(R.id.tv_home_watch_name);
        tvBattery = (TextView) findViewById(R.id.tv_home_watch_battery);
        onlineStaView = (OnlineStaView) findViewById(R.id.online_sta_view_home);
        // Matched by removeNetStatusDisplayerByWatch in onDestroy.
        OnlineStaController.getInstance(this).addNetStatusDisplayerByWatch(onlineStaView);
        findViewById(R.id.ll_home_watch_switch).setOnClickListener(this);
        findViewById(R.id.tv_home_tab_chat).setOnClickListener(this);
        findViewById(R.id.tv_home_tab_location).setOnClickListener(this);
        findViewById(R.id.tv_home_tab_message).setOnClickListener(this);
        findViewById(R.id.tv_home_tab_circle).setOnClickListener(this);
        findViewById(R.id.tv_home_tab_exercise).setOnClickListener(this);
        findViewById(R.id.tv_home_tab_more).setOnClickListener(this);
        // Subscribers are registered before the header and tab are first shown, so updates posted
        // during setup are not missed.
        EventBus.getDefault().register(this);
        ChatModuleObserverManager.getInstance().registerObserve(this, 11);
        DaoObserver.regist(watchAccountSaved);

        otherFunHandler = new OtherFunHandler(this);
        otherFunHandler.onCreate();
        watchPopupManager = new WatchPopupManager(this);
        showHeader();
        showTab(getIntent());

        launcherTaskManager = new LauncherTaskManager(this);
        // Started last, after the header and the first tab are in place.
        launcherTaskManager.startLauncherTask();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Saved so that the next onResume passes this intent, not the old one, to otherFunHandler.
        setIntent(intent);
        showTab(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        otherFunHandler.onResume(getIntent());
        showHeader();
        // a forced offline that came while home was away is told when it shows again
        OffLineDialog.dealHomepageOffLineDialog(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        otherFunHandler.onPause();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        ChatModuleObserverManager.getInstance().unregisterObserve(this, 11);
        DaoObserver.unRegist(watchAccountSaved);
        OnlineStaController.getInstance(this).removeNetStatusDisplayerByWatch(onlineStaView);
        otherFunHandler.onDestroy();
        // The manager is a singleton. Clearing it stops a later home activity from reusing
        // fragments that belonged to this one.
        FragmentLoadManager.getInstance().removeAll();
        // the tabs' views go with their fragments: the more tab's items are cleared when it is destroyed
        ViewCacheManager.getInstance().removeAll();
        super.onDestroy();
    }

    private void showTab(Intent intent) {
        String tag = intent == null ? null : intent.getStringExtra(EXTRA_FRAGMENT_TAG);
        // Any tag beginning with "location", for example "location_detail", opens the map tab.
        if (tag != null && tag.startsWith(TAG_LOCATION)) {
            tag = TAG_LOCATION;
        }
        if (TextUtils.isEmpty(tag)) {
            // An intent without a tag keeps the current tab, or opens the more tab the first time.
            tag = currentTag == null ? TAG_MORE : currentTag;
        }
        switchFragment(tag);
    }

    /**
     * 头部：当前手表的名字、电量和在线状态
     */
    private void showHeader() {
        WatchAccount watch = StateManager.getInstance().getCurrentWatch(this);
        // When there is no current watch, the header is blanked and the online status is left as
        // it was.
        if (watch == null) {
            tvWatchName.setText("");
            tvBattery.setText("");
            return;
        }
        tvWatchName.setText(watch.getName());
        Integer battery = watch.getBattery();
        // A null battery shows as empty text instead of being formatted.
        tvBattery.setText(battery == null ? "" : getString(R.string.home_watch_battery, battery));
        OnlineStaController.getInstance(this).showOnlineStatus(watch.getWatchId());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_home_watch_switch) {
            // The popup is rebuilt from the current watch list on every tap, so watches bound or
            // unbound since the last tap are included.
            List<WatchAccount> watches = StateManager.getInstance().getAllWatches(this);
            watchPopupManager.init(watches);
            watchPopupManager.show(v);
        } else if (id == R.id.tv_home_tab_chat) {
            switchFragment(TAG_WECHAT);
        } else if (id == R.id.tv_home_tab_location) {
            switchFragment(TAG_LOCATION);
        } else if (id == R.id.tv_home_tab_message) {
            switchFragment(TAG_MESSAGE);
        } else if (id == R.id.tv_home_tab_circle) {
            switchFragment(TAG_CIRCLE);
        } else if (id == R.id.tv_home_tab_exercise) {
            switchFragment(TAG_EXERCISE);
        } else if (id == R.id.tv_home_tab_more) {
            switchFragment(TAG_MORE);
        }
    }

    private HomeBaseFragment createFragment(String tag) {
        // Callers pass only the tag constants. Any other string gets a MorePageFragment.
        switch (tag) {
            case TAG_LOCATION:
                // the map fragment takes the map it shows by its tag, as the notification's home intent names it
                return LocationApi.newLocationMainFragment(FragmentUtil.getFragmentTagByMap(new GlobalMapManager(this)));
            case TAG_MESSAGE:
                return MsgRecordApi.newWatchMsgFragment();
            case TAG_CIRCLE:
                return H5Api.h5CircleFragment();
            case TAG_EXERCISE:
                return (HomeBaseFragment) Fragment.instantiate(this, EXERCISE_FRAGMENT);
            case TAG_WECHAT:
                return new HomeWeiChatDialogFragment();
            default:
                return new MorePageFragment();
        }
    }

    /**
     * 切换标签：已创建的fragment保存在FragmentLoadManager中，只做显示/隐藏
     */
    private void switchFragment(String tag) {
        FragmentLoadManager loadManager = FragmentLoadManager.getInstance();
        FragmentManager fm = getSupportFragmentManager();
        if (currentTag == null) {
            // tabs the fragment manager restored when the activity was recreated
            for (String restoredTag : new String[]{TAG_WECHAT, TAG_LOCATION, TAG_MESSAGE, TAG_CIRCLE, TAG_EXERCISE, TAG_MORE}) {
                Fragment restored = fm.findFragmentByTag(restoredTag);
                // A fragment that the fragment manager restored is adopted only when the load
                // manager has none for that tag, so a fragment already held is kept.
                if (restored instanceof HomeBaseFragment && loadManager.getFragment(restoredTag) == null) {
                    loadManager.putFragment(restoredTag, (HomeBaseFragment) restored);
                }
            }
        }
        HomeBaseFragment fragment = loadManager.getFragment(tag);
        if (fragment == null) {
            fragment = createFragment(tag);
            if (fragment == null) {
                LogUtil.w(TAG, "no fragment for " + tag);
                return;
            }
            loadManager.putFragment(tag, fragment);
        }
        FragmentTransaction transaction = fm.beginTransaction();
        // After recreation, several restored fragments may be showing, so on the first switch
        // every other added fragment is hidden.
        if (currentTag == null) {
            for (HomeBaseFragment other : loadedFragments()) {
                if (other != fragment && other.isAdded()) {
                    transaction.hide(other);
                }
            }
        }
        // Later switches hide only the tab that was showing. Tapping the same tab again just shows
        // it again.
        if (currentTag != null && !currentTag.equals(tag)) {
            HomeBaseFragment current = loadManager.getFragment(currentTag);
            if (current != null && current.isAdded()) {
                transaction.hide(current);
            }
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            // Adding with the tag is what lets findFragmentByTag find this fragment after the
            // activity is recreated.
            transaction.add(R.id.fl_home_content, fragment, tag);
        }
        // This can run from onNewIntent after the state has been saved, where commit() would throw
        // an IllegalStateException.
        transaction.commitAllowingStateLoss();
        currentTag = tag;
        FragmentUtil.setCurrentFragmentTag(tag);
        LogUtil.i(TAG, "show tab " + tag);
    }

    /**
     * 当前手表切换：刷新头部，通知所有首页fragment
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWatchIndexChangeEvent(WatchIndexChangeEvent event) {
        WatchAccount watchAccount = event.getWatchAccount();
        // A null account passes a null watch id on to the handler and the fragments.
        String watchId = watchAccount == null ? null : watchAccount.getWatchId();
        showHeader();
        otherFunHandler.watchChanged(watchId);
        for (HomeBaseFragment fragment : loadedFragments()) {
            fragment.watchChanged(watchId);
        }
    }

    /**
     * 绑定了新手表：首页fragment刷新绑定的手表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindEvent(BindEvent event) {
        for (HomeBaseFragment fragment : loadedFragments()) {
            fragment.refreshBindWatch();
        }
    }

    /**
     * 手表被解绑（AccountEventManager，当前手表已先修正）：刷新头部，首页fragment重新加载手表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnbindEvent(UnbindEvent event) {
        // The current watch has already been updated, so the header shows the new one. The
        // fragments reload fully instead of receiving a watch id.
        showHeader();
        for (HomeBaseFragment fragment : loadedFragments()) {
            fragment.loadData();
        }
    }

    /**
     * 模块开关已从服务器刷新：通知所有首页fragment
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeDataInitEvent(HomeDataInitEvent event) {
        // Other HomeDataInitEvent types are ignored here.
        if (event.getType() != HomeDataInitEvent.Type.TYPE_REFRESH_MODULE_SWITCH) {
            return;
        }
        for (HomeBaseFragment fragment : loadedFragments()) {
            fragment.moduleSwitchRefresh(event.getWatchId());
        }
    }

    /**
     * 手表电量推送已保存（BatteryHandler，类型1）：刷新头部
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusData(EventBusData data) {
        if (data.getType() == EventBusData.BATTERY) {
            showHeader();
        }
    }

    /**
     * 宝贝资料推送（BabyImHttpController，微聊观察者类型11，带手表id）：刷新头部和首页fragment
     */
    @Override
    public void onEventDispense(Object object, int type) {
        showHeader();
        for (HomeBaseFragment fragment : loadedFragments()) {
            // The object must be a watch id String, and the cast fails for any other type. The DAO
            // listener below always passes one.
            fragment.watchAccountUpdated((String) object);
        }
    }

    /**
     * 手表账号已保存到本地（如手机上改了宝贝名字）：同宝贝资料推送
     */
    private final DaoListener watchAccountSaved = new DaoListener() {
        @Override
        public void onDataChanged(Object data) {
            // Other saved objects are ignored. A saved WatchAccount is handled as if it were a
            // profile push with type 11.
            if (data instanceof WatchAccount) {
                onEventDispense(((WatchAccount) data).getWatchId(), 11);
            }
        }
    };

    /**
     * 服务器的运营弹窗（首页启动任务、推送236取到的）显示在首页上
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOperationPopupEvent(OperationPopupEvent event) {
        OperationPopupManager.showOperationPopup(this, event.getOperationPopupBean(), event);
    }

    /**
     * 已创建的首页fragment
     */
    private List<HomeBaseFragment> loadedFragments() {
        List<HomeBaseFragment> fragments = new ArrayList<>();
        // The fixed order means that fragments are notified chat first and more last, skipping
        // tabs not created yet.
        for (String tag : new String[]{TAG_WECHAT, TAG_LOCATION, TAG_MESSAGE, TAG_CIRCLE, TAG_EXERCISE, TAG_MORE}) {
            HomeBaseFragment fragment = FragmentLoadManager.getInstance().getFragment(tag);
            if (fragment != null) {
                fragments.add(fragment);
            }
        }
        return fragments;
    }

    @Override
    protected void releaseDialogs() {
    }
}
