/*
 * Base screen for web pages that talk to native code through a DsWebview bridge. onCreate wires
 * the views, the web and chrome clients, the share client and an EventBus subscription. Subclasses
 * then call loadUrl, loadPage or loadBaseUrl, and each of these installs a fresh H5CommonApi
 * bridge before loading. The page drives the screen by posting NewBaseH5Event objects, which
 * onNewBaseH5Event applies only while this screen is in front, and the screen answers the page
 * through callHandler. onDestroy unsubscribes, releases sharing and destroys the web view, in that
 * order.
 */
package com.brirevan.h5.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.api.ShareApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.component.api.share.ShareClient;
import com.brirevan.component.api.share.bean.ShareInfo;
import com.brirevan.component.api.share.callback.OnShareResultListener;
import com.brirevan.h5.H5CommonApi;
import com.brirevan.h5.R;
import com.brirevan.h5.behavior.H5Beh;
import com.brirevan.h5.bean.NavigationBarLeftInfo;
import com.brirevan.h5.bean.NavigationBarTitleInfo;
import com.brirevan.h5.bean.OperationData;
import com.brirevan.h5.dsbridge.DsWebview;
import com.brirevan.h5.event.NewBaseH5Event;
import com.brirevan.log.LogUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the H5 screens: a title bar over a {@link DsWebview} whose bridge object is
 * {@link H5CommonApi}. It follows the page's requests (title bar, right button, back control, exit,
 * share) sent as {@link NewBaseH5Event}s, hands title bar clicks and the share's result to the page
 * and shows an error view when the page cannot load.
 */
