/*
 * Records a short chat video and hands the result back to the chat screen through the chat
 * observer manager. A GL preview is sized from the screen width, and the circle record button's
 * touch callbacks start, end or cancel recording on the record presenter. When recording ends, the
 * preview is hidden and the play presenter plays the saved file while animated cancel and confirm
 * buttons appear. Confirm publishes the video path, cover path and length and then finishes;
 * cancel calls retake, which deletes the files and returns to preview. The flags recording,
 * previewing, paused and saving decide which presenter each lifecycle callback and button tap
 * reaches.
 */
package com.brirevan.watch.view.weichat.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.common.barlibrary.ImmersionBar;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.permission.OnPermissionRequestListener;
import com.brirevan.common.permission.PermissionDialog;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.ListUtil;
import com.brirevan.common.util.PermissionUtil;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.common.util.TimeUtils;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.weichat.business.DensityUtil;
import com.brirevan.watch.view.weichat.business.WeichatBehaviorCollectUtil;
import com.brirevan.watch.view.weichat.iview.IChatVideoPlay;
import com.brirevan.watch.view.weichat.iview.IChatVideoRecord;
import com.brirevan.watch.view.weichat.manager.videorecord.VideoRecordFocusListener;
import com.brirevan.watch.view.weichat.observe.ChatModuleObserverManager;
import com.brirevan.watch.view.weichat.observe.IChatModuleObserve;
import com.brirevan.watch.view.weichat.observe.evententity.ChatRecordVideoEvent;
import com.brirevan.watch.view.weichat.presenter.ChatVideoPlayPresenter;
import com.brirevan.watch.view.weichat.presenter.ChatVideoRecordPresenter;
import com.brirevan.watch.view.weichat.view.ChatPlayVideoView;
import com.brirevan.watch.view.weichat.view.CircleRecordView;
import com.brirevan.watch.view.weichat.view.FocusIndicator;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 录制短视频页面
 *
 */
