/*
 * Requests upload, download and thumbnail tokens for the cloud file service and hands the results
 * back through small listener interfaces. Each request method lazily creates one shared
 * ICloudHttpServiceProxy, subscribes to the call it returns, and turns onNext into onSuccess and
 * onHttpError into onFailure. The download requests first build a DownloadTokenBean and count it
 * through LogUploadManager before calling the proxy. requestUploadTokenSaved also stores the
 * token, with a timestamp, in SharedTool for its file type. A missing listener is only logged.
 */
package com.brirevan.watch.third.icloud;

import android.content.Context;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.LogUploadManager;
import com.brirevan.watch.net.watch.bean.weichat.NetThumbnailBean;
import com.brirevan.watch.net.watch.http.icloud.ICloudHttpServiceProxy;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.third.icloud.bean.DownloadTokenBean;
import com.brirevan.watch.third.icloud.bean.UploadTokenBean;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.weichat.bean.ThumbnailFormat;

import java.util.List;

/**
 * Token 管理类
 */

public class TokenManager {

    /**
     * Built from the context of whichever call first finds it null, then reused by every method
     * here; contexts passed in later are not used for it.
     */
    private static ICloudHttpServiceProxy serviceProxy;

    /**
     * 每次调用请求iCloud 的 token
     * @param context
     * @param fileType
     * @param path
     * @param listener
     */
    public static void requestUploadToken(final Context context, final int fileType, String path, final OnUpLoadTokenListener listener){
        if (serviceProxy == null) {
            serviceProxy = new ICloudHttpServiceProxy(context);
        }
        // The path is passed to the proxy along with fileType. Unlike requestUploadTokenSaved,
        // this method does not store the token locally.
        serviceProxy.getUploadToken(fileType,path).subscribe(new HttpSubscriber<Object>(){
            @Override
            public void onNext(Object token) {
                super.onNext(token);
                if(listener != null){
                    // A null token produces no callback at all, so in that case the listener sees
                    // neither success nor failure.
                    if(token != null){
                        listener.onSuccess(token.toString());
                    }
                }else {
                    LogUtil.i("listener is null");
                }
            }

            @Override
            public void onHttpError(HttpBusinessException businessE, CodeWapper codeE) {
                super.onHttpError(businessE, codeE);
                if(listener != null) {
                    // Reports a fixed message instead of the error code, unlike the other requests
                    // here.
                    listener.onFailure("The server is not responding.");
                }else {
                    LogUtil.i("listener is null");
                }

            }
        });
    }

    /**
     * 访问iCloud获取上传token, 并保存到本地
     * @param context
     * @param fileType 文件类别
     * @param listener
     */
    public static void requestUploadTokenSaved(final Context context, final int fileType, final OnUpLoadTokenListener listener) {
        if (null == serviceProxy) {
            serviceProxy = new ICloudHttpServiceProxy(context);
        }
        serviceProxy.getUploadToken(fileType).subscribe(new HttpSubscriber<Object>(){
            @Override
            public void onNext(Object token) {
                super.onNext(token);
                // The bean is stored even when token is null, holding only the timestamp.
                UploadTokenBean uploadTokenBean = new UploadTokenBean();
                if(token != null){
                    uploadTokenBean.setToken(token.toString());
                }
                // The timestamp is in milliseconds from SystemDateUtil and is taken when the
                // answer arrives, not when the request was made.
                uploadTokenBean.setTimestamp(SystemDateUtil.getCurrentDate().getTime());
                String uploadToken = JSONUtil.toJSON(uploadTokenBean);
                // Saving happens before the listener runs, so a listener that reads the saved
                // token from SharedTool finds the new value.
                SharedTool.getInstance(context).saveUploadToken(fileType, uploadToken);
                if(listener != null){
                    if(token != null){
                        listener.onSuccess(token.toString());
                    }
                }else {
                    LogUtil.i("listener is null");
                }
            }

            @Override
            public void onHttpError(HttpBusinessException businessE, CodeWapper codeE) {
                super.onHttpError(businessE, codeE);
                if(listener != null) {
                    // Concatenating with an empty string turns codeE into its text, or into "null"
                    // if codeE is null.
                    listener.onFailure("" + codeE);
                }else {
                    LogUtil.i("listener is null");
                }

            }
        });
    }

    /**
     * 每次调用请求iCloud 的 token
     * @param context
     * @param fileType
     * @param keys     文件路径
     * @param listener
     */
    public static void requestDownloadToken(Context context, int fileType, List<String> keys, Integer longEage, Integer shortEage,
            final OnDownLoadTokenListener listener){
        // longEage and shortEage go into longEdge and shortEdge on the request. The bean is
        // counted through LogUploadManager before the network call.
        DownloadTokenBean requestBean = new DownloadTokenBean();
        requestBean.setFileType(fileType);
        requestBean.setKeys(keys);
        requestBean.setLongEdge(longEage);
        requestBean.setShortEdge(shortEage);
        LogUploadManager.countDownloadToken(context, requestBean);
        if (serviceProxy == null) {
            serviceProxy = new ICloudHttpServiceProxy(context);
        }
        // Passes true as the first argument; requestDownloadTokenFresh sends the same request with
        // false.
        serviceProxy.getDownloadToken(true, requestBean).subscribe(new HttpSubscriber<List<String>>(){
            @Override
            public void onNext(List<String> token) {
                super.onNext(token);
                if(listener != null){
                    // The token list is forwarded as received, with no null check, so listeners
                    // must handle a null or empty list.
                    listener.onSuccess(token);
                }else {
                    LogUtil.i("listener is null");
                }
            }

            @Override
            public void onHttpError(HttpBusinessException businessE, CodeWapper codeE) {
                super.onHttpError(businessE, codeE);
                if(listener != null) {
                    listener.onFailure("" + codeE);
                }else {
                    LogUtil.i("listener is null");
                }
            }
        });
    }

