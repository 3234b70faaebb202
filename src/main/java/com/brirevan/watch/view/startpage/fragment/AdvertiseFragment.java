/*
 * Shows a start-page advertisement whose parameters arrive as a sticky EventBus StartPageParam,
 * loads its banner and button images from the downloaded bundle folder, and counts down before
 * opening the home screen through IMainCallInterface. Registering in onCreate delivers an already
 * posted sticky event, so startPageParam is set before onCreateView builds paths, views and the
 * countdown from it. The countdown runs on MyHandler, one message per second, updating the skip
 * text; at zero it jumps home, or defers the jump to onResume if the app is in the background.
 * Taps on the hot areas report an event, start home, then open a third-party app, an H5 page, a
 * browser or a class activity.
 */
package com.brirevan.watch.view.startpage.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.api.H5Api;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.util.AppUtil;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.phone.file.FileConstants;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.third.behavior.advertise.AdvertiseBeh;
import com.brirevan.watch.view.home.activity.XtcHomeActivity;
import com.brirevan.watch.view.startpage.bean.StartPageParam;
import com.brirevan.watch.view.startpage.helper.AdvertiseUtil;
import com.brirevan.watch.view.startpage.helper.IMainCallInterface;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述: 广告展示页
 */



public class AdvertiseFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "AdvertiseFragment";

    /**
     * Message codes for MyHandler; a countdown message carries in arg1 the seconds still to show.
     */
    private static final int MSG_COUNTDOWN = 1;// 定时
    private static final int MSG_JUMP_HOME = 2;// 跳转首页
    private Context context;
    /**
     * Decoded only when vcJump equals CAN_JUMP_CLASS; whether it is null later decides which of
     * two views keeps its click listener.
     */
    private Bitmap clickDoneBitmap;
    private String bannerImagePath, clickDoneImagePath, timeBgImagePath;
    private Bitmap timeBgBitmap;
    /**
     * Static, so it is shared by every instance; the handler writes the seconds left here and
     * onClick reads it to work out exposure time.
     */
    private static int count;
    /**
     * Must be set before onCreateView runs, since initData may navigate through it and jumpToHome
     * dereferences it without a check.
     */
    private IMainCallInterface mainCallInterface;

    RelativeLayout backgroundLayout;
    ImageView clickDoneImageView;
    private TextView clickDoneWordView;
    TextView timeTextView;
    private Handler handler;
    private View viewClickUp, viewClickDown;
    /**
     * Keeps startCountdown from posting a second countdown chain while one is running.
     */
    private boolean countdownStarted;
    /**
     * Prepended to short activity names in resolveClassName to form a fully qualified class name.
     */
    private final String viewPackagePrefix = "com.brirevan.watch.view.";
    private StartPageParam startPageParam;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "AdvertiseFragment onCreate");
        context = getActivity();
        // Created here so onDestroyView can clear its queue; it holds the fragment only weakly.
        handler = new MyHandler(this);
        // Registering on the main thread delivers a sticky StartPageParam already posted straight
        // away, so onStartPageParam has run before onCreateView reads the field.
        EventBus.getDefault().register(this);
    }



    /**
     * Set by the handler when the countdown ends while the app is in the background; onResume
     * consumes it.
     */
    private boolean jumpPending = false;

    @Override
    public void onResume() {
        super.onResume();
        // 倒计时结束时应用在后台，回到前台后再跳转首页
        if (jumpPending && mainCallInterface != null) {
            // Cleared first so a later resume does not start home a second time.
            jumpPending = false;
            mainCallInterface.startToActivity(XtcHomeActivity.class);
            mainCallInterface.finishActivity();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        LogUtil.i(TAG, "AdvertiseFragment onCreateView");
        // Inflated without a parent, so the root element's layout_ attributes are ignored; the
        // fragment manager attaches the returned view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_layout_advertise,
                null);
        initData();
        // initData has already asked mainCallInterface to go home in this case; the bare layout is
        // returned without listeners or countdown.
        if (startPageParam == null) {
            return view;
        }
        initViews(view);
        startCountdown();
        // Reports event code 1 once per view creation, after the first countdown message has been
        // queued.
        AdvertiseBeh.reportAdvertiseEvent(context,
                1,
                startPageParam,
                "");
        return view;
    }

    @Override
    public void onDestroyView() {
        LogUtil.i(TAG, "AdvertiseFragment onDestroyView");
        super.onDestroyView();
        // Drops pending countdown and background-load messages so nothing touches views after they
        // are torn down.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if (startPageParam != null) {
            LogUtil.i(TAG, "init data start time = " + System.currentTimeMillis());
            // Picks one of three banner files by screen shape: max-aspect screens use
            // banner_fullscreen, otherwise wide screens use banner_widescreen, else banner1@2x;
            // for bundle abc the first gives the start-page folder plus abc/banner_fullscreen and
            // the PNG extension.
            if (ScreenUtil.isMaxAspect(context)) {
                bannerImagePath =
                        PhoneFolderManager.getStartPageDir() + startPageParam.getBundleName()
                                + "/banner_fullscreen"
                                + FileConstants.IFileName.SAVED_PNG_EXTENSION;
            } else {
                if (ScreenUtil.isWideScreen(context)) {
                    bannerImagePath =
                            PhoneFolderManager.getStartPageDir() + startPageParam.getBundleName()
                                    + "/banner_widescreen"
                                    + FileConstants.IFileName.SAVED_PNG_EXTENSION;
                } else {
                    bannerImagePath =
                            PhoneFolderManager.getStartPageDir() + startPageParam.getBundleName()
                                    + "/banner1@2x" + FileConstants.IFileName.SAVED_PNG_EXTENSION;
                }
            }

            // Button and timer-background images sit in the same bundle folder under fixed file
            // names.
            clickDoneImagePath =
                    PhoneFolderManager.getStartPageDir() + startPageParam.getBundleName()
                            + "/clickDone@2x" + FileConstants.IFileName.SAVED_PNG_EXTENSION;
            timeBgImagePath =
                    PhoneFolderManager.getStartPageDir() + startPageParam.getBundleName()
                            + "/timeBg@2x" + FileConstants.IFileName.SAVED_PNG_EXTENSION;

            // Decoded only for clickable configurations; otherwise clickDoneBitmap stays null and
            // updateOtherViews removes the close image's listener.
            if (startPageParam.getVcJump() == StartPageParam.CAN_JUMP_CLASS) {
                clickDoneBitmap = decodeBitmap(clickDoneImagePath);
            }
            timeBgBitmap = decodeBitmap(timeBgImagePath);
            LogUtil.i(TAG, "init data end time:" + System.currentTimeMillis());
        } else {
            LogUtil.i(TAG, "getIntent return null");
            // With no parameters the fragment goes straight home; onCreateView then skips
            // initViews and startCountdown, which read startPageParam.
            if (mainCallInterface != null) {
                mainCallInterface.startToActivity(XtcHomeActivity.class);
                mainCallInterface.finishActivity();
            }
        }
    }

    /**
     * 初始化View
     *
     * @param v FragmentView
     */
    private void initViews(View v) {
        clickDoneImageView = (ImageView) v.findViewById(R.id.iv_start_page_click_done);
        clickDoneWordView = (TextView) v.findViewById(R.id.tv_start_page_click_done);
        viewClickUp = v.findViewById(R.id.view_click_up);
        viewClickDown = v.findViewById(R.id.view_click_down);
        timeTextView = (TextView) v.findViewById(R.id.tv_start_page_time);
        backgroundLayout = (RelativeLayout) v.findViewById(R.id.rl_start_page_background);

        // All five views share this onClick; the background layout matches no case there, so its
        // taps only log.
        backgroundLayout.setOnClickListener(this);
        clickDoneImageView.setOnClickListener(this);
        viewClickUp.setOnClickListener(this);
        viewClickDown.setOnClickListener(this);
        timeTextView.setOnClickListener(this);

        //可跳转到设课
        if (startPageParam.getVcJump() != StartPageParam.CAN_JUMP_CLASS) {
            // GONE collapses the button and its text, while the lower hot area is INVISIBLE
            // instead, so it keeps its layout space but is not drawn.
            clickDoneImageView.setVisibility(View.GONE);
            clickDoneWordView.setVisibility(View.GONE);
            viewClickDown.setVisibility(View.INVISIBLE);
        } else {
            viewClickDown.setVisibility(View.VISIBLE);
        }

        // Starts at retry 0; the decode may retry after an out-of-memory error, and the view
        // update is posted to the handler.
        loadBackground(0, bannerImagePath, backgroundLayout);
    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        if (countdownStarted) {
            return;
        }

        Message msg = handler.obtainMessage();
        msg.what = MSG_COUNTDOWN;
        // The first message carries the full display time and is sent without delay, so the first
        // number appears without waiting a second.
        msg.arg1 = startPageParam.getDisplayTime();
        handler.sendMessage(msg);

        countdownStarted = true;
    }

    /**
     * 设置跳转接口
     */
    public void setMainCallInterface(IMainCallInterface imci) {
        mainCallInterface = imci;
    }

    /**
     * Sticky, so an event posted before registration is still delivered; MAIN mode keeps the write
     * on the UI thread where the field is read.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStartPageParam(StartPageParam startPageParam) {
        LogUtil.i(TAG, "startPageParam = " + startPageParam);
        this.startPageParam = startPageParam;
    }

    private Bitmap decodeBitmap(String bitmapPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel instead of four and drops transparency, halving memory
        // for these images.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // Returns null if the file is missing or cannot be decoded; for clickDoneBitmap that means
        // the close image later loses its listener.
        return BitmapFactory.decodeFile(bitmapPath, options);
    }

    @Override
    public void onClick(View v) {
        LogUtil.i(TAG, "onClick");
        switch (v.getId()) {
            case R.id.iv_start_page_click_done:
            case R.id.tv_start_page_time:
                LogUtil.i(TAG, "use close startPage");
                // 关闭按钮
                int exposureTime = 0;
                if (startPageParam != null) {
                    LogUtil.i(TAG, "use close startPage count:" + count);
                    // Because the handler stores the next value right after showing one, with
                    // displayTime 5 a tap while 4 is shown finds count 3 and reports 2 seconds, so
                    // exposure is elapsed seconds rounded up; with no parameters it stays 0.
                    exposureTime = startPageParam.getDisplayTime() - count;
                    LogUtil.i(TAG, "use close startPage exposureTime:" + exposureTime);
                }
                AdvertiseBeh.reportAdvertiseEvent(context,
                        5,
                        startPageParam,
                        exposureTime);
                // Cleared before leaving; queued countdown messages are removed only in
                // onDestroyView.
                countdownStarted = false;
                jumpToHome();
                break;

            // Lower hot area: type 1 opens a third-party app, 2 an H5 page, 3 a browser, anything
            // else the class activity; each path starts home first.
            case R.id.view_click_down:
                LogUtil.i(TAG, "click advertise page view_click_down");
                if (startPageParam == null) {
                    LogUtil.i(TAG, "startPageParam is null");
                    return;
                }
                if (startPageParam.getJumpType() == 1) {
                    jumpToHome();
                    openThirdPackage(startPageParam);
                } else if (startPageParam.getJumpType() == 2) {
                    AdvertiseBeh.reportAdvertiseEvent(context,
                            3,
                            startPageParam,
                            "");
                    jumpToHome();
                    openH5Url(startPageParam.getWebviewUrl());
                } else if (startPageParam.getJumpType() == 3) {
                    AdvertiseBeh.reportAdvertiseEvent(context,
                            4,
                            startPageParam,
                            "");
                    jumpToHome();
                    openBrowser(startPageParam);

                } else {
                    LogUtil.i(TAG, "start to design class");
                    jumpToHome();
                    jumpToClass();
                }
                break;

            // Upper hot area mirrors the lower one, except that types other than 1, 2 and 3 do
            // nothing here instead of opening the class activity.
            case R.id.view_click_up:
                LogUtil.i(TAG, "click advertise page view_click_up");
                if (startPageParam == null) {
                    LogUtil.i(TAG, "startPageParam is null");
                    return;
                }
                if (startPageParam.getJumpType() == 1) {
                    jumpToHome();
                    openThirdPackage(startPageParam);
                } else if (startPageParam.getJumpType() == 2) {
                    AdvertiseBeh.reportAdvertiseEvent(context,
                            3,
                            startPageParam,
                            "");
                    jumpToHome();
                    openH5Url(startPageParam.getWebviewUrl());
                } else if (startPageParam.getJumpType() == 3) {
                    AdvertiseBeh.reportAdvertiseEvent(context,
                            4,
                            startPageParam,
                            "");
                    jumpToHome();
                    openBrowser(startPageParam);
                } else {
                    LogUtil.i(TAG, "do not jump");
                }
                break;
        }
    }

    /**
     * 跳转首页
     */
    private void jumpToHome() {
        // Both calls go through mainCallInterface, which must be non-null here.
        mainCallInterface.startToActivity(XtcHomeActivity.class);
        mainCallInterface.finishActivity();
    }

    /**
     * 跳转类
     */
    private void jumpToClass() {
        countdownStarted = false;
        try {
            String className = startPageParam.getAndroidVcName();
            className = resolveClassName(className);
            LogUtil.i(TAG, "className = " + className);
            // Names other than the class-mode one must already be fully qualified for
            // Class.forName to find them.
            Class clazz = Class.forName(className);
            Intent intent = new Intent(getActivity(), clazz);
            intent.putExtra("fromAdvertise", true);
            // The intent is handed to mainCallInterface, which starts the activity.
            mainCallInterface.startToActivity(intent);
        } catch (ClassNotFoundException e) {
            LogUtil.i(TAG, "class name is false" + e);
            ToastUtil.toastNormal(getString(R.string.advertise_param_classname_error),
                    Toast.LENGTH_SHORT);
            // On an unknown class the user sees a toast and home is started instead.
            mainCallInterface.startToActivity(XtcHomeActivity.class);
        }
        // Sits after the try, so the advertisement activity is finished whether or not the class
        // was found.
        mainCallInterface.finishActivity();
    }

    // 设课页面：支持多设课时跳转设课选择界面，否则跳转到设置设课禁用时段界面
    private String resolveClassName(String className) {
        // Only this exact short name is rewritten: with multi-class support it becomes
        // com.brirevan.watch.view.classmode.ClassModeActivity, otherwise the disable-time activity
        // in the same package; any other name is returned unchanged.
        String CLASS_MODE_ACTIVITY = "classmode.ClassModeActivity";
        if (className != null && CLASS_MODE_ACTIVITY.equals(className)) {
            if (FunSupportUtil.isSupportMultiClassMode(getActivity())) {
                className = viewPackagePrefix + className;
            } else {
                className =
                        viewPackagePrefix + "classmode.WatchSetClassDisableTimeActivity";
            }
        }

        return className;
    }

    /**
     * 跳转H5
     *
     * @param webviewUrl url
     */
    private void openH5Url(String webviewUrl) {
        // Empty or null URLs end here, so a missing webviewUrl opens nothing.
        if (TextUtils.isEmpty(webviewUrl)) {
            LogUtil.d(TAG, "url is null.");
            return;
        }

        String url = H5Api.getH5UrlWithParam(context, webviewUrl);


        H5Api.startCommonH5Activity(context, url);
    }

    /**
     * @param startPageParam 跳转第三方
     */
    private void openThirdPackage(StartPageParam startPageParam) {
        if (startPageParam == null) {
            LogUtil.i(TAG, "startPageParam is null");
            return;
        }

        // When the app is not installed, the H5 fallback is reported as event code 3, the same
        // code as a direct type-2 tap.
        if (!AdvertiseUtil.checkPackInfo(context, startPageParam.getThirdPackageName())) {
            // 没安装第三方APP,则跳转到webviewURL
            LogUtil.i(TAG, "not install third app");
            AdvertiseBeh.reportAdvertiseEvent(context,
                    3,
                    startPageParam,
                    "");
            LogUtil.i(TAG, "open by url:" + startPageParam.getWebviewUrl());
            openH5Url(startPageParam.getWebviewUrl());
            return;
        }

        // An installed app with no deep link is started through its launcher intent; otherwise the
        // deep link is opened in that app.
        if (TextUtils.isEmpty(startPageParam.getThirdPackageUrl()) && !TextUtils.isEmpty(startPageParam.getThirdPackageName())) {
            // 如果第三方的URL为空而包名不为空，那么直接启动第三方APP
            LogUtil.i(TAG, "ThirdPackageUrl is null and PackageName not null");
            launchThirdApp(startPageParam.getThirdPackageName());
        } else {
            // 启动第三方URL
            try {
                AdvertiseBeh.reportAdvertiseEvent(context,
                        2,
                        startPageParam,
                        "");
                // 唤起第三方app
                Intent viewIntent = new Intent();
                // NEW_TASK plus setPackage sends the VIEW intent for thirdPackageUrl only to that
                // app; if it has no matching activity, startActivity throws and the catch shows a
                // toast.
                viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                viewIntent.setAction("android.intent.action.VIEW");
                viewIntent.addCategory("android.intent.category.DEFAULT");
                viewIntent.setPackage(startPageParam.getThirdPackageName());
                viewIntent.setData(Uri.parse(startPageParam.getThirdPackageUrl()));
                startActivity(viewIntent);
            } catch (Exception e) {
                LogUtil.i(TAG, "catch exception:" + e);
                ToastUtil.toastNormal(getResources().getString(R.string.advertise_open_error),
                        Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * 跳转到浏览器，无可用浏览器时使用系统浏览器
     */
    private void openBrowser(StartPageParam startPageParam) {
        try {
            // 唤起浏览器
            Intent viewIntent = new Intent();
            viewIntent.setAction("android.intent.action.VIEW");
            viewIntent.setData(Uri.parse(startPageParam.getWebviewUrl()));
            // Uses any activity that can handle the URL; only if none resolves is the stock
            // browser component named explicitly, and if that is absent the exception is only
            // logged.
            if (AdvertiseUtil.canResolveIntent(context, viewIntent)) {
                startActivity(viewIntent);
            } else {
                viewIntent.setClassName("com.android.browser",
                        "com.android.browser.BrowserActivity");
                startActivity(viewIntent);
            }
        } catch (Exception e) {
            // A null webviewUrl also ends here, because Uri.parse throws on null.
            LogUtil.i(TAG, "catch exception:" + e);
        }
    }

    /**
     * 启动第三方应用
     *
     * @param packageName 包名
     */
    private void launchThirdApp(String packageName) {
        try {
            // Returns null when the package has no launcher activity, which only logs.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, 0);
            } else {
                LogUtil.e(TAG, "intent is null");
            }
        } catch (Exception e) {
            ToastUtil.toastNormal(getResources().getString(R.string.advertise_open_error),
                    Toast.LENGTH_LONG);
        }
    }

    /**
     * 加载背景
     *
     * @param retryCount     内存不足时的重试次数
     * @param curBgImagePath 当前背景图片路径
     * @param viewCurBgView  当前背景View
     */
    private void loadBackground(final int retryCount,
            final String curBgImagePath, final View viewCurBgView) {
        // Attempts run with retryCount 0 through 3, so at most four decodes happen before giving
        // up silently.
        if (retryCount > 3) {
            return;
        }
        try {

            // A missing banner file leaves the background unset and updateOtherViews never runs,
            // so the skip text is only set by the countdown.
            if (TextUtils.isEmpty(curBgImagePath) || !FileUtils.isFileExists(curBgImagePath)) {
                return;
            }
            FileInputStream io = null;
            Bitmap bitmap = null;
            try {
                io = new FileInputStream(curBgImagePath);
                // An OutOfMemoryError is not an Exception, so it passes the inner catch; the
                // finally still closes the stream and the outer catch retries.
                bitmap = BitmapFactory.decodeStream(io);
                LogUtil.i(TAG, "io is ok");
            } catch (Exception e) {
                LogUtil.e(e);
            } finally {
                if (io != null) {
                    try {
                        io.close();
                    } catch (IOException e) {
                        LogUtil.e(e);
                    }
                }
            }
            final Bitmap finalBitmap = bitmap;

            // Posted rather than applied directly, so the background and other views update in a
            // later main-thread message, after onCreateView returns.
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (viewCurBgView == null) {
                        return;
                    }

                    LogUtil.i(TAG, "success");
                    // finalBitmap may be null when decoding failed; the drawable is still created
                    // and set.
                    Drawable drawable = new BitmapDrawable(finalBitmap);
                    viewCurBgView.setBackgroundDrawable(drawable);
                    updateOtherViews();
                }
            });
        } catch (OutOfMemoryError e) {
            LogUtil.i(TAG, "out memory = " + e);
            // Requests a collection before the next attempt, which recurses with retryCount plus
            // one.
            System.gc();
            loadBackground(retryCount + 1, curBgImagePath, viewCurBgView);
        }
    }

    /**
     * 更新其他条目
     */
    private void updateOtherViews() {
        // Runs from the posted background task, once the banner file exists; the skip text it sets
        // shows the full display time until the countdown overwrites it.
        LogUtil.i(TAG, "setOtherView clickDoneImg：" + clickDoneBitmap);
        // 设置可跳转信息
        if (clickDoneBitmap != null) {
            // With a decoded button image the lower hot area loses its listener and taps on the
            // image close the page; without it the image stops handling taps and the lower area
            // keeps its listener.
            clickDoneImageView.setImageBitmap(clickDoneBitmap);
            viewClickDown.setOnClickListener(null);
        } else {
            clickDoneImageView.setOnClickListener(null);
        }
        //设置跳过文字
        timeTextView.setText(String.format(getResources().getString(R.string.start_page_skip),
                String.valueOf(startPageParam.getDisplayTime())));
    }

    /**
     * handler
     */
    private static class MyHandler extends Handler {
        /**
         * Weak, so queued messages do not keep a destroyed fragment reachable.
         */
        private final WeakReference<AdvertiseFragment> fragmentWeakReference;

        public MyHandler(AdvertiseFragment fragment) {
            fragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            AdvertiseFragment fragment = fragmentWeakReference.get();


            switch (msg.what) {
                case MSG_COUNTDOWN:
                    Message message = obtainMessage();

                    // Stores the value about to be shown; after display it is decremented and sent
                    // as the next arg1.
                    count = msg.arg1;
                    LogUtil.i(TAG, "count = " + count);
                    if (count > 0) {
                        if (fragment.timeTextView != null) {
                            fragment.timeTextView.setText(String.format(
                                    fragment.getString(R.string.start_page_skip),
                                    String.valueOf(count)));
                        }
                        message.what = MSG_COUNTDOWN;
                        message.arg1 = --count;
                        // With displayTime 3, the values 3, 2 and 1 show one second apart, then
                        // arg1 0 arrives a second after 1 and turns into an immediate
                        // MSG_JUMP_HOME.
                        sendMessageDelayed(message, 1000L);
                    } else {
                        message.what = MSG_JUMP_HOME;
                        sendMessage(message);
                    }
                    break;

                case MSG_JUMP_HOME:
                    // Navigation happens only once views exist, so a fragment whose initViews
                    // never ran does not jump from here.
                    if (fragment.timeTextView != null) {
                        fragment.timeTextView.setText(String.format(
                                fragment.getString(R.string.start_page_skip),
                                String.valueOf(0)));
                        // While the app is in the background the jump is deferred: jumpPending
                        // makes onResume finish it when the app returns.
                        if (!AppUtil.isAppRunOnBackground(fragment.context)) {
                            LogUtil.i(TAG, "callBack.startToActivity");
                            fragment.mainCallInterface.startToActivity(XtcHomeActivity.class);
                            fragment.mainCallInterface.finishActivity();
                        } else {
                            fragment.jumpPending = true;
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
