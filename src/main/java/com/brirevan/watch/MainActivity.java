/*
 * Start-up activity that, when it is the task root, obtains the init permissions, initializes the
 * application and hands start-page decisions to DispatchPageControl. DispatchPageControl calls
 * back through IMainCallInterface to show a fragment, start other activities or finish this one.
 * Those callbacks check is_Destroyed so they do nothing once teardown has begun. An EventBus
 * subscription to InitEvent opens NeedBindActivity when the mobile watch list is null or empty.
 * Back is swallowed in both onBackPressed and onKeyDown.
 */
package com.brirevan.watch;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.base.Computor;
import com.brirevan.common.permission.PermissionDialog;
import com.brirevan.common.util.PermissionUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.eventbus.account.InitEvent;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.view.account.bind.NeedBindActivity;
import com.brirevan.watch.view.startpage.fragment.AdvertiseFragment;
import com.brirevan.watch.view.startpage.fragment.FeatureShowFragment;
import com.brirevan.watch.view.startpage.helper.DispatchPageControl;
import com.brirevan.watch.view.startpage.helper.IMainCallInterface;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class MainActivity extends BaseActivity implements IMainCallInterface {

    public final static String TAG = "MainActivity";
    /**
     * This is created in initData, so it stays null if the permissions are never granted.
     */
    private DispatchPageControl dispatchPageControl;
    private FeatureShowFragment featureShowFragment;
    private AdvertiseFragment advertiseFragment;
    /**
     * It is set at the start of onDestroy and guards each IMainCallInterface callback against
     * acting on a destroyed activity.
     */
    private boolean is_Destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Computor.compute("MainActivity.onCreate", false);
        super.onCreate(savedInstanceState);
        if (!isTaskRoot()) {
            //不在任务栈底部时直接关闭
            LogUtil.w("MainActivity 启动时不在任务栈底部");
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        Computor.compute("MainActivity.onCreate1");
        EventBus.getDefault().register(this);
        if (PermissionUtil.checkInitPermission(this)) {
            init();
        }else{
            // The permission request is asynchronous. onNext with true runs init, and false opens
            // the settings prompt. An error is only logged, which leaves the app uninitialized.
            PermissionUtil.requestInitPermission(this).subscribe(new Subscriber<Boolean>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    LogUtil.e("Permission", "获取初始化权限出错", e);
                }

                @Override
                public void onNext(Boolean aBoolean) {
                    if (aBoolean){
                        init();
                    }else{
                        LogUtil.w(TAG, "没有文件存储权限");
                        PermissionDialog.openSettingActivity(MainActivity.this
                                , getString(R.string.permission_not_success));
                    }
                }
            });
        }
        Computor.compute("MainActivity.onCreate", true);
    }
    private void init(){
        Computor.compute("MainActivity.init", false);
        // The permissions are rechecked on every entry, whichever path led here; without them the
        // settings prompt opens and initialization is skipped.
        if (!PermissionUtil.checkInitPermission(this)) {
            PermissionDialog.openSettingActivity(this, getString(R.string.permission_not_success));
            return;
        }
        // The application context is cast to XtcApplication so its init runs before any start-page
        // logic.
        XtcApplication app= (XtcApplication) XtcApplication.getContext();
        app.init();
        initData();
    }

    private void initData() {
        Computor.compute("MainActivity.initData", false);

        Computor.invokeStartTime("init initData");
        dispatchPageControl = new DispatchPageControl(this);
        dispatchPageControl.setMainCallInterface(this);
        // The callback set just above lets DispatchPageControl drive showFragment, startToActivity
        // and finishActivity from here on.
        dispatchPageControl.loadStartPageParam(); // 加载开机跳转参数
        dispatchPageControl.checkLoginCondition(); // 检查登录条件
        Computor.invokeEndTime("init initData");
        Computor.compute("MainActivity.initData", true);

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDestroy() {
        LogUtil.i(TAG,"MainActivity onDestroy");
        // This is set before the rest of teardown, so any callback that arrives during it is
        // ignored.
        is_Destroyed=true;
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Each fragment's callback is cleared so it no longer refers to this activity.
        if (featureShowFragment != null) {
            featureShowFragment.setMainCallInterface(null);
            featureShowFragment = null;
        }
        if (advertiseFragment != null) {
            advertiseFragment.setMainCallInterface(null);
            advertiseFragment = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back does nothing on this start screen; the key event is also consumed in onKeyDown.
        LogUtil.i("can not use back press");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtil.i(TAG, "can not use back press");
            // Returning true consumes the back key, so the default handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInitEvent(InitEvent event) {
        List list = StateManager.getInstance().getMobileWatches(this);
        LogUtil.d(TAG, "onInitEvent(), mobileWatches = " + list);
        // Null and empty lists are treated alike: either one opens the bind screen on top, while
        // this activity is left as it is.
        if (list==null||list.size()==0){
            Intent intent = new Intent(this, NeedBindActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 关闭启动页面
     */
    @Override
    public void finishActivity() {
        LogUtil.d(TAG, "MainActivity finishActivity,isDestroy:"+is_Destroyed);
        if (!is_Destroyed) {
            MainActivity.this.finish();
        }
    }

    @Override
    public void showFragment(int type) {

        if (is_Destroyed){
            return;
        }
        LogUtil.i(TAG,"type = "+type);
        switch (type) {
            // Type 2 shows FeatureShowFragment and type 3 shows AdvertiseFragment; a new instance
            // replaces any earlier one in its field.
            case 2:
                featureShowFragment = new FeatureShowFragment();
                // The callback is set before the fragment is committed, so the fragment can call
                // back as soon as it is shown.
                featureShowFragment.setMainCallInterface(this);
                replaceFragment(featureShowFragment);
                break;
            case 3:
                advertiseFragment = new AdvertiseFragment();
                advertiseFragment.setMainCallInterface(this);
                replaceFragment(advertiseFragment);
                break;
            default:
                //无效type，不做处理
                break;
        }
    }

    @Override
    public void startToActivity(Class<?> cls) {
        if (cls != null && !is_Destroyed) {
            startActivity(new Intent(this, cls));
            Computor.compute("MainActivity.start activity " + cls.getSimpleName());
        }
    }

    @Override
    public void startToActivity(Intent intent) {
        if (intent != null && !is_Destroyed) {
            startActivity(intent);
            // Timing is recorded only for explicit intents that name a component.
            if (intent.getComponent() != null) {
                Computor.compute("MainActivity.start activity " + intent.getComponent().getShortClassName());
            }
        }
    }

    private void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fl_content, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        // Allowing state loss lets the swap commit even after the activity state is saved; such a
        // transaction can be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void releaseDialogs() {

    }

    @Override
    protected void initImmersionBar(){

    }
}
