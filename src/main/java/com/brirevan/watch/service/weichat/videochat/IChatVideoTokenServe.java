/*
 * Service contract for getting a video upload token as VideoTokenVo, without the HttpResponse
 * wrapper of the HTTP interface.
 */
package com.brirevan.watch.service.weichat.videochat;

import com.brirevan.watch.net.watch.bean.weichat.VideoTokenParam;
import com.brirevan.watch.net.watch.bean.weichat.VideoTokenVo;

import rx.Observable;

public interface IChatVideoTokenServe {
    Observable<VideoTokenVo> getUploadToken(VideoTokenParam chatVideoParam);
}
