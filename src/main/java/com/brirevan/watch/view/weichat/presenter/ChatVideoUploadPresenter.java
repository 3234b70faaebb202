/*
 * Sends a recorded chat video as a message. sendVideoMsg creates and stores the DialogMsg, then
 * requests an upload token. When the token arrives, the video and cover are uploaded separately
 * through ChatFileUploadManager, or marked done if their had-upload flag is already set. Each
 * upload result is recorded in uploadStatusMap under the message id, and finishUploadIfDone acts
 * once neither part is still UPLOADING. It then writes the upload flags into the stored message
 * JSON, sets the message status, updates the database and tells the view. The token request is
 * bound to a lifecycle tag that onDestroy cancels.
 */
package com.brirevan.watch.view.weichat.presenter;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.component.api.icloud.callback.OnUpLoadListener;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.dialog.DialogMsg;
import com.brirevan.watch.net.watch.bean.weichat.VideoTokenParam;
import com.brirevan.watch.net.watch.bean.weichat.VideoTokenVo;
import com.brirevan.watch.service.weichat.DialogMsgService;
import com.brirevan.watch.service.weichat.impl.ChatVideoTokenServeImpl;
import com.brirevan.watch.service.weichat.impl.DialogMsgServiceImpl;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.weichat.bean.TextMessage;
import com.brirevan.watch.view.weichat.bean.VideoMsg;
import com.brirevan.watch.view.weichat.business.FolderUtil;
import com.brirevan.watch.view.weichat.business.MsgUtil;
import com.brirevan.watch.view.weichat.constant.ChatMsgType;
import com.brirevan.watch.view.weichat.iview.IChatVideoUpload;
import com.brirevan.watch.view.weichat.manager.ChatFileUploadManager;
import com.brirevan.watch.view.weichat.manager.ChattingCacheManager;
import com.brirevan.watch.view.weichat.manager.chatmsgcommand.ChatStrategyManager;
import com.brirevan.watch.view.weichat.manager.chatmsgcommand.StrategyVideoTypeMsg;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 对应业务：视频上传Presenter类
 */

public class ChatVideoUploadPresenter extends BasePresenter<IChatVideoUpload>{
    private static final String TAG = "ChatVideoUploadPresenter";
    /**
     * Keyed by message id; the inner map goes from KEY_VIDEO and KEY_COVER to UPLOADING, SUCCESS
     * or FAILED. A fresh inner map is put in before each token request, because every callback
     * below reads it without a null check.
     */
    private HashMap<String, HashMap<String, Integer>> uploadStatusMap = new HashMap<>();
    private ChatFileUploadManager uploadManager = new ChatFileUploadManager(mApplicationContext);
    private DialogMsgService dialogMsgService = DialogMsgServiceImpl.getDialogMsgService(mApplicationContext);
    /**
     * The cast requires the strategy registered for VIDEO to be a StrategyVideoTypeMsg.
     */
    private StrategyVideoTypeMsg strategyVideoTypeMsg = (StrategyVideoTypeMsg) ChatStrategyManager.getInstance().getStrategyByMsgType(ChatMsgType.MsgType.VIDEO);
    private static final String KEY_VIDEO = "video";
    private static final String KEY_COVER = "cover";
    /**
     * Equal to 0 on purpose: finishUploadIfDone reads a missing key as 0, so a part whose status
     * is not set yet counts as still uploading.
     */
    private static final int UPLOADING = 0; // 正在上传
    private static final int SUCCESS = 1;   // 上传成功
    private static final int FAILED = 2;    // 上传失败

    public ChatVideoUploadPresenter(IChatVideoUpload iView) {
        super(iView);
    }

