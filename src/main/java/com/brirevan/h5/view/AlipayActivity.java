/*
 * Hosts the Alipay H5 page in a DSBridge web view and runs an APK download on the page's behalf.
 * onCreate resolves the page URL asynchronously and loads it on the main thread. A JsEvent whose
 * data type is 2 starts AlipayApkService with the URL it carries. AlipayApkEvent events, received
 * on the main thread, are turned into a confirmation dialog, a toast, or a loadingStatus call back
 * into the page. Calls into the page are skipped whenever webView is null.
 */
package com.brirevan.h5.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.brirevan.common.api.BuildConfigApi;
import com.brirevan.common.api.H5Api;
import com.brirevan.h5.R;
import com.brirevan.h5.bean.LoadData;
import com.brirevan.h5.bean.LoadingStatusBean;
import com.brirevan.h5.event.AlipayApkEvent;
import com.brirevan.h5.event.JsEvent;
import com.brirevan.h5.service.AlipayApkService;
import com.brirevan.h5.util.DownloadUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class AlipayActivity extends AbstractDsBridgeH5Activity {

    public static final String TAG = "AlipayActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(R.string.more_fun_alipay);
        H5Api.getIncrH5Url(this);
        loadAlipayUrl();
    }

    /**
     * 获取支付宝页面地址，为空时使用默认地址
     */
    private void loadAlipayUrl() {
        // Asks for the URL of type 79, passing a release default and a grey default. The map step
        // replaces an empty result with the release URL, so onNext never receives an empty
        // address: an empty string becomes the alipay_v4 release link. observeOn moves delivery to
        // the main thread before loadUrl, because a WebView must be driven from the UI thread.
        H5Api.getUrlByTypeAsync(getApplicationContext(), 79,
                "https://static.vendor.example/watch/alipay_v4/index.html",
                "https://static.vendor.example/watch/grey/alipay_v4/index.html")
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String url) {
                        LogUtil.e("getUrl:" + url);
                        if (TextUtils.isEmpty(url)) {
                            url = "https://static.vendor.example/watch/alipay_v4/index.html";
                        }
                        return url;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // On failure the error is only logged, so the page is never loaded and the
                // activity shows an empty web view.
                LogUtil.e("获取url错误：" + e);
            }

            @Override
            public void onNext(String s) {
                LogUtil.e("url:" + s);
                loadUrl(s);
            }
        });
    }

    /**
     * Sends an empty JSON object to the page's jumpToAlipay handler. Nothing happens once the web
     * view has been released.
     */
    public void requestJumpToAlipay() {
        if (webView != null) {
            JSONObject data = new JSONObject();
            webView.callHandler("jumpToAlipay", data);
        }
    }

    /**
     * data must be the text of a JSON object. Malformed text is logged and dropped, so the page
     * gets no status update.
     */
    public void notifyLoadingStatus(String data) {
        JSONObject dataObj = null;
        try {
            dataObj = new JSONObject(data);
            if (webView != null) {
                webView.callHandler("loadingStatus", dataObj);
            }
        } catch (JSONException e) {
            LogUtil.e(e);
        }
    }

    public void cancelAlipayDownload() {
        if (webView != null) {
            JSONObject data = new JSONObject();
            webView.callHandler("cancelDownload", data);
        }
    }

    /**
     * A null or empty URL is ignored. anyway is false on the page's first request (onJsEvent) and
     * true only after the user confirms the not-Wi-Fi dialog.
     */
    private void startDownloadService(String dlUrl, boolean anyway) {
        if (TextUtils.isEmpty(dlUrl)) {
            return;
        }
        Intent intent = new Intent(AlipayActivity.this, AlipayApkService.class);
        intent.putExtra("AlipayApkService.EXTRA_DOWNLOAD_URL", dlUrl);
        intent.putExtra("AlipayApkService.EXTRA_DOWNLOAD_ANYWAY", anyway);
        startService(intent);
    }

    /**
     * The left button dismisses the dialog and tells the page to cancel the download. The right
     * button restarts the service with the event's message as the download URL and anyway set to
     * true.
     */
    private void showNotWifiDialog(final AlipayApkEvent event) {
        DoubleBtnConfirmBean doubleBtnConfirmBean = new DoubleBtnConfirmBean(
                BuildConfigApi.getApplicationContext().getString(R.string.title_not_wifi_confirm),
                BuildConfigApi.getApplicationContext().getString(R.string.content_not_wifi_confirm),
                BuildConfigApi.getApplicationContext().getString(R.string.cancel),
                BuildConfigApi.getApplicationContext().getString(R.string.confirm));

        doubleBtnConfirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                cancelAlipayDownload();
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                startDownloadService(event.getMsg(), true);
            }
        });
        doubleBtnConfirmBean.setContentTextGravity(Gravity.CENTER);
        Dialog dialog = DialogUtil.makeDoubleBtnConfirmDialog(this, doubleBtnConfirmBean, false);
        DialogUtil.showDialog(dialog);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlipayApkEvent(final AlipayApkEvent event) {
        LogUtil.d("onAlipayApkEvent event =" + event);
        if (event == null) {
            return;
        }
        LoadingStatusBean loadingStatusBean = new LoadingStatusBean();
        // Maps event types to actions: 100 shows the not-Wi-Fi dialog, 101 sends status 1, 102
        // shows a toast and then sends status 3, 103 sends status 2, and any other type is
        // ignored. For example, type 102 with ERROR_SPACE shows the not-enough-space toast and
        // then sends status 3.
        switch (event.getType()) {
            case 100:
                showNotWifiDialog(event);
                break;
            case 101:
                loadingStatusBean.setStatus(1);
                notifyLoadingStatus(JSONUtil.toJSON(loadingStatusBean));
                break;
            case 102:
                // ERROR_REQUEST, ERROR_TRANSFER and any unlisted code all share the
                // network-warning failure toast. Only the space and file errors have their own
                // messages.
                switch (event.getErrorCode()) {
                    case DownloadUtil.ERROR_REQUEST:
                        ToastUtil.toastFail(R.string.net_warn, Toast.LENGTH_SHORT);
                        break;
                    case DownloadUtil.ERROR_SPACE:
                        ToastUtil.toastNormal(R.string.alipay_apk_space_not_enough, Toast.LENGTH_SHORT);
                        break;
                    case DownloadUtil.ERROR_FILE:
                        ToastUtil.toastNormal(R.string.filed_create_alipay_apk, Toast.LENGTH_SHORT);
                        break;
                    case DownloadUtil.ERROR_TRANSFER:
                        ToastUtil.toastFail(R.string.net_warn, Toast.LENGTH_SHORT);
                        break;
                    default:
                        ToastUtil.toastFail(R.string.net_warn, Toast.LENGTH_SHORT);
                }
                loadingStatusBean.setStatus(3);
                notifyLoadingStatus(JSONUtil.toJSON(loadingStatusBean));
                break;
            case 103:
                loadingStatusBean.setStatus(2);
                notifyLoadingStatus(JSONUtil.toJSON(loadingStatusBean));
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJsEvent(final JsEvent<LoadData> event) {
        LogUtil.d("onJsEvent event =" + event);
        // Events without data or without a URL are dropped before the type is checked.
        if (event == null || event.data == null || TextUtils.isEmpty(event.data.getUrl())) {
            return;
        }
        // Only type 2 starts a download, always with anyway false, so a not-Wi-Fi check can still
        // produce event 100.
        if (event.data.getType() == 2) {
            startDownloadService(event.data.getUrl(), false);
        }
    }
}
