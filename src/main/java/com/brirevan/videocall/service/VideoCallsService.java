/*
 * Declares the video call operations the rest of the app depends on: starting outgoing calls and
 * taking incoming ones, reporting answers, hang-ups and finished calls to the server, sending
 * interactions, resolving per-watch icon and interaction file paths, and handling incoming IM
 * messages about calls. Several server steps come in two forms: an Observable method that takes a
 * request bean and emits the server's reply, and a void method that takes the same data as loose
 * arguments plus a Context. Two setters register the listeners for unanswered calls, one of them
 * for the no-permission case.
 */
package com.brirevan.videocall.service;

import android.content.Context;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.videocall.HasUnAnswerCallback;
import com.brirevan.component.api.videocall.HasUnAnswerCallbackNoPermission;
import com.brirevan.http.bean.HttpResponse;
import com.brirevan.videocall.bean.InteractBean;
import com.brirevan.videocall.net.request.VideoCallsFinishRequestBean;
import com.brirevan.videocall.net.request.VideoCallsHangUpRequestBean;
import com.brirevan.videocall.net.request.VideoCallsRequestBean;
import com.brirevan.videocall.net.request.VideoCallsResponseRequestBean;
import com.brirevan.videocall.net.request.VideoInteractRequestBean;
import com.brirevan.videocall.net.response.VideoCallsResponseBean;

import java.util.List;

import rx.Observable;

public interface VideoCallsService {
    /**
     * 请求呼叫流程
     */
    void launchActiveCalls(Context context, String bindNumber, String watchId, String channelName, String callerToken);

    /**
     * 设置请求回调接口
     */
    void setHasUnAnswerCallback(HasUnAnswerCallback hasBackListener);

    /**
     * 设置没权限请求拒绝的回调接口
     */
    void setHasUnAnswerCallbackNoPermission(HasUnAnswerCallbackNoPermission unAnswerCallbackNoPermission);

    /**
     * 请求呼叫
     */
    Observable<VideoCallsResponseBean> call(VideoCallsRequestBean videoCallsRequestBean);

    /**
     * 流程结束后上报结果
     */
    void finishHttpRequest(Context mContext, String calleeNumber, String callerNumber, String watchId,
                           String channelName, String interactUuid, int quality);

    /**
     * Bean-based counterpart of finishHttpRequest, emitting the server's HttpResponse through the
     * returned Observable.
     */
    Observable<HttpResponse> finish(VideoCallsFinishRequestBean videoCallsFinishRequestBean);

    /**
     * 挂断接口
     */
    Observable<HttpResponse> hangup(VideoCallsHangUpRequestBean videoCallsHangUpRequestBean);

    /**
     * 挂断上报结果
     */
    void hangUpHttpRequest(Context mContext, String calleeNumber, String watchId,
                           String channelName, String calleeToken, int calleeNetStatus);

    /**
     * 呼叫响应
     */
    void callResponseHttpRequest(Context context, int responseType, String calleeNumber, String callerNumber, String watchId, String channelName, int netGrade);

    /**
     * 呼叫响应
     */
    Observable<HttpResponse> callResponse(VideoCallsResponseRequestBean videoCallsResponseRequestBean);

    /**
     * 下载文件
     */
    void downloadInteractFile(Context context, String interactUrl, String watchId, String model);

    /**
     * 新版互动
     */
    Observable<HttpResponse> interact(VideoInteractRequestBean videoInteractRequestBean);

    /**
     * 机型相关图标文件路径
     */
    String queryIconPathByModel(String watchId);

    /**
     * 获取手表点击icon路径
     */
    String queryWatchInteractPathByModel(String watchId);

    /**
     * icon互动文件路径
     */
    String queryInteractPathByModel(String watchId);

    /**
     * 销毁上课模式弹窗
     */
    void destroyClassModeDialog();

    /**
     * 监听到对方请求便回调
     */
    void launchPassiveCalls(final Context context, String callerNumber, int callerNetStatus, String calleeNumber,
                            int calleeNetStatus, String bindNumber, int channelId, String channelName, String interactUrl,
                            String interactUuid, String mToken, String crop, int uid, int providers, String isCall, int channelVideoFps, int channelVideoBitrate);

    /**
     * APP打开，推送消息
     */
    void checkClassModeAndStartVideoCalls(Context context, String phoneNum);

    /**
     * 接收处理IM消息
     */
    void dealVideoChatCallsWarm(ImMessage imMessages);

    /**
     * Handles an interaction message; like dealVideoChatCallsWarm and
     * dealVideoChatPassiveCallsResponse, it gets only the ImMessage and no Context.
     */
    void dealVideoChaInteract(ImMessage imMessages);

    /**
     * Handles the message that carries the reply to a call.
     */
    void dealVideoChatPassiveCallsResponse(ImMessage imMessages);

    /**
     * Incoming-call messages come with a Context, as do hang-up messages below, unlike the other
     * IM handlers.
     */
    void dealVideoChatPassiveCalls(Context context, ImMessage imMessages);

    void dealVideoChatCallsHangUp(Context context, ImMessage imMessages);

    /**
     * Handles the message that a call has finished, taking no Context.
     */
    void dealVideoChatFinish(ImMessage imMessages);

    /**
     * 拉取本地图标
     */
    Observable<List<InteractBean>> getLocalInteract(Context context, String watchId);
}
