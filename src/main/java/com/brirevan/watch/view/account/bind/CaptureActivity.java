/*
 * Runs the scan-to-bind screen: it shows a camera preview behind a viewfinder, hands decoding to a
 * CaptureActivityHandler, and turns the decoded text into a bind number that BindNumberHelper
 * resolves. The camera is opened only once a preview surface exists and camera permission is
 * granted, either directly in onResume when hasSurface is already true or from surfaceCreated
 * through the permission callback, and it is closed again in every onPause. A background view
 * covers the preview on entry and on stop, and is hidden 500 ms after the surface changes or the
 * page resumes. The title bar and a tip line lead to album picking and manual input, and an
 * EventBus event of type 2 can close this screen.
 */
package com.brirevan.watch.view.account.bind;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.permission.OnPermissionRequestListener;
import com.brirevan.common.permission.PermissionDialog;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.PermissionUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.third.behavior.login.LoginBeh;
import com.brirevan.watch.third.scan.BeepManager;
import com.brirevan.watch.third.scan.camera.CameraManager;
import com.brirevan.watch.third.scan.decoding.CaptureActivityHandler;
import com.brirevan.watch.third.scan.decoding.InactivityTimer;
import com.brirevan.watch.third.scan.view.ViewfinderView;
import com.brirevan.watch.view.account.bind.impl.DefaultOnResolveBindNumberListener;
import com.brirevan.watch.view.account.bind.utils.BindAlbumEventBusData;
import com.brirevan.watch.view.account.bind.utils.BindNumberHelper;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 扫码绑定页面：打开相机扫描二维码，并根据解析出的绑定号去绑定
 */
public final class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {

    private static final String TAG = CaptureActivity.class.getSimpleName();

    private ViewfinderView viewfinderView;

    /**
     * True once the permission callback has opened the camera on the current surface, and cleared
     * in surfaceDestroyed; onResume reads it to open the camera directly, because surfaceCreated
     * will not fire again for a surface that still exists.
     */
    private boolean hasSurface;

    private InactivityTimer inactivityTimer;

    private BeepManager beepManager;

    /**
     * Decode result waiting for a handler: sendDecodeSucceeded stores it while captureHandler is
     * null, and sends and clears it once a handler exists.
     */
    private Result lastResult;

    /**
     * Created in initCamera and set to null in onResume and onPause, so it is null whenever the
     * camera is not open.
     */
    private CaptureActivityHandler captureHandler;

    /**
     * Passed to the handler constructor; onResume resets it and characterSet to null.
     */
    private Vector<BarcodeFormat> decodeFormats;

    private String characterSet;

    /**
     * Counts failed openDriver calls in initCamera; it is a field, so the count carries across
     * resumes of the same activity instance.
     */
    private int cameraInitAttempts = 0;

    private final int MAX_INIT_ATTEMPTS = 3;

    private Dialog dialog;

    private TextView inputTextView;

    private View previewBackground;

    private TitleBarView titleBarView;

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Returns the decode handler, or null while the camera is closed.
     */
    public Handler getHandler() {
        return captureHandler;
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Keeps the screen awake while scanning.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_ls_capture);

        // Registered here and unregistered in onDestroy, so close events from other bind pages
        // reach onBindAlbumEventBusData for the whole life of this activity.
        EventBus.getDefault().register(this);