    /**
     * sendType comes from the view ("3" when single chat, otherwise "1"), while dialogType comes
     * from isGroupChat (3 group, 4 single). A group chat sends two ids, the given conversation and
     * the cache's current dialog. A single chat sends just the given id. The md5 is computed from
     * the cover file.
     */
    private VideoTokenParam buildTokenParam(String localCoverPath,boolean isGroupChat,Long conversationId) {
        VideoTokenParam videoTokenParam = new VideoTokenParam();
        videoTokenParam.setFormat(".mp4");
        videoTokenParam.setSendType(view.isSingleChat() ? "3" : "1");
        videoTokenParam.setIconFormat(".webp");
        videoTokenParam.setMd5(FolderUtil.getFileMd5(localCoverPath));
        videoTokenParam.setDialogType(isGroupChat ? 3: 4);  // 对话类型（单聊或群聊）的值,3：群聊；4：单聊
        List<Long> conversationIds = new ArrayList<>();
        Long currentConversationId = ChattingCacheManager.getInstance().getCurrentDialogId();
        if (isGroupChat) {
            conversationIds.add(conversationId);
            conversationIds.add(currentConversationId);
        } else {
            conversationIds.add(conversationId);
        }
        videoTokenParam.setDialogIds(conversationIds);
        LogUtil.d(TAG,"video token param:" + videoTokenParam.toString());
        return videoTokenParam;
    }

    /**
     * If the strategy cannot build a message, nothing is stored or uploaded. The insert result is
     * only logged, and the upload goes ahead either way.
     */
    public void sendVideoMsg(String videoPath,String coverPath,long videoLength,Long conversationId,boolean isGroupChat) {
        VideoTokenParam param = buildTokenParam(coverPath,isGroupChat,conversationId);
        VideoMsg videoMsg = new VideoMsg();
        videoMsg.setLocalVideoPath(videoPath);
        videoMsg.setLocalCoverPath(coverPath);
        videoMsg.setVideoLength(videoLength);

        DialogMsg videoDialogMsg = strategyVideoTypeMsg.createDialogMsg(mApplicationContext,videoMsg,conversationId,isGroupChat);
        if (videoDialogMsg == null) {
            LogUtil.e(TAG,"videoDialogMsg is null,stop getTokenToUpload video file");
            return;
        }

        boolean createVideoMsgSuccess = dialogMsgService.insertWeiChatMsg(videoDialogMsg);
        LogUtil.d(TAG,"send video msg start:start upload video file,msgId-" + videoDialogMsg.getMsgId()
                + "  create video dialog msg is success:" + createVideoMsgSuccess + "   " + videoDialogMsg);

        // Capacity 2 fits the two keys, video and cover.
        uploadStatusMap.put(videoDialogMsg.getMsgId(),new HashMap<String,Integer>(2));
        requestTokenAndUpload(param,videoMsg,videoDialogMsg);
    }

    /**
     * Reloads the stored message by id and resets its status entry. A part whose had-upload flag
     * is already set on the filled message is marked SUCCESS instead of being uploaded again.
     */
    public void resendVideoMsg(VideoMsg videoMsg) {
        DialogMsg videoDialogMsg = dialogMsgService.queryByMsgId(videoMsg.getMsgId());
        uploadStatusMap.put(videoDialogMsg.getMsgId(),new HashMap<String,Integer>(2));
        VideoTokenParam param = buildTokenParam(videoMsg.getLocalCoverPath(),videoMsg.getChatType() == DialogMsg.ChatType.SINGLE_CHAT,videoDialogMsg.getDialogId());
        requestTokenAndUpload(param,videoMsg,videoDialogMsg);
    }

