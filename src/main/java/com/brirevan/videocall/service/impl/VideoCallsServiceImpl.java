/*
 * Runs video calls between this phone and a watch. Outgoing and incoming calls open
 * VideoChatActivity through an Intent whose extras carry the call data. The finish, hangup and
 * response requests the screen reports are built here and sent fire-and-forget on the io
 * scheduler, with results only logged. IM pushes are parsed from JSON and, when they parse, posted
 * on the default EventBus. An incoming call is instead answered busy or shown as a notification.
 * Interaction archives are unpacked into a per-model folder whose paths the query methods build.
 */
package com.brirevan.videocall.service.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.videocall.HasUnAnswerCallback;
import com.brirevan.component.api.videocall.HasUnAnswerCallbackNoPermission;
import com.brirevan.http.bean.HttpResponse;
import com.brirevan.log.LogUtil;
import com.brirevan.videocall.R;
import com.brirevan.videocall.VideoCallsConstans;
import com.brirevan.videocall.bean.InteractBean;
import com.brirevan.videocall.net.VideoCallsHttpServiceProxy;
import com.brirevan.videocall.net.push.VideoChatCallsFinishBean;
import com.brirevan.videocall.net.push.VideoChatCallsHangupBean;
import com.brirevan.videocall.net.push.VideoChatCallsInteractBean;
import com.brirevan.videocall.net.push.VideoChatCallsWarm;
import com.brirevan.videocall.net.push.VideoChatPassiveCallsBean;
import com.brirevan.videocall.net.push.VideoChatPassiveCallsResponseBean;
import com.brirevan.videocall.net.request.VideoCallsFinishRequestBean;
import com.brirevan.videocall.net.request.VideoCallsHangUpRequestBean;
import com.brirevan.videocall.net.request.VideoCallsRequestBean;
import com.brirevan.videocall.net.request.VideoCallsResponseRequestBean;
import com.brirevan.videocall.net.request.VideoInteractRequestBean;
import com.brirevan.videocall.net.response.VideoCallsResponseBean;
import com.brirevan.videocall.service.VideoCallsService;
import com.brirevan.videocall.utils.AVChatNotification;
import com.brirevan.videocall.utils.VideoChatEventBusData;
import com.brirevan.videocall.utils.VideoChatStateManager;
import com.brirevan.videocall.utils.VideoInteractUtil;
import com.brirevan.videocall.view.VideoChatActivity;
import com.brirevan.watch.util.JSONUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * The video call service: sends the call requests through VideoCallsHttpServiceProxy, opens the
 * call screen for outgoing and incoming calls, and hands the IM pushes about a call to the open
 * call screen through EventBus (VideoChatEventBusData types 471/472/474/476).
 */
public class VideoCallsServiceImpl implements VideoCallsService {
    private static final String TAG = VideoCallsServiceImpl.class.getSimpleName();

    /**
     * volatile, so a thread that sees a non-null instance in the unlocked check also sees its
     * fields fully set.
     */
    private static volatile VideoCallsServiceImpl instance;

    private final Context appContext;
    private final VideoCallsHttpServiceProxy httpServiceProxy;
    /**
     * Held until replaced. dealVideoChatCallsHangUp calls it when the watch hangs up before this
     * phone joined the channel.
     */
    private HasUnAnswerCallback hasUnAnswerCallback;
    private HasUnAnswerCallbackNoPermission hasUnAnswerCallbackNoPermission;

    /**
     * Private, so instances come only from getInstance.
     */
    private VideoCallsServiceImpl(Context context) {
        appContext = context.getApplicationContext();
        httpServiceProxy = new VideoCallsHttpServiceProxy(appContext);
    }

    /**
     * Uses double-checked locking. Only the first call's context is used and later contexts are
     * ignored. Because appContext is the application context, the shared instance keeps no
     * Activity alive.
     */
    public static VideoCallsServiceImpl getInstance(Context context) {
        if (instance == null) {
            synchronized (VideoCallsServiceImpl.class) {
                if (instance == null) {
                    instance = new VideoCallsServiceImpl(context);
                }
            }
        }
        return instance;
    }

