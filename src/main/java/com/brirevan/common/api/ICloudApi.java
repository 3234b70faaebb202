package com.brirevan.common.api;

import android.content.Context;

import com.brirevan.component.api.icloud.ICloudService;
import com.brirevan.component.api.icloud.ICloudTokenService;
import com.brirevan.component.api.icloud.callback.OnDownLoadListener;
import com.brirevan.component.api.icloud.callback.OnDownLoadTokenListener;
import com.brirevan.component.api.icloud.callback.OnUpLoadListener;
import com.brirevan.component.api.icloud.callback.OnUpLoadTokenListener;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

import java.util.List;

/**
 *
 * ICloud 服务Api类
 * @Description: (ICloud 服务Api类)
 **/
public class ICloudApi {

    /**
     * All calls delegate through Router; upload and download go to ICloudService, token requests
     * to ICloudTokenService. A missing component only logs, and the listener is never called, so
     * callers waiting on it get no callback at all.
     */
    private static final String TAG = "ICloudApi";

    /**
     * 覆盖上传(同名文件覆盖)
     * @param context 上下文
     * @param fileType 上传文件类型(FileType.FILE_TYPE_ICL_DATA/FileType.FILE_TYPE_ICL_GALLERY/FileType.FILE_TYPE_ICL_VIDEO)
     * @param filePath 文件本地路径
     * @param fileName 上传到ICloud之后的文件名
     * @param onUpLoadListener 文件上传监听器
     */
    public static void upLoadFileByCover(Context context, int fileType, String filePath, String fileName,
                                         OnUpLoadListener onUpLoadListener) {
        try {
            // Cover upload replaces a same-named file, unlike upLoadFile below.
            Router.getService(ICloudService.class).upLoadFileByCover(context, fileType, filePath, fileName, onUpLoadListener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "upLoadFileByCover fail", e);
        }
    }

    /**
     * 非覆盖上传
     * @param context 上下文
     * @param fileType 上传文件类型(FileType.FILE_TYPE_ICL_DATA/FileType.FILE_TYPE_ICL_GALLERY/FileType.FILE_TYPE_ICL_VIDEO)
     * @param filePath 文件本地路径
     * @param fileName 上传到ICloud之后的文件名
     * @param onUpLoadListener 文件上传监听器
     */
    public static void upLoadFile(final Context context,int fileType,String filePath,String fileName,final OnUpLoadListener onUpLoadListener) {
        try {
            Router.getService(ICloudService.class).upLoadFile(context, fileType, filePath, fileName, onUpLoadListener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "upLoadFile fail", e);
        }
    }

    /**
     * 上传文件内容
     * @param context 上下文
     * @param fileType 上传文件类型(FileType.FILE_TYPE_ICL_DATA/FileType.FILE_TYPE_ICL_GALLERY/FileType.FILE_TYPE_ICL_VIDEO)
     * @param fileName 上传到ICloud之后的文件名
     * @param fileData 需要上传的文件内容
     * @param onUpLoadListener 文件上传监听器
     */
    public static void upLoadData(Context context,int fileType,String fileName,byte[] fileData,final OnUpLoadListener onUpLoadListener) {
        try {
            Router.getService(ICloudService.class).upLoadData(context, fileType, fileName, fileData, onUpLoadListener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "upLoadData fail", e);
        }
    }

    /**
     * 下载ICloud上指定的文件，保存到指定路径
     * @param context 上下文
     * @param fileKey ICloud服务器的文件存储路径
     * @param localPath 本地保存文件的路径(包含文件名):/data/storage/xxx.jpg
     * @param token 下载Token(获取downloadToken返回)
     * @param onDownLoadListener 文件下载监听器
     */
    public static void downLoadForFile(Context context,String fileKey,String localPath,String token,
                                       final OnDownLoadListener onDownLoadListener) {
        try {
            Router.getService(ICloudService.class).downLoadForFile(context, fileKey, localPath, token, onDownLoadListener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "downLoadForFile fail", e);
        }
    }
    
    /**
     * 下载ICloud上指定的文件，回调获取文件byte[]内容
     * @param context 上下文
     * @param fileKey ICloud服务器的文件存储路径
     * @param onDownLoadListener 文件下载监听器
     */
    public static void downLoadForByte(Context context,String fileKey,
                                       final OnDownLoadListener onDownLoadListener) {
        try {
            Router.getService(ICloudService.class).downLoadForByte(context, fileKey, onDownLoadListener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "downLoadForByte fail", e);
        }
    }


