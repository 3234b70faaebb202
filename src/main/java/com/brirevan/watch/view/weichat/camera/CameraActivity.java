/*
 * Square-photo capture screen. onCreate binds the views, then builds the CameraManager, and
 * initView, initData and initListener must run in that order because the later two use the preview
 * container and button that initView looks up. A finished shutter animation asks the container to
 * take a picture and swaps the capture controls for a confirm/cancel review row. Confirm saves the
 * bitmap supplied through setBitmap on an IO thread and returns the path set through setPath to
 * the caller as the activity result. The lifecycle callbacks forward start and stop to the
 * container, cancel pending Rx work tagged with TAG and recycle both bitmaps on destroy.
 */
package com.brirevan.watch.view.weichat.camera;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.common.barlibrary.ImmersionBar;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.weichat.activity.ChatActivity;
import com.brirevan.watch.view.weichat.business.DensityUtil;
import com.brirevan.watch.view.weichat.view.TakePhotoClickView;
import com.brirevan.widget.phone.dialog.DialogUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 拍摄方形照片的界面。
 */
public class CameraActivity extends BaseActivity {
    /**
     * Besides tagging logs, TAG is the key under which the hint fade-out timer is registered with
     * RxLifeManager and later cancelled in onStop.
     */
    public static final String TAG = "CameraActivity";
    @Bind(R.id.titleBar_take_SelfPhoto_top)
    TitleBarView selfPhotoTitleBar;
    @Bind(R.id.rl_take_self_photo)
    RelativeLayout rlTakeSelfPhoto;
    @Bind(R.id.rl_deal_self_photo)
    RelativeLayout rlDealSelfPhoto;
    @Bind(R.id.tv_click_start_take)
    TextView clickStartTake;
    @Bind(R.id.tv_take_photo)
    TakePhotoClickView photoClickView;
    @Bind(R.id.rl_take_photo_bottom)
    RelativeLayout rlTakePhotoBom;
    @Bind(R.id.ll_take_photo)
    LinearLayout rlTakePhoto;
    @Bind(R.id.iv_confim_take_photo)
    ImageView ivConfimPhoto;
    @Bind(R.id.iv_cancle_take_photo)
    ImageView ivCancelTake;
    // the words on the two buttons, moved with them
    private TextView confirmWordView;
    private TextView cancelWordView;

    private Dialog dialog;

    /**
     * 处理延迟事件
     */
    private Handler handler = new Handler();
    /**
     * 图片存储的路径
     */
    private String path;

    /**
     * 图片对象
     */
    private Bitmap bitmap;
    /**
     * When bgBitmap is non-null, onStart hands it to the preview container and onStop leaves the
     * review layout as it is instead of resetting to capture mode.
     */
    private Bitmap bgBitmap;

    /**
     * 带有相机预览的布局
     */
    private SquareCameraContainer cameraContainer;

    /**
     * 切换摄像头的图标
     */
    private ImageView changeDirectionView;
    /**
     * Confirm clicks are counted so that the save runs once. After the first accepted confirm,
     * later ones return early, because this is the only place the count changes.
     */
    int count =0;
    /**
     * cameraManager is initialised in initData, asked in initListener whether a second camera
     * exists, and released in onDestroy.
     */
    private CameraManager cameraManager;

    @Override
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    /**
     * ButterKnife.bind must come before initView, which dereferences the bound title bar and hint
     * text.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_take_photo);
        ButterKnife.bind(this);
        cameraManager = new CameraManager(this);
        LogUtil.d(TAG, "onCreate");
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The switch icon, the two button captions and the preview container are not bound fields, so
     * they are looked up here. initData and initListener read them afterwards.
     */
    void initView() {
        selfPhotoTitleBar.setLeftIvDrawable(R.drawable.chat_self_photo_take_back);
        selfPhotoTitleBar.setTitleBarViewBackground(ResUtil.getColor(this, R.color.blank));
        LogUtil.d(TAG, "initView");
        startTitleFadeIn();
        changeDirectionView = (ImageView) findViewById(R.id.iv_change_take_diraction);
        confirmWordView = (TextView) findViewById(R.id.tv_confim_take_photo);
        cancelWordView = (TextView) findViewById(R.id.tv_cancle_take_photo);
        cameraContainer = (SquareCameraContainer) findViewById(R.id.cameraContainer);
    }