    /**
     * Starts an outgoing call: isInCalling is false. NEW_TASK is needed because context may be a
     * non-Activity context, and starting an Activity from one without that flag fails.
     */
    @Override
    public void launchActiveCalls(Context context, String bindNumber, String watchId, String channelName, String callerToken) {
        Intent intent = new Intent(context, VideoChatActivity.class);
        intent.putExtra(VideoCallsConstans.IntentExtraType.isInCallingKey, false);
        intent.putExtra(VideoCallsConstans.IntentExtraType.bindNumberKey, bindNumber);
        intent.putExtra(VideoCallsConstans.IntentExtraType.watchIdKey, watchId);
        intent.putExtra(VideoCallsConstans.IntentExtraType.channelNameKey, channelName);
        intent.putExtra(VideoCallsConstans.IntentExtraType.tokenKey, callerToken);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // the call screen builds itself only when its launcher cleared needFinish just before
        VideoChatActivity.setNeedFinish(false);
        context.startActivity(intent);
    }

    @Override
    public void setHasUnAnswerCallback(HasUnAnswerCallback hasBackListener) {
        this.hasUnAnswerCallback = hasBackListener;
    }

    @Override
    public void setHasUnAnswerCallbackNoPermission(HasUnAnswerCallbackNoPermission unAnswerCallbackNoPermission) {
        this.hasUnAnswerCallbackNoPermission = unAnswerCallbackNoPermission;
    }

    /**
     * Returns the proxy's observable untouched. Unlike the *HttpRequest methods, the caller must
     * subscribe and pick the scheduler.
     */
    @Override
    public Observable<VideoCallsResponseBean> call(VideoCallsRequestBean videoCallsRequestBean) {
        return httpServiceProxy.call(videoCallsRequestBean);
    }

    /**
     * The call screen passes watchId, callerId, calleeId, the id of the side that hung up, the
     * channel and the finish type.
     */
    @Override
    public void finishHttpRequest(Context mContext, String watchId, String callerId, String calleeId,
                                  String hangupId, String channelName, int type) {
        VideoCallsFinishRequestBean bean = new VideoCallsFinishRequestBean();
        bean.setWatchId(watchId);
        bean.setCallerId(callerId);
        bean.setCalleeId(calleeId);
        bean.setHangupId(hangupId);
        bean.setChannelName(channelName);
        bean.setType(type);
        // The result is only logged, so the call screen never learns whether the server accepted
        // the finish.
        send("finish", finish(bean));
    }

    @Override
    public Observable<HttpResponse> finish(VideoCallsFinishRequestBean videoCallsFinishRequestBean) {
        return httpServiceProxy.finish(videoCallsFinishRequestBean);
    }

    @Override
    public Observable<HttpResponse> hangup(VideoCallsHangUpRequestBean videoCallsHangUpRequestBean) {
        // Returned unsubscribed, like call(). hangUpHttpRequest is the path that also subscribes.
        return httpServiceProxy.hangup(videoCallsHangUpRequestBean);
    }

    /**
     * The call screen passes watchId, callerId, calleeId, the channel and the hang-up type.
     */
    @Override
    public void hangUpHttpRequest(Context mContext, String watchId, String callerId, String calleeId,
                                  String channelName, int type) {
        VideoCallsHangUpRequestBean bean = new VideoCallsHangUpRequestBean();
        bean.setWatchId(watchId);
        bean.setCallerId(callerId);
        bean.setCalleeId(calleeId);
        bean.setChannelName(channelName);
        bean.setType(type);
        // Fire-and-forget like finishHttpRequest, so errors end up only in the log.
        send("hangup", hangup(bean));
    }

    @Override
    public void callResponseHttpRequest(Context context, int responseType, String callerId, String calleeId,
                                        String watchId, String channelName, int netGrade) {
        VideoCallsResponseRequestBean bean = new VideoCallsResponseRequestBean();
        bean.setResponseType(responseType);
        bean.setCallerId(callerId);
        bean.setCalleeId(calleeId);
        bean.setWatchId(watchId);
        bean.setChannelName(channelName);
        // netGrade is sent as the callee's network status. dealVideoChatPassiveCalls passes 0
        // here, with a null callee, when answering busy.
        bean.setCalleeNetStatus(netGrade);
        send("callResponse", callResponse(bean));
    }

    @Override
    public Observable<HttpResponse> callResponse(VideoCallsResponseRequestBean videoCallsResponseRequestBean) {
        return httpServiceProxy.callResponse(videoCallsResponseRequestBean);
    }

    /**
     * Subscribes at once on the io scheduler and keeps no Subscription, so a request cannot be
     * cancelled. Its outcome is only logged under name. Errors go to onError, so nothing is thrown
     * back to the caller.
     */
    private void send(final String name, Observable<HttpResponse> request) {
        request.subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<HttpResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.w(TAG, name + " onError: " + e);
                    }

