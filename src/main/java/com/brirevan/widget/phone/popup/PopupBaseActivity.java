/*
 * Base class for popup activities that close themselves on broadcast commands and report when they
 * are destroyed. onCreate reads the popup level from the intent and registers a receiver for two
 * actions. One action closes every popup at or below a given level; the other closes only the
 * popup whose mCommandIndex matches. Subclasses set mCommandIndex and call setContentView after
 * super.onCreate. onDestroy unregisters the receiver, notifies an optional listener and then
 * PopupActivityManager, finish always plays the scale/alpha animation, and getResources keeps
 * fontScale at 1.
 */
package com.brirevan.widget.phone.popup;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.utils.log.WidgetLog;

import java.util.HashMap;

/**
 * desc:
 * activity的基类 ， 提供 activity 的通信 ， manager以此监听activity的状态
 */
public class PopupBaseActivity extends Activity {

    /**
     * Uses the runtime subclass name, so logs from a CustomActivity13 are tagged
     * "CustomActivity13".
     */
    public String TAG = getClass().getSimpleName();

    /**
     * Not filled here; subclasses pass it unchanged to their callback's onCreate and
     * onBackPressed.
     */
    public HashMap map;

    private BroadcastReceiver receiver;

    /**
     * Popup level from the "popupLevel" extra, 0 if absent; compared with the target level of a
     * finish-all broadcast.
     */
    public int mLevel;

    /**
     * Stays 0 unless a subclass sets it from the intent; only a finish-self broadcast carrying the
     * same value closes this popup.
     */
    public int mCommandIndex;

    /**
     * Shared by every popup instance in the process; see getResources for when it is replaced.
     */
    private static Resources resources;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the subclass calls setContentView, which is why it comes ahead of any
        // content in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mLevel = getIntent().getIntExtra("popupLevel", 0);

        initReceiver();
    }

    /**
     * 注册广播监听 ， 销毁本身 ， 或者同等级以下 popup
     */
    private void initReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (intent.getAction()) {
                    case "com.brirevan.widget.phone.popup.PopupActivityManager.activity.finish.all":
                        whenReceivedShutDown(intent);
                        break;
                    case "com.brirevan.widget.phone.popup.PopupActivityManager.activity.finish.self":
                        // Reads -1 when the broadcast carries no index.
                        int index = intent.getIntExtra("commandIndex", -1);
                        WidgetLog.i(TAG, "mCommandIndex = " + mCommandIndex +
                                "  ,广播index = " + index);
                        // Every live popup receives the same broadcast, so each one ignores it
                        // unless the index is its own.
                        if (mCommandIndex != index) {
                            return;
                        }
                        finish();
                        break;

                    default:
                        break;
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        // Priority only orders delivery of ordered broadcasts; it does not filter normal ones.
        filter.setPriority(Integer.MAX_VALUE);
        filter.addAction("com.brirevan.widget.phone.popup.PopupActivityManager.activity.finish.all");
        filter.addAction("com.brirevan.widget.phone.popup.PopupActivityManager.activity.finish.self");
        // Registered per instance and unregistered in onDestroy, so each live popup listens on its
        // own receiver.
        registerReceiver(receiver, filter);
    }

    private void whenReceivedShutDown(Intent intent) {
        int level = intent.getIntExtra("popupLevel", 0);
        WidgetLog.d(TAG, "接到自杀广播,自身level = " + mLevel + " ,目标level = " + level);
        // Popups at or below the target level close: with target 2, popups of level 0, 1 and 2
        // finish and level 3 stays.
        if (mLevel <= level) {
            finish();
        }
    }

    /**
     * 记录关闭原因后 finish
     *
     * @param reason 关闭原因
     */
    protected void wrongFinish(String reason) {
        WidgetLog.w(TAG, reason);
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 在 onStop 时直接 finish 自身
     */
    protected void whenOnStop() {
        WidgetLog.d(TAG, "onStop ... 直接 finish 自身");
        finish();
    }

    @Override
    protected void onDestroy() {
        WidgetLog.d(TAG, "onDestroy ...mLevel = " + mLevel);
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the destroyed activity would leak
        // its receiver.
        unregisterReceiver(receiver);
        if (onDestroyListener != null) {
            onDestroyListener.onDestroy(this);
        }
        // Runs after the listener and passes the same level and index this popup used to match
        // broadcasts.
        PopupActivityManager.notifyDestroyed(mLevel, mCommandIndex);
    }

    protected onDestroyListener onDestroyListener;

    public interface onDestroyListener {
        void onDestroy(PopupBaseActivity activity);
    }


    @Override
    public Resources getResources() {
        // The result is kept in a static field and refreshed whenever this popup's own Resources
        // differ from it or no longer have fontScale 1. fontScale is
        // forced to 1 so the system font size cannot enlarge the popup's text and layout.
        Resources current = super.getResources();
        if (resources != current || current.getConfiguration().fontScale != (float) 1) {
            resources = current;
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = (float) 1;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * 隐藏 内容view
     *
     * @param delayToFinish 为 true 时把 contentView 设为 INVISIBLE
     */
    public void finishSelf(boolean delayToFinish) {
        if (delayToFinish) {
            WidgetLog.w(TAG, "隐藏 弹框activity 的 contentView！！！--> INVISIBLE");
            findViewById(android.R.id.content).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void finish() {
        super.finish();
        WidgetLog.v(TAG, " -- 重写activity消失动画 -- ");
        // Called right after super.finish so the custom exit transition applies to this activity's
        // closing.
        overridePendingTransition(R.anim.scale_alpha_to_enter, R.anim.scale_alpha_to_exit);
    }
}
