/*
 * Service contract for getting a chat video download link as VideoDownloadRes, without the
 * HttpResponse wrapper the HTTP interface returns.
 */
package com.brirevan.watch.service.weichat.videochat;

import com.brirevan.watch.net.watch.bean.weichat.VideoDownloadParam;
import com.brirevan.watch.net.watch.bean.weichat.VideoDownloadRes;

import rx.Observable;

public interface IChatVideoDownloadServe {
    Observable<VideoDownloadRes> getDownloadUrl(VideoDownloadParam chatVideoParam);
}
