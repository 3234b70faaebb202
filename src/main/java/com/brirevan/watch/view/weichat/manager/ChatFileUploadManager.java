/*
 * Uploads a local file to Qiniu cloud storage and relays the SDK callbacks to an OnUpLoadListener.
 * Each upload gets a random tag that is stored in taskCancelFlags with the value false. The SDK
 * polls a cancellation signal that reads this flag, and the completion handler removes the entry.
 * The tag is returned to the caller as the handle for that task. Every listener call is guarded,
 * so a null listener only produces a log line.
 */
package com.brirevan.watch.view.weichat.manager;

import android.content.Context;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.brirevan.common.util.ResUtil;
import com.brirevan.component.api.icloud.callback.OnUpLoadListener;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.util.UUIDUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>图片视频等文件上传七牛管理类</p>
 */
public class ChatFileUploadManager {

    private UploadManager uploadManager;
    private Context context;
    /**
     * Maps a task tag to its cancel flag. An entry exists only from the start of the upload until
     * completion, and a missing entry reads as cancelled.
     */
    private Map<String,Boolean> taskCancelFlags;

    public ChatFileUploadManager(Context context){
        // The application context is kept rather than the caller's, and it is used only to load
        // the error message string.
        this.context = context.getApplicationContext();
        uploadManager = new UploadManager();
        taskCancelFlags = new HashMap<>();
    }

    public String upload(final String key, final String uploadToken,String path,final OnUpLoadListener listener){
        File tempFile = new File(path);
        final String tag=UUIDUtil.getUUID();
        // Stored before the SDK call so the first cancellation poll finds false rather than a
        // missing entry, which would cancel the upload.
        taskCancelFlags.put(tag,false);
        uploadManager.put(tempFile, key, uploadToken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String fileKey, ResponseInfo info, JSONObject response) {
                        // Removed first, so any later poll for this tag returns true.
                        taskCancelFlags.remove(tag);
                        //七牛服务端没有响应
                        if(info == null){
                            // A null info means no server response, reported as code -1 with a
                            // localized message, and nothing further runs.
                            if(listener!=null) {
                                listener.onFailure(fileKey, -1, ResUtil.getString(context,R.string.qiniuserver_not_response));
                            }else {
                                LogUtil.i("listener is null");
                            }
                            return;
                        }
                        if (response == null){
                            if(listener!=null) {
                                listener.onFailure(fileKey, info.statusCode, info.error);
                            }else {
                                LogUtil.i("listener is null");
                            }
                        }else {
                            // A JSON response replaces fileKey with the server's key. If that
                            // field is missing, the error is only logged and the requested key is
                            // kept.
                            try {
                                fileKey = response.getString("key");
                            } catch (JSONException e) {
                                LogUtil.e(e);
                            }
                        }
                        // The outcome depends on info.isOK(). A failure logs the status code and
                        // error text and passes them to the listener.
                        if (info.isOK()) {
                            if(listener!=null) {
                                listener.onSuccess(fileKey);
                            }else {
                                LogUtil.i("listener is null");
                            }
                        } else {
                            LogUtil.w(fileKey + "文件上传失败,status:" + info.statusCode+",error:"+info.error);
                            if(listener!=null) {
                                listener.onFailure(fileKey, info.statusCode, info.error);
                            }else {
                                LogUtil.i("listener is null");
                            }
                        }
                    }
                }, new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            @Override
                            public void progress(String key, double percent) {
                                if(listener!=null) {
                                    // Forwards the SDK's progress for this key as reported.
                                    listener.onProgress(key, percent);
                                }else {
                                    LogUtil.i("listener is null");
                                }
                            }}, new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        // A missing tag, such as after completion, counts as cancelled; otherwise
                        // the stored flag is returned.
                        if(taskCancelFlags.get(tag)==null){
                            return true;
                        }
                        return taskCancelFlags.get(tag);
                    }
                }));
        // Returned before the upload finishes; the handlers above run later.
        return tag;
    }

}