public abstract class AbstractDsBridgeH5Activity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "AbstractDsBridgeH5Activity";

    /**
     * The page last loaded by an H5 screen (a survey page is checked against it).
     */
    public static String surveyInfo;

    /**
     * "active" while an H5 screen is in front, else "disactive".
     */
    public static String indexState = "disactive";

    protected TitleBarView titleBar;
    protected DsWebview webView;
    protected ProgressBar progressBar;
    /**
     * Set by loadUrl and loadBaseUrl. onWebClick reloads it, and onPause reports it together with
     * the time spent on the page.
     */
    protected String currentLoadUrl;

    private RelativeLayout networkLayout;
    private TextView tipText;
    private OperationData operationData;
    private ShareClient shareClient;
    /**
     * Set by loadPage and kept afterwards, so later loads, such as the reload from the error view,
     * build their bridge for the same watch.
     */
    private String assignWatchId;
    /**
     * {@code true} -- the page has taken the back key.
     */
    private boolean isH5Control;
    /**
     * Reset on every load but not on resume, so each pause reports the span measured from the
     * load, not from the last resume.
     */
    private long pageStartTime;
    /**
     * {@code true} while this screen is in front.
     */
    private boolean isInFront;

    /**
     * Hands the share's result to the page that asked for it: 1 shared, 0 failed, -1 cancelled.
     * A failure is not taken here, so the user is still told why it failed.
     */
    private final OnShareResultListener shareResultListener = new OnShareResultListener() {
        @Override
        public void onShareSuccess(SHARE_MEDIA platform, String url) {
            notifyShareResult(1);
        }

        @Override
        public boolean onShareFailure(SHARE_MEDIA platform, String url) {
            notifyShareResult(0);
            return false;
        }

        @Override
        public void onShareCancel(SHARE_MEDIA platform, String url) {
            notifyShareResult(-1);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dsbridge_h5_base);
        titleBar = (TitleBarView) findViewById(R.id.titleBar_bridge_h5_base_top);
        webView = (DsWebview) findViewById(R.id.wb_bridge_h5);
        progressBar = (ProgressBar) findViewById(R.id.pb_bridge_base_h5);
        networkLayout = (RelativeLayout) findViewById(R.id.rl_bridge_network);
        tipText = (TextView) findViewById(R.id.tv_bridge_tip);
        titleBar.setLeftOnClickListener(this);
        titleBar.setRightOnClickListener(this);
        findViewById(R.id.tv_watch_bridge_click).setOnClickListener(this);
        findViewById(R.id.rl_watch_bridge_base_h5_web).setOnClickListener(this);
        // Both clients are set before any page loads, so the first page already drives the
        // progress bar, the title and the error view.
        webView.setWebViewClient(new BridgeWebViewClient());
        webView.setWebChromeClient(new BridgeChromeClient());
        // initShareClient may return null, and every use of shareClient below is guarded for that.
        shareClient = ShareApi.initShareClient(this);
        if (shareClient != null) {
            shareClient.setShareListener(shareResultListener);
        }
        // Paired with unregister in onDestroy. Between onPause and onResume, events still arrive,
        // but isInFront makes this screen ignore them.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        indexState = "active";
        isInFront = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        indexState = "disactive";
        isInFront = false;
        // Reports the time from the last load to this pause for the page being shown now.
        H5Beh.uploadWebViewKeepTime(this, pageStartTime, System.currentTimeMillis(), currentLoadUrl);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribed first, so no page event reaches the screen while its parts are being torn
        // down.
        EventBus.getDefault().unregister(this);
        if (shareClient != null) {
            shareClient.release(this);
        }
        super.onDestroy();
        // The web view is destroyed after super.onDestroy and then set to null, which is why the
        // methods here check webView for null.
        releaseWebView();
    }

    @Override
    protected void releaseDialogs() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the share SDK learns how the platform's app answered the share
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Loads a page, its bridge answering for the watch given (null: the current watch).
     */
    public void loadPage(String url, String assignWatchId) {
        // Stored before loadUrl, because loadUrl reads it to build the bridge.
        this.assignWatchId = assignWatchId;
        loadUrl(url);
    }

    /**
     * Loads a page with the bridge.
     */
    public void loadUrl(String url) {
        if (webView == null || TextUtils.isEmpty(url)) {
            LogUtil.e(TAG, "loadUrl: no web view or url");
            return;
        }
        // A new bridge object is installed for every load, so it always carries the watch id that
        // is current at load time.
        webView.setJavaScriptInterface(new H5CommonApi(this, assignWatchId));
        currentLoadUrl = url;
        pageStartTime = System.currentTimeMillis();
        // Hides any earlier error view; the error view returns only if a client callback reports a
        // failure again.
        networkLayout.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }

    /**
     * Shows HTML content as the page at baseUrl, with the bridge.
     */
    public void loadBaseUrl(String baseUrl, String content) {
        if (webView == null) {
            return;
        }
        webView.setJavaScriptInterface(new H5CommonApi(this, assignWatchId));
        currentLoadUrl = baseUrl;
        pageStartTime = System.currentTimeMillis();
        // currentLoadUrl is set to baseUrl, so a later tap on the error view calls loadUrl with
        // baseUrl instead of showing this content again.
        webView.loadBaseUrl(baseUrl, content);
    }

    /**
     * Tells the page that the app is in front again.
     */
    public void onResumeRefresh() {
        callHandler("appStateChange", "state", "active");
    }

    public void setTitleBarVisible(boolean visible) {
        titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitleText(String title) {
        titleBar.setTitleBarViewTitle(title);
    }

    public void setTitleText(int resId) {
        titleBar.setTitleBarViewTitle(resId);
    }

    public void setTitleBarBackgroundColor(int color) {
        titleBar.setTitleBarViewBackground(color);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        titleBar.setRightOnClickListener(listener);
    }

    /**
     * The type of the right button the page set last (0 when it set none).
     */
    public int getOperationType() {
        // Example: a page that hid its right button still leaves operationData set, so this
        // returns that data's type, not 0.
        return operationData == null ? 0 : operationData.getType();
    }

    /**
     * Hands the title bar's left click to the page.
     */
    public void onTitleLeftClick() {
        // The page's leftClick handler receives {"leftClick":"leftAction"}; the right click works
        // the same way with rightClick and rightAction.
        callHandler("leftClick", "leftClick", "leftAction");
    }

    /**
     * Hands the title bar's right click to the page.
     */
    public void onTitleRightClick() {
        callHandler("rightClick", "rightClick", "rightAction");
    }

    /**
     * Title bar clicks go to the page; back also goes back; a tap on the error view reloads.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The left button first notifies the page and then runs goBack. A page that has taken the
        // back key therefore receives both leftClick and navigationBarBack.
        if (id == R.id.iv_titleBarView_left || id == R.id.tv_titleBarView_left) {
            onTitleLeftClick();
            goBack();
        } else if (id == R.id.iv_titleBarView_right || id == R.id.tv_titleBarView_right) {
            onTitleRightClick();
        } else if (id == R.id.rl_watch_bridge_base_h5_web || id == R.id.tv_watch_bridge_click) {
            onWebClick();
        }
    }

    /**
     * Back: the page's own back when it has taken the key, else the web history, else the screen
     * closes.
     */
    public void goBack() {
        if (webView == null) {
            finish();
            return;
        }
        // The page's control lasts for one back press: the flag is cleared before
        // navigationBarBack is sent, so the next back goes through history unless the page takes
        // the key again.
        if (isH5Control) {
            isH5Control = false;
            webView.callHandler("navigationBarBack", new JSONObject());
        } else if (webView.canGoBack()) {
            webView.goBack();
            onWebViewBack();
        } else {
            finish();
        }
    }

    /**
     * Called after the web view went back a page.
     */
    public void onWebViewBack() {
    }

    /**
     * A tap on the error view loads the page again.
     */
    public void onWebClick() {
        // Does nothing before the first load, while currentLoadUrl is still null.
        if (!TextUtils.isEmpty(currentLoadUrl)) {
            loadUrl(currentLoadUrl);
        }
    }

    public void releaseWebView() {
        if (webView != null) {
            // Child views are removed before destroy, and the field is set to null so that later
            // calls find no web view.
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the system back key through the same order as the title bar's back, instead of the
        // default close.
        goBack();
    }

    /**
     * Wraps one key and value in a JSON object for the named page handler. It does nothing once
     * the web view is released, and a JSON error is only logged.
     */
    private void callHandler(String handler, String key, String value) {
        if (webView == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put(key, value);
            webView.callHandler(handler, object);
        } catch (JSONException e) {
            LogUtil.e(e);
        }
    }

    /**
     * Swaps the web view for the error view with the given tip; loadUrl swaps them back.
     */
    private void showError(int tipRes) {
        tipText.setText(tipRes);
        networkLayout.setVisibility(View.VISIBLE);
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewBaseH5Event(NewBaseH5Event event) {
        // Events reach every subscribed H5 screen, but only the one in front acts, so a page in a
        // screen behind cannot change this one.
        if (!isInFront) {
            return;
        }
        LogUtil.d(TAG, "onNewBaseH5Event:" + event.getType());
        switch (event.getType()) {
            case NewBaseH5Event.H5_CONTROL:
                // Example: isH5control true makes the next back press call the page's
                // navigationBarBack instead of going back.
                isH5Control = event.isH5control();
                break;
            case NewBaseH5Event.GO_BACK:
                goBack();
                break;
            case NewBaseH5Event.EXIT_PAGE:
                finish();
                break;
            case NewBaseH5Event.SHARE_INFO:
                ShareInfo shareInfo = event.getShareInfo();
                if (shareClient != null) {
                    // Without a share client, the request is dropped and the page receives no
                    // share result.
                    shareClient.setH5ShareData(shareInfo);
                    shareClient.showDefaultShareBoard();
                }
                break;
            case NewBaseH5Event.SHOW_CANCEL:
                titleBar.setRightTextViewText(event.getContent());
                // An empty text also disables the right text button.
                titleBar.setRightTextViewEnable(!TextUtils.isEmpty(event.getContent()));
                break;
            case NewBaseH5Event.OPERATION_DATA:
                // Kept so that getOperationType can report the right button's type later.
                operationData = event.getOperationData();
                applyOperationData(operationData);
                break;
            case NewBaseH5Event.SET_TITLE_BAR:
                applyTitleBarInfo(event.getNavigationBarTitleInfo());
                break;
            case NewBaseH5Event.SET_NAVIGATION_LEFT_ITEM_HIDDEN:
                NavigationBarLeftInfo leftInfo = event.getNavigationBarLeftInfo();
                // hidden true hides both the left icon and the left text.
                titleBar.setLeftIvVisibleOrInvisible(!leftInfo.isHidden());
                titleBar.setLeftTvVisibleOrInvisible(!leftInfo.isHidden());
                break;
            case NewBaseH5Event.PERFORMANCE_DATA:
                H5Beh.uploadPerformanceData(this, event.getContent());
                break;
            default:
        }
    }

    private void applyOperationData(OperationData data) {
        if (data == null) {
            return;
        }
        // hidden set to 1, or an empty name, hides the right text; otherwise the name becomes its
        // text.
        if (data.getHidden() == 1 || TextUtils.isEmpty(data.getName())) {
            titleBar.setRightTvVisibleOrInvisible(false);
        } else {
            titleBar.setRightTvVisibleOrInvisible(true);
            titleBar.setRightTextViewText(data.getName());
        }
    }

    private void applyTitleBarInfo(NavigationBarTitleInfo info) {
        if (info == null) {
            return;
        }
        // An empty text keeps the current title. fullscreen 1 hides the title bar's content, and
        // any other value shows it.
        if (!TextUtils.isEmpty(info.getText())) {
            setTitleText(info.getText());
        }
        titleBar.setTitleBarViewContentVisibleOrInvisible(info.getFullscreen() != 1);
    }

    private class BridgeWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
            // Every finished url is written into the shared static, whichever H5 screen loaded it.
            surveyInfo = url;
            // Connectivity is checked after each finished load; when there is no network, the
            // network tip replaces the page.
            if (!NetworkUtil.isNetworkConnected(AbstractDsBridgeH5Activity.this)) {
                showError(R.string.comproblem_network);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtil.i(TAG, "onReceivedError " + errorCode + " " + failingUrl);
            // Any reported load error shows the not-found tip; a later onPageFinished while
            // offline can still swap in the network tip.
            showError(R.string.comproblem_no_find);
        }
    }

    private class BridgeChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Empty titles and about:blank are skipped. Any other page title replaces a title a
            // subclass set in onCreate once it arrives.
            if (!TextUtils.isEmpty(title) && !title.contains("about:blank")) {
                setTitleText(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);
        }
    }
}
