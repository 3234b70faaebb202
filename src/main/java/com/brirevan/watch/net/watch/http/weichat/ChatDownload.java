/*
 * Downloads the audio of one voice chat message on whichever thread runs it and reports the result
 * through DownloadCallback. run either downloads from the message's remote URL or, when there is
 * none, trades its file key for a URL via TokenManager. downloadVoiceFile saves the file under the
 * voice folder, named by msgId. A download error with code 1502 goes back to the token request,
 * and the count field allows that request only once per instance.
 */
package com.brirevan.watch.net.watch.http.weichat;

import android.text.TextUtils;

import com.brirevan.common.api.ICloudApi;
import com.brirevan.component.api.icloud.callback.OnDownLoadListener;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.third.icloud.TokenManager;
import com.brirevan.watch.view.weichat.bean.VoiceMessage;

import java.util.ArrayList;
import java.util.List;

public class ChatDownload implements Runnable {

    private static final String TAG = "ChatDownload";

    private String msgId;
    private VoiceMessage voiceMessage;
    private DownloadCallback callback;

    public ChatDownload(String msgId, VoiceMessage voiceMessage, DownloadCallback callback) {
        this.msgId = msgId;
        this.voiceMessage = voiceMessage;
        this.callback = callback;
    }

    @Override
    public void run() {
        // A null message stops the run with onFail before any network work.
        if (voiceMessage == null) {
            LogUtil.e(TAG, "download voice:voiceMessage is null.");
            if (callback != null) {
                callback.onFail("download voice:voiceMessage is null.");
            }
            return;
        }

        // 如果有远程地址，直接下载
        if (!TextUtils.isEmpty(voiceMessage.getRemoteUrl())) {
            downloadVoiceFile(voiceMessage.getRemoteUrl());
        } else {
            // With neither a remote URL nor a key there is nothing to fetch, so the run fails.
            if (TextUtils.isEmpty(voiceMessage.getKey())) {
                callback.onFail("download voice:file key is empty!");
            } else {
                // 请求下载token
                requestDownloadToken();
            }
        }
    }

    /**
     * Counts the token requests made by this instance; it is never reset.
     */
    private int count = 0;

    /**
     * 申请下载token，只重试一次
     */
    private void requestDownloadToken(){
        // Example: the first call sees 0, sets it to 1 and asks for a token. If that URL then
        // fails with 1502, the second call sees 1 and reports onFail.
        if(count <= 0){
            count ++;
            List<String> keys = new ArrayList<>();
            keys.add(voiceMessage.getKey());
            TokenManager.requestDownloadToken(XtcApplication.getContext(), 2, keys, null, null,
                    new TokenManager.OnDownLoadTokenListener() {
                @Override
                public void onSuccess(List<String> urls) {
                    // One key was sent, so the first returned URL is the one for this message.
                    downloadVoiceFile(urls.get(0));
                }

                @Override
                public void onFailure(String err) {
                    callback.onFail(err);
                }
            });
        }else{
            callback.onFail("download voice:token is out of data");
        }
    }

    /**
     * 下载语音文件
     */
    private void downloadVoiceFile(final String url){
        if(TextUtils.isEmpty(url)){
            callback.onFail("download voice:url is empty");
            return;
        }
        final String filePath = PhoneFolderManager.getWeiChatVoiceDir();
        final String fileName = msgId;
        // The local path is set before the download and again on completion. It is the directory
        // string followed directly by msgId, with no separator added here.
        voiceMessage.setLocalUrl(filePath + fileName);
        ICloudApi.downLoadForFile(XtcApplication.getContext(), url, filePath, fileName, new OnDownLoadListener() {
            @Override
            public void onProgress(long current, long total) {
                // Success is judged from progress reaching the total, since onFinish does nothing.
                if (current == total) {
                    voiceMessage.setLocalUrl(filePath + fileName);
                    callback.onSuccess(voiceMessage);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (code == 1502) {
                    // token过期，再次申请
                    requestDownloadToken();
                } else {
                    callback.onFail("download voice:downloadFile url:" + url);
                }
            }

            @Override
            public void onFinish(byte[] bytes) {
            }
        });
    }

    public interface DownloadCallback {
        void onSuccess(VoiceMessage voiceMessage);

        void onFail(String err);
    }
}
