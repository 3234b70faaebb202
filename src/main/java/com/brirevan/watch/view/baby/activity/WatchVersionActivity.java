/*
 * Shows the watch version screen by putting one of two fragments into a container, choosing the 4G
 * one when FunSupportUtil says the watch is a 4G model. initView runs before setContentView, but
 * commit only schedules the transaction, so the container from the layout exists by the time the
 * replace is executed.
 */
package com.brirevan.watch.view.baby.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.baby.fragment.WatchVersion4GFragment;
import com.brirevan.watch.view.baby.fragment.WatchVersionYVFragment;

public class WatchVersionActivity extends BaseActivity {

    /**
     * True when the launching intent set the isFromMainActivityPop extra; it defaults to false.
     */
    public boolean fromMainActivityPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        setContentView(R.layout.activity_baby_watch_version);

    }


    private void initView() {
        // 获取是否从主界面弹窗进入
        Intent intent = getIntent();
        fromMainActivityPop = intent.getBooleanExtra("isFromMainActivityPop", false);

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

        // Both fragments are created, but only the one chosen below is added.
        WatchVersionYVFragment watchVersionYVFragment = new WatchVersionYVFragment();
        WatchVersion4GFragment watchVersion4GFragment = new WatchVersion4GFragment();

        if (FunSupportUtil.is4GWatch(this)) {
            fragmentTransaction.replace(R.id.fl_watch_version, watchVersion4GFragment);
        } else {
            fragmentTransaction.replace(R.id.fl_watch_version, watchVersionYVFragment);
        }
        fragmentTransaction.commit();
    }

    /**
     * No dialogs are owned here, so there is nothing to release.
     */
    @Override
    protected void releaseDialogs() {

    }


    @Override
    protected void onDestroy() {
        LogUtil.i("onDestroy");
        super.onDestroy();
    }
}