    /**
     * The height comparison needs measured views. When the window gains focus the layout has
     * normally been laid out, so getHeight returns real sizes instead of zero.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            LogUtil.d(TAG, "onWindowFocusChanged: ");
            adjustForNavigationBar();
        }
    }

    /**
     * Hides the title bar when the shutter row plus the navigation bar would not fit in the bottom
     * area. For example, a row of 300 px with a 144 px navigation bar in a 400 px bottom area
     * gives 444 > 400, so the title bar is hidden. Nothing in this class shows it again.
     */
    private void adjustForNavigationBar() {
        //如果底部有导航栏
        if (ImmersionBar.hasNavigationBar(this)) {
            int navHeight = ImmersionBar.getNavigationBarHeight(this);
            LogUtil.d(TAG, "dynaShowNaviga: " + rlTakePhoto.getHeight() + "nav" + navHeight
                + "bom" + rlTakePhotoBom.getHeight());
            //底部空间不足时隐藏掉顶部的titleBar
            if (rlTakePhoto.getHeight() + navHeight > rlTakePhotoBom.getHeight()) {
                selfPhotoTitleBar.setVisibility(View.GONE);
            } else {
                LogUtil.d(TAG, "dynaShowNaviga: has nav,but height is enough");
            }
        } else {
            LogUtil.d(TAG, "dynaShowNaviga: has ont nav");
        }
    }

    /**
     * cameraContainer comes from initView, so calling this earlier would throw a
     * NullPointerException.
     */
    void initData() {
        cameraManager.init();
        cameraContainer.init(this);
    }

