/*
 * Layouts call back(view); a share flow stores its callback with dealShareCallBack, and whatever
 * receives the result calls notifyShareResult, which delivers it at most once.
 */
package com.brirevan.common.base;

import android.view.View;

/**
 * Base of the app's screens: BaseFragmentActivity plus the title bar's back action and the hand-off
 * of a share result to the page that asked for the share.
 */
public abstract class BaseActivity extends BaseFragmentActivity {

    /**
     * Told the result of a share started from this screen: 1 shared, 0 failed, other values
     * cancelled.
     */
    public interface shareResultCallBack {
        void onActivityShareResult(int resultCode);
    }

    private shareResultCallBack shareCallBack;

    /**
     * Back action of the title bar (layouts bind it with android:onClick="back").
     */
    public void back(View view) {
        finish();
    }

    /**
     * Keeps the callback of the share now in progress; a later share replaces it.
     */
    public void dealShareCallBack(shareResultCallBack callBack) {
        this.shareCallBack = callBack;
    }

    /**
     * Hands a share result to the waiting callback, once.
     */
    public void notifyShareResult(int resultCode) {
        shareResultCallBack callBack = this.shareCallBack;
        // Cleared before the call, so a callback that starts a new share keeps its new callback,
        // and a second result for the same share is dropped.
        this.shareCallBack = null;
        if (callBack != null) {
            callBack.onActivityShareResult(resultCode);
        }
    }
}
