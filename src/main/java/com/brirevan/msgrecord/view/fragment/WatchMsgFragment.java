/*
 * Hosts the shared message list in the home screen's tab and forwards the base fragment's
 * lifecycle calls to one WatchMsgController.
 */
package com.brirevan.msgrecord.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirevan.common.base.HomeBaseFragment;
import com.brirevan.msgrecord.view.controller.WatchMsgController;
import com.brirevan.p_msgrecord.R;

/**
 * The home screen's message tab: the same list as WatchMsgActivity, for the current watch.
 */
public class WatchMsgFragment extends HomeBaseFragment {

    private WatchMsgController controller;

    public static WatchMsgFragment newInstance() {
        return new WatchMsgFragment();
    }

    @Override
    public View createView(Context context, ViewGroup viewGroup, Bundle bundle) {
        return LayoutInflater.from(context).inflate(R.layout.fragment_watch_msg, viewGroup, false);
    }

    @Override
    public void bindView(View view) {
        // The controller exists only after bindView, so loadData, refreshBindWatch and
        // watchChanged rely on the base class calling bindView first.
        controller = new WatchMsgController(getContext(), view);
    }

    @Override
    public void loadData() {
        controller.start(null);
    }

    @Override
    public void refreshBindWatch() {
        controller.start(null);
    }

    @Override
    public void watchChanged(String watchId) {
        // Passes the new watch id directly instead of null, so the list switches to that watch
        // even before the account's current watch changes.
        controller.start(watchId);
    }

    @Override
    public void onDestroy() {
        // onDestroy can run without bindView having run, so a null controller is skipped.
        if (controller != null) {
            controller.stop();
        }
        super.onDestroy();
    }
}