    /**
     * Fades the hint text in by animating its alpha from 0 to 255 over 2000 ms, with the RGB fixed
     * at 255,170,34. Halfway, at 1000 ms, the alpha is about 127. The fade-out timer is started at
     * the same moment, so the text stays fully opaque from 2 s to 4 s.
     */
    private void startTitleFadeIn() {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 255);
        valueAnimator.setDuration(2000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                clickStartTake.setTextColor(
                    Color.argb(((int) ((Integer) animation.getAnimatedValue())), 255, 170, 34));
            }
        });
        valueAnimator.start();
        scheduleTextBlink();
    }

    /**
     * The 4000 ms timer is bound to the TAG/"on_stop" lifecycle event, and onStop cancels it. If
     * the screen stops before 4 s, the fade-out never runs. Errors are only logged.
     */
    private void scheduleTextBlink() {
        Observable.timer(4000, TimeUnit.MILLISECONDS)
            .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_stop"))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<Long>() {
                @Override
                public void call(Long item) {
                    fadeOutClickStartText();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    LogUtil.e(throwable);
                }
            });
    }

    /**
     * Runs the reverse ramp, 255 to 0 over 1000 ms, with the same colour. The hint then stays
     * transparent because nothing restarts the fade-in.
     */
    private void fadeOutClickStartText() {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(255, 0);
        valueAnimator.setDuration(1000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                clickStartTake.setTextColor(
                    Color.argb(((int) ((Integer) animation.getAnimatedValue())), 255, 170, 34));
            }
        });
        valueAnimator.start();
    }

    @OnClick({R.id.iv_titleBarView_left, R.id.tv_take_photo, R.id.iv_confim_take_photo, R.id.iv_cancle_take_photo})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_titleBarView_left:
                finish();
                break;
            case R.id.iv_confim_take_photo:
                // An empty bitmap, for example one with zero height so that rowBytes × height is
                // 0, is rejected as if nothing had been captured. The bitmap only arrives through
                // setBitmap.
                if (bitmap == null || bitmap.getRowBytes() * bitmap.getHeight() == 0) {
                    LogUtil.w(TAG, "bitmap is null");
                    return;
                }
                LogUtil.d(TAG,
                    "onClick: " + bitmap.getHeight() + "width:" + bitmap.getWidth() + "rowBytes:"
                        + bitmap.getRowBytes());
                // Debouncing only drops taps that come close together. This counter also blocks a
                // slower second confirm while the first save is still running.
                if (count >= 1) {
                    LogUtil.d(TAG,"onClick: had send photo");
                    return;
                }
                count++;
                // saveBitmap runs on an IO thread so the UI thread is not blocked. The result is
                // delivered on the main thread, where returnPhotoResult finishes the activity. If
                // the save throws, the error is only logged and the screen stays open.
                Observable.create(new Observable.OnSubscribe<Object>() {
                    @Override
                    public void call(Subscriber<? super Object> subscriber) {
                        cameraContainer.saveBitmap(bitmap);
                        subscriber.onNext("");
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object s) {
                            returnPhotoResult();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            LogUtil.e(throwable);
                        }
                    });
                break;
            // Cancel restores the capture controls, shrinks the shutter back and resets the
            // preview. reTakePhoto then runs 50 ms later on the main thread. This timer is not
            // bound to the lifecycle, unlike the hint timer.
            case R.id.iv_cancle_take_photo:
                rlTakeSelfPhoto.setVisibility(View.VISIBLE);
                showSavePhotoLayout(false);
                photoClickView.resetInnerSize();
                cameraContainer.resetPreview();
                Observable.timer(50, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long item) {
                            cameraContainer.reTakePhoto();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            LogUtil.e(throwable);
                        }
                    });
                break;
            // Tapping the shutter only logs. Capture is started from the TakePhotoClickView
            // animationEnd callback set in initListener.
            case R.id.tv_take_photo:
                LogUtil.d(TAG, "onClick");
                break;
            default:
                LogUtil.i(TAG, "invalid click");
                break;
        }
    }

    /**
     * The caller reads the saved file's path under the "photoPath" extra with result code
     * ChatActivity.RESULT_PHOTO. The path can be null if setPath was never called.
     */
    private void returnPhotoResult() {
        Intent intent = new Intent();
        intent.putExtra("photoPath", getPath());
        setResult(ChatActivity.RESULT_PHOTO, intent);
        finish();
    }

    /**
     * The switch icon gets a listener only when cameraManager reports that it can switch.
     * Otherwise taps on it do nothing.
     */
    void initListener() {
        if (cameraManager.canSwitchCamera()) {
            changeDirectionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 切换前后摄像头
                    changeDirectionView.setClickable(false);
                    cameraContainer.switchCamera();
                    // The icon stays unclickable for 500 ms after each switch, so rapid taps
                    // cannot queue several switches. onDestroy removes this runnable if it is
                    // still pending.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            changeDirectionView.setClickable(true);
                        }
                    }, 500);
                }
            });
        }
        photoClickView.setPhotoViewListener(new TakePhotoClickView.TakePhotoViewListener() {
            @Override
            public void animationEnd() {
                LogUtil.d(TAG, "animationEnd:");
                // takePicture's boolean picks the layout: on success the capture row hides and the
                // review row slides in; on failure the capture controls stay.
                if (cameraContainer.takePicture()) {
                    rlTakeSelfPhoto.setVisibility(View.GONE);
                    showSavePhotoLayout(true);
                } else {
                    LogUtil.e(TAG, "take photo fail ");
                    showSavePhotoLayout(false);
                }
            }
        });
    }

    /**
     * bgBitmap is handed over before the container's own onStart. The null check covers a
     * container that was not found in the layout.
     */
    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.d(TAG, "onStart: " + bgBitmap);
        if (bgBitmap != null) {
            cameraContainer.setBgBitmap(bgBitmap);
        }
        if (cameraContainer != null) {
            cameraContainer.onStart();
        }
    }

    /**
     * Without a bgBitmap the screen falls back to capture mode on stop. Pending tagged Rx work,
     * such as the hint fade-out, is cancelled before the container stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.d(TAG, "onStop:");
        if (bgBitmap == null) {
            rlTakeSelfPhoto.setVisibility(View.VISIBLE);
            showSavePhotoLayout(false);
        }
        RxLifeManager.getInstance().cancelSubscribe(TAG, "on_stop");
        if (cameraContainer != null) {
            cameraContainer.onStop();
        }
    }

    /**
     * Every finish path, including back, confirm and the title icon, plays the same slide-down
     * exit animation instead of the default transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.chat_record_bottom_pop_exit_anim);
    }

    /**
     * Pending switch re-enable runnables are dropped so they cannot touch views after destroy.
     * Both bitmaps are recycled, so they must not be used once the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        cameraManager.release();
        if (bitmap != null) {
            bitmap.recycle();
        }
        if (bgBitmap != null) {
            bgBitmap.recycle();
        }
    }

    @Override
    protected boolean isImmersionBarWhite() {
        return false;
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(dialog);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * With width W the review buttons are moved to x = W/2 and then shifted by ±W/4, so confirm
     * ends near 3W/4 and cancel near W/4. Hiding shifts them back by the same W/4 in 10 ms, and
     * only when the review layout is currently showing.
     */
    private void showSavePhotoLayout(boolean isShow) {
        LogUtil.d(TAG, "showSavePhotoLayout: ");
        final int width = DensityUtil.getDisplayWidth(this);
        // Visibility is read before it changes, so the 10 ms shift-back below runs only when the
        // review buttons had actually been moved out. Hiding again does not push them further.
        final boolean wasShown = rlDealSelfPhoto.getVisibility() == View.VISIBLE;
        if (isShow) {
            rlTakePhoto.setVisibility(View.GONE);
            rlDealSelfPhoto.setVisibility(View.VISIBLE);
        } else {
            rlTakePhoto.setVisibility(View.VISIBLE);
            rlDealSelfPhoto.setVisibility(View.GONE);
        }
        if (isShow) {
            ivConfimPhoto.animate().x((float) (width / 2))
                .translationXBy((float) (width / 4))
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(170)
                .start();
            ivCancelTake.animate().x((float) (width / 2))
                .translationXBy((float) (-width / 4))
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(170)
                .start();
            confirmWordView.animate().x((float) (width / 2)).translationXBy((float) (width / 4))
                .setInterpolator(new DecelerateInterpolator()).setDuration(170).start();
            cancelWordView.animate().x((float) (width / 2)).translationXBy((float) (-width / 4))
                .setInterpolator(new DecelerateInterpolator()).setDuration(170).start();
        } else if (wasShown) {
            ivConfimPhoto.animate().translationXBy((float) (-width / 4)).setDuration(10).start();
            ivCancelTake.animate().translationXBy((float) (width / 4)).setDuration(10).start();
            confirmWordView.animate().translationXBy((float) (-width / 4)).setDuration(10).start();
            cancelWordView.animate().translationXBy((float) (width / 4)).setDuration(10).start();
        }
    }

    /**
     * Goes through onBackPressed, so it closes the screen with the same exit animation.
     */
    public void onExitClicked(View v) {
        onBackPressed();
    }

    /**
     * Unlike animationEnd, this ignores takePicture's result and does not switch to the review
     * layout.
     */
    public void onTakePhotoClicked(View v) {
        cameraContainer.takePicture();
    }

    public String getPath() {
        return path;
    }

    /**
     * Holds the bitmap that confirm saves. The activity later recycles it in onDestroy.
     */
    public void setBitmap(Bitmap bitmap1) {
        this.bitmap = bitmap1;
    }


    /**
     * Holds the path that returnPhotoResult passes back to the caller.
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * A bitmap set here is given to the preview container on the next onStart and recycled in
     * onDestroy.
     */
    public void setBgBitmap(Bitmap bgBitmap) {
        this.bgBitmap = bgBitmap;
    }

    public Bitmap getBgBitmap() {
        return bgBitmap;
    }


}
