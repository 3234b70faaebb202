/*
 * Downloads a file on an AsyncTask and resumes from what is already on disk. doInBackground checks
 * the inputs, asks the server for the full size, sends a Range request from the saved length and
 * appends the body through RandomAccessFile. Progress passes through publishProgress to
 * onProgressUpdate, and the final status constant goes to onPostExecute, which maps it to one
 * DownloadListener callback. markPaused and markCanceled set flags that the read loop checks
 * between chunks. cancelTask stops the task, drops the listener and keeps the partial file for a
 * later resume.
 */
package com.brirevan.settings.update;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.brirevan.data.common.util.CloseUtils;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.log.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @desc: 下载文件的实现
 */

public class DownloadTask extends AsyncTask<String, Integer, Integer> {
    
    private static final String TAG = "DownloadTask";
    
    /** 下载文件成功 */
    public static final int STATUS_SUCCESS = 0;
    
    /** 下载文件失败 */
    public static final int STATUS_FAILED = 1;
    
    /** 暂停下载 */
    public static final int STATUS_PAUSED = 2;
    
    /** 取消下载 */
    public static final int STATUS_CANCELED = 3;
    
    /** 是否取消下载 */
    private boolean isCanceled = false;
    
    /** 是否暂停下载 */
    private boolean isPaused = false;
    
    /** 下载文件的url路径 */
    private String downloadUrl;
    
    /** 保存文件的目录 */
    private String fileDir;
    
    /** 文件名 */
    private String fileName;
    
    /** 下载的进度 */
    private int lastProgress;
    
    /** 下载任务的监听 */
    private DownloadListener listener;

    /**
     * 下载任务 回调方法
     */
    public interface DownloadListener{
        void onProgress(int progress);
        void onSuccess();
        void onFailed();
        void onPaused();
        void onCanceled();
    }

    
    /**
     * 初始化下载任务
     */
    public DownloadTask(String downloadUrl, String fileDir, String fileName,
                        DownloadListener listener){
        this.downloadUrl = downloadUrl;
        this.fileDir = fileDir;
        this.fileName = fileName;
        this.listener = listener;
    }
    
    /**
     * 后台进行下载文件的 实现
     * 
     * @return 返回下载结果
     */
    @Override
    protected Integer doInBackground(String... params) {
        InputStream is = null;
        RandomAccessFile randomAccessFile = null;
        
        // Flags are cleared at the start of each run, so a pause or cancel marked before the
        // background work begins has no effect.
        isCanceled = false;
        isPaused = false;
        
        // 校验参数
        if (!checkParams()) {
            return STATUS_FAILED;
        }
        
        // 已下载文件的长度
        long downloadLength = 0;
        // An existing file is treated as a partial download, and its length becomes the resume
        // offset.
        File saveFile = new File(new File(fileDir), fileName);
        if (saveFile.exists()) {
            downloadLength = saveFile.length();
        }
        LogUtil.i(TAG, "doInBackground --> downloadLength : "+downloadLength);
        
        // 需要下载文件的长度
        long contentLength = getContentLength(downloadUrl);

        // The size comes from a separate full GET, where 0 also means that request failed. A local
        // file larger than the remote one is recreated empty and downloaded again, and equal sizes
        // count as finished without any transfer.
        if (contentLength==0){
            LogUtil.i(TAG, "doInBackground --> 资源文件长度为0");
            return STATUS_FAILED;
        } else if (downloadLength>contentLength) {
            LogUtil.i(TAG, "doInBackground --> 续传文件长度 大于 资源文件长度 ");
            FileUtils.createFileByDeleteOldFile(saveFile);
            downloadLength = 0;
        } else if (contentLength==downloadLength) {
            LogUtil.i(TAG, "doInBackground --> 资源已经下载完毕 ");
            return STATUS_SUCCESS;
        }
        
        // The Range header asks the server to start at the first missing byte; for example, 4096
        // bytes on disk give bytes=4096-.
        OkHttpClient client = new OkHttpClient();
        // 设置Range 告知服务从哪个字节开始传送数据
        Request request = new Request.Builder()
                .addHeader("RANGE", "bytes="+downloadLength+"-")
                .url(downloadUrl)
                .build();
        
        try {
            Response response = client.newCall(request).execute();
            // Any reply outside 200–299 fails the task, and a 206 partial reply counts as success.
            if (response == null || !response.isSuccessful()) {
                LogUtil.i(TAG, "doInBackground --> response : " + response);
                return STATUS_FAILED;
            }
            
            is = response.body().byteStream();
            // rw mode keeps the existing bytes, and seeking to the saved length makes new data
            // land after them.
            randomAccessFile = new RandomAccessFile(saveFile, "rw");
            // 设置seek的位置
            randomAccessFile.seek(downloadLength); 
            byte[] b = new byte[1024*1024];
            int len = -1;
            long total = downloadLength;
            while ((len = is.read(b))!=-1) {
                // The flags are checked after a read and before the write, so the chunk in hand
                // when a pause or cancel arrives is not written.
                if (isCanceled) {
                    return STATUS_CANCELED;
                } else if (isPaused) {
                    return STATUS_PAUSED;
                } else {
                    total += len;
                }

                // Receiving more than the full size fails the run. This happens when a server
                // ignores Range and resends the whole file: 4096 bytes on disk plus a full
                // 10,000-byte body goes past 10,000.
                if(total > contentLength){
                    LogUtil.e(TAG, "doInBackground --> total > contentLength");
                    response.body().close();
                    return STATUS_FAILED;
                }
                randomAccessFile.write(b, 0, len);
                // The percentage counts resumed bytes too, so 5,000 of 10,000 bytes reports 50
                // even if 4,000 of them came from an earlier run.
                int progress = (int)(total*100/contentLength);
                publishProgress(progress);
            }
            
            response.body().close();
            // Success requires the file on disk to match the full size exactly. A stream that ends
            // early returns failure and leaves the partial file for the next resume.
            if (saveFile.length()==contentLength) {
                return STATUS_SUCCESS;
            } else {
                LogUtil.i(TAG, "doInBackground --> file.length : "+saveFile.length());
                return STATUS_FAILED;
            }
        } catch (IOException e) {
            // IO errors fall through to the failure status after the finally block runs.
            LogUtil.e(e);
        } finally {
            CloseUtils.closeIO(is);
            CloseUtils.closeIO(randomAccessFile);
            // Only an explicit markCanceled deletes the file; pause, failure and cancelTask keep
            // it.
            if (isCanceled) {
                saveFile.delete();
            }
        }
        
        return STATUS_FAILED;
    }

