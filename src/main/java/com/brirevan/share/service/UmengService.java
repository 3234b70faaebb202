package com.brirevan.share.service;

import com.brirevan.component.api.share.bean.ShareInfo;
import com.brirevan.share.bean.UmengShareInfoWithModel;

import rx.Observable;

/**
 * app 分享内容：服务器获取与本地缓存（按分享标签和手表机型区分）
 */
public interface UmengService {

    /**
     * 本地缓存的分享内容，没有时返回 null
     */
    ShareInfo getLocalShareInfo(String shareTag, String innerModel);

    /**
     * 缓存分享内容
     */
    boolean saveShareInfo(ShareInfo shareInfo, String shareTag, String innerModel);

    /**
     * 从服务器获取手表机型对应的分享内容
     */
    Observable<UmengShareInfoWithModel> getUmengShareInfoFromNet(String innerModel);
}
