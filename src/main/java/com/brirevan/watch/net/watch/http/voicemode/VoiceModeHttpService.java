/*
 * Retrofit interface for a watch's sound mode: a GET reads it by watch id and a PUT writes a
 * VoiceModeDataBean, and both payloads are untyped Object.
 */
package com.brirevan.watch.net.watch.http.voicemode;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.view.watchsetting.bean.VoiceModeDataBean;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

/**
 * 静音模式
 */
public interface VoiceModeHttpService {

    @GET("/smartwatch/watchaccount/soundMode/{watchId}")
    Observable<HttpResponse<Object>> requestVoiceMode(@Path("watchId") String watchId);

    @PUT("/smartwatch/watchaccount/soundMode/setSoundMode")
    Observable<HttpResponse<Object>> updateVoiceMode(@Body VoiceModeDataBean voiceModeDataBean);
}
