/*
 * Shows a web page inside a home-tab fragment: it loads HTML content obtained through H5Api as a
 * base-URL page, and adds a native title bar, a load progress bar and error panels. bindView wires
 * the views and starts the first load. The web clients time each page, arm a 60-second timeout on
 * every page start and pass performance data to the page through callHandler. Timer expiry and
 * delayed retries go through a weakly referenced Handler that switches error panels or reloads. An
 * EventBus subscriber acts only while viewStatus is "onResume" and lets the page drive back
 * handling, sharing, the title bar and the right button. onResume asks for fresh page config after
 * more than five minutes away, and onDestroy tears down the bus registration, timer and WebView.
 */
package com.brirevan.h5.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.api.BuildConfigApi;
import com.brirevan.common.api.H5Api;
import com.brirevan.common.api.ShareApi;
import com.brirevan.common.base.BaseFragmentActivity;
import com.brirevan.common.base.HomeBaseFragment;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.common.util.UIHandlerUtil;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.component.api.h5.bean.H5ItemPerformanceBean;
import com.brirevan.component.api.h5.callback.OnH5EventListener;
import com.brirevan.component.api.share.ShareClient;
import com.brirevan.h5.H5CommonApi;
import com.brirevan.h5.R;
import com.brirevan.h5.bean.H5PeformanceBean;
import com.brirevan.h5.bean.NavigationBarLeftInfo;
import com.brirevan.h5.bean.NavigationBarTitleInfo;
import com.brirevan.h5.bean.OperationData;
import com.brirevan.h5.dsbridge.DsWebview;
import com.brirevan.h5.event.NewBaseH5Event;
import com.brirevan.h5.service.impl.H5GrayServiceImpl;
import com.brirevan.h5.util.H5Util;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CirclePageFragment extends HomeBaseFragment implements View.OnClickListener{

    public static final String TAG = "CirclePageFragment";
    public DsWebview webView;
    public ProgressBar progressBar;
    protected TitleBarView titleBar;
    private BaseFragmentActivity activity;
    /**
     * Stays true until the first onPageFinished, so the first load is timed from fragment creation
     * and later navigations are timed from their own page start.
     */
    private boolean isFirst = true;
    public static final String ARG_TEXT = "param1";
    private ImageView networkIcon;
    private TextView tipText;
    private Timer timer;
    private RelativeLayout networkLayout;
    /**
     * Last address given to the web view, with spaces removed; the RELOAD_WEBVIEW and RELOAD_URL
     * messages load it again.
     */
    private String url;
    /**
     * Version of the content currently loaded; handleUrlVersion compares it with the version
     * reported after a config fetch.
     */
    private String loadUrlVersion;
    private long startTime;
    private long firstPageStartTime;
    private long pageStartTime;
    private long pageFinishTime;
    private SharedTool sharedTool;
    private ShareClient shareClient;
    private View topView;
    private int screenHeight;
    private OperationData operationData;
    private RelativeLayout findDataLayout;
    private TextView reloadButton;
    /**
     * Set to "onStart", "onResume" or "onPause" by the lifecycle callbacks; onNewBaseH5Event
     * ignores events unless it equals "onResume".
     */
    private String viewStatus;
    private LoadingDialog mLoadingDialog;
    private String mText;
    /**
     * Zero means no resource request has been intercepted yet; shouldInterceptRequest sets it once
     * and the first-load performance bean uses it.
     */
    private long firstRequestTime = 0;
    /**
     * True while the no-content panel is up; showNetworkError and showFindError return early while
     * it is set, so they cannot cover that panel.
     */
    private boolean errorShown = false;
    /**
     * {@code true} -- H5已经收回返回键控制权
     */
    private boolean isH5Control;
    /**
     * Bar value read when the newest accepted progress arrives; it is the start point of the 300
     * ms progress animation.
     */
    private int previousProgress;
    /**
     * Only ever set to true, in onPageFinished; the timeout task posts SHOW_TIME_OUT only while it
     * is false.
     */
    private boolean pageLoaded;
    /**
     * {@code true} -- 退出栈顶Activity，不再触发H5的回退Event
     */
    private boolean isExit;

    private boolean destroyed;
    /**
     * Prevents the finish animation from starting twice for one load; cleared when that animation
     * ends.
     */
    private boolean progressFinished;
    /**
     * Highest progress accepted since the last finish animation; reset to 0 when that animation
     * ends so the next load is accepted from the start.
     */
    private int lastProgress = 0;
    private RelativeLayout webContainer;
    private TextView findClickText;

    public static CirclePageFragment newInstance() {
        return new CirclePageFragment();
    }

    /**
     * initView must run after the lookups because it uses these views, and loadH5Page needs
     * findDataLayout and networkLayout to be bound before it runs.
     */
    @Override public void bindView(View view) {
        webView = (DsWebview) view.findViewById(R.id.wb_bridge_h5);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_bridge_base_h5);
        titleBar = (TitleBarView) view.findViewById(R.id.titleBar_bridge_h5_base_top);
        networkIcon = (ImageView) view.findViewById(R.id.iv_bridge_base_h5_network);
        tipText = (TextView) view.findViewById(R.id.tv_bridge_tip);
        topView = view.findViewById(R.id.v_bridge_default_top);
        networkLayout = (RelativeLayout) view.findViewById(R.id.rl_bridge_network);
        findClickText = (TextView) view.findViewById(R.id.tv_find_bridge_click);
        webContainer = (RelativeLayout) view.findViewById(R.id.rl_find_bridge_base_h5_web);
        findDataLayout = (RelativeLayout) view.findViewById(R.id.rl_load_find_data);
        reloadButton = (TextView) view.findViewById(R.id.tv_load_data_again);
        initView();
        LogUtil.i(TAG, "bindView view:" + view);
        loadH5Page();
    }

    @Override public void loadData() {
        LogUtil.d(TAG, "loadData");
    }

    /**
     * Starts a config request; the result comes back through h5EventListener.onH5NetWorkResult,
     * which may reload the page.
     */
    @Override public void watchChanged(String uid) {
        LogUtil.d(TAG, "watchChanged");
        H5Api.getH5ShopMallUrlFromServer(activity, h5EventListener);
    }

    @Override public void refreshBindWatch() {

    }

    /**
     * The notify calls do nothing while webView is null, which holds until bindView has run.
     */
    @Override public void onAttach(Context context) {
        super.onAttach(context);
        LogUtil.d(TAG, "onAttach");
        notifyAppState(true);
        notifyIndexState(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.d(TAG, "onDetach");
    }

    /**
     * Hiding sends "disactive" for both states and showing sends "active" for both, in mirrored
     * order.
     */
    @Override public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.d(TAG, "onHiddenChanged:" + hidden);
        if (hidden) {
            notifyIndexState(false);
            notifyAppState(false);
        } else {
            notifyAppState(true);
            notifyIndexState(true);
        }
    }

    @Override public void onStart() {
        super.onStart();
        LogUtil.d(TAG, "onStart");
        viewStatus = "onStart";
    }

    @Override public void onResume() {
        super.onResume();
        LogUtil.d(TAG, "onResume");
        viewStatus = "onResume";
        // Compares now against the time saved in onPause and refreshes the page config only after
        // more than five minutes away.
        checkLeaveTime(SystemDateUtil.getCurrentDate().getTime());
        setTitle(getResources().getString(R.string.find_default_title));
        updateTitleRightIcon();
    }

    @Override
    public void onPause() {
        super.onPause();
        viewStatus = "onPause";
        LogUtil.d(TAG, "onPause");
        notifyIndexState(false);
        // Stores the leave time that checkLeaveTime reads on the next resume.
        sharedTool.saveLong("Leave_Find_Time", SystemDateUtil.getCurrentDate().getTime());
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.d(TAG, "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "onDestroy");
        // Balances the register call made in initData during onCreate.
        EventBus.getDefault().unregister(this);
        // 在onDestroy()中清除Timer定时器
        release();
        // Checked in onProgressChanged so progress callbacks arriving after teardown do not touch
        // the progress bar.
        destroyed = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mText = getArguments().getString(ARG_TEXT);
        }
        LogUtil.i(TAG, "onCreate");
        // initData also registers this fragment on the EventBus, which onDestroy undoes.
        initData();
    }

    @Override
    public View createView(Context context, ViewGroup parent, Bundle savedInstanceState) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_circle,parent, false);
        LogUtil.i(TAG, "createView view:" + view);
        // The hosting context must be a BaseFragmentActivity, otherwise this cast throws
        // ClassCastException; initView and the dialogs depend on this field.
        activity = (BaseFragmentActivity)context;
        return view;
    }

    private void loadH5Page(){
        // Both fallback arguments get the same default address.
        String url = H5Api.getH5Url(BuildConfigApi.getApplicationContext(), H5GrayServiceImpl.TYPE_SHOP_MALL,"http://oper.tiancaixing.com/appindex/", "http://oper.tiancaixing.com/appindex/");
        String content = H5Api.getH5UrlContent(BuildConfigApi.getApplicationContext(), H5GrayServiceImpl.TYPE_SHOP_MALL);
        loadUrlVersion = H5Api.getH5UrlVersion(BuildConfigApi.getApplicationContext(), H5GrayServiceImpl.TYPE_SHOP_MALL);

        // Appends the formatted app version as a query parameter: an address with no "?" gets
        // "?appVersion=" plus the version, while one that already has a query, or is empty, gets
        // "&appVersion=" plus the version.
        url = TextUtils.isEmpty(url) || url.contains("?") ? url + "&appVersion=" + VersionUtil.getFormatVersionName() :url + "?appVersion=" + VersionUtil.getFormatVersionName();
        LogUtil.i(TAG, "url:" + url);
        LogUtil.i(TAG, "content:" + content);
        LogUtil.i(TAG, "loadUrlVersion:" + loadUrlVersion);
        // Without content, loadBaseUrl still runs with single spaces: " " passes its isEmpty
        // check, then replaceAll turns the address into "" before initWebView.
        if(!TextUtils.isEmpty(content)){
            loadBaseUrl(url, content);
        }else{
            LogUtil.e(TAG, "content is null!");
            loadBaseUrl(" ", " ");
        }
        // An empty content result shows the reload panel instead of the network panel and sets
        // errorShown so timeout and load errors do not replace it.
        if(TextUtils.isEmpty(content)) {
            errorShown = true;
            findDataLayout.setVisibility(View.VISIBLE);
            networkLayout.setVisibility(View.GONE);
        }else {
            errorShown = false;
            findDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The threshold is 5 * 60 * 1000 = 300000 ms. For example, leaving at t and resuming at t +
     * 300001 triggers a fetch, while resuming at exactly t + 300000 does not.
     */
    private void checkLeaveTime(long currentTime){
        long lastLeaveTime = sharedTool.getLong("Leave_Find_Time");
        LogUtil.d(TAG, "lastLeaveTime:" + lastLeaveTime);
        LogUtil.d(TAG, "currentTime:" + currentTime);
        boolean isOverFiveMinutes = currentTime - lastLeaveTime - 5 * 60 * 1000 > 0 ? true : false;
        LogUtil.d(TAG, "isOverFiveMinutes:" + isOverFiveMinutes);
        if(isOverFiveMinutes) {
            H5Api.getH5ShopMallUrlFromServer(activity, h5EventListener);
        }else {
            LogUtil.d(TAG, "isOverFiveMinutes is false");
        }
    }

    /**
     * Runs on the Timer's own thread, so it posts SHOW_TIME_OUT to the handler and leaves view
     * changes to it; the weak reference lets the fragment be collected while a task is still
     * pending.
     */
    private static class DsBridgeTimertask extends TimerTask {
        private final WeakReference<CirclePageFragment> reference;

        @Override
        public void run() {
            final CirclePageFragment fragment = reference.get();
            if(fragment == null){
                return;
            }
            LogUtil.e(TAG, "DsBridgeTimertask run");
            if (!fragment.pageLoaded) {
                LogUtil.e(TAG, "加载页面超时");
                Message message = Message.obtain();
                message.what = SHOW_TIME_OUT;
                fragment.handler.sendMessage(message);
                LogUtil.i(TAG, "Handler 发送SHOW_TIME_OUT 消息,准备显示错误页面");
                // The task is one-shot, so the timer is cancelled and purged once the timeout has
                // been reported.
                if (fragment.timer != null) {
                    fragment.timer.cancel();
                    fragment.timer.purge();
                }
            }
        }

        private DsBridgeTimertask(CirclePageFragment fragment) {
            this.reference = new WeakReference<>(fragment);
        }
    }
    /**
     * The two checks exclude each other, because one needs a non-empty version and the other an
     * empty one, so each call reloads at most once. For example, with "3" loaded and "4" reported,
     * loadUrlVersion becomes "4" and the page is reloaded; with "4" reported again, nothing
     * happens.
     */
    private void handleUrlVersion(boolean isInstalledPage, String callCurrentVersion){
        LogUtil.d(TAG, "result:" + isInstalledPage);
        LogUtil.d(TAG, "loadUrlVersion:" + loadUrlVersion);
        LogUtil.d(TAG, "currentVersion:" + callCurrentVersion);
        if(!TextUtils.isEmpty(callCurrentVersion) && !callCurrentVersion.equals(loadUrlVersion)){
            loadUrlVersion = callCurrentVersion;
            loadH5Page();
        }
        if(!isInstalledPage && TextUtils.isEmpty(callCurrentVersion)){
            loadH5Page();
        }
    }
    /**
     * Only onH5NetWorkResult does work here; the other callbacks are empty or return false.
     */
    OnH5EventListener h5EventListener = new OnH5EventListener() {
        @Override public void onH5Control(boolean isH5Control) {

        }

        // Returns the flag straight away and moves the dialog and reload work to the main thread,
        // because it touches views.
        @Override public boolean onH5NetWorkResult(final boolean isInstalledPage) {
            LogUtil.d(TAG, "result:" + isInstalledPage);
            UIHandlerUtil.runOnMainThread(new Runnable() {
                @Override public void run() {
                    if(mLoadingDialog != null){
                        DialogUtil.dismissDialog(mLoadingDialog);
                    }
                    // Reads the version again at this point, after the fetch has finished, rather
                    // than using the value captured by loadH5Page.
                    String callCurrentVersion = H5Api.getH5UrlVersion(BuildConfigApi.getApplicationContext(), H5GrayServiceImpl.TYPE_SHOP_MALL);
                    handleUrlVersion(isInstalledPage, callCurrentVersion);
                }
            });
            return isInstalledPage;
        }

        @Override public boolean onH5OpenUrl(String url) {
            return false;
        }

        @Override public boolean onH5Share(String content) {
            return false;
        }

        @Override public void onH5ShowCancel(String text) {

        }

        @Override public void onH5PushData(String data) {

        }

        @Override public void onH5GoBack() {

        }

        @Override public void onH5Exit() {

        }

        @Override public void onH5BigData(H5ItemPerformanceBean performanceBean) {

        }
    };

    /**
     * startTime marks the start of the first-load measurement that onPageFinished reports.
     */
    private void initData() {
        startTime = System.currentTimeMillis();
        screenHeight = ScreenUtil.getScreenHeight(getActivity());
        EventBus.getDefault().register(this);
        // activity is only assigned in createView, so if this runs before that, the application
        // context is used for SharedTool.
        if(activity != null) {
            sharedTool = SharedTool.getInstance(activity);
        }else {
            sharedTool = SharedTool.getInstance(BuildConfigApi.getApplicationContext());
        }
    }

    /**
     * Needs activity to be set, which createView does before bindView calls this; the left back
     * icon starts hidden.
     */
    private void initView() {
        progressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.progressbar_drawable_whitebg));
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setLeftIvVisibleOrInvisible(false);
        titleBar.setLeftOnClickListener(this);
        titleBar.setRightOnClickListener(this);
        reloadButton.setOnClickListener(this);
        findClickText.setOnClickListener(this);
        webContainer.setOnClickListener(this);
        shareClient = ShareApi.initShareClient(activity);
    }

    /**
     * Plain URL load: spaces are removed and no HTML content is passed, so loadUrlInWebView takes
     * the loadUrl branch.
     */
    public void setUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.e(TAG, "设置的url为空");
            return;
        }
        this.url = url.replaceAll(" ", "");
        initWebView(url.replaceAll(" ", ""),null ,false);
    }


    /**
     * 设置baseUrl 模拟混合开发
     *
     * @param baseUrl
     * @param content
     */
    public void loadBaseUrl(String baseUrl, String content) {
        LogUtil.d(TAG, "setBaseURL");
        if (TextUtils.isEmpty(baseUrl)) {
            LogUtil.e(TAG, "设置的url为空");
            return;
        }
        // Stored without spaces, so a later RELOAD_WEBVIEW loads this address as a plain URL
        // rather than a base-URL page.
        this.url = baseUrl.replaceAll(" ", "");
        initWebView(baseUrl.replaceAll(" ", ""), content,true);
    }

    /**
     * The first parameter carries the address and the second carries HTML content, or null for a
     * plain load. Each call installs a fresh JavaScript interface and fresh clients, and hides the
     * web view until onPageFinished shows it again.
     */
    private void initWebView(String time, String url, final boolean isBaseUrl ) {
        if (webView == null) {
            LogUtil.e(TAG, "wbDsbridgeBaseH5 是空的");
            return;
        }
        hideWebView();
        webView.setJavaScriptInterface(new H5CommonApi(activity, 1));
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());
        LogUtil.i(TAG, "initWebView 中的url是：" + time);
        loadUrlInWebView(time, url, isBaseUrl);
    }


    /**
     * Does nothing if webView is null, for example after release has run.
     */
    private void loadUrlInWebView(String time, String url, final boolean isBaseUrl) {
        if (webView != null) {
            LogUtil.i(TAG, "isBaseUrl：" + isBaseUrl);
            if (isBaseUrl) {
                webView.loadBaseUrl(time, url);
            } else {
                webView.loadUrl(time);
            }
        }
    }

    /**
     * The left button first tells the page about the click and then runs the native back logic;
     * the right button only notifies the page.
     */
    @Override public void onClick(View view) {
        // 处理各种点击
        LogUtil.d(TAG, "onClick:" + view.getId());
        int id = view.getId();
        if (id == R.id.iv_titleBarView_left || id == R.id.tv_titleBarView_left) {
            sendLeftClick();
            goBack();
        } else if (id == R.id.iv_titleBarView_right || id == R.id.tv_titleBarView_right) {
            sendRightClick();
        } else if (id == R.id.tv_load_data_again) {
            // Asks for the page config again behind a loading dialog and hides the reload panel;
            // clearing errorShown lets timeout and error panels appear again.
            loadShopUrlWithDialog();
            findDataLayout.setVisibility(View.GONE);
            errorShown = false;
        } else if (id == R.id.rl_find_bridge_base_h5_web || id == R.id.tv_find_bridge_click) {
            LogUtil.d(TAG, "onClick reloadUrl()");
            reloadPage();
        } else {
            LogUtil.d(TAG, "click unknown");
        }
    }

    // 加载Loading组件
    private void loadShopUrlWithDialog(){
        H5Api.getH5ShopMallUrlFromServer(activity, h5EventListener);
        LoadingDialogBean dialogBean = new LoadingDialogBean("");
        mLoadingDialog = DialogUtil.makeLoadingDialog(activity, dialogBean, false);
        DialogUtil.showDialog(mLoadingDialog);
    }

    /**
     * 把点击左侧按钮的消息传递给H5
     */
    public void sendLeftClick(){
        LogUtil.i(TAG, "收到点击左侧按钮消息，把消息传递给H5");
        try {
            if(webView != null) {
                JSONObject object = new JSONObject();
                object.put("leftClick", "leftAction");
                webView.callHandler("leftClick", object);
            }
        } catch (JSONException e) {
            LogUtil.e("错误是：" + e);
        }
    }

    /**
     * 把点击右侧按钮的消息传递给H5
     */
    public void sendRightClick(){
        LogUtil.i("收到点击右侧按钮消息，把消息传递给H5");
        try {
            if(webView != null) {
                JSONObject object = new JSONObject();
                object.put("rightClick", "rightAction");
                webView.callHandler("rightClick", object);
            }
        } catch (JSONException e) {
            LogUtil.e("错误是：" + e);
        }
    }

    /**
     * Restores the image button that applyTitleOperation saved under "find_title_data"; the image
     * is stored as base64 in img3x and decoded here.
     */
    private void updateTitleRightIcon() {
        LogUtil.i(TAG,"setTitleRightIcon");
        String value = sharedTool.getString("find_title_data");
        final OperationData titleOperationData = JSONUtil.fromJSON(value, OperationData.class);
        LogUtil.i(TAG, "titleOperationData:" + titleOperationData);
        if (titleOperationData != null && !TextUtils.isEmpty(titleOperationData.getImg3x())) {
            titleBar.setRightIvBitMapImg(H5Util.base64ToBitmap(titleOperationData.getImg3x()));
        }else {
            LogUtil.i(TAG, "titleOperationData is null");
        }
    }

    public void setTitle(String title) {
        titleBar.setTitleBarViewTitle(title);
    }

    /**
     * Handles load errors, navigation, page timing and the timeout for the hosted page.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtil.i(TAG, "onReceivedError ErrorCode是：" + errorCode + " failingUrl是：" + failingUrl);
            // Any reported load error shows the error panel, unless the reload panel is already
            // showing.
            showFindError();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.i(TAG, "shouldOverrideUrlLoading重定向的url是：" + url);
            super.shouldOverrideUrlLoading(view, url);
            if(url.startsWith("yy://")){
                LogUtil.i("do nothing");
                return true;
            }
            CirclePageFragment.this.url = url;
            LogUtil.i(TAG, "shouldOverrideUrlLoading 设置webUrl为：" + url);
            loadUrlInWebView(url, null, false);
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The first page start feeds the first-load metrics; every later one replaces
            // pageStartTime.
            if(isFirst){
                firstPageStartTime = System.currentTimeMillis();
            }else {
                pageStartTime = System.currentTimeMillis();
            }
            LogUtil.i(TAG, "onPageStarted 加载的url是：" + url + " 开始设置超时");
            // Every page start creates a new 60-second timer and stores it in timer.
            startTimeoutTimer();
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            super.onPageFinished(view, url);
            pageFinishTime = System.currentTimeMillis();
            H5PeformanceBean pfmData;
            // The first load reports from startTime, set in onCreate, through firstRequestTime and
            // firstPageStartTime. Later loads use pageStartTime for all three start stamps, so
            // only their start-to-finish span is measured.
            if(isFirst) {
                pfmData = H5Util.createPerformanceBean(activity, startTime, firstRequestTime, firstPageStartTime, pageFinishTime);
                isFirst = false;
            }else {
                pfmData = H5Util.createPerformanceBean(activity, pageStartTime, pageStartTime, pageStartTime, pageFinishTime);
            }
            deliverPerformance(JSONUtil.toJSON(pfmData.getWbPfm()));
            LogUtil.i(TAG, "onPageFinished 中获取的url是：" + url);
            // Setting the flag and cancelling the timer together keep the pending timeout task
            // from posting SHOW_TIME_OUT.
            pageLoaded = true;
            cancelTimer();
            // With no connection the web view stays hidden and LOST_NETWORK is posted after 2000
            // ms, which shows the no-network panel.
            if (!NetworkUtil.isNetworkConnected(activity)) {
                LogUtil.i(TAG, "is net work unconnected ");
                handler.sendEmptyMessageDelayed(LOST_NETWORK, DELAY_SHOW_ERROR_TIME);
            }else {
                if(view != null && TextUtils.isEmpty(view.getTitle())) {
                    setTitle(view.getTitle());
                }
                showWebView();
            }
        }

        @Override public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Only the first intercepted request is recorded; the request itself is passed on
            // unchanged.
            if(firstRequestTime == 0){
                firstRequestTime = System.currentTimeMillis();
            }
            return super.shouldInterceptRequest(view, request);
        }

        /**
         * 传递H5各个阶段的性能数据
         */
        private void deliverPerformance(String data){
            try {
                JSONObject object = new JSONObject(data);
                if(webView != null) {
                    LogUtil.d("H5性能检测", "deliverPerformanceData: " + data);
                    webView.callHandler("getPfmData", object);
                }
            } catch (JSONException e) {
                LogUtil.e(e);
            }
        }

        /**
         * Arms a one-shot task for 60 * 1000 = 60000 ms; the task holds the fragment only weakly.
         */
        private void startTimeoutTimer() {
            LogUtil.i(TAG, "进入设置超时");
            timer = new Timer();
            DsBridgeTimertask task = new DsBridgeTimertask(CirclePageFragment.this);
            timer.schedule(task, 60 * 1000);
        }

        private void cancelTimer() {
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
        }
    }


    /**
     * Sets the title from the page, drives the progress bar and supplies a default video poster.
     */
    private class MyWebChromeClient extends WebChromeClient{
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (!TextUtils.isEmpty(title)) {
                LogUtil.i("onReceivedTitle 中获取的title是：" + title);
                // Titles containing "about:blank", or equal to the not-found title string, are
                // replaced by the default title.
                if (!TextUtils.isEmpty(title) && title.contains("about:blank")) {
                    setTitle(BuildConfigApi.getApplicationContext().getResources().getString(R.string.find_default_title));
                } else if (BuildConfigApi.getApplicationContext().getResources().getString(R.string.find_not_found_title).equals(title)) {
                    setTitle(BuildConfigApi.getApplicationContext().getResources().getString(R.string.find_default_title));
                } else {
                    setTitle(title);
                }
            }
        }
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            LogUtil.i(TAG, "onProgressChangned 中获取到的进度值是：" + newProgress);
            // Stops progress handling after onDestroy so the bar is not animated during teardown.
            if(destroyed == true){
                LogUtil.e(TAG, "view isDestroy");
                return;
            }
            // Only rising values are used. For example, with lastProgress 40, a value of 70
            // animates from the current bar value to 70. A later 100 snaps the bar to 70 and runs
            // the finish animation from 70 to 100. Equal or lower values are only logged.
            if(newProgress > lastProgress) {
                previousProgress = progressBar.getProgress();
                if(newProgress >= 100 && (!progressFinished)){
                    progressFinished = true;
                    // Snapping to lastProgress makes the finish animation start from the last
                    // accepted value, not from wherever the 300 ms animation has got to.
                    progressBar.setProgress(lastProgress);
                    animateProgressFinish(progressBar.getProgress());
                }else {
                    animateProgress(newProgress);
                }
                lastProgress = newProgress;
            }else {
                LogUtil.e(TAG, "newProgress < lastProgress");
            }
        }


        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
            LogUtil.i(TAG, "onCloseWindow 调用webViewBack");
            goBack();
        }

        /**
         * 默认视频封面
         */
        @Override
        public Bitmap getDefaultVideoPoster() {
            LogUtil.i(TAG, "getDefaultVideoPoster");
            try{
                Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.h5_default_video_poster);

                LogUtil.i(TAG, "getDefaultVideoPoster bitmap:" + bitmap);
                if(bitmap == null) {
                    return Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
                }else {
                    return  bitmap;
                }

            }catch (Exception e){
                return Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
            }
        }
    }

    /**
     * Static class with a weak reference, so delayed messages such as the 2000 ms retries do not
     * keep a destroyed fragment alive; messages arriving after collection are dropped.
     */
    private static class Myhandler extends Handler {
        private final WeakReference<CirclePageFragment> fragmentRef;
        public  Myhandler(CirclePageFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            CirclePageFragment fragment = fragmentRef.get();
            if(fragment == null){
                return;
            }
            switch (msg.what) {
                case LOST_NETWORK:
                    LogUtil.d(TAG, "Myhandler handleMessage LOST_NETWORK ");
                    fragment.showNetworkError();
                    break;
                case SHOW_TIME_OUT:
                    fragment.showFindError();
                    break;
                case RELOAD_WEBVIEW:
                    // Reloads the stored address as a plain URL, not as a base-URL page with
                    // content.
                    fragment.loadUrlInWebView(fragment.url, null, false);
                    break;
                case RELOAD_URL:
                    // Reloads the stored address after clearing the in-memory cache where the
                    // platform allows it.
                    fragment.clearCacheAndReload(fragment.url);
                    break;
                default:

                    break;
            }
            super.handleMessage(msg);
        }

    }

    public void reloadWebView(){
        if(webView != null){
            webView.reload();
        }
    }
    private final Myhandler handler = new Myhandler(this);

    /**
     * Showing the page also hides the network error panel.
     */
    private void showWebView() {
        networkLayout.setVisibility(View.GONE);
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
    }

    private void hideWebView() {
        networkLayout.setVisibility(View.GONE);
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
    }

    /**
     * Delivered on the main thread; events that arrive while this fragment is not resumed are
     * dropped, not queued.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewBaseH5Event(NewBaseH5Event baseH5Event){
        if(!"onResume".equals(viewStatus)){
            LogUtil.d(TAG, "fragment not on the front page,don`t deal the eventBus:" + viewStatus);
            return;
        }
        LogUtil.i("拿到的NewBaseH5Event 事件类型是：" + baseH5Event.getType());
        switch (baseH5Event.getType()){
            case "h5_control":
                // goBack reads this flag and resets it after each use, so the page must send
                // h5_control again before every back press it wants to handle.
                isH5Control = baseH5Event.isH5control();
                break;
            case "push_data":
                LogUtil.i("收到到推送消息，把消息传递给H5");
                ImMessage imMessage = baseH5Event.getImMessage();
                LogUtil.i("传递给H5的推送消息是：" + imMessage);
                try {
                    JSONObject object = new JSONObject(JSONUtil.toJSON(imMessage));
                    webView.callHandler("pushData",object);
                } catch (JSONException e) {
                    LogUtil.e("错误是：" + e);
                }
                // falls through to the performance handling
            case "performance_data":
                String performance = baseH5Event.getContent();
                if(!TextUtils.isEmpty(performance)){
                    H5ItemPerformanceBean performanceBean = JSONUtil.fromJSON(performance, H5ItemPerformanceBean.class);
                    H5Util.uploadPerformance(activity, performanceBean);
                }
                break;
            case "go_back":
                goBack();
                break;
            case "exit_page":
                // After this flag is set, every goBack call, including this one, returns
                // immediately.
                isExit = true;
                LogUtil.i("收到退出当前Activity的通知,isExit的值为：" + isExit);
                goBack();
                break;
            case "share_info":
                LogUtil.d("NewBaseH5Event.TYPE_SHARE viewStatus:" + viewStatus);
                // The page's share data is handed to the share client before the default share
                // board opens.
                shareClient.setH5ShareData(baseH5Event.getShareInfo());
                showShareBoard();
                break;
            case "show_cancel":
                String text = baseH5Event.getContent();
                // An empty text clears the right text view and disables it.
                titleBar.setRightTextViewText(text);
                if(TextUtils.isEmpty(text)){
                    titleBar.setRightTextViewEnable(false);
                }else {
                    titleBar.setRightTextViewEnable(true);
                }
                break;
            case "operation_data":
                LogUtil.i(TAG, "收到右侧按钮变化消息，更新右侧按钮");
                operationData = baseH5Event.getOperationData();
                handleOperationData(operationData);
                break;
            case "setNavigationLeftItemHidden":
                LogUtil.d(TAG, "TYPE_SET_LEFT_BAR_HIDDEN");
                applyLeftBarInfo(baseH5Event.getNavigationBarLeftInfo());
                break;
            case "settitlebar":
                LogUtil.d(TAG, "TYPE_CHANGE_NAVIGATION_BAR_INFO");
                applyTitleBarInfo(baseH5Event.getNavigationBarTitleInfo());
                break;
        }
    }

    private void showShareBoard() {
        shareClient.showDefaultShareBoard();
    }

    private void reloadPage() {
        hideWebView();
        if (NetworkUtil.isNetworkConnected(BuildConfigApi.getApplicationContext())) {
            handler.sendEmptyMessageDelayed(RELOAD_WEBVIEW, DELAY_SHOW_ERROR_TIME);
        } else {
            handler.sendEmptyMessageDelayed(LOST_NETWORK, DELAY_SHOW_ERROR_TIME);
        }
    }

    /**
     * With isExit set, it does nothing. With the page holding control, it calls the page's
     * "navigationBarBack" handler. Otherwise it steps back in the WebView history, if there is
     * any.
     */
    public void goBack() {
        JSONObject object = new JSONObject();
        LogUtil.d(TAG, "webViewBack " + "isExit:" + isExit + "," + "isH5Control:" + isH5Control + "，wbDsbrigeBaseH5.canGoBack():" + webView.canGoBack());
        if (isExit ) {
            return;
        }
        if (isH5Control) {
            LogUtil.i("返回键由H5控制，触发调用H5的navigationBarBack方法");
            webView.callHandler("navigationBarBack", object);

        } else {
            if (webView.canGoBack()) {
                webView.goBack();
            }
        }
        isH5Control = false;
    }

    /**
     * Operations with method "rightClick" get full button handling in applyTitleOperation; any
     * other operation only shows its name as right-side text, or hides that text when the name is
     * empty.
     */
    public void handleOperationData(final OperationData operationData) {
        if(null == operationData){
            LogUtil.e(TAG, "operationData is null");
            return ;
        }
        String content = operationData.getName();
        LogUtil.d(TAG, "operationData:" + operationData);
        if (!TextUtils.isEmpty(operationData.getMethod()) && "rightClick".equals(operationData.getMethod())) {
            applyTitleOperation(operationData);
        } else {
            if (TextUtils.isEmpty(content)) {
                setRightTvVisible(false);
            } else {
                setRightTvVisible(true);
                setRightText(content);
            }
        }
    }

    /**
     * hidden == 1 hides both right controls. type == 1 shows the base64 image button and saves the
     * data so updateTitleRightIcon can restore it on resume. Any other type shows coloured text,
     * and its colour string must be one Color.parseColor accepts, otherwise it throws
     * IllegalArgumentException.
     */
    public void applyTitleOperation(OperationData titleOperationData) {
        if (titleOperationData.getHidden() == 1) {
            titleBar.setRightIvVisibleOrInvisible(false);
            setRightTvVisible(false);
        } else {
            titleBar.setTitleBarViewContentVisibleOrInvisible(true);
            if (titleOperationData.getType() == 1) {
                setRightTvVisible(false);
                titleBar.setRightIvVisibleOrInvisible(true);
                if (!TextUtils.isEmpty(titleOperationData.getImg3x())) {
                    titleBar.setRightIvBitMapImg(H5Util.base64ToBitmap(titleOperationData.getImg3x()));
                }
                sharedTool.saveString("find_title_data",JSONUtil.toJSON(titleOperationData));
            } else {
                titleBar.setRightIvVisibleOrInvisible(false);
                setRightTvVisible(true);
                setRightText(titleOperationData.getName());
                titleBar.setRightTvTextColor(Color.parseColor(titleOperationData.getColor()));
            }
        }
    }

    public void setRightTvVisible(boolean b) {
        titleBar.setRightTvVisibleOrInvisible(b);
    }

    public void setRightText(String name) {
        titleBar.setRightTextViewText(name);
    }

    /**
     * The title text is always applied. Each colour is applied only when present and must be a
     * form Color.parseColor accepts, such as #RRGGBB. Only backstyle "white" selects the white
     * back icon, and fullscreen == 1 hides the bar content.
     */
    public void applyTitleBarInfo(NavigationBarTitleInfo titleBarInfo) {
        LogUtil.d(TAG, "changeNavigationBarInfo:" + titleBarInfo);
        setTitle(titleBarInfo.getText());
        if (!TextUtils.isEmpty(titleBarInfo.getBgcolor())) {
            titleBar.setTitleBarViewBackground(Color.parseColor(titleBarInfo.getBgcolor()));
        }
        if (!TextUtils.isEmpty(titleBarInfo.getColor())) {
            titleBar.setTitleTvTextColor(Color.parseColor(titleBarInfo.getColor()));
        }
        if (!TextUtils.isEmpty(titleBarInfo.getBackstyle()) && "white".equals(titleBarInfo.getBackstyle())) {
            titleBar.setLeftIvDrawable(R.drawable.ic_back_white);
        } else {
            titleBar.setLeftIvDrawable(R.drawable.ic_back);
        }
        if (titleBarInfo.getFullscreen() == 1) {
            titleBar.setTitleBarViewContentVisibleOrInvisible(false);
        } else {
            titleBar.setTitleBarViewContentVisibleOrInvisible(true);

        }
    }

    public void applyLeftBarInfo(NavigationBarLeftInfo naviLeftBarInfo) {
        if(naviLeftBarInfo.isHidden()){
            titleBar.setLeftIvVisibleOrInvisible(false);
            titleBar.setLeftTvVisibleOrInvisible(false);
        }else {
            titleBar.setLeftIvVisibleOrInvisible(true);
            titleBar.setLeftTvVisibleOrInvisible(true);
        }
    }

    /**
     * clearCache(false) clears only the in-memory cache and keeps disk files; it runs only on API
     * 23 and above, while the reload runs on all levels.
     */
    private void clearCacheAndReload(String url) {
        LogUtil.d(TAG, "clear cache and reload :" + url);
        if (webView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                webView.clearCache(false);
            }
            webView.loadUrl(url);
        }
    }

    /**
     * Message codes handled by Myhandler; they only need to be distinct from each other.
     */
    private static final int SHOW_TIME_OUT = 3;
    private static final int RELOAD_URL = 4;
    private static final int RELOAD_WEBVIEW = 5;
    private static final int LOST_NETWORK = 0;
    /**
     * Delay in milliseconds before a retry or a no-network panel is applied.
     */
    private static final long DELAY_SHOW_ERROR_TIME = 2000;
    /**
     * The top spacer is set to 16 percent of the screen height, read in initData; for example, a
     * height of 1920 gives (int) 307.2 = 307 pixels.
     */
    private void showNetworkError() {
        LogUtil.d(TAG, "showLostNetWork :" + errorShown);
        if(errorShown) {
            return;
        }
        networkIcon.setBackgroundResource(R.drawable.ic_feedback_nonetwork);
        tipText.setText(BuildConfigApi.getApplicationContext().getString(R.string.comproblem_network));
        networkLayout.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = topView.getLayoutParams();
        layoutParams.height = (int) (0.16 * screenHeight);
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same layout as showNetworkError with a different icon and message, and likewise
     * yields to the reload panel while errorShown is set.
     */
    private void showFindError() {
        if(errorShown) {
            return;
        }
        networkIcon.setBackgroundResource(R.drawable.ic_feedback_malfunction);
        tipText.setText(BuildConfigApi.getApplicationContext().getString(R.string.comproblem_no_find));
        networkLayout.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = topView.getLayoutParams();
        layoutParams.height = (int) (0.16 * screenHeight);
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
    }

    /**
     * The alpha runs from 1 to 1, so nothing fades; the animator only serves as a 1500 ms
     * decelerating clock. For example, from startPosition 70 the offset is 30, so an animated
     * fraction of 0.5 puts the bar at 85. At the end the bar is zeroed and hidden and the flags
     * are cleared for the next load.
     */
    private void animateProgressFinish(final int startPosition) {
        ObjectAnimator progressFinishAnimator =ObjectAnimator.ofFloat(progressBar, "alpha", 1f, 1f);
        progressFinishAnimator.setDuration(1500);
        progressFinishAnimator.setInterpolator(new DecelerateInterpolator());
        progressFinishAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float vlaue = valueAnimator.getAnimatedFraction();
                int offset = 100 - startPosition;
                progressBar.setProgress((int) (startPosition + (offset * vlaue)));
            }
        });

        progressFinishAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

                progressBar.setProgress(0);
                progressBar.setVisibility(View.GONE);
                progressFinished = false;
                lastProgress = 0;
            }
        });

        progressFinishAnimator.start();
    }

    /**
     * Makes the bar visible again after a previous finish hid it, then animates from
     * previousProgress to the new value over 300 ms.
     */
    private void animateProgress(int newProgress) {
        if(progressBar != null) {
            if(progressBar.getVisibility() == View.GONE){
                progressBar.setVisibility(View.VISIBLE);
            }

            ObjectAnimator alphaAnimator = ObjectAnimator.ofInt(progressBar, "progress", previousProgress, newProgress);
            alphaAnimator.setDuration(300);
            alphaAnimator.setInterpolator(new DecelerateInterpolator());
            alphaAnimator.start();
        }
    }



    /**
     * Sends {"state":"active"} or {"state":"disactive"} to the page's "appStateChange" handler;
     * this is skipped while webView is null.
     */
    private void notifyAppState(boolean active){
        String state = active ? "active":"disactive";
        try {
            if(webView != null) {
                JSONObject object = new JSONObject();
                object.put("state", state);
                webView.callHandler("appStateChange", object);
            }
        } catch (JSONException e) {
            LogUtil.e(e);
        }
    }
    /**
     * Same payload as notifyAppState, sent to the "indexState" handler; onPause sends only this
     * one, not the app state.
     */
    private void notifyIndexState(boolean isOnFront){
        String state = isOnFront ? "active":"disactive";
        try {
            if(webView != null) {
                JSONObject object = new JSONObject();
                object.put("state", state);
                webView.callHandler("indexState", object);
            }
        } catch (JSONException e) {
            LogUtil.e(e);
        }
    }

    /**
     * Cancels the timer first so no timeout fires during teardown. The WebView is removed from its
     * parent before destroy, and webView is set to null so later null-checked calls do nothing.
     */
    private void release(){
        if(timer != null){
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if(webView != null){

            LogUtil.i("释放webview资源");
            ViewParent parent = webView.getParent();
            if(parent != null && parent instanceof ViewGroup){
                ((ViewGroup)parent).removeView(webView);
            }

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                webView.clearCache(false);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }
}
