/*
 * Declares the cloud-storage token endpoints. Upload tokens are fetched by GET per space type,
 * with or without a key path segment. A thumbnail transfer token is posted from a ThumbnailFormat,
 * and download tokens are posted from a DownloadTokenBean. Each reply comes wrapped in
 * HttpResponse.
 */
package com.brirevan.watch.net.watch.http.icloud;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.net.watch.bean.weichat.NetThumbnailBean;
import com.brirevan.watch.third.icloud.bean.DownloadTokenBean;
import com.brirevan.watch.view.weichat.bean.ThumbnailFormat;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * Upload token payloads are typed Object, so callers get whatever the converter built and must
 * cast it; the boolean http-limit header goes out as the text true or false.
 */
public interface ICloudHttpService {

    /**
     * ====================================================================
     * 上传管理
     */
    /**
     * <p>unpdate:更新上传文件类型的key seed</p>
     */
    @GET("/token/upload/{spaceType}/{key}")
    Observable<HttpResponse<Object>> getUploadToken(@Path("spaceType") int spaceType,
                                                    @Path("key") String key);

    /**
     * <p>unpdate:不带key seed</p>
     */
    @GET("/token/upload/{spaceType}")
    Observable<HttpResponse<Object>> getUploadToken(@Path("spaceType") int spaceType);

    /**
     * 通过http https 获取转码鉴权 多张
     */
    @POST("/token/pic/transfer")
    Observable<HttpResponse<NetThumbnailBean>> getThumbnailToken(@Body ThumbnailFormat thumbnailFormat);

    /**
     * <p>download:通过http获取icloud下载的key</p>
     */
    @POST("/token/download")
    Observable<HttpResponse<List<String>>> getDownloadToken(@Header("http-limit") boolean token,
                                                                      @Body DownloadTokenBean key);

}
