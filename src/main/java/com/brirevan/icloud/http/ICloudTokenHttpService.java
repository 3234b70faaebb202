/*
 * Retrofit description of the token server: each method is one HTTP call whose answer comes back
 * wrapped in HttpResponse, which ICloudTokenHttpServiceProxy then unwraps.
 */
package com.brirevan.icloud.http;

import com.brirevan.http.bean.HttpResponse;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import rx.Observable;

/**
 * Token server of the cloud storage.
 */
public interface ICloudTokenHttpService {

    @GET("/token/upload/{spaceType}/{key}")
    Observable<HttpResponse<Object>> getUploadToken(@Path("spaceType") int spaceType, @Path("key") String key);

    /**
     * Same path as the call above but without the key segment, so the token is asked for by space
     * type alone.
     */
    @GET("/token/upload/{spaceType}")
    Observable<HttpResponse<Object>> getUploadToken(@Path("spaceType") int spaceType);

    /**
     * http-limit true asks for addresses that expire, false for lasting ones.
     */
    @POST("/token/download")
    Observable<HttpResponse<List<String>>> getDownloadToken(@Header("http-limit") boolean limit,
                                                            @Body DownloadTokenParam param);
}
