/*
 * Service contract yielding the recording parameter list as ShortVideoRecordParamListRes, without
 * the HTTP interface's HttpResponse wrapper.
 */
package com.brirevan.watch.service.weichat.videochat;

import com.brirevan.watch.net.watch.bean.weichat.ShortVideoRecordParamListRes;

import rx.Observable;

/**
 * Desc 获取微聊视频录制设置的参数服务接口
 */
public interface IChatVideoRecordParamServe {
    Observable<ShortVideoRecordParamListRes> getVideoRecordParam();
}
