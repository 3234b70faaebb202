/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which is not served here: only the members
 * the app calls. A share goes to the platform's app with an ACTION_SEND intent (SMS with ACTION_SENDTO);
 * when that app is not installed the listener gets error 2008.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

/**
 * One share: what, to which platform, and who hears the outcome.
 */
public class ShareAction {

    /**
     * The platform app is not installed.
     */
    public static final int ERROR_NO_APP = 2008;
    /**
     * No keys were set for the platform with PlatformConfig.
     */
    public static final int ERROR_NOT_CONFIGURED = 2004;

    private final Activity activity;
    private SHARE_MEDIA platform;
    private BaseMediaObject media;
    private String text;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Opens the platform app with the share; its answer comes through UMShareAPI.onActivityResult.
     */
    public void share() {
        if (platform == null) {
            throw new IllegalStateException("no share platform set");
        }
        if (callback != null) {
            callback.onStart(platform);
        }
        if (!PlatformConfig.isConfigured(platform)) {
            fail(ERROR_NOT_CONFIGURED, "share platform not configured");
            return;
        }
        Intent intent = buildIntent();
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            fail(ERROR_NO_APP, "share app not installed");
            return;
        }
        UMShareAPI.get(activity).waitForResult(platform, callback);
        try {
            activity.startActivityForResult(intent, UMShareAPI.REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            UMShareAPI.get(activity).release();
            fail(ERROR_NO_APP, "share app not installed");
        }
    }

    private Intent buildIntent() {
        // Only text reaches the intent: a UMWeb's title and any thumbnail are dropped, where Umeng
        // shares a web page as a card that shows them.
        String content = text;
        if (media != null) {
            String mediaText = media.toShareText();
            content = content == null ? mediaText : (mediaText == null ? content : content + "\n" + mediaText);
        }
        Intent intent;
        if (platform == SHARE_MEDIA.SMS) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", content);
        } else {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, content);
            intent.setPackage(platform.getAppPackage());
        }
        return intent;
    }

    private void fail(int code, String message) {
        if (callback != null) {
            callback.onError(platform, new Throwable("Error code: " + code + " Error message: " + message));
        }
    }
}