public class ChatVideoRecordActivity extends BaseActivity implements IChatVideoPlay, IChatVideoRecord
        , VideoRecordFocusListener, IChatModuleObserve {

    /**
     * Also used as the group key for the "on_destroy" and "on_stop" subscriptions in
     * RxLifeManager, so cancelSubscribe calls must pass the same tag.
     */
    private static final String TAG = "ChatVideoRecordActivity";

    private TitleBarView titleBar;

    private GLSurfaceView previewView;

    private SimpleDraweeView captureView;

    private CircleRecordView recordButtonView;

    private ImageView confirmButton;

    private ImageView cancelButton;

    // the words on the two buttons, moved with them
    private TextView confirmWordView;

    private TextView cancelWordView;

    private LinearLayout switchCameraLayout;

    private ChatPlayVideoView playView;

    private FrameLayout playLayout;

    private View recordEndLayout;

    /**
     * Set in layoutViews from the display width; the preview width and the button slide distances
     * are derived from it.
     */
    private int screenWidth;

    /**
     * Height of the play and capture views, 9/8 of the screen width, e.g. 1080 px wide gives 1080
     * * 9 / 8 = 1215 px.
     */
    private int videoPlayHeight;

    /**
     * Stays 0 until the first window focus reads the preview's measured height; dynaShowNavigation
     * may replace it.
     */
    private int previewHeight;

    /**
     * Null until onVideoSaveSuccess stores the saved file; onResume replays it and sendRecordEvent
     * sends it.
     */
    private String videoPath;

    /**
     * Set by onCoverSaveSuccess and deleted from disk by retake.
     */
    private String coverPath;

    private ChatVideoRecordPresenter recordPresenter;

    private ChatVideoPlayPresenter playPresenter;

    /**
     * True only between startRecord and endRecord or cancelRecord, so repeated onStart or onEnd
     * callbacks do not repeat presenter calls.
     */
    private boolean recording;

    /**
     * Set on the first confirm tap and never cleared, so further taps only log until the activity
     * finishes.
     */
    private boolean saving;

    /**
     * Lets onVideoSaveSuccess skip playback while the activity is in the background; onResume
     * starts it instead.
     */
    private boolean paused;

    private Dialog permissionDialog;

    /**
     * Makes recordPresenter.init run on the first onStart only, not on every return from
     * background.
     */
    private boolean needInit;

    private TextView timeTipView;

    /**
     * Length reported by the record button's onEnd; it is shown in the tip, reported with the save
     * time and sent with the event.
     */
    private long videoLength;

    /**
     * True while the camera preview is the active view; false after a recording ends, so onResume
     * restarts playback instead of the camera.
     */
    private boolean previewing;

    private FocusIndicator focusIndicator;

    private GestureDetector gestureDetector;

    /**
     * Left and top margins for the focus indicator, computed at tap time and applied only when
     * onManualFocusStart reports success.
     */
    private int focusLeft;

    private int focusTop;

    private View shadeView;

    /**
     * Timestamp taken at endRecord; onVideoSaveSuccess subtracts it to get the time spent saving.
     */
    private long recordEndTime;

    /**
     * show时回调
     */
    public interface Callback {
        /**
         * Called right after the activity is started, and only when camera permission was granted.
         */
        void onOpened();
    }

    /**
     * Checks only the camera permission before launching with the bottom enter animation; if it is
     * refused, a camera permission dialog is shown and nothing is launched.
     */
    public static void open(final Activity activity, final Callback callback) {
        PermissionUtil.requestCameraPermission(activity, new OnPermissionRequestListener() {
            @Override
            public void onGrantedResult(boolean granted) {
                if (granted) {
                    Intent intent = new Intent(activity, ChatVideoRecordActivity.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.chat_record_bottom_pop_enter_anim, 0);
                    if (callback != null) {
                        callback.onOpened();
                    }
                } else {
                    DialogUtil.showDialog(PermissionDialog.getCameraPermissionDialog(activity));
                }
            }
        });
    }

    /**
     * Sizes are only known once the window has focus; the height is read once because
     * dynaShowNavigation later changes the preview's layout params, and the layout is redone on
     * every focus gain.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 获得焦点后才能取到预览控件的初始高度
        if (hasFocus) {
            if (previewHeight == 0) {
                previewHeight = previewView.getMeasuredHeight();
            }
            LogUtil.d(TAG, " onWindowFocusChanged mVideoPreviewHeight-" + previewHeight);
            dynaShowNavigation();
        }
    }

    /**
     * Registers for observer type 1 before building views; init must run here because onStart uses
     * the presenter that initData creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_recorder);
        // 注册监听，统一处理打电话时，关闭录制视频的逻辑
        ChatModuleObserverManager.getInstance().registerObserve(this, 1);
        needInit = true;
        previewing = true;
        init();
        requestPermission();
    }

    /**
     * Requests camera and audio; toList gathers the emitted permissions into a single list for
     * onNext. The subscription is bound to "on_destroy", so onDestroy cancels it.
     */
    private void requestPermission() {
        PermissionUtil.requestPermission(this, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .toList()
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, e);
                    }

                    @Override
                    public void onNext(List<String> strings) {
                        // A non-empty list means at least one permission was not granted; the
                        // dialog is kept in a field so releaseDialogs can dismiss it.
                        LogUtil.d(TAG, "not granted:" + strings);
                        // 有未授予的权限时提示
                        if (!ListUtil.isEmpty(strings)) {
                            permissionDialog = PermissionDialog.getPermissionDialog
                                    (ChatVideoRecordActivity.this, getString(R.string.short_video_permission_not_success));
                            DialogUtil.showDialog(permissionDialog);
                        }
                    }
                });
    }

    /**
     * Adds the bottom exit animation to every finish, including the ones from sendRecordEvent and
     * onHardwareEncoderFail.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.chat_record_bottom_pop_exit_anim);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (needInit) {
            needInit = false;
            recordPresenter.init();
        }
    }

    /**
     * After a recording the saved file is played again; otherwise the camera preview is resumed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        if (!previewing) {
            playPresenter.prepareAndStart(videoPath, true);
        } else {
            recordPresenter.onResume();
        }
    }

    /**
     * Both presenters are paused whichever one is active, so the camera and the player are both
     * quiet in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        recordPresenter.onPause();
        playPresenter.onPause();
    }

    /**
     * Cancels the pending tip-hiding timer, since it is bound to "on_stop", and stops the record
     * button.
     */
    @Override
    protected void onStop() {
        super.onStop();
        cancelStopSubscribe();
        recordButtonView.stopRecord();
    }

    /**
     * Unregisters the same observer type 1 used in onCreate and releases both presenters, the
     * record button and any remaining "on_destroy" subscription.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 反注册监听，统一处理打电话时，关闭录制视频的逻辑
        ChatModuleObserverManager.getInstance()
                .unregisterObserve(this, new int[]{1});

        recordPresenter.onDestroy();
        playPresenter.onDestroy();
        recordButtonView.destroy();
        RxLifeManager.getInstance().cancelSubscribe(TAG, "on_destroy");
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(permissionDialog);
    }

    /**
     * initEvent runs last because its listeners call the presenters created in initData.
     */
    private void init() {
        initView();
        initData();
        initEvent();

    }

    private void initData() {
        playPresenter = new ChatVideoPlayPresenter(this);
        recordPresenter = new ChatVideoRecordPresenter(this);
    }

    private void initView() {
        titleBar = (TitleBarView) findViewById(R.id.tbv_title);
        previewView = (GLSurfaceView) findViewById(R.id.gls_video_preview);
        captureView = (SimpleDraweeView) findViewById(R.id.sdv_video_capture);
        playLayout = (FrameLayout) findViewById(R.id.fl_play_layout);
        playView = (ChatPlayVideoView) findViewById(R.id.plv_video_play);
        recordButtonView = (CircleRecordView) findViewById(R.id.crv_video_recorder);
        recordEndLayout = findViewById(R.id.ll_record_end_layout);
        cancelButton = (ImageView) findViewById(R.id.iv_record_cancel);
        confirmButton = (ImageView) findViewById(R.id.iv_record_confirm);
        cancelWordView = (TextView) findViewById(R.id.tv_record_cancel);
        confirmWordView = (TextView) findViewById(R.id.tv_record_confirm);
        switchCameraLayout = (LinearLayout) findViewById(R.id.ll_switch_camera);
        timeTipView = (TextView) findViewById(R.id.tv_chat_record_time_tip);
        focusIndicator = (FocusIndicator) findViewById(R.id.fi_focus_view);
        shadeView = findViewById(R.id.tpiv_image_shade);
        scheduleHideTip();
    }

    /**
     * Shows the start tip, then hides it after 3 seconds unless a recording is running. The timer
     * is bound to "on_stop", so onStop or a record start cancels it first.
     */
    private void scheduleHideTip() {
        showRecordTip();
        Observable.timer(3L, TimeUnit.SECONDS)
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_stop"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (!recording) {
                            hideRecordTip();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(throwable);
                    }
                });
    }

    /**
     * 布局的一些其他显示的初始化
     */
    private void layoutViews() {
        screenWidth = DensityUtil.getDisplayWidth(ChatVideoRecordActivity.this);
        // 9:8 height, e.g. 720 px wide gives 810 px.
        videoPlayHeight = screenWidth * 9 / 8;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, videoPlayHeight);
        layoutParams.gravity = Gravity.CENTER;
        playView.setLayoutParams(layoutParams);
        captureView.setLayoutParams(layoutParams);
        // Preview state shows the camera views and hides the result layout; after a recording the
        // result layout stays visible. Neither call animates, so the buttons are not shifted here.
        if (previewing) {
            setRecordEndVisibility(View.GONE, false);
            setRecordViewsVisibility(View.VISIBLE);
        } else {
            setRecordEndVisibility(View.VISIBLE, false);
            setRecordViewsVisibility(View.GONE);
        }
        shadeView.setVisibility(View.GONE);
    }

    /**
     * 处理因为虚拟导航栏没控制好，
     * 而导致能显示在界面上的canvas不足，显示不全
     */
    private void dynaShowNavigation() {
        //根据是否有虚拟键盘进行变化
        layoutViews();
        //如果有虚拟导航栏，且预览显示不全了，
        if (ImmersionBar.hasNavigationBar(this)) {
            // Hides the title bar only when a navigation bar is present and the 9:8 play height
            // does not fit in the current preview height.
            LogUtil.d(TAG, "mGlfVideoPreview: " + previewView.getHeight() + "  mVideoPlayHeight:" + videoPlayHeight);
            if (videoPlayHeight >  previewView.getHeight()) {
                //则隐藏掉TitleBar，让出一部分区域，以使得显示全
                titleBar.setVisibility(View.GONE);
            } else {
                LogUtil.d(TAG, "dynaShowNaviga: has nav,but height is enough");
            }
        } else {
            LogUtil.d(TAG, "dynaShowNaviga: do not have virtual nav");
        }
        // layoutViews always hides the shade, so it is shown again here while in preview state.
        if (previewing) {
            // 如果处于拍摄状态，则让黑色覆盖层显示
            shadeView.setVisibility(View.VISIBLE);
        }
        // Uses the shade's measured height from the last layout pass.
        int shadowHeight = shadeView.getMeasuredHeight();
        // 当黑色覆盖层高度大于预览高度时，预览高度改为屏幕宽度加20dp
        if (shadowHeight > previewHeight) {
            // Reduces the preview to the screen width plus 20dp in pixels, e.g. a 1080 px wide
            // screen at 3x density gives 1080 + 60 = 1140 px.
            previewHeight = screenWidth + DensityUtil.dip2px(this, 20.0f);
        }
        LogUtil.d(TAG, "change mVideoPreviewHeight for small height phone:" +
                "mVideoPreviewHeight-" + previewHeight +
                "  shadowHeight:" + shadowHeight);
        // The preview is always centred at full screen width with the chosen height.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, previewHeight);
        layoutParams.gravity = Gravity.CENTER;
        previewView.setLayoutParams(layoutParams);
    }

    private void initEvent() {
        // A single tap both stores the indicator position centred on the tap point and asks the
        // presenter to focus there.
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // 以点击位置为中心放置对焦框
                focusLeft = (int) e.getX() - focusIndicator.getWidth() / 2;
                focusTop = (int) e.getY() - focusIndicator.getHeight() / 2;
                recordPresenter.manualFocus(focusIndicator.getWidth(), focusIndicator.getHeight(), (int)
                        e.getX(), (int) e.getY());
                return false;
            }
        });
        // Returning true makes the preview take every event, so the detector receives the whole
        // down-up sequence it needs to recognise a tap.
        previewView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
        switchCameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Switching is ignored while the record button's layout animation runs.
                if (recordButtonView.isLayoutAnimRunning()) {
                    LogUtil.d(TAG, "isLayoutAnimRunning");
                    return;
                }

                LogUtil.d(TAG, "switch camera");

                // Cancels the record button first, then switches the camera and clears any focus
                // indicator, which belongs to the old camera.
                recordButtonView.cancel();
                recordPresenter.switchCamera();
                focusIndicator.clear();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新录制
                retake();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The saving guard sends the event and calls finish only once.
                if (saving) {
                    LogUtil.d(TAG, "is start save video");
                } else {
                    LogUtil.d(TAG, "save video notify ChatActivity");
                    saving = true;
                    recordPresenter.removeSavedFilePath();
                    sendRecordEvent();
                }
            }
        });
        // Record button callbacks decide the state: onStart starts recording, onEnd switches to
        // result playback, and onRecordShortTime discards a recording that was too short.
        recordButtonView.setOnRecordTouchListener(new CircleRecordView.OnRecordTouchListener() {
            @Override
            public void onStart() {

                LogUtil.d(TAG, "record onStart");
                if (!recording) {
                    recording = true;
                    recordPresenter.startRecord();
                }

                timeTipView.setVisibility(View.VISIBLE);

                // Cancels the 3-second hide timer so it cannot clear the running time shown by
                // onProgressChange.
                cancelStopSubscribe();
            }

            @Override
            public void onProgressChange(double progress, long count, long max) {
                // Shows the elapsed count in the light colour in place of the start tip.
                timeTipView.setText(TimeUtils.convertToSecondTime(ChatVideoRecordActivity.this, count));
                timeTipView.setTextColor(getResources().getColor(R.color.chat_video_fafafa));
            }

            @Override
            public void onEnd(long currentMills) {
                videoLength = currentMills;
                LogUtil.d(TAG, "record onEnd");
                if (recording) {
                    recordPresenter.endRecord();
                    recordEndTime = System.currentTimeMillis();
                    recording = false;
                }
                // Shows the result layout with the slide animation, but leaves cancel and confirm
                // disabled until onCoverSaveSuccess.
                setRecordEndVisibility(View.VISIBLE, true);
                setButtonsEnabled(false);
                setRecordViewsVisibility(View.GONE);    //结束录制，停止录制按钮等控件显示
                // Pauses the camera; playback starts only when onVideoSaveSuccess delivers the
                // file path.
                recordPresenter.onPause();
                previewing = false;
                showElapsedTime();
            }

            @Override
            public void onRecordShortTime() {
                if (recording) {
                    recordPresenter.cancelRecord();
                    recording = false;
                }
                previewing = true;
                showRecordTip();
            }
        });
    }

    /**
     * Returns to preview: the camera resumes, playback stops, any recording is cancelled, and the
     * recorded files and cover are deleted.
     */
    private void retake() {
        setRecordEndVisibility(View.GONE, true);
        setRecordViewsVisibility(View.VISIBLE);
        showRecordTip();

        previewing = true;

        recordPresenter.onResume();
        playPresenter.stopVideo();
        recordPresenter.cancelRecord();
        recordPresenter.deleteRecordFiles();
        FileUtils.deleteFile(coverPath);
    }

    private void hideRecordTip() {
        // Text is cleared and INVISIBLE keeps the tip's layout space.
        timeTipView.setText("");
        timeTipView.setVisibility(View.INVISIBLE);
    }

    private void showRecordTip() {
        timeTipView.setText(getString(R.string.chat_record_start_tip));
        timeTipView.setTextColor(getResources().getColor(R.color.telinquiry_time_out_help));
        timeTipView.setVisibility(View.VISIBLE);
    }

    private void cancelStopSubscribe() {
        RxLifeManager.getInstance().cancelSubscribe(TAG, "on_stop");
    }

    private void showElapsedTime() {
        timeTipView.setText(TimeUtils.convertToSecondTime(ChatVideoRecordActivity.this, videoLength));
        timeTipView.setTextColor(getResources().getColor(R.color.chat_video_fafafa));
    }

    /**
     * Publishes the result to observers with type 8 and then closes this screen.
     */
    private void sendRecordEvent() {
        ChatRecordVideoEvent event = new ChatRecordVideoEvent();
        event.setRecordVideoPath(videoPath);
        event.setVideoCapturePath(coverPath);
        event.setVideoLength(videoLength);
        ChatModuleObserverManager.getInstance().notifyObservers(event, 8);
        finish();
    }


    /**
     * 设置录制按钮，切换摄像头等按钮的是否显示
     *
     * @param visibility
     */
    private void setRecordViewsVisibility(int visibility) {
        previewView.setVisibility(visibility);
        shadeView.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            recordButtonView.setVisibility(visibility);
            switchCameraLayout.setVisibility(visibility);
        } else {
            recordButtonView.setVisibility(View.INVISIBLE);
            switchCameraLayout.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 录制完成后结束界面，播放显示视频，显示取消键，发送键
     *
     * @param visibility
     * @param isAnim
     */
    private void setRecordEndVisibility(int visibility, boolean isAnim) {
        // The play area and buttons change visibility at once; only the button positions are
        // animated.
        playLayout.setVisibility(visibility);
        recordEndLayout.setVisibility(visibility);
        if (isAnim) {
            if (visibility == View.VISIBLE) {
                // All four views are aimed at the screen centre minus half the confirm button's
                // width, with confirm views pushed right and cancel views left by a quarter
                // screen, over 170 ms with deceleration.
                int width = confirmButton.getMeasuredWidth() / 2;
                confirmButton.animate().x(screenWidth / 2 - width).translationXBy(screenWidth / 4)
                        .setInterpolator(new DecelerateInterpolator()).setDuration(170).start();
                cancelButton.animate().x(screenWidth / 2 - width).translationXBy(-screenWidth / 4)
                        .setInterpolator(new DecelerateInterpolator()).setDuration(170).start();
                confirmWordView.animate().x(screenWidth / 2 - width).translationXBy(screenWidth / 4)
                        .setInterpolator(new DecelerateInterpolator()).setDuration(170).start();
                cancelWordView.animate().x(screenWidth / 2 - width).translationXBy(-screenWidth / 4)
                        .setInterpolator(new DecelerateInterpolator()).setDuration(170).start();
            } else {
                // Hiding only undoes the quarter-screen shift, in 10 ms.
                confirmButton.animate().translationXBy(-screenWidth / 4).setDuration(10).start();
                cancelButton.animate().translationXBy(screenWidth / 4).setDuration(10).start();
                confirmWordView.animate().translationXBy(-screenWidth / 4).setDuration(10).start();
                cancelWordView.animate().translationXBy(screenWidth / 4).setDuration(10).start();
            }
        }
    }

    private void setButtonsEnabled(boolean isEnabled) {
        cancelButton.setEnabled(isEnabled);
        confirmButton.setEnabled(isEnabled);
    }

    /**
     * Gives the record presenter the GL view it renders the camera preview into.
     */
    @Override
    public GLSurfaceView getRecordView() {
        return previewView;
    }

    @Override
    public void onSwitchCameraSuccess() {

        LogUtil.d(TAG, "onSwitchCameraSuccess");

        recordButtonView.onCameraSwitched();
    }

    /**
     * Reports how long the save took after recording ended, then posts playback to the UI thread;
     * it is skipped while paused because onResume replays the file.
     */
    @Override
    public void onVideoSaveSuccess(final String videoPath) {
        this.videoPath = videoPath;
        long spendTime = System.currentTimeMillis() - recordEndTime;
        WeichatBehaviorCollectUtil.reportVideoRecordConcatSpendTime(this, spendTime, videoLength);

        LogUtil.d(TAG, "spendTime:" + spendTime + "  videoLength:" + videoLength);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!paused) {
                    playPresenter.prepareAndStart(ChatVideoRecordActivity.this.videoPath, true);
                } else {
                    LogUtil.d(TAG, "is go away view");
                }
            }
        });
    }

    /**
     * Enabling the buttons here means confirm cannot send before the cover path is set.
     */
    @Override
    public void onCoverSaveSuccess(String coverPath) {
        this.coverPath = coverPath;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setButtonsEnabled(true);
            }
        });
    }

    /**
     * Shows the encoder failure toast and resets to preview, deleting any partial files.
     */
    @Override
    public void onVideoSaveFail(final String videoPath, int cause) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.toastNormal(R.string.chat_video_hardware_endocer_fail, 1000);
                retake();
            }
        });
    }

    /**
     * The toast is posted to the UI thread while finish runs directly, so the screen closes.
     */
    @Override
    public void onHardwareEncoderFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.toastNormal(R.string.chat_video_hardware_endocer_fail, 1000);
            }
        });
        finish();
    }


    /**
     * Only shows a toast; the screen stays open.
     */
    @Override
    public void unSupportAndroidPhone() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.toastNormal(R.string.chat_video_un_support_android_tip, 1000);
            }
        });
    }

    /**
     * Passes the presenter's limit to the record button's countdown.
     */
    @Override
    public void updateRecordMaxDuration(long duration) {

        LogUtil.d(TAG, "update duration:" + duration);
        recordButtonView.setMaxCountDownDuration(duration);
    }

    @Override
    public void hideSwitchCameraView() {
        switchCameraLayout.setVisibility(View.GONE);
    }

    @Override
    public View getPlayView() {
        return playView;
    }

    @Override
    public View getVideoCaptureView() {
        return captureView;
    }

    /**
     * These play callbacks are required by IChatVideoPlay and take no action on this screen.
     */
    @Override
    public void showLoadVideoFail(String msgId) {

    }

    @Override
    public void showLoadVideoIsDelete() {

    }

    @Override
    public void onVideoPlaying(int currentPosition, int duration) {

    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onAllCacheSaveToLocal() {

    }

    @Override
    public void showCapture(int lastRenderStartPosi) {

    }

    @Override
    public void onPreparedSuccess(int duration) {

    }

    @Override
    public void onVideoCompletion() {

    }


    /**
     * On success, moves the indicator to the position stored at tap time; its layout params must
     * be FrameLayout params for the cast to work.
     */
    @Override
    public void onManualFocusStart(boolean success) {
        if (success) {
            LogUtil.i(TAG, "manual focus begin success");
            //更新focusIndicator的X,Y坐标
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) focusIndicator.getLayoutParams();
            params.leftMargin = focusLeft;
            params.topMargin = focusTop;
            focusIndicator.setLayoutParams(params);
            focusIndicator.showStart();
        } else {
            focusIndicator.clear();
            LogUtil.i(TAG, "manual focus cancel");
        }
    }

    /**
     * Shows success or failure on the indicator placed by onManualFocusStart.
     */
    @Override
    public void onManualFocusStop(boolean success) {
        if (success) {
            focusIndicator.showSuccess();
        } else {
            focusIndicator.showFail();
        }
    }

    @Override
    public void onManualFocusCancel() {
        focusIndicator.clear();
    }

    /**
     * Auto focus is not shown on screen.
     */
    @Override
    public void onAutoFocusStart() {

    }

    @Override
    public void onAutoFocusStop() {

    }

    /**
     * Only type 1, the type registered in onCreate, is handled.
     */
    @Override
    public void onEventDispense(Object msg, int type) {
        // 接电话后，主动停止录制
        if (1 == type) {
            LogUtil.d(TAG, "is phone call .");
            if (null != recordButtonView) {
                recordButtonView.stopRecord();
            }
        }
    }

    @Override
    public String getMsgId() {
        // No message id is given for a new recording.
        return null;
    }

    @Override
    public VideoRecordFocusListener getVideoRecordFocusListener() {
        // Focus callbacks from the presenter come back to the onManualFocus methods above.
        return this;
    }

    @Override
    protected boolean isImmersionBarWhite() {
        return false;
    }
}
