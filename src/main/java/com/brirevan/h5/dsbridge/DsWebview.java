/*
 * A WebView that runs JavaScript and exposes a Bridge object to pages. Bridge.call parses the
 * page's arguments and finds a matching annotated method on the interface object by reflection. It
 * then runs that method on the UI thread with a CompletionHandler, and the handler's answer is
 * pushed back into the page by evaluate. setJavaScriptInterface must be called before pages call
 * in; until then every call is logged and ignored. The app reaches the page the other way through
 * callHandler, and both directions run script through the same evaluate path.
 */
package com.brirevan.h5.dsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.brirevan.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * The web view of the H5 pages with the JavaScript bridge. A page calls
 * {@code window._dsbridge.call(name, '{"data":{...},"callbackId":"..."}')}; the method of that name
 * of the interface object ({@code name(JSONObject, CompletionHandler)}, marked
 * {@link JavascriptInterface}) runs and its answer goes back through
 * {@code window._dsCallback(callbackId, answer)}. The app calls a page's handler with
 * {@link #callHandler(String, JSONObject)} ({@code window._handleMessageFromNative(name, data)}).
 */
public class DsWebview extends WebView {

    private static final String TAG = "DsWebview";

    /**
     * Name of the bridge object in the page.
     */
    public static final String BRIDGE_NAME = "_dsbridge";

    /**
     * This is read afresh on every call, so it can be swapped at any time; while it is null, calls
     * return "" and do nothing.
     */
    private Object javaScriptInterface;

    public DsWebview(Context context) {
        super(context);
        init();
    }

    public DsWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        WebSettings settings = getSettings();
        // Without JavaScript the page could not call _dsbridge, and evaluate's javascript: URLs
        // would not run.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The object registered is Bridge and not the interface object, so pages can reach the
        // app's methods only through Bridge.call's checks.
        addJavascriptInterface(new Bridge(), BRIDGE_NAME);
    }

    /**
     * Sets the object whose methods the pages may call.
     */
    public void setJavaScriptInterface(Object javaScriptInterface) {
        this.javaScriptInterface = javaScriptInterface;
    }

    /**
     * Loads HTML content as the page at baseUrl.
     */
    public void loadBaseUrl(String baseUrl, String content) {
        // The base URL sets the page's origin and the base for its relative links; the history URL
        // is left null.
        loadDataWithBaseURL(baseUrl, content, "text/html", "utf-8", null);
    }

    /**
     * Calls the page's handler of this name with the data.
     */
    public void callHandler(String name, JSONObject data) {
        // A null data becomes "{}" so the generated script always has a valid second argument.
        String arg = data == null ? "{}" : data.toString();
        // The && guard means nothing happens when the page has no _handleMessageFromNative. The
        // name is quoted with JSONObject.quote, while the data is inserted as a JSON literal.
        evaluate("window._handleMessageFromNative && window._handleMessageFromNative("
                + JSONObject.quote(name) + "," + arg + ")");
    }

    private void evaluate(final String script) {
        // post puts the script on the view's UI thread, because bridge calls arrive on another
        // thread and the WebView must be used from its own thread.
        post(new Runnable() {
            @Override
            public void run() {
                loadUrl("javascript:" + script);
            }
        });
    }

    /**
     * The object the pages see as {@link #BRIDGE_NAME}.
     */
    public class Bridge {

        @JavascriptInterface
        public String call(String methodName, String args) {
            // These are the defaults for missing or bad arguments: an empty data object and no
            // callback.
            JSONObject data = new JSONObject();
            String callbackId = null;
            try {
                if (!TextUtils.isEmpty(args)) {
                    JSONObject arg = new JSONObject(args);
                    JSONObject given = arg.optJSONObject("data");
                    if (given != null) {
                        data = given;
                    }
                    // With no callbackId the id stays null, so the method still runs but its
                    // answer is dropped.
                    callbackId = arg.optString("callbackId", null);
                }
            } catch (JSONException e) {
                // After a parse failure the call goes on with the defaults set above.
                LogUtil.e(TAG, "args of " + methodName + " are not JSON: " + args);
            }
            // The field is copied into a local so the call uses one interface object from start to
            // finish.
            Object target = javaScriptInterface;
            if (target == null) {
                LogUtil.w(TAG, "no interface for " + methodName);
                return "";
            }
            Method method;
            try {
                // getMethod finds only public methods, inherited ones included, with exactly the
                // parameters (JSONObject, CompletionHandler).
                method = target.getClass().getMethod(methodName, JSONObject.class, CompletionHandler.class);
            } catch (NoSuchMethodException e) {
                LogUtil.w(TAG, "no bridge method " + methodName);
                return "";
            }
            // The annotation check stops pages from calling public methods that were never marked
            // for them.
            if (method.getAnnotation(JavascriptInterface.class) == null) {
                LogUtil.w(TAG, methodName + " is not open to pages");
                return "";
            }
            final String id = callbackId;
            final JSONObject params = data;
            final Method bridgeMethod = method;
            final CompletionHandler handler = new CompletionHandler() {
                @Override
                public void complete(String value) {
                    if (id != null) {
                        // Both the id and the answer are quoted as JavaScript strings, so the page
                        // always receives text. For example, id "cb1" with answer ok runs
                        // window._dsCallback("cb1","ok"), and a null answer arrives as "".
                        evaluate("window._dsCallback && window._dsCallback(" + JSONObject.quote(id) + ","
                                + JSONObject.quote(value == null ? "" : value) + ")");
                    }
                }

                @Override
                public void complete(JSONObject value) {
                    complete(value == null ? null : value.toString());
                }
            };
            final Object receiver = target;
            // the methods show toasts and open screens: they run on the main thread
            post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // If the method throws, the exception is logged and the handler is never
                        // completed, so the page's callback does not fire.
                        bridgeMethod.invoke(receiver, params, handler);
                    } catch (Exception e) {
                        LogUtil.e(TAG, "bridge method " + bridgeMethod.getName() + " failed", e);
                    }
                }
            });
            // The method's answer never comes back here; it always arrives later through
            // _dsCallback.
            return "";
        }
    }
}
