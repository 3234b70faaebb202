/*
 * Drives playback of a chat video message and keeps the stored message record in step with it. The
 * constructor builds a player in init with this presenter as its listener, so player callbacks
 * (prepared, progress, first frame, error, completion, cache saved) flow back here and on to the
 * view. checkVideoPlayable decides whether a message can be played from a local file or from its
 * cloud URL. It marks the record invalid when the video is too old or the file is gone, and it
 * fetches a fresh download URL when the stored one has expired; that URL is written back into the
 * stored message before the player is prepared. isPrepared is cleared when a prepare starts and
 * set in onPreparedSuccess, and start reads it to choose between starting directly and preparing
 * again. Rx work is bound to RxLifeManager tags and cancelled in onDestroy.
 */
package com.brirevan.watch.view.weichat.presenter;

import android.text.TextUtils;
import android.view.View;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.FileUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.dialog.DialogMsg;
import com.brirevan.watch.net.watch.bean.weichat.CloudFileResource;
import com.brirevan.watch.net.watch.bean.weichat.VideoDownloadParam;
import com.brirevan.watch.net.watch.bean.weichat.VideoDownloadRes;
import com.brirevan.watch.service.weichat.DialogMsgService;
import com.brirevan.watch.service.weichat.impl.ChatVideoDownloadServeImpl;
import com.brirevan.watch.service.weichat.impl.DialogMsgServiceImpl;
import com.brirevan.watch.service.weichat.videochat.IChatVideoDownloadServe;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.weichat.bean.VideoMsg;
import com.brirevan.watch.view.weichat.business.FolderUtil;
import com.brirevan.watch.view.weichat.business.ImageUtil;
import com.brirevan.watch.view.weichat.business.MsgUtil;
import com.brirevan.watch.view.weichat.business.WeichatBehaviorCollectUtil;
import com.brirevan.watch.view.weichat.constant.ChatMsgType;
import com.brirevan.watch.view.weichat.iview.IChatVideoPlay;
import com.brirevan.watch.view.weichat.manager.chatmsgcommand.ChatStrategyManager;
import com.brirevan.watch.view.weichat.manager.chatmsgcommand.StrategyVideoTypeMsg;
import com.brirevan.watch.view.weichat.manager.videoplay.IVideoPlay;
import com.brirevan.watch.view.weichat.manager.videoplay.QiNiuVideoPlay;
import com.brirevan.watch.view.weichat.manager.videoplay.VideoPlayListener;
import com.brirevan.watch.view.weichat.manager.videoplay.VideoPlayManager;
import com.brirevan.watch.view.weichat.manager.videoplay.VideoPlayParamConstant;
import com.brirevan.watch.view.weichat.manager.videoplay.VideoPlayParamSettings;

import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 视频播放
 */
public class ChatVideoPlayPresenter extends BasePresenter<IChatVideoPlay> implements VideoPlayListener {
    
    private static final String TAG = "ChatVideoPlayPresenter";
    
    /**
     * Separate tag for the save-to-gallery subscription. saveSelfPhoto cancels any earlier save
     * under it before starting a new one, and onDestroy cancels it as well.
     */
    public static final String TAG_SAVE_SHORT_VIDEO = "tag_save_short_video";
    
    /**
     * Initialised at declaration, so it already exists when init() runs inside the constructor.
     */
    private VideoPlayManager videoPlayManager = new VideoPlayManager();
    
    private final IChatVideoDownloadServe downloadServe;
    
    private final DialogMsgService dialogMsgService;
    
    /**
     * Video-type strategy from ChatStrategyManager, cast to StrategyVideoTypeMsg. It parses stored
     * DialogMsg records into VideoMsg and rebuilds their content when a URL or download flag
     * changes.
     */
    private StrategyVideoTypeMsg strategyVideoTypeMsg;
    /**
     * 视频是否准备完成
     */
    private boolean isPrepared;
    /**
     * 实际播放开始时间
     */
    private long startTimeMillis;
    