    /**
     * 获取上传Token
     * @param context 上下文
     * @param fileType 上传文件类型(FileType.FILE_TYPE_ICL_DATA/FileType.FILE_TYPE_ICL_GALLERY/FileType.FILE_TYPE_ICL_VIDEO)
     * @param fileName 上传到ICloud服务器上的文件名
     * @param onUpLoadTokenListener 上传Token回调监听
     */
    public static void getUploadToken(Context context,int fileType,String fileName,final OnUpLoadTokenListener onUpLoadTokenListener){
        // Overloaded with the next method; this one keys the token by file type and file name.
        try {
            Router.getService(ICloudTokenService.class).getUploadToken(context, fileType, fileName, onUpLoadTokenListener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getUploadToken fail", e);
        }
    }
    /**
     * 获取上传Token
     * @param context 上下文
     * @param uploadTokenType 上传Token类型（UploadTokenType.UPLOAD_PROPER/UploadTokenType.UPLOAD_UNCONDITIONALLY）
     * @param onUpLoadTokenListener 上传Token回调监听
     */
    public static void getUploadToken(Context context,int uploadTokenType,final OnUpLoadTokenListener onUpLoadTokenListener){
        // This overload takes a token type instead of a file type and name.
        try {
            Router.getService(ICloudTokenService.class).getUploadToken(context, uploadTokenType, onUpLoadTokenListener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getUploadToken fail", e);
        }
    }
    /**
     * 获取下载Token
     * @param context 上下文
     * @param fileType 上传文件类型(FileType.FILE_TYPE_ICL_DATA/FileType.FILE_TYPE_ICL_GALLERY/FileType.FILE_TYPE_ICL_VIDEO)
     * @param keys 下载文件必须依赖该参数
     * @param width 宽度设置
     * @param height 高度设置
     * @param onDownLoadTokenListener 下载Token回调监听
     */
    public static void getDownloadToken(Context context, int fileType, List<String> keys,Integer width,Integer height,final OnDownLoadTokenListener onDownLoadTokenListener) {
        try {
            Router.getService(ICloudTokenService.class).getDownloadToken(context,fileType,keys,width,height, onDownLoadTokenListener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getDownloadToken fail", e);
        }
    }

    /**
     * 获取下载Token
     * @param context 上下文
     * @param fileType 上传文件类型(FileType.FILE_TYPE_ICL_DATA/FileType.FILE_TYPE_ICL_GALLERY/FileType.FILE_TYPE_ICL_VIDEO)
     * @param keys  下载文件必须依赖该参数
     * @param width 宽度设置
     * @param height 高度设置
     * @param onDownLoadTokenListener 下载Token回调监听
     */
    public static void getDownloadTokenWithoutLimit(Context context, int fileType, List<String> keys,Integer width,Integer height,final OnDownLoadTokenListener onDownLoadTokenListener) {
        try {
            // Same arguments as getDownloadToken but routed to the service's WithoutLimit variant.
            Router.getService(ICloudTokenService.class).getDownloadTokenWithoutLimit(context,fileType,keys,width,height, onDownLoadTokenListener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getDownloadTokenWithoutLimit fail", e);
        }
    }

    /**
     * 获取对应应用的下载token
     * @param context 上下文
     * @param keys 文件key
     * @param width 缩放参数
     * @param height 缩放参数
     * @param accountType 账号类型
     * @param imei 博士账号
     * @param onDownLoadTokenListener 下载token回调
     */
    public static void getBitmapDownloadToken(Context context, List<String> keys,Integer width,Integer height,
                                              int accountType, String imei,final OnDownLoadTokenListener onDownLoadTokenListener){
        try{
            // Always passes 0 as the file type and adds account type and imei, using a different
            // overload from getDownloadToken above.
            Router.getService(ICloudTokenService.class)
                    .getDownloadToken(context, 0, keys,width,height,
                      accountType, imei, onDownLoadTokenListener);
        }catch (ComponentNotFoundException e){
            // Uses the same log message as getDownloadToken, so failures from the two methods
            // cannot be told apart in logs.
            LogUtil.w(TAG, "getDownloadToken fail", e);
        }
    }
}