                    @Override
                    public void onNext(HttpResponse httpResponse) {
                        LogUtil.d(TAG, name + " onNext: " + httpResponse);
                    }
                });
    }

    /**
     * The call screen passes the watch model, the url of the interaction package and its uuid.
     * The package (a zip of interact/phone/icon, interact/phone/lottie, interact/watch/lottie) is
     * unpacked into the model's folder that query*PathByModel read; without a url the bundled one
     * stays in use.
     */
    @Override
    public void downloadInteractFile(Context context, final String model, final String interactUrl, String interactUuid) {
        LogUtil.d(TAG, "downloadInteractFile: model = " + model + " url = " + interactUrl + " uuid = " + interactUuid);
        // An empty url or an empty model returns before any work is done.
        if (TextUtils.isEmpty(interactUrl) || TextUtils.isEmpty(model)) {
            return;
        }
        Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // The folder is not created up front; the mkdirs calls below create it as entries
                // are written. An archive with no entries therefore leaves no folder.
                File dir = new File(VideoInteractUtil.getInteractDir() + File.separator + model);
                // A blocking execute on a fresh OkHttpClient. It runs on the io scheduler chosen
                // below, so the calling thread does not wait.
                Response response = new OkHttpClient().newCall(new Request.Builder().url(interactUrl).build()).execute();
                try {
                    // A status outside 2xx, or a missing body, becomes an IOException. That
                    // reaches onError and is only logged, and nothing is unpacked.
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new IOException("download failed: " + response.code());
                    }
                    ZipInputStream zip = new ZipInputStream(response.body().byteStream());
                    ZipEntry entry;
                    // One 8 KB buffer is reused for every entry.
                    byte[] buffer = new byte[8192];
                    while ((entry = zip.getNextEntry()) != null) {
                        // Entries whose name contains "..", such as "a/../b.png", are skipped and
                        // never written.
                        if (entry.getName().contains("..")) {
                            continue;
                        }
                        // Entry names are resolved under dir. For example,
                        // "interact/phone/icon/a.png" is written to
                        // <interactDir>/<model>/interact/phone/icon/a.png. FileOutputStream
                        // truncates, so an existing file there is overwritten.
                        File target = new File(dir, entry.getName());
                        if (entry.isDirectory()) {
                            target.mkdirs();
                            continue;
                        }
                        // Parent folders are created here as well, because an archive may list a
                        // file before its directory entry, or without one.
                        target.getParentFile().mkdirs();
                        FileOutputStream out = new FileOutputStream(target);
                        try {
                            int read;
                            // ZipInputStream.read returns -1 at the end of the current entry, not
                            // of the whole archive, so this loop copies exactly one file.
                            while ((read = zip.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                            }
                        } finally {
                            out.close();
                        }
                    }
                    zip.close();
                } finally {
                    // Closed in finally, so the response is released even when unpacking throws.
                    // Files already written stay on disk, and a failure midway leaves a partly
                    // filled folder.
                    response.close();
                }
                return dir.getAbsolutePath();
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.w(TAG, "downloadInteractFile onError: " + e);
                    }

                    @Override
                    public void onNext(String dir) {
                        LogUtil.d(TAG, "downloadInteractFile unpacked into " + dir);
                    }
                });
    }

    @Override
    public Observable<HttpResponse> interact(VideoInteractRequestBean videoInteractRequestBean) {
        return httpServiceProxy.interact(videoInteractRequestBean);
    }

    @Override
    public String queryIconPathByModel(String model) {
        // These are plain string joins. Nothing checks that the file exists, and a null model
        // becomes the folder name "null".
        return VideoInteractUtil.getInteractDir() + File.separator + model + VideoInteractUtil.PHONE_ICON_PATH;
    }

    @Override
    public String queryWatchInteractPathByModel(String model) {
        return VideoInteractUtil.getInteractDir() + File.separator + model + VideoInteractUtil.WATCH_LOTTIE_PATH;
    }

    @Override
    public String queryInteractPathByModel(String model) {
        return VideoInteractUtil.getInteractDir() + File.separator + model + VideoInteractUtil.PHONE_LOTTIE_PATH;
    }

    @Override
    public void destroyClassModeDialog() {
        LogUtil.d(TAG, "destroyClassModeDialog");
    }

    /**
     * Starts an incoming call: isInCalling is true. The caller number goes under the caller id key
     * and calleeNumber under the watch id key, with the channel, token and video settings the
     * screen needs to join.
     */
    @Override
    public void launchPassiveCalls(Context context, String callerNumber, int callerNetStatus, String calleeNumber,
                                   int calleeNetStatus, String bindNumber, int channelId, String channelName, String interactUrl,
                                   String interactUuid, String mToken, String crop, int uid, int providers, String isCall,
                                   int channelVideoFps, int channelVideoBitrate) {
        Intent intent = new Intent(context, VideoChatActivity.class);
        intent.putExtra(VideoCallsConstans.IntentExtraType.isInCallingKey, true);
        intent.putExtra(VideoCallsConstans.IntentExtraType.callerIdKey, callerNumber);
        intent.putExtra(VideoCallsConstans.IntentExtraType.callerNetStatusKey, callerNetStatus);
        intent.putExtra(VideoCallsConstans.IntentExtraType.watchIdKey, calleeNumber);
        intent.putExtra(VideoCallsConstans.IntentExtraType.bindNumberKey, bindNumber);
        intent.putExtra(VideoCallsConstans.IntentExtraType.channelNameKey, channelName);
        intent.putExtra(VideoCallsConstans.IntentExtraType.interactUrlKey, interactUrl);
        intent.putExtra(VideoCallsConstans.IntentExtraType.interactUuidKey, interactUuid);
        intent.putExtra(VideoCallsConstans.IntentExtraType.tokenKey, mToken);
        intent.putExtra(VideoCallsConstans.IntentExtraType.cropKey, crop);
        intent.putExtra(VideoCallsConstans.IntentExtraType.uidKey, uid);
        intent.putExtra(VideoCallsConstans.IntentExtraType.providersTypeKey, providers);
        intent.putExtra(VideoCallsConstans.IntentExtraType.framerateKey, channelVideoFps);
        intent.putExtra(VideoCallsConstans.IntentExtraType.bitrateKey, channelVideoBitrate);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // the call screen builds itself only when its launcher cleared needFinish just before
        VideoChatActivity.setNeedFinish(false);
        context.startActivity(intent);
    }

    /**
     * Opens the call screen as the caller: this phone's mobile id calls the watch, with the
     * watch's name and bind number from its account.
     */
    @Override
    public void checkClassModeAndStartVideoCalls(Context context, String watchId) {
        LogUtil.d(TAG, "checkClassModeAndStartVideoCalls: " + watchId);
        // When the watch is not found in the account, the name and bind number extras are left out
        // and the call screen gets only the ids.
        WatchAccount watchAccount = AccountInfoApi.getWatchByWatchId(context, watchId);
        Intent intent = new Intent(context, VideoChatActivity.class);
        intent.putExtra(VideoCallsConstans.IntentExtraType.isInCallingKey, false);
        intent.putExtra(VideoCallsConstans.IntentExtraType.callerIdKey, AccountInfoApi.getMobileId(context));
        intent.putExtra(VideoCallsConstans.IntentExtraType.watchIdKey, watchId);
        if (watchAccount != null) {
            intent.putExtra(VideoCallsConstans.IntentExtraType.watchNameKey, watchAccount.getName());
            intent.putExtra(VideoCallsConstans.IntentExtraType.bindNumberKey, watchAccount.getBindNumber());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // the call screen builds itself only when its launcher cleared needFinish just before
        VideoChatActivity.setNeedFinish(false);
        context.startActivity(intent);
    }

    @Override
    public void dealVideoChatCallsWarm(ImMessage imMessages) {
        // When fromJSON gives null, the push is dropped without a log. Otherwise the call screen
        // receives it as type 472.
        VideoChatCallsWarm bean = JSONUtil.fromJSON(imMessages.getContent(), VideoChatCallsWarm.class);
        if (bean != null) {
            EventBus.getDefault().post(new VideoChatEventBusData(472, bean));
        }
    }

    @Override
    public void dealVideoChaInteract(ImMessage imMessages) {
        // A push that parses to null is dropped. Otherwise it is posted as type 476.
        VideoChatCallsInteractBean bean = JSONUtil.fromJSON(imMessages.getContent(), VideoChatCallsInteractBean.class);
        if (bean != null) {
            EventBus.getDefault().post(new VideoChatEventBusData(476, bean));
        }
    }

    @Override
    public void dealVideoChatPassiveCallsResponse(ImMessage imMessages) {
        // A push that parses to null is dropped. Otherwise it is posted as type 471.
        VideoChatPassiveCallsResponseBean bean = JSONUtil.fromJSON(imMessages.getContent(), VideoChatPassiveCallsResponseBean.class);
        if (bean != null) {
            EventBus.getDefault().post(new VideoChatEventBusData(471, bean));
        }
    }

    /**
     * A call from the watch while another call is on is answered busy; otherwise the incoming-call
     * notification rings and opens the call screen.
     */
    @Override
    public void dealVideoChatPassiveCalls(Context context, ImMessage imMessages) {
        VideoChatPassiveCallsBean bean = JSONUtil.fromJSON(imMessages.getContent(), VideoChatPassiveCallsBean.class);
        if (bean == null) {
            return;
        }
        // While a call screen is already launched, the new call is refused. A busy response goes
        // to the server with a null callee and network grade 0, and no notification is shown.
        if (VideoChatStateManager.getInstance().isLaunched()) {
            callResponseHttpRequest(context, VideoCallsConstans.VideoCallsResponseType.responseBusy, bean.getCallerId(),
                    null, imMessages.getWatchId(), bean.getChannelName(), 0);
            return;
        }
        WatchAccount watchAccount = AccountInfoApi.getWatchByWatchId(context, imMessages.getWatchId());
        // An unknown watch leaves the name and bind number null; the notification is still shown.
        String watchName = watchAccount == null ? null : watchAccount.getName();
        String bindNumber = watchAccount == null ? null : watchAccount.getBindNumber();
        // Cleared before the notification, as the launchers do, so the screen it opens builds
        // itself.
        VideoChatActivity.setNeedFinish(false);
        new AVChatNotification(context, watchName).activeInComingCallNotification(bean.getChannelName(), bean.getUid(),
                bean.getToken(), bean.getProviders(), bean.getCallerId(), bean.getCallerNetStatus(), imMessages.getWatchId(),
                watchName, bindNumber, bean.getInteractUrl(), bean.getInteractUuid(), bean.getFramerate(), bean.getBitrate(),
                bean.getCrop(), bean.getQuality(), bean.getQualityStrategy(),
                context.getString(R.string.chat_invite_you_to_video_call));
    }

    /**
     * The watch hung up before the call was answered: the call screen is told as a finished call.
     */
    @Override
    public void dealVideoChatCallsHangUp(Context context, ImMessage imMessages) {
        VideoChatCallsHangupBean bean = JSONUtil.fromJSON(imMessages.getContent(), VideoChatCallsHangupBean.class);
        if (bean == null) {
            return;
        }
        // The hangup is recast as a finish, so the call screen handles it on the same 474 path as
        // dealVideoChatFinish. hangupId is filled with the caller's id.
        VideoChatCallsFinishBean finishBean = new VideoChatCallsFinishBean();
        finishBean.setWatchId(bean.getWatchId());
        finishBean.setHangupId(bean.getCallerId());
        finishBean.setChannelName(bean.getChannelName());
        finishBean.setType(bean.getType());
        EventBus.getDefault().post(new VideoChatEventBusData(474, finishBean));
        // Runs after the event is posted. The callback fires only if this phone never joined the
        // channel, and a null callback is skipped.
        if (hasUnAnswerCallback != null && !VideoChatStateManager.getInstance().isJoinedChannel()) {
            hasUnAnswerCallback.hasUnAnswer();
        }
    }

    @Override
    public void dealVideoChatFinish(ImMessage imMessages) {
        // Posted as the same 474 event that a recast hangup produces.
        VideoChatCallsFinishBean bean = JSONUtil.fromJSON(imMessages.getContent(), VideoChatCallsFinishBean.class);
        if (bean != null) {
            EventBus.getDefault().post(new VideoChatEventBusData(474, bean));
        }
    }

    @Override
    public Observable<List<InteractBean>> getLocalInteract(final Context context, String watchId) {
        // No scheduler is set, so the files are read on the subscribing thread. A null list
        // becomes onError with an IllegalStateException, while an empty list is emitted normally.
        return Observable.fromCallable(new Callable<List<InteractBean>>() {
            @Override
            public List<InteractBean> call() {
                List<InteractBean> list = VideoInteractUtil.loadLocalInteractFiles(context);
                if (list == null) {
                    throw new IllegalStateException("no local interacts");
                }
                return list;
            }
        });
    }
}
