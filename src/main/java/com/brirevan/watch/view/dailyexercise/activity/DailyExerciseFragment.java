/*
 * Shows the same daily exercise controller inside a home-page fragment instead of a standalone
 * activity. createView creates the controller and inflates its view with argument 1, bindView then
 * binds it, and lifecycle, click and activity-result calls are passed straight through to it.
 */
package com.brirevan.watch.view.dailyexercise.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.brirevan.common.base.Computor;
import com.brirevan.common.base.HomeBaseFragment;

/**
 * 运动的Fragment
 */
public class DailyExerciseFragment extends HomeBaseFragment implements View.OnClickListener {

    private DailyExerciseController dailyExerciseController;


    public static DailyExerciseFragment newInstance() {
        Computor.compute("DailyExerciseFragment.newInstance");
        return new DailyExerciseFragment();
    }

    @Override
    public View createView(Context context, ViewGroup fragmentContainer, Bundle savedInstanceState) {
        dailyExerciseController = new DailyExerciseController();
        // createView must run before bindView and the lifecycle methods, since they all use the
        // controller created here; the context is cast to Activity, so it must be one.
        return dailyExerciseController.inflateView(((Activity) context), 1);
    }

    @Override
    public void bindView(View rootView) {
        dailyExerciseController.bindView();
    }

    /**
     * 刷新绑定的手表
     */
    @Override
    public void refreshBindWatch() {
    }

    @Override
    public void onResume() {
        super.onResume();
        dailyExerciseController.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        dailyExerciseController.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dailyExerciseController.onDestroy();
    }

    @Override
    public void onClick(View v) {
        dailyExerciseController.onClick(v);
    }

    /**
     * This is not an override, so activity results reach the controller only when the host
     * explicitly calls this method.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        dailyExerciseController.onActivityResult(requestCode, resultCode, data);
    }
}