    private void requestTokenAndUpload(VideoTokenParam param,VideoMsg videoMsg,DialogMsg videoDialogMsg) {
        // Tagged with TAG and "on_destroy", so onDestroy can cancel it. Results are delivered on
        // the main thread, where the status map and the view are touched.
        ChatVideoTokenServeImpl.getTokenService(mApplicationContext).getUploadToken(param)
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG,"on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {

                    public void onTokenReceived(VideoTokenVo videoTokenVo) {
                        super.onNext(videoTokenVo);
                        LogUtil.d(TAG,"videoTokenVo:" + videoTokenVo);
                        // A null token stops here: no status is set and neither finishUploadIfDone
                        // nor the view is called.
                        if (videoTokenVo == null) return;

                        VideoMsg videoUploadMsg = strategyVideoTypeMsg.fillTokenInfo(videoMsg,videoTokenVo);
                        // Video goes before cover. Both statuses are set right after this, as soon
                        // as each upload is started.
                        uploadVideoIfNeeded(videoUploadMsg,videoDialogMsg);
                        uploadCoverIfNeeded(videoUploadMsg,videoDialogMsg);
                    }

                    @Override
                    public void onNext(Object o) {
                        onTokenReceived((VideoTokenVo) o);
                    }

                    // Both parts are marked FAILED, so finishUploadIfDone skips waiting and goes
                    // straight to the failure path.
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e(TAG,e);
                        HashMap<String,Integer> msgUploadTypeMap = uploadStatusMap.get(videoDialogMsg.getMsgId());
                        msgUploadTypeMap.put(KEY_VIDEO,FAILED);
                        msgUploadTypeMap.put(KEY_COVER,FAILED);
                        finishUploadIfDone(videoMsg,videoDialogMsg);
                    }
                });
    }

    private void uploadCoverIfNeeded(VideoMsg videoUploadMsg,DialogMsg videoDialogMsg) {
        HashMap<String,Integer> msgUploadTypeMap = uploadStatusMap.get(videoDialogMsg.getMsgId());
        if (!videoUploadMsg.isCoverHadUpload()) {
            // Set to UPLOADING before starting, so a video result that arrives first waits for the
            // cover.
            msgUploadTypeMap.put(KEY_COVER,UPLOADING);
            String coverBaseUrl = MsgUtil.getResourceDownloadUrl(videoUploadMsg.getIcon());
            uploadCover(videoUploadMsg,videoUploadMsg.getUploadCoverToken(),coverBaseUrl,videoUploadMsg.getLocalCoverPath(),videoDialogMsg);
        }else {
            msgUploadTypeMap.put(KEY_COVER,SUCCESS);
        }
    }

    private void uploadVideoIfNeeded(VideoMsg videoUploadMsg,DialogMsg videoDialogMsg) {
        String uploadVideoToken = videoUploadMsg.getUploadVideoToken();
        HashMap<String,Integer> msgUploadTypeMap = uploadStatusMap.get(videoDialogMsg.getMsgId());
        if (!videoUploadMsg.isVideoHadUpload()) {
            msgUploadTypeMap.put(KEY_VIDEO, UPLOADING);
            String videoBaseUrl = MsgUtil.getResourceDownloadUrl(videoUploadMsg.getSource());
            uploadVideo(videoUploadMsg,uploadVideoToken,videoBaseUrl,videoUploadMsg.getLocalVideoPath(),videoDialogMsg);
        }else {
            msgUploadTypeMap.put(KEY_VIDEO,SUCCESS);
        }
    }

    private void uploadCover(VideoMsg msg,String uploadCoverToken, String coverBaseUrl, String coverFilePath,
                             DialogMsg videoDialogMsg) {
        uploadManager.upload(coverBaseUrl, uploadCoverToken, coverFilePath, new OnUpLoadListener() {
            // Full progress keeps the status at UPLOADING; only onSuccess or onFailure ends the
            // cover part.
            @Override
            public void onProgress(String key, double percent) {
                if (percent == 1) {
                    uploadStatusMap.get(videoDialogMsg.getMsgId()).put(KEY_COVER, UPLOADING);
                }
            }

            @Override
            public void onSuccess(String key) {
                uploadStatusMap.get(videoDialogMsg.getMsgId()).put(KEY_COVER, SUCCESS);
                finishUploadIfDone(msg,videoDialogMsg);
            }

            @Override
            public void onFailure(String key, int statusCode, String responseString) {
                // Records the failure first, then finishUploadIfDone decides whether both parts
                // are finished.
                uploadStatusMap.get(videoDialogMsg.getMsgId()).put(KEY_COVER, FAILED);
                finishUploadIfDone(msg,videoDialogMsg);

                LogUtil.e(TAG,"statusCode:" + statusCode + "  upload cover fail." + responseString);
            }
        });
    }

    private void uploadVideo(VideoMsg msg,String uploadVideoToken, String videoBaseUrl, String videoUploadPath,
                             DialogMsg videoDialogMsg) {
        uploadManager.upload(videoBaseUrl, uploadVideoToken, videoUploadPath, new OnUpLoadListener() {
            @Override
            public void onProgress(String key, double percent) {
                // Reaching 100% does not finish the video part; only onSuccess or onFailure does.
                if (percent == 1) {
                    uploadStatusMap.get(videoDialogMsg.getMsgId()).put(KEY_VIDEO, UPLOADING);
                }
            }

            @Override
            public void onSuccess(String key) {
                uploadStatusMap.get(videoDialogMsg.getMsgId()).put(KEY_VIDEO, SUCCESS);
                finishUploadIfDone(msg,videoDialogMsg);
            }

            @Override
            public void onFailure(String key, int statusCode, String responseString) {
                uploadStatusMap.get(videoDialogMsg.getMsgId()).put(KEY_VIDEO, FAILED);
                finishUploadIfDone(msg,videoDialogMsg);

                LogUtil.e(TAG,"statusCode:" + statusCode + "  upload video  fail." + responseString);
            }
        });
    }

    /**
     * Returns while either part is UPLOADING or missing. For example, video SUCCESS (1) and cover
     * UPLOADING (0) waits. If the cover then reports FAILED (2), isAllSuccess is false, the flags
     * become video true and cover false, and the view gets uploadFailure. A resend can then skip
     * the video.
     */
    private void finishUploadIfDone(VideoMsg videoUploadMsg,DialogMsg videoDialogMsg) {
        HashMap<String,Integer> uploadTypeMap = uploadStatusMap.get(videoDialogMsg.getMsgId());
        int isVideoUploadType = uploadTypeMap.get(KEY_VIDEO) == null ? 0: uploadTypeMap.get(KEY_VIDEO);
        int isCoverUploadType = uploadTypeMap.get(KEY_COVER) == null ? 0: uploadTypeMap.get(KEY_COVER);
        LogUtil.d(TAG,"isVideoUploadType:" + isVideoUploadType + "   isCoverUploadType:" + isCoverUploadType);

        if (isVideoUploadType == UPLOADING || isCoverUploadType == UPLOADING){
            LogUtil.d(TAG,"wait other getTokenToUpload.");
            return;
        }

        boolean isAllSuccess = false;

        if (isVideoUploadType == FAILED || isCoverUploadType == FAILED) {
            isAllSuccess = false;
        } else {
            isAllSuccess = true;
        }

        videoUploadMsg.setVideoHadUpload(isVideoUploadType == SUCCESS);
        videoUploadMsg.setCoverHadUpload(isCoverUploadType == SUCCESS);

        // The stored message bytes are UTF-8 JSON of a TextMessage. The serialized VideoMsg goes
        // into its new content, and the whole message is encoded back to bytes.
        String content = new String(videoDialogMsg.getMsg(), Charset.forName("utf-8"));
        TextMessage textMessage = JSONUtil.fromJSON(content, TextMessage.class);
        // If the message JSON cannot be parsed, the method stops without a database update or a
        // view callback.
        if (textMessage == null) {
            LogUtil.e("textMessage is null.");
            return;
        }

        videoUploadMsg.setVideoHadDownload(true);
        textMessage.setMsgNewContent(JSONUtil.toJSON(videoUploadMsg));
        videoDialogMsg.setMsg(textMessage.toJSON().getBytes(Charset.forName("utf-8")));
        // message status: 1 sent successfully, 3 failed
        videoDialogMsg.setMsgStatus(isAllSuccess ? DialogMsg.Status.SENDING : DialogMsg.Status.SEND_FAIL);
        // The update result is only logged. The database is updated even when the view is already
        // detached.
        boolean isUpdateSuccess = dialogMsgService.updateDialog(videoDialogMsg);

        LogUtil.d(TAG,"upload video and cover file is :" + isAllSuccess + "   update dialog msg:" + isUpdateSuccess + "   textMessage:" + textMessage);

        if (view == null) return;

        if (isAllSuccess) {
            // The view receives the VideoMsg parsed back from the updated DialogMsg, so it matches
            // the stored content.
            VideoMsg vm = strategyVideoTypeMsg.parseVideoMsg(videoDialogMsg);
            view.uploadSuccess(vm);
        } else {
            view.uploadFailure();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels only the token subscriptions tagged here; uploads already handed to
        // uploadManager are not touched by this method.
        RxLifeManager.getInstance().cancelSubscribe(TAG,"on_destroy");
    }
}