    public ChatVideoPlayPresenter(IChatVideoPlay view){
        super(view);
        // init only touches view and videoPlayManager, so it can run before the two services below
        // are assigned.
        init();
        downloadServe = ChatVideoDownloadServeImpl.getDownloadService(mApplicationContext);
        dialogMsgService = DialogMsgServiceImpl.getInstance(mApplicationContext);
        
        strategyVideoTypeMsg = (StrategyVideoTypeMsg) ChatStrategyManager.getInstance()
                .getStrategyByMsgType(ChatMsgType.MsgType.VIDEO);
    }
    
    @Override
    public void onDestroy(){
        // Releases the player first, then cancels both the URL request and the gallery save before
        // the base teardown.
        videoPlayManager.destroy();
        RxLifeManager.getInstance().cancelSubscribe(TAG,"on_destroy");
        RxLifeManager.getInstance().cancelSubscribe(TAG_SAVE_SHORT_VIDEO,"on_stop");
        super.onDestroy();
        LogUtil.d(TAG,"destroy");
    }
    
    /**
     * 如果视频无效并且数据库需要更新为无效
     */
    public boolean checkVideoPlayable(VideoMsg videoMsg,String videoPath,boolean isSendMsg){
        // Returns true only when the player was asked to prepare. Every false path either does
        // nothing, starts an async URL refresh, or marks the message invalid.
        if(view == null){
            return false;
        }
        // 已下载的走下面逻辑
        boolean videoIsDownload = videoMsg.isVideoHadDownload();
        // With no source, the deadline stays 0, so any current time counts as past it.
        long videoUrlDeadline = 0;
        if(videoMsg.getSource() == null){
            videoUrlDeadline = 0;
        }else{
            videoUrlDeadline = videoMsg.getSource().getUrlDeadline();
        }
        long videoInsertTime;
        // A missing insert time is treated as now, so the age check below cannot fail for that
        // message.
        if(videoMsg.getInsertTime() == null){
            videoInsertTime = System.currentTimeMillis();
        }else{
            videoInsertTime = videoMsg.getInsertTime();
        }
        
        if(!videoIsDownload){
            
            // A sent message whose video is not downloaded is neither prepared nor marked invalid.
            if(isSendMsg){
                LogUtil.d(TAG,"is send msg.");
                return false;
            }
            
            
            long curTime = System.currentTimeMillis();
            LogUtil.d(TAG,"msgId:" + view.getMsgId() + "  videoUrlDeadline:" + videoUrlDeadline
                    + "  curTime:" + curTime + "  videoInsertTime:" + videoInsertTime);
            
            // The cut-off is the insert date plus 6 days, truncated to midnight in the default
            // time zone. For example, a video inserted on the 1st at 15:00 gets a target of the
            // 7th at 00:00, and from then on it is marked invalid.
            Calendar insertTimeCalendar = Calendar.getInstance();
            
            insertTimeCalendar.setTime(new Date(videoInsertTime));
            insertTimeCalendar.add(Calendar.DAY_OF_MONTH,6);
            
            insertTimeCalendar.set(Calendar.HOUR_OF_DAY,0);
            insertTimeCalendar.set(Calendar.MINUTE,0);
            insertTimeCalendar.set(Calendar.MILLISECOND,0);
            insertTimeCalendar.set(Calendar.SECOND,0);
            
            long targetTime = insertTimeCalendar.getTime().getTime();
            if(curTime - targetTime > 0){
                LogUtil.d(TAG,"video is over 7 day time,open fail.");
                markMsgDeleted(view.getMsgId());
                return false;
            }
            
            // An expired URL triggers requestVideoUrl, which prepares the player itself once a new
            // URL arrives. This call returns false in the meantime.
            if(curTime > videoUrlDeadline){
                LogUtil.d(TAG,"video is over time,get new video url.");
                String key = MsgUtil.getResourceKey(videoMsg.getSource());
                requestVideoUrl(key,view.getMsgId());
                return false;
            }
            prepareVideo(videoPath);
        }else{
            // Videos recorded by the sender are checked at videoPath itself, while received videos
            // are checked at the cache path that FolderUtil derives from videoPath.
            if(isSendMsg){
                // 如果是通话录制视频则检测这个地址的本地是否存在视频
                if(!FileUtils.isFileExists(videoPath)){
                    LogUtil.d(TAG,"local record video file is delete:" + videoPath);
                    markMsgDeleted(view.getMsgId());
                    return false;
                }
            }else{
                String receiveVideoPath = FolderUtil.getVideoCachePath(videoPath);
                if(!FileUtils.isFileExists(receiveVideoPath)){
                    LogUtil.d(TAG,"local receive video file is delete:" + receiveVideoPath);
                    markMsgDeleted(view.getMsgId());
                    return false;
                }
            }
            
            // Prepares with the videoPath argument; the cache path above is only used for the
            // existence check.
            prepareVideo(videoPath);
        }
        return true;
    }
    
