/*
 * Hosts the daily exercise screen as a standalone activity whose layout and behaviour all come
 * from a DailyExerciseController. onCreate creates the controller, inflates its view with argument
 * 0 (the fragment passes 1), sets that as content and then binds it. Resume, pause, destroy,
 * clicks and activity results are forwarded to the controller after the framework call, so the
 * controller must exist before any of them run.
 */
package com.brirevan.watch.view.dailyexercise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brirevan.common.base.BaseActivity;

/**
 * 运动Activity
 */
public class DailyExerciseActivity extends BaseActivity implements View.OnClickListener {

    private DailyExerciseController menuController;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        menuController = new DailyExerciseController();
        View rootView = menuController.inflateView(this, 0);
        setContentView(rootView);
        menuController.bindView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        menuController.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        menuController.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        menuController.onDestroy();
    }

    @Override
    public void onClick(View v) {
        menuController.onClick(v);
    }

    @Override
    protected void releaseDialogs() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        menuController.onActivityResult(requestCode, resultCode, data);
    }
}