    /**
     * 校验参数
     */
    private boolean checkParams() {
        LogUtil.i(TAG, "checkParam --> downloadUrl : "+downloadUrl+", fileDir : "+fileDir+
                ", fileName : "+fileName+", listener : "+listener);
        if (TextUtils.isEmpty(fileDir)) {
            LogUtil.i(TAG, "checkParam 下载目录为空");
            return false;
        }
        
        File dir = new File(fileDir);
        if (!dir.exists() || !dir.isDirectory()) {
            LogUtil.i(TAG, "checkParam 下载目录不存在 或者 非文件夹");
            return false;
        }
        
        if (TextUtils.isEmpty(downloadUrl)) {
            LogUtil.i(TAG, "checkParam 下载url为空");
            return false;
        }
        
        if (TextUtils.isEmpty(fileName)) {
            fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/"));
        }
        
        if (TextUtils.isEmpty(fileName)) {
            LogUtil.i(TAG, "checkParam 下载fileName为空");
            return false;
        }
        
        return true;
    }

    /**
     * 更新下载进度
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        int progress = values[0];
        // Only increases are forwarded, so a percentage repeated by small chunks reaches the
        // listener once.
        if (progress>lastProgress) {
            if (listener!=null) {
                listener.onProgress(progress);
            }
            lastProgress = progress;
        }
    }
    
    /**
     * 通知下载任务结果
     */
    @Override
    protected void onPostExecute(Integer status) {
        // cancelTask clears the listener and calls cancel, and a cancelled AsyncTask receives
        // onCancelled instead of this method.
        switch (status) {
            case STATUS_SUCCESS:
                listener.onSuccess();
                break;
            case STATUS_PAUSED:
                listener.onPaused();
                break;
            case STATUS_FAILED:
                listener.onFailed();
                break;
            case STATUS_CANCELED:
                listener.onCanceled();
                break;
        }
    }
    
    /**
     * 暂停下载
     */
    public void markPaused() {
        isPaused = true;
    }
    
    /**
     * 取消下载
     */
    public void markCanceled() {
        isCanceled = true;
    }
    
    /**
     * 获取内容的长度
     */
    private long getContentLength(String url){
        long contentLength = 0;

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();
        
        try {
            // A failure or unsuccessful reply leaves 0, which doInBackground treats as failure;
            // OkHttp reports -1 when the server sends no length.
            Response response = client.newCall(request).execute();
            if (response!=null && response.isSuccessful()) {
                contentLength = response.body().contentLength();
                response.body().close();
                return contentLength;
            }
        } catch (IOException e) {
            LogUtil.e(e);
        }
        return contentLength;
    }
    
    /**
     * 取消下载任务（外部调用的方法）
     */
    public void cancelTask(){
        // Marks the task paused rather than canceled so the finally block keeps the partial file,
        // then detaches the listener and interrupts the running thread through cancel(true).
        markPaused();
        listener = null;
        cancel(true);
    }

}