        initView();
        // initData calls CameraManager.init, and initCamera and onPause later reach that manager
        // through CameraManager.get().
        initData();
    }

    /**
     * 初始化view
     */
    private void initView() {
        previewBackground = findViewById(R.id.preview_view_background);
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        inputTextView = (TextView) findViewById(R.id.tv_capture_input);

        titleBarView = (TitleBarView) findViewById(R.id.titleBar_is_capture_top);
        titleBarView.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginBeh.reportBindClick(CaptureActivity.this, LoginBeh.ACTION_BIND_BINDCODE_ALBUM, null, null);
                openAlbumFolder();
            }
        });
        titleBarView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        // 进页面的时候先显示背景
        previewBackground.setVisibility(View.VISIBLE);
        // 设置文字高亮
        String part1 = getString(R.string.tip_scan_failed);
        String part2 = getString(R.string.input_bind_number);
        SpannableString ss = new SpannableString(part1 + " " + part2);
        // 获取span最后的下标
        int end = ss.length() - part2.length();
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ffaa22")), end, ss.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        inputTextView.setText(ss);
        // Returning true consumes every touch, so the click fires only from performClick on
        // ACTION_UP; lowering the alpha to 0.8 gives press feedback while the finger is down.
        inputTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        inputTextView.setAlpha(0.8f);
                        break;
                    case MotionEvent.ACTION_UP:
                        inputTextView.setAlpha(1f);
                        v.performClick();
                        break;
                }
                return true;
            }
        });
        inputTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginBeh.reportBindClick(CaptureActivity.this, LoginBeh.ACTION_BIND_BINDCODE_BINDNUMBER, null, null);
                openInputImei();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Covers the preview again whenever the page stops being visible.
        previewBackground.setVisibility(View.VISIBLE);
        // Without a surface, the callback added in onStart and onResume is removed, so a stopped
        // activity gets no surfaceCreated call.
        if (!hasSurface) {
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // Reveals the preview 500 ms after the page resumes.
        hideBackgroundDelayed();
    }

    /**
     * 释放全部dialog
     */
    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(dialog);
    }

    private void initData() {
        CameraManager.init(getApplication());
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindAlbumEventBusData(BindAlbumEventBusData bindAlbumEventBusData) {
        if (bindAlbumEventBusData == null) {
            return;
        }
        // Only type 2 events are handled, and their data is cast and unboxed to boolean, so it
        // must be a non-null Boolean; true finishes this page and false leaves it open.
        if (bindAlbumEventBusData.getType() == 2) {
            // 是否需要关闭此扫描页面
            boolean closeScanPage = (boolean) bindAlbumEventBusData.getData();
            if (closeScanPage) {
                this.finish();
                LogUtil.d(TAG, "关闭此扫描页面");
            } else {
                LogUtil.d(TAG, "关闭其他页面，不关闭此扫描页面");
            }
        }

    }

    /**
     * 打开相册文件夹
     */
    private void openAlbumFolder() {
        Intent i = new Intent(this, BindAlbumFolderActivity.class);
        startActivity(i);
    }

    /**
     * 返回上一级页面
     */
    private void back() {
        finish();
        runGarbageCollection();
    }

    /**
     * 打开手动输入页面
     */
    private void openInputImei() {
        Intent i = new Intent(this, BindInputImeiActivity.class);
        startActivity(i);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // Requests camera permission with no listener; the camera itself is opened later from
        // onResume or surfaceCreated.
        PermissionUtil.requestCameraPermission(this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Drops any earlier handler so that initCamera builds a fresh one.
        captureHandler = null;
        showViewfinder();
        SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists.
            // Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        }
        beepManager.updatePrefs();
        // These are cleared after the possible initCamera call above, so a handler created later
        // from surfaceCreated gets null formats and a null character set.
        decodeFormats = null;
        characterSet = null;
    }

    @Override
    protected void onPause() {
        // Stops the decode handler and clears its message queue before the camera driver is
        // closed; initCamera reopens both on the next resume.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler.removeCallbacksAndMessages(null);
            captureHandler = null;
        }
        CameraManager.get().closeDriver();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        // Shuts down the inactivity timer created in initData.
        cancelTimer();

        super.onDestroy();
        runGarbageCollection();
    }

    /**
     * 取消定时（即关闭定时器）
     */
    private void cancelTimer() {
        inactivityTimer.shutdown();
    }

    /**
     * 回收内存
     */
    private void runGarbageCollection() {
        System.gc();
        System.runFinalization();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Finishes the screen under memory pressure rather than keeping the camera page alive.
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * 有保存的扫描结果时，发送解码成功消息给handler；handler还没创建时先保存结果
     *
     * @param bundle    未使用
     * @param rawResult 扫描结果
     */
    private void sendDecodeSucceeded(Bitmap bundle, Result rawResult) {
        // With no handler, the argument replaces lastResult even when it is null. With a handler,
        // a non-null argument replaces lastResult, any saved result is sent as a decode_succeeded
        // message, and lastResult is cleared. initCamera calls this with nulls to deliver a result
        // saved earlier.
        if (captureHandler == null) {
            lastResult = rawResult;
        } else {
            if (rawResult != null) {
                lastResult = rawResult;
            }
            if (lastResult != null) {
                Message message = Message.obtain(captureHandler, R.id.decode_succeeded, lastResult);
                captureHandler.sendMessage(message);
            }
            lastResult = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (holder == null) {
            LogUtil.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // Opens the camera only if it is not already open on a surface; permission is requested
        // first, and the camera opens in the grant callback.
        if (!hasSurface) {
            initCameraWithPermission(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // On the next onResume the activity then waits for surfaceCreated instead of opening the
        // camera directly.
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtil.d(TAG, "***  surfaceChanged()  *** ");
        hideBackgroundDelayed();
    }

    /**
     * 隐藏背景
     */
    private void hideBackgroundDelayed() {
        // 延迟500毫秒后隐藏背景
        Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                previewBackground.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 处理扫码结果
     *
     * @param rawResult
     * @param barcode
     */
    public void onDecodeResult(Result rawResult, Bitmap barcode) {
        // The inactivity timer is reset and the beep plays on every call, including a call with a
        // null result.
        inactivityTimer.onActivity();
        beepManager.playBeepSoundAndVibrate();
        if (rawResult == null) {
            ToastUtil.toastNormal(R.string.bind_album_not_find_qr_code, Toast.LENGTH_SHORT);
            return;
        }
        String resultStr = rawResult.getText();
        LogUtil.i(TAG, "识别出【二维码】结果为：" + resultStr);
        if (TextUtils.isEmpty(resultStr)) {
            ToastUtil.toastNormal(R.string.bind_album_not_find_qr_code, Toast.LENGTH_SHORT);
            return;
        }
        String bindNumber;
        // 解析出bindNumber
        String[] bindNumberArray = resultStr.split("/");
        if (bindNumberArray.length > 0) {
            bindNumber = bindNumberArray[bindNumberArray.length - 1];
        } else {
            LogUtil.i(TAG, "识别出的【绑定号】 有问题，分割之后内容为空");
            ToastUtil.toastNormal(R.string.bind_album_not_find_qr_code, Toast.LENGTH_SHORT);
            return;
        }
        LogUtil.i(TAG, "识别出的【绑定号】结果为：" + bindNumber);
        // 根据 bindNumber 去绑定
        if (!TextUtils.isEmpty(bindNumber)) {
            // Resolving the number and handling its outcome are left to BindNumberHelper, using
            // the default listener bound to this activity.
            BindNumberHelper.getInstance().resolveBindNumber(this, bindNumber,
                    new DefaultOnResolveBindNumberListener(this));
        }
    }

    private void initCameraWithPermission(final SurfaceHolder surfaceHolder) {
        PermissionUtil.requestCameraPermission(this, new OnPermissionRequestListener() {
            @Override
            public void onGrantedResult(boolean granted) {
                // initCamera checks the permission again itself and shows the permission dialog
                // when it is missing.
                hasSurface = true;
                initCamera(surfaceHolder);
            }
        });
    }

    /**
     * Initializes the camera and creates the decode handler.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        LogUtil.w(TAG, "initCamera");
        // Without permission, it shows the dialog and returns with the camera closed and no
        // handler.
        if (!PermissionUtil.checkCameraPermission(this)) {
            showCameraPermissionDialog();
            return;
        }
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        try {
            CameraManager.get().openDriver(surfaceHolder);
            // The handler is built once per open; onResume and onPause set it to null, so a new
            // one is made after each resume.
            if (captureHandler == null) {
                captureHandler = new CaptureActivityHandler(this, decodeFormats, characterSet);
            }
            sendDecodeSucceeded(null, null);
        } catch (Exception ioe) {
            LogUtil.w(TAG, "Unexpected error initializing camera", ioe);
            // On failure it retries by recursion until three attempts have failed. Attempts 1 and
            // 2 log, show the permission dialog if permission is missing, and call initCamera
            // again; the third failure only logs.
            cameraInitAttempts++;
            if (cameraInitAttempts < MAX_INIT_ATTEMPTS) {
                LogUtil.w(TAG, "初始化相机失败，开始尝试第" + cameraInitAttempts + "次重新初始化相机");
                showCameraPermissionDialog();
                initCamera(surfaceHolder);
            } else {
                LogUtil.w(TAG, "初始化相机失败，已经尝试过3次了，不在尝试");
            }
        }
    }

    /**
     * 显示拍照权限弹框
     */
    private void showCameraPermissionDialog() {
        LogUtil.w(TAG, "PermissionUtil.checkCameraPermission(this) = "
                + PermissionUtil.checkCameraPermission(this));
        // The dialog is shown only while permission is still missing, and any earlier dialog is
        // dismissed first, so the field holds at most one.
        if (!PermissionUtil.checkCameraPermission(this)) {
            if (null != dialog) {
                DialogUtil.dismissDialog(dialog);
            }
            dialog = PermissionDialog.getCameraPermissionDialog(this);
            DialogUtil.showDialog(dialog);
        }
    }

    private void showViewfinder() {
        viewfinderView.setVisibility(View.VISIBLE);
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

}
