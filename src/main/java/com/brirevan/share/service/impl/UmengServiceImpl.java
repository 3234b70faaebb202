/*
 * Caches share content per share tag and watch model as a JSON string in SharedTool, and fetches
 * fresh content for a model from the server through the proxy. The two halves are independent:
 * getUmengShareInfoFromNet never writes the cache. A caller that wants the server result kept must
 * convert it to a ShareInfo and call saveShareInfo itself. Reads and writes both go through
 * getKey, so each tag and model pair maps to exactly one entry.
 */
package com.brirevan.share.service.impl;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.shared.SharedTool;
import com.brirevan.component.api.share.bean.ShareInfo;
import com.brirevan.log.LogUtil;
import com.brirevan.share.bean.UmengShareInfoWithModel;
import com.brirevan.share.net.UmengShareHttpServiceProxy;
import com.brirevan.share.service.UmengService;
import com.brirevan.watch.util.JSONUtil;

import rx.Observable;

/**
 * 分享内容以 json 存在 SharedTool 中，键为 "umeng_share_" + 分享标签 + "_" + 手表机型
 */
public class UmengServiceImpl implements UmengService {

    private static final String TAG = "UmengServiceImpl";

    private static final String KEY_SHARE_INFO = "umeng_share_";

    private Context context;

    private UmengShareHttpServiceProxy httpServiceProxy;

    public UmengServiceImpl(Context context) {
        // Only the application context is kept, so this service holds no Activity alive.
        this.context = context.getApplicationContext();
        httpServiceProxy = new UmengShareHttpServiceProxy(this.context);
    }

    @Override
    public ShareInfo getLocalShareInfo(String shareTag, String innerModel) {
        String json = SharedTool.getInstance(context).getString(getKey(shareTag, innerModel));
        // A missing or empty entry reads as null, the same as content that was never saved.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JSONUtil.fromJSON(json, ShareInfo.class);
    }

    @Override
    public boolean saveShareInfo(ShareInfo shareInfo, String shareTag, String innerModel) {
        if (shareInfo == null) {
            LogUtil.w(TAG, "saveShareInfo shareInfo == null");
            return false;
        }
        // A new value replaces any earlier one under the same key. The boolean from SharedTool is
        // returned unchanged.
        return SharedTool.getInstance(context).saveString(getKey(shareTag, innerModel), JSONUtil.toJSON(shareInfo));
    }

    @Override
    public Observable<UmengShareInfoWithModel> getUmengShareInfoFromNet(String innerModel) {
        return httpServiceProxy.getShareInfo(innerModel);
    }

    private static String getKey(String shareTag, String innerModel) {
        // For example, tag "t1" and model "m1" give "umeng_share_t1_m1". A null part is joined as
        // the text "null".
        return KEY_SHARE_INFO + shareTag + "_" + innerModel;
    }
}