    /**
     * 仅Thumbnail图片更换，其他保持不变
     * @param context
     * @param thumbnailBean
     * @param listener
     */
    public static void requestThumbnailToken(Context context, ThumbnailFormat thumbnailBean, final OnUpLoadThumTokenListener listener) {
        if (serviceProxy == null) {
            serviceProxy = new ICloudHttpServiceProxy(context);
        }
        // The thumbnail format is sent as is. A non-null result is cast to NetThumbnailBean before
        // it reaches the listener, and a null result gives no callback.
        serviceProxy.getThumbnailToken(thumbnailBean).subscribe(new HttpSubscriber<Object>(){
            @Override
            public void onNext(Object thumToken) {
                super.onNext(thumToken);
                LogUtil.d("getThumbnailToken","onNext: " + thumToken);
                if(listener != null){
                    if(thumToken != null){
                        listener.onSuccess((NetThumbnailBean) thumToken);
                    }
                }else {
                    LogUtil.i("listener is null");
                }
            }

            @Override
            public void onHttpError(HttpBusinessException businessE, CodeWapper codeE) {
                super.onHttpError(businessE, codeE);
                // Logs both the business exception and the code under the getThumbnailToken tag
                // before notifying the listener.
                LogUtil.d("getThumbnailToken","onHttpError: " + businessE + codeE);
                if(listener != null) {
                    listener.onFailure("" + codeE);
                }else {
                    LogUtil.i("listener is null");
                }
            }
        });
    }

    /**
     * 每次调用请求iCloud 的 token
     * @param context
     * @param fileType
     * @param keys     文件路径
     * @param listener
     */
    public static void requestDownloadTokenFresh(Context context, int fileType, List<String> keys, Integer longEage, Integer shortEage,
            final OnDownLoadTokenListener listener){
        // Builds and counts the same request bean as requestDownloadToken.
        DownloadTokenBean requestBean = new DownloadTokenBean();
        requestBean.setFileType(fileType);
        requestBean.setKeys(keys);
        requestBean.setLongEdge(longEage);
        requestBean.setShortEdge(shortEage);
        LogUploadManager.countDownloadToken(context, requestBean);
        if (serviceProxy == null) {
            serviceProxy = new ICloudHttpServiceProxy(context);
        }
        // This false argument is the only difference from requestDownloadToken.
        serviceProxy.getDownloadToken(false, requestBean).subscribe(new HttpSubscriber<List<String>>(){
            @Override
            public void onNext(List<String> token) {
                super.onNext(token);
                if(listener != null){
                    listener.onSuccess(token);
                }else {
                    LogUtil.i("listener is null");
                }
            }

            @Override
            public void onHttpError(HttpBusinessException businessE, CodeWapper codeE) {
                super.onHttpError(businessE, codeE);
                if(listener != null) {
                    listener.onFailure("" + codeE);
                }else {
                    LogUtil.i("listener is null");
                }
            }
        });
    }


    /**
     * 请求iCloud 的 下载token
     *
     * @param context
     * @param fileType        文件类别
     * @param keys            文件路径
     * @param positiveQuality 图片质量
     * @param listener
     */
    public static void requestDownloadTokenWithQuality(Context context, int fileType, List<String> keys, Integer longEage,
            Integer shortEage, int positiveQuality, String format,
            final OnDownLoadTokenListener listener) {
        // Sends the same request as requestDownloadToken, with quality and format added to the
        // bean before it is counted and sent. positiveQuality is an int, so it is always set,
        // while format may be null.
        DownloadTokenBean requestBean = new DownloadTokenBean();
        requestBean.setFileType(fileType);
        requestBean.setKeys(keys);
        requestBean.setLongEdge(longEage);
        requestBean.setShortEdge(shortEage);
        requestBean.setQuality(positiveQuality);
        requestBean.setFormat(format);

        LogUploadManager.countDownloadToken(context, requestBean);
        if (serviceProxy == null) {
            serviceProxy = new ICloudHttpServiceProxy(context);
        }
        serviceProxy.getDownloadToken(true, requestBean).subscribe(new HttpSubscriber<List<String>>() {
            @Override
            public void onNext(List<String> token) {
                super.onNext(token);
                if (listener != null) {
                    listener.onSuccess(token);
                } else {
                    LogUtil.i("listener is null");
                }
            }

            @Override
            public void onHttpError(HttpBusinessException businessE, CodeWapper codeE) {
                super.onHttpError(businessE, codeE);
                if (listener != null) {
                    listener.onFailure("" + codeE);
                } else {
                    LogUtil.i("listener is null");
                }
            }
        });
    }


    /**
     * Used by requestUploadToken and requestUploadTokenSaved; onSuccess receives the token's
     * toString text.
     */
    public interface OnUpLoadTokenListener {
        void onSuccess(String token);
        void onFailure(String errorMsg);
    }

    /**
     * Used by the three download requests; onSuccess receives the list exactly as the proxy
     * returned it.
     */
    public interface OnDownLoadTokenListener {
        void onSuccess(List<String> token);
        void onFailure(String errorMsg);
    }

    /**
     * Used by requestThumbnailToken; the bean passed to onSuccess is the cast proxy result.
     */
    public interface OnUpLoadThumTokenListener {
        void onSuccess(NetThumbnailBean thumbnailBean);
        void onFailure(String errorMsg);
    }
}
