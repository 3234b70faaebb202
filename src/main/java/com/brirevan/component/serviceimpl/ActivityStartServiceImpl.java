/*
 * Starts app screens for other modules, either through ActivityStarter or by building the Intent
 * here with the extras each target screen receives.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.brirevan.component.api.watch.IActivityStartService;
import com.brirevan.watch.view.account.login.activity.ChooseCountryOrRegionActivity;
import com.brirevan.watch.view.account.login.activity.VerifyErrorActivity;
import com.brirevan.watch.view.account.talent.TalentAccountAvailableListActivity;
import com.brirevan.watch.view.dailyexercise.activity.DailyExerciseActivity;
import com.brirevan.watch.view.home.activity.XtcHomeActivity;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;

import java.util.ArrayList;

/**
 * 类描述：跳转到各个界面的service
 */
public class ActivityStartServiceImpl implements IActivityStartService {

    private static final String TAG = "ActivityStartServiceImpl";

    @Override
    public void startWatchVersionActivity(Context context) {
        ActivityStarter.startWatchVersion(context);
    }

    @Override
    public void startBrowseImageActivity(Context context, ArrayList<String> urlList, int position) {
        ActivityStarter.startBrowseImageActivity(context, urlList, position);
    }

    @Override
    public void startAppMoreActivity(Context context) {
        ActivityStarter.startAppMallMore(context);
    }

    @Override
    public void startTalentAccountAvailableListActivity(Context context){
        Intent intent = new Intent(context, TalentAccountAvailableListActivity.class);
        // The new-task flag lets a non-Activity Context start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void startChooseCountryOrRegionActivity(Context context, int fromChangePhoneNumber) {
        // Unlike the list and home screens, no new-task flag is set here. This method and
        // startVerifyErrorActivity therefore rely on the caller passing an Activity Context.
        Intent it = new Intent(context, ChooseCountryOrRegionActivity.class);
        it.putExtra("FromChangePhoneNumber", fromChangePhoneNumber);
        context.startActivity(it);
    }

    @Override
    public void startVerifyErrorActivity(Context context, boolean applyNumberUnbinding) {
        final Intent verifyErrorIt = new Intent(context, VerifyErrorActivity.class);
        // The extra is added only when the value is true; otherwise it is absent rather than
        // false.
        if (applyNumberUnbinding){
            verifyErrorIt.putExtra("apply_number_unbinding", true);
        }
        context.startActivity(verifyErrorIt);
    }

    @Override
    public void startContactActivity(Context context) {
        ActivityStarter.startContact(context);
    }

    @Override
    public void startWeiChatFragment(Context context) {
        Intent intent = new Intent(context, XtcHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Passes "wechat" under the fragment tag extra, so the home screen opens with that tag.
        intent.putExtra("XtcHomeActivity.framgnet.tag", "wechat");
        context.startActivity(intent);
    }

    @Override
    public void startDailyExerciseOpenActivity(Context context, @Nullable Intent intent) {
        // A null intent is replaced by an empty one. A supplied intent keeps its other extras and
        // flags but is modified in place: its start mode is set to 0 and its target class is
        // replaced by DailyExerciseActivity.
        if (null == intent){
            intent = new Intent();
        }
        intent.putExtra("key_start_mode_for_step", 0);
        intent.setClass(context, DailyExerciseActivity.class);
        context.startActivity(intent);
    }
}
