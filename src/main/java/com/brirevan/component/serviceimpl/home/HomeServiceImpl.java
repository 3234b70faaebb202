/*
 * Starts the home screen and reports, through FragmentUtil, whether the fragment identified as
 * "message" is the specified one.
 */
package com.brirevan.component.serviceimpl.home;

import android.content.Context;
import android.content.Intent;

import com.brirevan.common.util.FragmentUtil;
import com.brirevan.component.api.home.IHomeService;
import com.brirevan.watch.view.home.activity.XtcHomeActivity;

/**
 * 首页一些组件对外服务的接口
 */
public class HomeServiceImpl implements IHomeService{

    @Override
    public void startHome(Context context) {
        Intent intent = new Intent(context, XtcHomeActivity.class);
        // setFlags replaces any existing flags with NEW_TASK, which Android requires when the
        // context is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    public boolean isMsgFragment() {
        return FragmentUtil.isSpecifyFragment("message");
    }
}
