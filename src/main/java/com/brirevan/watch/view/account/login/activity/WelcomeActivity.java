/*
 * Entry screen offering register and login choices. Each time the activity resumes, the choice
 * panel is hidden. After a 100 ms timer delivered on the main thread, the panel is shown and plays
 * an animation loaded from resources. A click on either choice first reports a behavior event
 * through LoginBeh, then starts the register-number or login screen. The back key finishes this
 * activity directly.
 */
package com.brirevan.watch.view.account.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.third.behavior.login.LoginBeh;
import com.brirevan.watch.view.account.register.activity.RegisterNumberActivity;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 入口引导页面activity
 */
public class WelcomeActivity extends BaseActivity{
    private final static String TAG = "WelcomeActivity";

    @Bind(R.id.ll_welcome)
    LinearLayout llWelcome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome_end);
        ButterKnife.bind(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from register or login replays the entrance
        // animation.
        startAnim();
    }

    private void startAnim() {
        // Hidden first so the panel does not appear in its final place before the animation
        // starts.
        llWelcome.setVisibility(View.GONE);
        // The timer emits once after 100 ms on the main thread, where the view may be touched. The
        // subscription is not kept.
        Observable.timer(100, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                Animation animation = AnimationUtils.loadAnimation(WelcomeActivity.this, R.anim.welcome_login_register_anim);
                llWelcome.setVisibility(View.VISIBLE);
                llWelcome.startAnimation(animation);
            }
        });
    }

    @Override
    protected void releaseDialogs() {

    }

    @OnClick({R.id.welcome_register, R.id.welcome_login})
    void onClick(View v) {
        // The view id picks the screen to open. The default branch only logs, since binding
        // attaches this handler to these two ids alone.
        switch (v.getId()) {
            case R.id.welcome_register:
                //欢迎-注册	点击次数
                LoginBeh.reportRegisterClick(this, LoginBeh.ACTION_REGISTER_FIRST_REGISTER, null);
                startActivity(new Intent(WelcomeActivity.this, RegisterNumberActivity.class));
                break;
            case R.id.welcome_login:
                //欢迎-登录	点击次数
                LoginBeh.reportRegisterClick(this, LoginBeh.ACTION_REGISTER_FIRST_SIGNIN, null);
                LogUtil.d("skip to LoginActivity");
                startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                break;
            default:
                LogUtil.e("unknown click event.");
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press (repeat count 0) finishes the screen, and returning
        // true consumes it. Repeats from a held key fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