    public void prepareVideo(String videoPath){
        videoPlayManager.prepare(videoPath);
    }
    
    /**
     * 把这条消息状态改为已删除
     */
    private void markMsgDeleted(final String msgId){
        // There is no subscribeOn here, so the lookup and update run on the calling thread, and
        // only the view callback moves to the main thread.
        Observable.create(new Observable.OnSubscribe<Object>(){
            @Override
            public void call(Subscriber<? super Object> subscriber){
                DialogMsg dialogMsg = dialogMsgService.queryByMsgId(msgId);
                if(null != dialogMsg){
                    dialogMsg.setMsgStatus(DialogMsg.Status.VIDEO_INVALID);
                    dialogMsgService.updateDialog(dialogMsg);
                }
                // Emitted even when no record matched msgId, so the view is always told the video
                // is deleted unless an exception occurs.
                subscriber.onNext("");
                subscriber.onCompleted();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if(view != null){
                    view.showLoadVideoIsDelete();
                }
            }
        },new Action1<Throwable>(){
            @Override
            public void call(Throwable throwable){
                // A failure is only logged, so the view gets no deletion notice in that case.
                LogUtil.e(throwable);
            }
        });
        
    }
    
    /**
     * 通过七牛key请求视频下载地址
     * @param key 视频key
     * @param msgId 视频对应的消息id
     */
    public void requestVideoUrl(String key,final String msgId){
        
        VideoDownloadParam downloadParam = new VideoDownloadParam();
        downloadParam.setKey(key);
        // The download request carries the key plus a fixed type value.
        downloadParam.setType(1);
        // Bound under TAG and "on_destroy", so onDestroy drops a response that arrives late.
        downloadServe.getDownloadUrl(downloadParam).compose(
                RxLifeManager.getInstance().bindLifeEvent(TAG,"on_destroy"))
                .observeOn(AndroidSchedulers
                        .mainThread()).subscribe(new HttpSubscriber<VideoDownloadRes>(){
            
            @Override
            public void onNext(VideoDownloadRes videoDownloadRes){
                handleDownloadResponse(videoDownloadRes);
            }
            
            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper){
                super.onHttpError(e, codeWapper);
                LogUtil.e(TAG,e);
                showVideoLoadFailure();
            }
            
            /**
             * 获取新的视频下载地址，并更新数据库
             * @param videoDownloadRes 接口返回结果
             */
            public void handleDownloadResponse(VideoDownloadRes videoDownloadRes){
                super.onNext(videoDownloadRes);
                LogUtil.d(TAG,"videoDownloadRes:" + videoDownloadRes);
                if(videoDownloadRes == null){
                    showVideoLoadFailure();
                    return;
                }
                
                List<VideoDownloadRes.UrlsBean> urlsBeanList = videoDownloadRes.getUrls();
                
                if(urlsBeanList != null && urlsBeanList.size() > 0){
                    long urlDeadline = System.currentTimeMillis() + 60 * 60 * 1000;
                    String videoUrl = "";
                    // The first entry with a non-empty download URL wins, and its own deadline
                    // replaces the one-hour default.
                    for(VideoDownloadRes.UrlsBean urlsBean : urlsBeanList){
                        if(urlsBean != null && !TextUtils.isEmpty(urlsBean.getDownloadUrl())){
                            videoUrl = urlsBean.getDownloadUrl();
                            urlDeadline = urlsBean.getUrlDeadline();
                            break;
                        }
                    }
                    // Reloads the stored message by msgId rather than reusing an earlier copy,
                    // then updates its source URL and deadline in place.
                    DialogMsg dialogMsg = dialogMsgService.queryByMsgId(msgId);
                    VideoMsg videoMsg = strategyVideoTypeMsg.parseVideoMsg(dialogMsg);
                    if(videoMsg == null){
                        showVideoLoadFailure();
                        return;
                    }
                    
                    CloudFileResource sourceBean = videoMsg.getSource();
                    if(sourceBean == null){
                        showVideoLoadFailure();
                        return;
                    }
                    LogUtil.d(TAG,"videoDownloadRes choose  videoUrl:" + videoUrl);
                    // If the view is gone, the method stops silently, before any database write or
                    // prepare.
                    if(view == null){
                        return;
                    }
                    
                    if(TextUtils.isEmpty(videoUrl)){
                        showVideoLoadFailure();
                        return;
                    }
                    
                    sourceBean.setDownloadUrl(videoUrl);
                    sourceBean.setUrlDeadline(urlDeadline);
                    
                    // Rebuilds the message content through the strategy, serialises it to JSON and
                    // stores it as UTF-8 bytes, so the next checkVideoPlayable sees the new URL
                    // and deadline.
                    byte[] msgBytes = JSONUtil.toJSON(strategyVideoTypeMsg.buildMsgContent(videoMsg,mApplicationContext)).getBytes(Charset.forName("utf-8"));
                    dialogMsg.setMsg(msgBytes);
                    boolean update = dialogMsgService.updateDialog(dialogMsg);
                    LogUtil.d(TAG,"  msgId:" + msgId + "   update msg download urlsBean success-" + update);
                    
                    if(videoPlayManager == null){
                        return;
                    }
                    
                    // Only prepares the player for the new URL; the view decides when to start.
                    prepareVideo(videoUrl);
                }else{
                    showVideoLoadFailure();
                }
            }
            
        });
        
    }
    
    private void showVideoLoadFailure(){
        LogUtil.d(TAG,"show video load fail ");
        if(view != null){
            view.showLoadVideoFail("");
        }
    }
    
    /**
     * 初始化 音视频播放器。
     */
    public void init(){
        if(view == null){
            return;
        }
        // The player is created with the shared decode type, a live-streaming setting of 1, and
        // this presenter as listener. When there is no view, no player is set on the manager.
        IVideoPlay videoPlay = new QiNiuVideoPlay();
        videoPlay.create(new VideoPlayParamSettings.Builder().setDecodeType(VideoPlayParamConstant.DECODE_TYPE)
                .setLiveStreaming(1)
                .setVideoPlayListener(this).build());
        videoPlayManager.setVideoPlay(videoPlay);
    }
    
    /**
     * 暂停播放视频
     */
    public void onPause(){
        videoPlayManager.pause();
    }
    
    public void onResume(){
        // After resuming, the capture view is hidden and the view is told playback started again.
        videoPlayManager.resume();
        showCaptureHint();
        notifyVideoStart();
    }
    
    /**
     * 停止播放视频
     */
    public void stopVideo(){
        videoPlayManager.stop();
    }
    
    /**
     * 开始播放视频
     * @param videoPath 视频路径
     */
    public void startVideo(String videoPath){
        LogUtil.d(TAG,"start videoPath:" + videoPath);
        prepareAndStart(videoPath,false);
    }
    
    /**
     * 开始播放
     * @param videoPath  视频路径
     */
    public void start(String videoPath){
        // Before onPreparedSuccess has fired, start does a full prepare-and-start with the given
        // path. Afterwards it only calls start on the manager.
        if(!isPrepared){
            restartVideo(videoPath);
        }else{
            LogUtil.d(TAG,"video start mIsPrepared:" + isPrepared);
            videoPlayManager.start(false);
        }
    }
    
    public void restartVideo(String videoPath){
        LogUtil.d(TAG,"restart videoPath:" + videoPath + "  mIsPrepared:" + isPrepared);
        prepareAndStart(videoPath,false);
    }
    
    public void prepareAndStart(String videoPath,boolean isLiveStreaming){
        if(view == null){
            return;
        }
        // Cleared before preparing, so a start() arriving before the new onPreparedSuccess
        // prepares again instead of starting a player that is not ready.
        isPrepared = false;
        videoPlayManager.prepare(videoPath);
        videoPlayManager.start(isLiveStreaming);
        // Recorded after start so onFirstFramePlaySuccess can measure the time to first frame from
        // here.
        startTimeMillis = System.currentTimeMillis();
        notifyVideoStart();
    }
    
    
    /**
     * 释放播放器
     */
    public void reset(){
        videoPlayManager.reset();
    }
    
    private void showCaptureHint(){
        showCapture(View.INVISIBLE);
    }
    
    private void showCapture(int captureVisible){
        LogUtil.d(TAG,"showCapture:" + (captureVisible == View.VISIBLE));
        if(view == null){
            return;
        }
        view.showCapture(captureVisible);
    }
    
    public void seekTo(int progress){
        videoPlayManager.seekTo(progress);
    }
    
    /**
     * 获取当前播放秒数
     * @return 时间位秒
     */
    public int getCurrentPlayPosition(){
        if(videoPlayManager != null){
            return videoPlayManager.getCurrentPlayPosition();
        }
        return 0;
    }
    
    /**
     * @return 视频是否播放
     */
    public boolean isPlaying(){
        return videoPlayManager.isPlaying();
    }
    
    /**
     * 通知呼叫方，视频开始播放了。
     */
    private void notifyVideoStart(){
        if(view == null){
            return;
        }
        view.onVideoStart();
    }
    
    /**
     * 获取QN视频的渲染view。
     * @return 渲染view
     */
    @Override
    public View getVideoPlayView(){
        // Supplies the render surface from the attached view; it is null once the view is gone.
        return view == null ? null : view.getPlayView();
    }
    
    @Override
    public View getVideoCaptureView(){
        return null;
    }
    
    
    /**
     * 播放进度更新回调
     * @param currentMilliPosition 当前时间(毫秒数)
     * @param totalMilliDuration 总时间（毫秒数）如果是实时流，则返回0
     */
    @Override
    public void onProgressChange(int currentMilliPosition, int totalMilliDuration){
        if(view == null){
            return;
        }
        view.onVideoPlaying(currentMilliPosition,totalMilliDuration);
    }
    
    @Override
    public void onError(String message, int code){
        // Logged in every case, but with no view attached neither the failure message nor the
        // behaviour report is sent.
        LogUtil.e(TAG,message + "  error code:" + code);
        if(view == null){
            return;
        }
        view.showLoadVideoFail(" error code:" + code);
        
        // 数据收集
        WeichatBehaviorCollectUtil.reportVideoPlayError(mApplicationContext,code,message);
    }
    
    @Override
    public void onCompletion(){
        if(view == null){
            return;
        }
        
        view.onVideoCompletion();
    }
    
    @Override
    public void onAllCacheSaveToLocal(){
        
        if(view == null){
            return;
        }
        
        // An empty msgId means record mode with no stored message, so no download flag is written.
        if(TextUtils.isEmpty(view.getMsgId())){
            LogUtil.d(TAG," record mode ,don't update download type");
            return;
        }
        
        DialogMsg dialogMsg = dialogMsgService.queryByMsgId(view.getMsgId());
        VideoMsg videoMsg = strategyVideoTypeMsg.parseVideoMsg(dialogMsg);
        
        if(videoMsg == null){
            LogUtil.e(TAG," onAllCacheSaveToLocal videoMsg == null");
            return;
        }else if(videoMsg.isVideoHadDownload()){
            LogUtil.i(TAG,"onAllCacheSaveToLocal videoMsg.isVideoHadDownload():" + videoMsg.isVideoHadDownload());
            view.onAllCacheSaveToLocal();
            return;
        }
        
        // Setting this flag makes the next checkVideoPlayable take the local-file branch for this
        // message.
        videoMsg.setVideoHadDownload(true);
        
        byte[] msgBytes = JSONUtil.toJSON(strategyVideoTypeMsg.buildMsgContent(videoMsg,mApplicationContext)).getBytes(Charset.forName("utf-8"));
        dialogMsg.setMsg(msgBytes);
        boolean update = dialogMsgService.updateDialog(dialogMsg);
        LogUtil.d(TAG," onAllCacheSaveToLocal msgId:" + view.getMsgId() +"  update video save cache status:" + update);
        
        view.onAllCacheSaveToLocal();
        
    }
    
    @Override
    public void onFirstFramePlaySuccess(long loadTime, long totalLoadSize){
        showCaptureHint();
        // spendTime runs from startTimeMillis (set in prepareAndStart) to the first frame, and is
        // reported with the player's own load time and size.
        long spendTime = System.currentTimeMillis() - startTimeMillis;
        
        // 数据收集
        WeichatBehaviorCollectUtil.reportVideoPlaySuccessInterval(mApplicationContext,spendTime, loadTime,
                totalLoadSize);
        LogUtil.d(TAG,"spendTime:" + spendTime + "   renderTime:" + loadTime + "  videoLength:" + totalLoadSize);
    }
    
    @Override
    public void onPreparedSuccess(int preparedTime){
        LogUtil.d(TAG,"onPreparedSuccess preparedTime:" + preparedTime);
        if(view == null){
            return;
        }
        // Set only while a view is attached, and read by start() to skip re-preparing.
        isPrepared = true;
        // 10 * 1024 * 1000 evaluates to 10,240,000.
        videoPlayManager.setIOCacheSize(10 * 1024 * 1000);// 预设缓存大小
        // 准备好的回调
        view.onPreparedSuccess(preparedTime);
    }
    
    /**
     * 保存录制的原始视频到系统媒体数据库中
     */
    public void saveSelfPhoto(final boolean isFullPath,final String srcPath,final String msgId,Subscriber subscriber){
        // Cancels any earlier save still bound to this tag, so only the latest request delivers to
        // its subscriber.
        RxLifeManager.getInstance().cancelSubscribe(TAG_SAVE_SHORT_VIDEO,"on_stop");
        Observable<String> saveMediaObservable = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String path ;
                if(isFullPath){
                    path = srcPath;
                }else{
                    // When isFullPath is false, srcPath is treated as a cached video and resolved
                    // through FolderUtil.
                    path = FolderUtil.getVideoCachePath(srcPath);
                }
                // If the source file is missing, the stream completes with no onNext, so the
                // subscriber gets only onCompleted.
                if(!FileUtil.isFileExists(path)){
                    LogUtil.d(TAG,"old file is not exist.");
                    subscriber.onCompleted();
                    return;
                }
                // Emits a localized success or failure string depending on whether ImageUtil saved
                // the video.
                String saveFileName = ImageUtil.saveVideoToDcim(path,msgId,mApplicationContext)
                        ?ResUtil.getString(mApplicationContext, R.string.save_self_photo_success):ResUtil.getString(mApplicationContext,R.string.save_self_photo_fail);
                subscriber.onNext(saveFileName);
                subscriber.onCompleted();
            }
        });
        
        // The file work runs on the io scheduler and the result is delivered on the main thread,
        // bound under TAG_SAVE_SHORT_VIDEO and "on_stop".
        saveMediaObservable.compose(RxLifeManager.getInstance().bindLifeEvent(TAG_SAVE_SHORT_VIDEO,"on_stop")).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }
    
}
